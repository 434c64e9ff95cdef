/*
 * Stand-in of Firebase Remote Config (com.google.firebase.remoteconfig) for this project: the
 * value FirebaseRemoteConfig.getAll() hands out, holding the string form of a default or of a
 * server value.
 */
package com.google.firebase.remoteconfig;

final class RemoteConfigValue implements FirebaseRemoteConfigValue {

    private final String value;

    RemoteConfigValue(String value) {
        this.value = value;
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public boolean asBoolean() {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        throw new IllegalArgumentException("[" + value + "] is not a boolean");
    }
}
