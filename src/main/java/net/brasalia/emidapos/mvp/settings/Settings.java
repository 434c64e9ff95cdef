/*
 * Contract for the settings screen. The presenter loads, validates, saves and resyncs settings,
 * resets the device or forgets a Bluetooth device. The view shows the values, missing fields,
 * success or a login redirect.
 */
package net.brasalia.emidapos.mvp.settings;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import net.brasalia.emidapos.model.SettingDto;

public interface Settings {
    interface Actions {
        void get();

        void update(SettingDto model, Dialog progress);

        void reset(MaterialDialog.Builder builder);
        void unSelectBluetoothDevice();
        void updateProducts(Dialog progress);
    }

    interface View {
        void showSetting( SettingDto setting);

        void showMissingFields(List<String> messages);

        void redirectLogin();

        void showSuccess(boolean resetDevice);
        void setLocale(String lang);
    }
}
