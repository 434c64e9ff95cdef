/*
 * Builds a SIM activation form inside the given LinearLayout and sends the entered data to
 * LocusActivationServices when the activate button is pressed. The constructor stores the context,
 * preferences, view, product model and optional currentFlow, and it must run before
 * buildComponents, which reads them. A null currentFlow selects the single flow. Otherwise the
 * multiline flow prefills and locks the SIM and clerk fields from currentFlow and takes the
 * activation product id from the feature configuration. Field hints, input types, filters and
 * error messages all come from the map loaded for the "LocusSimActivationSmartPhone" feature.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.activations.Activation;
import net.brasalia.emidapos.mvp.product.CommonsComponentsBuilder;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusActivationServices;

public class LocusGSMSimBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation {

    private List<ItemSimple> plansList;
    private String planSelected;
    /**
     * True only when the constructor received a null currentFlow; it chooses between the single
     * and multiline paths both in buildComponents and in the click handler.
     */
    private Boolean isSingleFlow;
    /**
     * Set by buildComponents only in the multiline flow, so it stays null in the single flow,
     * which uses the model's own product id instead.
     */
    private String productId;
    /**
     * Null for a single activation; otherwise it supplies the locked SIM key, the clerk id and the
     * line counter.
     */
    private ItemSimple currentFlow;

    public LocusGSMSimBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto model, ItemSimple currentFlow) {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        this.currentFlow = currentFlow;
        if(currentFlow == null){
            this.isSingleFlow = true;
        }else{
            this.isSingleFlow = false;
        }
        // Built from the same preferences and view; the click handler sends the finished DTO
        // through it.
        this.locusService = new LocusActivationServices(preferences, view);
    }

    @Override
    public void buildComponents(LinearLayout dv) {
        this.plansList = super.buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // Every hint, type, filter and error lookup below reads this map, so it must be loaded
        // before any field is built.
        this.map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");

        if(!this.isSingleFlow){
            // first product id of the configured activation products list
            this.productId = this.map.get("ACTIVATION_PRODUCTS").split(",")[0].split("=")[1].split("\\|")[0];
            view.showHeaderInformation(this.productId);
        }

        LinearLayout.LayoutParams paramsAutoCompleteTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsAutoCompleteTextView.setMargins(15, 0, 15, 0);

        TextInputLayout textInputLayoutNpa = new TextInputLayout(context);
        final AppCompatEditText editTextNpa = new AppCompatEditText(context);
        editTextNpa.setHint(this.map.get("NPA_LABEL_1"));
        // buildType applies a configured input type for the "NPA" key, and numeric input is used
        // only when it returns false; each field below repeats this pattern.
        if(!super.buildType(editTextNpa, this.map, "NPA")){
            editTextNpa.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        super.buildFilters(editTextNpa, this.map, "NPA");

        TextInputLayout textInputLayoutSim = new TextInputLayout(context);
        final AppCompatEditText editTextSim = new AppCompatEditText(context);
        editTextSim.setHint(this.map.get("SIM_LABEL_1"));
        if(!super.buildType(editTextSim, this.map, "SIM")){
            editTextSim.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        super.buildFilters(editTextSim, this.map, "SIM");
        if(!this.isSingleFlow){
            // In the multiline flow the SIM comes from currentFlow's key and the field is
            // disabled, so the user cannot change it.
            editTextSim.setEnabled(false);
            editTextSim.setText(currentFlow.getKey());
        }

        TextInputLayout textInputLayoutCity = new TextInputLayout(context);
        final AppCompatEditText editTextCity = new AppCompatEditText(context);
        editTextCity.setHint(this.map.get("CITY_LABEL_1"));
        if(!super.buildType(editTextCity, this.map, "CITY")){
            editTextCity.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        super.buildFilters(editTextCity, this.map, "CITY");

        TextInputLayout textInputLayoutZIP = new TextInputLayout(context);
        final AppCompatEditText editTextZip = new AppCompatEditText(context);
        editTextZip.setHint(this.map.get("ZIP_LABEL_1"));
        if(!super.buildType(editTextZip, this.map, "ZIP")){
            editTextZip.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        super.buildFilters(editTextZip, this.map, "ZIP");

        TextInputLayout textInputLayoutClerk = new TextInputLayout(context);
        final AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(this.map.get("CLERK_LABEL_1"));
        if(!super.buildType(editTextClerk, this.map, "CLERK")){
            editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // This runs after buildType, so the clerk field always ends up as masked text whatever
        // type the configuration set.
        editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Multiline activations reuse the clerk id carried by currentFlow and lock the field.
        if(!this.isSingleFlow){
            editTextClerk.setEnabled(false);
            editTextClerk.setText(currentFlow.getClerkId());
        }


        Button b = new Button(context);
        b.setText(context.getString(R.string.btnActivate));
        b.setTextColor(Color.parseColor("#ECEFF1"));
        b.setBackgroundResource(R.color.colorPrimary);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local DTO shadows the builder's model field, which is why the product id
                // below is read through LocusGSMSimBuilder.this.model.
                LocusGSMSimDto model = new LocusGSMSimDto();
                model.setNpa(editTextNpa.getText().toString().trim());
                model.setSim(editTextSim.getText().toString().trim());
                model.setPinProductId("0");
                // Clerk id and city pass through getCharactersNormalizer, while NPA, SIM and ZIP
                // are only trimmed.
                model.setClerkId(getCharactersNormalizer(editTextClerk.getText().toString().trim()));
                model.setInvoiceNo(invoiceGenerator());
                model.setCity(getCharactersNormalizer(editTextCity.getText().toString().trim()));
                model.setZip(editTextZip.getText().toString().trim());

                // The single flow activates the product this builder was opened for; the multiline
                // flow uses the id parsed from ACTIVATION_PRODUCTS.
                if (isSingleFlow) {
                    model.setPinProductId("0");
                    model.setActivationProductId(String.valueOf(LocusGSMSimBuilder.this.model.getProductId()));
                } else {
                    model.setActivationProductId(productId);
                }

                boolean valid = true;
                // The non-short-circuit &= evaluates every isValidComponent call, so all invalid
                // fields show their errors at once instead of stopping at the first one.
                valid &= isValidComponent(editTextNpa, getErrMessage("NPA"));
                valid &= isValidComponent(editTextSim, getErrMessage("SIM"));
                valid &= isValidComponent(editTextCity, getErrMessage("CITY"));
                valid &= isValidComponent(editTextZip, getErrMessage("ZIP"));
                valid &= isValidComponent(editTextClerk, getErrMessage("CLERK"));

                if (valid) {
                    if (isSingleFlow) {
                        // The flow tag tells the service which activation is meant, and only the
                        // multiline case also carries the counter from currentFlow.
                        model.setFlow("LOCUS_ACTIVATE_GSM_SIM");
                    } else {
                        model.setFlow("LOCUS_ACTIVATE_MULTILINE_SIM");
                        model.setCount(currentFlow.getCounter());
                    }
                    locusService.LocusActivateGsmSim(model, Util.buildProgress(context));
                    // Snackbar.make takes a custom duration in milliseconds, so this message shows
                    // for two seconds while the request runs.
                    Snackbar.make(dv, "Please wait... ", 2000).show();
                }
            }
        });
        super.buildButtonLayoutParams(b);

        // Each field gets a listener configured from the map under its own key.
        super.buildTextChangedListener(editTextNpa, this.map, "NPA");
        super.buildTextChangedListener(editTextSim, this.map, "SIM");
        super.buildTextChangedListener(editTextCity, this.map, "CITY");
        super.buildTextChangedListener(editTextZip, this.map, "ZIP");
        super.buildTextChangedListener(editTextClerk, this.map, "CLERK");

        // Each edit text is wrapped in its TextInputLayout before being added, and the add order
        // sets the on-screen order: NPA, SIM, city, ZIP, clerk, then the button.
        textInputLayoutNpa.addView(editTextNpa);
        dv.addView(textInputLayoutNpa);
        textInputLayoutSim.addView(editTextSim);
        dv.addView(textInputLayoutSim);
        textInputLayoutCity.addView(editTextCity);
        dv.addView(textInputLayoutCity);
        textInputLayoutZIP.addView(editTextZip);
        dv.addView(textInputLayoutZIP);
        textInputLayoutClerk.addView(editTextClerk);
        dv.addView(textInputLayoutClerk);
        dv.addView(b);
    }
}
