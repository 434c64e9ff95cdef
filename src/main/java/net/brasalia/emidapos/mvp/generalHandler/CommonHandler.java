/*
 * Groups three build steps that a handler implements: components, flavor preferences and actions.
 */
package net.brasalia.emidapos.mvp.generalHandler;

public interface CommonHandler {
    void buildComponents();

    void buildFlavorPreferences();

    void buildActions();
}
