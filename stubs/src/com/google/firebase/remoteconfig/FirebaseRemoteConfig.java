/*
 * Stand-in of Firebase Remote Config (com.google.firebase.remoteconfig) for this project: the
 * library and its cloud service are not available here. It keeps the defaults the app registers,
 * and fetchAndActivate() reads the values of the class-path resource /remote-config.properties
 * (stubs/resources), which stands for the Remote Config server, overlaid by the system properties
 * "remoteconfig.<KEY>" (values a run publishes), and activates them. getAll()
 * returns the defaults overlaid by the activated values. Tasks are the real play-services ones.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    /** The file that stands for the Remote Config server. */
    static final String SERVER_VALUES = "/remote-config.properties";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; each value is kept in its string form. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * Reads the server values and activates them. The result is true when the activated values
     * changed; the task fails when the server file can't be read.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        Properties server = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream(SERVER_VALUES)) {
            if (in == null) {
                throw new IOException("Remote Config server file not found: " + SERVER_VALUES);
            }
            server.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> fetched = new HashMap<>();
        for (String key : server.stringPropertyNames()) {
            fetched.put(key, server.getProperty(key).trim());
        }
        // A value published for this run only: system property "remoteconfig.<KEY>".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("remoteconfig.")) {
                fetched.put(key.substring("remoteconfig.".length()), System.getProperty(key).trim());
            }
        }
        boolean changed = !fetched.equals(activated);
        activated.clear();
        activated.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            all.put(entry.getKey(), new RemoteConfigValue(entry.getValue()));
        }
        for (Map.Entry<String, String> entry : activated.entrySet()) {
            all.put(entry.getKey(), new RemoteConfigValue(entry.getValue()));
        }
        return all;
    }
}
