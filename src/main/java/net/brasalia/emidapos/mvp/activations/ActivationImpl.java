/*
 * Presenter for activation screens: buildDetailDisplay passes the field number unchanged to the
 * View given at construction, which does the actual display.
 */
package net.brasalia.emidapos.mvp.activations;

import android.content.SharedPreferences;

public class ActivationImpl implements Activation.Actions {
    private Activation.View view;
    private SharedPreferences preferences;

    public ActivationImpl(Activation.View v, SharedPreferences prefs){
        this.view = v;
        this.preferences = prefs;
    }

    @Override
    public void buildDetailDisplay(int field) {
        this.view.showDetailDisplay(field);
    }

}
