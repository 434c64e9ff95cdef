/*
 * Runs a refund-by-transaction screen: the clerk enters a transaction number twice and a clerk id,
 * and the form sends them through a PinReturn.Actions implementation. submitPinReturnRequest
 * validates the form, builds the JSON request on a worker thread, and stores the raw reply in
 * response. When the progress dialog is dismissed, the reply is parsed and the input layout is
 * swapped for the result layout. The stripped text is kept in receipt, which the print button
 * sends either to the Telpo printer path or to a Bluetooth device chooser.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.tools.pinReturn.PinReturn;
import net.brasalia.emidapos.mvp.tools.pinReturn.PinReturnImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class PinReturnActivity extends InspectActivity
        implements CommonHandler, PinReturn.View {
    private LinearLayout init_ll;
    private LinearLayout result_ll;
    private EditText editTextTransactionNumber;
    private EditText editTextTransactionNumberAgain;
    private TextInputEditText clerk_id;
    private TextView content_result;
    private Button btn_print;
    /**
     * Raw reply string from the last request, written on the worker thread and read by the
     * dialog's dismiss listener.
     */
    private String response;
    /**
     * Plain-text receipt shown on screen and used for printing. It stays null until a reply has
     * been shown.
     */
    private String receipt;
    private PinReturn.Actions actions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_return);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        // Passes the inherited preferences, with this activity as both the view and the context.
        actions = new PinReturnImpl(preferences, this, this);

        setTitle(this.getString(R.string.labelRefund));

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Closes the screen directly instead of going through back handling.
        toolBar.setNavigationOnClickListener((View view) -> {
            finish();
        });
        init_ll = (LinearLayout)findViewById(R.id.init_ll);

        result_ll = (LinearLayout)findViewById(R.id.result_ll);
        // Hidden until a successful reply replaces the input layout.
        result_ll.setVisibility(View.GONE);

        editTextTransactionNumber = (EditText) findViewById(R.id.editTextTransactionNumber);
        editTextTransactionNumberAgain = (EditText) findViewById(R.id.editTextTransactionNumberAgain);
        clerk_id = (TextInputEditText) findViewById(R.id.clerk_id);

        content_result = (TextView) findViewById(R.id.content_result);
        btn_print = (Button) findViewById(R.id.btn_print);

    }

    @Override
    public void buildActions() {
        // Asignación de activador de eventos para la impresión telpo goodcom y bluetooth
        btn_print.setOnClickListener(view -> {
            // Goodcom devices print through printWithTelpo with a fixed image path. Every other
            // device is offered a Bluetooth printer list for the same receipt text.
            if (isGoodcomDevice()) {
                String photo_path = Global.PATH_IMAGES+"return.bmp";
                printWithTelpo(receipt, photo_path);
            }
            else {
                bluetoothDeviceList(receipt);
            }
        });
    }

    /**
     * Runs every check rather than stopping at the first failure, so all bad fields get an error
     * mark at once. Each failure appends a code to err, and the form is valid only if err stays
     * empty.
     */
    private boolean isValidForm()
    {
        Boolean valid = true;
        StringBuilder err = new StringBuilder();
        if(editTextTransactionNumber.getText().toString().length() == 0)
        {
            editTextTransactionNumber.setError(this.getString(R.string.errVoidTransactionNumber));
            err.append("err1");
            valid = false;
        }

        if(editTextTransactionNumberAgain.getText().toString().length() == 0)
        {
            editTextTransactionNumberAgain.setError(this.getString(R.string.errVoidTransactionNumber));
            err.append("err2");
            valid = false;
        }

        // Compared ignoring case, so "ab12" and "AB12" count as a match. Two empty fields are
        // equal here, and the earlier emptiness checks fail them instead.
        if(!editTextTransactionNumber.getText().toString().equalsIgnoreCase(editTextTransactionNumberAgain.getText().toString()))
        {
            editTextTransactionNumberAgain.setError(this.getString(R.string.errVoidTransactionNumber));
            err.append("err3");
            valid = false;
        }

        if(clerk_id.getText().toString().length() == 0)
        {
            clerk_id.setError(this.getString(R.string.errVoidClerk));
            err.append("err4");
            valid = false;
        }

        return err.toString().isEmpty();
    }

    /**
     * Does nothing when the form is invalid. Otherwise it starts the request thread and then sets
     * the dismiss listener that shows the outcome.
     */
    public void submitPinReturnRequest(View view){
        JSONObject request = new JSONObject();
        if(isValidForm()){
            final Dialog prgDialog = Util.buildProgress(this);
            new Thread(()->{
                try {

                    // The terminal identifiers come from the inherited preferences. The entered
                    // fields are trimmed before being sent.
                    request.put("millenniumNo", preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""));
                    request.put("regCode",preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""));
                    request.put("languageId", preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""));
                    request.put("editTextTransactionNumber", editTextTransactionNumber.getText().toString().trim());
                    request.put("editTextTransactionNumberAgain", editTextTransactionNumberAgain.getText().toString().trim());
                    request.put("clerkId", clerk_id.getText().toString().trim());

                    // Kept in a field so the main-thread dismiss listener can read it.
                    response = actions.onPinReturnRequest(request);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                } finally {
                    // Dismissing in finally makes the listener run even after a JSONException. In
                    // that case response holds null or the reply from an earlier request.
                    prgDialog.dismiss();
                }
            }).start();

            // Runs on the main thread once the worker dismisses the dialog. The response must be a
            // JSON object whose "response_message" holds HTML. Tags are stripped into receipt for
            // printing, and the same text is shown on screen. A null response
            // throws in the constructor, is caught, and the finally block shows the connection
            // error.
            prgDialog.setOnDismissListener(dialog -> {
                boolean displayed = false;
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String responseMessage = jsonResponse.getString("response_message");
                    receipt = Html.fromHtml(responseMessage).toString();
                    init_ll.setVisibility(View.GONE);
                    result_ll.setVisibility(View.VISIBLE);
                    content_result.setText(receipt);
                    displayed = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                finally {
                    if (!displayed) {
                        Snackbar mySnackBar = Snackbar.make(this.findViewById(R.id.init_ll),
                                this.getString(R.string.labelConnectionError).toUpperCase(), Snackbar.LENGTH_SHORT);
                        mySnackBar.show();
                    }
                }
            });
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);

        //Call the method that creates the menu in the InspectActivity class
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void buildFlavorPreferences() {

    }
}
