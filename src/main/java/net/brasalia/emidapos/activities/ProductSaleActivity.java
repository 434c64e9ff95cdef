/*
 * Runs one product sale screen. It reads the ProductDto from the launching Intent and lays out the
 * entry form from the product's transaction type, its fixed or ranged amount and the remote
 * feature flags. The confirm button calls proceedBuy. That first calls buildTaxInformation, which
 * either shows a tax breakdown and waits for a second confirmation, or sets isConfirmed and
 * re-enters proceedBuy to validate the fields, fill the shared Sales object and pass it to the
 * ProductSale.Actions presenter. The presenter answers through showInvoice, which swaps in the
 * receipt layout and prints or stores the receipt. Prefix locks, QR codes and intent extras all
 * write into the same phone and amount EditTexts, so the order of the setup calls decides which
 * value and filter stay.
 */
package net.brasalia.emidapos.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Spanned;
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

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.global.moneyHelper.MoneyHelper;
import net.brasalia.emidapos.helpers.network.ProductInformationTAX;
import net.brasalia.emidapos.model.Country;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.TokenTransactionDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.sales.ProductSale;
import net.brasalia.emidapos.mvp.sales.ProductSaleImpl;
import net.brasalia.emidapos.mvp.sales.Sales;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters created in buildComponents, and passes itself to
 * ProductSaleImpl and to the Util dialog helpers.
 */
public class ProductSaleActivity extends BrasaliaPrintableActivity implements ProductSale.View, Favorites.View, CommonHandler {

    /**
     * Sale presenter; it receives the filled Sales object through sellPin, sellTopup or
     * sellPinVoucher.
     */
    private ProductSale.Actions actions;
    /**
     * Product taken from the PRODUCT_OBJECT extra; buildActions may reset its min and max to 0
     * when Util.productRangeIsOK rejects the range.
     */
    private ProductDto product;
    private EditText phonenumber;
    private EditText phonenumberConfirm;
    private EditText amount;
    /**
     * Amount before the fee; while enabled, each edit rewrites amount as this value plus the
     * product's real fixed fee.
     */
    private EditText amountWithoutFixedFee;
    private EditText clerkId;
    private FloatingActionButton fab_ext_description;
    /**
     * Read-only targets for the five values of a tax breakdown; they are filled only when the tax
     * request answers with code "0".
     */
    private EditText lbl_productAmount;
    private EditText lbl_mainAmountTaxValue;
    private EditText lbl_fixedFeeValue;
    private EditText lbl_fixedFeeTaxValue;
    private EditText lbl_totalValue;
    /**
     * Entry panel and tax confirmation panel; the tax flow and the cancel button keep exactly one
     * of them visible.
     */
    private LinearLayout displayProductBuy;
    private LinearLayout displayProductConfirm;
    private Button confirmBtn;
    private Button buttonConfirm_tax;
    private Button btnCancelTaxSale;
    private Button btnScanQRcode;
    private ImageView product_img_favorite;
    /**
     * Favorites presenter, told to add or remove this product when the heart icon is tapped.
     */
    private Favorites.Actions presenter;
    private String productDescription;
    /**
     * Mirrors the heart icon; each tap flips both together.
     */
    private boolean isFavorite;
    /**
     * Transaction type from the product. In proceedBuy, 2 leads to proceedPin and 3 to
     * proceedTopup or proceedPinVoucher; any other value does nothing once confirmed.
     */
    private int transType;
    private EditText giver;
    private LinearLayout giverId;
    /**
     * Set to 1 at setup and to 2 when the tax breakdown is shown.
     */
    private Integer step;
    /**
     * Created once per screen and refilled by each proceed method before it is passed to the
     * presenter; the tax flags set in buildTaxInformation ride along with it.
     */
    private Sales sales;
    /**
     * True when the product has a non-zero price; fixed amounts skip the range checks in
     * isValidAmount and in the amount watcher.
     */
    private boolean isFixAmount;
    private LinearLayout confirmLayout;
    /**
     * Receipt text view; it stays null until showInvoice inflates the receipt layout.
     */
    private TextView txtproductresponse;
    /**
     * When true, proceedTopup sends qrCodePhone instead of the typed number. It is set by a scan,
     * an instant top-up or the FAST_QRCODE extra.
     */
    private boolean isQRCode;
    /**
     * Token placed in the bolton JSON; it keeps "0" unless a TOKEN_OBJECT extra supplies one.
     */
    private String tokenTopupNumber = "0";
    private String qrCodeCCode;
    private String qrCodePhone;
    /**
     * Price as loaded; zero means the user enters an amount inside [min, max].
     */
    private double productAmount;
    /**
     * False when the dialing prefix comes from a Country extra. Then the confirm field is hidden
     * and copied from the main field, and the sale goes through Util.onBuildConfirmSale instead of
     * sellTopup.
     */
    private Boolean confirmNumber;
    /**
     * Gate for proceedBuy: false asks for tax information first, true runs the sale.
     */
    private Boolean isConfirmed = Boolean.FALSE;
    /**
     * True for a type 3 product whose smartphone class names PinVoucher; such a sale skips the
     * phone fields and goes to sellPinVoucher.
     */
    private Boolean isPinVoucher = Boolean.FALSE;
    /**
     * Filled by the tax request on a worker thread. It is emptied before each request, so a
     * failed request reads as no tax.
     */
    private JSONObject productInformationTax = new JSONObject();

    /**
     * Set when a TOKEN_OBJECT extra arrives under USE_CWC_BEHAVIOR; proceedTopup then sends the
     * URL-encoded bolton JSON as the phone number.
     */
    private boolean isTokenTopup;

