/*
 * Base screen for product flows that turns stored configuration into widgets. It parses JSON
 * strings from SharedPreferences into spinner option lists and property maps. It picks localized
 * texts from the map field based on the stored language setting. It also sets input type, length
 * limit and error checks on edit texts, builds layout params and spinner adapters, and makes
 * numeric invoice codes. Subclasses must assign preferences and map before calling the text
 * lookups, and they hold the Locus and Lyca activation and port-in services they call.
 */
package net.brasalia.emidapos.mvp.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.activations.Activation;
import net.brasalia.emidapos.mvp.portin.Portin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonsComponentsBuilder extends InspectActivity {

    protected CommonsViewFlow view;
    /**
     * Source of the language setting read by getTitle, getWarningTitle, getErrMessage and
     * getActivationTypes. It must be assigned before any of them runs, or they throw
     * NullPointerException.
     */
    protected SharedPreferences preferences;
    /**
     * Localized texts keyed as KEY_LABEL_n, KEY_WARNING_n or KEY_ERROR_n, where n is 2 for Spanish
     * and 1 otherwise. A missing key makes the lookups return null.
     */
    protected Map<String, String> map;
    protected ProductEarningsDto model;

    //Contents services
    protected Activation.Services.Locus locusService;
    protected Activation.Services.Lyca lycaService;
    protected Portin.Services.Locus locusPortin;
    protected Portin.Services.Lyca lycaPortin;

    /**
     * TRUE only when the product has amount 0 but both a positive minimum and a positive maximum.
     * For example, amount 0, min 5, max 50 gives TRUE, and any nonzero amount gives FALSE. The
     * non-short-circuit & evaluates all three comparisons.
     */
    protected Boolean isProductFixAmount(ProductDto productDto){
        return (productDto.getAmount() == 0) & (productDto.getAmountMin() > 0)  & (productDto.getAmountMax() > 0) ? Boolean.TRUE : Boolean.FALSE ;
    }

    protected String getTitle(String key){
        // The language preference is compared case-insensitively to "Español". For key "PLAN" that
        // selects PLAN_LABEL_2, while any other or unset language selects PLAN_LABEL_1.
        return preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","").equalsIgnoreCase("Español") ? map.get(key + "_LABEL_2") : map.get(key + "_LABEL_1");
    }

    protected String getWarningTitle(String key){
        return preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","").equalsIgnoreCase("Español") ? map.get(key + "_WARNING_2") : map.get(key + "_WARNING_1");
    }

    protected void buildButtonLayoutParams(Button button){
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(buttonLayoutParams);
        // Setting margins after attaching the params still takes effect, because the button holds
        // this same object. The result is a 100 px bottom margin.
        buttonLayoutParams.setMargins(0, 0, 0, 100);
    }

    protected String getErrMessage(String key){
        return preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE","").equalsIgnoreCase("Español") ? map.get(key + "_ERROR_2") : map.get(key + "_ERROR_1");
    }

    protected String getCharactersNormalizer(String input){
        StringBuilder value = new StringBuilder(input.length());
        // NFD splits an accented letter into its base letter plus combining marks, and the loop
        // keeps only ASCII (at most U+007F). So "Español" becomes "Espanol", and characters with
        // no ASCII base are dropped entirely.
        String decomposed = Normalizer.normalize(input, Normalizer.Form.NFD);
        for(char c : decomposed.toCharArray()) {
            if(c <= '\u007F') {
                value.append(c);
            }
        }
        return value.toString();
    }

    protected boolean buildType(Object component, Map<String, String> map, String key){
        // Map keys are the uppercased key plus _TYPE, so key "zip" reads ZIP_TYPE. The method
        // returns FALSE, leaving the input type unchanged, for non-edit-text components or when
        // that entry is absent.
        if(component instanceof AppCompatEditText && map.containsKey(key.toUpperCase() + "_TYPE")){
            // Only TYPE_CLASS_NUMBER, in any case, gives a numeric input. Every other value falls
            // back to plain text.
            if(map.get(key.toUpperCase() + "_TYPE").equalsIgnoreCase("TYPE_CLASS_NUMBER")){
                ((AppCompatEditText) component).setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                ((AppCompatEditText) component).setInputType(InputType.TYPE_CLASS_TEXT);
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    protected void buildTextChangedListener(Object component, Map<String, String> map, String key) {
        if(component instanceof AppCompatEditText){
            ((AppCompatEditText)component).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //method empty!
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Flags the field when it is emptied or exceeds KEY_LENGTH characters. The
                    // message always comes from the _ERROR_1 entry, and nothing in this listener
                    // clears it.
                    if(((AppCompatEditText)component).getText().length() == 0 || ((AppCompatEditText)component).getText().length() > Integer.parseInt(map.get(key.toUpperCase() + "_LENGTH"))){
                        ((AppCompatEditText)component).setError(map.get(key.toUpperCase() + "_ERROR_1"));
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                    //method empty!
                }
            });
        }
    }

    protected void buildFilters(Object component, Map<String, String> map, String key){
        try{
            if(component instanceof AppCompatEditText){
                ((AppCompatEditText)component).setFilters(new InputFilter[] {new InputFilter.LengthFilter(Integer.parseInt(map.get(key.toUpperCase() + "_LENGTH")))});
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    protected List<ItemSimple> buildPlans(SharedPreferences pr, String carrier, String type) {
        List<ItemSimple> items = new ArrayList<>();
        // Index 0 is a "-1" placeholder, so spinner position 0 means nothing chosen and real plans
        // start at position 1.
        items.add(new ItemSimple("-1", "-"));
        try {
            String actPlans = pr.getString("KEY_ACT_PLANS_PRODUCT", "");
            // Expects {"ACT_PLANS_PRODUCT": [[{...}, ...], ...]}, an array of arrays of plan
            // objects. An absent preference or invalid JSON throws here, and then only the
            // placeholder is returned.
            JSONObject jsonObject = new JSONObject(actPlans);
            JSONArray jsonArrayLocus = jsonObject.getJSONArray("ACT_PLANS_PRODUCT");
            for(int i=0; i < jsonArrayLocus.length(); i++){
                JSONArray objectB = jsonArrayLocus.getJSONArray(i);
                for(int j=0; j < objectB.length(); j++) {
                    JSONObject object = objectB.getJSONObject(j);
                    // Carrier and SIM type must both match, case-insensitively. An object lacking
                    // any of the four fields throws and ends the scan, keeping the plans added so
                    // far.
                    if(object.getString("carrier_id").equalsIgnoreCase(carrier) && object.getString("product_sim").equalsIgnoreCase(type)) {
                        items.add(new ItemSimple(object.getString("product_id"), object.getString("description")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    protected List<ItemSimple> buildStates(SharedPreferences pr){
        List<ItemSimple> items = new ArrayList<>();
        items.add(new ItemSimple("-1", "-"));
        try {
            String stateList = pr.getString("KEY_STATES_COUNTRY", "");
            JSONObject jsonObject = new JSONObject(stateList);
            // Same nested-array layout as buildPlans, under STATES_COUNTRY. There is no filtering:
            // every state_code/state_name pair is appended in stored order, after the placeholder.
            JSONArray jsonArrayLocus = jsonObject.getJSONArray("STATES_COUNTRY");
            for(int i=0; i < jsonArrayLocus.length(); i++){
                JSONArray objectB = jsonArrayLocus.getJSONArray(i);
                for(int j=0; j < objectB.length(); j++) {
                    JSONObject object = objectB.getJSONObject(j);
                    items.add(new ItemSimple(object.getString("state_code"), object.getString("state_name")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    protected List<ItemSimple> buildOldServiceProvider(){
        List<ItemSimple> items = new ArrayList<>();
        items.add(new ItemSimple("-1", "-"));
        // Entries are key=value pairs separated by commas, and here key and label are identical. A
        // name containing a comma or = would be split into wrong pieces.
        String listData = "Airvoice Wireless=Airvoice Wireless,"
                + "ATT=ATT,"
                + "Boost Mobile=Boost Mobile,"
                + "Claro PR=Claro PR,"
                + "Consumer Cellular=Consumer Cellular,"
                + "Credo=Credo,"
                + "Cricket Wireless=Cricket Wireless,"
                + "Envie=Envie,"
                + "Google Voice=Google Voice,"
                + "H2O=H2O,"
                + "Hanacell=Hanacell,"
                + "Helio Wireless=Helio Wireless,"
                + "Horizon Mobile=Horizon Mobile,"
                + "iWireless=iWireless,"
                + "Jolt Mobile=Jolt Mobile,"
                + "Lycamobile=Lycamobile,"
                + "Metro PCS=Metro PCS,"
                + "Mobi PCS=Mobi PCS,"
                + "Net10=Net10,"
                + "Open Mobile=Open Mobile,"
                + "PAETEC Windstream=PAETEC Windstream,"
                + "PagePlus=PagePlus,"
                + "Pocket Mobile=Pocket Mobile,"
                + "RedPocket=RedPocket,"
                + "Revol Wireless=Revol Wireless,"
                + "Safelink Wireless=Safelink Wireless,"
                + "Simple Mobile=Simple Mobile,"
                + "Sprint=Sprint,"
                + "Straight Talk=Straight Talk,"
                + "T-Mobile=T-Mobile,"
                + "Total Call Wireless=Total Call Wireless,"
                + "Tracfone=Tracfone,"
                + "Tuyo Mobile=Tuyo Mobile,"
                + "Ultra Mobile=Ultra Mobile,"
                + "US Cellular=US Cellular,"
                + "Verizon Wireless=Verizon Wireless,"
                + "Virgin Mobile=Virgin Mobile,"
                + "Vonage=Vonage,"
                + "Walmart Family Mobile=Walmart Family Mobile,"
                + "Xtreme Mobile=Xtreme Mobile,"
                + "Others=Others";
        String[] mapValue = listData.split(",");
        for(int i=0; i < mapValue.length; i++){
            String[] value = mapValue[i].split("=");
            items.add(new ItemSimple(value[0], value[1]));
        }
        return items;
    }

    protected Map<String, String> buildPropertiesByFeatures(SharedPreferences pr, String keyMap){
        Map<String, String> resultMap = new HashMap<>();
        try {
            String propertiesLocus = pr.getString("KEY_PROPERTIES_FEATURES", "");
            JSONObject jsonObject = new JSONObject(propertiesLocus);
            // Flattens every property/value pair from the nested PROPERTIES_FEATURES arrays into
            // one map, and a repeated property keeps its last value. On a parse error, the pairs
            // read so far are returned, which may be none.
            JSONArray jsonArrayLocus = jsonObject.getJSONArray("PROPERTIES_FEATURES");
            for(int i=0; i < jsonArrayLocus.length(); i++){
                JSONArray objectB = jsonArrayLocus.getJSONArray(i);
                for(int j=0; j < objectB.length(); j++) {
                    JSONObject object = objectB.getJSONObject(j);
                    resultMap.put(object.getString("property"), object.getString("value"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    //set list options to ACTIVATION_TYPE
    protected List<ItemSimple> getActivationTypes(Map<String, String> listOptions){
        List<ItemSimple> items = new ArrayList<>();
        // Position 0 carries the localized ACTIVATION_TYPE label as a prompt with key "-1", not a
        // real option.
        items.add(new ItemSimple("-1", getTitle("ACTIVATION_TYPE")));
        try {
            String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
            // Options are stored as code=label pairs separated by commas. For example,
            // "1=First,2=Second" yields items (1, First) and (2, Second). The _2 list replaces
            // this one for Spanish.
            String[] stateList = listOptions.get("ACTIVATION_TYPE_OPTIONS_1").split(",");
            if(language.equalsIgnoreCase("Español")){
                stateList = listOptions.get("ACTIVATION_TYPE_OPTIONS_2").split(",");
            }
            for (int i=0; i < stateList.length; i++) {
                String[] value = stateList[i].split("=");
                items.add(new ItemSimple(value[0], value[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Margins are in pixels, in left, top, right, bottom order. Width fills the parent and height
     * wraps content.
     */
    protected LinearLayout.LayoutParams getLinearLayoutParams(int left, int top, int right, int dow){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(left, top, right, dow);
        return params;
    }

    /**
     * Only each item's getValue() text goes into the adapter, in list order. Because of this, a
     * selected position must be mapped back to its item through items.get(position) on the same
     * list.
     */
    protected ArrayAdapter<String> getSimpleSpinnerAdapter(Context context, List<ItemSimple> items){
        String[] strings = new String[items.size()];
        for(int i=0;i<items.size(); i++){
            strings[i] = items.get(i).getValue();
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, strings);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return spinnerArrayAdapter;
    }

    /**
     * Adds the plan label and a spinner of the plans to the layout. The spinner position indexes
     * the plans, so position 0 is the "-1" placeholder of buildPlans.
     */
    protected AppCompatSpinner addPlanSpinner(LinearLayout layout, List<ItemSimple> plans) {
        TextView label = new TextView(context);
        label.setText(getTitle("PLAN"));
        AppCompatSpinner spinner = new AppCompatSpinner(context);
        spinner.setAdapter(getSimpleSpinnerAdapter(context, plans));
        layout.addView(label);
        layout.addView(spinner);
        return spinner;
    }

    protected String invoiceGenerator(){
        StringBuilder builder = new StringBuilder();
        // Uses the first 8 hex digits of a random UUID. getNumericValue turns 0-9 into one digit
        // and a-f into 10-15, so the builder holds 8 to 16 decimal digits; for example, "3a"
        // becomes "310".
        String code = UUID.randomUUID().toString().replace("-", "").substring(0,8);
        for (int index = 0; index < code.length(); index++){
            builder.append(Character.getNumericValue(code.charAt(index)));
        }
        // Results of 10 or more digits are cut to their first 8, while 8 or 9 digit results are
        // returned whole. The returned code therefore always has 8 or 9 digits.
        if(builder.toString().length() > 9){
            return builder.toString().substring(0,8);
        } else {
            return builder.toString();
        }
    }

}
