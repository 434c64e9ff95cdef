/*
 * Runs a bill-payment form for the product passed in the intent under "PRODUCT_OBJECT". On start,
 * a full-height bottom sheet lists the product's payment references, read from JsonUtil. Picking
 * one runs buildReferences, which adds the reference, optional extra reference, amount, fee and
 * total fields to init_ll, and then buildActions, which wires the toolbar, total calculation,
 * title, favorite toggle and submit button. Submit checks the total, clerk id and reference, packs
 * them into a Sales object and passes it to the ProductSale presenter; showInvoice and showErr are
 * the view callbacks for the outcome. buildReferences must run before buildActions, because
 * buildActions uses the edit fields that buildReferences creates.
 */
package net.brasalia.emidapos.activities.billpayment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.adapters.PaymentTypeByProductAdapter;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.sales.ProductSale;
import net.brasalia.emidapos.mvp.sales.ProductSaleImpl;
import net.brasalia.emidapos.mvp.sales.Sales;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentActivityNew extends InspectActivity implements
        CommonHandler, ProductSale.View, Favorites.View {


    /**
     * Tracks the heart icon's state. It starts from isFavoriteProduct and is flipped together with
     * the icon and the presenter call on each click.
     */
    private boolean isFavorite;
    /**
     * True unless the selected reference's extra_ref.mandatory equals "NO" in any letter case. It
     * decides whether the extra field is added to the form and appended to the submitted
     * reference.
     */
    private boolean asExtraReference;
    private ProductDto product;
    /**
     * Hidden or shown by the length watcher from buildFilters; its click handler is attached in
     * buildActions.
     */
    private Button submit;
    private AppCompatEditText editReference;
    private AppCompatEditText editExtraReference;
    private AppCompatEditText editAmount;
    private AppCompatEditText editTotal;
    private AppCompatEditText editfee;
    private ImageView product_img_favorite;
    private Favorites.Actions presenter;
    private LinearLayout init_ll;
    private LinearLayout result_ll;
    private TextInputEditText textInputClerkId;
    private FloatingActionButton fab_ext_description;
    private TextView textViewTitle;
    private TextView textViewDescription;
    private TextView txtproductresponse;
    /**
     * Help page address taken from the selected reference's url_image; showHelp loads it only when
     * it starts with "http".
     */
    private String urlHelp;
    private TextView content_result;
    private String response;
    private String receipt;
    private String receiptPattern = "";
    private String receiptMessage = "";
    /**
     * Error text set on the amount field when a typed amount falls outside the product's min/max
     * range.
     */
    private String amountMessage = "";
    /**
     * Presenter that performs the sale; it is built with the inherited preferences field and this
     * activity as its view.
     */
    private ProductSale.Actions actions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billpayment);
        buildComponents();
    }

    @Override
    public void buildComponents() {
        // The favorites presenter reads a named private preferences file, while the sale presenter
        // below uses the inherited preferences field.
        SharedPreferences preferences = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        presenter = new FavoritesImpl(preferences, this);
        actions = new ProductSaleImpl(this.preferences, this, this);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every later step dereferences product, so the intent must carry a ProductDto under this
        // key.
        product = (ProductDto) getIntent().getSerializableExtra("PRODUCT_OBJECT");
        textInputClerkId = findViewById(R.id.textInputClerkId);
        fab_ext_description = findViewById(R.id.fab_ext_description);
        init_ll = findViewById(R.id.init_ll);
        result_ll = findViewById(R.id.result_ll);
        result_ll.setVisibility(View.GONE);

        // The sheet only calls buildReferences when the user taps a row, which happens after
        // onCreate has finished, so submit (found a few lines below) is already set when
        // buildFilters receives it.
        showPaymentType(product);

        content_result = findViewById(R.id.content_result);
        submit = findViewById(R.id.buttonSubmitBillPayment);
        product_img_favorite = findViewById(R.id.product_img_favorite);
        isFavorite = isFavoriteProduct(product);
        if (isFavorite) {
            product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        } else {
            product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
        }
        // The icon, the stored favorite and the flag change together, so the icon keeps matching
        // what the presenter was last told.
        product_img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    }


    private void showPaymentType(ProductDto element) {
        final View view = getLayoutInflater().inflate(R.layout.view_products_by_carriers, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        // The sheet cannot be cancelled, so it closes only when a reference is picked or when the
        // dismiss row is tapped, which also closes the activity.
        dialog.setCancelable(false);
        // The container's parent carries CoordinatorLayout params, and the BottomSheetBehavior
        // that controls the sheet's height is read from them.
        View parent = (View) dialog.findViewById(R.id.bottomSheetContainer).getParent();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) parent.getLayoutParams()).getBehavior();
        android.view.View bottomSheet = View.inflate(this, R.layout.view_products_by_carriers, null);
        bottomSheet.measure(0, 0);
        int size = getResources().getDisplayMetrics().heightPixels;
        // Let the sheet take the full screen height.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(size);
            ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.bottomSheetContainer).getLayoutParams();
            // The container height is set to the peek height, so on a 1920-pixel-tall display both
            // the peek and the container are 1920 pixels.
            layoutParams.height = bottomSheetBehavior.getPeekHeight();
        }
        ImageView img_product = view.findViewById(R.id.products_by_carrier_img);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        img_product.setImageResource(R.drawable.img_no_found);
        img_product.setColorFilter(colorFilter);
        final ListView list = view.findViewById(R.id.products_by_carrier_list);
        final LinearLayout llDismiss = view.findViewById(R.id.sendReceipt_dialog);
        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chosen reference the form cannot be built, so dismissing also finishes
                // the activity.
                dialog.dismiss();
                finish();
            }
        });
        // Building the ArrayList
        final JSONArray refs = JsonUtil.getInstance().getRefsBy(element.getId()).getRefs();
        // Each ref becomes a row with ref_name as its key and tooltip as its value; optString
        // gives "" for a missing key. An entry that is not a JSONObject throws, is only logged,
        // and gets no row.
        ArrayList<ItemSimple> items = new ArrayList<>();
        for (int i = 0; i < refs.length(); i++) {
            try {
                JSONObject json = refs.getJSONObject(i);
                ItemSimple item = new ItemSimple();
                item.setKey(json.optString("ref_name"));
                item.setValue(json.optString("tooltip"));
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PaymentTypeByProductAdapter adapter = new PaymentTypeByProductAdapter(this, items);
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View v, int position, long id) {
                JSONObject jsonSelected = null;
                try {
                    // The tapped position indexes refs directly, so rows and refs entries must
                    // stay in the same order, one to one.
                    jsonSelected = (JSONObject) refs.get(position);
                    // Build references
                    buildReferences(jsonSelected);
                    // If buildReferences throws, for example because extra_ref is missing,
                    // buildActions is skipped and the sheet stays open.
                    buildActions();
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        view.refreshDrawableState();
        dialog.show();

    }

    /**
     * Builds every input in code, wraps each in a TextInputLayout and appends them to init_ll. The
     * fee and total fields are disabled, so only the references and the amount take typing.
     */
    private void buildReferences(JSONObject referencePay) throws JSONException {
        TextInputLayout textInputLayoutReference = new TextInputLayout(context);
        editReference = new AppCompatEditText(context);
        editReference.setHint(referencePay.optString("ref_name"));
        buildType(editReference, referencePay.optString("field_type"));
        buildFilters(referencePay, editReference, submit);

        // getJSONObject throws when extra_ref is absent or not an object, which ends the method
        // before any field is added to init_ll.
        JSONObject extraRef = referencePay.getJSONObject("extra_ref");
        // "no" or "No" gives false; any other value, including "" when mandatory is missing, makes
        // the extra reference required.
        if (extraRef.optString("mandatory").equalsIgnoreCase("NO")) {
            asExtraReference = false;
        } else {
            asExtraReference = true;
        }

        TextInputLayout textInputLayoutExtraReference = new TextInputLayout(context);
        editExtraReference = new AppCompatEditText(context);
        if (asExtraReference) {
            editExtraReference = new AppCompatEditText(context);
            editExtraReference.setHint(extraRef.optString("ref_name"));
            buildType(editExtraReference, extraRef.optString("field_type"));
            buildFilters(referencePay, editExtraReference, submit);
        }

        urlHelp = referencePay.optString("url_image");

        TextInputLayout textInputLayoutAmount = new TextInputLayout(context);
        editAmount = new AppCompatEditText(context);
        editAmount.setHint(getString(R.string.amount));
        buildType(editAmount, "NM");

        TextInputLayout textInputLayoutFee = new TextInputLayout(context);
        editfee = new AppCompatEditText(context);
        editfee.setHint(getString(R.string.lbl_fee));
        editfee.setEnabled(Boolean.valueOf(false));
        // The fee is filled from the product's fixed fee and stays read-only; buildActions adds
        // the same fee to the amount to get the total.
        editfee.setText(String.valueOf(product.getFixedFee()));
        buildType(editfee, "NM");

        TextInputLayout textInputLayoutAmountTotal = new TextInputLayout(context);
        editTotal = new AppCompatEditText(context);
        editTotal.setEnabled(Boolean.valueOf(false));
        editTotal.setHint(getString(R.string.boltonTotalAmount));
        buildType(editTotal, "NM");

        // Fields are appended in this order: reference, optional extra reference, amount, fee,
        // total.
        textInputLayoutReference.addView(editReference);
        init_ll.addView(textInputLayoutReference);
        if (asExtraReference) {
            textInputLayoutExtraReference.addView(editExtraReference);
            init_ll.addView(textInputLayoutExtraReference);
        }
        textInputLayoutAmount.addView(editAmount);
        init_ll.addView(textInputLayoutAmount);
        textInputLayoutFee.addView(editfee);
        init_ll.addView(textInputLayoutFee);
        textInputLayoutAmountTotal.addView(editTotal);
        init_ll.addView(textInputLayoutAmountTotal);
    }

    /**
     * "NM" in any case gives a numeric keyboard. Every other value, including "" when field_type
     * is missing, gives plain text.
     */
    protected void buildType(AppCompatEditText appCompatEditText, String fieldType) {
        if (fieldType.equalsIgnoreCase("NM")) {
            appCompatEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            appCompatEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Only onTextChanged does work. It shows the submit button while the main reference length is
     * within len_min..len_max, and hides it otherwise.
     */
    protected void buildFilters(final JSONObject referencePay, final AppCompatEditText editText, final Button btnsubmit) {
        // The length check always applies to the main reference field.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // This check reads the main reference field even when the watcher sits on the
                    // extra reference. An empty main reference hides the submit button.
                    if (editReference.getText().toString().length() > 0) {
                        // The bounds are parsed again on every keystroke. If len_min or len_max is
                        // missing, optString returns "", parseInt throws, and only the tooltip
                        // error is set, leaving the button's visibility as it was.
                        int minimum = Integer.parseInt(referencePay.optString("len_min"));
                        int maximum = Integer.parseInt(referencePay.optString("len_max"));
                        int lengthText = editReference.getText().toString().length();
                        // Both bounds are inclusive. With len_min 6 and len_max 10, a 5-character
                        // reference shows the tooltip and hides submit, while 8 characters shows
                        // submit.
                        if (lengthText >= minimum && lengthText <= maximum) {
                            btnsubmit.setVisibility(View.VISIBLE);
                        } else {
                            editReference.setError(referencePay.optString("tooltip"));
                            btnsubmit.setVisibility(View.GONE);
                        }
                    } else {
                        btnsubmit.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException nfe) {
                    editReference.setError(referencePay.optString("tooltip"));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Also runs from showInvoice after the layout is replaced, so it looks up its views again with
     * findViewById. Here the back arrow calls onBackPressed, replacing the finish() handler set in
     * buildComponents.
     */
    @Override
    public void buildActions() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A product with a fixed positive amount locks the amount field. BigDecimal.valueOf uses
        // the double's shortest string form, so an amount of 10 and a fee of 0.99 show "10.99"
        // with no binary rounding digits.
        if (product.getAmount() > 0) {
            editAmount.setText(product.getAmount() + "");
            editAmount.setEnabled(false);
            editTotal.setText(BigDecimal.valueOf(product.getAmount()).add(BigDecimal.valueOf(product.getFixedFee())).toPlainString());
        } else {
            // For open-amount products the total is recomputed on every keystroke instead of being
            // set once.
            editAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        if (editAmount.getText().toString().length() > 0) {
                            double inputAmount = Double.parseDouble(editAmount.getText().toString());
                            // An out-of-range amount sets an error and clears the total.
                            if (inputAmount < product.getAmountMin() || inputAmount > product.getAmountMax()) {
                                editAmount.setError(amountMessage);
                                editTotal.setText("");
                            } else {
                                // With an amount of 20 and a fee of 1.5, the total shows "21.5",
                                // built from a decimal sum.
                                editTotal.setText(BigDecimal.valueOf(inputAmount).add(BigDecimal.valueOf(product.getFixedFee())).toPlainString());
                            }
                        } else {
                            editTotal.setText("");
                        }
                    } catch (NumberFormatException nfe) {
                        // Text that Double.parseDouble rejects, such as a lone ".", lands here and
                        // shows the invalid-amount message.
                        editAmount.setError(getString(R.string.msglabelTopupInvalidAmount));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        textViewTitle = findViewById(R.id.act_top_mt1);
        textViewDescription = findViewById(R.id.act_top_mt2);
        textViewTitle.setText(product.getDescription());
        // Appends the raw Double, so an open-amount product with amount 0 shows "$0.0".
        textViewDescription.setText("$" + product.getAmount());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder messageErr = new StringBuilder();
                // Uses the non-short-circuit &=, so all three checks run even after one has
                // failed.
                boolean isValidForm = isValidComponent(editTotal.getText(), getString(R.string.msglabelTopupAmountRequired));
                isValidForm &= isValidComponent(textInputClerkId.getText().toString().trim(), getString(R.string.msglabelTopupClerkRequired));
                isValidForm &= isValidComponent(editReference.getText(), getString(R.string.msglabelTopupAccountRequired));

                if (isValidForm) {
                    Sales saleProduct = new Sales();
                    saleProduct.setSaleAmount(editTotal.getText().toString());
                    String reference = editReference.getText().toString().trim();
                    if (asExtraReference)
                        reference = editReference.getText().toString().trim() + editExtraReference.getText().toString().trim();
                    // The joined reference fills both phone number fields, so the confirmation
                    // always matches.
                    saleProduct.setPhoneNumber(reference);
                    saleProduct.setPhoneNumberConfirm(reference);
                    saleProduct.setClerkId(textInputClerkId.getText().toString().trim());
                    saleProduct.setFixAmount(true);
                    saleProduct.setAmountMin(product.getAmountMin());
                    saleProduct.setAmountMax(product.getAmountMax());
                    saleProduct.setId(product.getId());
                    saleProduct.setDescription(product.getDescription());
                    actions.sellPayment(saleProduct, messageErr);
                }
            }
        });
        String range = "";
        // Builds the toolbar title. Open-amount products show their range, and fixed ones show
        // their single price.
        if (product.getAmount().doubleValue() == 0.0) {
            if (Util.productRangeIsOK(product.getAmountMin(), product.getAmountMax())) {
                // new BigDecimal(double) keeps the exact binary value, which is then rounded
                // half-up to 2 places, so min 5 and max 500 give "$5.00 - $500.00".
                range = "$" + (new BigDecimal(product.getAmountMin()).setScale(2, BigDecimal.ROUND_HALF_UP)).toString() + " - $" + (new BigDecimal(product.getAmountMax()).setScale(2, BigDecimal.ROUND_HALF_UP)).toString();
            } else {
                // When Util.productRangeIsOK rejects the range, the title becomes "$0.00 - $0.00"
                // and the product's limits are set to zero. These zeroed limits are then used by
                // the amount check and the Sales object, so only an amount of 0 passes the range
                // check.
                range = "$" + (new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP)).toString() + " - $" + (new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP)).toString();
                // Invalid amount range: reset min and max to zero
                product.setAmountMin(0D);
                product.setAmountMax(0D);

            }

        } else {
            // A fixed amount of 12.5 gives the title "$12.50".
            range = "$" + (new BigDecimal(product.getAmount())).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }

        setTitle(range);
        // The view is looked up again because showInvoice may have replaced the layout; the heart
        // state and its click handler are then set again on the current view.
        product_img_favorite = findViewById(R.id.product_img_favorite);
        if (isFavorite) {
            product_img_favorite.setImageResource(R.drawable.ic_favorite_heart);
        } else {
            product_img_favorite.setImageResource(R.drawable.ic_heart_outline);
        }
        product_img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so items are not added twice when the menu is
        // rebuilt.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void showInvoice(String response, boolean flagError) {
        if (flagError) {
            setContentView(R.layout.view_invoice_product);
            final Button btnReturn = findViewById(R.id.btn_product_invoice);
            final Button btnPrint = findViewById(R.id.btn_print_invoice);
            txtproductresponse = findViewById(R.id.txtproductresponse);
            buildActions();
            if ((txtproductresponse != null) && (response != null) && !response.isEmpty()) {
                // Html.fromHtml does not know the renamed tag, so no image placeholder is drawn.
                // The rewrite only happens when the text view exists and the response is
                // non-empty.
                response = response.replaceAll("<img ", "<imgHide ");
                txtproductresponse.setText(Html.fromHtml(response));
            }
            btnReturn.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            afterOkTransaction();
                        }
                    }
            );

            // The print button receives the same HTML as the on-screen text, including the renamed
            // image tags when that rewrite ran.
            final String responseToPrint = response;
            btnPrint.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            onPrintAction(responseToPrint);
                        }
                    }
            );

        } else {
            if (response != null) {

                Util.onBuildErrorMessage(response.toUpperCase(), context, this);
            } else {
                Util.onBuildErrorMessage(this.getString(R.string.labelConnectionError).toUpperCase(), context, this);
            }
        }
    }


    /**
     * Saves the receipt HTML under BLUETOOTH_HTML_RECEIPT with commit, a synchronous write, before
     * either print path starts. It then prints directly when isGoodcomDevice returns true, or
     * otherwise opens the Bluetooth device list with the receipt.
     */
    private void onPrintAction(String htmlReceipt) {
        SharedPreferences.Editor errorHtmlEditor = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE).edit();
        errorHtmlEditor.putString("BLUETOOTH_HTML_RECEIPT", htmlReceipt);
        errorHtmlEditor.commit();
        if (isGoodcomDevice()) {
            printReceiptHtml(htmlReceipt);
        } else {
            bluetoothDeviceList(htmlReceipt);
        }
    }

    private void buildExtendedDescriptionFeature() {
        // The button appears only for a non-blank extended description; null, "" and
        // whitespace-only text hide it. The click listener is attached in every case.
        if (product.getExtendedDescription() == null) {
            fab_ext_description.setVisibility(View.GONE);
        } else if (product.getExtendedDescription().trim().length() > 0)
            fab_ext_description.setVisibility(View.VISIBLE);
        else
            fab_ext_description.setVisibility(View.GONE);
        fab_ext_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelp(null);
            }
        });

    }

    private void showHelp(ProductDto element) {
        // Uses the same full-height bottom sheet setup as showPaymentType, but the dismiss button
        // only closes the sheet and leaves the activity open.
        final View view = getLayoutInflater().inflate(R.layout.view_help_bill_product, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        View parent = (View) dialog.findViewById(R.id.bottomSheetContainer).getParent();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) parent.getLayoutParams()).getBehavior();
        android.view.View bottomSheet = View.inflate(this, R.layout.view_help_bill_product, null);
        bottomSheet.measure(0, 0);
        int size = getResources().getDisplayMetrics().heightPixels;
        // Let the sheet take the full screen height.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(size);
            ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.bottomSheetContainer).getLayoutParams();
            layoutParams.height = bottomSheetBehavior.getPeekHeight();
        }

        WebView webView = view.findViewById(R.id.web_view);
        // JavaScript is enabled for the help page. A plain WebViewClient makes links open inside
        // this view instead of an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The "http" prefix check also accepts "https" addresses. A null, empty or other-scheme
        // urlHelp leaves the view blank.
        if ((urlHelp != null) && !urlHelp.isEmpty() && urlHelp.startsWith("http"))
            webView.loadUrl(urlHelp);

        final Button llDismiss = view.findViewById(R.id.sendReceipt_dialog);
        llDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void showErr(StringBuilder stringBuilder) {
        // Shows whatever messages the presenter collected in a title-less information dialog.
        Util.buildInformationDialogNotTitle(BillPaymentActivityNew.this, stringBuilder.toString());
    }

    /**
     * These Favorites.View callbacks and buildFlavorPreferences are no-ops, because this screen
     * shows no favorites list.
     */
    @Override
    public void showFavoriteProducts(List<ProductDto> products) {

    }

    @Override
    public void refreshFavoriteProducts(List<ProductDto> products) {

    }

    @Override
    public void buildFlavorPreferences() {
    }
}
