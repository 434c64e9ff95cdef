/*
 * Builds the input form for a Locus GSM activation by activation code and submits it through
 * LocusActivationServices, either as a standalone activation or as one step of a multi-line
 * activation. The constructor picks the mode from whether a current flow item is given.
 * buildComponents then loads the field properties from preferences, creates the NPA, activation
 * code, city, zip and clerk fields, and wires a button whose listener validates the fields and
 * calls the service. In multi-line mode there is no plan spinner: the activation code and clerk
 * come from the flow item and are locked, and the product id is parsed from the
 * ACTIVATION_PRODUCTS property and shown in the header.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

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

/**
 * The mode and plan data are kept in fields because the click listener created in buildComponents
 * reads them later, when the user presses the button.
 */
public class LocusGSMAfCodeBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation {

    private String planSelected;
    private List<ItemSimple> plansList;
    /**
     * Product id parsed from the ACTIVATION_PRODUCTS property. It is only set in multi-line mode,
     * where it is sent as the activation product id.
     */
    private String productId;
    /**
     * Flow item for the multi-line step in progress. Its key, clerk id and counter are copied into
     * the form and the request, and it is null in standalone mode.
     */
    private ItemSimple currentFlow;
    /**
     * True exactly when no flow item was passed to the constructor. It decides between standalone
     * and multi-line behaviour in both buildComponents and the click listener.
     */
    private Boolean isSingleFlow;


