/*
 * Lists, in a grid, the payment processors cached in shared preferences whose platform code is
 * DCASH. buildComponents calls getPayments, which parses the JSON stored under
 * KEY_PAYMENT_PROCESSORS. It builds one PaymentProcessor per array entry, filters them, and hands
 * the list to a PaymentAdapter. Nothing is fetched here, so if nothing is cached the grid is
 * empty.
 */
package net.brasalia.emidapos.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.PaymentAdapter;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.PaymentProcessor;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletActivity extends InspectActivity implements CommonHandler {
    private GridView gridView;
    private PaymentAdapter paymentAdapter;
    private List<PaymentProcessor> paymentsList;

    private List<ItemSimple> itemSimples = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        // context must be set before getPayments, which passes it to the adapter.
        context = this;
        setTitle(getString(R.string.titleWallet));
        final Toolbar toolBar = findViewById(R.id.toolBarWallet);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(view -> onBackPressed());
        getPayments();
    }

    @Override
    public void buildActions() {

    }

    @Override
    public void buildFlavorPreferences() {

    }

    public void getPayments() {
        gridView = (GridView) findViewById(R.id.rv_wallet);
        paymentsList = new ArrayList<>();
        JSONObject response;
        JSONArray paymentsArray;
        String paymentsResponseString = null;
        try {
            // A missing key returns the empty default, which skips parsing and leaves the list
            // empty.
            paymentsResponseString = preferences.getString("KEY_PAYMENT_PROCESSORS", "");
            if (paymentsResponseString != null && !paymentsResponseString.isEmpty()) {
                response = new JSONObject(paymentsResponseString);
                // optJSONArray returns null when the key is absent or not an array, so the loop is
                // skipped rather than throwing.
                paymentsArray = response.optJSONArray("PAYMENT_PROCESSORS");
                if (paymentsArray != null) {
                    for (int k = 0; k < paymentsArray.length(); k++) {
                        JSONObject resp = paymentsArray.getJSONObject(k);
                        PaymentProcessor paymentProcessor = new PaymentProcessor();
                        paymentProcessor.setId(resp.optString("id"));
                        paymentProcessor.setPlatform(resp.optString("platform"));
                        paymentProcessor.setFee(resp.optString("fee"));
                        paymentProcessor.setFeeType(resp.optString("feeType"));
                        paymentProcessor.setAmountsAllowed(resp.optString("amountAllowed"));
                        paymentProcessor.setState(resp.optString("state"));
                        paymentProcessor.setDefault(resp.optBoolean("default"));
                        paymentProcessor.setPlatformCode(resp.optString("platformCode"));
                        // Splits the comma-separated amounts into a list, e.g. "5,10,20" gives
                        // three entries. A missing amountAllowed reads as empty and gives a list
                        // with one empty entry.
                        paymentProcessor.setAmountsList(Arrays.asList(paymentProcessor.getAmountsAllowed().split(",")));

                        // Only DCASH processors are kept, matched regardless of case. A missing
                        // platformCode reads as empty and is dropped.
                        if (paymentProcessor.getPlatformCode().equalsIgnoreCase("DCASH")) {
                            paymentsList.add(paymentProcessor);
                        }
                    }
                }
            }
        } catch (Exception ex) { }

        paymentAdapter = new PaymentAdapter(context, paymentsList);
        gridView.setAdapter(paymentAdapter);
    }
}
