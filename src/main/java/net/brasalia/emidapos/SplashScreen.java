/*
 * Initializes the app's global database, reads the stored registration code, then fetches Firebase
 * Remote Config and waits for that fetch to finish before leaving the splash screen. Once the
 * fetch completes, the merged config values go into the RemoteConfig singleton. After that,
 * buildUrlApi sets ApiConstant.API_URL, subscribeNotifications reads a topic from RemoteConfig,
 * and init opens either the login screen or the default start screen before the splash finishes.
 * The regCode and preferences fields set in onCreate are read later by init, inside the fetch
 * callback.
 */
package net.brasalia.emidapos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Map;

import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.LoginActivity;
import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.global.ApiConstant;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.features.DefaultFeatures;
import net.brasalia.emidapos.global.features.RemoteConfig;

import org.json.JSONException;

public class SplashScreen extends Activity {

    private SharedPreferences preferences;
    private String regCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used because it outlives this activity, which finishes as
        // soon as routing is done.
        GlobalAppDatabase.init(getApplicationContext());
        setContentView(R.layout.activity_splash);

        // Relaxes the thread policy for the calling (main) thread so that every operation, network
        // and disk included, is permitted on it.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        preferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        // The default is an empty string, so a device that never stored a code gets "" here, and
        // init sends it to the login screen.
        regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
        buildRemoteConfig();
    }

    public void buildRemoteConfig() {
        // Final so the anonymous completion listener can fill it; it stays empty until onComplete
        // runs.
        final Map<String, FirebaseRemoteConfigValue> remoteConfig = new HashMap<>();
        String clientId = getString(R.string.code_app);
        final RemoteConfig instance = RemoteConfig.getInstance();
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 lets every launch fetch fresh values instead of reusing
        // values cached within a throttle window.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(0)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults depend on the client id from the string resources, so each build can register
        // its own default feature set.
        Map<String, Object> defaults = DefaultFeatures.build(clientId);
        firebaseRemoteConfig.setDefaultsAsync(defaults);
        // The same defaults are the local fallback while no remote values are loaded.
        instance.setFeaturesMap(defaults);
        // Passing this makes the listener activity-scoped, so the Tasks API removes it if the
        // activity stops before the fetch completes.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // When the fetch fails, getAll() still returns the registered defaults and
                        // the last activated values, so the app moves past the splash either way.
                        if (!task.isSuccessful()) {
                            Log.w("SplashScreen", "Remote config fetch failed", task.getException());
                        }
                        remoteConfig.putAll(firebaseRemoteConfig.getAll());
                        instance.setRemoteConfigValueMap(remoteConfig);
                        // API_URL must be set and RemoteConfig filled before init starts the next
                        // activity, which can rely on both.
                        buildUrlApi(remoteConfig);
                        subscribeNotifications();
                        init();
                        finish();
                    }
                });
    }

    /**
     * Picks the base URL by API mode. For LIVE, the value stored under the key
     * ApiConstant.API_URL_LIVE is used. If that key is absent, get returns null and asString
     * throws; the exception is caught and logged, and API_URL keeps its previous value.
     */
    private void buildUrlApi(Map<String, FirebaseRemoteConfigValue> remoteConfig) {
        try {
            if (ApiConstant.API_MODE.equals(ApiConstant.ApiMode.LIVE)) {
                ApiConstant.API_URL = remoteConfig.get(ApiConstant.API_URL_LIVE).asString();
            } else if (ApiConstant.API_MODE.equals(ApiConstant.ApiMode.SANDBOX)) {
                ApiConstant.API_URL = remoteConfig.get(ApiConstant.API_URL_SANDBOX).asString();
            } else {
                ApiConstant.API_URL = ApiConstant.API_URL_DEV;
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getLocalizedMessage());
        }
    }


    /**
     * A null or empty topic skips the subscription, and the completion listener ignores the
     * result.
     */
    private void subscribeNotifications() {
        String topic = RemoteConfig.getInstance().getFeatureValue("PUSH_MESSAGE_TOPIC");
        if (topic != null && !topic.isEmpty()) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        }
    }

    /**
     * A null or empty code leads to login. Otherwise buildData loads the stored session data
     * before DefaultInitActivity starts. If buildData throws JSONException, the trace is printed
     * and no activity is started here, although the caller still calls finish().
     */
    private void init() {
        if (regCode == null)
            startActivity(new Intent(SplashScreen.this, LoginActivity.class));
        else {
            if (regCode.equals("") || regCode.isEmpty() || regCode.length() == 0) {
                startActivity(new Intent(SplashScreen.this, LoginActivity.class));
            } else {
                try {
                    JsonUtil.getInstance().buildData(preferences, "");
                    startActivity(new Intent(SplashScreen.this, DefaultInitActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
