/*
 * Shows the form for one activation or port-in product and then its result receipt. The product
 * arrives as the "ACTIVATION_OBJECT" intent extra. It sets the title from the product category,
 * fills the header with description, SKU and image, and picks a form builder from the product's
 * smartphone class string. The activity passes itself to each builder. A multi-step run goes
 * through runActivationsFlows and iteratorActivationFlow, which keep the step list in the static
 * ActivationsFlow holder and either build the next step or end with showReceipt. showReceipt
 * renders the JSON response as HTML in a WebView and starts a balance refresh on a background
 * thread.
 */
package net.brasalia.emidapos.activities;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn.LocusCDMAEsnBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim.LocusCDMASimBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode.LocusGSMAfCodeBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle.LocusGSMAfCodePhoneBundleBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim.LocusGSMSimBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle.LocusGSMSimPhoneBundleBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLine2LinesBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLine4LinesBuilder;
import net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin.H2OWirelessPortinBuilder;
import net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaPin.LycaPinBuilder;
import net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaRTR.LycaRTRBuilder;
import net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin.LycaPortinPinBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationFormActivity extends InspectActivity implements CommonHandler, CommonsViewFlow {

    /**
     * Container the form builders draw into; it is emptied between steps and hidden once a receipt
     * is shown.
     */
    private LinearLayout ll1;
    /**
     * Receipt panel, hidden in buildComponents and made visible only by showReceipt with a
     * non-null response.
     */
    private LinearLayout linearLayoutReceipt;
    private ScrollView sv_act1;
    /**
     * Same object as this; iteratorActivationFlow passes it to the step builders.
     */
    private Context context;
    /**
     * Product chosen on the previous screen; it drives the title, the header and the builder
     * choice, and every builder receives it.
     */
    private ProductEarningsDto object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_form);
        buildComponents();
        buildActions();
    }

    @Override
    public void buildComponents() {
        context = this;
        // If the extra is absent the cast yields null and the getCategory call below throws.
        object = (ProductEarningsDto) getIntent().getSerializableExtra("ACTIVATION_OBJECT");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = null;

        String key = object.getCategory();
        // Only PORTIN and SIMACTIVATIONS set a title; any other category leaves title null, so
        // setTitle is skipped and the default label stays.
        switch (key) {
            case "PORTIN":
                title = getString(R.string.titlePortin);
                break;
            case "SIMACTIVATIONS":
                title = getString(R.string.titleActivations);
                break;
        }

        if(title != null){
            setTitle(title);
        }

        linearLayoutReceipt = findViewById(R.id.vr_act_ll);
        sv_act1 = findViewById(R.id.sv_act1);
        // The receipt stays hidden until showReceipt swaps it in for the form.
        linearLayoutReceipt.setVisibility(View.GONE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll1  = (LinearLayout) findViewById(R.id.activ_form_ll1);
        // The header must be filled before the builder runs, because both read the same product
        // object.
        showHeaderInformation(String.valueOf(object.getProductId()));
        activationFactory(ll1);
    }

    @Override
    public void showHeaderInformation(String productId) {
        final TextView title_activation = (TextView) findViewById(R.id.activ_form_title);
        final TextView title_activation_product = (TextView) findViewById(R.id.activ_form_title_product);
        final ImageView img_activation = (ImageView) findViewById(R.id.activ_form_img);

        // A null result would make the description call below throw.
        final ProductDto product = getProductById(productId);
        title_activation.setText(product.getDescription().trim());
        final String id = productId;
        title_activation_product.setText("SKU " + id);
        final String image = getItemUrl(product.getImageId());

        // With no image URL for the product a placeholder drawable is used.
        if (image == null) {
            img_activation.setImageResource(R.drawable.img_no_found);
        } else {
            img_activation.setImageURI(Uri.parse(image));
        }
    }

    /**
     * Compares the stored class name case-insensitively against a fixed set of strings and runs
     * the first matching builder on the given layout. A name that matches none builds nothing and
     * leaves the form empty; a null name throws at the first comparison.
     */
    private void activationFactory(LinearLayout current_layout){
        String className = object.getSmartphoneClass();

        if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn")){
            new LocusCDMAEsnBuilder(this, preferences,this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim")){
            // The fifth argument is the flow step; null here means a standalone form, while
            // iteratorActivationFlow passes the current ItemSimple.
            new LocusGSMSimBuilder(this, preferences, this, object, null).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode")){
            new LocusGSMAfCodeBuilder(this, preferences, this, object, null).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim")){
            new LocusCDMASimBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle")){
            new LocusGSMSimPhoneBundleBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle")){
            new LocusGSMAfCodePhoneBundleBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLine2LinesBuilder")){
            new LocusMultiLine2LinesBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLine4LinesBuilder")){
            new LocusMultiLine4LinesBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin")){
            new H2OWirelessPortinBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaPin")){
            new LycaPinBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaRTR")){
            new LycaRTRBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
        else if(className.equalsIgnoreCase("net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin")){
            new LycaPortinPinBuilder(this, preferences, this, object).buildComponents(current_layout);
        }
    }

    @Override
    public void buildActions() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        // The shared main menu carries a search action, but this screen has no list to search, so
        // it is hidden.
        search.setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    /**
     * A null response is treated as a connection failure and only raises a five-second snackbar.
     * Otherwise the form is hidden, the receipt panel shown, and its back button closes the
     * activity.
     */
    @Override
    public void showReceipt(String receiptJson) {
        if (receiptJson != null) {
            ll1.setVisibility(View.GONE);
            linearLayoutReceipt.setVisibility(View.VISIBLE);
            final WebView tv_result = (WebView)findViewById(R.id.tv_result);
            tv_result.getSettings().setJavaScriptEnabled(true);
            Button btn_back = (Button) findViewById(R.id.btn_activation_invoice);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            try {
                JSONObject resultObject = new JSONObject(receiptJson);

                // Code "00" renders the "receipt" HTML; any other code renders "response_message".
                // For example {"response_code":"05","response_message":"Declined"} shows the text
                // Declined.
                if (resultObject.getString("response_code")
                        .equalsIgnoreCase("00")) {
                    final String resultData = resultObject.getString("receipt");
                    tv_result.loadDataWithBaseURL("", resultData, "text/html", "utf-8", null);
                } else {
                    final String errorReceipt = resultObject.getString("response_message");
                    tv_result.loadDataWithBaseURL("", errorReceipt, "text/html", "utf-8", null);
                }

                // The balance refresh runs after both success and failure codes. It runs off the
                // UI thread, and any exception is only printed. Preference keys that are missing
                // are read as empty strings.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TerminalSynchronize.callRefreshBalance(
                                    preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""),
                                    preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", ""),
                                    preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""), preferences);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                // Shows something only when the text parses but lacks an expected key. Text that
                // isn't JSON fails again here; the web view stays blank and a snackbar is shown.
                try {
                    JSONObject err = new JSONObject(receiptJson);
                    tv_result.loadDataWithBaseURL("", err.getString("response_message"), "text/html", "utf-8", null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Snackbar.make(sv_act1, getString(R.string.labelConnectionError), 5000).show();
                }
            }
        } else {
            Snackbar snackbar = Snackbar
                    .make(sv_act1, getString(R.string.labelConnectionError), 5000);
            snackbar.show();
        }
    }

    @Override
    public void runActivationsFlows(String idDesc, List<ItemSimple> flows, int counter) {
        ll1.removeAllViews();
        ActivationsFlow.getInstance().setFlows(flows);
        iteratorActivationFlow(idDesc, counter, true);
    }

    /**
     * Checks the response of the step that just finished; a null response, as on the first call,
     * is skipped. Code "00" shows a success dialog that a background thread dismisses after 500
     * ms. Any other code shows the error as the receipt and ends the flow. A JSON parse error is
     * only printed, and the flow goes on.
     */
    private void validateCurrentResponse(String idDesc, ActivationsFlow flowInstance){
        if(idDesc != null){
            try {
                final JSONObject resultJSON = new JSONObject(idDesc);
                if(resultJSON.getString("response_code").equalsIgnoreCase("00")) {
                    final Dialog dialog = Util.buildSuccessDialog(this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                dialog.dismiss();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else{
                    ll1.removeAllViews();
                    showReceipt(idDesc);
                    // setFlows keeps the caller's list, so clearing it also empties the list held
                    // by the caller and by the local flowInstance. The caller sees the shared
                    // instance was dropped and stops there.
                    flowInstance.getFlows().clear();
                    flowInstance.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void iteratorActivationFlow(String idDesc, int counter, boolean isStart) {
        // The instance is captured before validation so the identity check below can tell whether
        // validation ended the flow.
        ActivationsFlow flowInstance = ActivationsFlow.getInstance();

        if(!isStart){
            // A non-start call means the previous step finished, so the index moves on. With flows
            // [afcode, sim], a start at 0 builds afcode. A call with 0 and isStart false moves to
            // 1 and builds sim. The next such call reaches 2, which equals the size, and shows the
            // receipt.
            counter++;
            ll1.removeAllViews();
        }

            validateCurrentResponse(idDesc, flowInstance);
            if(ActivationsFlow.instance != flowInstance){
                return;
            }

            // getFlows() is read outside the try, so a null list would throw uncaught here.
            if(counter < flowInstance.getFlows().size()){
              try {
                  ItemSimple item = flowInstance.getFlows().get(counter);

                  String value = item.getValue();

                  // Only "afcode" and "sim" build a step; any other value leaves the form empty.
                  // The step is given its own index.
                  if(value.equalsIgnoreCase("afcode"))
                  {
                      item.setCounter(counter);
                      new LocusGSMAfCodeBuilder(context, preferences, this, object, item).buildComponents(ll1);
                  }
                  else if(value.equalsIgnoreCase("sim")){
                      item.setCounter(counter);
                      new LocusGSMSimBuilder(context, preferences, this, object, item).buildComponents(ll1);
                  }
              }catch (NullPointerException n){
                  ll1.removeAllViews();
                  n.printStackTrace();
              }
            }else{
                // All steps have run: the last response becomes the receipt and the holder is
                // dropped, so the next run starts from a fresh instance.
                ll1.removeAllViews();
                showReceipt(idDesc);
                flowInstance.clear();
            }
    }


    /**
     * Lazily created static holder for the current step list. Because it is static, the list
     * survives across activity instances until clear() nulls the field. The following
     * getInstance() then makes a new holder, while references already held keep the old one and
     * its list.
     */
    private static class ActivationsFlow{
        /**
         * Public so iteratorActivationFlow can compare identity and detect that clear() ran.
         */
        public static ActivationsFlow instance = new ActivationsFlow();
        List<ItemSimple> flows;

        public ActivationsFlow(){
        }

        public static ActivationsFlow getInstance(){
            if(instance == null){
                instance = new ActivationsFlow();
            }
            return instance;
        }

        public List<ItemSimple> getFlows() {
            return flows;
        }

        public void setFlows(List<ItemSimple> flows) {
            this.flows = flows;
        }

        public void clear(){
            instance = null;
        }
    }

    @Override
    public void buildFlavorPreferences() {

    }

}
