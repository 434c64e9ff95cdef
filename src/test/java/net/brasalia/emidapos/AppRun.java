package net.brasalia.emidapos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.function.BooleanSupplier;

import net.brasalia.emidapos.global.ApiConstant;

import org.robolectric.Robolectric;

import stubserver.ReplacementServer;

/**
 * The host's part of a run: the replacement server on a free local port, the app pointed at it
 * through ApiConstant.API_URL_DEV, and the screens the app starts, each built by Robolectric.
 */
public class AppRun {

    public final ReplacementServer server;

    public AppRun() throws Exception {
        server = ReplacementServer.start(0);
        ApiConstant.API_URL_DEV = server.url();
    }

    public void stop() {
        server.stop();
    }

    /** Launches SplashScreen and returns the screen it opens. */
    public Activity start() {
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** The activity that the given one started last, created, started and resumed. */
    public static Activity next(Activity from) {
        waitFor(() -> started(from) != null);
        Intent intent = started(from);
        shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the login form, taps Login and returns the screen that registration opens. */
    public static Activity register(Activity login, String siteId, String adminPassword, String regCode) {
        type(login, R.id.siteId, siteId);
        type(login, R.id.adminPassword, adminPassword);
        type(login, R.id.regCode, regCode);
        login.findViewById(R.id.login_btn).performClick();
        return next(login);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("net.brasalia.emidapost", 0);
    }

    /** The screen of this app that the activity started last; other apps' screens (the permission dialog) are passed over. */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        return intent;
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (background tasks post back to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the first clickable view that holds (or is) a text view showing the text. */
    public static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("no view shows " + text + " in\n" + texts(root));
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Every visible text of a screen, one line a view, as a person reads it. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.append(((TextInputLayout) view).getHint()).append(": ");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean labelled = text.getParent().getParent() instanceof TextInputLayout;
            CharSequence shown = text.getText().length() > 0 || labelled ? text.getText() : text.getHint();
            if (shown != null && (shown.length() > 0 || labelled)) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Creates the manifest's content providers (Picasso's among them), as a device does when the
     * app starts; Robolectric creates one only when its authority is first used.
     */
    public static void createProviders(Context context) throws Exception {
        android.content.pm.PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }
}
