/*
 * Lets the user switch the device to another related terminal listed in cached preferences JSON.
 * buildComponents parses KEY_RELATED_TERMINALS into a spinner of labels and a parallel list of
 * RelatedTerminal objects, and choosing any entry except the prompt starts AsyncTaskChange. That
 * task fetches a password for the chosen site, registers the terminal with it, rebuilds JsonUtil's
 * data and reads the stored response code. On "0" or "00" the app restarts at SplashScreen;
 * otherwise a Snackbar reports the error.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.SplashScreen;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.model.LoginRequest;
import net.brasalia.emidapos.model.RelatedTerminal;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTerminalActivity extends InspectActivity implements CommonHandler {

    /**
     * Set to this activity in onCreate before buildComponents, and used to build the SplashScreen
     * intent.
     */
    protected Context context;
    /**
     * Spinner labels: index 0 is the selectAccount prompt, and index i+1 is the label of JSON
     * entry i.
     */
    private List<String> listRelatedTerminals;
    /**
     * Parallel to listRelatedTerminals, with index 0 holding null for the prompt, so a spinner
     * position maps directly to a terminal. With two entries A and B the lists are [prompt, A, B]
     * and [null, A, B].
     */
    private List<RelatedTerminal> terminals;
    private LinearLayout layoutError;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_terminal);
        context = this;
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        layoutError = (LinearLayout) findViewById(R.id.displayChangeTerminal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // An empty or malformed KEY_RELATED_TERMINALS throws JSONException before the spinner
        // adapter is set, so the spinner stays empty.
        try {
            String terminalsJSON = preferences.getString("KEY_RELATED_TERMINALS", "");
            JSONObject jsonRequest = new JSONObject(terminalsJSON);
            JSONArray resultJson = jsonRequest.getJSONArray("RELATED_TERMINALS");
            if (listRelatedTerminals == null) {
                listRelatedTerminals = new ArrayList<>(0);
            }
            String selectAccount = getString(R.string.selectAccount);
            listRelatedTerminals.add(0, selectAccount);
            for (int i = 0; i < resultJson.length(); i++) {
                JSONObject jsonObject = resultJson.getJSONObject(i);
                String siteId = jsonObject.getString("siteId").trim();
                String terminalLabel = jsonObject.getString("terminalLabel").trim();
                // After trimming, an empty label falls back to the site id.
                if (terminalLabel.length() == 0) {
                    terminalLabel = siteId;
                }
                listRelatedTerminals.add(i + 1, terminalLabel);

                RelatedTerminal relatedTerminal = new RelatedTerminal();
                relatedTerminal.setPassword(jsonObject.getString("password").trim());
                relatedTerminal.setSiteId(siteId);
                relatedTerminal.setTerminalLabel(terminalLabel);
                // The null placeholder is added once, when the list is created at i = 0, which
                // keeps terminals one index ahead of the JSON, like the labels.
                if (this.terminals == null) {
                    terminals = new ArrayList<>(5);
                    this.terminals.add(i, null);
                }
                this.terminals.add(i + 1, relatedTerminal);
            }
            Spinner spinnerRelatedTerminals = (Spinner) findViewById(R.id.relatedTerminals);
            spinnerRelatedTerminals.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_layout, this.listRelatedTerminals));
            spinnerRelatedTerminals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the prompt. A Spinner also reports its initial selection here,
                    // so skipping 0 keeps the task from running on first display.
                    if (i != 0) {
                        RelatedTerminal selectedTerminal = terminals.get(i);
                        Log.d("RelatedTerm Listener", " siteId: " + selectedTerminal.getSiteId() + " terminal label: " + selectedTerminal.getTerminalLabel());
                        new AsyncTaskChange().execute(selectedTerminal);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.clear();

        getMenuInflater().inflate(R.menu.main, menu);

        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.option_settings).setVisible(true);

        super.buildMenu(menu);

        return true;
    }

    /**
     * Builds the registration request for the chosen site with the password from
     * callUpdateAccounts, the stored language and the admin password, with two-factor
     * authentication turned off.
     */
    private LoginRequest buildModel(String siteId, String password, String language,
                                    String adminPassword) {
        return new LoginRequest.Builder(
                siteId,
                password,
                preferences
        )
                .adminPassword(adminPassword)
                .language(language)
                .is2AuthFactor(false)
                .build();
    }


    @Override
    public void buildActions() {
    }

    @Override
    public void buildFlavorPreferences() {
    }

    /**
     * Runs the terminal switch off the UI thread, with a progress dialog from onPreExecute until
     * onPostExecute. The result is the response code, or an empty string when no password came
     * back or any step threw.
     */
    private class AsyncTaskChange extends AsyncTask<RelatedTerminal, String, String> {

        Dialog progressDialog;
        private String adminPassword;

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the background work, and used later in buildModel.
            this.adminPassword = preferences.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", "");
            progressDialog = ProgressDialog.show(ChangeTerminalActivity.this, getString(R.string.loginStarting), getString(R.string.loginPleaseWait));
        }

        @Override
        protected String doInBackground(RelatedTerminal ... params) {
            String responseCode = "";
            try {
                String selectedSiteId = params[0].getSiteId();
                String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                // Preference keys must match the writers exactly. Some use the
                // "net.brasalia.emidapost." prefix and others do not.
                String password = TerminalSynchronize.callUpdateAccounts(preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""), preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""), selectedSiteId, language);
                if (password != null) {
                    // Registration and the data rebuild run only when callUpdateAccounts returned
                    // a password; otherwise responseCode stays empty.
                    TerminalSynchronize.callTerminalRegistration(buildModel(params[0].getSiteId(), password, language, adminPassword));
                    try {
                        // Cached data is cleared first so the rebuild under UPDATE_TERMINAL starts
                        // from nothing.
                        JsonUtil.getInstance().cleanAll();
                        JsonUtil.getInstance().buildData(preferences, "UPDATE_TERMINAL");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    responseCode = preferences.getString("KEY_RESPONSE_CODE", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Only the codes 0 and 00 count as success.
            if (result.equalsIgnoreCase("0") || result.equalsIgnoreCase("00")) {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // A plain thread waits 500 ms, then starts SplashScreen without a
                            // transition animation.
                            Thread.sleep(500);
                            Intent intent = new Intent(context, SplashScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                });
                thread.start();
            } else {
                String message = "";
                message += getString(R.string.changeTerminalError);
                // Any other result, including the empty string, shows the changeTerminalError text
                // for 3000 ms.
                Snackbar.make(layoutError, message + "\n", 3000)
                        .show();

            }
        }
    }
}
