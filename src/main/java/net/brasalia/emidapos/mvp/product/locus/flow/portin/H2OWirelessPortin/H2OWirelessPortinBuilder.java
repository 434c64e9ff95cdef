/*
 * Builds an H2O Wireless port-in form in code inside a LinearLayout the caller supplies, and
 * submits it. The constructor stores the context, preferences, view and product model, and creates
 * the LocusPortinServices client. buildComponents loads the plan, state and old-provider lists and
 * a per-field property map, then creates the text fields and spinners and wires their listeners.
 * Spinner listeners write the current choice into instance fields, which the button's click
 * handler reads together with the text fields to fill an H2OWirelessPortinDto. The handler runs
 * every validator and calls the port-in service only when all of them pass.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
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
import net.brasalia.emidapos.mvp.portin.Portin;
import net.brasalia.emidapos.mvp.product.CommonsComponentsBuilder;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.locus.flow.portin.LocusPortinServices;

/**
 * Form builder for the H2O Wireless port-in product. It uses the context, preferences, view,
 * model, map and locusPortin fields inherited from CommonsComponentsBuilder, along with that
 * class's list, filter and validation helpers.
 */
public class H2OWirelessPortinBuilder extends CommonsComponentsBuilder implements Portin.Actions.CommonsActionActivation {
    /**
     * Filled by buildComponents before any spinner is built. The plan and state listeners index
     * into these lists by spinner position, which only lines up because each display array is
     * copied from its list in list order.
     */
    private List<ItemSimple> plansList;
    private List<ItemSimple> statesList;
    private List<ItemSimple> serviceOpList;

    /**
     * Latest spinner choices, written by the item-selected listeners and read on button click.
     * Each stays null until its listener first fires, and onNothingSelected leaves the previous
     * value in place. Old provider and contract hold the displayed text; state and plan hold the
     * item key.
     */
    private String ospSelected, cncSelected, stateSelected, planSelected;

    /**
     * Only stores collaborators; no views are created until buildComponents runs.
     */
    public H2OWirelessPortinBuilder(Context context, SharedPreferences preferences, CommonsViewFlow view, ProductEarningsDto model) {
        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        // The service client is given the same preferences and view passed to this constructor.
        this.locusPortin = new LocusPortinServices(preferences, view);
    }

