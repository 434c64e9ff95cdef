/*
 * Lets the user enter a token number of at most five characters and looks it up on a background
 * thread through TokenTransactionActions. On a zero response code whose product id JsonUtil knows,
 * it opens ProductSaleActivity with the product and token and closes itself. submitSearchToken
 * validates the field, shows a progress dialog and starts the worker, which writes its results
 * into one-element arrays and then dismisses the dialog. The dismiss listener reads those arrays
 * and shows a toast when an error title was recorded. tokenActions is built in onCreate from the
 * inherited preferences and must exist before the search button can be used.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.TokenTransactionDto;
import net.brasalia.emidapos.mvp.token.TokenTransactionActions;
import net.brasalia.emidapos.mvp.token.TokenTransactionImplementation;

/**
 * Uses preferences and context from InspectActivity without declaring them here.
 */
public class QuickTokenTopupActivity extends InspectActivity {

    private EditText inputTokenNumber;
    private Button buttonSearchToken;
    private TokenTransactionActions tokenActions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_topup);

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
        setTitle(getString(R.string.fastToken));

        buttonSearchToken = findViewById(R.id.buttonSearchToken);
        buttonSearchToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearchToken();
            }
        });
        // Built before the button can be clicked, because submitSearchToken calls it from the
        // worker thread.
        tokenActions = new TokenTransactionImplementation(preferences);

        inputTokenNumber = findViewById(R.id.inputTokenNumber);
        actionTextChangedValidation(inputTokenNumber);
    }

    private void actionTextChangedValidation(EditText target) {
        // The length filter caps the token at five characters. setFilters replaces every filter
        // the field already had, so a filter set in the layout would be dropped.
        InputFilter filter = new InputFilter.LengthFilter(5);
        target.setFilters(new InputFilter[]{filter});
    }

    public void submitSearchToken() {
        if (isValidForm()) {
            final Dialog progress = Util.buildProgress(context);

            // An anonymous class may only capture effectively final locals, so the worker reports
            // back through one-element arrays that the dismiss listener reads later.
            final TokenTransactionDto[] tokenResponse = new TokenTransactionDto[1];
            final String[] alertTitle = {""};
            final String[] alertMessage = {""};

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from the lookup, network failures included, falls to the
                        // catch below instead of ending the thread silently.
                        tokenResponse[0] = tokenActions.getTokenInformation(inputTokenNumber.getText().toString());
                        if (tokenResponse[0] != null) {
                            // Only response code 0 counts as found. Its product id must also match
                            // a product from JsonUtil; otherwise an unsupported-product error with
                            // that id in brackets is recorded.
                            if (tokenResponse[0].getResponseCode() == 0) {
                                Intent intent = new Intent(getApplicationContext(), ProductSaleActivity.class);
                                ProductDto item = JsonUtil.getInstance().getProductById(tokenResponse[0].getProductId());

                                if (item != null) {
                                    intent.putExtra("PRODUCT_OBJECT", item);
                                    intent.putExtra("TOKEN_OBJECT", tokenResponse[0]);

                                    startActivity(intent);
                                    // Finishing removes token entry from the back stack, so
                                    // backing out of the sale does not return here.
                                    finish();
                                } else {
                                    alertTitle[0] = getString(R.string.labelError) + ".";
                                    alertMessage[0] = getString(R.string.errProductNotSupport) + " [" + tokenResponse[0].getProductId() + "]";
                                }
                            } else {
                                alertTitle[0] = getString(R.string.labelError) + ".";

                                // When the stored language setting equals Español, ignoring case,
                                // a fixed Spanish text replaces the server's response message.
                                if(preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "").equalsIgnoreCase("Español")) {
                                    alertMessage[0] = "Token no encontrado o no está disponible";
                                } else {
                                    alertMessage[0] = tokenResponse[0].getResponseMessage();
                                }
                            }
                        } else {
                            alertTitle[0] = getString(R.string.labelError);
                            alertMessage[0] = "Error No Data";

                        }
                    } catch (Exception e) {
                        alertTitle[0] = context.getString(R.string.labelInformation);
                        String msg = e.getMessage();
                        // Messages that mention a failed connection or an http address are
                        // replaced by the generic connection-error label. Any other message,
                        // possibly null, is passed through unchanged.
                        if (msg != null && (msg.contains("failed to connect") || msg.contains("http:"))) {
                            msg = context.getString(R.string.labelConnectionError);
                        }
                        alertMessage[0] = msg;
                    }
                    // Dismissing on every path is what fires the listener below. On success no
                    // title was set, so no toast appears.
                    progress.dismiss();
                }
            });
            thread.start();

            progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A non-empty title marks an error, but the toast shows only the message.
                    if (!alertTitle[0].isEmpty()) {
                        Toast.makeText(getApplicationContext(), alertMessage[0], Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private boolean isValidForm() {
        // Only an empty field is rejected. The length filter already keeps the input to five
        // characters.
        if (inputTokenNumber.getText().toString().length() == 0) {
            inputTokenNumber.setError(getString(R.string.invalidNumber));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        // Search is hidden and settings shown before super.buildMenu runs on the same menu.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.option_settings).setVisible(true);

        super.buildMenu(menu);
        return true;
    }

}
