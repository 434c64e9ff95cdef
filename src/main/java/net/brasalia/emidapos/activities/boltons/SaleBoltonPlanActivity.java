/*
 * Sells a bolt-on plan for one account. The intent supplies the product, a URL-encoded JSON plan
 * list and the account id, and readData parses the list into mapBoltons and filterPlans. Depending
 * on a remote-config provider list, the screen shows either a plan-type spinner that fills a plan
 * spinner, or the plan spinner alone. Picking a plan stores boltOnSelected and amountRealTotal,
 * and processSaleBoltonPlans reads both to build a Sales for the ProductSale presenter. The
 * presenter replies through showInvoice, which swaps in an invoice layout, then prints and saves
 * the receipt.
 */
package net.brasalia.emidapos.activities.boltons;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.BrasaliaPrintableActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.helpers.network.ProductInformationTAX;
import net.brasalia.emidapos.model.BoltonPlansDto;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;
import net.brasalia.emidapos.mvp.sales.ProductSale;
import net.brasalia.emidapos.mvp.sales.ProductSaleImpl;
import net.brasalia.emidapos.mvp.sales.Sales;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleBoltonPlanActivity extends BrasaliaPrintableActivity implements ProductSale.View, Favorites.View {

    private EditText clerkId;
    private ProductDto product;
    private ProductSale.Actions actions;
    private TextView textViewLoan;
    private TextView textViewAmount;
    private TextView textViewAccount;
    /**
     * Favorites presenter, used only by the heart icon toggle.
     */
    private Favorites.Actions presenter;
    private String accountId;
    /**
     * Set from the same loanBalance field as loanBalance, but only when the boltOns array and
     * loanBalance are both present.
     */
    private BigDecimal boltonLoan;
    /**
     * Every parsed plan in response order until a plan type is chosen; from then on it is sorted
     * in place by charge, cheapest first.
     */
    private List<BoltonPlansDto> filterPlans;
    private List<String> listBoltonPlans;
    private BigDecimal loanBalance;
    /**
     * Plans keyed by upper-cased plan name. A later plan with the same name replaces an earlier
     * one, even across plan types.
     */
    private Map<String,BoltonPlansDto> mapBoltons;
    /**
     * The plan picked in the plan spinner, or null while the prompt item is selected;
     * processSaleBoltonPlans refuses to sell while it is null.
     */
    private BoltonPlansDto boltOnSelected;
    /**
     * Final price shown to the clerk and sent as the sale amount; it includes loan balance,
     * discount and tax.
     */
    private BigDecimal amountRealTotal;
    private TextView textViewDiscountAmount;
    private LinearLayout ftop_id5;
    private TextView txtproductresponse;
    private String productDescription;
    private int productId;
    private boolean isFavorite;
    private ImageView product_img_favorite;
    /**
     * Spinner items for plan types: a prompt item first, then each distinct type in first-seen
     * order.
     */
    private List<String> listPlanType;
    private Integer providerId;
    private LinearLayout typePlanBolton;
    private LinearLayout planBolton;


    /**
     * Replaced by the tax lookup's result. If the lookup fails it keeps its earlier value, an
     * empty object on first use, so no tax data is attached.
     */
    JSONObject productInformationTax = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before buildComponents looks up its views, and readData needs
        // those views and the product read there.
        setContentView(R.layout.activity_boltons_sale_plan);
        buildComponents();
        readData();
    }

    public void buildComponents() {
        textViewLoan = findViewById(R.id.textViewLoan);
        textViewDiscountAmount = findViewById(R.id.textViewDiscount);
        textViewAmount = findViewById(R.id.textViewRealAmount);
        textViewAccount = findViewById(R.id.textViewAccount);
        clerkId = findViewById(R.id.inputBoltonsSaleClerk);
        // Throws if the intent lacks PRODUCT_OBJECT, because getId is called on the result right
        // away.
        product = (ProductDto) getIntent().getSerializableExtra("PRODUCT_OBJECT");
        productId = product.getId();
        productDescription = product.getDescription();
        ftop_id5 = findViewById(R.id.ftop_id5);
        typePlanBolton = findViewById(R.id.typePlanBolton);
        planBolton = findViewById(R.id.planBolton);

        Toolbar toolbar = findViewById(R.id.toolBarboltonSale);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        actions = new ProductSaleImpl(preferences, this,this);
        presenter = new FavoritesImpl(getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE),this);

        TextView act_top_mt1 = findViewById(R.id.act_top_mt1);
        act_top_mt1.setText(productDescription);
        TextView act_top_mt2 = findViewById(R.id.act_top_mt2);
        act_top_mt2.setText("-");

        // The icon state comes from the base class lookup; each tap flips the local flag and calls
        // the matching presenter method.
        isFavorite = isFavoriteProduct(product);

        product_img_favorite = findViewById(R.id.product_img_favorite);
        if (isFavorite) {
            product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        } else {
            product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
        }
        product_img_favorite.setOnClickListener(v -> {
            if (isFavorite){
                presenter.unFavoriteProduct(product);
                isFavorite = false;
                product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
            }else{
                presenter.setFavoriteProduct(product);
                product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
                isFavorite = true;
            }
        });

        // With this feature on, the clerk field is prefilled from a stored preference and the
        // ftop_id5 block is hidden, so the clerk does not type it.
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {

            clerkId.setText(preferences.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", ""));
            ftop_id5.setVisibility(View.GONE);
        }


    }

    private void readData() {
        mapBoltons = new HashMap<>();
        listBoltonPlans = new ArrayList<>();
        // RESPONSE is the URL-encoded plan JSON and ACCOUNT_ID the account being topped up; both
        // come from the calling screen.
        String jsonBoltonPlans = getIntent().getStringExtra("RESPONSE");
        accountId = getIntent().getStringExtra("ACCOUNT_ID");
        buildBoltonPlansFromJson(jsonBoltonPlans);
    }

    private void buildBoltonPlansFromJson(String jsonBoltonPlans) {
        try{
            Log.d("BoltonsSale", "jsonBoltonPlans: " + jsonBoltonPlans);
            // The payload arrives URL-encoded, so it is decoded before parsing. Only the checked
            // encoding exception is caught, so malformed JSON or a missing field propagates out of
            // onCreate.
            jsonBoltonPlans = URLDecoder.decode(jsonBoltonPlans,"UTF-8");
            Log.d("BoltonsSale", "jsonBoltonPlans Decode: " + jsonBoltonPlans);
            JsonParser parser = new JsonParser();
            BoltonPlansDto boltonPlansDto;
            JsonObject jsonBoltonPlansObject = parser.parse(jsonBoltonPlans).getAsJsonObject();
            loanBalance = jsonBoltonPlansObject.get("loanBalance").getAsBigDecimal();
            providerId = jsonBoltonPlansObject.get("providerId").getAsInt();
            JsonArray boltOns = jsonBoltonPlansObject.getAsJsonArray("boltOns");
            // A LinkedHashSet drops repeated plan types while keeping the order of their first
            // appearance.
            Set<String> listPlanType = new LinkedHashSet<>();
            filterPlans = new ArrayList<>();
            this.listPlanType = new ArrayList<>();
            if(jsonBoltonPlansObject!=null && boltOns!=null){
                if(jsonBoltonPlansObject.get("loanBalance")!=null){
                    boltonLoan = jsonBoltonPlansObject.get("loanBalance").getAsBigDecimal();
                    for(JsonElement jsonObject : boltOns){
                        JsonObject jsonObject1 = jsonObject.getAsJsonObject();
                        boltonPlansDto = new BoltonPlansDto();
                        boltonPlansDto.setBrasaliaPlanId(jsonObject1.get("brasaliaPlanId").getAsString());
                        boltonPlansDto.setTaxPercentage(jsonObject1.get("taxPercentage").getAsBigDecimal());
                        boltonPlansDto.setPlanName(jsonObject1.get("planName").getAsString());
                        boltonPlansDto.setCharge(jsonObject1.get("charge").getAsString());
                        // A missing discountAmount counts as zero, so the later subtract always
                        // has a value.
                        boltonPlansDto.setDiscountAmount(jsonObject1.get("discountAmount")!=null?jsonObject1.get("discountAmount").getAsBigDecimal():BigDecimal.ZERO);
                        boltonPlansDto.setPlanType(jsonObject1.get("planType").getAsString());
                        listPlanType.add(jsonObject1.get("planType").getAsString());
                        filterPlans.add(boltonPlansDto);
                        // The upper-case key matches the lookup in the plan spinner, which
                        // upper-cases the name parsed back from the display text.
                        mapBoltons.put(jsonObject1.get("planName").getAsString().toUpperCase(),boltonPlansDto);
                    }
                }
            }
            setTextViewLoan(loanBalance);
            setTextViewAccount();

            // The feature value is split on commas. If it lists this provider id, the two-step
            // type-then-plan flow is used; otherwise the type row is hidden and every plan goes
            // into one spinner.
            if(Arrays.asList(RemoteConfig.getInstance().getFeatureValue("BOLTONS_PLANS_PROVIDER_ID", providerId.toString()).split(",")).contains(String.valueOf(providerId))){
                planBolton.setVisibility(View.GONE);
                this.listPlanType.add(getString(R.string.selectPlanCategory).toUpperCase());
                for (String planTypeIt: listPlanType){
                    this.listPlanType.add(planTypeIt);
                } setSpinnerPlanTypes();
            }else{
                typePlanBolton.setVisibility(View.GONE);
                setSpinnerBoltonPlans(loanBalance,null);
            }

        }catch(UnsupportedEncodingException exception){
            showErr(new StringBuilder(exception.getMessage()));
        }
    }

    private void setTextViewLoan(BigDecimal loanBalance){
        // append adds to the label text from the layout, e.g. a label plus " $12.50", so this must
        // run only once per screen.
        textViewLoan = findViewById(R.id.textViewLoan);
        textViewLoan.append(" $"+loanBalance);
    }

    private void setTextViewAccount(){
        textViewAccount = findViewById(R.id.textViewAccount);
        textViewAccount.setText(getString(R.string.account)+ ": " +accountId);
    }

    /**
     * Picking a real type shows the plan row and rebuilds the plan spinner for that type. Choosing
     * the prompt item again hides the plan row; boltOnSelected is left unchanged.
     */
    private void setSpinnerPlanTypes(){
        Spinner boltonSpinner = findViewById(R.id.boltonTypePlansSpinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,R.layout.spinner_layout,listPlanType);
        boltonSpinner.setAdapter(dataAdapter);
        boltonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                String provider = parent.getItemAtPosition(position).toString();
                if(!provider.equalsIgnoreCase(getString(R.string.selectPlanCategory).toUpperCase())){
                    planBolton.setVisibility(View.VISIBLE);
                    setSpinnerBoltonPlans(loanBalance,provider);
                }else{
                    planBolton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Rebuilds the plan spinner on each call with a prompt item first. A null planType lists every
     * entry of mapBoltons in HashMap order, so the order is not defined, with the raw charge text.
     * A given type lists only matching plans, upper-cased and sorted by charge, with the charge
     * rounded to two places.
     */
    private void setSpinnerBoltonPlans(BigDecimal loanBalance,String planType){
        listBoltonPlans = new ArrayList<>();
        listBoltonPlans.add( getString(R.string.select).toUpperCase());

        if(planType == null){
            for (Map.Entry<String, BoltonPlansDto> bolton : mapBoltons.entrySet()) {
                listBoltonPlans.add(bolton.getValue().getPlanName()+" ($"+bolton.getValue().getCharge()+")");
            }
        }else{
            Collections.sort(filterPlans, new Comparator<BoltonPlansDto>() {
                @Override
                public int compare(BoltonPlansDto o1, BoltonPlansDto o2) {
                    // Charges are strings, so they are compared as numbers: "9.5" sorts before
                    // "10.00", which a text comparison would not do.
                    return new BigDecimal(o1.getCharge()).compareTo(new BigDecimal(o2.getCharge()));
                }
            });

            for(BoltonPlansDto plan: filterPlans){
                if(plan.getPlanType().equalsIgnoreCase(planType)){
                    BigDecimal charge = new BigDecimal(plan.getCharge());
                    listBoltonPlans.add(plan.getPlanName().toUpperCase()+" ($"+charge.setScale(2, RoundingMode.HALF_UP)+")");
                }
            }
        }

        Spinner boltonSpinner = findViewById(R.id.boltonPlansSpinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,R.layout.spinner_layout,listBoltonPlans);
        boltonSpinner.setAdapter(dataAdapter);
        boltonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                String provider = parent.getItemAtPosition(position).toString();
                if(!provider.equalsIgnoreCase(getString(R.string.select).toUpperCase())){
                    // Splits the label at " ($", so "GOLD ($10.00)" gives "GOLD" as the first
                    // part, which is the name used for the lookup.
                    final String[] nameProviderAndLoan = provider.split(" \\(\\$");
                    if(nameProviderAndLoan!=null && !nameProviderAndLoan[0].trim().isEmpty()){
                        // plans are keyed by their upper-cased name
                        boltOnSelected = mapBoltons.get(nameProviderAndLoan[0].toUpperCase());
                        // The name map keeps only the last plan of each name, so with a type
                        // chosen the filtered list is searched for a plan matching both type and
                        // name.
                        if(planType != null){
                            for(BoltonPlansDto plan: filterPlans){
                                if(plan.getPlanType().equalsIgnoreCase(planType) && plan.getPlanName().toUpperCase().equals(nameProviderAndLoan[0].toUpperCase())){
                                    boltOnSelected = plan;
                                    break;
                                }
                            }
                        }
                        // Worked through: charge 10.00, loan balance 5.00 and discount 1.00 give
                        // 14.00 before tax.
                        BigDecimal chargeAmount = new BigDecimal(boltOnSelected.getCharge());
                        chargeAmount = chargeAmount.add(loanBalance);
                        chargeAmount = chargeAmount.subtract(boltOnSelected.getDiscountAmount()).setScale(2, RoundingMode.HALF_UP);
                        amountRealTotal = calculateAmountWithTax(chargeAmount,boltOnSelected.getTaxPercentage());
                        textViewAmount.setText(getString(R.string.amount) + " $"+amountRealTotal.setScale(2, RoundingMode.HALF_UP));
                        textViewDiscountAmount.setText(getString(R.string.boltonsDiscountAmount)+" $"+boltOnSelected.getDiscountAmount().setScale(2, RoundingMode.HALF_UP));
                    }
                }else{
                    // Choosing the prompt item clears the selection and shows zero amounts, so a
                    // sale cannot go ahead with a stale plan.
                    boltOnSelected = null;
                    amountRealTotal = BigDecimal.ZERO;
                    textViewAmount.setText(getString(R.string.amount) + " $0");
                    textViewDiscountAmount.setText(getString(R.string.boltonsDiscountAmount)+" $0");
                }
            }

            // Applies tax as a percentage: 14.00 × (1 + 15/100) = 14.00 × 1.15 = 16.10. Dividing
            // by 100 always ends in a finite decimal, so divide without a scale does not throw.
            private BigDecimal calculateAmountWithTax(BigDecimal realAmount, BigDecimal taxAmount){
                return realAmount.multiply(new BigDecimal(BigInteger.ONE).add(taxAmount.divide(new BigDecimal(100)))).setScale(2,RoundingMode.HALF_UP);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Button handler that needs a selected plan and a valid clerk field. It builds a Sales whose
     * phone-number fields carry the encoded JSON account request, and the sale is sent either at
     * once or after a tax lookup.
     */
    public void processSaleBoltonPlans(View view) {
        StringBuilder amountSaleType = new StringBuilder();
        if (boltOnSelected == null){
            showErr(new StringBuilder(getString(R.string.boltonNoSelected)));
        }else if (isValidComponent(clerkId,getString(R.string.msglabelTopupClerkRequired))) {
                // The JSON amount goes through double, so 16.10 is written as "16.1". The sale
                // amount keeps the BigDecimal text "16.10".
                Double amountRealTotalStr = amountRealTotal.doubleValue();
                String account = createAccountBoltonJsonRequest(accountId,boltOnSelected.getBrasaliaPlanId(),amountRealTotalStr.toString());
                Sales sale = new Sales();
                sale.setSaleAmount(String.valueOf(amountRealTotal));
                sale.setPhoneNumber(account);
                sale.setPhoneNumberConfirm(account);
                sale.setClerkId(clerkId.getText().toString());
                sale.setFixAmount(false);
                sale.setId(product.getId());
                sale.setDescription(product.getDescription());
                if(RemoteConfig.getInstance().isEnabled("USE_TAX_SALE")){
                    // The lookup runs off the main thread. Dismissing the progress dialog in
                    // finally fires the dismiss listener below, which carries on with the sale
                    // whether or not the lookup worked.
                    final Dialog dialog = Util.buildProgress(context);
                    new Thread(() -> {
                        String user_name = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                        String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                        String secret_key = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                        try {
                            productInformationTax = ProductInformationTAX.getProductInformationTAX(amountRealTotal.doubleValue(),
                                    clerkId.getText().toString().trim(), language, product.getId(), user_name, secret_key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }).start();
                    dialog.setOnDismissListener(dialog1 -> {
                        try {
                            // optString gives an empty string for a missing code, so tax data is
                            // attached only on an explicit "0". The sale is sent either way.
                            if(productInformationTax.optString("response_code").equalsIgnoreCase("0")) {
                                sale.setTaxSaleInformation(productInformationTax.getJSONObject("response_message"));
                            }
                            buildAction(sale,amountSaleType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }else{
                    buildAction(sale,amountSaleType);
                }
        }
    }

    private void buildAction(Sales sale,StringBuilder amountSaleType) {
        // Picks the sale path by the app code string resource. "btc" and "flow" send a top-up that
        // keeps the encoded JSON account. Any other code swaps in the plain account id, passes the
        // plan id as extended description and sends a bolt-on sale.
        switch (getString(R.string.code_app)) {
            case "btc":
                actions.sellTopup(sale);
                break;
            case "flow":
                actions.sellTopup(sale);
                break;
            default:
                sale.setPhoneNumber(accountId);
                sale.setPhoneNumberConfirm(accountId);
                sale.setExtendedDescription(boltOnSelected.getBrasaliaPlanId());
                actions.sellBolton(sale,amountSaleType);
                break;
        }
    }

    /**
     * Serializes the account id, a bolt-on flag, plan id and amount to JSON with Gson and
     * URL-encodes it. Field order follows the HashMap. On an encoding error it shows a message and
     * returns the plain account number.
     */
    private String createAccountBoltonJsonRequest(String accountNumber,String accountPlanId,String totalAmount){
        try {
            Map<String,String> account = new HashMap<>();
            account.put("accountId",accountNumber);
            account.put("isBoltOnPlan","true");
            account.put("brasaliaPlanId",accountPlanId);
            account.put("amount",totalAmount);
            Gson gson = new Gson();
            return URLEncoder.encode(gson.toJson(account),"ASCII");
        } catch (final UnsupportedEncodingException ex) {
            showErr(new StringBuilder("unexpected Json Error"));
            return accountNumber;
        }
    }

    @Override
    public void showInvoice(String invoice, boolean isFromActivity) {
        // true means the sale succeeded and invoice holds receipt HTML. Otherwise invoice is error
        // text, or null for a connection failure, and is shown in an error dialog.
        if (isFromActivity){
        // txtproductresponse is set only after the invoice layout is in place, so this block runs
        // only on a repeat call. It rewrites img tags so Html.fromHtml does not render images.
        if (txtproductresponse!=null) {
            if (invoice != null && !invoice.isEmpty()) {
                invoice = invoice.replaceAll("<img ", "<imgHide ");
                txtproductresponse.setText(Html.fromHtml(invoice));
            }
        }
        // Replaces the whole sale form with the invoice view; the form's views are no longer on
        // screen.
        setContentView(R.layout.view_invoice_product);
        Button btn_product_invoice = findViewById(R.id.btn_product_invoice);
        Button btn_print_invoice = findViewById(R.id.btn_print_invoice);
        txtproductresponse = findViewById(R.id.txtproductresponse);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        // Instant printing hides the print button, shows a centred confirmation instead of the
        // receipt and prints straight away.
        if (RemoteConfig.getInstance().isEnabled("USE_INSTA_PRINT")) {
            btn_print_invoice.setVisibility(View.GONE);
            txtproductresponse.setText(Html.fromHtml("<center>"+getString(R.string.lbl_tx_ok_view_invoice)+"</center>"));
            txtproductresponse.setGravity(Gravity.CENTER);
            onPrintAction(invoice);
        } else {
            txtproductresponse.setText(Html.fromHtml(invoice));
            // The lambda needs an effectively final copy, because invoice may have been reassigned
            // above.
            String finalInvoice = invoice;
            btn_print_invoice.setOnClickListener(view -> onPrintAction(finalInvoice));
        }

        btn_product_invoice.setOnClickListener(view -> afterOkTransaction());

        // Saves the receipt in both branches, so it can be printed again later.
        saveLastReceipt(invoice);
        } else {
            if (invoice != null)
                Util.onBuildErrorMessage(invoice.toUpperCase(),context, this);
            else
                Util.onBuildErrorMessage(getString(R.string.labelConnectionError).toUpperCase(),context, this);
        }
    }

    /**
     * Stores the receipt HTML under BLUETOOTH_HTML_RECEIPT in the shared preferences, then hands
     * over to the base class print routine.
     */
    private void onPrintAction(String data) {
        SharedPreferences sharedPreferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("BLUETOOTH_HTML_RECEIPT", data);
        // commit writes synchronously, so the stored receipt is saved before printLastReceipt
        // reads it.
        editor.commit();
        printLastReceipt();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears and re-inflates the shared main menu, hides search, then lets the base class add
        // its own items.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void showErr(StringBuilder msg) {
        // Errors from this screen and from both presenters are shown in an information dialog.
        Util.buildInformationDialogError(this, msg.toString());
    }

    /**
     * Left empty: this screen only toggles the favorite state of its own product and never shows
     * favorite lists.
     */
    @Override
    public void showFavoriteProducts(List<ProductDto> productDtoList) {

    }

    @Override
    public void refreshFavoriteProducts(List<ProductDto> productDtoList) {

    }

}
