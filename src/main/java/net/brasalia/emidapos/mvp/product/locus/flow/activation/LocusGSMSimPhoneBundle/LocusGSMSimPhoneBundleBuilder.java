/*
 * Builds a SIM-plus-phone bundle activation form with a plan spinner, NPA, SIM, city, ZIP, IMEI
 * and clerk fields and an activate button, all configured from the "LocusSimActivationSmartPhone"
 * feature map. The constructor stores the context, preferences, view and product model and creates
 * the service, and it must run before buildComponents. On a click, the handler first enforces the
 * minimum lengths for IMEI and NPA taken from the map. It then builds a LocusGSMSimPhoneBundleDto
 * with the chosen plan's key as the pin product id and runs isValidComponent on all six fields. If
 * every check passes, it sends the DTO to LocusActivateGSMsimPhoneBundle.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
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

public class LocusGSMSimPhoneBundleBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation{

    /**
     * Loaded in buildComponents. The spinner's selected position is used as an index into this
     * list, so both must keep the same order.
     */
    private List<ItemSimple> plansList;
    /**
     * Key of the chosen plan, overwritten on every click that passes the two length checks.
     */
    private String planSelected;

    public LocusGSMSimPhoneBundleBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto model) {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        // The click handler sends the finished bundle DTO through this service.
        this.locusService = new LocusActivationServices(preferences, view);
    }

    @Override
    public void buildComponents(LinearLayout dv) {
        // The map is loaded first because every field's hint, type, filters and length rule below
        // read it.
        this.map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        this.plansList = super.buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // Kept final so the click handler can read the spinner's current position when the button
        // is pressed.
        final AppCompatSpinner planSpinner = addPlanSpinner(dv, plansList);

        LinearLayout.LayoutParams paramsAutoCompleteTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsAutoCompleteTextView.setMargins(15, 0, 15, 0);

        TextInputLayout textInputLayoutNpa = new TextInputLayout(context);
        final AppCompatEditText editTextNpa = new AppCompatEditText(context);
        editTextNpa.setHint(this.map.get("NPA_LABEL_1"));
        if(!super.buildType(editTextNpa, this.map, "NPA")){
            editTextNpa.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        super.buildFilters(editTextNpa, this.map, "NPA");

        TextInputLayout textInputLayoutSim = new TextInputLayout(context);
        final AppCompatEditText editTextSim = new AppCompatEditText(context);
        editTextSim.setHint(this.map.get("SIM_LABEL_1"));
        if(!super.buildType(editTextSim, this.map, "SIM")){
            // Unlike NPA, ZIP and IMEI, the SIM field falls back to plain text input when
            // buildType returns false.
            editTextSim.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        super.buildFilters(editTextSim, this.map, "SIM");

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

        TextInputLayout textInputLayoutImei = new TextInputLayout(context);
        final AppCompatEditText editTextImei = new AppCompatEditText(context);
        editTextImei.setHint(this.map.get("IMEI_LABEL_1"));
        // IMEI falls back to numeric input; its minimum length is enforced separately in the click
        // handler.
        if(!super.buildType(editTextImei, this.map, "IMEI")){
            editTextImei.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        super.buildFilters(editTextImei, this.map, "IMEI");

        TextInputLayout textInputLayoutClerk = new TextInputLayout(context);
        final AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(this.map.get("CLERK_LABEL_1"));
        if(!super.buildType(editTextClerk, this.map, "CLERK")){
            editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // This runs after buildType, so the clerk field is always masked text whatever type the
        // configuration set.
        editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        Button b = new Button(context);
        b.setText(context.getString(R.string.btnActivate));
        b.setTextColor(Color.parseColor("#ECEFF1"));
        b.setBackgroundResource(R.color.colorPrimary);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean valid = true;

                // The length is counted before trimming, so spaces count toward the minimum even
                // though the DTO gets the trimmed value. For example, with IMEI_LENGTH "10" and 9
                // characters typed, 9 < 10 marks the form invalid and shows IMEI_ERROR_1.
                int cur_length_imei = editTextImei.getText().length();
                // IMEI_LENGTH must hold a parseable integer; Integer.parseInt throws
                // NumberFormatException on null or non-numeric text, and the same holds for
                // NPA_LENGTH below.
                int min_length_imei = Integer.parseInt(map.get("IMEI_LENGTH"));

                if (cur_length_imei < min_length_imei) {
                    valid = false;
                    editTextImei.setError(map.get("IMEI_ERROR_1"));
                }
                // NPA is checked even when IMEI has already failed, so both length errors can show
                // together.
                int cur_length_npa = editTextNpa.getText().length();
                int min_length_npa = Integer.parseInt(map.get("NPA_LENGTH"));

                if (cur_length_npa < min_length_npa) {
                    editTextNpa.setError(map.get("NPA_ERROR_1"));
                    valid = false;
                }

                // The DTO is built and isValidComponent is run only when both minimum lengths
                // pass; otherwise the other fields show no error on this click.
                if (valid) {

                    LocusGSMSimPhoneBundleDto model = new LocusGSMSimPhoneBundleDto();
                    model.setNpa(editTextNpa.getText().toString().trim());
                    model.setSim(editTextSim.getText().toString().trim());
                    // A plan must be selected, at a position inside plansList, and the key of that
                    // plan becomes the pin product id.
                    planSelected = plansList.get(planSpinner.getSelectedItemPosition()).getKey();
                    model.setPinProductId(planSelected);
                    model.setClerkId(getCharactersNormalizer(editTextClerk.getText().toString().trim()));
                    // The local DTO shadows the builder's model field, so the product id is read
                    // through LocusGSMSimPhoneBundleBuilder.this.model.
                    model.setActivationProductId(String.valueOf(LocusGSMSimPhoneBundleBuilder.this.model.getProductId()));
                    model.setInvoiceNo((invoiceGenerator()));
                    model.setCity(getCharactersNormalizer(editTextCity.getText().toString().trim()));
                    model.setZip(editTextZip.getText().toString().trim());
                    model.setImei(editTextImei.getText().toString().trim());


                    // The non-short-circuit &= runs every isValidComponent call, so each invalid
                    // field shows its error; NPA and IMEI are checked here a second time by the
                    // configured rules.
                    valid &= isValidComponent(editTextNpa, getErrMessage("NPA"));
                    valid &= isValidComponent(editTextSim, getErrMessage("SIM"));
                    valid &= isValidComponent(editTextImei, getErrMessage("IMEI"));
                    valid &= isValidComponent(editTextCity, getErrMessage("CITY"));
                    valid &= isValidComponent(editTextZip, getErrMessage("ZIP"));
                    valid &= isValidComponent(editTextClerk, getErrMessage("CLERK"));

                    if (valid) {
                        // The request is sent only after both stages pass, and a two-second
                        // snackbar (custom duration in milliseconds) tells the user to wait.
                        locusService.LocusActivateGSMsimPhoneBundle(model, Util.buildProgress(context));
                        Snackbar.make(dv, "Please wait... ", 2000).show();
                    }
                }
            }
        });
        super.buildButtonLayoutParams(b);

        // Each of these fields gets a listener configured from the map under its own key.
        super.buildTextChangedListener(editTextNpa, this.map, "NPA");
        super.buildTextChangedListener(editTextSim, this.map, "SIM");
        super.buildTextChangedListener(editTextCity, this.map, "CITY");
        super.buildTextChangedListener(editTextZip, this.map, "ZIP");
        super.buildTextChangedListener(editTextClerk, this.map, "CLERK");

        // Each edit text is wrapped in its TextInputLayout before being added, and the add order
        // sets the on-screen order: NPA, SIM, city, ZIP, IMEI, clerk, then the button.
        textInputLayoutNpa.addView(editTextNpa);
        dv.addView(textInputLayoutNpa);
        textInputLayoutSim.addView(editTextSim);
        dv.addView(textInputLayoutSim);
        textInputLayoutCity.addView(editTextCity);
        dv.addView(textInputLayoutCity);
        textInputLayoutZIP.addView(editTextZip);
        dv.addView(textInputLayoutZIP);
        textInputLayoutImei.addView(editTextImei);
        dv.addView(textInputLayoutImei);
        textInputLayoutClerk.addView(editTextClerk);
        dv.addView(textInputLayoutClerk);
        dv.addView(b);

    }
}
