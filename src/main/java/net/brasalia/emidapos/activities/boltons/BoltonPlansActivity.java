/*
 * Collects and checks the account and clerk fields, then fetches the account's plans on a worker
 * thread while a progress dialog shows. When the dialog is dismissed, its listener reads the
 * shared response and either opens the plan screen or shows an error. The favorite heart and the
 * optional QR scanner only change local state and the form fields.
 */
package net.brasalia.emidapos.activities.boltons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.activities.QRCodeActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.SaleHelper;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of a bolt-on sale: asks for the account (twice) and the clerk, gets the account's
 * plans (bolton, GET_BOLTON_PLANS) and opens SaleBoltonPlanActivity with the product, the plans
 * as the server sent them (RESPONSE, still URL-encoded) and the account (ACCOUNT_ID).
 */
public class BoltonPlansActivity extends InspectActivity implements Favorites.View {

    /**
     * Request code that onActivityResult matches to know the result comes from QRCodeActivity.
     */
    private static final int REQUEST_SCANNER = 1;

    private ProductDto product;
    private EditText account;
    private EditText accountConfirm;
    private EditText clerkId;
    /**
     * Mirrors the heart icon; it is set from the stored favorites once and then flipped on each
     * tap without reading them again.
     */
    private boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boltons_getplans);
        // The PRODUCT_OBJECT extra supplies the description, the favorite state and the product id
        // sent with the request.
        product = (ProductDto) getIntent().getSerializableExtra("PRODUCT_OBJECT");

        Toolbar toolbar = findViewById(R.id.toolBarboltons);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.titleProductBolton)).setText(product.getDescription());
        ((TextView) findViewById(R.id.act_top_amount_boltons)).setText("-");

        // The presenter stores favorite changes; this screen is its view, but it shows no list.
        Favorites.Actions presenter = new FavoritesImpl(preferences, this);
        ImageView favorite = findViewById(R.id.product_img_favorite_boltons);
        isFavorite = isFavoriteProduct(product);
        favorite.setImageResource(isFavorite ? R.drawable.ic_favorite_heart : R.drawable.ic_heart_outline);
        favorite.setOnClickListener(v -> {
            if (isFavorite) presenter.unFavoriteProduct(product);
            else presenter.setFavoriteProduct(product);
            // Flipped after the presenter call so the next tap does the opposite action and the
            // icon matches.
            isFavorite = !isFavorite;
            favorite.setImageResource(isFavorite ? R.drawable.ic_favorite_heart : R.drawable.ic_heart_outline);
        });

        account = findViewById(R.id.inputAccountForBolton);
        accountConfirm = findViewById(R.id.inputAccountForBoltonConfirm);
        clerkId = findViewById(R.id.inputBoltonsClerk);
        // As on the plan screen: with CWC behaviour the clerk is the stored admin password.
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            // The prefilled clerk counts as filled, so the clerk check in getPlans passes without
            // typing.
            clerkId.setText(preferences.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", ""));
            findViewById(R.id.ftop_id5).setVisibility(View.GONE);
        }
        View scan = findViewById(R.id.btn_scan_qrcode_boltons);
        if (RemoteConfig.getInstance().isEnabled("USE_QR_CODE")) {
            // The scanned text comes back in onActivityResult under REQUEST_SCANNER.
            scan.setOnClickListener(v -> startActivityForResult(new Intent(this, QRCodeActivity.class), REQUEST_SCANNER));
        } else {
            scan.setVisibility(View.GONE);
        }
        findViewById(R.id.buttonGetBoltonsplans).setOnClickListener(v -> getPlans());
    }

    private void getPlans() {
        // Single & so that every empty field shows its own error.
        if (isValidComponent(account, getString(R.string.msglabelTopupAccountRequired))
                & isValidComponent(accountConfirm, getString(R.string.msglabelTopupAccountRequired))
                & isValidComponent(clerkId, getString(R.string.msglabelTopupClerkRequired))) {
            // Both values are trimmed before comparing, so "123 " and "123" count as a match.
            String accountId = account.getText().toString().trim();
            if (!accountId.equals(accountConfirm.getText().toString().trim())) {
                accountConfirm.setError(getString(R.string.msglabelAccountsshouldMatch));
                return;
            }
            // A one-slot array lets the worker thread store the response where the dismiss
            // listener can read it.
            final JSONObject[] response = {null};
            Dialog progress = Util.buildProgress(context);
            new Thread(() -> {
                try {
                    // KEY_RETRIES falls back to 14 when it was never stored.
                    response[0] = SaleHelper.executeBoltons(context, preferences.edit(),
                            preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""),
                            preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""),
                            preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""),
                            product.getId(), 0, accountId, clerkId.getText().toString().trim(), 31,
                            preferences.getInt("KEY_RETRIES", 14), "GET_BOLTON_PLANS", "", null);
                } catch (Exception e) {
                    // On failure the slot stays null, which the dismiss listener turns into the
                    // connection-error message.
                    e.printStackTrace();
                } finally {
                    // Dismissing in finally means the listener runs on success and failure alike.
                    progress.dismiss();
                }
            }).start();
            progress.setOnDismissListener(dialog -> {
                String code = response[0] == null ? "" : response[0].optString("code");
                // Only "0" or "00" counts as success; a code such as "05" takes the error branch
                // and shows the server's message.
                if (code.equals("0") || code.equals("00")) {
                    Intent intent = new Intent(this, SaleBoltonPlanActivity.class);
                    intent.putExtra("PRODUCT_OBJECT", product);
                    // The plan list is passed on exactly as received; the next screen decodes it.
                    intent.putExtra("RESPONSE", response[0].optString("message"));
                    intent.putExtra("ACCOUNT_ID", accountId);
                    startActivity(intent);
                } else {
                    String message = response[0] == null ? "" : response[0].optString("message");
                    // An empty or missing message, including a null response, shows the generic
                    // connection error instead.
                    Util.buildInformationDialogErrorNoAction(this, message.isEmpty() ? getString(R.string.labelConnectionError) : message);
                }
            });
        }
    }

    /**
     * A scanned code fills both account fields with its PHONE (or TEL).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCANNER && resultCode == Activity.RESULT_OK) {
            try {
                // The scanned text must be a JSON object; plain text throws JSONException and
                // marks the account field invalid.
                JSONObject qr = new JSONObject(data.getStringExtra("QRCODE_CONTENT"));
                String phone = qr.optString("PHONE", "");
                // TEL is read with getString, so a code with neither key also ends in the
                // invalid-code error; for example {"TEL":"5551234"} fills both fields with
                // 5551234.
                if (phone.isEmpty()) {
                    phone = qr.getString("TEL");
                }
                account.setText(phone);
                accountConfirm.setText(phone);
                // Both account fields are filled by now, so focus moves to the clerk field.
                clerkId.requestFocus();
            } catch (JSONException e) {
                account.setError(getString(R.string.invalidQRCode));
            }
        }
    }

    /**
     * Left empty because this screen has no favorites list to refresh or show.
     */
    @Override
    public void refreshFavoriteProducts(List<ProductDto> products) {
    }

    @Override
    public void showFavoriteProducts(List<ProductDto> products) {
    }
}
