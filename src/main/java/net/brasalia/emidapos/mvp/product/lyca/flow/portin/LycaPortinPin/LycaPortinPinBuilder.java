/*
 * Builds the Lyca port-in form inside a given LinearLayout and submits it. buildComponents first
 * loads the plan list and a property map for one feature key. It then creates each input so that
 * its hint, input type, filters and text listener come from that map under the field's own key.
 * Two spinners write the shared fields langSelected and planSelected through their selection
 * listeners. When the port button is pressed, the field values and those two fields are copied
 * into a LycaPortinPinDto and every field is validated. Only if all checks pass is the DTO handed
 * to the LycaPortinServices created in the constructor.
 */
package net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin;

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
import net.brasalia.emidapos.mvp.portin.Portin;
import net.brasalia.emidapos.mvp.product.CommonsComponentsBuilder;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinServices;

public class LycaPortinPinBuilder extends CommonsComponentsBuilder implements Portin.Actions.CommonsActionActivation {

    /**
     * Plans loaded in buildComponents. The plans spinner shows their values in list order, so a
     * spinner position indexes straight back into this list to get the key.
     */
    private List<ItemSimple> plansList;
    /**
     * Key of the chosen plan. It stays null until the plans spinner reports a selection.
     */
    private String planSelected;
    /**
     * Language text from the spinner, copied into the DTO on submit.
     */
    private String langSelected;

    /**
     * Fills the fields declared in the base builder and creates the services object that the port
     * button later calls. No view exists until buildComponents runs.
     */
    public LycaPortinPinBuilder(Context context,
                                SharedPreferences preferences,
                                CommonsViewFlow view,
                                ProductEarningsDto model){

        this.context = context;
        this.preferences = preferences;
        this.view = view;
        this.model = model;
        lycaPortin = new LycaPortinServices(preferences, view);
    }

