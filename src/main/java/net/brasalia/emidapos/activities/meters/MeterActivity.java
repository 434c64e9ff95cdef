/*
 * Runs the sale screen for a metered product: it reads a ProductDto from the launching intent,
 * checks the entered amount, phone, meter and clerk, and builds an account payload for the sale.
 * onCreate must call buildComponents first, because buildActions, buildFlavorPreferences and
 * setEasyAmountComponent read the fields and views it fills in. A confirm tap runs
 * proceedSellMeter, which fills a Sales object and calls validateCustomerInfo. That method fetches
 * customer data on a background thread, then opens ConfirmMeterActivity from the progress dialog's
 * dismiss listener. A QR scan can fill in the phone, meter and amount, and sets isQRCode so the
 * sale uses the scanned values instead of the typed ones. showInvoice swaps in the receipt layout
 * and prints the receipt, either at once or when the print button is tapped.
 */
package net.brasalia.emidapos.activities.meters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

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
import net.brasalia.emidapos.helpers.network.SaleHelper;
import net.brasalia.emidapos.model.MeterRequestModel;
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
 * Acts as the view for the sale and favorites presenters, which are created in buildComponents
 * with this activity passed in as their callback.
 */
public class MeterActivity extends BrasaliaPrintableActivity implements ProductSale.View, Favorites.View, CommonHandler {

    private LinearLayout displayProductBuy;
    private LinearLayout displayProductConfirm;
    private TextView txtproductresponse;
    /**
     * Source of the id, description, fixed amount and min/max range used for validation and for
     * the request; buildActions may reset its range to zero.
     */
    private ProductDto product;
    private EditText amount;
    private EditText phonenumber;
    private EditText meterNumber;
    private EditText clerkId;
    private int productId;
    /**
     * Zero marks a variable-amount product that the user types within min/max. Any other value is
     * shown in the field and locked.
     */
    private double productAmount;
    private String productDescription;
    private ProductSale.Actions actions;
    private boolean isFavorite;
    private ImageView product_img_favorite;
    private FloatingActionButton fab_ext_description;
    private Sales sales;
    private Integer step;
    private int transType;
    /**
     * Copied into Sales. When true, isValidAmount skips the range check.
     */
    private boolean isFixAmount;
    private Favorites.Actions presenter;
    private Button confirmBtn;
    private Button buttonConfirm_tax;
    private Button btnCancelTaxSale;

    private EditText lbl_productAmount;
    private EditText lbl_mainAmountTaxValue;
    private EditText lbl_fixedFeeValue;
    private EditText lbl_fixedFeeTaxValue;
    private EditText lbl_totalValue;
    private JSONObject productInformationTax = new JSONObject();
    /**
     * Raw scanned phone, with the NPA prefix added when that feature is on. The phone field only
     * shows a masked form of it, so the sale reads this field instead of the field text.
     */
    private String qrCodePhone;
    /**
     * True only after a scan gave a CCODE and a phone. proceedSellMeter and validateCustomerInfo
     * then read qrCodePhone and qrCodeMeter instead of the input fields.
     */
    private boolean isQRCode;
    private String qrCodeCCode;
    private boolean isTokenTopup;
    private Button btnScanQRcode;
    private String qrCodeMeter;

