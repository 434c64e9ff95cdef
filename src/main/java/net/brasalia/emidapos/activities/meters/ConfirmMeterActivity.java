/*
 * Confirms a prepaid meter purchase: it shows the customer details from a prior lookup, lets the
 * user toggle the product as a favorite, and sells the meter through the ProductSale presenter.
 * buildComponents reads the MeterRequestModel passed in the intent and fills the customer fields.
 * buildActions sets the title to the fixed price or the min–max range and wires the buttons.
 * proceedBuy is the gate: while isConfirmed is false it goes to buildTaxInformation, which either
 * shows a fetched tax breakdown for a second confirmation or marks the sale confirmed and sells at
 * once. The presenter answers through showInvoice, which replaces the layout with the receipt and
 * prints it or waits for the print button.
 */
package net.brasalia.emidapos.activities.meters;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.BrasaliaPrintableActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.ProductInformationTAX;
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
 * Confirm Meter details Before Buy Prepaid Meters
 *
 * metter info must have:
 * - Amount
 * - Amount Min
 * - Amount Max
 * - Meter Number
 * - Source Phone
 * - Product Id
 * - Product Name
 */

public class ConfirmMeterActivity extends BrasaliaPrintableActivity implements ProductSale.View,
        Favorites.View, CommonHandler {

    private TextView town;
    private TextView address;
    private TextView consumer_account;
    private TextView customer_title;
    private TextView customer_first_name;
    private TextView customer_surename;
    private TextView meter_number;
    private Button confirmBtn;
    private double productAmount;
    private String productDescription;
    private boolean isFavorite;
    private MeterRequestModel meterRequestModel;
    private ImageView product_img_favorite;
    private Favorites.Actions presenter;
    private boolean isFixAmount;
    private int transType;
    private Button btnBack;
    private TextView txtproductresponse;
    private ProductSale.Actions actions;
    private Sales sales;
    private LinearLayout displayProductBuy;
    private LinearLayout displayProductConfirm;
    /**
     * Starts as an empty object, so if the background fetch fails, optString("response_code")
     * yields "" rather than "0" and the sale continues without tax.
     */
    private JSONObject productInformationTax = new JSONObject();
    private Button buttonConfirm_tax;
    private Button btnCancelTaxSale;
    /**
     * Becomes true when the tax confirm button is pressed or when no tax data applies. After that,
     * proceedBuy sells directly instead of fetching tax again.
     */
    private Boolean isConfirmed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_confirm);
        buildComponents();
        buildActions();
    }

    @Override
    public void buildComponents() {

        presenter = new FavoritesImpl(getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE), this);

        actions = new ProductSaleImpl(preferences, this, this);

        // The intent must carry this extra, because the lines below and later handlers dereference
        // it without a check.
        meterRequestModel = (MeterRequestModel) getIntent().getSerializableExtra("PASSED_OBJECT");

        transType=meterRequestModel.getProduct().getTransTypeId();

        displayProductBuy = (LinearLayout) findViewById(R.id.displayProductBuy);

        displayProductConfirm = (LinearLayout) findViewById(R.id.displayProductConfirm);
        displayProductConfirm.setVisibility(View.GONE);

        town = (TextView) findViewById(R.id.town);
        address = (TextView) findViewById(R.id.address);
        consumer_account = (TextView) findViewById(R.id.consumer_account);
        customer_title = (TextView) findViewById(R.id.customer_title);
        customer_first_name = (TextView) findViewById(R.id.customer_first_name);
        customer_surename = (TextView) findViewById(R.id.customer_surename);

        meter_number = (TextView) findViewById(R.id.meter_number);
        confirmBtn = (Button) findViewById(R.id.buttonConfirm);

        buttonConfirm_tax = (Button) findViewById(R.id.buttonConfirm_tax);
        btnCancelTaxSale = (Button) findViewById(R.id.btnCancelTaxSale);

        productDescription = meterRequestModel.getProduct().getDescription();
        productAmount = meterRequestModel.getProduct().getAmount();
        isFavorite = isFavoriteProduct(meterRequestModel.getProduct());

        btnBack = (Button) findViewById(R.id.btn_back);

        // A nonzero product price means a fixed amount. A price of 0 means the amount lies within
        // the product's min–max range.
        isFixAmount = productAmount != 0;

        sales = new Sales();
        buildCustomerInformation();

    }


    /**
     * Expects a JSON string whose response_message is itself JSON text. Any response_code other
     * than "0", or any parse error, leaves the screen through onBackPressed.
     */
    private void buildCustomerInformation() {
        try {
            String jResponseMessage = meterRequestModel.getCustomerInfo();
            JSONObject jObject = new JSONObject(jResponseMessage);

            // Calling toString on the value lets both a numeric 0 and the string "0" pass the
            // check.
            if(jObject.get("response_code").toString().equalsIgnoreCase("0")){
                JSONObject jData = new JSONObject(jObject.get("response_message").toString());

                town.setText(jData.get("Town").toString());
                address.setText(jData.get("Address").toString());
                consumer_account.setText(jData.get("ConsumerAccount").toString());
                customer_title.setText(jData.get("ConsumerTitle").toString());
                customer_first_name.setText(jData.get("ConsumerFirstName").toString());
                customer_surename.setText(jData.get("ConsumerSurname").toString());
                meter_number.setText(jData.get("MeterNumber").toString());
            }else {
                // Because this runs inside buildComponents, onCreate still goes on to buildActions
                // after this call.
                onBackPressed();

            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            onBackPressed();
        }

    }


    /**
     * On the first confirm tap, isConfirmed is false, so the flow goes through tax lookup. Only a
     * confirmed sale reaches proceedSellMeter.
     */
    private void proceedBuy() {
        if (isConfirmed){
            proceedSellMeter();
        }else {
            buildTaxInformation();
             }
    }

    private void buildTaxInformation(){

        // With the remote flag off, no tax lookup happens: the sale is marked confirmed and
        // proceeds at once.
        if(RemoteConfig.getInstance().isEnabled("USE_TAX_SALE")){

        Dialog alertDialog = Util.buildProgress(ConfirmMeterActivity.this.context);

        // The network call runs off the UI thread. Dismissing the progress dialog in finally is
        // how the result reaches the dismiss listener, which runs on the UI thread and reads
        // productInformationTax.
        Thread mythread = new Thread(() -> {
            String milleniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
            String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
            String regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
            try {
                // The amount string is parsed as a double here. A parse or network exception is
                // caught below and leaves productInformationTax unchanged.
                productInformationTax = ProductInformationTAX.getProductInformationTAX(
                        Double.parseDouble(meterRequestModel.getAmount()),
                        meterRequestModel.getClerkId().trim(), language,
                        meterRequestModel.getProduct().getId(),
                        milleniumNo, regCode);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                alertDialog.dismiss();
            }
        });

        mythread.start();

        alertDialog.setOnDismissListener(dialogInterface -> {
            try {
                // A response code of "0" means tax data exists. The labels are filled and the
                // confirm panel replaces the buy panel, and the sale waits for buttonConfirm_tax.
                if (productInformationTax.optString("response_code").equalsIgnoreCase("0")) {
                    JSONObject jTaxSale = productInformationTax.getJSONObject("response_message");
                    ((TextView) findViewById(R.id.lbl_productAmount)).setText(jTaxSale.getDouble("productAmount") + "");
                    ((TextView) findViewById(R.id.lbl_mainAmountTaxValue)).setText(jTaxSale.getDouble("mainAmountTaxValue") + "");
                    ((TextView) findViewById(R.id.lbl_fixedFeeValue)).setText(jTaxSale.getDouble("fixedFeeValue") + "");
                    ((TextView) findViewById(R.id.lbl_fixedFeeTaxValue)).setText(jTaxSale.getDouble("fixedFeeTaxValue") + "");
                    ((TextView) findViewById(R.id.lbl_totalValue)).setText(jTaxSale.getDouble("totalValue") + "");
                    displayProductBuy.setVisibility(View.GONE);
                    displayProductConfirm.setVisibility(View.VISIBLE);

                    sales.setTaxSale(true);
                    sales.setTaxSaleInformation(jTaxSale);
                } else {
                    // With no tax data, the sale is marked confirmed and proceedBuy is called
                    // again, so this time it goes straight to proceedSellMeter.
                    isConfirmed = true;
                    sales.setTaxSale(false);
                    proceedBuy();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or non-numeric tax field lands here. The connection error is shown,
                // and the buy panel stays visible.
                showErr(new StringBuilder().append(getString(R.string.labelConnectionError)));
            }

        });
    } else {
            isConfirmed = true;
            sales.setTaxSale(false);
            proceedBuy();
        }

    }


    private void proceedSellMeter() {

        StringBuilder err = new StringBuilder();
        // The tax flag and tax details set on sales in buildTaxInformation travel along with these
        // fields into sellMeter.
        sales.setSaleAmount(meterRequestModel.getAmount());
        // Positionally, the meter number is the first argument and ends up under "meterId", and
        // the phone number is the second and ends up under "accountId".
        String jsonAccount = buildMeterParams(meterRequestModel.getMeterNumber(), meterRequestModel.getPhonenumber());
        sales.setPhoneNumber(meterRequestModel.getPhonenumber());
        sales.setPhoneNumberConfirm(meterRequestModel.getPhonenumber());
        sales.setJsonAccount(jsonAccount);
        sales.setClerkId(meterRequestModel.getClerkId());
        sales.setFixAmount(isFixAmount);
        sales.setAmountMin(meterRequestModel.getProduct().getAmountMin());
        sales.setAmountMax(meterRequestModel.getProduct().getAmountMax());
        sales.setId(meterRequestModel.getProduct().getId());
        sales.setDescription(meterRequestModel.getProduct().getDescription());

        actions.sellMeter(sales, err);

    }


    /**
     * On failure, this shows an error and returns the second argument unchanged, which with the
     * call above is the phone number.
     */
    private String buildMeterParams(String pinNumber, String meterNumber) {
        String jsonAccount = "";
        try {
            Map<String, String> params = new HashMap<>();
            params.put("meterId", pinNumber);
            params.put("accountId", meterNumber);
            params.put("OPERATIONTYPE", "47");
            jsonAccount = new Gson().toJson(params);
            // Double URL-encoded JSON wrapped in CDATA
            return String.format("<![CDATA[%s]]>", URLEncoder.encode(URLEncoder.encode(jsonAccount, "UTF-8"), "UTF-8"));
        }catch (Exception jsone){
            showErr(new StringBuilder().append("unexpected Json Error"));
        }
        return meterNumber;
    }

    @Override
    public void buildActions() {

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);

        toolBar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_back_btn));

        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String amountDisplay;

        // A zero price shows a range, for example min 5 and max 50 gives "$5.00 - $50.00". If
        // Util.productRangeIsOK rejects the range, the title shows "$0.00 - $0.00", and min and
        // max are zeroed on the product, so proceedSellMeter later sends 0 for both.
        if (productAmount == 0) {

            if (Util.productRangeIsOK(meterRequestModel.getProduct().getAmountMin(), meterRequestModel.getProduct().getAmountMax())) {
                amountDisplay = "$" + (new BigDecimal(meterRequestModel.getProduct().getAmountMin())).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " - $" + (new BigDecimal(meterRequestModel.getProduct().getAmountMax())).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            } else {

                amountDisplay = "$" + (new BigDecimal(0)).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " - $" + (new BigDecimal(0)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                meterRequestModel.getProduct().setAmountMin(0.0);
                meterRequestModel.getProduct().setAmountMax(0.0);
            }
        } else {

            // HALF_UP to two places formats a price of 7.5 as "$7.50".
            amountDisplay = "$" + new BigDecimal(meterRequestModel.getProduct().getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        }

        setTitle(amountDisplay);

        toolBar.setNavigationOnClickListener(view -> onBackPressed());

        TextView frProodName = (TextView) findViewById(R.id.act_top_mt1);
        TextView frProdAmount = (TextView) findViewById(R.id.act_top_mt2);

        frProodName.setText(productDescription);
        frProdAmount.setText(amountDisplay);

        product_img_favorite = (ImageView) findViewById(R.id.product_img_favorite);
        if (isFavorite) {
            product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        } else {
            product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
        }

        // Each tap flips the icon, the stored favorite through the presenter, and the local flag
        // together, so the next tap does the reverse.
        product_img_favorite.setOnClickListener(view -> {
            if (isFavorite) {
                product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
                presenter.unFavoriteProduct(meterRequestModel.getProduct());
                isFavorite = false;
            } else {
                product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
                presenter.setFavoriteProduct(meterRequestModel.getProduct());
                isFavorite = true;
            }
        });

        btnBack.setOnClickListener(view -> onBackPressed());

        // The first tap leads into buildTaxInformation. Once isConfirmed is true, later taps sell
        // directly.
        confirmBtn.setOnClickListener(view -> {
            proceedBuy();
        });
        // Setting the flag first makes proceedBuy skip the tax lookup and sell.
        buttonConfirm_tax.setOnClickListener(view -> {
            isConfirmed = true;
            proceedBuy();
        });
        // Returning to the buy panel leaves isConfirmed false, so the next confirm fetches tax
        // again.
        btnCancelTaxSale.setOnClickListener(view -> {
            displayProductBuy.setVisibility(View.VISIBLE);
            displayProductConfirm.setVisibility(View.GONE);
        });


    }

    /**
     * The presenter's result callback. On success it shows and handles the receipt; otherwise it
     * shows the error text, or a connection error when that text is null.
     */
    @Override
    public void showInvoice(final String senHTMLReceipt, boolean isSuccess) {

        if (isSuccess) {
            String sendHtml = senHTMLReceipt;

            // txtproductresponse is assigned only after the layout swap below, so on the first
            // call only the text update is skipped; the img rewrite always applies.
            if (sendHtml != null && !sendHtml.isEmpty()) {
                // Renaming the img tags makes Html.fromHtml skip the images. This rewritten HTML
                // is also what gets printed and saved.
                sendHtml = sendHtml.replaceAll("<img ", "<imgHide ");
                if (txtproductresponse != null) {
                    this.txtproductresponse.setText(Html.fromHtml(sendHtml));
                }
            }


            // This replaces the whole confirm layout with the receipt view, so the earlier buttons
            // are no longer on screen.
            setContentView(R.layout.view_invoice_product);

            Button backProductMenuBtn = (Button) findViewById(R.id.btn_product_invoice);
            Button sendPrintBtn = (Button) findViewById(R.id.btn_print_invoice);


            txtproductresponse = (TextView) findViewById(R.id.txtproductresponse);

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = ConfirmMeterActivity.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }


            // With instant print enabled, printing starts right away, and the print button is
            // hidden in favor of a centered success message.
            if (RemoteConfig.getInstance().isEnabled("USE_INSTA_PRINT")) {
                sendPrintBtn.setVisibility(View.GONE);
                txtproductresponse.setText(Html.fromHtml("<center>" + getString(R.string.lbl_tx_ok_view_invoice) + "</center>"));
                txtproductresponse.setGravity(Gravity.CENTER);
                onPrintAction(sendHtml);
            }else {
                txtproductresponse.setText(Html.fromHtml(sendHtml));
                final String printHtml = sendHtml;
                sendPrintBtn.setOnClickListener(view -> onPrintAction(printHtml));
            }

            // The back button runs afterOkTransaction instead of onBackPressed.
            backProductMenuBtn.setOnClickListener(view -> {
                afterOkTransaction();
            });

            // Saving last valid transaction
            saveLastReceipt(sendHtml);

        } else {
            // Alerty dialog message
            if (senHTMLReceipt != null)
                Util.onBuildErrorMessage(senHTMLReceipt.toUpperCase(), context, this);
            else
                Util.onBuildErrorMessage(getString(R.string.labelConnectionError).toUpperCase(), context, this);
        }


    }

    private void onPrintAction(String senHTMLReceipt) {

        // The receipt goes into the same "net.brasalia.emidapost" preferences file that the
        // favorites presenter uses.
        SharedPreferences.Editor editor = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE).edit();
        editor.putString("BLUETOOTH_HTML_RECEIPT", senHTMLReceipt);
        // commit writes synchronously, so the receipt is stored before printLastReceipt reads it.
        editor.commit();
        printLastReceipt();

    }

    @Override
    public void showErr(StringBuilder error) {
        Util.buildInformationDialogError(ConfirmMeterActivity.this, error.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Search is shown in the shared menu but has no use on this screen.
        item.setVisible(false);
        super.buildMenu(menu);

        return true;
    }

    @Override
    public void showFavoriteProducts(List<ProductDto> products) {

    }

    @Override
    public void refreshFavoriteProducts(List<ProductDto> products) {

    }

    @Override
    public void buildFlavorPreferences() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
