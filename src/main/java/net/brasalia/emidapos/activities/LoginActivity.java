/*
 * Runs the terminal login and registration screen, including an optional two-factor step with a
 * countdown. onClickLogin checks the form, wraps the fields in a LoginDto and starts
 * AsyncTaskLogin. Its background half builds the request in buildModel, calls TerminalSynchronize
 * and reads the outcome back from the "net.brasalia.emidapost" preferences. onPostExecute branches
 * on the response code to open the next screen, switch to code entry, count a wrong code or show a
 * message. The editor field, twoAuthObject and the showCounter flag are shared by the UI thread,
 * both AsyncTasks and the text watchers, and AUTH_STEP and AUTH_ATTEMP carry the two-factor state
 * between requests.
 */
package net.brasalia.emidapos.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.LocaleHelper;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.model.Country;
import net.brasalia.emidapos.model.LoginDto;
import net.brasalia.emidapos.model.LoginRequest;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText terminalEdit;
    private EditText passwordEdit;
    private EditText regCodeEdit;
    private EditText txtAuthCode;
    private LinearLayout llMain;
    private LinearLayout llAuthCode;
    private TextView txtCounter;
    private ImageView brandImage;
    /**
     * The countdown started by the latest counterEvent(…, true). The "6350" branch reads its
     * expiresAt when the on-screen timer can't be parsed.
     */
    private AsyncCounter asyncCounter;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Counts language spinner callbacks so that the first one, raised by the selection made during
     * setup, does not overwrite the saved language.
     */
    int check = 0;
    protected Locale myLocale;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * JSON taken from the message of a "9984" response. It stays null until one arrives.
     * AsyncCounter reads and updates decrease_time in it, and the "6350" branch reads
     * attempts_before_lock from it.
     */
    private JSONObject twoAuthObject;
    private Context context;
    /**
     * Number of two-factor codes submitted. It is null until the first submission in step 2 and is
     * stored as text under AUTH_ATTEMP.
     */
    private Integer authAttemp;

    private LinearLayout linearLayoutLogin;
    private LinearLayout linearLayoutContactUs;

    private TextInputLayout til_terminal_id;
    private TextInputLayout til_admin_password;
    private TextInputLayout til_reg_code;
    private Button login_btn;
    private Button login_contact_us;
    private TextView labellogininf;
    private TextView textViewOrText;

    private String responseCode;
    private String language;

    private Spinner sp;
    /**
     * Formats a remaining time in milliseconds as minutes and seconds. UTC keeps the zone offset
     * out, so 150000 ms prints "02:30". Only minutes and seconds show, so 3,600,000 ms prints
     * "00:00".
     */
    private static final SimpleDateFormat timerFormat = new SimpleDateFormat("mm:ss");
    static { timerFormat.setTimeZone(TimeZone.getTimeZone("UTC")); }
    /**
     * Read by the AsyncCounter loop on every pass. Setting it to false ends the loop at its next
     * check.
     */
    private boolean showCounter;
    private Country selectedCountry;
    /**
     * Static, so the typed password outlives a recreated activity in the same process. It is kept
     * only in memory, never in preferences, and onCreate copies it back into passwordEdit.
     */
    private static String adminPasswordHelp = "";


    /**
     * Shows the credential form and brand image and hides the code-entry panel. This is step 1 of
     * the two-factor flow.
     */
    private void linearShow() {
        llMain.setVisibility(View.VISIBLE);
        llAuthCode.setVisibility(View.GONE);
        brandImage.setVisibility(View.VISIBLE);
    }

    /**
     * Single entry point for the 2FA countdown. The mode flag also becomes showCounter, which the
     * counter loop checks every tick. Mode false cancels the existing counter, if one was started.
     */
    private synchronized void counterEvent(Double minutes, boolean mode) {
        showCounter = mode;
        if (showCounter) {
            asyncCounter = new AsyncCounter(minutes);
            asyncCounter.execute();
        } else if (asyncCounter != null) {
            // cancel(true) interrupts the sleeping loop thread. The loop's catch absorbs the
            // interrupt, and the loop ends because showCounter is already false. A cancelled task
            // skips onPostExecute, so the screen does not restart.
            asyncCounter.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Asks for the storage permissions before any view is set up.
        verifyStoragePermissions(LoginActivity.this);

        context = this;

        terminalEdit = findViewById(R.id.siteId);
        passwordEdit = findViewById(R.id.adminPassword);
        regCodeEdit = findViewById(R.id.regCode);
        txtAuthCode = findViewById(R.id.txt_auth_code);
        llMain = findViewById(R.id.ll_main);
        llAuthCode = findViewById(R.id.ll_auth_code);
        brandImage = findViewById(R.id.brandImage);
        txtCounter = findViewById(R.id.txtCounter);
        linearShow();

        linearLayoutLogin = findViewById(R.id.ll_login);
        linearLayoutContactUs = findViewById(R.id.ll_contact_us);
        linearLayoutContactUs.setVisibility(View.GONE);

        til_terminal_id = findViewById(R.id.til_terminal_id);
        til_admin_password = findViewById(R.id.til_admin_password);
        til_reg_code = findViewById(R.id.til_reg_code);
        login_btn = findViewById(R.id.login_btn);
        login_contact_us = findViewById(R.id.login_contact_us);
        labellogininf = findViewById(R.id.labellogininf);
        textViewOrText = findViewById(R.id.textViewOrText);

        til_terminal_id.setHint(getString(R.string.terminalId));
        til_admin_password.setHint(getString(R.string.adminPassword));
        til_reg_code.setHint(getString(R.string.registrationCode));
        login_btn.setText(getString(R.string.buttonLogin));
        labellogininf.setText(getString(R.string.labelLoginInfo));
        textViewOrText.setText(getString(R.string.labelGlobalOr));

        sp = findViewById(R.id.language);

        SharedPreferences sharedPref = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        // One editor is shared by the whole activity: watchers, listeners and both AsyncTasks. Any
        // commit writes every change still pending on it. onClickLogin later replaces it with a
        // new editor.
        editor = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
        String lang = sharedPref.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (++check > 1) {
                    // Saves the spinner's item label, not a locale code, and buildLoginPreferences
                    // matches that label back on the next start. Only positions 0 and 1 change the
                    // locale, to English and Spanish.
                    editor.putString("net.brasalia.emidapost.KEY_LANGUAGE", parent.getItemAtPosition(position).toString());
                    if (position == 0) {
                        setLocale("en");
                    } else if (position == 1) {
                        setLocale("es");
                    }
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The watchers go on before the saved values are restored, so the setText calls below pass
        // through them and write the same values back.
        saveCredentialHelp();
        terminalEdit.setText(sharedPref.getString("TERMINAL_HELP", ""));
        passwordEdit.setText(adminPasswordHelp);
        regCodeEdit.setText(sharedPref.getString("REGCODE_HELP", ""));
        // Order matters: setLocale inside buildLoginPreferences resets the password hint, and
        // buildCWCPreferences then sets the clerk hint when its flag is on.
        buildLoginPreferences(lang);
        buildCWCPreferences();

        prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        // Each new instance starts the two-factor flow at step 1, whatever step an earlier
        // instance reached.
        editor.remove("ADMINPASS_HELP");
        editor.putString("AUTH_STEP", "1");
        editor.commit();
        txtAuthCode.setText("");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.setLocale before it is attached, so this
        // activity resolves its resources from the context that call returns.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    private void buildCWCPreferences() {
        RemoteConfig rc = RemoteConfig.getInstance();
        // With the flag on, the password field becomes a masked text field of at most 10
        // characters with the clerk hint, the country spinner is filled, and USE_EASY_AMOUNT is
        // saved as true. With the flag off, the country spinner is only hidden and USE_EASY_AMOUNT
        // is left as it is.
        if (rc.isEnabled("USE_CWC_BEHAVIOR")) {
            til_admin_password.setHint(getString(R.string.labelTopupHintClerk));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setCountrySelection();
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(10);
            passwordEdit.setFilters(filterArray);
            // This local editor hides the shared field, so only this commit writes
            // USE_EASY_AMOUNT.
            SharedPreferences.Editor editor = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
            editor.putBoolean("USE_EASY_AMOUNT", true);
            editor.commit();
        } else {
            Spinner spinCountry = findViewById(R.id.spinnerCountry);
            spinCountry.setVisibility(View.GONE);
        }
    }

    private void setCountrySelection() {
        Spinner spinCountry = findViewById(R.id.spinnerCountry);
        List<Country> arrayCountries = Util.getCountries(context);
        ArrayAdapter<Country> spinAdapter = getCountryAdapter(arrayCountries);
        spinCountry.setAdapter(spinAdapter);
        String countryPreselect = Util.getCountryNameByLocalCode(LoginActivity.this);
        // Each entry of country_codes that contains the preselected name sets the selection at
        // that entry's index. When several entries match, the last one wins. For example, matches
        // at 3 and 5 leave position 5 selected.
        if (!countryPreselect.isEmpty()) {
            String[] country_codes = context.getResources().getStringArray(R.array.country_codes_products);
            int spinPos = 0;
            for (String code : country_codes) {
                if (code.contains(countryPreselect)){
                    spinCountry.setSelection(spinPos);
                }
                spinPos++;
            }
        }
        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the selection is recorded here. AsyncTaskLogin reads the spinner's selected
                // item directly.
                selectedCountry = (Country) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private ArrayAdapter<Country> getCountryAdapter(List<Country> arrayCountries) {
        ArrayAdapter<Country> spinAdapter = new ArrayAdapter<Country>(LoginActivity.this,
                android.R.layout.simple_spinner_item, arrayCountries);
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return spinAdapter;
    }

    private void buildMexicoPreferences() {
        // These client builds hide the info label, show the contact-us block and switch the texts
        // to Spanish. The button opens a web form through ACTION_VIEW.
        labellogininf.setVisibility(View.GONE);
        linearLayoutContactUs.setVisibility(View.VISIBLE);
        String myLocale = "es";
        setLocale(myLocale);
        login_contact_us.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://contact-form.example/forms/app")));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the screen is left while a code is counting down, the counter is stopped and a fresh
        // LoginActivity is started. Its onCreate resets AUTH_STEP to 1, so the user has to begin
        // again.
        if (RemoteConfig.getInstance().isEnabled("USE_2AUTH_FACTOR") && showCounter) {
            counterEvent(0.0, false);
            showCounter = false;
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Empty override without a super call, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskLogin extends AsyncTask<LoginDto, Void, LoginDto> {

        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The modal dialog stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(LoginActivity.this, getString(R.string.loginStarting), getString(R.string.loginPleaseWait));
        }

        protected LoginDto doInBackground(LoginDto... params) {

            // The same dto is filled with the outcome and returned. The response code and message
            // come from preferences, not from the registration call.
            LoginDto dto = params[0];
            String language = params[0].getLanguage();

            SharedPreferences prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

            try {

                LoginRequest loginRequest = buildModel(params[0].getSiteId(), params[0].getRegistrationCode(), language, params[0].getAdminPassword());
                // The result of the call is not used here; the outcome is read back from
                // KEY_RESPONSE_CODE and KEY_RESPONSE_MESSAGE below.
                TerminalSynchronize.callTerminalRegistration(loginRequest);

                // The chosen language is saved whether or not the login succeeds.
                LocaleHelper.persist(context, language);
                dto.setResponseCode(prefs.getString("KEY_RESPONSE_CODE", ""));
                String responseCode = dto.getResponseCode();
                // "0" or "00" means success, and onPostExecute uses the same test.
                if (responseCode.equalsIgnoreCase("0") || responseCode.equalsIgnoreCase("00")) {
                    setAlarm();
                    SharedPreferences.Editor editor = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
                    editor.putString("net.brasalia.emidapost.KEY_LANGUAGE", language);
                    RemoteConfig rc = RemoteConfig.getInstance();
                    if (rc.isEnabled("USE_CWC_BEHAVIOR")) {
                        // Saves the display text of the selected country item.
                        String itemSelected = ((Spinner)findViewById(R.id.spinnerCountry)).getSelectedItem().toString();
                        editor.putString("KEY_COUNTRY_SELECTED", itemSelected);
                    }
                    editor.commit();
                    // JsonUtil's data is cleared first and then rebuilt from the preferences under
                    // REGISTER_TERMINAL.
                    JsonUtil.getInstance().cleanAll();
                    JsonUtil.getInstance().buildData(prefs, "REGISTER_TERMINAL");
                } else {
                    dto.setResponseCode(prefs.getString("KEY_RESPONSE_CODE", ""));
                    // The message is needed later: the "9984" branch parses it as JSON and the
                    // "-1" branch shows it.
                    dto.setResponseMessage(prefs.getString("KEY_RESPONSE_MESSAGE", ""));
                }
                // This server message is swapped for a localized one, and that text is put into
                // the response code. It then matches no known code and is shown by the last branch
                // of onPostExecute.
                if (prefs.getString("KEY_RESPONSE_MESSAGE", "").equalsIgnoreCase("FAILING SHA1 PARAMETERS")) {
                    editor.putString("KEY_RESPONSE_MESSAGE", getApplicationContext().getString(R.string.SHA1configurationError));
                    editor.commit();
                    dto.setResponseCode(prefs.getString("KEY_RESPONSE_MESSAGE", ""));
                }
            } catch (Exception ex) {
                // The exception text becomes the response code and is shown as-is by the last
                // branch of onPostExecute. A message containing "failed to connect" is replaced by
                // the localized connection error.
                String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                if (message.contains("failed to connect")) {
                    message = getString(R.string.labelConnectionError);
                }
                dto.setResponseCode(message);
            }
            return dto;
        }

        @Override
        protected void onPostExecute(final LoginDto result) {
            progressDialog.dismiss();

            String responseCode = result.getResponseCode();
            if(responseCode.equalsIgnoreCase("0") || responseCode.equalsIgnoreCase("00")){
                // On success, the saved form text, the static password and AUTH_STEP are cleared
                // before the next screen opens.
                editor.remove("TERMINAL_HELP");
                editor.remove("ADMINPASS_HELP");
                adminPasswordHelp = "";
                editor.remove("REGCODE_HELP");
                editor.remove("AUTH_STEP");
                editor.commit();
                Intent defaultActivity = new Intent(context,DefaultInitActivity.class);
                startActivity(defaultActivity);
            }
            else if(responseCode.equalsIgnoreCase("9984")) {
                // "9984" asks for the second factor. AUTH_STEP "2" makes buildModel send the typed
                // code and makes onClickLogin require one.
                editor.putString("AUTH_STEP", "2");
                editor.commit();
                llMain.setVisibility(View.GONE);
                llAuthCode.setVisibility(View.VISIBLE);
                brandImage.setVisibility(View.GONE);
                try {
                    String twoAuth = result.getResponseMessage();
                    twoAuthObject = new JSONObject(twoAuth);
                    // When the key is missing the code lasts 30 minutes. If the JSON can't be
                    // parsed, the error is shown and no counter starts.
                    int expiration_time = twoAuthObject.optInt("expiration_time_min", 30);
                    editor.putInt("expiration_time_min", expiration_time);
                    editor.commit();
                    //Start Async Task Counter
                    counterEvent(new Double(expiration_time), true);
                } catch (Exception ex) {
                    showSnakMessage(ex.getMessage() + "\n");
                }
                txtAuthCode.setText("");
            }
            else if(responseCode.equalsIgnoreCase("6350")){
                // Lock rule: the form returns to the first step once the stored attempt count
                // reaches attempts_before_lock − 1. With the default of 3, that happens at a
                // stored count of 2. Without the JSON of an earlier "9984" response the form
                // returns to the first step too.
                if (twoAuthObject == null || Integer.parseInt(prefs.getString("AUTH_ATTEMP", "3")) >= Integer.parseInt(twoAuthObject.optString("attempts_before_lock", "3")) - 1) {
                    // Returns to step 1 with the attempt count at zero and 2CODE_TIME cleared.
                    authAttemp = 0;
                    editor.putString("AUTH_ATTEMP", "0");
                    editor.putString("AUTH_STEP", "1");
                    editor.putLong("2CODE_TIME", 0);
                    editor.commit();
                    llMain.setVisibility(View.VISIBLE);
                    llAuthCode.setVisibility(View.GONE);
                    brandImage.setVisibility(View.VISIBLE);
                } else {
                    // Writes the count as already raised by onClickLogin, without a commit; the
                    // next commit on the shared editor saves it. With the default of 3,
                    // submissions store 0, 1 and 2 before each check, so the third wrong code
                    // resets the form.
                    editor.putString("AUTH_ATTEMP", "" + String.valueOf(authAttemp));
                    showSnakMessage(getString(R.string.lbl_invalid_2auth) + "\n\n");
                    // The remaining time is rebuilt from the displayed "mm:ss" text: "02:30" is
                    // 2.5 minutes. While the "..." placeholder shows, it comes from the expiry time.
                    String[] mmss = txtCounter.getText().toString().split(":");
                    Double minutes = mmss.length == 2 ? Integer.parseInt(mmss[0]) + Integer.parseInt(mmss[1]) / 60.0
                            : (asyncCounter.expiresAt - System.currentTimeMillis()) / 60000.0;
                    // Until the new counter's first tick, the text is "..." and has no colon. A
                    // further "6350" in that window takes the expiresAt branch above.
                    txtCounter.setText("...");
                    // Restarts the countdown with the time that was left, not with the full
                    // expiry.
                    counterEvent(minutes, true);
                    txtAuthCode.setText("");
                }
            }
            else if(responseCode.equalsIgnoreCase("-1")){
                String response = result.getResponseMessage();
                // The literal text "null" counts as no message and is replaced by the localized
                // SMS error.
                if(response.equalsIgnoreCase("null")){
                    showSnakMessage(getString(R.string.lbl_sms_auth_error) + "\n");
                } else {
                    showSnakMessage(response + "\n");
                }
            }
            else{
                // Covers unknown codes, and also the exception and SHA1 texts that doInBackground
                // stored as the code.
                showSnakMessage(result.getResponseCode() + "\n");
            }
        }
    }

    /**
     * Counts the two-factor expiry down in the background, publishing the remaining milliseconds
     * about once a second. If it finishes without being cancelled, it resets the attempts and
     * reopens the login screen.
     */
    private class AsyncCounter extends AsyncTask<String, Long, Long> {

        /**
         * The expiry as epoch milliseconds, set when the counter is created.
         */
        private Double expiresAt;
        private Double minutes;

        AsyncCounter(Double minutes) {
            this.minutes = minutes;
            // The expiry instant in epoch milliseconds. For 30 minutes it is now + 30 × 60 × 1000 =
            // now + 1,800,000 ms.
            this.expiresAt = System.currentTimeMillis() + (minutes * 60.0 * 1000.0);
        }

        @Override
        protected Long doInBackground(String... strings) {
            long diff = 0;
            // Ticks are counted from decrease_time's starting value, so the loop runs minutes × 60
            // times whatever number is stored. Thirty minutes gives 1800 ticks of about a second
            // each.
            int decreaseTime = twoAuthObject.optInt("decrease_time", 1);
            final int firstTick = decreaseTime;
            // Ticks once per second until the code expires or the counter is stopped
            while (decreaseTime - firstTick < minutes * 60.0 && showCounter) {
                try {
                    Thread.sleep(1000);
                    // The remaining time comes from the clock, not from the tick count, so delays
                    // in sleep do not skew the display.
                    diff = (long) (expiresAt - System.currentTimeMillis());
                    publishProgress(diff);
                    decreaseTime++;
                    // The JSON is not part of the editor. The commit saves whatever is pending on
                    // the shared editor, such as the AUTH_ATTEMP value put by the "6350" branch.
                    twoAuthObject.put("decrease_time", decreaseTime);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return diff;
        }

        @Override
        protected void onProgressUpdate(Long... remaining) {
            // Runs on the UI thread, for example 90000 ms shows "01:30".
            txtCounter.setText(timerFormat.format(new Date(remaining[0])));
        }

        @Override
        protected void onPostExecute(Long result) {
            // Only a counter that ran to the end gets here. The new instance's onCreate also sets
            // AUTH_STEP back to 1.
            editor.putString("AUTH_ATTEMP", "0");
            editor.commit();
            Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Changes the resources' configuration in place without recreating the activity, so every
     * visible text is then read again by hand.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        til_terminal_id.setHint(getString(R.string.terminalId));
        til_admin_password.setHint(getString(R.string.adminPassword));
        til_reg_code.setHint(getString(R.string.registrationCode));
        login_btn.setText(getString(R.string.buttonLogin));
        labellogininf.setText(getString(R.string.labelLoginInfo));
        login_contact_us.setText(getString(R.string.labelContactUs));
        textViewOrText.setText(getString(R.string.labelGlobalOr));

        // Reapplied because the adminPassword hint set above would otherwise replace the clerk
        // hint.
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            til_admin_password.setHint(getString(R.string.labelTopupHintClerk));
        }

    }

    public void onClickLogin(View view) {
        RemoteConfig rc = RemoteConfig.getInstance();
        if(rc.isEnabled("USE_2AUTH_FACTOR")) {
            // The default here is "0" rather than "1", but only the value "2" changes the
            // behaviour.
            String aux = prefs.getString("AUTH_STEP", "0");
            if (aux.equalsIgnoreCase("2") && txtAuthCode.getText().toString().isEmpty()) {
                txtAuthCode.setError(getString(R.string.loginInvalidData));
                return;
            } else if(aux.equalsIgnoreCase("2") && !txtAuthCode.getText().toString().isEmpty()){
                // Submitting a code stops the running countdown. The "6350" branch restarts it
                // from the time shown on screen.
                counterEvent(0.0, false);
                showCounter = false;
                // Replaces the shared editor, so from here on every commit in the activity goes
                // through this new one.
                editor = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
                if (authAttemp == null) {
                    authAttemp = 0;
                }
                // Post-increment stores the value from before the increase, so the first
                // submission stores "0" and leaves authAttemp at 1.
                editor.putString("AUTH_ATTEMP", "" + String.valueOf(authAttemp++));
                editor.commit();
            }
        }
        final EditText siteId = findViewById(R.id.siteId);
        final EditText adminPassword = findViewById(R.id.adminPassword);
        final EditText registrationCode = findViewById(R.id.regCode);

        // All three fields are required, and the password must have at least 4 characters, so
        // "abc" is rejected.
        if (siteId.getText().toString().isEmpty()
                || adminPassword.getText().toString().isEmpty()
                || registrationCode.getText().toString().isEmpty()) {

            showSnakMessage(getString(R.string.loginInvalidData) + "\n");
            return;

        } else if (adminPassword.getText().toString().length() < 4) {

            adminPassword.setError(getString(R.string.labelPasswordErr));
            return;
        }

        // The spinner's label becomes the language that is sent, persisted and saved on success.
        Spinner spinnerLang = findViewById(R.id.language);

        LoginDto loginDto = new LoginDto(
                this,
                siteId.getText().toString(),
                adminPassword.getText().toString(),
                registrationCode.getText().toString(),
                spinnerLang.getSelectedItem().toString());
        new AsyncTaskLogin().execute(loginDto);
    }


    private void setAlarm() {

        SharedPreferences prefs = this.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

        // The batch report alarm defaults to 05:00 when no time is stored.
        int hh = prefs.getInt("KEY_BATCH_REPORT_HOUR", 5);
        int mm = prefs.getInt("KEY_BATCH_REPORT_MIN", 0);

        Util.createAlarmBatchReport(this.getApplicationContext(), hh, mm);
    }

    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the write permission is checked, but when it is missing both read and write are
        // requested together, with request code 1.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private void buildLoginPreferences(String lang) {
        // The client code is read from a string resource. Two codes get the Spanish-only setup,
        // and every other code uses the saved language.
        String clientId = getString(R.string.code_app);
        if(clientId.equalsIgnoreCase("mobilmex") ||
                clientId.equalsIgnoreCase("terecargamos")){
            buildMexicoPreferences();
            // Position 1 of the language spinner is Spanish for these client builds. Everyone else
            // gets the saved language, or English when none is saved.
            sp.setSelection(1);
            LocaleHelper.setLocale(context, "es");
        }else{
            int pos = 0;
            // A label that matches nothing leaves position 0, so an empty saved language gives
            // English. Any position other than 1 also gives English.
            for (int i = 0; i < sp.getCount(); i++) {
                if (sp.getItemAtPosition(i).toString().equals(lang)) pos = i;
            }
            sp.setSelection(pos);
            setLocale(pos == 1 ? "es" : "en");
        }
    }

    private void saveCredentialHelp() {
        // The terminal id and registration code are saved on each keystroke, but the password only
        // ever goes into the static field.
        terminalEdit.addTextChangedListener(new TextWatcher(){
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){
                editor.putString("TERMINAL_HELP", s.toString());
                editor.commit();
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override public void afterTextChanged(Editable s){}
        });
        passwordEdit.addTextChangedListener(new TextWatcher(){
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){
                adminPasswordHelp = s.toString();
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override public void afterTextChanged(Editable s){}
        });
        regCodeEdit.addTextChangedListener(new TextWatcher(){
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){
                editor.putString("REGCODE_HELP", s.toString());
                editor.commit();
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override public void afterTextChanged(Editable s){}
        });
    }

    private void showSnakMessage(String message) {
        // Shown for 3000 ms, anchored to the login layout.
        Snackbar.make(linearLayoutLogin, message, 3000).show();
    }

    private LoginRequest buildModel(String siteId, String regCode, String language, String adminPass) {
        // Also reassigns the prefs field that onClickLogin and the "6350" branch read.
        prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        RemoteConfig rc = RemoteConfig.getInstance();
        if(rc.isEnabled("USE_2AUTH_FACTOR")) {
            // A non-numeric AUTH_STEP makes parseInt throw, and doInBackground's catch turns the
            // exception text into the response code.
            Integer step = Integer.parseInt(prefs.getString("AUTH_STEP", "1"));
            if (step == 1) {
                // In step 1 no code exists yet, so "-" is sent in its place.
                return new LoginRequest.Builder(siteId, regCode, prefs)
                        .adminPassword(adminPass).language(language).is2AuthFactor(true).authFactorStep(step).authFactorCode("-").build();
            } else if (step == 2) {
                return new LoginRequest.Builder(siteId, regCode, prefs)
                        .adminPassword(adminPass).language(language).is2AuthFactor(true).authFactorStep(step).authFactorCode(txtAuthCode.getText().toString()).build();
            }
        }
        // Used when two-factor is off, and also when the step is neither 1 nor 2.
        return new LoginRequest.Builder(siteId, regCode, prefs)
                .adminPassword(adminPass).language(language).is2AuthFactor(false).build();
    }
}
