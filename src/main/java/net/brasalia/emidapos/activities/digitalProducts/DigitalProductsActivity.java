/*
 * Runs one digital-product sale screen, starting from the ProductDto passed in the launching
 * intent. The screen shows either the product's fixed price or its allowed range, and collects the
 * amount, account number and confirmation, an extra ID and a clerk. An optional QR scan can fill
 * in the account fields. Pressing confirm calls proceedBuy, which either fetches a tax breakdown
 * on a worker thread and shows a second confirm panel, or goes straight to
 * proceedSellDigitalProduct, which checks the fields and hands the filled Sales object to
 * actions.sellDigitalProduct. The result comes back through showInvoice or showErr, and the flags
 * isConfirmed and isQRCode decide which branch each step takes.
 */
package net.brasalia.emidapos.activities.digitalProducts;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.BrasaliaPrintableActivity;
import net.brasalia.emidapos.activities.QRCodeActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.ProductInformationTAX;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.sales.ProductSale;
import net.brasalia.emidapos.mvp.sales.ProductSaleImpl;
import net.brasalia.emidapos.mvp.sales.Sales;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for two presenters: ProductSale calls back into showInvoice and showErr, and
 * Favorites calls into the favorite-list callbacks.
 */
public class DigitalProductsActivity extends BrasaliaPrintableActivity implements
        ProductSale.View,
        Favorites.View,
        CommonHandler {

    /**
     * phonenumber and phonenumberConfirm must match, ignoring case, before a sale is sent;
     * inputAppleId is sent as clientPin in the non-QR account string.
     */
    private EditText amount, phonenumber, phonenumberConfirm, inputAppleId, clerkId;
    /**
     * These fields only display the tax breakdown, filled in from the tax lookup response.
     */
    private EditText lbl_productAmount, lbl_mainAmountTaxValue, lbl_fixedFeeValue, lbl_fixedFeeTaxValue, lbl_totalValue;
    private Button confirmBtn;
    private Button buttonConfirm_tax;
    private Button btnCancelTaxSale;
    private ProductSale.Actions actions;
    private Favorites.Actions presenter;
    private ProductDto product;
    /**
     * isQRCode becomes true only after a QR payload parses fully, and openQRCodeScanner clears it
     * before each scan.
     */
    private boolean isFavorite, isQRCode, isTokenTopup;
    private ImageView product_img_favorite;
    private String productDescription;
    /**
     * isFixAmount is true when the product carries a nonzero price; the amount field is then
     * locked and the range check is skipped.
     */
    private boolean isFixAmount;
    private double productAmount;
    private TextView txtproductresponse;
    private Button btnScanQRcode;
    /**
     * qrCodePhone holds the unmasked phone from the QR code, while the text fields may show a
     * masked copy.
     */
    private String qrCodePhone, qrCodeCCode;
    /**
     * Created once in buildComponents, then filled step by step: the tax flag and data come from
     * buildTaxInformation, and the sale fields come from proceedSellDigitalProduct.
     */
    private Sales sales;

    private LinearLayout displayProductBuy;
    private LinearLayout displayProductConfirm;
    /**
     * Written by the tax worker thread and read by the progress dialog's dismiss listener.
     */
    private JSONObject productInformationTax = new JSONObject();
    /**
     * Picks the branch in proceedBuy: false runs the tax lookup, true validates and sells.
     */
    private Boolean isConfirmed = false;
    /**
     * Set to 1 at start and to 2 once the tax confirm panel is shown.
     */
    private Integer step;

    /**
     * The request code that onActivityResult matches to pick up the scanner result.
     */
    private static final int REQUEST_SCANNER = 1;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Holds only the camera permission and is passed as is to requestPermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.CAMERA};

    private int productId;

    private FloatingActionButton fab_ext_description;

    /**
     * Taken from the product: 2 hides ftop_id4 and the QR button, and 3 shows ftop_id4 and allows
     * the easy-amount bar.
     */
    private int transType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // buildComponents must run first, because the later builders read product, productAmount,
        // transType, confirmBtn, clerkId and btnScanQRcode, which it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_products);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
        setEasyAmountComponent();
    }

    @Override
    public void buildComponents() {
        presenter = new FavoritesImpl(getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE), this);
        // preferences and context are fields inherited from BrasaliaPrintableActivity.
        actions = new ProductSaleImpl(preferences, this, this);
        // The intent must carry PRODUCT_OBJECT, since the next line dereferences product straight
        // away.
        product = (ProductDto) getIntent().getSerializableExtra("PRODUCT_OBJECT");

        transType = product.getTransTypeId();

        LinearLayout ftop_id4 = (LinearLayout) findViewById(R.id.ftop_id4);

        switch (transType) {
            case 2:
                ftop_id4.setVisibility(View.GONE);
                break;
            case 3:
                ftop_id4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        amount = (EditText) findViewById(R.id.inputProductAmount);
        phonenumber = (EditText) findViewById(R.id.inputProductPhoneNumber);
        phonenumberConfirm = (EditText) findViewById(R.id.inputProductPhoneNumberConfirm);
        inputAppleId = (EditText) findViewById(R.id.inputAppleId);
        clerkId = (EditText) findViewById(R.id.inputProductClerk);
        fab_ext_description = (FloatingActionButton) findViewById(R.id.fab_ext_description);

        lbl_productAmount = (EditText) findViewById(R.id.lbl_productAmount);
        lbl_mainAmountTaxValue = (EditText) findViewById(R.id.lbl_mainAmountTaxValue);
        lbl_fixedFeeValue = (EditText) findViewById(R.id.lbl_fixedFeeValue);
        lbl_fixedFeeTaxValue = (EditText) findViewById(R.id.lbl_fixedFeeTaxValue);
        lbl_totalValue = (EditText) findViewById(R.id.lbl_totalValue);

        displayProductBuy = (LinearLayout) findViewById(R.id.displayProductBuy);
        displayProductConfirm = (LinearLayout) findViewById(R.id.displayProductConfirm);
        displayProductConfirm.setVisibility(View.GONE);

        confirmBtn = (Button) findViewById(R.id.buttonConfirm);
        buttonConfirm_tax = (Button) findViewById(R.id.buttonConfirm_tax);
        btnCancelTaxSale = (Button) findViewById(R.id.btnCancelTaxSale);
        productDescription = product.getDescription();
        productAmount = product.getAmount();
        isFavorite = isFavoriteProduct(product);
        productId = product.getId();
        isQRCode = false;
        isTokenTopup = false;

        btnScanQRcode = (Button) findViewById(R.id.btn_scan_qrcode);
        // QR scanning is offered only when the remote flag is on and transType is not 2; in that
        // case the camera permission is asked for at once.
        if (RemoteConfig.getInstance().isEnabled("USE_QR_CODE") && transType != 2) {
            verifyStoragePermissions(DigitalProductsActivity.this);
        } else {
            btnScanQRcode.setVisibility(View.GONE);
        }

        // A nonzero price fixes the amount, so a price of 7.5 shows as "7.50" in a disabled field.
        if (productAmount != 0) {
            amount.setText(new BigDecimal(product.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            amount.setEnabled(false);
            isFixAmount = true;
        } else {
            isFixAmount = false;
            amount.setEnabled(true);
            // The watcher only flags the field. For min 5 and max 100, typing "150" sets the
            // error, but nothing blocks the sale until isValidAmount runs again on submit.
            amount.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable textRegCode) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // An empty field is skipped, so clearing the amount does not flag it.
                        if (amount.getText().toString().length() > 0) {
                            double amountValue = Double.parseDouble(amount.getText().toString());
                            if (amountValue < product.getAmountMin() || amountValue > product.getAmountMax()) {
                                amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                    }
                }
            });
        }

        if (productAmount > 0) {
            phonenumber.requestFocus();
        }
        step = 1;
        sales = new Sales();
    }

    /**
     * Clears the previous QR state before launching, so a cancelled scan leaves the sale on the
     * typed account path.
     */
    public void openQRCodeScanner() {
        isQRCode = false;
        qrCodePhone = null;
        qrCodeCCode = null;
        Intent intent = new Intent(this, QRCodeActivity.class);
        startActivityForResult(intent, REQUEST_SCANNER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is read; a cancelled one leaves the cleared QR state.
        if (requestCode == REQUEST_SCANNER && resultCode == Activity.RESULT_OK) {
            processQRCodeData(data.getStringExtra("QRCODE_CONTENT"));
        }
    }

    /**
     * JSON with CCODE, PHONE (or TEL when PHONE is empty) and an optional AMOUNT, as on the other
     * sale screens. Both account fields show the phone, masked unless USE_CWC_BEHAVIOR; the sale
     * sends the scanned phone. A missing CCODE or TEL resets the QR state.
     */
    private void processQRCodeData(String qrContent) {
        try {
            JSONObject qr = new JSONObject(qrContent);
            // getString throws when CCODE is missing, and the catch then resets all QR state.
            qrCodeCCode = qr.getString("CCODE");
            qrCodePhone = qr.optString("PHONE", "");
            if (qrCodePhone.isEmpty()) {
                // PHONE set to "" or left out falls back to TEL. For {"CCODE":"x","TEL":"123"},
                // qrCodePhone becomes "123", and a missing TEL throws into the catch.
                qrCodePhone = qr.getString("TEL");
            }
            // Set only after both required keys have been read, so a half-parsed code never marks
            // the sale as QR.
            isQRCode = true;
            String shown = RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR") ? qrCodePhone : Util.hidePhone(qrCodePhone, 2);
            phonenumber.setText(shown);
            phonenumberConfirm.setText(shown);
            String amountStr = qr.optString("AMOUNT");
            // A scanned AMOUNT fills the field only for variable-amount products and never
            // overwrites a fixed price.
            if (productAmount == 0 && !amountStr.isEmpty()) {
                amount.setText(amountStr);
            }
            // Moves focus to the clerk ID, the next field still to fill.
            clerkId.requestFocus();
        } catch (JSONException e) {
            isQRCode = false;
            qrCodeCCode = null;
            qrCodePhone = null;
        }
    }

    /**
     * Two passes: the first press runs the tax step, which either shows the confirm panel or sets
     * isConfirmed and calls back in. isConfirmed then stays true until cancel is pressed, so later
     * confirm presses skip the lookup.
     */
    private void proceedBuy() {
        if (isConfirmed) proceedSellDigitalProduct();
        else buildTaxInformation();
    }

    private void buildTaxInformation() {
        // With tax sales off, it marks the sale as non-tax and recurses straight into the sell
        // branch.
        if (!RemoteConfig.getInstance().isEnabled("USE_TAX_SALE")) {
            isConfirmed = true;
            sales.setTaxSale(false);
            proceedBuy();
            return;
        }
        // Dismissing this dialog is the worker's only signal back to the UI thread.
        final Dialog progress = Util.buildProgress(context);
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                String millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                String posId = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                // An empty or non-numeric amount makes parseDouble throw, which leaves
                // productInformationTax empty. The dismiss listener then finds no "0" code and
                // falls through to a plain sale, where validation reports the amount.
                try {
                    // On an exception this field is reset to an empty JSONObject.
                    productInformationTax = ProductInformationTAX.getProductInformationTAX(Double.parseDouble(amount.getText().toString()), clerkId.getText().toString().trim(), language, product.getId(), millenniumNo, posId);
                } catch (Exception ex) {
                    productInformationTax = new JSONObject();
                    ex.printStackTrace();
                } finally {
                    // The finally block makes sure the dismiss listener fires on both success and
                    // failure.
                    progress.dismiss();
                }
            }
        });
        t1.start();

        // Runs on the UI thread once the worker dismisses the dialog, and branches on the stored
        // response.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    // optString returns "" for a missing code, so only an explicit "0" shows the
                    // breakdown.
                    if (productInformationTax.optString("response_code").equalsIgnoreCase("0")) {
                        JSONObject productTax = productInformationTax.getJSONObject("response_message");
                        // A missing numeric field throws into the catch below, which leaves the
                        // panels and sales unchanged.
                        lbl_productAmount.setText("" + productTax.getDouble("productAmount"));
                        lbl_mainAmountTaxValue.setText("" + productTax.getDouble("mainAmountTaxValue"));
                        lbl_fixedFeeValue.setText("" + productTax.getDouble("fixedFeeValue"));
                        lbl_fixedFeeTaxValue.setText("" + productTax.getDouble("fixedFeeTaxValue"));
                        lbl_totalValue.setText("" + productTax.getDouble("totalValue"));

                        // Swaps to the confirm panel; buttonConfirm_tax then finishes the sale and
                        // btnCancelTaxSale swaps back.
                        displayProductBuy.setVisibility(View.GONE);
                        displayProductConfirm.setVisibility(View.VISIBLE);
                        step = 2;

                        sales.setTaxSale(true);
                        sales.setTaxSaleInformation(productTax);
                    } else {
                        isConfirmed = true;
                        sales.setTaxSale(false);
                        proceedBuy();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void proceedSellDigitalProduct() {
        StringBuilder errMsg = new StringBuilder();
        // The single & evaluates every check, so each empty field gets its error marked in one
        // pass instead of stopping at the first failure.
        if (isValidComponent(amount, getString(R.string.msglabelTopupAmountRequired)) &
                isValidComponent(phonenumber, getString(R.string.msgReceptorIsRequired)) &
                isValidComponent(inputAppleId, getString(R.string.msg_empty_apple_id)) &
                isValidComponent(clerkId, getString(R.string.msglabelTopupClerkRequired)) &
                isValidAmount(isFixAmount, amount.getText().toString(), errMsg, amount)) {
            // With a QR scan, both fields hold the same shown text and always match here.
            if (phonenumber.getText().toString().equalsIgnoreCase(phonenumberConfirm.getText().toString())) {
                sales.setSaleAmount(amount.getText().toString());
                // The QR path sends "QRCODE" plus the unmasked phone and ignores the typed fields,
                // although inputAppleId must still be non-empty to pass validation.
                if (isQRCode) {
                    sales.setPhoneNumber("QRCODE" + qrCodePhone);
                    sales.setPhoneNumberConfirm("QRCODE" + qrCodePhone);
                } else {
                    String accountParams = buildAccountParams(inputAppleId.getText().toString(), phonenumber.getText().toString());
                    sales.setPhoneNumber(accountParams);
                    sales.setPhoneNumberConfirm(accountParams);
                }
                sales.setClerkId(clerkId.getText().toString());
                sales.setFixAmount(isFixAmount);
                sales.setAmountMin(product.getAmountMin());
                sales.setAmountMax(product.getAmountMax());
                sales.setId(product.getId());
                sales.setDescription(product.getDescription());
                // errMsg is still empty at this point, because isValidAmount only appends to it on
                // failure.
                actions.sellDigitalProduct(sales, errMsg);
            } else {
                // A mismatch only marks the confirm field, and nothing is sent.
                phonenumberConfirm.setError(getString(R.string.msglabelAccountsshouldMatch));
            }
        }
    }

    /**
     * Serializes a two-key map with Gson and URL-encodes it as ASCII, so braces, quotes, colons
     * and commas come out as %7B, %22, %3A and %2C. Key order follows HashMap iteration. If
     * encoding fails, it returns the plain accountId after showing an error.
     */
    private String buildAccountParams(String clientPin, String accountId) {
        String result = accountId;
        try {
            Map<String, String> accountParams = new HashMap<>();
            accountParams.put("clientPin", clientPin);
            accountParams.put("accountId", accountId);
            result = URLEncoder.encode(new Gson().toJson(accountParams), "ASCII");
        } catch (UnsupportedEncodingException e) {
            showErr(new StringBuilder("unexpected Json Error"));
        }
        return result;
    }

    @Override
    public void buildActions() {

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolBar);
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String labelRange = "";

        // For min 5 and max 50, the label reads "$5.00 - $50.00". If Util.productRangeIsOK rejects
        // the range, it shows "$0.00 - $0.00" and zeroes the product's limits, after which
        // isValidAmount accepts only 0.
        if (productAmount == 0) {
            if (Util.productRangeIsOK(product.getAmountMin(), product.getAmountMax())) {
                labelRange = "$" + new BigDecimal(product.getAmountMin()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                            + " - " + "$" + new BigDecimal(product.getAmountMax()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                labelRange = "$" + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                        + " - " + "$" + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                product.setAmountMin(0.0);
                product.setAmountMax(0.0);
            }
        } else {
                // A fixed price shows as a single value, for example "$10.00".
                labelRange = "$" + new BigDecimal(product.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }

        setTitle(labelRange);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView act_top_mt1 = (TextView) findViewById(R.id.act_top_mt1);
        TextView act_top_mt2 = (TextView) findViewById(R.id.act_top_mt2);
        act_top_mt1.setText(productDescription);
        act_top_mt2.setText(labelRange);

        product_img_favorite = (ImageView) findViewById(R.id.product_img_favorite);
        if (isFavorite) product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        else product_img_favorite.setImageResource(R.drawable.ic_heart_outline);

        product_img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the icon, the stored favorite through the presenter, and the
                // local flag together.
                if (isFavorite) {
                    product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
                    presenter.unFavoriteProduct(product);
                    isFavorite = false;
                } else {
                    product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
                    presenter.setFavoriteProduct(product);
                    isFavorite = true;
                }
            }
        });

        buildExtendedDescriptionFeature();

        btnScanQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQRCodeScanner();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedBuy();
            }
        });

        buttonConfirm_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the tax panel sets the flag first, so proceedBuy goes to validation
                // and the sale.
                isConfirmed = true;
                proceedBuy();
            }
        });

        // Cancel swaps the panels back and clears isConfirmed, so the next confirm repeats
        // the tax lookup.
        btnCancelTaxSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting isConfirmed sends the next confirm press back through the tax lookup.
                isConfirmed = false;
                displayProductBuy.setVisibility(View.VISIBLE);
                displayProductConfirm.setVisibility(View.GONE);
            }
        });
    }

    private void buildExtendedDescriptionFeature() {
        // The button is hidden when the extended description is null or shorter than 5 characters;
        // the click listener is attached either way.
        if (product.getExtendedDescription() == null) {
            fab_ext_description.setVisibility(View.GONE);
        } else if (product.getExtendedDescription().length() < 5) {
            fab_ext_description.setVisibility(View.GONE);
        }
        fab_ext_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.buildInformationDialogNotTitle(context, product.getExtendedDescription());
            }
        });
    }

    @Override
    public void showInvoice(String invoice, boolean isOk) {
        if (isOk) {
            // On success, the sale screen is replaced by the invoice layout, so the fields bound
            // earlier no longer point at visible views.
            setContentView(R.layout.view_invoice_product);
            Button btn_product_invoice = (Button) findViewById(R.id.btn_product_invoice);
            Button btnPrintInvoice = (Button) findViewById(R.id.btn_print_invoice);
            txtproductresponse = (TextView) findViewById(R.id.txtproductresponse);
            if (txtproductresponse != null && invoice != null && !invoice.isEmpty()) {
                // Renaming img tags makes Html.fromHtml treat them as unknown tags, so no images
                // are drawn.
                invoice = invoice.replaceAll("<img ", "<imgHide ");
                txtproductresponse.setText(Html.fromHtml(invoice));
            }

            buildActions();
            // finalInvoice captures the rewritten HTML, so the printed receipt also has its img
            // tags renamed.
            String finalInvoice = invoice;
            // With insta-print on, the buttons are hidden, a notice is shown and printing starts
            // at once; otherwise the operator picks either finishing or printing.
            if (RemoteConfig.getInstance().isEnabled("USE_INSTA_PRINT")) {
                btn_product_invoice.setVisibility(View.GONE);
                btnPrintInvoice.setVisibility(View.GONE);
                txtproductresponse.setText(Html.fromHtml("<center>" + getString(R.string.lbl_tx_ok_view_invoice) + "</center>"));
                onPrintAction(invoice);
            } else {
                btn_product_invoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterOkTransaction();
                    }
                });

                btnPrintInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrintAction(finalInvoice);
                    }
                });
            }
        } else {
            // On failure, the invoice text itself is the error message in upper case, and a null
            // invoice means a connection error.
            if (invoice != null) Util.onBuildErrorMessage(invoice.toUpperCase(), context, this);
            else
                Util.onBuildErrorMessage(getString(R.string.labelConnectionError).toUpperCase(), context, this);
        }
    }

    /**
     * The receipt is committed to preferences synchronously, before printing starts.
     */
    private void onPrintAction(String printableReceipt) {
        SharedPreferences preferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("BLUETOOTH_HTML_RECEIPT", printableReceipt);
        editor.commit();
        // Printing starts only after commit returns, so the receipt saved just before it is
        // already stored.
        printLastReceipt();
    }

    @Override
    public void showErr(StringBuilder errMsg) {
        Util.buildInformationDialogError(this, errMsg.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from R.menu.main with search hidden, and the base class then adds
        // its own items.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        myActionMenuItem.setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void showFavoriteProducts(List<ProductDto> products) {
        // Stub
    }

    private boolean isValidAmount(boolean isAmountFixed, String amount, StringBuilder msgerr, EditText amountV) {
        // Only variable amounts are checked, and an empty string passes here because
        // isValidComponent already reports it. For min 5 and max 100, "4.99" fails, "100" passes
        // since both bounds are inclusive, and "abc" fails through the catch.
        if (isAmountFixed == false && amount.length() > 0) {
            try {
                if (Double.parseDouble(amount) < product.getAmountMin() | Double.parseDouble(amount) > product.getAmountMax()) {
                    amountV.setError(getString(R.string.msglabelTopupInvalidAmount));
                    msgerr.append(getString(R.string.msglabelTopupInvalidAmount));
                    return false;
                }
            } catch (NumberFormatException nfe) {
                amountV.setError(getString(R.string.msglabelTopupInvalidAmount));
                msgerr.append(getString(R.string.msglabelTopupInvalidAmount));
                return false;
            }
        }
        return true;
    }

    /**
     * Only asks for the camera permission when it is missing; the grant result is not handled in
     * this class.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_CAMERA);
        }
    }

    @Override
    public void refreshFavoriteProducts(List<ProductDto> list) {
        // STUB
    }

    private void setEasyAmountComponent() {
        SharedPreferences preferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        // The easy-amount bar appears only when the preference is on, the product has a variable
        // amount and transType is 3. Each button shows a stored float, so 20 displays as "20.0",
        // and an unset one shows "0.0".
        if (preferences.getBoolean("USE_EASY_AMOUNT", false) && productAmount == 0 && transType == 3) {
            Button btnEasyAmount1 = (Button) findViewById(R.id.buttonEasyAmount1);
            Button btnEasyAmount2 = (Button) findViewById(R.id.buttonEasyAmount2);
            Button btnEasyAmount3 = (Button) findViewById(R.id.buttonEasyAmount3);
            Button btnEasyAmount4 = (Button) findViewById(R.id.buttonEasyAmount4);
            btnEasyAmount1.setText(String.valueOf(preferences.getFloat("EASY_AMOUNT_1", 0)));
            btnEasyAmount2.setText(String.valueOf(preferences.getFloat("EASY_AMOUNT_2", 0)));
            btnEasyAmount3.setText(String.valueOf(preferences.getFloat("EASY_AMOUNT_3", 0)));
            btnEasyAmount4.setText(String.valueOf(preferences.getFloat("EASY_AMOUNT_4", 0)));
        } else {
            findViewById(R.id.easyAmountsBar).setVisibility(View.GONE);
        }
    }

    @Override
    public void buildFlavorPreferences() {
        // For the "facey" app code, both confirm buttons get the confirm-and-print label and the
        // clerk ID field becomes a numeric password field.
        if (getString(R.string.code_app).equalsIgnoreCase("facey")) {
            confirmBtn.setText(getString(R.string.btn_confirm_print));
            buttonConfirm_tax.setText(getString(R.string.btn_confirm_print));

            clerkId.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

}