    public LocusGSMAfCodeBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto product, ItemSimple currentFlow) {

        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = product;
        this.currentFlow = currentFlow;
        if (currentFlow == null) {
            isSingleFlow = true;
        } else {
            isSingleFlow = false;
        }
        // Must be set before buildComponents runs, since the button listener calls this service.
        locusService = new LocusActivationServices(preferences, this.view);
    }

    @Override
    public void buildComponents(LinearLayout view) {
        // Loads the labels and field settings for the feature. Every hint, type, filter and the
        // product id below are read from this map, so it has to be filled first.
        map = buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        // if is not a Single Flow, set the productID and show it in the header
        if (!isSingleFlow) {
            // Takes the second comma-separated entry and keeps the piece after its first '='; for
            // "a=1,b=2" this yields "2". The property needs at least two entries, and the second
            // must contain '=', or the array indexing throws.
            productId = map.get("ACTIVATION_PRODUCTS").split(",")[1].split("=")[1];
            this.view.showHeaderInformation(productId);
        }
        // Only a single activation chooses a plan; a multi-line step has none.
        plansList = buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // plansList is still built in both modes. The spinner stays null in multi-line mode, and
        // the click listener reads it only when isSingleFlow is true.
        AppCompatSpinner planSpinner = isSingleFlow ? addPlanSpinner(view, plansList) : null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 0, 15, 0);
        /**
         * npa
         */
        TextInputLayout npaInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextNpa = new AppCompatEditText(context);
        editTextNpa.setHint(map.get("NPA_LABEL_1"));
        // The field key is passed as the buildType key. Numeric input is the fallback only when
        // buildType returns false.
        if (!buildType(editTextNpa, map, "NPA")) editTextNpa.setInputType(InputType.TYPE_CLASS_NUMBER);
        //filters
        buildFilters(editTextNpa, map, "NPA");
        /**
         * Activation Number AfCode
         */
        TextInputLayout actFastInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextActFast = new AppCompatEditText(context);
        editTextActFast.setHint(map.get("ACTFAST_LABEL_1"));
        if (!buildType(editTextActFast, map, "ACTFAST")) editTextActFast.setInputType(InputType.TYPE_CLASS_NUMBER);
        //filters
        buildFilters(editTextActFast, map, "ACTFAST");

        //same activation code
        if (!isSingleFlow) {
            // Disabling stops edits, but the prefilled code is still read and validated on click
            // like any other field.
            editTextActFast.setEnabled(false);
            editTextActFast.setText(currentFlow.getKey());
        }

        /**
         * City
         */
        TextInputLayout cityInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextCity = new AppCompatEditText(context);
        editTextCity.setHint(map.get("CITY_LABEL_1"));
        if (!buildType(editTextCity, map, "CITY")) editTextCity.setInputType(InputType.TYPE_CLASS_TEXT);
        //filters
        buildFilters(editTextCity, map, "CITY");
        /**
         * Zip
         */
        TextInputLayout zipInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextZip = new AppCompatEditText(context);
        editTextZip.setHint(map.get("ZIP_LABEL_1"));
        if (!buildType(editTextZip, map, "ZIP")) editTextZip.setInputType(InputType.TYPE_CLASS_NUMBER);
        //filters
        buildFilters(editTextZip, map, "ZIP");

        /**
         * Clerk
         */
        TextInputLayout clerkInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(map.get("CLERK_LABEL_1"));
        if (!buildType(editTextClerk, map, "CLERK")) editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        // Runs after buildType, so the clerk field always ends up as masked text input, whatever
        // type buildType chose.
        editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //same clerk
        if (!isSingleFlow) {
            editTextClerk.setEnabled(false);
            // The clerk id taken from the flow item is displayed masked because of the password
            // type set above.
            editTextClerk.setText(currentFlow.getClerkId());
        }

        /**
         * Button
         */

        Button button = new Button(context);
        button.setText(context.getString(R.string.btnActivate));
        button.setTextColor(Color.parseColor("#ECEFF1"));
        button.setBackgroundResource(R.color.colorPrimary);
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh request from the current field text. NPA, activation
                // code and zip are only trimmed, while clerk and city also pass through
                // getCharactersNormalizer.
                LocusGSMAfCodeDto params = new LocusGSMAfCodeDto();
                //npa
                params.setNpa(editTextNpa.getText().toString().trim());
                //actFast Code
                params.setAfcode(editTextActFast.getText().toString().trim());
                //clerk
                params.setClerkId(getCharactersNormalizer(editTextClerk.getText().toString().trim()));
                //invoiceNo
                params.setInvoiceNo(invoiceGenerator());
                //city
                params.setCity(getCharactersNormalizer(editTextCity.getText().toString().trim()));
                //zip
                params.setZip(editTextZip.getText().toString().trim());

                if (isSingleFlow) {
                    //Product Selected
                    planSelected = plansList.get(planSpinner.getSelectedItemPosition()).getKey();
                    params.setPinProductId(planSelected);
                    //Set ProductId
                    params.setActivationProductId(String.valueOf(model.getProductId()));
                } else {
                    // Multi-line requests carry the parsed product id and no pin product id.
                    params.setActivationProductId(productId);
                }
                // Error Counter
                int errorCount = 0;
                // All five checks run on every click, and none is skipped after an earlier
                // failure. The request goes out only if the count stays zero.
                errorCount += isValidComponent(editTextNpa, getErrMessage("NPA")) ? 0 : 1;
                errorCount += isValidComponent(editTextActFast, getErrMessage("ACTFAST")) ? 0 : 1;
                errorCount += isValidComponent(editTextCity, getErrMessage("CITY")) ? 0 : 1;
                errorCount += isValidComponent(editTextZip, getErrMessage("ZIP")) ? 0 : 1;
                errorCount += isValidComponent(editTextClerk, getErrMessage("CLERK")) ? 0 : 1;
                if (errorCount == 0) {
                    if (isSingleFlow) {
                        // The flow name sent depends on the mode. The multi-line request also
                        // carries the step counter from the flow item.
                        params.setFlow("LOCUS_ACTIVATE_GSM_AF_CODE");
                    } else {
                        params.setFlow("LOCUS_ACTIVATE_MULTILINE_AF_CODE");
                        params.setCount(currentFlow.getCounter());
                    }
                    // Sent with a progress indicator built from the context. The 2000 ms snackbar
                    // is shown right after the call returns.
                    locusService.LocusActivateGSMAfcode(params, Util.buildProgress(context));
                    Snackbar.make(view, "Please wait... ", 2000).show();
                }
            }
        };
        button.setOnClickListener(buttonListener);
        buildButtonLayoutParams(button);

        // Attached per field with the same keys that were used for type and filters.
        buildTextChangedListener(editTextNpa, map, "NPA");
        buildTextChangedListener(editTextActFast, map, "ACTFAST");
        buildTextChangedListener(editTextCity, map, "CITY");
        buildTextChangedListener(editTextZip, map, "ZIP");
        buildTextChangedListener(editTextClerk, map, "CLERK");

        // Each field is wrapped in its TextInputLayout before being added to the container. The
        // form then shows NPA, activation code, city, zip and clerk in that order, with the button
        // last.
        npaInputLayout.addView(editTextNpa);
        view.addView(npaInputLayout);
        actFastInputLayout.addView(editTextActFast);
        view.addView(actFastInputLayout);
        cityInputLayout.addView(editTextCity);
        view.addView(cityInputLayout);
        zipInputLayout.addView(editTextZip);
        view.addView(zipInputLayout);
        clerkInputLayout.addView(editTextClerk);
        view.addView(clerkInputLayout);
        view.addView(button);
    }
}
