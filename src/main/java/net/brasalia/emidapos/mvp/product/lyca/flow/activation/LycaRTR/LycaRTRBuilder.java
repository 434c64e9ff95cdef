/*
 * Builds a Lyca RTR activation form inside a given LinearLayout and submits it through
 * LycaActivationServices. After construction fills the inherited context, preferences, view and
 * model fields, buildComponents loads plans and text properties from preferences. It then creates
 * plan and language spinners and SIM, ZIP, email and clerk fields. Spinner listeners keep the
 * chosen plan key and language in fields that the Activate button reads together with the typed
 * text. The button calls LycaActivationRTR only when every check passes.
 */
package net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaRTR;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import net.brasalia.emidapos.mvp.product.lyca.flow.LycaFlowCommonsAtr;
import net.brasalia.emidapos.mvp.product.lyca.flow.activation.LycaActivationServices;

public class LycaRTRBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation {

    /**
     * Source of the plan spinner rows; the spinner position is used as an index into this list.
     */
    private List<ItemSimple> plansList;
    /**
     * Key of the selected plan, filled by the spinner listener; null until a selection is
     * reported.
     */
    private String planSelected;
    /**
     * Selected language as its display text, e.g. "Spanish", or "-" for the first entry.
     */
    private String langSelected;

    /**
     * Only stores dependencies; buildComponents must run afterwards and reads model's carrier and
     * product ids.
     */
    public LycaRTRBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto model) {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        // The service shares this builder's preferences and view.
        this.lycaService = new LycaActivationServices(preferences, view);
    }

    @Override
    public void buildComponents(LinearLayout containerView) {
        // Loads the plans for this carrier and product id through the parent class.
        plansList = super.buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // Properties for the named feature; every label, hint and error below is looked up here by
        // key.
        map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        // Shared by both spinners: full width, wrapped height, 10 px top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,10,0,0);
        TextView planLabel = new TextView(context);
        planLabel.setText(map.get("PLAN_LABEL_1"));

        // Builds the display array in list order so position i in the adapter matches
        // plansList.get(i); an empty list gives an empty spinner.
        String[] itemsPlans = new String[plansList.size()];
        for(int i = 0; i < plansList.size(); i++){
            itemsPlans[i] = plansList.get(i).getValue();
        }

        ArrayAdapter<String> plans = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, itemsPlans);
        plans.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner planSpinner = new AppCompatSpinner(context);
        planSpinner.setAdapter(plans);
        planSpinner.setLayoutParams(params);
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps the row back to its key, e.g. position 1 yields plansList.get(1).getKey().
                planSelected = plansList.get(position).getKey();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        TextView langLabel = new TextView(context);
        langLabel.setText(context.getText(R.string.language));
        // The text at the chosen position is stored as is, so "-" is what goes out if the first
        // entry stays selected.
        String[] items = new String[]{"-", "English", "Spanish"};
        ArrayAdapter<String> language = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, items);
        language.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner langSpinner = new AppCompatSpinner(context);
        langSpinner.setAdapter(language);
        langSpinner.setLayoutParams(params);
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                langSelected=items[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextInputLayout simTextInputLayout = new TextInputLayout(context);
        AppCompatEditText editTextSim = new AppCompatEditText(context);
        editTextSim.setHint(map.get("SIM_LABEL_1"));
        // buildType may set the input type from map entries under the "SIM" prefix; plain text is
        // used when it returns false.
        if (!buildType(editTextSim, map, "SIM")) editTextSim.setInputType(InputType.TYPE_CLASS_TEXT);
        buildFilters(editTextSim, map, "SIM");


        TextInputLayout textInputLayoutZipCode = new TextInputLayout(context);
        AppCompatEditText editTextZip = new AppCompatEditText(context);
        editTextZip.setHint(map.get("ZIP_LABEL_1"));
        // Falls back to numeric input for the ZIP code.
        if (!buildType(editTextZip, map, "ZIP")) editTextZip.setInputType(InputType.TYPE_CLASS_NUMBER);
        buildFilters(editTextZip, map, "ZIP");

        TextInputLayout textInputLayoutEmail = new TextInputLayout(context);
        AppCompatEditText editTextEmail = new AppCompatEditText(context);
        editTextEmail.setHint(map.get("EMAIL_LABEL_1"));
        // Falls back to email-address text input when the map sets no type.
        if (!buildType(editTextEmail, map, "EMAIL")) editTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        buildFilters(editTextEmail, map, "EMAIL");

        TextInputLayout textInputLayoutClerk = new TextInputLayout(context);
        AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(map.get("CLERK_LABEL_1"));
        // No filters are set on the clerk field and it is not checked on click, so its trimmed
        // text is sent even when empty.
        if (!buildType(editTextClerk, map, "CLERK")) editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);

        Button button = new Button(context);
        button.setText("Activate");
        button.setTextColor(Color.parseColor("#ECEFF1"));
        button.setBackgroundResource(R.color.colorPrimary);
        button.setOnClickListener((View.OnClickListener) v -> {
            // Every check runs so each field can show its error; the request is sent only if
            // all of them pass, plan and language included.
            boolean valid = isValidComponent(langSpinner, "");
            valid &= isValidComponent(planSpinner, map.get("PLAN_ERROR_1"));
            valid &= isValidComponent(editTextSim, map.get("SIM_ERROR_1"));
            valid &= isValidComponent(editTextZip, map.get("ZIP_ERROR_1"));
            valid &= isValidComponent(editTextEmail, map.get("EMAIL_ERROR_1"));
            // The email field is checked twice, first by isValidComponent and then by isEmailValid
            // on its text, both reporting EMAIL_ERROR_1.
            valid &= isEmailValid(editTextEmail.getText().toString(), editTextEmail, map.get("EMAIL_ERROR_1"));
            // Built on every click whether or not the checks passed; only sent when valid.
            LycaFlowCommonsAtr atr = new LycaFlowCommonsAtr();
            atr.setPlan(planSelected);
            atr.setLanguage(langSelected);
            atr.setSim(editTextSim.getText().toString().trim());
            atr.setZipCode(editTextZip.getText().toString().trim());
            atr.setContactEmail(editTextEmail.getText().toString().trim());
            atr.setClerkId(editTextClerk.getText().toString().trim());
            atr.setProductId(String.valueOf(model.getProductId()));
            // invoiceGenerator is called on each click, valid or not.
            atr.setInvoice(invoiceGenerator());
            atr.setAmount(String.valueOf(model.getPlanAmount()));
            if(valid){
                // Starts the RTR activation with a progress indicator built from the current
                // context.
                lycaService.LycaActivationRTR(atr, Util.buildProgress(context));
                // 2000 is a custom Snackbar duration in milliseconds.
                Snackbar.make(containerView, "Please wait... ", 2000).show();
            }
        });
        // Each text listener below uses the same prefix as that field's buildType and buildFilters
        // calls.
        buildButtonLayoutParams(button);
        buildTextChangedListener(editTextSim, map, "SIM");
        buildTextChangedListener(editTextZip, map, "ZIP");
        buildTextChangedListener(editTextEmail, map, "EMAIL");
        buildTextChangedListener(editTextClerk, map, "CLERK");
        // The order of addView calls is the on-screen order, starting with the plan. Each edit
        // text is wrapped in its TextInputLayout before that layout is attached.
        containerView.addView(planLabel);
        containerView.addView(planSpinner);
        containerView.addView(langLabel);
        containerView.addView(langSpinner);
        simTextInputLayout.addView(editTextSim);
        containerView.addView(simTextInputLayout);
        textInputLayoutZipCode.addView(editTextZip);
        containerView.addView(textInputLayoutZipCode);
        textInputLayoutEmail.addView(editTextEmail);
        containerView.addView(textInputLayoutEmail);
        textInputLayoutClerk.addView(editTextClerk);
        containerView.addView(textInputLayoutClerk);
        containerView.addView(button);


    }

}
