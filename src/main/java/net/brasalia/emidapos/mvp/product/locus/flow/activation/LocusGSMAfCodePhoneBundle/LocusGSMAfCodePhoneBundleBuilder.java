/*
 * Builds the form for a Locus GSM activation by activation code bundled with a phone, and submits
 * it through LocusActivationServices. buildComponents loads the plan list and the field
 * properties, adds a plan spinner, then creates NPA, activation code, city, zip, IMEI and clerk
 * fields and an activate button. On click, the IMEI and NPA lengths are first checked against
 * configured minimums. Only if both pass is the request filled, each field validated and the
 * service called.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle;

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
 * The plan list is kept in a field so the click listener can map the spinner choice back to a plan
 * key.
 */
public class LocusGSMAfCodePhoneBundleBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation {
    private String planSelected;
    private List<ItemSimple> plansList;

    public LocusGSMAfCodePhoneBundleBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto product) {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = product;
        // Must be set before buildComponents runs, since the button listener calls this service.
        locusService = new LocusActivationServices(preferences, this.view);
    }

    @Override
    public void buildComponents(LinearLayout view) {
        plansList = buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // Uses the same feature name as the GSM activation form, so both read their field
        // properties from the same source.
        map = buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        AppCompatSpinner planSpinner = addPlanSpinner(view, plansList);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 0, 15, 0);
        /**
         * npa
         */
        TextInputLayout npaInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextNpa = new AppCompatEditText(context);
        // Hints come from getTitle with the field key, not from direct label lookups in the map.
        editTextNpa.setHint(getTitle("NPA"));

        if (!buildType(editTextNpa, map, "NPA")) editTextNpa.setInputType(InputType.TYPE_CLASS_NUMBER);
        //filters
        buildFilters(editTextNpa, map, "NPA");

        /**
         * Activation Number AfCode
         */
        TextInputLayout actFastInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextAfcode = new AppCompatEditText(context);
        editTextAfcode.setHint(getTitle("ACTFAST"));
        // Unlike the NPA and zip fields, the activation code falls back to plain text input when
        // buildType returns false.
        if (!buildType(editTextAfcode, map, "ACTFAST")) editTextAfcode.setInputType(InputType.TYPE_CLASS_TEXT);
        //filters
        buildFilters(editTextAfcode, map, "ACTFAST");

        /**
         * City
         */
        TextInputLayout cityInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextCity = new AppCompatEditText(context);
        editTextCity.setHint(getTitle("CITY"));
        if (!buildType(editTextCity, map, "CITY")) editTextCity.setInputType(InputType.TYPE_CLASS_TEXT);
        //filters
        buildFilters(editTextCity, map, "CITY");
        /**
         * Zip
         */
        TextInputLayout zipInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextZip = new AppCompatEditText(context);
        editTextZip.setHint(getTitle("ZIP"));
        if (!buildType(editTextZip, map, "ZIP")) editTextZip.setInputType(InputType.TYPE_CLASS_NUMBER);
        //filters
        buildFilters(editTextZip, map, "ZIP");

        /**
         * Imei
         */
        TextInputLayout imeiInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextImei = new AppCompatEditText(context);
        editTextImei.setHint(getTitle("IMEI"));
        if (!buildType(editTextImei, map, "IMEI")) editTextImei.setInputType(InputType.TYPE_CLASS_NUMBER);
        //filters
        buildFilters(editTextImei, map, "IMEI");


        /**
         * Clerk
         */
        TextInputLayout clerkInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(getTitle("CLERK"));
        if (!buildType(editTextClerk, map, "CLERK")) editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        // Runs after buildType, so the clerk field always ends up as masked text input, whatever
        // type buildType chose.
        editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        /**
         * Button
         */

        Button button = new Button(context);
        button.setText(context.getString(R.string.btnActivate));
        button.setTextColor(Color.parseColor("#ECEFF1"));
        button.setBackgroundResource(R.color.colorPrimary);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int errorCount = 0;
                // IMEI_LENGTH and NPA_LENGTH must be numeric strings in the map, or parseInt
                // throws. Each check is a minimum: with IMEI_LENGTH 15, a 14-character entry
                // counts one error and shows IMEI_ERROR_1, while 15 or more passes.
                int imeiLength = Integer.parseInt(map.get("IMEI_LENGTH"));
                errorCount += editTextImei.getText().length() < imeiLength ? 1 : 0;
                // errorCount can only be 0 or 1 here, so this fires exactly when the IMEI check
                // failed.
                if (errorCount > 0) {
                    editTextImei.setError(map.get("IMEI_ERROR_1"));
                }

                int npaLength = Integer.parseInt(map.get("NPA_LENGTH"));
                // The NPA check runs even if IMEI already failed, so both errors can appear on one
                // click.
                if (editTextNpa.getText().length() < npaLength) {
                    errorCount++;
                    editTextNpa.setError(map.get("NPA_ERROR_1"));
                }

                // Nothing is read into the request until both length checks pass.
                if (errorCount == 0) {
                    LocusGSMAfCodePhoneBundleDto params = new LocusGSMAfCodePhoneBundleDto();
                    //npa
                    params.setNpa(editTextNpa.getText().toString().trim());
                    //actFast Code
                    params.setAfcode(editTextAfcode.getText().toString().trim());
                    //Product Selected
                    planSelected = plansList.get(planSpinner.getSelectedItemPosition()).getKey();
                    params.setPinProductId(planSelected);
                    //clerk
                    params.setClerkId(editTextClerk.getText().toString().trim());
                    //Set ProductId
                    params.setActivationProductId(String.valueOf(model.getProductId()));
                    //invoiceNo
                    params.setInvoiceNo(invoiceGenerator());
                    //city
                    params.setCity(getCharactersNormalizer(editTextCity.getText().toString().trim()));
                    //zip
                    params.setZip(getCharactersNormalizer(editTextZip.getText().toString().trim()));
                    //imei (serial)
                    params.setImei(editTextImei.getText().toString().trim());

                    // Error Counter
                    errorCount += isValidComponent(editTextNpa, getErrMessage("NPA")) ? 0 : 1;
                    // errorCount is zero on entry, so any failed field check here blocks the
                    // service call. All six checks still run on every click.
                    errorCount += isValidComponent(editTextAfcode, getErrMessage("ACTFAST")) ? 0 : 1;
                    errorCount += isValidComponent(editTextImei, getErrMessage("IMEI")) ? 0 : 1;
                    errorCount += isValidComponent(editTextCity, getErrMessage("CITY")) ? 0 : 1;
                    errorCount += isValidComponent(editTextZip, getErrMessage("ZIP")) ? 0 : 1;
                    errorCount += isValidComponent(editTextClerk, getErrMessage("CLERK")) ? 0 : 1;

                    if (errorCount == 0) {
                        // Sent with a progress indicator from Util.buildProgress. The 2000 ms
                        // snackbar appears right after the call.
                        locusService.LocusActivateGSMAfCodePhoneBundle(params, Util.buildProgress(context));
                        Snackbar.make(view, "Please wait... ", 2000).show();
                    }
                }
            }
        });
        buildButtonLayoutParams(button);

        // Attached with the same keys that were used for type and filters. The IMEI field is
        // checked only by the click listener.
        buildTextChangedListener(editTextNpa, map, "NPA");
        buildTextChangedListener(editTextAfcode, map, "ACTFAST");
        buildTextChangedListener(editTextCity, map, "CITY");
        buildTextChangedListener(editTextZip, map, "ZIP");
        buildTextChangedListener(editTextClerk, map, "CLERK");

        // Fields are added in the order NPA, activation code, city, zip, IMEI and clerk, then the
        // button. The plan spinner was created before any of them.
        npaInputLayout.addView(editTextNpa);
        view.addView(npaInputLayout);
        actFastInputLayout.addView(editTextAfcode);
        view.addView(actFastInputLayout);
        cityInputLayout.addView(editTextCity);
        view.addView(cityInputLayout);
        zipInputLayout.addView(editTextZip);
        view.addView(zipInputLayout);
        imeiInputLayout.addView(editTextImei);
        view.addView(imeiInputLayout);
        clerkInputLayout.addView(editTextClerk);
        view.addView(clerkInputLayout);
        view.addView(button);
    }
}