    @Override
    public void buildComponents(LinearLayout linearLayout) {
        // Plans are looked up by the model's carrier id and by its product id converted to a
        // string. All three lists must be loaded here, before the spinner sections below copy them
        // into arrays.
        plansList = super.buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));
        statesList = super.buildStates(preferences);
        serviceOpList = super.buildOldServiceProvider();
        // Field properties are read under this feature name. The resulting map is keyed by field
        // names such as "EMAIL_ADD" and drives buildType, buildFilters and
        // buildTextChangedListener for each field below.
        this.map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 0,15, 0);

        /**
         * Header
         */
        TextView mTodoTitleContact = new TextView(context);
        // Three section headings at text size 23. Where they appear in the form is decided only at
        // the end, when views are added.
        mTodoTitleContact.setText(getTitle("TITLE_CONTACT"));
        mTodoTitleContact.setTextSize(23);
        TextView mTodoTitleCSI = new TextView(context);
        mTodoTitleCSI.setText(getTitle("TITLE_CSI"));
        mTodoTitleCSI.setTextSize(23);
        TextView mTodoTitleSI = new TextView(context);
        mTodoTitleSI.setText(getTitle("TITLE_SI"));
        mTodoTitleSI.setTextSize(23);

        /**
         * Text line 1
         */
        TextInputLayout layoutLine1 = new TextInputLayout(context);
        final AppCompatEditText editTextLine1 = new AppCompatEditText(context);
        editTextLine1.setHint(getTitle("EMAIL_ADD"));
        // buildType returns false when it did not set an input type for this key from the map, and
        // only then does the plain-text default apply. Numeric fields such as the callback number
        // fall back to TYPE_CLASS_NUMBER instead.
        if(!buildType(editTextLine1, map, "EMAIL_ADD")) {
            editTextLine1.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        buildFilters(editTextLine1, map, "EMAIL_ADD");

        /**
         * Text line 2
         */
        TextInputLayout layoutLine2 = new TextInputLayout(context);
        final AppCompatEditText editTextLine2 = new AppCompatEditText(context);
        editTextLine2.setHint(getTitle("CALL_BACK_NUMBER"));
        if(!buildType(editTextLine2, map, "CALL_BACK_NUMBER")) {
            editTextLine2.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine2, map, "CALL_BACK_NUMBER");

        /**
         * Spinner 1
         */
        TextView mTitleOsp = new TextView(context);
        mTitleOsp.setText(getTitle("TITLE_OSP"));
        // Spinner items are the display values in list order, so spinner position n is element n
        // of serviceOpList. An empty list yields an empty spinner.
        final String[] itemsOsp = new String[serviceOpList.size()];
        for(int i=0; i < serviceOpList.size(); i++) {
            itemsOsp[i] = serviceOpList.get(i).getValue();
        }
        ArrayAdapter<String> typeOspArrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, itemsOsp);
        typeOspArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner mOspSpinner = new AppCompatSpinner(context);
        mOspSpinner.setAdapter(typeOspArrayAdapter);
        mOspSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the display text, not the key, as the old service provider value sent in
                // the DTO.
                ospSelected = itemsOsp[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        /**
         * Text line 3
         */
        TextInputLayout layoutLine3 = new TextInputLayout(context);
        final AppCompatEditText editTextLine3 = new AppCompatEditText(context);
        editTextLine3.setHint(getTitle("CELLPHONE_NUMBER_TO_TRANSFER"));
        if(!buildType(editTextLine3, map, "CELLPHONE_NUMBER_TO_TRANSFER")) {
            editTextLine3.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine3, map, "CELLPHONE_NUMBER_TO_TRANSFER");

        /**
         * Spinner 2
         */
        TextView mTitleCnc = new TextView(context);
        mTitleCnc.setText(getTitle("TITLE_CPNC"));
        // The dash is the first entry, so the spinner starts on it. cncSelected ends up as "-",
        // "Yes" or "No".
        final String[] unserContracts = {"-", "Yes", "No",};
        ArrayAdapter<String> typeCncArrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, unserContracts);
        typeCncArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner mUserContrSpinner = new AppCompatSpinner(context);
        mUserContrSpinner.setAdapter(typeCncArrayAdapter);
        mUserContrSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                cncSelected = unserContracts[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        /**
         * Text line 4
         */
        TextInputLayout layoutLine4 = new TextInputLayout(context);
        final AppCompatEditText editTextLine4 = new AppCompatEditText(context);
        editTextLine4.setHint(getTitle("ACC_HOLDER_FIRST_NAME"));
        if(!buildType(editTextLine4, map, "ACC_HOLDER_FIRST_NAME")) {
            editTextLine4.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        buildFilters(editTextLine4, map, "ACC_HOLDER_FIRST_NAME");

        /**
         * Text line 5
         */
        TextInputLayout layoutLine5 = new TextInputLayout(context);
        final AppCompatEditText editTextLine5 = new AppCompatEditText(context);
        editTextLine5.setHint(getTitle("ACC_HOLDER_LAST_NAME"));
        if(!buildType(editTextLine5, map, "ACC_HOLDER_LAST_NAME")) {
            editTextLine5.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        buildFilters(editTextLine5, map, "ACC_HOLDER_LAST_NAME");

        /**
         * Text line 6
         */
        TextInputLayout layoutLine6 = new TextInputLayout(context);
        final AppCompatEditText editTextLine6 = new AppCompatEditText(context);
        editTextLine6.setHint(getTitle("ACC_NUMBER"));
        if(!buildType(editTextLine6, map, "ACC_NUMBER")) {
            editTextLine6.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine6, map, "ACC_NUMBER");

        /**
         * Text line 7
         */
        TextInputLayout layoutLine7 = new TextInputLayout(context);
        final AppCompatEditText editTextLine7 = new AppCompatEditText(context);
        editTextLine7.setHint(getTitle("ACC_PASS_PIN"));
        if(!buildType(editTextLine7, map, "ACC_PASS_PIN")) {
            editTextLine7.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine7, map, "ACC_PASS_PIN");

        /**
         * Text line 8
         */
        TextInputLayout layoutLine8 = new TextInputLayout(context);
        final AppCompatEditText editTextLine8 = new AppCompatEditText(context);
        editTextLine8.setHint(getTitle("ACC_ADD"));
        if(!buildType(editTextLine8, map, "ACC_ADD")) {
            editTextLine8.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        buildFilters(editTextLine8, map, "ACC_ADD");

        /**
         * Text line 9
         */
        TextInputLayout layoutLine9 = new TextInputLayout(context);
        final AppCompatEditText editTextLine9 = new AppCompatEditText(context);
        editTextLine9.setHint(getTitle("CITY"));
        if(!buildType(editTextLine9, map, "CITY")) {
            editTextLine9.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        buildFilters(editTextLine9, map, "CITY");

        /**
         * Spinner 3
         */
        TextView mTitleState = new TextView(context);
        mTitleState.setText(getTitle("TITLE_STATE"));
        // Labels are copied in the same order as statesList so that a spinner position can be
        // mapped back to its list item.
        final String[] states = new String[statesList.size()];
        for(int i=0; i < statesList.size(); i++) {
            states[i] = statesList.get(i).getValue();
        }
        ArrayAdapter<String> typeStateAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, states);
        typeStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner mStateSpinner = new AppCompatSpinner(context);
        mStateSpinner.setAdapter(typeStateAdapter);
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Maps the spinner position back to the list so the state key is sent rather than
                // its label. For example, choosing position 3 sends statesList.get(3).getKey().
                stateSelected = statesList.get(position).getKey();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        /**
         * Text line 10
         */
        TextInputLayout layoutLine10 = new TextInputLayout(context);
        final AppCompatEditText editTextLine10 = new AppCompatEditText(context);
        editTextLine10.setHint(getTitle("ZIP"));
        if(!buildType(editTextLine10, map, "ZIP")) {
            editTextLine10.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine10, map, "ZIP");

        /**
         * Text line 11
         */
        TextInputLayout layoutLine11 = new TextInputLayout(context);
        final AppCompatEditText editTextLine11 = new AppCompatEditText(context);
        editTextLine11.setHint(getTitle("NEW_SIM_NEVER_USED"));
        if(!buildType(editTextLine11, map, "NEW_SIM_NEVER_USED")) {
            editTextLine11.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine11, map, "NEW_SIM_NEVER_USED");

        /**
         * Text line 12
         */
        TextInputLayout layoutLine12 = new TextInputLayout(context);
        final AppCompatEditText editTextLine12 = new AppCompatEditText(context);
        // Unlike the other fields, the hint is a fixed literal rather than a getTitle lookup,
        // while the map key is still "IMEI".
        editTextLine12.setHint("IMEI");
        if(!buildType(editTextLine12, map, "IMEI")) {
            editTextLine12.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buildFilters(editTextLine12, map, "IMEI");

        /**
         * Spinner 4
         */
        TextView mTitlePlans = new TextView(context);
        mTitlePlans.setText(getTitle("PLAN"));
        // Built from plansList in order, so the plan listener's position lookup below returns the
        // matching item.
        String[] plans = new String[plansList.size()];
        for(int i=0; i < plansList.size(); i++) {
            plans[i] = plansList.get(i).getValue();
        }
        ArrayAdapter<String> plansListAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, plans);
        plansListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AppCompatSpinner mPlansListSpinner = new AppCompatSpinner(context);
        mPlansListSpinner.setAdapter(plansListAdapter);
        mPlansListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Sends the plan key, not the label shown in the spinner.
                planSelected = plansList.get(position).getKey();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        /**
         * Text line 13
         */
        TextInputLayout  layoutLine13 = new TextInputLayout(context);
        final AppCompatEditText editTextClerk = new AppCompatEditText(context);
        editTextClerk.setHint(getTitle("CLERK"));
        // The clerk field gets a type and a text-change listener from the map.
        if(!buildType(editTextClerk, map, "CLERK")) {
            editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        /**
         * Button
         */
        Button mButton = new Button(context);
        mButton.setText(getTitle("TITLE_BUTTON_PORT"));
        // White-grey text on the app's primary color so the submit button stands out from the
        // form.
        mButton.setTextColor(Color.parseColor("#ECEFF1"));
        mButton.setBackgroundResource(R.color.colorPrimary);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DTO is built on every click from the fields' current text and the latest
                // spinner choices. Spinner values can be null here if no selection event has fired
                // yet.
                H2OWirelessPortinDto dto = new H2OWirelessPortinDto();
                dto.setEmailAddress(editTextLine1.getText().toString());
                dto.setCallBackNumber(editTextLine2.getText().toString());
                dto.setOldServiceProvider(ospSelected);
                dto.setCellNumberToTransfer(editTextLine3.getText().toString());
                dto.setCellNumberContract(cncSelected);
                dto.setAccountHolderFirst(editTextLine4.getText().toString());
                dto.setAccountHolderLast(editTextLine5.getText().toString());
                dto.setAccountNumber(editTextLine6.getText().toString());
                dto.setAccountPasswordPin(editTextLine7.getText().toString());
                dto.setAccountAddress(editTextLine8.getText().toString());
                dto.setCity(editTextLine9.getText().toString());
                dto.setState(stateSelected);
                dto.setZipCode(editTextLine10.getText().toString());
                dto.setSim(editTextLine11.getText().toString());
                dto.setImei(editTextLine12.getText().toString());
                dto.setPlan(planSelected);
                dto.setProductId(String.valueOf(model.getProductId()));
                // Only the clerk id is trimmed; all other text values are sent exactly as typed.
                dto.setClerkId(editTextClerk.getText().toString().trim());
                // The same product id fills both productId and activationProductId.
                dto.setActivationProductId(String.valueOf(model.getProductId()));
                // invoiceGenerator is called on each click before validation, so a number is
                // produced even when the form turns out invalid.
                dto.setInvoiceNo(invoiceGenerator());

                // The non-short-circuit &= runs every check even after one has failed, so all bad
                // fields are flagged at once instead of only the first. The email field uses its
                // own format check rather than isValidComponent.
                boolean isValid = isEmailValid(editTextLine1.getText().toString(), editTextLine1, getErrMessage("EMAIL_ADD"));
                isValid &= isValidComponent(editTextLine2, getErrMessage("CALL_BACK_NUMBER"));
                isValid &= isValidComponent(editTextLine3, getErrMessage("CELLPHONE_NUMBER_TO_TRANSFER"));
                isValid &= isValidComponent(editTextLine4, getErrMessage("ACC_HOLDER_FIRST_NAME"));
                isValid &= isValidComponent(editTextLine5, getErrMessage("ACC_HOLDER_LAST_NAME"));
                isValid &= isValidComponent(editTextLine6, getErrMessage("ACC_NUMBER"));
                isValid &= isValidComponent(editTextLine7, getErrMessage("ACC_PASS_PIN"));
                isValid &= isValidComponent(editTextLine8, getErrMessage("ACC_ADD"));
                isValid &= isValidComponent(editTextLine9, getErrMessage("CITY"));
                isValid &= isValidComponent(editTextLine10, getErrMessage("ZIP"));
                isValid &= isValidComponent(editTextLine11, getErrMessage("NEW_SIM_NEVER_USED"));
                isValid &= isValidComponent(editTextLine12, getErrMessage("IMEI"));
                isValid &= isValidComponent(editTextClerk, getErrMessage("CLERK"));
                // The four spinners go through the same isValidComponent helper as the text
                // fields, so their result also feeds into isValid.
                isValid &= isValidComponent(mOspSpinner, getErrMessage("PLAN"));
                isValid &= isValidComponent(mStateSpinner, getErrMessage("PLAN"));
                isValid &= isValidComponent(mUserContrSpinner, getErrMessage("PLAN"));
                isValid &= isValidComponent(mPlansListSpinner, getErrMessage("PLAN"));

                // Only a fully valid form reaches the service. A progress indicator from
                // Util.buildProgress is passed to the call, and a Snackbar anchored to the form
                // layout shows for 2000 milliseconds right after the call is started.
                if(isValid) {
                    locusPortin.H2OWirelessPortin(dto, Util.buildProgress(context));
                    Snackbar.make(linearLayout, "Please wait... ", 2000).show();
                }
            }
        });

        // Button sizing and margins come from the shared helper rather than local layout params.
        buildButtonLayoutParams(mButton);

        // Text-change listeners are attached per field, driven by the same map and key used for
        // that field's type and filters.
        buildTextChangedListener(editTextLine1, map, "EMAIL_ADD");
        buildTextChangedListener(editTextLine2, map, "CALL_BACK_NUMBER");
        buildTextChangedListener(editTextLine3, map, "CELLPHONE_NUMBER_TO_TRANSFER");
        buildTextChangedListener(editTextLine4, map, "ACC_HOLDER_FIRST_NAME");
        buildTextChangedListener(editTextLine5, map, "ACC_HOLDER_LAST_NAME");
        buildTextChangedListener(editTextLine6, map, "ACC_NUMBER");
        buildTextChangedListener(editTextLine7, map, "ACC_PASS_PIN");
        buildTextChangedListener(editTextLine8, map, "ACC_ADD");
        buildTextChangedListener(editTextLine9, map, "CITY");
        buildTextChangedListener(editTextLine10, map, "ZIP");
        buildTextChangedListener(editTextLine11, map, "NEW_SIM_NEVER_USED");
        buildTextChangedListener(editTextLine12, map, "IMEI");
        buildTextChangedListener(editTextClerk, map, "CLERK");

        /**
         * Adding views to linear
         */
        linearLayout.addView(mTodoTitleContact);
        // Views are added in display order, with each edit text first wrapped in its own
        // TextInputLayout so the hint renders as a floating label.
        layoutLine1.addView(editTextLine1);
        linearLayout.addView(layoutLine1);

        layoutLine2.addView(editTextLine2);
        linearLayout.addView(layoutLine2);

        // The second heading sits between the contact fields and the old-provider spinner.
        linearLayout.addView(mTodoTitleSI);
        linearLayout.addView(mTitleOsp);
        linearLayout.addView(mOspSpinner);

        layoutLine3.addView(editTextLine3);
        linearLayout.addView(layoutLine3);

        linearLayout.addView(mTitleCnc);
        linearLayout.addView(mUserContrSpinner);

        layoutLine4.addView(editTextLine4);
        linearLayout.addView(layoutLine4);

        layoutLine5.addView(editTextLine5);
        linearLayout.addView(layoutLine5);

        layoutLine6.addView(editTextLine6);
        linearLayout.addView(layoutLine6);

        layoutLine7.addView(editTextLine7);
        linearLayout.addView(layoutLine7);

        layoutLine8.addView(editTextLine8);
        linearLayout.addView(layoutLine8);

        layoutLine9.addView(editTextLine9);
        linearLayout.addView(layoutLine9);

        linearLayout.addView(mTitleState);
        linearLayout.addView(mStateSpinner);

        layoutLine10.addView(editTextLine10);
        linearLayout.addView(layoutLine10);

        // The third heading introduces the SIM, IMEI and plan section.
        linearLayout.addView(mTodoTitleCSI);
        layoutLine11.addView(editTextLine11);
        linearLayout.addView(layoutLine11);

        layoutLine12.addView(editTextLine12);
        linearLayout.addView(layoutLine12);

        linearLayout.addView(mTitlePlans);
        linearLayout.addView(mPlansListSpinner);

        layoutLine13.addView(editTextClerk);
        linearLayout.addView(layoutLine13);

        // The submit button is added last, below the clerk field.
        linearLayout.addView(mButton);
    }

}