    /**
     * Passed only to the permission request. Permission results and activity results come back
     * through separate callbacks, so sharing the value 1 with REQUEST_SCANNER causes no clash.
     */
    private static final int REQUEST_CAMERA = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_sales);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
        setEasyAmountComponent();
    }

    /**
     * Written by the background thread in validateCustomerInfo and read in the dismiss listener
     * once that thread has closed the progress dialog.
     */
    private JSONObject customerData;

    @Override
    public void buildComponents() {
        // Favorites use their own named preferences file, separate from the preferences object
        // passed to the sale presenter.
        presenter = new FavoritesImpl(getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE), this);
        actions = new ProductSaleImpl(preferences, this, this);
        // The activity needs this extra. If it is missing, product is null and the next line
        // throws.
        product = (ProductDto) getIntent().getSerializableExtra("PRODUCT_OBJECT");
        transType = product.getTransTypeId();
        LinearLayout field4 = findViewById(R.id.ftop_id4);
        // Type 2 hides the fourth input row and type 3 shows it. Any other type keeps the layout's
        // default visibility.
        switch (this.transType) {
            case 2:
                field4.setVisibility(View.GONE);
                break;
            case 3:
                field4.setVisibility(View.VISIBLE);
                break;
        }
        amount = findViewById(R.id.inputProductAmount);
        phonenumber = findViewById(R.id.inputProductPhoneNumber);
        meterNumber = findViewById(R.id.inputProductPhoneNumberConfirm);
        clerkId = findViewById(R.id.inputProductClerk);
        fab_ext_description = findViewById(R.id.fab_ext_description);

        lbl_productAmount = findViewById(R.id.lbl_productAmount);
        lbl_mainAmountTaxValue = findViewById(R.id.lbl_mainAmountTaxValue);
        lbl_fixedFeeValue = findViewById(R.id.lbl_fixedFeeValue);
        lbl_fixedFeeTaxValue = findViewById(R.id.lbl_fixedFeeTaxValue);
        lbl_totalValue = findViewById(R.id.lbl_totalValue);

        displayProductBuy = findViewById(R.id.displayProductBuy);
        displayProductConfirm = findViewById(R.id.displayProductConfirm);

        displayProductConfirm.setVisibility(View.GONE);
        confirmBtn = findViewById(R.id.buttonConfirm);
        buttonConfirm_tax = findViewById(R.id.buttonConfirm_tax);
        btnCancelTaxSale = findViewById(R.id.btnCancelTaxSale);
        productDescription = product.getDescription();
        productAmount = product.getAmount();
        isFavorite = isFavoriteProduct(product);
        productId = product.getId();
        isQRCode = false;
        isTokenTopup = false;
        btnScanQRcode = findViewById(R.id.btn_scan_qrcode);
        // The scan button is hidden when the remote flag is off or for type 2. Otherwise camera
        // permission is requested right away, before any scan.
        if (!RemoteConfig.getInstance().isEnabled("USE_QR_CODE") || this.transType == 2) {
            btnScanQRcode.setVisibility(View.GONE);
        } else {
            verifyStoragePermissions(this);
        }

        if (productAmount != 0) {
            // new BigDecimal takes the double's exact binary value and then rounds half-up, so an
            // amount of 12.5 is shown as "12.50".
            amount.setText(new BigDecimal(product.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            amount.setEnabled(false);
            isFixAmount = true;
        } else {
            isFixAmount = false;
            amount.setEnabled(true);
            // The watcher only marks the field with an error and does not block typing. The check
            // that stops the sale is isValidAmount.
            amount.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Empty text is skipped, so clearing the field shows no error. For a range
                        // of 5 to 100, "4" is flagged, "50" is not, and "5a" is flagged by the
                        // parse-failure branch.
                        if (amount.getText().toString().length() > 0) {
                            double _amount = Double.parseDouble(amount.getText().toString());
                            if (_amount < product.getAmountMin() || _amount > product.getAmountMax()) {
                                amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                            }
                        }
                    } catch (NumberFormatException e) {
                        amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // The amount field is locked for fixed products, so focus starts on the phone.
        if (productAmount > 0) {
            phonenumber.requestFocus();
        }
        step = 1;
        sales = new Sales();
        // Runs last because it needs the phone field found above.
        setNpa();
    }

    private void setNpa() {
        if (RemoteConfig.getInstance().isEnabled("USE_NPA")) {
            String npa = RemoteConfig.getInstance().getFeatureValue("NPA_VALUE");
            phonenumber.setText(npa);
            // Keeps the NPA prefix from being edited
            phonenumber.setFilters(new InputFilter[]{
                    (source, start, end, dest, dstart, dend) -> {
                        // Any edit that starts inside the prefix returns the old text for that
                        // range, so the change is dropped. Returning null accepts edits past the
                        // prefix unchanged. With a 3-character prefix, typing at position 5 goes
                        // through, while deleting at position 1 leaves the text as it was.
                        if (dstart < npa.length()) {
                            return dest.subSequence(dstart, dend);
                        }
                        return null;
                    }
            });
            // Puts the cursor after the prefix, so typing starts at a position the filter accepts.
            phonenumber.setSelection(phonenumber.getText().length());
        }
    }

    /**
     * Both confirm buttons, the plain one and the tax one, end up here.
     */
    private void proceedBuy() {
        proceedSellMeter();
    }

    private void proceedSellMeter() {
        StringBuilder errMsg = new StringBuilder();
        // The single & does not short-circuit, so all three checks run and each empty field can
        // show its own error, rather than stopping at the first failure.
        boolean isValidForm = this.isValidComponent(amount, getString(R.string.msglabelTopupAmountRequired)) &
                this.isValidComponent(phonenumber, getString(R.string.msgReceptorIsRequired)) &
                this.isValidComponent(clerkId, getString(R.string.msglabelTopupClerkRequired));
        // For variable amounts this adds the range check. Empty text passes here and is left to
        // the required-field check above.
        isValidForm &= isValidAmount(isFixAmount, amount.getText().toString(), errMsg, amount);
        if (isValidForm) {
            sales.setSaleAmount(amount.getText().toString());
            String jsonMeter;
            // The scanned phone may carry the NPA prefix and be masked on screen, so this path
            // does not read the field text. The phone confirmation is set to the same value as the
            // phone in both branches.
            if (this.isQRCode) {
                jsonMeter = buildMeterParams(this.qrCodeMeter, this.qrCodePhone);
                sales.setPhoneNumber(this.qrCodePhone);
                sales.setPhoneNumberConfirm(this.qrCodePhone);
                sales.setJsonAccount(jsonMeter);

            } else {
                // The meter number goes into the account payload together with the typed phone.
                jsonMeter = buildMeterParams(this.meterNumber.getText().toString(), phonenumber.getText().toString());
                sales.setPhoneNumber(this.phonenumber.getText().toString());
                sales.setPhoneNumberConfirm(this.phonenumber.getText().toString());
                sales.setJsonAccount(jsonMeter);
            }
            sales.setClerkId(this.clerkId.getText().toString());
            sales.setFixAmount(this.isFixAmount);
            sales.setAmountMin(this.product.getAmountMin());
            sales.setAmountMax(this.product.getAmountMax());
            sales.setId(this.product.getId());
            sales.setDescription(this.product.getDescription());

            // The sale is only sent off when every check passed. Otherwise the field errors stay
            // on screen.
            validateCustomerInfo(sales);
        }
    }

    /**
     * Keeps the network call off the main thread. The dialog's dismissal, done by the worker's
     * finally block, hands control back to the dismiss listener.
     */
    private void validateCustomerInfo(Sales sale) {
        Dialog progress = Util.buildProgress(context);
        new Thread(() -> {
            try {
                // Sends the stored identity keys, the product id, the amount, the encoded account
                // payload, the clerk and the step name. Any missing preference is sent as an empty
                // string.
                this.customerData = SaleHelper.onStep(
                        preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""),
                        preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""),
                        preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""),
                        this.product.getId(),
                        sale.getSaleAmount(),
                        sale.getJsonAccount(),
                        sale.getClerkId(),
                        "GET_METER_CUSTOMER_DATA"
                );
            } catch (Exception e) {
                // On failure customerData is cleared, so toString in the listener throws, the
                // catch there shows the connection error, and no confirm screen opens.
                this.customerData = null;
                e.printStackTrace();
            } finally {
                progress.dismiss();
            }
        }).start();
        progress.setOnDismissListener(dialog -> {
            try {
                // Builds the confirmation model from the raw customer data string and the sale
                // fields. The meter comes from the scan when isQRCode is true, otherwise from the
                // input.
                MeterRequestModel model = new MeterRequestModel.Builder(this.product, this.customerData.toString())
                        .amount(sale.getSaleAmount())
                        .phonenumber(sale.getPhoneNumber())
                        .meterNumber(isQRCode ? qrCodeMeter : meterNumber.getText().toString())
                        .clerkId(sale.getClerkId())
                        .build();
                // If the customer data fails Util.isValidCustomerInfo, an error dialog appears and
                // the user stays on this screen to correct the input.
                if (Util.isValidCustomerInfo(model.getCustomerInfo())) {
                    Intent confirmMeterIntent = new Intent(this, ConfirmMeterActivity.class);
                    confirmMeterIntent.putExtra("PASSED_OBJECT", model);
                    startActivity(confirmMeterIntent);
                } else {
                    Util.buildInformationDialogErrorNoAction(context, getString(R.string.no_customer_inf_available));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErr(new StringBuilder().append(getString(R.string.labelConnectionError)));
            }
        });
    }

    /**
     * Builds the account payload that is sent both to the customer lookup and with the sale.
     */
    private String buildMeterParams(String meterNumber, String phoneNumber) {
        String params;
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("meterId", meterNumber);
            paramsMap.put("accountId", phoneNumber);
            paramsMap.put("OPERATIONTYPE", "47");
            // Convert to json -> encode -> encode again -> wrap in CDATA
            params = new Gson().toJson(paramsMap);
            // Gson writes the HashMap in no fixed key order, for example {"meterId":"123",...}.
            // The first encoding turns { into %7B and " into %22. The second encoding turns each %
            // into %25, so { ends up as %257B.
            params = URLEncoder.encode(params, "UTF-8");
            params = URLEncoder.encode(params, "UTF-8");
            params = String.format("<![CDATA[%s]]>", params);
        } catch (Exception e) {
            showErr(new StringBuilder("unexpected Json Error"));
            // On any failure an error dialog is shown and the plain phone number is returned in
            // place of the payload.
            params = phoneNumber;
        }
        return params;
    }

    /**
     * Reads productAmount, product, btnScanQRcode and the buttons that buildComponents set, so it
     * must run after it.
     */
    @Override
    public void buildActions() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String amountStr;
        // A variable product with min 5 and max 100 gets the title "$5.00 - $100.00". A fixed
        // product of 20 gets "$20.00".
        if (this.productAmount == 0) {
            if (Util.productRangeIsOK(product.getAmountMin(), product.getAmountMax())) {
                amountStr = "$" + new BigDecimal(product.getAmountMin()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " - $" + new BigDecimal(product.getAmountMax()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                amountStr = "$" + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " - $" + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                // Zeroing the range on the shared product also changes the watcher, isValidAmount
                // and the min/max copied into Sales. With 0 to 0, any positive amount is rejected.
                product.setAmountMin(0.0);
                product.setAmountMax(0.0);
            }
        } else {
            amountStr = ("$" + new BigDecimal(product.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
        this.setTitle(amountStr);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        TextView descriptionTxt = findViewById(R.id.act_top_mt1);
        TextView amountTxt = findViewById(R.id.act_top_mt2);
        descriptionTxt.setText(this.productDescription);
        amountTxt.setText(amountStr);
        product_img_favorite = findViewById(R.id.product_img_favorite);
        if (isFavorite) {
            product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        } else {
            product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
        }
        // Each tap flips the icon, the stored favorite and the flag together, so they stay in
        // step.
        product_img_favorite.setOnClickListener(v -> {
            if (isFavorite) {
                product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
                presenter.unFavoriteProduct(product);
                isFavorite = false;
            } else {
                product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
                presenter.setFavoriteProduct(product);
                isFavorite = true;
            }
        });
        buildExtendedDescriptionFeature();
        btnScanQRcode.setOnClickListener(v -> openQRCodeScanner());
        confirmBtn.setOnClickListener(v -> proceedBuy());
        buttonConfirm_tax.setOnClickListener(v -> proceedBuy());
        // Cancel from the tax panel brings back the purchase panel.
        btnCancelTaxSale.setOnClickListener(v -> {
            displayProductBuy.setVisibility(View.VISIBLE);
            displayProductConfirm.setVisibility(View.GONE);
        });

    }

    private void buildExtendedDescriptionFeature() {
        // A null description, or one shorter than 5 characters, hides the button. Any other
        // description keeps the layout's default visibility.
        if (product.getExtendedDescription() == null) {
            fab_ext_description.setVisibility(View.GONE);
        } else if (product.getExtendedDescription().length() < 5) {
            fab_ext_description.setVisibility(View.GONE);
        }
        // The dialog reads the description at tap time. For a null or short description the button
        // is hidden but the listener is still set.
        fab_ext_description.setOnClickListener(v -> Util.buildInformationDialogNotTitle(this.context, this.product.getExtendedDescription()));
    }

    @Override
    public void showInvoice(String messageSuccess, boolean success) {
        if (success) {
            // Renaming <img tags means Html.fromHtml no longer treats them as images, so the
            // receipt renders without pictures.
            if (messageSuccess != null && !messageSuccess.isEmpty()) {
                messageSuccess = messageSuccess.replaceAll("<img ", "<imgHide ");
                // This view is null until the invoice layout below has been set, so on the first
                // success this step does nothing.
                if (txtproductresponse != null) {
                    txtproductresponse.setText(Html.fromHtml(messageSuccess));
                }
            }
            // Replaces the whole screen with the invoice layout. The form views above stop being
            // shown, and the views below are looked up in the new layout.
            setContentView(R.layout.view_invoice_product);
            Button buttonRepProdInv = findViewById(R.id.btn_product_invoice);
            Button buttonRepPrint = findViewById(R.id.btn_print_invoice);
            txtproductresponse = findViewById(R.id.txtproductresponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // With instant print on, a centered notice takes the place of the receipt and printing
            // starts at once. Otherwise the receipt is rendered and printed when the print button
            // is tapped.
            if (RemoteConfig.getInstance().isEnabled("USE_INSTA_PRINT")) {
                buttonRepPrint.setVisibility(View.GONE);
                txtproductresponse.setText(Html.fromHtml("<center>" + getString(R.string.lbl_tx_ok_view_invoice) + "</center>"));
                txtproductresponse.setGravity(Gravity.CENTER);
                onPrintAction(messageSuccess);
            } else {
                txtproductresponse.setText(Html.fromHtml(messageSuccess));
                final String receipt = messageSuccess;
                buttonRepPrint.setOnClickListener(v -> this.onPrintAction(receipt));
            }

            buttonRepProdInv.setOnClickListener(v -> afterOkTransaction());
            saveLastReceipt(messageSuccess);
        } else {
            // A failure message is shown in upper case. A null message falls back to the
            // connection error text.
            if (messageSuccess != null) {
                Util.onBuildErrorMessage(messageSuccess.toUpperCase(), context, this);
            } else {
                Util.onBuildErrorMessage(getString(R.string.labelConnectionError).toUpperCase(), context, this);
            }
        }
    }

    /**
     * commit writes synchronously, so the receipt HTML is stored under BLUETOOTH_HTML_RECEIPT
     * before printLastReceipt is called.
     */
    private void onPrintAction(String messageSuccess) {
        SharedPreferences sharedpreferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("BLUETOOTH_HTML_RECEIPT", messageSuccess);
        editor.commit();
        this.printLastReceipt(); //Proceed to print
    }

    @Override
    public void showErr(StringBuilder errMsg) {
        Util.buildInformationDialogError(this, errMsg.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first avoids duplicate items when the menu is rebuilt. Search is hidden on this
        // screen before the superclass adds its entries.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fixed amounts and empty text pass. Otherwise text that fails to parse, or falls outside
     * min/max, fails, marks the field and adds the message to errMsg. For 5 to 100, "4.99" fails,
     * "100" passes and "abc" fails.
     */
    private boolean isValidAmount(boolean isFixAmount, String sale, StringBuilder errMsg, EditText amount) {
        boolean isOk = true;
        if (!isFixAmount) {
            if (sale.length() > 0) {
                boolean outOfRange;
                try {
                    outOfRange = Double.parseDouble(sale) < product.getAmountMin() || Double.parseDouble(sale) > product.getAmountMax();
                } catch (NumberFormatException e) {
                    outOfRange = true;
                }
                if (outOfRange) {
                    amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                    isOk = false;
                    errMsg.append(getString(R.string.msglabelTopupInvalidAmount));
                }
            }
        }
        return isOk;
    }

    // Permissions needed by the QR code scanner
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA
    };

    /**
     * Only the camera permission is asked for, and only when it has not been granted yet. A
     * granted permission leads to no prompt.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have camera permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_CAMERA
            );
        }
    }

    /**
     * The four quick-amount buttons appear only when the stored flag is on, the product has a
     * variable amount and the type is 3. Otherwise the whole bar is hidden.
     */
    private void setEasyAmountComponent() {
        SharedPreferences sharedpreferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        if (sharedpreferences.getBoolean("USE_EASY_AMOUNT", false) && this.productAmount == 0 && this.transType == 3) {
            Button easyAmount1 = findViewById(R.id.buttonEasyAmount1);
            Button easyAmount2 = findViewById(R.id.buttonEasyAmount2);
            Button easyAmount3 = findViewById(R.id.buttonEasyAmount3);
            Button easyAmount4 = findViewById(R.id.buttonEasyAmount4);
            // Labels show the raw float text, so a stored 5 reads "5.0", while tapping the button
            // writes "5.00" into the amount field.
            easyAmount1.setText(String.valueOf(sharedpreferences.getFloat("EASY_AMOUNT_1", 0)));
            easyAmount2.setText(String.valueOf(sharedpreferences.getFloat("EASY_AMOUNT_2", 0)));
            easyAmount3.setText(String.valueOf(sharedpreferences.getFloat("EASY_AMOUNT_3", 0)));
            easyAmount4.setText(String.valueOf(sharedpreferences.getFloat("EASY_AMOUNT_4", 0)));
        } else {
            LinearLayout easyAmountsBar = findViewById(R.id.easyAmountsBar);
            easyAmountsBar.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the earlier scan first, so a cancelled scan leaves the sale using the typed fields.
     */
    public void openQRCodeScanner() {
        this.isQRCode = false;
        this.qrCodeCCode = null;
        this.qrCodePhone = null;
        this.qrCodeMeter = null;
        Intent openQRCodeActivity = new Intent(this, QRCodeActivity.class);
        startActivityForResult(openQRCodeActivity, REQUEST_SCANNER);
    }

    private static final int REQUEST_SCANNER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans are processed. Cancelled or failed ones keep the state cleared by
        // openQRCodeScanner.
        if (requestCode == REQUEST_SCANNER && resultCode == Activity.RESULT_OK) {
            String qrContent = data.getStringExtra("QRCODE_CONTENT");
            this.processQRCodeData(qrContent);
        }
    }

    private void processQRCodeData(String qrContent) {
        try {
            JSONObject qr = new JSONObject(qrContent);
        /*
         * "CCODE":"CCODE String",
         * "PHONE" or "TEL":phoneNumber,
         * "METER":meterNumber,
         * "AMOUNT":amount
         */

            this.qrCodeCCode = qr.getString("CCODE");
            // CCODE must be present, or the JSONException branch below runs. PHONE is optional,
            // but when it is missing or empty, TEL becomes required. METER and AMOUNT default to
            // empty.
            this.qrCodePhone = qr.optString("PHONE", "");
            this.qrCodeMeter = qr.optString("METER", "");
            if (this.qrCodePhone == null || this.qrCodePhone.isEmpty()) {
                this.qrCodePhone = qr.getString("TEL");
            }
            String amountStr = qr.optString("AMOUNT");
            if (this.qrCodeCCode != null && this.qrCodePhone != null) {
                this.isQRCode = true;
                String phoneToShow = this.qrCodePhone;
                String meterToShow = this.qrCodeMeter;
                // Unless the CWC flag is on, the phone and meter are masked with Util.hidePhone
                // before display. With NPA on, the prefix is also added to the stored phone that
                // the sale will use.
                if (!RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
                    if (RemoteConfig.getInstance().isEnabled("USE_NPA")) {
                        String npa = RemoteConfig.getInstance().getFeatureValue("NPA_VALUE");
                        this.qrCodePhone = npa + this.qrCodePhone;
                        phoneToShow = Util.hidePhone(this.qrCodePhone, 2);
                        meterToShow = Util.hidePhone(this.qrCodeMeter, 2);
                        EditText inputProductPhone = findViewById(R.id.inputProductPhoneNumber);
                        inputProductPhone.setFilters(new InputFilter[]{});
                    } else {
                        phoneToShow = Util.hidePhone(this.qrCodePhone, 2);
                        meterToShow = Util.hidePhone(this.qrCodeMeter, 2);
                    }
                }
                EditText inputProductPhone = findViewById(R.id.inputProductPhoneNumber);
                // setText passes through input filters, and the NPA filter would keep the old
                // prefix text for any write that starts at position 0. It is removed here so the
                // scanned value can be shown.
                if (RemoteConfig.getInstance().isEnabled("USE_NPA")) {
                    inputProductPhone.setFilters(new InputFilter[]{});
                }
                inputProductPhone.setText(phoneToShow);
                EditText meteProductPhone =  findViewById(R.id.inputProductPhoneNumberConfirm);
                meteProductPhone.setText(meterToShow);
                // The phone and meter are now filled in, so focus moves to the clerk field.
                findViewById(R.id.inputProductClerk).requestFocus();
            }
            // A scanned amount only fills variable-amount products. Fixed products keep their
            // locked amount.
            if (this.productAmount == 0 && amountStr != null && !amountStr.isEmpty()) {
                EditText inputAmount = findViewById(R.id.inputProductAmount);
                inputAmount.setText(amountStr);
            }
        } catch (JSONException e1) {
            // qrCodeMeter is left as it was, but it is only read while isQRCode is true.
            this.isQRCode = false;
            this.qrCodeCCode = null;
            this.qrCodePhone = null;
        }
    }

    /**
     * Each of the four handlers passes its button's index, from 1 to 4, to
     * setAmountFromEasyButtons.
     */
    public void onClickEasyAmount1(View view) {
        setAmountFromEasyButtons(1);
    }

    public void onClickEasyAmount2(View view) {
        setAmountFromEasyButtons(2);
    }

    public void onClickEasyAmount3(View view) {
        setAmountFromEasyButtons(3);
    }

    public void onClickEasyAmount4(View view) {
        setAmountFromEasyButtons(4);
    }

    /**
     * Converts the stored float exactly and rounds it half-even to two places. A stored 10.1f,
     * held as 10.1000003814697..., is written as "10.10". An index outside 1 to 4 changes nothing.
     * Writing the field also triggers the range watcher.
     */
    private void setAmountFromEasyButtons(int buttonNumber) {
        SharedPreferences sharedpreferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        final EditText amount = findViewById(R.id.inputProductAmount);
        switch (buttonNumber) {
            case 1:
                BigDecimal amount1 = new BigDecimal(sharedpreferences.getFloat("EASY_AMOUNT_1",0));
                amount.setText(String.valueOf(amount1.setScale(2,BigDecimal.ROUND_HALF_EVEN)));
                break;
            case 2:
                BigDecimal amount2 = new BigDecimal(sharedpreferences.getFloat("EASY_AMOUNT_2",0));
                amount.setText(String.valueOf(amount2.setScale(2,BigDecimal.ROUND_HALF_EVEN)));
                break;
            case 3:
                BigDecimal amount3 = new BigDecimal(sharedpreferences.getFloat("EASY_AMOUNT_3",0));
                amount.setText(String.valueOf(amount3.setScale(2,BigDecimal.ROUND_HALF_EVEN)));
                break;
            case 4:
                BigDecimal amount4 = new BigDecimal(sharedpreferences.getFloat("EASY_AMOUNT_4",0));
                amount.setText(String.valueOf(amount4.setScale(2,BigDecimal.ROUND_HALF_EVEN)));
                break;
        }
    }

    /**
     * Does nothing here. This screen keeps favorite state only in isFavorite and the heart icon.
     */
    @Override
    public void refreshFavoriteProducts(List<ProductDto> products) {

    }

    @Override
    public void showFavoriteProducts(List<ProductDto> products) {

    }

    @Override
    public void buildFlavorPreferences(){
        // With the flag on, the clerk field accepts digits only and hides them like a password.
        if (RemoteConfig.getInstance().isEnabled("USE_KEYBOARD_NO")) {
            this.clerkId.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }
}
