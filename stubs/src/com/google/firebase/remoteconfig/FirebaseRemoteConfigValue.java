/*
 * Stand-in of Firebase Remote Config (com.google.firebase.remoteconfig) for this project: one
 * config value, read as a string or as a boolean.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {

    String asString();

    /** Throws IllegalArgumentException when the value is not a boolean. */
    boolean asBoolean();
}
