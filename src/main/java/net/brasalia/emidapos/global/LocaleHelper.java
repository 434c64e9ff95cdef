/*
 * Applies the app language to a Context's resources and stores the choice in the preferences file
 * named by APP_PREFIX. setLocale(Context) reads the stored value, maps it to a language code and
 * passes it to updateResourcesLegacy, which also sets the JVM default Locale. Callers must use the
 * returned Context, because on some API levels only that new copy carries the locale.
 */
package net.brasalia.emidapos.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class LocaleHelper {

    public static Context setLocale(Context context) {
        return setLocale(context, getPersistedData(context));
    }

    public static Context setLocale(Context context, String language) {
        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Global.APP_PREFIX, Context.MODE_PRIVATE);
        String aux = pref.getString(Global.KEY_LANGUAGE, "");

        // Only a stored value equal to "English" in any case gives "en"; a missing value (read as
        // ""), "Spanish", or even "en" saved through persist all give "es".
        if (aux.equalsIgnoreCase("English")) {
            return "en";
        } else {
            return "es";
        }
    }

    /**
     * Stores the raw string, so it must be "English" for getPersistedData to pick English later.
     */
    public static void persist(Context context, String language) {
        SharedPreferences pref = context.getSharedPreferences(Global.APP_PREFIX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Global.KEY_LANGUAGE, language);
        editor.apply();
        editor.commit();
    }

    public static Context updateResourcesLegacy(Context context, String language) {

        // On API 17 to 25 a new context comes from createConfigurationContext, with a LocaleList
        // set on 24 and 25; below 17 the resources change in place and the same context is
        // returned.
        if(Build.VERSION.SDK_INT <= 25) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);

            Resources res = context.getResources();
            Configuration configuration = res.getConfiguration();
            if (Build.VERSION.SDK_INT >= 17) {
                Set<Locale> set = new LinkedHashSet<>();
                set.add(locale);
                if (Build.VERSION.SDK_INT >= 24) {
                    configuration.setLocales(new LocaleList(set.toArray(new Locale[0])));
                } else {
                    configuration.setLocale(locale);
                }
                context = context.createConfigurationContext(configuration);
                return context;

            } else {
                configuration.locale = locale;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
                return context;
            }
        } else {
            // From API 26 on, the shared Resources are updated in place and the original context
            // is returned.
            if (Build.VERSION.SDK_INT >= 26) {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);

                Resources res = context.getResources();
                Configuration configuration = res.getConfiguration();
                configuration.locale = locale;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }

            return context;
        }

    }
}
