/*
 * Collects a bill payment for the one product passed in the intent, then sends it as a Sales
 * record through a ProductSaleImpl presenter. The form holds the receipt or account number, the
 * amount, the fixed fee, a computed total and a clerk id. buildComponents finds the views, shows
 * the fee and wires the favorite toggle. buildActions reads localized hints, the receipt pattern
 * and validation messages from the product's properties, then sets up the amount and total logic
 * and the submit handler. showInvoice swaps in an invoice layout on success or shows an error
 * otherwise. onCreate's order matters because buildActions uses the product and views set up in
 * buildComponents.
 */
package net.brasalia.emidapos.activities.billpayment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.sales.ProductSale;
import net.brasalia.emidapos.mvp.sales.ProductSaleImpl;
import net.brasalia.emidapos.mvp.sales.Sales;

public class BillPaymentActivity extends InspectActivity implements CommonHandler,
        ProductSale.View, Favorites.View{

    private TextInputEditText textInputReceipt;
    private TextInputEditText textInputAmount;
    private TextInputEditText textInputAmountUserFixedFee;
    private TextInputEditText textInputTotal;
    private TextInputEditText textInputClerkId;

    private Button submit;
    private TextView textViewTitle;
    private TextView textViewDescription;

    private LinearLayout init_ll;
    private LinearLayout result_ll;

    private TextView content_result;

    private ImageView product_img_favorite;

    /**
     * Read from the PRODUCT_OBJECT intent extra. Almost every later step dereferences it, so the
     * activity expects that extra to be present.
     */
    private ProductDto product;
    private ProductSale.Actions actions;
    private Favorites.Actions presenter;

    /**
     * Mirrors the heart icon so each tap alternates between setFavoriteProduct and
     * unFavoriteProduct.
     */
    private boolean isFavorite;
    /**
     * Stays empty until buildActions finds M_Receipt_Pattern. While it is empty, no receipt format
     * check runs, neither while typing nor on submit.
     */
    private String receiptPattern = "";
    private String receiptMessage = "";
    private String amountMessage = "";

    private String response;
    private String receipt;

    /**
     * print invoice
     */
    private TextView txtproductresponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billpayment);
        buildComponents();
        buildActions();
        buildFlavorPreferences();

    }


    @Override
    public void buildComponents() {


        // This title is replaced at the end of buildActions with the product's price or amount
        // range.
        setTitle(getString(R.string.labelRefund));
        this.presenter = new FavoritesImpl(getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE), this);
        actions = new ProductSaleImpl(this.preferences, this, this);
        final Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        /**
         * Initialize from activity from intent
         */
        product = (ProductDto) getIntent().getSerializableExtra("PRODUCT_OBJECT");


        textInputReceipt = findViewById(R.id.textInputReceipt);
        textInputAmount = findViewById(R.id.textInputAmount);

        textInputAmountUserFixedFee = findViewById(R.id.textInputAmountUserFixedFee);
        textInputTotal = findViewById(R.id.textInputTotal);
        textInputClerkId = findViewById(R.id.textInputClerkId);


        init_ll = (LinearLayout) findViewById(R.id.init_ll);
        result_ll = (LinearLayout) findViewById(R.id.result_ll);
        result_ll.setVisibility(View.GONE);

        // The fee is shown for reference only. The total is also read-only and is filled by the
        // amount logic in buildActions.
        textInputAmountUserFixedFee.setText("" + product.getFixedFee());
        textInputAmountUserFixedFee.setEnabled(false);
        textInputTotal.setEnabled(false);

        textInputReceipt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                try {
                    // On each keystroke, the whole text must match receiptPattern, not just a
                    // prefix. A mismatch only sets the error message and does not block typing.
                    if (textInputReceipt.getText().toString().length() > 0) {
                        if(!receiptPattern.isEmpty()) {
                            String input = textInputReceipt.getText().toString();
                            Pattern pattern = Pattern.compile(receiptPattern);
                            boolean isValid = pattern.matcher(input).matches();
                            if(!isValid) {
                                textInputReceipt.setError(receiptMessage);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    textInputAmount.setError(getString(R.string.msglabelTopupInvalidAmount));
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        content_result = (TextView) findViewById(R.id.content_result);
        submit = (Button) findViewById(R.id.buttonSubmitBillPayment);

        product_img_favorite = (ImageView) findViewById(R.id.product_img_favorite);
        // Uses the inherited isFavoriteProduct to choose the starting icon.
        isFavorite = isFavoriteProduct(product);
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
    public void buildActions() {


        String language;
        String langCode = "";
        SharedPreferences preferences= getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        language=  preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","");
        // "Español" selects property suffix 2; any other or unset language selects suffix 1. For
        // example, the amount hint is read from M_Amount_Label_2 or M_Amount_Label_1.
        if(language.equalsIgnoreCase("Espa\u00f1ol")){
            langCode = "2";
        } else {
            langCode = "1";
        }

        // Each hint is replaced only if the product defines that key; otherwise the layout's hint
        // stays.
        if(product.getProperties().containsKey("M_Amount_Label_"+langCode)) {
            textInputAmount.setHint((CharSequence) product.getProperties().get("M_Amount_Label_"+langCode));
        }
        if(product.getProperties().containsKey("M_Receipt_Label_"+langCode)) {
            textInputReceipt.setHint((CharSequence) product.getProperties().get("M_Receipt_Label_"+langCode));

        }
        if(product.getProperties().containsKey("M_Total_Label_"+langCode)) {
            textInputTotal.setHint((CharSequence) product.getProperties().get("M_Total_Label_"+langCode));

        }
        if(product.getProperties().containsKey("M_Clerk_Label_"+langCode)) {
            textInputClerkId.setHint((CharSequence) product.getProperties().get("M_Clerk_Label_"+langCode));

        }

        if(product.getProperties().containsKey("M_UserFixedFee_Label_"+langCode)) {
            textInputAmountUserFixedFee.setHint((CharSequence) product.getProperties().get("M_UserFixedFee_Label_"+langCode));

        }

        // The pattern key has no language suffix, while both validation message keys do.
        if(product.getProperties().containsKey("M_Receipt_Pattern")) {
            receiptPattern = (String) product.getProperties().get("M_Receipt_Pattern");
        }

        if(product.getProperties().containsKey("M_Receipt_Validation_Message_"+langCode)) {
            receiptMessage = (String) product.getProperties().get("M_Receipt_Validation_Message_"+langCode);
        }
        if(product.getProperties().containsKey("M_Amount_Validation_Message_"+langCode)) {
            amountMessage = (String) product.getProperties().get("M_Amount_Validation_Message_"+langCode);
        }



        // A positive product amount is a fixed price: the amount field is locked and the total is
        // computed once. Any other amount leaves the field editable, and the watcher below keeps
        // the total current.
        if(product.getAmount() > 0) {

            textInputAmount.setText(String.valueOf(product.getAmount()));
            textInputAmount.setEnabled(false);

            // BigDecimal.valueOf uses each double's shortest decimal text, so e.g. 20.1 plus a 1.2
            // fee shows as 21.3 with no binary rounding tail.
            textInputTotal.setText(BigDecimal.valueOf(product.getAmount()).add(BigDecimal.valueOf(product.getFixedFee())).toPlainString());
        } else {

           textInputAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                    try {
                        if (textInputAmount.getText().toString().length() > 0) {
                            // Text such as "1.2.3" or a lone "." makes parseDouble throw. The
                            // catch below turns that into the invalid-amount error and an empty
                            // total.
                            double amount = Double.parseDouble(textInputAmount.getText().toString());

                            // Both bounds are inclusive. An out-of-range amount shows
                            // amountMessage and clears the total.
                            if (amount < product.getAmountMin() || amount > product.getAmountMax()) {
                                textInputAmount.setError(amountMessage);
                                textInputTotal.setText("");
                            } else{
                                // Same sum as the fixed-price case, e.g. 50.5 typed with a 1.25
                                // fee gives 51.75.
                                textInputTotal.setText(BigDecimal.valueOf(amount).add(BigDecimal.valueOf(product.getFixedFee())).toPlainString());
                            }
                        } else {
                            // Clearing the amount also clears the total, so no stale total is left
                            // behind.
                            textInputTotal.setText("");
                        }
                    } catch (NumberFormatException e) {
                        textInputAmount.setError(getString(R.string.msglabelTopupInvalidAmount));
                        textInputTotal.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
        }

        /*Fill product data*/
        textViewTitle = findViewById(R.id.act_top_mt1);
        textViewDescription = findViewById(R.id.act_top_mt2);
        textViewTitle.setText(product.getDescription());
        // Shows the product's stored amount, not what the user types, so open-amount products show
        // their non-positive stored value here.
        textViewDescription.setText("$" + product.getAmount());


        submit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                StringBuilder err = new StringBuilder();
                // &= does not short-circuit, so every check below runs even after one fails. The
                // total is checked here, not the typed amount.
                boolean valid = isValidComponent(textInputTotal.getText(), getString(R.string.msglabelTopupAmountRequired));
                valid &= isValidComponent(textInputReceipt.getText().toString().trim(), getString(R.string.msgReceptorIsRequired));
                // The trimmed receipt is checked twice, once with the required message and once
                // with the match message.
                valid &= isValidComponent(textInputReceipt.getText().toString().trim(), getString(R.string.msglabelAccountsshouldMatch));
                valid &= isValidComponent(textInputClerkId.getText().toString().trim(), getString(R.string.msglabelTopupClerkRequired));
                // On submit the whole trimmed receipt must match the pattern. A mismatch blocks
                // the sale even when all other checks passed.
                if (!receiptPattern.isEmpty() && !Pattern.matches(receiptPattern, textInputReceipt.getText().toString().trim())) {
                    textInputReceipt.setError(receiptMessage);
                    valid = false;
                }
                if (valid) {

                    Sales sales = new Sales();
                    // The sale amount is the total, which includes the fixed fee. The receipt
                    // fills both the phone number and its confirmation, so the two are always
                    // equal.
                    sales.setSaleAmount(textInputTotal.getText().toString());
                    sales.setPhoneNumber(textInputReceipt.getText().toString().trim());
                    sales.setPhoneNumberConfirm(textInputReceipt.getText().toString().trim());
                    sales.setClerkId(textInputClerkId.getText().toString().trim());
                    sales.setFixAmount(true);
                    // The product's range is passed along with the sale, while the typed amount
                    // was already checked against it in the amount watcher.
                    sales.setAmountMin(product.getAmountMin());
                    sales.setAmountMax(product.getAmountMax());
                    sales.setId(product.getId());
                    sales.setDescription(product.getDescription());
                    actions.sellPayment(sales, err);
                }

            }

        });

        // Replaces the earlier title, with values rounded half up to two places. A fixed price
        // gives e.g. "$20.00". An open amount gives its range, e.g. min 10 and max 500 give
        // "$10.00 - $500.00". If Util.productRangeIsOK rejects the range, the title is "$0.00 -
        // $0.00".
        setTitle(product.getAmount() == 0 ? (Util.productRangeIsOK(product.getAmountMin(), product.getAmountMax()) ? "$" + new BigDecimal(product.getAmountMin()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " - $" + new BigDecimal(product.getAmountMax()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() : "$" + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " - $" + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString()) : "$" + new BigDecimal(product.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());


    }

    /**
     * Marks an empty receipt or amount field and returns false if either was empty. The err text
     * only records whether any check failed.
     */
    private boolean isValidForm() {
        StringBuilder err = new StringBuilder();
        if (textInputReceipt.getText().toString().length() == 0) {
            textInputReceipt.setError(getString(R.string.errVoidAcountNumber));
            err.append("err1");
        }
        if (textInputAmount.getText().toString().length() == 0) {
            textInputAmount.setError(getString(R.string.errVoidAcountNumber));
            err.append("err2");
        }
        return err.toString().isEmpty() ? true :false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void refreshFavoriteProducts(List<ProductDto> productsList) {

    }

    @Override
    public void showFavoriteProducts(List<ProductDto> favoritesList) {

    }

    @Override
    public void showInvoice(final String response, boolean status) {

        if (status) {
            // On success the form layout is replaced by the invoice layout, and buildActions then
            // runs again against that layout.
            setContentView(R.layout.view_invoice_product);
            buildActions();
            String newHtmlResponse = response;
            txtproductresponse = (TextView) findViewById(R.id.txtproductresponse);

            if (txtproductresponse != null && response != null && !response.isEmpty()) {
                // Every img tag is renamed to a tag Html.fromHtml does not know, so no images are
                // rendered. This altered HTML is also the version that gets printed.
                newHtmlResponse = response.replaceAll("<img ", "<imgHide ");
                txtproductresponse.setText(Html.fromHtml(newHtmlResponse));
            }


            Button close = (Button) findViewById(R.id.btn_product_invoice);
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();

                }
            });

            // The altered HTML is copied into a final variable so the print handler below can
            // capture it.
            final String finalNewHtmlResponse = newHtmlResponse;
            Button print = (Button) findViewById(R.id.btn_print_invoice);
            print.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    SharedPreferences preferences = getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The displayed HTML is stored under BLUETOOTH_HTML_RECEIPT, and the inherited
                    // printLastReceipt is called right after.
                    editor.putString("BLUETOOTH_HTML_RECEIPT", finalNewHtmlResponse);
                    // commit() writes synchronously, so the receipt is stored before printing
                    // starts.
                    editor.commit();
                    printLastReceipt();
                }
            });
        } else {
            // On failure, the upper-cased response text becomes the error message. A null response
            // shows the upper-cased connection error text instead.
            if (response != null) {
                Util.onBuildErrorMessage(response.toUpperCase(), context, this);
            } else {
                Util.onBuildErrorMessage(getString(R.string.labelConnectionError).toUpperCase(), context,this);
            }
        }
    }


    @Override
    public void showErr(StringBuilder err) {
        // Shows the collected error text in an error dialog.
        Util.buildInformationDialogError(this, err.toString());
    }


    @Override
    public void buildFlavorPreferences() {

    }
}
