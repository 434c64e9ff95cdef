/*
 * Lets the user view and edit terminal settings (admin password, language, country code and four
 * quick amounts) through a Settings.Actions presenter. buildActions creates SettingsImpl with the
 * preferences and this view and calls get(); showSetting then fills the form from a SettingDto.
 * The update button checks the four amounts, builds a SettingDto and passes it to actions.update
 * together with a progress dialog; showSuccess then opens the splash screen. The other buttons
 * hand product updates, reset (with a confirmation dialog) and Bluetooth unselection to the
 * presenter. onCreate must run buildComponents first, because the later steps use the views it
 * looks up.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.SplashScreen;
import net.brasalia.emidapos.global.LocaleHelper;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.model.SettingDto;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.settings.Settings;
import net.brasalia.emidapos.mvp.settings.SettingsImpl;

public class SettingsActivity extends InspectActivity implements CommonHandler, Settings.View {

    /**
     * Created in buildActions and null before it; every button listener calls through it.
     */
    private Settings.Actions actions;
    private TextInputEditText setting_password;
    private TextView setting_lang_label;
    private AppCompatSpinner setting_lang_spinner;
    private EditText setting_country_code;

    /**
     * Its checked state decides whether the four amount fields can be edited.
     */
    private SwitchCompat setting_use_amount;

    private EditText setting_eamount_1;
    private EditText setting_eamount_2;
    private EditText setting_eamount_3;
    private EditText setting_eamount_4;

    private Button setting_btn_update;
    private Button setting_btn_update_products;
    private Button setting_btn_reset;
    private Button btn_unselect_bluetooth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.buildComponents();
        this.buildActions();
        // Runs last because it hides a button that buildComponents looked up and buildActions
        // already wired.
        this.buildFlavorPreferences();
    }

    @Override
    public void buildFlavorPreferences() {
        // When the device check returns true, the Bluetooth unselect button is hidden, so its
        // listener can't be reached.
        if (isGoodcomDevice()) {
            btn_unselect_bluetooth.setVisibility(View.GONE);
        }
    }

    @Override
    public void buildComponents() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(R.string.titleSettings);
        setting_password = (TextInputEditText) findViewById(R.id.setting_password);
        setting_lang_label = (TextView) findViewById(R.id.setting_lang_label);
        setting_lang_spinner = (AppCompatSpinner) findViewById(R.id.setting_lang_spinner);
        setting_country_code = (EditText) findViewById(R.id.setting_country_code);
        setting_use_amount = (SwitchCompat) findViewById(R.id.setting_use_amount);
        setting_eamount_1 = (EditText) findViewById(R.id.setting_eamount_1);
        setting_eamount_2 = (EditText) findViewById(R.id.setting_eamount_2);
        setting_eamount_3 = (EditText) findViewById(R.id.setting_eamount_3);
        setting_eamount_4 = (EditText) findViewById(R.id.setting_eamount_4);
        setting_btn_update = (Button) findViewById(R.id.setting_btn_update);
        setting_btn_update_products = (Button) findViewById(R.id.setting_btn_update_products);
        setting_btn_reset = (Button) findViewById(R.id.setting_btn_reset);
        btn_unselect_bluetooth = findViewById(R.id.btn_unselect_bluetooth);
        TextInputLayout etPasswordLayout = (TextInputLayout) findViewById(R.id.etPasswordLayout);
        etPasswordLayout.setHint(getString(R.string.adminPassword));
        TextInputLayout eilecc = (TextInputLayout) findViewById(R.id.eilecc);
        eilecc.setHint(getString(R.string.labelCountryCode));
        TextInputLayout eilea1 = (TextInputLayout) findViewById(R.id.eilea1);
        eilea1.setHint(getString(R.string.labelEasyAmount1));
        TextInputLayout eilea2 = (TextInputLayout) findViewById(R.id.eilea2);
        eilea2.setHint(getString(R.string.labelEasyAmount2));
        TextInputLayout eilea3 = (TextInputLayout) findViewById(R.id.eilea3);
        eilea3.setHint(getString(R.string.labelEasyAmount3));
        TextInputLayout eilea4 = (TextInputLayout) findViewById(R.id.eilea4);
        eilea4.setHint(getString(R.string.labelEasyAmount4));
        actionTextChangedValidation(setting_eamount_1);
        actionTextChangedValidation(setting_eamount_2);
        actionTextChangedValidation(setting_eamount_3);
        actionTextChangedValidation(setting_eamount_4);
        // Runs after the default password hint is set, so the remote-config branch can override
        // it.
        buildPanamaPreferences();

    }

    /**
     * Keeps the enabled state of the four amount fields equal to the switch. It runs on every
     * toggle and after showSetting loads values.
     */
    private void enableComponentEasyAmount() {
        if (setting_use_amount.isChecked()) {
            setting_eamount_1.setEnabled(true);
            setting_eamount_2.setEnabled(true);
            setting_eamount_3.setEnabled(true);
            setting_eamount_4.setEnabled(true);
        } else {

            setting_eamount_1.setEnabled(false);
            setting_eamount_2.setEnabled(false);
            setting_eamount_3.setEnabled(false);
            setting_eamount_4.setEnabled(false);
        }
    }

    /**
     * Only caps the field at 7 characters, for example "1234.56"; setFilters replaces any filters
     * the layout had set.
     */
    private void actionTextChangedValidation(EditText eamount) {
        eamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
    }

    private void buildPanamaPreferences() {

        // When this remote-config flag is on, the password field gets the clerk hint, masked text
        // input and a 10-character cap, replacing the layout's input type and filters.
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            TextInputLayout etPasswordLayout = (TextInputLayout) findViewById(R.id.etPasswordLayout);
            etPasswordLayout.setHint(getString(R.string.labelTopupHintClerk));
            setting_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(10);
            setting_password.setFilters(inputFilters);

        }
    }

    @Override
    public void buildActions() {
        // Built here rather than in a field initializer, so that the inherited preferences already
        // exist.
        this.actions = new SettingsImpl(this.preferences, this);

        this.actions.get();

        this.setting_use_amount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                enableComponentEasyAmount();
            }
        });

        final SettingsActivity context = this;

        this.setting_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The && chain stops at the first invalid amount, so later invalid fields get no
                // error marker until the earlier one is fixed.
                if (isEasyAmount(setting_eamount_1) && isEasyAmount(setting_eamount_2)
                        && isEasyAmount(setting_eamount_3) && isEasyAmount(setting_eamount_4)) {
                    SettingDto settingDto = new SettingDto();
                    settingDto.setAdminPassword(setting_password.getText().toString().trim());
                    settingDto.setLanguage(setting_lang_spinner.getSelectedItem().toString());

                    // An empty country code is stored as -1, which showSetting would later display
                    // as "-1".
                    settingDto.setCountryCode(setting_country_code.getText().toString().equalsIgnoreCase("") ? -1 : Integer.parseInt(setting_country_code.getText().toString()));

                    settingDto.setEasyAmount(setting_use_amount.isChecked());
                    // Rounds half-even to two decimals: "7.125" becomes 7.12 and "7.135" becomes
                    // 7.14.
                    settingDto.setEasyAmount1(new BigDecimal(setting_eamount_1.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                    settingDto.setEasyAmount2(new BigDecimal(setting_eamount_2.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                    settingDto.setEasyAmount3(new BigDecimal(setting_eamount_3.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                    settingDto.setEasyAmount4(new BigDecimal(setting_eamount_4.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                    // The chosen language is saved locally before the update call and whatever its
                    // result.
                    LocaleHelper.persist(context, setting_lang_spinner.getSelectedItem().toString());
                    actions.update(settingDto, Util.buildProgress(context));
                }



            }
        });



        this.setting_btn_update_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.updateProducts(Util.buildProgress(context));
            }
        });

        this.setting_btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog goes to the presenter, which decides what runs on
                // confirm.
                actions.reset(Util.buildConfirmDialog(context, getString(R.string.labelConfirmResetTerminal)));
            }
        });

        this.btn_unselect_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.unSelectBluetoothDevice();
            }
        });
    }

    /**
     * Returns true only for text that parses as a double greater than zero. Empty, "0", "-5" or
     * "abc" each set the same error on the field and return false; "12.5" passes.
     */
    private boolean isEasyAmount(EditText eamount) {
        if (eamount.getText().toString().isEmpty()) {
            eamount.setError(getString(R.string.msglabelTopupInvalidAmount));
            return false;
        } else {
            try {
                if (Double.parseDouble(eamount.getText().toString()) <= 0) {
                    eamount.setError(getString(R.string.msglabelTopupInvalidAmount));
                    return false;
                } else {
                    return true;
                }
            } catch (NumberFormatException e) {
                eamount.setError(getString(R.string.msglabelTopupInvalidAmount));
                return false;
            }
        }
    }


    @Override
    public void showMissingFields(List<String> fields) {
        StringBuilder sfields = new StringBuilder();
        for (String field : fields) {
            int resId = Integer.parseInt(field);
            sfields.append(" * " + getString(resId) + "\n");
        }
        Util.buildInformationDialog(this, getString(R.string.labelError), sfields.toString());
    }

    @Override
    public void showSuccess(boolean showAlertDialog) {
        Dialog dialog = Util.buildSuccessDialog(this);
        final SettingsActivity context = this;
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    Thread.sleep(500);
                    dialog.dismiss();
                    Intent i = new Intent(context, SplashScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the items from doubling when the menu is rebuilt; search and
        // settings are hidden on this screen.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.option_settings).setVisible(false);

        super.buildMenu(menu);

        return true;
    }

    @Override
    public void showSetting(SettingDto setting) {
        setting_password.setText(setting.getAdminPassword());

        // Only the exact value "English" selects the first spinner entry; any other language
        // selects the second.
        if (setting.getLanguage().equals("English"))
            setting_lang_spinner.setSelection(0);
        else
            setting_lang_spinner.setSelection(1);
        setting_country_code.setText(String.valueOf(setting.getCountryCode()));


        if (setting.isEasyAmount())
            setting_use_amount.setChecked(true);
        else
            setting_use_amount.setChecked(false);

        // Each amount is written back as its decimal text, for example 5.00 appears as "5.00".
        setting_eamount_1.setText(String.valueOf(setting.getEasyAmount1()));
        setting_eamount_2.setText(String.valueOf(setting.getEasyAmount2()));
        setting_eamount_3.setText(String.valueOf(setting.getEasyAmount3()));
        setting_eamount_4.setText(String.valueOf(setting.getEasyAmount4()));
        // The explicit call is needed because setChecked fires the listener only when the state
        // changes; if the switch was already in the loaded state, the fields would keep stale
        // enablement.
        enableComponentEasyAmount();
    }

    @Override
    public void setLocale(String lang) {
        // Only stores the language; the screen is not recreated here.
        LocaleHelper.persist(this, lang);
    }

    @Override
    public void redirectLogin() {
        // Opens the login screen without finishing this one, so it stays on the back stack.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