    /**
     * Request code passed with the camera permission prompt.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Request code for the QR scanner activity; onActivityResult matches results against it.
     */
    private static final int REQUEST_SCANNER = 1;
    /**
     * Permissions asked for by verifyStoragePermissions; the array holds only the camera
     * permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sales);

        // Must run first, because the later setup steps read product, transType, amount, clerkId
        // and the buttons it assigns.
        buildComponents();
        buildActions();
        // Runs after buildComponents, so under USE_CWC_BEHAVIOR the amount and phone values taken
        // from the FAST_ and TOKEN extras replace any text written during setup.
        buildFlavorPreferences();
        setEasyAmountComponent();
        // Runs last, so when USE_FIXED_FEE_TO_SALE is on it disables amount even where
        // buildComponents enabled it; amount then changes only through code such as the fee-free
        // watcher, easy amounts or a scan.
        setUseFixedFeeToSale();
    }

    /**
     * Finds the views and sets the first form state. setDynamicNpa, buildInstantTopup and setNpa
     * all write into phonenumber in that order; with USE_NPA on, the text and filter from setNpa
     * are the ones left.
     */
    @Override
    public void buildComponents() {
        // The favorites presenter gets its own SharedPreferences handle, while ProductSaleImpl
        // gets the inherited preferences field.
        this.presenter = new FavoritesImpl(this.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE), this);
        this.actions = new ProductSaleImpl(this.preferences, this, this);
        Intent i = getIntent();

        // Cast with no null check: the launching Intent must carry PRODUCT_OBJECT, or the next
        // line throws.
        this.product = (ProductDto) i.getSerializableExtra("PRODUCT_OBJECT");
        this.transType = product.getTransTypeId();
        this.confirmLayout = (LinearLayout) findViewById(R.id.ftop_id4);
        phonenumber = findViewById(R.id.inputProductPhoneNumber);
        phonenumberConfirm = findViewById(R.id.inputProductPhoneNumberConfirm);
        isPinVoucher =  Boolean.FALSE;
        // Type 2 hides the confirm-number row. Type 3 shows it, unless the product's smartphone
        // class names PinVoucher; in that case both ftop_id4 and ftop_id3 are hidden and the sale
        // is marked as a pin voucher. Other types keep the layout's visibility.
        switch (transType) {
            case 2:
                this.confirmLayout.setVisibility(View.GONE);
                break;
            case 3:
                this.confirmLayout.setVisibility(View.VISIBLE);
                if (product.getSmartphoneClass().equalsIgnoreCase("net.brasalia.emidapos.activities.PinVoucher")) {
                    findViewById(R.id.ftop_id4).setVisibility(View.GONE);
                    findViewById(R.id.ftop_id3).setVisibility(View.GONE);
                    isPinVoucher = Boolean.TRUE;
                }
                break;
        }
        amount = findViewById(R.id.inputProductAmount);
        amountWithoutFixedFee = findViewById(R.id.amountWithoutFixedFee);
        clerkId = findViewById(R.id.inputProductClerk);
        fab_ext_description = findViewById(R.id.fab_ext_description);

        this.lbl_productAmount = (EditText) findViewById(R.id.lbl_productAmount);
        this.lbl_mainAmountTaxValue = (EditText) findViewById(R.id.lbl_mainAmountTaxValue);
        this.lbl_fixedFeeValue = (EditText) findViewById(R.id.lbl_fixedFeeValue);
        this.lbl_fixedFeeTaxValue = (EditText) findViewById(R.id.lbl_fixedFeeTaxValue);
        this.lbl_totalValue = (EditText) findViewById(R.id.lbl_totalValue);
        this.displayProductBuy = (LinearLayout) findViewById(R.id.displayProductBuy);
        this.displayProductConfirm = (LinearLayout) findViewById(R.id.displayProductConfirm);
        displayProductConfirm.setVisibility(View.GONE);
        this.confirmBtn = (Button) findViewById(R.id.buttonConfirm);
        this.buttonConfirm_tax = (Button) findViewById(R.id.buttonConfirm_tax);
        this.btnCancelTaxSale = (Button) findViewById(R.id.btnCancelTaxSale);
        this.product_img_favorite = (ImageView) findViewById(R.id.product_img_favorite);
        this.productDescription = this.product.getDescription();
        this.productAmount = product.getAmount();
        this.isFavorite = this.isFavoriteProduct(product);
        this.isQRCode = false;
        this.isTokenTopup = false;
        this.btnScanQRcode = findViewById(R.id.btn_scan_qrcode);
        // Scanning needs USE_QR_CODE and a type other than 2; the camera permission is asked for
        // when the screen opens, not when scanning starts.
        if(RemoteConfig.getInstance().isEnabled("USE_QR_CODE") && product.getTransTypeId()!=2) {
            verifyStoragePermissions(ProductSaleActivity.this);
        } else {
            this.btnScanQRcode.setVisibility(View.GONE);
        }
        // A non-zero price locks amount to that price, rounded half-up to two places, so 12.5
        // shows as "12.50". The fee-free entry row is also hidden.
        if (this.productAmount != 0) {
            amount.setEnabled(false);
            this.isFixAmount = true;
            BigDecimal amountBigDecimal = new BigDecimal(product.getAmount());
            amount.setText(amountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

            amountWithoutFixedFee.setEnabled(false);
            findViewById(R.id.linearFixedFeeAmount).setVisibility(View.GONE);
        } else {
            this.isFixAmount = false;
            amount.setEnabled(true);
            // Ranged products get the fee-free entry wired to amount.
            setAmountWithoutFixedFeeAction();
        }

        this.step = 1;
        sales = new Sales();
        setDynamicNpa();
        buildInstantTopup();

        // Focus goes to the phone field when a price is set, since the amount needs no typing;
        // otherwise it goes to the amount.
        if (productAmount > 0) {
            phonenumber.requestFocus();
        } else {
            amount.requestFocus();
        }

        this.giverId = (LinearLayout) findViewById(R.id.giver);
        this.giverId.setVisibility(View.GONE);
        // Only special-occasion products show the giver row, and giver stays null otherwise;
        // proceedTopup reads it only under the same check.
        if (product.getIsSpecialOccasion() != null && product.getIsSpecialOccasion() == 1) {
            this.giverId.setVisibility(View.VISIBLE);
            this.giver = findViewById(R.id.inputGiver);
        }

        // Keeps the soft keyboard open, since every field here is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setNpa();
    }

