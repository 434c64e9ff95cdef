/*
 * Builds a two-line activation form inside a given LinearLayout and submits it to
 * LocusActivationServices. The constructor stores the context, preferences, view and product
 * model, and buildComponents then creates the whole form: a card per line with a type spinner and
 * a number field, a masked clerk field, a warning and a Next button. On click, the listener copies
 * the field values into a LocusMultiLineDto and a list of ItemSimple entries. It checks every
 * component and that the two type/number pairs differ, and only then calls
 * LocusActivateMultiLine2Lines.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.activations.Activation;
import net.brasalia.emidapos.mvp.product.CommonsComponentsBuilder;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusActivationServices;

public class LocusMultiLine2LinesBuilder extends CommonsComponentsBuilder implements Activation.Actions.CommonsActionActivation {

    /**
     * Activation types read from the feature properties; this one list backs both line spinners,
     * each through its own adapter.
     */
    private List<ItemSimple> activationTypes;
    /**
     * Replaced on every Next click with one ItemSimple per line (number, selected type, clerk ID),
     * in line order.
     */
    private List<ItemSimple> executors;

    /**
     * The service is built from the same preferences and view that this builder keeps.
     */
    public LocusMultiLine2LinesBuilder(Context context, SharedPreferences shp, CommonsViewFlow view, ProductEarningsDto model) {
        this.context = context;
        this.preferences = shp;
        this.view = view;
        this.model = model;
        this.locusService = new LocusActivationServices(shp, view);
    }

    @Override
    public void buildComponents(LinearLayout layout) {

        // The properties go into the inherited map field and into a local that supplies hints,
        // input types, filters and listeners.
        final Map<String, String> properties = this.map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");

        this.activationTypes = super.getActivationTypes(properties);

        final TextView tvWarning = new TextView(context);
        tvWarning.setText(this.getWarningTitle("ACTIVATION_MULTILINE"));
        tvWarning.setTextColor(Color.RED);
        tvWarning.setLayoutParams(this.getLinearLayoutParams(0, 60, 0, 60));
        tvWarning.setTypeface(null, Typeface.BOLD);
        tvWarning.setTextSize(16);

        /********** Line 1 Information **********/

        final AppCompatSpinner spinnerTypel1 = new AppCompatSpinner(context);
        spinnerTypel1.setLayoutParams(this.getLinearLayoutParams(0, 0, 0, 50));
        spinnerTypel1.setAdapter(this.getSimpleSpinnerAdapter(context, this.activationTypes));

        final TextInputLayout til1 = new TextInputLayout(context);
        final AppCompatEditText editTextLine1 = new AppCompatEditText(context);

        editTextLine1.setHint(properties.get("ML2_L1_LABEL_1"));

        // When buildType returns false for this prefix, the field falls back to digits-only entry.
        if (!buildType(editTextLine1, properties,"ML2_L1")) {
            editTextLine1.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        buildFilters(editTextLine1,properties,"ML2_L1");

        /********** Line 2 Information **********/
        final AppCompatSpinner spinnerTypel2 = new AppCompatSpinner(context);
        spinnerTypel2.setLayoutParams(this.getLinearLayoutParams(0, 0, 0, 50));
        spinnerTypel2.setAdapter(this.getSimpleSpinnerAdapter(context, this.activationTypes));

        final TextInputLayout til2 = new TextInputLayout(context);
        final AppCompatEditText editTextLine2 = new AppCompatEditText(context);

        editTextLine2.setHint(properties.get("ML2_L2_LABEL_1"));

        if (!buildType(editTextLine2, properties,"ML2_L2")) {
            editTextLine2.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        buildFilters(editTextLine2,properties,"ML2_L2");

        /********** Clerk information **********/

        final TextInputLayout tilClerk = new TextInputLayout(context);
        final AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(properties.get("CLERK_LABEL_1"));

        // Whatever input type is set here, the next line leaves the clerk field as masked text.
        if (!buildType(editTextClerk, properties, "CLERK")) {
            editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final Button btn = new Button(context);
        btn.setText(context.getString(R.string.titleNext));
        btn.setTextColor(Color.parseColor("#ECEFF1"));
        btn.setBackgroundResource(R.color.colorPrimary);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final LocusMultiLineDto dto = new LocusMultiLineDto();
                dto.setLine1(editTextLine1.getText().toString().trim());
                dto.setLine2(editTextLine2.getText().toString().trim());
                // The clerk ID is trimmed, then normalized, and that normalized value also goes
                // into each ItemSimple.
                dto.setClerkId(getCharactersNormalizer(editTextClerk.getText().toString().trim()));
                dto.setActivationProductId(String.valueOf(model.getProductId()));
                // Throws NumberFormatException if the plan amount is not a numeric string, and it
                // does so before any validation runs.
                dto.setAmout(Double.parseDouble(model.getPlanAmount()));
                dto.setInvoiceNo(invoiceGenerator());

                // Filled before validation, so after a rejected click the list still holds that
                // click's two entries.
                executors = new ArrayList<>();

                // getSelectedItem returns null when a spinner has no items, so an empty activation
                // type list makes this line throw.
                executors.add(new ItemSimple(dto.getLine1(), spinnerTypel1.getSelectedItem().toString(), dto.getClerkId()));
                executors.add(new ItemSimple(dto.getLine2(), spinnerTypel2.getSelectedItem().toString(), dto.getClerkId()));

                // The non-short-circuit &= runs isValidComponent on all five components, even
                // after an earlier one fails.
                boolean validity = isValidComponent(spinnerTypel1, context.getString(R.string.errMessageMandatoryField));
                validity &= isValidComponent(spinnerTypel2, context.getString(R.string.errMessageMandatoryField));

                validity &= isValidComponent(editTextLine1, context.getString(R.string.errMessageMandatoryField));
                validity &= isValidComponent(editTextLine2, context.getString(R.string.errMessageMandatoryField));

                validity &= isValidComponent(editTextClerk, context.getString(R.string.errMessageMandatoryField));

                // Repeated type/number pairs collapse into one key, so the size check rejects duplicate lines
                final Map<String, Integer> characters = new HashMap<>();

                // Example: if both spinners show the same type and both fields hold the same
                // number, the keys are equal. The second put only replaces the value, the size is
                // 1, and nothing is sent.
                characters.put(spinnerTypel1.getSelectedItem().toString().concat(editTextLine1.getText().toString()), 0);
                characters.put(spinnerTypel2.getSelectedItem().toString().concat(editTextLine2.getText().toString()), 1);

                if (validity && characters.size() == 2) {
                    locusService.LocusActivateMultiLine2Lines(dto, Util.buildProgress(context), executors);
                    Snackbar.make(layout, "Please wait... ", 2000).show();
                }
            }
        });

        this.buildButtonLayoutParams(btn);

        this.buildTextChangedListener(editTextLine1, properties, "ML2_L1");
        this.buildTextChangedListener(editTextLine2, properties, "ML2_L2");
        this.buildTextChangedListener(editTextClerk, properties, "CLERK");

        // buildCard adds each edit text to its TextInputLayout, and a View can have only one
        // parent, so each card is built exactly once.
        layout.addView(this.buildCard(spinnerTypel1,til1, editTextLine1));
        layout.addView(this.buildCard(spinnerTypel2, til2, editTextLine2));

        tilClerk.addView(editTextClerk);

        layout.addView(tilClerk);

        layout.addView(tvWarning);
        layout.addView(btn);
    }

    /**
     * Stacks the spinner above the wrapped input in a vertical LinearLayout inside an elevated
     * CardView. The edit text must have no parent yet, or addView throws IllegalStateException.
     */
    private CardView buildCard(AppCompatSpinner spinner,TextInputLayout til, AppCompatEditText editText) {

        final CardView card = new CardView(context);
        final LinearLayout layout = new LinearLayout(context);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(spinner);
        til.addView(editText);
        layout.addView(til);

        card.setLayoutParams(this.getLinearLayoutParams(
                20,
                20,
                20,
                60));
        card.setContentPadding(15,15,15,15);
        card.setCardElevation(20);
        card.setMaxCardElevation(20);
        card.setRadius(10);

        card.addView(layout);

        return card;
    }

}
