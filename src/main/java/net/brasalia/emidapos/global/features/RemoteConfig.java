/*
 * Holds one shared store of feature settings and answers lookups from it. Remote values, held as
 * FirebaseRemoteConfigValue objects, take priority: while that map is non-null and non-empty, only
 * it is consulted, and local entries are ignored even for keys it lacks. Otherwise lookups fall
 * back to the plain local map set through setFeaturesMap. Every lookup catches exceptions and
 * returns a fallback value instead of throwing.
 */
package net.brasalia.emidapos.global.features;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

public class RemoteConfig {

    /**
     * Created eagerly when the class loads, so with the shown code the null branch in getInstance
     * does not run.
     */
    private static RemoteConfig instance = new RemoteConfig();
    private Map<String, Object> featuresMap;
    private Map<String, FirebaseRemoteConfigValue> remoteConfigValueMap;

    public static RemoteConfig getInstance() {

        if (instance == null) {
            instance = new RemoteConfig();
        }

        return instance;
    }

    public void setFeaturesMap(Map<String, Object> featuresMap) {
        this.featuresMap = featuresMap;
    }

    public void setRemoteConfigValueMap(Map<String, FirebaseRemoteConfigValue> map) {
        this.remoteConfigValueMap = map;
    }

    public Map<String, FirebaseRemoteConfigValue> getRemoteConfigValueMap() {
        return remoteConfigValueMap;
    }

    /**
     * Returns false when the key is absent from whichever map is active, when a local value is not
     * a Boolean (the cast throws and is caught), and when asBoolean cannot convert a remote value.
     */
    public Boolean isEnabled(String key) {

        try {

            if (getInstance().getRemoteConfigValueMap() == null || getInstance().getRemoteConfigValueMap().isEmpty()) {
                Boolean result = false;

                if (featuresMap != null) {
                    result = featuresMap.containsKey(key) ? (Boolean) featuresMap.get(key) : false;
                }
                return result;
            }

            if (getInstance().getRemoteConfigValueMap().containsKey(key)) {
                return getInstance().getRemoteConfigValueMap().get(key).asBoolean();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns an empty string when nothing matches. If the local map is null, containsKey throws,
     * and the catch turns that into the same empty result.
     */
    public String getFeatureValue(String key) {
        String value = "";

        try {
            if (getInstance().getRemoteConfigValueMap() == null || getInstance().getRemoteConfigValueMap().isEmpty()) {
                boolean result = false;

                result = featuresMap.containsKey(key);

                if (result) {
                    value = featuresMap.get(key).toString();
                }

                return value;
            }

            if (getInstance().getRemoteConfigValueMap().containsKey(key)) {
                return getInstance().getRemoteConfigValueMap().get(key).asString();
            }

        } catch (Exception e) {
            return value;
        }
        return value;
    }

    /**
     * The default is returned only on the remote path or after an exception. When the local map is
     * in use and lacks the key, the result is an empty string instead.
     */
    public String getFeatureValue(String key, String defaultValue) {

        try {

            if (getInstance().getRemoteConfigValueMap() == null || getInstance().getRemoteConfigValueMap().isEmpty()) {
                Boolean result = false;
                result = featuresMap.containsKey(key);

                if (result) {
                    return featuresMap.get(key).toString();
                }

                return "";
            }

            if (getInstance().getRemoteConfigValueMap().containsKey(key)) {
                return getInstance().getRemoteConfigValueMap().get(key).asString();
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