    /**
     * With USE_NPA on, fills phonenumber (and for type 3 also the confirm field) with NPA_VALUE
     * and locks that prefix against edits.
     */
    private void setNpa() {
        if (RemoteConfig.getInstance().isEnabled("USE_NPA")) {
            String npa = RemoteConfig.getInstance().getFeatureValue("NPA_VALUE");
            phonenumber.setText(npa);
            // For any edit that starts inside the prefix, returns the span of dest being replaced,
            // so the change is undone; edits at or after the prefix pass unchanged (null). With
            // prefix "12" and text "12345", deleting the "2" (dstart 1) is undone, while typing at
            // position 2 is kept.
            phonenumber.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (dstart < npa.length()) {
                        return dest.subSequence(dstart, dend);
                    }
                    return null;
                }
            }});
            // Puts the cursor after the prefix so typing starts where edits are allowed.
            phonenumber.setSelection(this.phonenumber.getText().length());

            if (transType == 3) {
                phonenumberConfirm.setText(npa);
                phonenumberConfirm.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (dstart < npa.length()) {
                            return dest.subSequence(dstart, dend);
                        }
                        return null;
                    }
                }});
                phonenumberConfirm.setSelection(phonenumberConfirm.getText().length());
            }
        }
    }

    /**
     * Prefills from the IS_INSTANT_TOPUP extras. Both phone fields show Util.hidePhone(account, 4)
     * while qrCodePhone keeps the raw account, and isQRCode is set so that proceedTopup sends
     * qrCodePhone rather than the shown text.
     */
    private void buildInstantTopup() {
        Intent i = getIntent();

        Boolean isInstantTopup = i.getBooleanExtra("IS_INSTANT_TOPUP", false);
        if(isInstantTopup) {
            String account = i.getStringExtra("INSTANT_TOPUP_ACCOUNT");
            String montoCargar = i.getStringExtra("INSTANT_TOPUP_AMOUNT");
            String npa = Util.hidePhone(account, 4);
            phonenumber.setText(npa);
            phonenumberConfirm.setText(npa);
            amount.setText(montoCargar);
            // Phone and amount are already filled, so only the clerk is left to type.
            clerkId.requestFocus();
            isQRCode = isInstantTopup;
            qrCodePhone = account;
        }
    }

    /**
     * With SET_NPA, takes the dialing prefixes from the COUNTRY extra as a comma-separated list.
     * "12" is written straight in; "12,34" opens a single-choice dialog with "12" already selected
     * and written. Either way the confirm row is hidden and confirmNumber becomes false.
     */
    private void setDynamicNpa() {
        this.confirmNumber = true;
        Intent intent = getIntent();
        Boolean setNpa = intent.getBooleanExtra("SET_NPA", false);
        if (setNpa) {
            Country country = (Country) intent.getExtras().get("COUNTRY");
            String npa = country.getNpa();
            final String npaList[] = country.getNpa().split(",");
            // One-element array so the dialog listener can change the prefix that the filter reads
            // on each edit; picking another entry moves the lock.
            final String[] lockedNpa = {npaList[0]};
            if (npaList.length > 1) {
                AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
                CharSequence[] list = new CharSequence[npaList.length];
                for (int i = 0; i < npaList.length; i++) {
                    list[i] = npaList[i];
                }
                // Filters are removed while the new prefix is written and then put back; with the
                // lock still in place, the filter would undo a write over the old prefix.
                singleChoiceDialog.setSingleChoiceItems(list, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        lockedNpa[0] = npaList[i];
                        InputFilter[] filters = phonenumber.getFilters();
                        phonenumber.setFilters(new InputFilter[]{});
                        phonenumber.setText(npaList[i]);
                        phonenumber.setFilters(filters);
                    }
                });
                singleChoiceDialog.setNegativeButton(getString(R.string.labelAccept), null);
                singleChoiceDialog.setTitle(getString(R.string.selectNpa));
                singleChoiceDialog.show();
                // Written before the filter below is installed, so this first write is not
                // blocked.
                phonenumber.setText(npaList[0]);
            } else {
                phonenumber.setText(npa);
            }
            this.confirmNumber = false;
            confirmLayout.setVisibility(View.GONE);

            phonenumber.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Same prefix lock as in setNpa, measured on the selected NPA.
                    if (dstart < lockedNpa[0].length()) {
                        return dest.subSequence(dstart, dend);
                    }
                    return null;
                }
            }});
        }
    }

    /**
     * Every edit of the fee-free field writes amount as the entry plus product.getRealFixedFee().
     * BigDecimal.valueOf keeps decimals exact, so 10.1 plus 0.2 gives "10.3", not
     * 10.299999999999999.
     */
    private void setAmountWithoutFixedFeeAction() {
        this.amountWithoutFixedFee.setEnabled(true);
        this.amountWithoutFixedFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Clears any earlier error on amount before the new total is checked.
                    amount.setError(null);
                    if (amountWithoutFixedFee.getText().toString().length() > 0) {
                        double amountWithoutFee = Double.parseDouble(amountWithoutFixedFee.getText().toString());
                        double amountWithFixedFee = amountWithoutFee + product.getRealFixedFee();
                        // The range applies to the total with the fee. With min 5, max 50 and fee
                        // 1.5, entering 49 gives 50.5 and marks this field.
                        if(amountWithFixedFee < product.getAmountMin() || amountWithFixedFee > product.getAmountMax()){
                            amountWithoutFixedFee.setError(getString(R.string.msglabelTopupInvalidAmountWithFixedFee));
                        }
                        amount.setText(BigDecimal.valueOf(amountWithoutFee).add(BigDecimal.valueOf(product.getRealFixedFee())).toPlainString());
                        StringBuilder errorMessage = new StringBuilder();
                        // Also marks amount itself when the total is out of range.
                        isValidAmount(isFixAmount, amount.getText().toString(), errorMessage, amount);
                    } else {
                        // Empty input resets amount to "0".
                        amount.setText("0");
                    }
                } catch (NumberFormatException nfe) {
                    amountWithoutFixedFee.setError(getString(R.string.msglabelTopupInvalidAmount));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Handles both confirm buttons and the re-entry from the tax callback. Without confirmation it
     * calls buildTaxInformation, which either stops on the tax panel or sets isConfirmed and calls
     * back here.
     */
    private void proceedBuy() {
        if (isConfirmed) {
            switch (transType) {
                case 2:
                    proceedPin();
                    break;
                case 3:
                    if(!isPinVoucher)
                    {
                        // Runs first so that under USE_CWC_BEHAVIOR the confirm field already
                        // equals the phone field when proceedTopup compares them.
                        preValidationPanama();
                        proceedTopup();
                    }
                    else
                    {
                       proceedPinVoucher();
                    }
                    break;
            }
        } else {
            buildTaxInformation();
        }

    }

    /**
     * Method responsible to get sale tax components via API, show the information on the screen and verify if
     * sale should display with tax information
     */
    private void buildTaxInformation() {
        // Pin vouchers always go through the tax request, whatever USE_TAX_SALE says.
        if (RemoteConfig.getInstance().isEnabled("USE_TAX_SALE") || isPinVoucher) {

            // prepare dialog to indicate to the user that information is loading
            final Dialog dialog = Util.buildProgress(context);
            productInformationTax = new JSONObject();

            // Background process to build client sale request
            Thread thread = new Thread(() -> {

                // Keys are read fresh on each request and default to "". An empty or non-numeric
                // amount makes the parse below throw into the catch, which leaves the empty object
                // and so means no tax.
                String strMillennium = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String lang = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                String strId = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");

                try {
                    productInformationTax = ProductInformationTAX.getProductInformationTAX(
                            Double.parseDouble(amount.getText().toString()),
                            clerkId.getText().toString().trim(),
                            lang,
                            product.getId(),
                            strMillennium,
                            strId
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissing in finally, on success or failure, is what fires the dismiss
                    // listener below, which reads the result.
                    dialog.dismiss();
                }
            });
            // start sale request in background process
            thread.start();
            // On dialog dismiss event
            dialog.setOnDismissListener(dialog1 -> {
                try {

                    // optString gives "" for a missing code. Only "0" shows the breakdown; any
                    // other code skips tax and re-enters proceedBuy with isConfirmed true.
                    if (productInformationTax.optString("response_code").equalsIgnoreCase("0")) {

                        JSONObject jsonMessage = productInformationTax.getJSONObject("response_message");
                        // Each getDouble throws on a missing key, which lands in the catch with
                        // the entry panel still shown. Concatenating with "" prints Double's form,
                        // e.g. 10.0 shows as "10.0".
                        lbl_productAmount.setText(jsonMessage.getDouble("productAmount") + "");
                        lbl_mainAmountTaxValue.setText(jsonMessage.getDouble("mainAmountTaxValue") + "");
                        lbl_fixedFeeValue.setText(jsonMessage.getDouble("fixedFeeValue") + "");
                        lbl_fixedFeeTaxValue.setText(jsonMessage.getDouble("fixedFeeTaxValue") + "");
                        lbl_totalValue.setText(jsonMessage.getDouble("totalValue") + "");

                        displayProductBuy.setVisibility(View.GONE);
                        displayProductConfirm.setVisibility(View.VISIBLE);

                        // Marks the sale as taxed and attaches the breakdown; buttonConfirm_tax
                        // then sets isConfirmed and runs the sale.
                        step = 2;
                        sales.setTaxSale(Boolean.TRUE);
                        sales.setTaxSaleInformation(jsonMessage);
                        confirmBtn.setText(getString(R.string.btn_confirm_print));

                    } else {

                        isConfirmed = Boolean.TRUE;
                        sales.setTaxSale(Boolean.FALSE);
                        proceedBuy();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });

        } else {
            // Tax display is off, so the sale runs straight away, untaxed.
            isConfirmed = Boolean.TRUE;
            sales.setTaxSale(Boolean.FALSE);
            proceedBuy();
        }
    }

    /**
     * Validates amount, receptor and clerk, then fills sales and calls sellPin.
     */
    private void proceedPin() {
        StringBuilder errorMessage = new StringBuilder();
        // Non-short-circuit & runs every check, so each empty field shows its error at once rather
        // than only the first.
        boolean pass = isValidComponent(amount, getString(R.string.msglabelTopupAmountRequired))
                & isValidComponent(phonenumber, getString(R.string.msgReceptorIsRequired))
                & isValidComponent(clerkId, getString(R.string.msglabelTopupClerkRequired));

        // Range check on top of the empty checks; a fixed price always passes it.
        if (isValidAmount(isFixAmount, amount.getText().toString(), errorMessage, amount)) {
            pass &= true;
        } else {
            pass &= false;
        }

        if (pass) {
            sales.setSaleAmount(amount.getText().toString());
            sales.setPhoneNumber(phonenumber.getText().toString());
            sales.setClerkId(clerkId.getText().toString());
            sales.setFixAmount(isFixAmount);
            sales.setAmountMin(product.getAmountMin());
            sales.setAmountMax(product.getAmountMax());
            sales.setId(product.getId());
            sales.setDescription(product.getDescription());
            // build the Sale request object
            actions.sellPin(sales);
        }
    }

    /**
     * Runs with no field validation. The phone rows are hidden for this product, so both numbers
     * are sent empty.
     */
    private void proceedPinVoucher()
    {
        sales.setSaleAmount(amount.getText().toString());
        sales.setClerkId(clerkId.getText().toString());
        sales.setFixAmount(isFixAmount);
        sales.setAmountMin(product.getAmountMin());
        sales.setAmountMax(product.getAmountMax());
        sales.setId(product.getId());
        sales.setDescription(product.getDescription());
        sales.setPhoneNumber("");
        sales.setPhoneNumberConfirm("");
        actions.sellPinVoucher(sales);
    }
    /**
     * Validates the fields, chooses which phone value to send, fills sales and submits it.
     */
    private void proceedTopup() {
        StringBuilder errorMessage = new StringBuilder();
        // With the confirm row hidden by a Country prefix, the confirm field is copied from the
        // main field so that its checks below pass.
        if(!this.confirmNumber){
            phonenumberConfirm.setText(phonenumber.getText().toString());
        }

        // Same all-checks & as proceedPin, with the confirm number added.
        boolean pass = isValidComponent(amount, getString(R.string.msglabelTopupAmountRequired))
                & isValidComponent(phonenumber, getString(R.string.msgReceptorIsRequired))
                & isValidComponent(phonenumberConfirm, getString(R.string.msglabelAccountsshouldMatch))
                & isValidComponent(clerkId, getString(R.string.msglabelTopupClerkRequired));

        if (isValidAmount(isFixAmount, amount.getText().toString(), errorMessage, amount)) {
            pass &= true;
        } else {
            pass &= false;
        }

        if (pass) {
            // The giver is checked only after the other fields pass; an empty giver returns before
            // anything is sent.
            if (product.getIsSpecialOccasion() != null && product.getIsSpecialOccasion() == 1) {
                if (!isValidComponent(giver, getString(R.string.errMessageMandatoryField))) {
                    return;
                }
                sales.setGiver(giver.getText().toString());
            }

            // USE_NPA decides whether the prefix is added to a QR number or stripped from a typed
            // one.
            boolean isPanama = RemoteConfig.getInstance().isEnabled("USE_NPA");
            String npa = RemoteConfig.getInstance().getFeatureValue("NPA_VALUE");

            // The match is case-insensitive, which matters for scanned text as well as digits.
            if (phonenumber.getText().toString().equalsIgnoreCase(phonenumberConfirm.getText().toString())) {
                sales.setSaleAmount(amount.getText().toString());
                // Phone choice, in order: the QR number; else the bolton JSON for token top-ups;
                // else the typed numbers. With prefix "12" under USE_NPA, QR phone "3456" is sent
                // as "123456", and typed "123456" is sent as "3456", which also replaces a token
                // value.
                if(isQRCode){
                    // Without USE_NPA, the scanned number is sent with a literal "QRCODE" in
                    // front.
                    sales.setPhoneNumber("QRCODE"+qrCodePhone);
                    sales.setPhoneNumberConfirm("QRCODE"+qrCodePhone);
                    if(isPanama) {
                        String sPhone = qrCodePhone.startsWith(npa) ? qrCodePhone : (npa + qrCodePhone);
                        sales.setPhoneNumber(sPhone);
                        sales.setPhoneNumberConfirm(sPhone);
                    }
                } else {
                    String tokenTopup = verifyTokenToupup();
                    if(!tokenTopup.isEmpty()){
                        sales.setPhoneNumber(tokenTopup);
                        sales.setPhoneNumberConfirm(tokenTopup);
                    } else {
                        sales.setPhoneNumber(phonenumber.getText().toString());
                        sales.setPhoneNumberConfirm(phonenumberConfirm.getText().toString());
                    }
                    if(isPanama) {
                        String strPhoneNumber = phonenumber.getText().toString();
                        if (phonenumber.getText().toString().startsWith(npa)) {
                            // drop only the leading NPA prefix
                            strPhoneNumber = phonenumber.getText().toString().substring(npa.length());
                        }
                        sales.setPhoneNumber(strPhoneNumber);
                        sales.setPhoneNumberConfirm(strPhoneNumber);
                    }
                }
                sales.setClerkId(clerkId.getText().toString());
                sales.setFixAmount(isFixAmount);
                sales.setAmountMin(product.getAmountMin());
                sales.setAmountMax(product.getAmountMax());
                sales.setId(product.getId());
                sales.setDescription(product.getDescription());
                // When the prefix came from a Country, actions and sales go to
                // Util.onBuildConfirmSale instead of calling sellTopup here.
                if (this.confirmNumber) {
                    // build the Sale request object
                    actions.sellTopup(sales);
                } else {
                    Util.onBuildConfirmSale("", context, this, actions, sales, errorMessage);
                }
            } else {
                // Nothing is sent while the two numbers differ.
                phonenumberConfirm.setError(getString(R.string.msglabelAccountsshouldMatch));
            }
        }
    }

    /**
     * Under USE_CWC_BEHAVIOR the confirm row is hidden, so it is overwritten with the phone text.
     */
    private void preValidationPanama() {
        if (RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")) {
            // Clears the prefix lock first, or the filter would undo the overwrite.
            phonenumberConfirm.setFilters(new InputFilter[]{});
            phonenumberConfirm.setText(phonenumber.getText());
        }
    }

    /**
     * Returns the encoded bolton JSON for token top-ups and "" otherwise; proceedTopup reads "" as
     * "use the typed numbers".
     */
    private String verifyTokenToupup(){
        if(isTokenTopup){
           return createAccountBoltonJsonRequest(phonenumber.getText().toString());
        }else {
            return "";
        }
    }

    /**
     * Builds a JSON map of accountId and brasaliaCWCTokenTransaction and URL-encodes it. For example,
     * {"accountId":"55"} becomes %7B%22accountId%22%3A%2255%22%7D. Key order follows HashMap and
     * is not fixed. If encoding fails, an error is shown and the plain number is returned.
     */
    private String createAccountBoltonJsonRequest(String phoneNumber) {
        try{
            Map<String, String > map =  new HashMap<>();
            map.put("accountId", phoneNumber);
            map.put("brasaliaCWCTokenTransaction", tokenTopupNumber);
            Gson gson = new Gson();
            return URLEncoder.encode(gson.toJson(map), "ASCII");
        }catch (UnsupportedEncodingException e){
            showErr(new StringBuilder("unexpected Json Error"));
            return phoneNumber;
        }
    }

    /**
     * Sets up the toolbar and a title built from the price or range, then wires the amount
     * watcher, the favorites toggle and the buttons.
     */
    @Override
    public void buildActions() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String moneySymbol = MoneyHelper.getMoneySymbol();
        String localTitle = "";

        // A fixed price 5 with money symbol "$" gives "$5.00"; a range of 1 to 20 gives "$1.00 -
        // $20.00".
        if (productAmount != 0) {
            String valor = moneySymbol + new BigDecimal(product.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            localTitle = valor;
        } else {
            // When Util.productRangeIsOK rejects the range, the title shows zero to zero and both
            // bounds are set to 0, so any non-zero typed amount then fails the range checks.
            if (Util.productRangeIsOK(product.getAmountMin(), product.getAmountMax())) {
                String minValor = moneySymbol + new BigDecimal(product.getAmountMin()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                String maxValor = moneySymbol + new BigDecimal(product.getAmountMax()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                localTitle = minValor + " - " + maxValor;
            } else {
                String minValor = moneySymbol + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                String maxValor = moneySymbol + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                localTitle = minValor + " - " + maxValor;

                product.setAmountMin(0.0);
                product.setAmountMax(0.0);
            }
        }
        setTitle(localTitle);


        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        TextView tempDescription = (TextView) findViewById(R.id.act_top_mt1);
        TextView tempAmount = (TextView) findViewById(R.id.act_top_mt2);
        tempDescription.setText(productDescription);
        tempAmount.setText(localTitle);

        if (isFavorite) {
            product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        } else {
            product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
        }

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (amount.getText().toString().length() > 0) {
                        double low = Double.parseDouble(amount.getText().toString());
                        // Flags ranged amounts outside [min, max] while typing (a fixed price
                        // has no range). The sale itself is blocked by isValidAmount.
                        if (!isFixAmount && (low < product.getAmountMin() || low > product.getAmountMax())) {
                            amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                        }
                    }
                } catch (NumberFormatException nfe) {
                    // Input such as "1.2.3" does not parse and is marked at once.
                    amount.setError(getString(R.string.msglabelTopupInvalidAmount));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The icon and isFavorite flip at once, and the presenter is told to add or remove the
        // product.
        product_img_favorite.setOnClickListener(view -> {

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

        btnScanQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQRCodeScanner();
            }
        });

        // The same button first asks for tax and later runs the sale; what it does depends on
        // isConfirmed.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedBuy();
            }
        });

        // Confirms the tax breakdown on screen and runs the sale with it.
        buttonConfirm_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirmed = Boolean.TRUE;
                proceedBuy();
            }
        });

        // Returns to entry and clears isConfirmed, so the next confirm requests tax again.
        btnCancelTaxSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirmed = Boolean.FALSE;
                displayProductBuy.setVisibility(View.VISIBLE);
                displayProductConfirm.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Applies app-code and remote-flag changes once the components and actions exist.
     */
    @Override
    public void buildFlavorPreferences() {
        if (getString(R.string.code_app).equalsIgnoreCase("facey")) {
            confirmBtn.setText(getString(R.string.btn_confirm_print));
            buttonConfirm_tax.setText(getString(R.string.btn_confirm_print));
        }
        // Clerk entry uses a numeric password keyboard, so its digits are masked.
        if (RemoteConfig.getInstance().isEnabled("USE_KEYBOARD_NO")) {
            clerkId.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        // USE_CWC_BEHAVIOR hides two rows and the clerk field and fills the clerk from the stored
        // admin password preference, so clerkId holds a value without being shown.
        if(RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR")){
            LinearLayout ftopId4 =  findViewById(R.id.ftop_id4);
            ftopId4.setVisibility(View.GONE);
            LinearLayout ftopId5 =  findViewById(R.id.ftop_id5);
            ftopId5.setVisibility(View.GONE);
            SharedPreferences prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
            clerkId.setText(prefs.getString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", ""));
            clerkId.setVisibility(View.GONE);
            Intent intent = getIntent();
            // This local shadows the field; the field itself is set a few lines below.
            boolean isQRCode = getIntent().getBooleanExtra("FAST_QRCODE", false);
            if(isQRCode){
                String fastTopupAmount = intent.getStringExtra("FAST_TOPUP_AMOUNT");
                String fastTopupPhone = intent.getStringExtra("FAST_TOPUP_PHONE");
                amount.setText(fastTopupAmount);
                // Clears the prefix lock so the scanned phone can be written over it.
                phonenumber.setFilters(new InputFilter[]{});
                phonenumber.setText(fastTopupPhone);
                this.isQRCode = true;
                qrCodePhone = fastTopupPhone;
            }
            // A TOKEN_OBJECT extra makes this a token top-up: amount and phone come from the token
            // and are locked, and scanning and easy amounts are hidden.
            TokenTransactionDto tokenTransactionDto = (TokenTransactionDto) intent.getSerializableExtra("TOKEN_OBJECT");
            if( tokenTransactionDto != null) {
                this.isTokenTopup = true;
                this.tokenTopupNumber = tokenTransactionDto.getBrasaliaToken();
                this.amount.setText(tokenTransactionDto.getAmount().toString());
                this.amount.setEnabled(false);
                this.phonenumber.setFilters(new InputFilter[]{});
                this.phonenumber.setText(tokenTransactionDto.getPhone());
                this.phonenumber.setEnabled(false);
                this.btnScanQRcode.setVisibility(View.GONE);
                LinearLayout easyAmountsBar =  findViewById(R.id.easyAmountsBar);
                easyAmountsBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the info button only for a non-null, non-blank extended description; the click
     * listener is attached either way.
     */
    private void buildExtendedDescriptionFeature() {
        if (product.getExtendedDescription() == null) {
            fab_ext_description.setVisibility(View.GONE);
        } else {
            if (product.getExtendedDescription().trim().length() > 0) {
                fab_ext_description.setVisibility(View.VISIBLE);
            } else {
                fab_ext_description.setVisibility(View.GONE);
            }
        }

        fab_ext_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.buildInformationDialogNotTitle(context, product.getExtendedDescription());
            }
        });

    }

    /**
     * Sale result callback. On failure it shows the content in upper case, or a connection error
     * when content is null. On success from API 26 up it replaces the whole screen with the
     * receipt layout; below that it hands the raw content to InvoiceActivity and closes.
     */
    @Override
    public void showInvoice(String content, boolean success) {
        if (success) {
            if (Build.VERSION.SDK_INT >= 26) {
                // On the first call txtproductresponse is still null, so this acts only once the
                // receipt layout is already in place.
                if (txtproductresponse != null && content != null && !content.isEmpty()) {
                    content = content.replaceAll("<img ", "<imgHide ");
                    txtproductresponse.setText(Html.fromHtml(content));
                }
                // Turns document tags into divs for the text view and the printer. The doctype is
                // replaced before "html", so "<!DOCTYPE html>" becomes "<div>" rather than
                // "<!DOCTYPE div>"; "<html><body>" becomes "<div><div>", and img tags become div.
                String contentTemp = content.replace("!DOCTYPE html", "div");
                contentTemp = contentTemp.replace("html", "div");
                contentTemp = contentTemp.replace("body", "div");
                contentTemp = contentTemp.replace("<img", "<div");
                final String localContent = contentTemp;


                // After this only ids in the receipt layout resolve; the fields held from the sale
                // layout are no longer on screen.
                setContentView(R.layout.view_invoice_product);
                Button btnInvoice = (Button) findViewById(R.id.btn_product_invoice);
                Button btnPrintInvoice = (Button) findViewById(R.id.btn_print_invoice);
                txtproductresponse = (TextView) findViewById(R.id.txtproductresponse);
                if (getString(R.string.code_app).equalsIgnoreCase("telcell")) {
                    btnInvoice.setVisibility(View.GONE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
                // if flavor features share option enable.
                if (RemoteConfig.getInstance().isEnabled("USE_SEND_RECEIPT")) {
                    Button btnSendNotification = (Button) findViewById(R.id.btn_send_notification);
                    btnSendNotification.setVisibility(View.VISIBLE);
                    btnSendNotification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickSendReceiptAction(context);
                        }
                    });
                }
                // Insta-print prints at once and shows only a done message; otherwise the receipt
                // is shown with a print button.
                if (RemoteConfig.getInstance().isEnabled("USE_INSTA_PRINT")) {
                    btnPrintInvoice.setVisibility(View.GONE);
                    txtproductresponse.setText(Html.fromHtml("<center>" + getString(R.string.lbl_tx_ok_view_invoice) + "</center>"));
                    txtproductresponse.setGravity(Gravity.CENTER);
                    onPrintAction(localContent);
                } else {
                    txtproductresponse.setText(Html.fromHtml(localContent));
                    btnPrintInvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPrintAction(localContent);
                        }
                    });
                }
                btnInvoice.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        afterOkTransaction();
                    }
                });
                // Stores the rewritten receipt, not the raw content.
                saveLastReceipt(localContent);
            } else {
                Intent i = new Intent(this, InvoiceActivity.class);
                i.putExtra("content", content);
                startActivity(i);
                finish();
            }
        } else {
            if (content != null) {
                Util.onBuildErrorMessage(content.toUpperCase(), context, this);
            } else {
                Util.onBuildErrorMessage(getString(R.string.labelConnectionError).toUpperCase(), context, this);
            }
        }
    }

    private void onClickSendReceiptAction(Context context) {
        Util.onBuildSendReceipt(context, this, displayProductConfirm);
    }

    /**
     * commit writes synchronously, so the stored receipt is in place before printing starts.
     */
    private void onPrintAction(String localContent) {
        SharedPreferences prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("BLUETOOTH_HTML_RECEIPT", localContent);
        edit.commit();
        printLastReceipt();
    }

    @Override
    public void showErr(StringBuilder err) {
        Util.buildInformationDialogError(this, err.toString());
    }

    /**
     * Uses the shared main menu with search hidden, then lets the base class add its items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    /**
     * No favorites list is shown on this screen, so both Favorites.View callbacks are empty.
     */
    @Override
    public void refreshFavoriteProducts(List<ProductDto> favoriteProducts) {

    }

    @Override
    public void showFavoriteProducts(List<ProductDto> favorites) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A ranged amount that does not parse, or falls outside [min, max], marks field, appends to
     * errorMessage and returns false. Fixed amounts and empty text pass, since emptiness is left
     * to isValidComponent. With min 5 and max 50, "4.99" fails, "50" passes and "abc" fails.
     */
    private boolean isValidAmount(boolean isFixAmount, String amountText, StringBuilder errorMessage, EditText field) {
        boolean outOfRange;
        try {
            outOfRange = !isFixAmount && amountText.length() > 0
                    && (Double.parseDouble(amountText) < product.getAmountMin() || Double.parseDouble(amountText) > product.getAmountMax());
        } catch (NumberFormatException nfe) {
            outOfRange = true;
        }
        if (outOfRange) {

            field.setError(getString(R.string.msglabelTopupInvalidAmount));
            errorMessage.append(getString(R.string.msglabelTopupInvalidAmount));
            return false;
        }
        return true;
    }

    /**
     * Method responsible to verify if application has required permission to use camera scanner.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Only the camera permission is checked.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        // If camera permission is not given then request it
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The prompt is asynchronous; this returns without waiting for the user's answer.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_CAMERA);
        }
    }

    /**
     * Clears earlier QR state before launching, so a cancelled scan leaves isQRCode false and
     * proceedTopup uses the typed numbers.
     */
    public void openQRCodeScanner() {
        this.isQRCode = false;
        this.qrCodeCCode = null;
        this.qrCodePhone = null;
        Intent intent = new Intent(this, QRCodeActivity.class);
        startActivityForResult(intent, REQUEST_SCANNER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the scanner is read; the scanned text comes under QRCODE_CONTENT.
        if (requestCode == REQUEST_SCANNER && resultCode == Activity.RESULT_OK){
            String result = data.getStringExtra("QRCODE_CONTENT");
            processQRCodeData(result);
        }
    }

    /**
     * Parses the scan as JSON. CCODE is required, and the phone comes from PHONE or, when that is
     * empty, from TEL. For {"CCODE":"A","TEL":"555","AMOUNT":"10"}, qrCodePhone becomes "555" and
     * a ranged product's amount becomes "10".
     */
    private void processQRCodeData(String qrcode) {
        try {
            JSONObject jsonObj = new JSONObject(qrcode);
            qrCodeCCode = jsonObj.getString("CCODE");
            qrCodePhone = jsonObj.optString("PHONE","");
            if(qrCodePhone == null || qrCodePhone.isEmpty()){
                qrCodePhone = jsonObj.getString("TEL");
            }
            String amount = jsonObj.optString("AMOUNT");
            if(qrCodeCCode != null && qrCodePhone != null){
                isQRCode = true;
                boolean flavor = RemoteConfig.getInstance().isEnabled("USE_CWC_BEHAVIOR");

                // Under USE_CWC_BEHAVIOR the number shows as scanned; otherwise
                // Util.hidePhone(qrCodePhone, 2) is shown, and qrCodePhone still holds the scanned
                // value for sending.
                String phone = flavor?qrCodePhone:Util.hidePhone(qrCodePhone, 2);

                EditText txtPhone = (EditText) findViewById(R.id.inputProductPhoneNumber);
                EditText txtPhoneConfirm = (EditText) findViewById(R.id.inputProductPhoneNumberConfirm);
                // Filters are dropped so the prefix lock cannot block the write, and both fields
                // are disabled so the scanned number cannot be edited.
                txtPhone.setFilters(new InputFilter[] {});
                txtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                txtPhone.setEnabled(false);
                txtPhone.setText(phone);
                txtPhoneConfirm.setFilters(new InputFilter[] {});
                txtPhoneConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
                txtPhoneConfirm.setEnabled(false);
                txtPhoneConfirm.setText(phone);
                findViewById(R.id.inputProductClerk).requestFocus();
            }
            // With fixed fees on, the scanned amount goes into the fee-free field, whose watcher
            // derives amount; it is then range-checked. The local amount string shadows the field,
            // hence this.amount.
            if(RemoteConfig.getInstance().isEnabled("USE_FIXED_FEE_TO_SALE") && productAmount == 0 &&  amount != null && !amount.isEmpty()){
                EditText amountWithoutFixedFee = findViewById(R.id.amountWithoutFixedFee);
                amountWithoutFixedFee.setText(amount);
                StringBuilder err = new StringBuilder();
                isValidAmount(isFixAmount, this.amount.getText().toString(), err, this.amount);
            } else if (productAmount == 0 &&  amount != null && !amount.isEmpty()){
                EditText amountText = findViewById(R.id.inputProductAmount);
                amountText.setText(amount);
            }
        } catch (JSONException err){
            this.isQRCode = false;
            this.qrCodeCCode = null;
            this.qrCodePhone = null;
            phonenumberConfirm.setError(getString(R.string.msglabelAccountsshouldMatch));
        }
    }

    /**
     * Easy amounts appear only when the USE_EASY_AMOUNT preference is true, the price is ranged
     * and the type is 3. Labels are the stored floats rounded half-even to two places: 2.5 shows
     * "2.50", and an unset value shows "0.00".
     */
    private void setEasyAmountComponent() {
        SharedPreferences prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        if(prefs.getBoolean("USE_EASY_AMOUNT",false) && productAmount == 0 && transType == 3){
            Button buttonEasyAmount1 = (Button) findViewById(R.id.buttonEasyAmount1);
            Button buttonEasyAmount2 = (Button) findViewById(R.id.buttonEasyAmount2);
            Button buttonEasyAmount3 = (Button) findViewById(R.id.buttonEasyAmount3);
            Button buttonEasyAmount4 = (Button) findViewById(R.id.buttonEasyAmount4);
            BigDecimal number1 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_1", 0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            BigDecimal number2 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_2",  0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            BigDecimal number3 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_3",  0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            BigDecimal number4 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_4",  0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            buttonEasyAmount1.setText(String.valueOf(number1));
            buttonEasyAmount2.setText(String.valueOf(number2));
            buttonEasyAmount3.setText(String.valueOf(number3));
            buttonEasyAmount4.setText(String.valueOf(number4));
        } else {
            LinearLayout easyAmountsBar = (LinearLayout) findViewById(R.id.easyAmountsBar);
            easyAmountsBar.setVisibility(View.GONE);
        }
    }

    /**
     * Without USE_FIXED_FEE_TO_SALE both fee rows are hidden. With it, type 2 hides only the
     * fee-free entry, the label shows the fee in plain double form (1.5 gives "Fee: 1.5"), and
     * amount is disabled.
     */
    private void setUseFixedFeeToSale(){
        if(!RemoteConfig.getInstance().isEnabled("USE_FIXED_FEE_TO_SALE")){
            findViewById(R.id.lineRealFixedFee).setVisibility(View.GONE);
            findViewById(R.id.linearFixedFeeAmount).setVisibility(View.GONE);
        } else {
            if(transType == 2) {
                findViewById(R.id.linearFixedFeeAmount).setVisibility(View.GONE);
            }
            TextView labelRealFixedFee = findViewById(R.id.labelRealFixedFee);
            labelRealFixedFee.setText("Fee: "+product.getRealFixedFee());
            amount.setEnabled(false);
        }
    }

    /**
     * Public with a View parameter, the form Android needs for click handlers named in a layout.
     */
    public void onClickEasyAmount1(View view){
        setAmountFromEasyButtons(1);
    }

    public void onClickEasyAmount2(View view){
        setAmountFromEasyButtons(2);
    }

    public void onClickEasyAmount3(View view){
        setAmountFromEasyButtons(3);
    }

    public void onClickEasyAmount4(View view){
        setAmountFromEasyButtons(4);
    }

    /**
     * Reads the stored value again instead of the button label and writes it to amount, which
     * fires the amount watcher's range check. Numbers outside 1 to 4 change nothing.
     */
    private void setAmountFromEasyButtons(int buttonNumber){
        SharedPreferences prefs = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        EditText amountInput = (EditText) findViewById(R.id.inputProductAmount);
        switch (buttonNumber) {
            case 1:
                BigDecimal number1 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_1", 0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                amountInput.setText(String.valueOf(number1));
                break;
            case 2:
                BigDecimal number2 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_2", 0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                amountInput.setText(String.valueOf(number2));
                break;
            case 3:
                BigDecimal number3 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_3", 0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                amountInput.setText(String.valueOf(number3));
                break;
            case 4:
                BigDecimal number4 = new BigDecimal(prefs.getFloat("EASY_AMOUNT_4", 0)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                amountInput.setText(String.valueOf(number4));
                break;
        }
    }
}
