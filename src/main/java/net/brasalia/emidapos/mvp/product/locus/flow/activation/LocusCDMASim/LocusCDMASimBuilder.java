/*
 * Builds the form for a CDMA activation that takes ESN, NPA, SIM, city, zip, clerk and a plan
 * choice, inside a caller-supplied LinearLayout. The constructor must run first because it sets
 * the inherited context, preferences, view, model and the LocusActivationServices instance.
 * buildComponents loads the plans and the feature property map from preferences and passes the
 * container and plans to addPlanSpinner before any text field is added. It then creates six text
 * fields configured from the map and an activate button. A click copies the fields and the
 * selected plan key into a new LocusCDMASimDto, checks every field and sends the request only when
 * all checks pass.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class LocusCDMASimBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation {

    /**
     * Filled on each buildComponents call. The click handler indexes it by the spinner position,
     * so the spinner must list the plans in this same order.
     */
    private List<ItemSimple> plansList;
    /**
     * Written on each click before validation, so it holds the key of the plan chosen at the last
     * click, even when that click failed validation.
     */
    private String planSelected;

    public LocusCDMASimBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto model) {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        // The service keeps the same preferences and view that this builder uses.
        this.locusService = new LocusActivationServices(preferences, view);
    }

    @Override
    public void buildComponents(LinearLayout linearLayout) {

        plansList = super.buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // Properties come from the feature name "LocusSimActivationSmartPhone". Fields read their
        // hints from keys such as "SIM_LABEL_1".
        map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        // The plan spinner is built from plansList itself, so spinner positions line up with list
        // indexes.
        AppCompatSpinner planSpinner = addPlanSpinner(linearLayout, plansList);
        //Atts for all components
        LinearLayout.LayoutParams base = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        base.setMargins(15, 0, 15, 0);

        com.google.android.material.textfield.TextInputLayout textInputLayoutEsn = new TextInputLayout(context);
        EditText editTextEsn = new AppCompatEditText(context);
        editTextEsn.setHint(map.get("ESN_LABEL_1"));
        // If buildType sets no type from the map, the field gets a default: number for ESN, NPA
        // and zip, and text for SIM, city and clerk.
        if (!buildType(editTextEsn, map, "ESN")) {editTextEsn.setInputType(InputType.TYPE_CLASS_NUMBER);}
        buildFilters(editTextEsn, map,"ESN");

        com.google.android.material.textfield.TextInputLayout textInputLayoutNpa = new TextInputLayout(context);
        EditText editTextNpa = new AppCompatEditText(context);
        editTextNpa.setHint(map.get("NPA_LABEL_1"));
        if (!buildType(editTextNpa, map, "NPA")) {editTextNpa.setInputType(InputType.TYPE_CLASS_NUMBER);}
        buildFilters(editTextNpa, map,"NPA");

        com.google.android.material.textfield.TextInputLayout textInputLayoutSim = new TextInputLayout(context);
        EditText editTextSim = new AppCompatEditText(context);
        editTextSim.setHint(map.get("SIM_LABEL_1"));
        if (!buildType(editTextSim, map, "SIM")) {editTextSim.setInputType(InputType.TYPE_CLASS_TEXT);}
        buildFilters(editTextSim, map,"SIM");

        com.google.android.material.textfield.TextInputLayout textInputLayoutCity = new TextInputLayout(context);
        EditText editTextCity = new AppCompatEditText(context);
        editTextCity.setHint(map.get("CITY_LABEL_1"));
        if (!buildType(editTextCity, map, "CITY")) {editTextCity.setInputType(InputType.TYPE_CLASS_TEXT);}
        buildFilters(editTextCity, map,"CITY");

        com.google.android.material.textfield.TextInputLayout textInputLayoutZip = new TextInputLayout(context);
        EditText editTextZip = new AppCompatEditText(context);
        editTextZip.setHint(map.get("ZIP_LABEL_1"));
        if (!buildType(editTextZip, map, "ZIP")) {editTextZip.setInputType(InputType.TYPE_CLASS_NUMBER);}
        buildFilters(editTextZip, map,"ZIP");

        com.google.android.material.textfield.TextInputLayout textInputLayoutClerk = new TextInputLayout(context);
        EditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(map.get("CLERK_LABEL_1"));
        if (!buildType(editTextClerk, map, "CLERK")) {editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);}

        // This runs after the buildType call whatever its result, so the clerk entry is always
        // masked password text.
        editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Button buttonActivate = new Button(context);
        buttonActivate.setText(context.getString(R.string.btnActivate));
        buttonActivate.setTextColor(Color.parseColor("#ECEFF1"));
        buttonActivate.setBackgroundResource(R.color.colorPrimary);
        buttonActivate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A new DTO for each click keeps one submission's values apart from the next.
                LocusCDMASimDto locusTransferTopUPDto = new LocusCDMASimDto();
                locusTransferTopUPDto.setEsn(editTextEsn.getText().toString().trim());
                locusTransferTopUPDto.setNpa(editTextNpa.getText().toString().trim());
                locusTransferTopUPDto.setSim(editTextSim.getText().toString().trim());
                // The spinner's selected position picks the plan, and its key becomes the pin
                // product id. With an empty plan list the position is AdapterView.INVALID_POSITION
                // (-1), and get(-1) throws IndexOutOfBoundsException.
                planSelected = plansList.get(planSpinner.getSelectedItemPosition()).getKey();
                locusTransferTopUPDto.setPinProductId(planSelected);
                // Clerk and city are passed through getCharactersNormalizer, while ESN, NPA, SIM
                // and zip are only trimmed.
                locusTransferTopUPDto.setClerkId(getCharactersNormalizer(editTextClerk.getText().toString().trim()));
                locusTransferTopUPDto.setActivationProductId(String.valueOf(model.getProductId()));
                // A fresh invoice number is generated on each click, before the fields are
                // checked.
                locusTransferTopUPDto.setInvoiceNo(invoiceGenerator());
                locusTransferTopUPDto.setCity(getCharactersNormalizer(editTextCity.getText().toString().trim()));
                locusTransferTopUPDto.setZip(editTextZip.getText().toString().trim());

                boolean bufferPass = true;
                // The non-short-circuit & runs all six checks even after one fails, so each bad
                // field shows its message at the same time. For example, with ESN and zip both
                // invalid, both errors appear.
                bufferPass = bufferPass & isValidComponent(editTextEsn, getErrMessage("ESN"));
                bufferPass = bufferPass & isValidComponent(editTextNpa, getErrMessage("NPA"));
                bufferPass = bufferPass & isValidComponent(editTextSim, getErrMessage("SIM"));
                bufferPass = bufferPass & isValidComponent(editTextCity, getErrMessage("CITY"));
                bufferPass = bufferPass & isValidComponent(editTextZip, getErrMessage("ZIP"));
                bufferPass = bufferPass & isValidComponent(editTextClerk, getErrMessage("CLERK"));

                if (bufferPass) {
                    // Only reached when all six checks pass. The service gets the DTO and a
                    // progress indicator, and the Snackbar is given a 2000 ms duration.
                    locusService.LocusActivateCDMAsim(locusTransferTopUPDto, Util.buildProgress(context));
                    Snackbar
                            .make(linearLayout, "Please wait... ", 2000)
                            .show();
                }
            }
        });
        buildButtonLayoutParams(buttonActivate);

        // Listeners use the same keys as buildType and buildFilters, so one map entry set drives
        // each field's setup and its live checking.
        buildTextChangedListener(editTextEsn, map,"ESN");
        buildTextChangedListener(editTextNpa, map,"NPA");
        buildTextChangedListener(editTextSim, map,"SIM");
        buildTextChangedListener(editTextCity, map,"CITY");
        buildTextChangedListener(editTextZip, map,"ZIP");
        buildTextChangedListener(editTextClerk, map,"CLERK");

        // Each EditText is put in its wrapper before the wrapper joins the container. These calls
        // run after addPlanSpinner, and the button is added last.
        textInputLayoutEsn.addView(editTextEsn);
        linearLayout.addView(textInputLayoutEsn);

        textInputLayoutNpa.addView(editTextNpa);
        linearLayout.addView(textInputLayoutNpa);

        textInputLayoutSim.addView(editTextSim);
        linearLayout.addView(textInputLayoutSim);

        textInputLayoutCity.addView(editTextCity);
        linearLayout.addView(textInputLayoutCity);

        textInputLayoutZip.addView(editTextZip);
        linearLayout.addView(textInputLayoutZip);

        textInputLayoutClerk.addView(editTextClerk);
        linearLayout.addView(textInputLayoutClerk);

        linearLayout.addView(buttonActivate);
    }
}
