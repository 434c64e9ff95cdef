/*
 * Runs a top-up void (refund): it collects the account number twice, the transaction number, the
 * amount and a clerk id, then sends the request through TopupVoid.Actions on a worker thread. When
 * a response comes back, a negative entry is added to the product batch. The returned HTML message
 * is then shown as the receipt, which the print button can send to a printer. The worker thread
 * and the progress dialog's dismiss listener share the `response` field. The thread writes it and
 * then dismisses the dialog, and the listener, running on the UI thread, reads it and fills
 * `receipt`, which the print button uses.
 */
package net.brasalia.emidapos.activities.evoid;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.model.ProductBatchReport;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.tools.topupVoid.TopupVoid;
import net.brasalia.emidapos.mvp.tools.topupVoid.TopupVoidImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class VoidActivity extends InspectActivity implements CommonHandler, TopupVoid.View {

    /**
     * Raw JSON string returned by the void request; stays null when the request gives nothing
     * back.
     */
    private String response;
    private TopupVoid.Actions actions;
    /**
     * Plain text of the receipt without markup; null until a void has been displayed, and that
     * null is what the print button would pass.
     */
    private String receipt;
    /**
     * init_ll holds the form and result_ll the receipt; a displayed void hides the first and shows
     * the second.
     */
    private LinearLayout init_ll, result_ll;
    private TextView content_result;
    private Button btn_print;
    private TextInputEditText textViewAccountNumber, textViewTransactionNumber, textViewAmount, textViewClerkId, textViewAccountNumberAgain;

    /**
     * buildComponents must run first, because buildActions uses btn_print and
     * buildFlavorPreferences uses textViewClerkId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_void);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        // Uses the inherited preferences field and passes this activity as both context and view.
        actions = new TopupVoidImpl(preferences, this, this);
        setTitle(getString(R.string.labelRefund));
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textViewAccountNumber = findViewById(R.id.textViewAccountNumber);
        textViewAccountNumberAgain = findViewById(R.id.textViewAccountNumberAgain);
        textViewTransactionNumber = findViewById(R.id.textViewTransactionNumber);
        textViewAmount = findViewById(R.id.textViewAmount);
        textViewClerkId = findViewById(R.id.textViewClerkId);
        init_ll = findViewById(R.id.init_ll);

        result_ll = findViewById(R.id.result_ll);
        // The receipt panel stays hidden until a response has been shown.
        result_ll.setVisibility(View.GONE);
        content_result = findViewById(R.id.content_result);
        btn_print = findViewById(R.id.btn_print);
    }

    @Override
    public void buildActions() {
        // Goodcom devices print through printWithTelpo with a bitmap path under the images folder;
        // any other device gets the receipt text through the Bluetooth device list.
        btn_print.setOnClickListener(v -> {
            if (isGoodcomDevice()) {
                String fileName = Global.PATH_IMAGES + "return.bmp";
                printWithTelpo(receipt, fileName);
            } else {
                bluetoothDeviceList(receipt);
            }

        });
    }

    @Override
    public void buildFlavorPreferences() {
        RemoteConfig flavorPreferences = RemoteConfig.getInstance();
        // With this remote flag on, the clerk id field takes digits only and masks them.
        if (flavorPreferences.isEnabled("USE_KEYBOARD_NO")) {
            textViewClerkId.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

    /**
     * Checks every field instead of stopping at the first problem, so all error marks appear at
     * once. Each failure appends a marker, and the form passes only if nothing was appended.
     * Example: an empty amount plus mismatched account numbers gives "err4err5", so the result is
     * false.
     */
    private boolean isValidForm() {
        Boolean result;
        StringBuilder errorsList = new StringBuilder();
        if (textViewAccountNumber.getText().toString().length() == 0) {
            textViewAccountNumber.setError(getString(R.string.errVoidAcountNumber));
            errorsList.append("err1");
        }

        if (textViewAccountNumberAgain.getText().toString().length() == 0) {
            textViewAccountNumberAgain.setError(getString(R.string.errVoidAcountNumber));
            errorsList.append("err2");
        }

        if (textViewTransactionNumber.getText().toString().length() == 0) {
            textViewTransactionNumber.setError(getString(R.string.errVoidTransactionNumber));
            errorsList.append("err3");
        }

        if (textViewAmount.getText().toString().length() == 0) {
            textViewAmount.setError(getString(R.string.errVoidAmount));
            errorsList.append("err4");
        }

        // The comparison ignores case but not spaces. "123 " against "123" fails even though both
        // would be sent trimmed. Two empty fields match here and are caught only by the earlier
        // empty checks.
        if (!textViewAccountNumber.getText().toString().equalsIgnoreCase(textViewAccountNumberAgain.getText().toString())) {
            textViewAccountNumberAgain.setError(getString(R.string.errVoidAcountNumber));
            errorsList.append("err5");
        }

        if (textViewClerkId.getText().toString().length() == 0) {
            textViewClerkId.setError(getString(R.string.errVoidClerk));
            errorsList.append("err6");
        }

        if (errorsList.toString().isEmpty()) {
            result = Boolean.TRUE;
        } else {
            result = false;
        }

        return result;

    }

    /**
     * Does nothing when the form is invalid. Otherwise it opens a progress dialog whose dismissal
     * drives the result display.
     */
    public void submitVoidTopup(View v) {
        JSONObject jsonVoid = new JSONObject();
        if (isValidForm()) {
            Dialog progreso = Util.buildProgress(this);
            Thread thread = new Thread(() -> {
                try {
                    // Each preference falls back to an empty string when it is missing.
                    jsonVoid.put("millenniumNo", preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""));
                    jsonVoid.put("regCode", preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""));
                    jsonVoid.put("languageId", preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""));
                    jsonVoid.put("accountNumber", textViewAccountNumber.getText().toString().trim());
                    jsonVoid.put("accountNumberAgain", textViewAccountNumberAgain.getText().toString().trim());
                    jsonVoid.put("transactionNumber", textViewTransactionNumber.getText().toString().trim());
                    jsonVoid.put("amount", textViewAmount.getText().toString().trim());
                    jsonVoid.put("clerkId", textViewClerkId.getText().toString().trim());
                    // Blocking call, which is why it runs off the UI thread; its result is kept in
                    // the field for the dismiss listener.
                    response = actions.onVoidTopupRequest(jsonVoid);

                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);

                        // productId and amount arrive as strings and are parsed. Example: amount
                        // "10.50" books a batch line of -10.5 labelled "<description> - VOID".
                        int productId = Integer.parseInt(jsonObject.getString("productId"));
                        String description = jsonObject.getString("description");
                        double amount = Double.parseDouble(jsonObject.getString("amount"));
                        ProductBatchReport productBatchReport = new ProductBatchReport(productId, description + " - VOID", amount * -1);
                        JsonUtil jsonUtil = JsonUtil.getInstance();
                        jsonUtil.addProductToBatch(preferences, preferences.edit(), productBatchReport);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Dismissing in finally makes the dismiss listener run even when the JSON
                    // handling throws.
                    progreso.dismiss();
                }
            });

            thread.start();

            // Shows the receipt once the request finishes, or a connection error if there was no response
            progreso.setOnDismissListener(dialog -> {
                // Stays false unless the receipt actually reached the screen; the finally block
                // below uses it to decide on the error message.
                boolean displayed = false;
                try {
                    // A null or malformed response, or one without response_message, throws here.
                    // That skips the display steps and leaves displayed false.
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("response_message");
                    Spanned html = Html.fromHtml(data);
                    // The printer gets the markup-free text, while the screen gets the styled
                    // Spanned.
                    receipt = html.toString();

                    init_ll.setVisibility(View.GONE);
                    result_ll.setVisibility(View.VISIBLE);
                    content_result.setText(html);
                    displayed = true;

                    // The balance refresh has its own try, so a failure there does not turn an
                    // already displayed receipt into a connection error.
                    try {
                        TerminalSynchronize.callRefreshBalance(preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""), preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""), preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""), preferences);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // A missing response, or one that can't be shown, gets the connection error.
                    if (!displayed) {
                        Snackbar.make(findViewById(R.id.init_ll), getString(R.string.labelConnectionError).toUpperCase(), Snackbar.LENGTH_SHORT).show();
                    }

                }

            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilds the menu from the main resource, hides the search entry and lets the base class
        // add its own items.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem findItem = menu.findItem(R.id.action_search);
        findItem.setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed(View v) {
        // In the telcell app build, back opens DefaultInitActivity and closes this screen; every
        // other build uses the default back behaviour.
        if (getString(R.string.code_app).equalsIgnoreCase("telcell")) {
            startActivity(new Intent(context, DefaultInitActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
