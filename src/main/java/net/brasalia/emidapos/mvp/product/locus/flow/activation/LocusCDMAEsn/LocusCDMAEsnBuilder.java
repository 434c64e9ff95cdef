/*
 * Builds the on-screen form for a CDMA activation by ESN inside a caller-supplied LinearLayout,
 * then checks and submits it. The constructor sets the inherited context, preferences, view, model
 * and service, so it must run before buildComponents. buildComponents reads plans and a feature
 * property map from preferences and makes six text fields whose hints, input types and filters
 * come from that map. It adds the fields to the container in order, with the activate button last.
 * On a click, the button copies the field values into a new LocusCDMAEsnDto and validates every
 * field. Only if all pass does it hand the request to LocusActivationServices, together with a
 * progress indicator.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn;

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

public class LocusCDMAEsnBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation
{
    /**
     * Filled again on every buildComponents call from the carrier and product id of the model.
     */
    private List<ItemSimple> plansList;

    /**
     * Creates the activation service here, from the same preferences and view, so every click in
     * this builder uses one service instance.
     */
    public LocusCDMAEsnBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto model)
    {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        this.locusService = new LocusActivationServices(preferences, view);
    }

    @Override
    public void buildComponents(LinearLayout linearLayout)
    {
        // The plan list is looked up by the model's carrier id and its numeric product id turned
        // into a string.
        plansList = super.buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        // Looks up properties under the feature name "LocusSimActivationSmartPhone". Each field
        // reads keys of the form FIELD_LABEL_1 from this map, for example "ESN_LABEL_1".
        map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        //Atts for all components
        LinearLayout.LayoutParams base = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        base.setMargins(15, 0, 15, 0);

        com.google.android.material.textfield.TextInputLayout textInputLayoutEsn = new TextInputLayout(context);
        EditText editTextEsn = new AppCompatEditText(context);
        editTextEsn.setHint(map.get("ESN_LABEL_1"));
        // buildType returns false when it has not set an input type from the map, and the field
        // then falls back to a default. ESN, NPA and zip default to numbers, while starter pin,
        // city and clerk default to text.
        if (!buildType(editTextEsn, map, "ESN")) {editTextEsn.setInputType(InputType.TYPE_CLASS_NUMBER);}
        buildFilters(editTextEsn, map,"ESN");

        com.google.android.material.textfield.TextInputLayout textInputLayoutNpa = new TextInputLayout(context);
        EditText editTextNpa = new AppCompatEditText(context);
        editTextNpa.setHint(map.get("NPA_LABEL_1"));
        if (!buildType(editTextNpa, map, "NPA")) {editTextNpa.setInputType(InputType.TYPE_CLASS_NUMBER);}
        buildFilters(editTextNpa, map,"NPA");

        com.google.android.material.textfield.TextInputLayout textInputLayoutStarterPin = new TextInputLayout(context);
        EditText editTextStarterPin = new AppCompatEditText(context);
        editTextStarterPin.setHint(map.get("STARTER_PIN_LABEL_1"));
        if (!buildType(editTextStarterPin, map, "STARTER_PIN")) {editTextStarterPin.setInputType(InputType.TYPE_CLASS_TEXT);}
        buildFilters(editTextStarterPin, map,"STARTER_PIN");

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

        // This runs whatever buildType did, so the clerk field always ends up as masked password
        // text.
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
                // A new DTO is built on every click, so values from an earlier attempt never carry
                // over.
                LocusCDMAEsnDto locusTransferTopUPDto = new LocusCDMAEsnDto();
                locusTransferTopUPDto.setEsn(editTextEsn.getText().toString().trim());
                locusTransferTopUPDto.setNpa(editTextNpa.getText().toString().trim());
                // This flow has no plan choice, so the pin product id is always the fixed "0".
                locusTransferTopUPDto.setPinProductId("0");
                // Clerk and city go through getCharactersNormalizer, while ESN, NPA and zip are
                // only trimmed.
                locusTransferTopUPDto.setClerkId(getCharactersNormalizer(editTextClerk.getText().toString().trim()));
                locusTransferTopUPDto.setActivationProductId(String.valueOf(model.getProductId()));
                // The invoice number is made before validation, so a click that fails validation
                // still calls invoiceGenerator once.
                locusTransferTopUPDto.setInvoiceNo(invoiceGenerator());
                locusTransferTopUPDto.setCity(getCharactersNormalizer(editTextCity.getText().toString().trim()));
                locusTransferTopUPDto.setZip(editTextZip.getText().toString().trim());

                boolean bufferPass = true;
                // The single & does not short-circuit, so every field is checked and each invalid
                // one shows its own error. For example, if ESN fails, bufferPass is already false,
                // but the NPA through clerk checks still run, which && would skip.
                bufferPass = bufferPass & isValidComponent(editTextEsn, getErrMessage("ESN"));
                bufferPass = bufferPass & isValidComponent(editTextNpa, getErrMessage("NPA"));
                bufferPass = bufferPass & isValidComponent(editTextStarterPin, getErrMessage("STARTER_PIN"));
                bufferPass = bufferPass & isValidComponent(editTextCity, getErrMessage("CITY"));
                bufferPass = bufferPass & isValidComponent(editTextZip, getErrMessage("ZIP"));
                bufferPass = bufferPass & isValidComponent(editTextClerk, getErrMessage("CLERK"));

                if (bufferPass)
                {
                    // The DTO and a progress indicator from Util.buildProgress go to the service.
                    // The Snackbar that follows is given a 2000 ms duration.
                    locusService.LocusActivateCDMAEsn(locusTransferTopUPDto, Util.buildProgress(context));
                    Snackbar
                            .make(linearLayout, "Please wait... ", 2000)
                            .show();
                }
            }
        });
        buildButtonLayoutParams(buttonActivate);

        // Each field gets a listener keyed by its own name in the shared property map. The keys
        // match the ones passed to buildType and buildFilters.
        buildTextChangedListener(editTextEsn, map,"ESN");
        buildTextChangedListener(editTextNpa, map,"NPA");
        buildTextChangedListener(editTextStarterPin, map,"STARTER_PIN");
        buildTextChangedListener(editTextCity, map,"CITY");
        buildTextChangedListener(editTextZip, map,"ZIP");
        buildTextChangedListener(editTextClerk, map,"CLERK");

        // Each EditText goes into its TextInputLayout before that wrapper is added to the
        // container. The order of the addView calls sets the order on screen from top to bottom.
        textInputLayoutEsn.addView(editTextEsn);
        linearLayout.addView(textInputLayoutEsn);

        textInputLayoutNpa.addView(editTextNpa);
        linearLayout.addView(textInputLayoutNpa);

        textInputLayoutStarterPin.addView(editTextStarterPin);
        linearLayout.addView(textInputLayoutStarterPin);

        textInputLayoutCity.addView(editTextCity);
        linearLayout.addView(textInputLayoutCity);

        textInputLayoutZip.addView(editTextZip);
        linearLayout.addView(textInputLayoutZip);

        textInputLayoutClerk.addView(editTextClerk);
        linearLayout.addView(textInputLayoutClerk);

        linearLayout.addView(buttonActivate);
    }
}