    /**
     * Must run before any submit, because it loads plansList and map, which the listeners below
     * use.
     */
    @Override
    public void buildComponents(LinearLayout linearLayout) {

        //Query Plans

        plansList = buildPlans(preferences, model.getCarrierId(), String.valueOf(model.getProductId()));

        //Query Properties

        map = super.buildPropertiesByFeatures(preferences, "LocusSimActivationSmartPhone");

        //Layout Params

        LinearLayout.LayoutParams layout;

        // These params go only to the language spinner. The other inputs keep their defaults, and
        // the button gets buildButtonLayoutParams instead.
        layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // setMargins takes pixels: 15 on the left and right, none on top or bottom.
        layout.setMargins(15,0,15, 0);

        //SIM Views

        TextInputLayout simft;
        AppCompatEditText simi;

        simft = new TextInputLayout(context);

        simi = new AppCompatEditText(context);

        simi.setHint(getTitle("SIM"));

        // When buildType reports false for "SIM", the numeric input type is set as the fallback.
        // The same pattern repeats for each field below, each with its own fallback type.
        if(!buildType(simi, map, "SIM")){
            simi.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Input filters for the field come from the map under the same key as its type.
        buildFilters(simi, map, "SIM");

        //MSISDN Views

        TextInputLayout msisdnft;
        AppCompatEditText msisdni;

        msisdnft = new TextInputLayout(context);

        msisdni = new AppCompatEditText(context);

        msisdni.setHint(getTitle("MSISDN"));

        if(!buildType(msisdni, map, "MSISDN")){
            msisdni.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        buildFilters(msisdni, map, "MSISDN");

        //Account Number View

        TextInputLayout accountft;
        AppCompatEditText accounti;

        accountft = new TextInputLayout(context);

        accounti = new AppCompatEditText(context);

        accounti.setHint(getTitle("ACC"));

        if(!buildType(accounti, map, "ACC")){
            accounti.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        buildFilters(accounti, map, "ACC");

        //Password View

        TextInputLayout passwordft;
        AppCompatEditText passwordi;

        passwordft = new TextInputLayout(context);

        passwordi = new AppCompatEditText(context);

        passwordi.setHint(getTitle("PASSWORD_TXT"));

        if(!buildType(passwordi, map, "PASSWORD_TXT")){
            // The fallback here is plain text, with no password variation flag.
            passwordi.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        buildFilters(passwordi, map, "PASSWORD_TXT");

        //Zip Code View

        TextInputLayout zipft;
        AppCompatEditText zipi;

        zipft = new TextInputLayout(context);

        zipi = new AppCompatEditText(context);

        zipi.setHint(getTitle("ZIP"));

        if(!buildType(zipi, map, "ZIP")){
            zipi.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        buildFilters(zipi, map, "ZIP");

        //Spinner Language Pref

        TextView lblanguage = new TextView(context);
        lblanguage.setText(context.getText(R.string.language));
        AppCompatSpinner languageSpinner;

        // "-" sits at position 0, so until the user picks a language the DTO holds "-". The
        // request sends the terminal's language code instead.
        String[] langArray = {"-","English", "Spanish"};

        ArrayAdapter adProducts = new ArrayAdapter(context, android.R.layout.simple_spinner_item, langArray);
        adProducts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner = new AppCompatSpinner(context);
        languageSpinner.setAdapter(adProducts);
        languageSpinner.setLayoutParams(layout);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the shown text, for example "English" at position 1, not an index or a
                // code.
                langSelected = langArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //E-mail contact view

        TextInputLayout emailft;
        AppCompatEditText emaili;

        emailft = new TextInputLayout(context);

        emaili = new AppCompatEditText(context);

        emaili.setHint(getTitle("EMAIL"));

        if(!buildType(emaili, map, "EMAIL")){
            // The fallback combines the text class with the email-address variation flag.
            emaili.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        buildFilters(emaili, map, "EMAIL");

        //Plans View

        AppCompatSpinner plansListSpinner;

        TextView lbPlansList = new TextView(context);
        lbPlansList.setText(map.get("PLAN_LABEL_1"));

        // The spinner shows each plan's value, but the key is what gets submitted. The array keeps
        // list order, so position i maps to plansList.get(i).
        String[] plansArray = new String[plansList.size()];

        for(int i = 0; i < plansList.size(); i++){
            plansArray[i] = plansList.get(i).getValue();
        }

        ArrayAdapter adPlans = new ArrayAdapter(context, android.R.layout.simple_spinner_item, plansArray);
        adPlans.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        plansListSpinner = new AppCompatSpinner(context);
        plansListSpinner.setAdapter(adPlans);

        plansListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // For example, position 2 stores plansList.get(2).getKey(). With an empty plans
                // list the spinner has no item to select, so planSelected stays null.
                planSelected = plansList.get(position).getKey();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //Clerk Id

        TextInputLayout clerkft;
        AppCompatEditText editTextClerk;

        clerkft = new TextInputLayout(context);

        editTextClerk = new AppCompatEditText(context);

        // Unlike the other fields, this hint is read from the map directly rather than through
        // getTitle.
        editTextClerk.setHint(map.get("CLERK_LABEL_1"));

        // This field's type, validation and text listener all use the key "CLERK".
        if(!buildType(editTextClerk, map, "CLERK")){
            editTextClerk.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        //Commit

        Button buttonPort;

        buttonPort = new Button(context);
        buttonPort.setText(getTitle("TITLE_BUTTON_PORT"));

        buttonPort.setTextColor(Color.parseColor("#ECEFF1"));
        buttonPort.setBackgroundResource(R.color.colorPrimary);
        buttonPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new DTO is built on each press from the current field contents, so edits made
                // after a failed validation are picked up on the next press.
                LycaPortinPinDto lycaPortinPinDto = new LycaPortinPinDto();

                // Text values are trimmed before they go into the DTO.
                lycaPortinPinDto.setSim(simi.getText().toString().trim());
                lycaPortinPinDto.setMsisdn(msisdni.getText().toString().trim());
                lycaPortinPinDto.setAccountNumber(accounti.getText().toString().trim());
                lycaPortinPinDto.setPassword(passwordi.getText().toString().trim());
                lycaPortinPinDto.setZipCode(zipi.getText().toString().trim());
                lycaPortinPinDto.setLanguage(langSelected);
                lycaPortinPinDto.setContactEmail(emaili.getText().toString().trim());
                lycaPortinPinDto.setPlan(planSelected);
                // The amount comes from the product model, not from user input.
                lycaPortinPinDto.setAmount(model.getPlanAmount());
                lycaPortinPinDto.setClerkId(editTextClerk.getText().toString().trim());
                // invoiceGenerator runs on every press before validation, so it is called even
                // when validation then fails.
                lycaPortinPinDto.setInvoice(invoiceGenerator());
                lycaPortinPinDto.setProductId(String.valueOf(model.getProductId()));

                boolean simValid = isValidComponent(simi.getText().toString(), getErrMessage("SIM"));
                boolean msisdnValid = isValidComponent(msisdni.getText().toString(), getErrMessage("MSISDN"));
                boolean accountValid = isValidComponent(accounti.getText().toString(), getErrMessage("ACC"));
                boolean passwordValid = isValidComponent(passwordi.getText().toString(), getErrMessage("PASSWORD_TXT"));
                boolean zipValid = isValidComponent(zipi.getText().toString(), getErrMessage("ZIP"));
                // The email field is checked twice: once for being filled, and once by
                // isEmailValid, which also receives the field itself.
                boolean emailFilled = isValidComponent(emaili.getText().toString(), getErrMessage("EMAIL"));
                boolean clerkValid = isValidComponent(editTextClerk.getText().toString(), getErrMessage("CLERK"));
                boolean emailValid = isEmailValid(emaili.getText().toString(), emaili, getErrMessage("EMAIL"));

                // The single & evaluates every check even after one fails, so each field's check
                // runs on every press. With && the later checks would be skipped.
                if(simValid&msisdnValid&accountValid&passwordValid&zipValid&emailFilled&clerkValid&emailValid){
                    // LycaPortinPin returns at once and does the network call on its own thread.
                    // The dialog from Util.buildProgress is dismissed there when the request ends,
                    // and that dismissal opens the receipt.
                    lycaPortin.LycaPortinPin(lycaPortinPinDto, Util.buildProgress(context));
                    // A positive Snackbar duration is taken as milliseconds, here 2000.
                    Snackbar.make(linearLayout, "Please wait... ", 2000).show();
                }

            }
        });

        buildButtonLayoutParams(buttonPort);

        //Text Changed Listeners

        buildTextChangedListener(simi, map, "SIM");
        // Each listener uses the same map key as its field's type. CLERK gets a listener but no
        // buildFilters call.
        buildTextChangedListener(msisdni, map, "MSISDN");
        buildTextChangedListener(accounti, map, "ACC");
        buildTextChangedListener(passwordi, map, "PASSWORD_TXT");
        buildTextChangedListener(zipi, map, "ZIP");
        buildTextChangedListener(emaili, map, "EMAIL");
        buildTextChangedListener(editTextClerk, map, "CLERK");

        //Build Components

        simft.addView(simi);
        // Each input is wrapped in its TextInputLayout before being added. The add order here is
        // the on-screen order, from top to bottom.
        linearLayout.addView(simft);

        msisdnft.addView(msisdni);
        linearLayout.addView(msisdnft);

        accountft.addView(accounti);
        linearLayout.addView(accountft);

        passwordft.addView(passwordi);
        linearLayout.addView(passwordft);

        zipft.addView(zipi);
        linearLayout.addView(zipft);

        linearLayout.addView(lblanguage);
        linearLayout.addView(languageSpinner);

        emailft.addView(emaili);
        linearLayout.addView(emailft);

        linearLayout.addView(lbPlansList);
        linearLayout.addView(plansListSpinner);

        clerkft.addView(editTextClerk);
        linearLayout.addView(clerkft);

        // The button goes last, below the clerk field.
        linearLayout.addView(buttonPort);

    }
}
