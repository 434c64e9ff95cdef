/*
 * Keeps one shared in-memory catalog of categories, carriers, products, banks, admin entries,
 * merchant goals and payment processors, parsed from JSON strings stored in SharedPreferences, and
 * writes several pieces back to preferences. buildData reads the stored keys in a fixed order. It
 * parses image IDs before products and carriers so both can drop image references that are not
 * known, and it decodes full image payloads to storage only on terminal register or update events.
 * Screens then call the filter methods, which refill shared result lists that the getters hand out
 * directly. Daily batch totals follow a read, merge and write cycle through readCurrentList and
 * the save methods. The static helpers parse features, favorites and international catalogs
 * straight from their arguments or from preferences.
 */
package net.brasalia.emidapos.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.brasalia.emidapos.helpers.imageUtil.ImageStorage;
import net.brasalia.emidapos.model.AdminDto;
import net.brasalia.emidapos.model.BanksDto;
import net.brasalia.emidapos.model.Carrier;
import net.brasalia.emidapos.model.CategoriesDto;
import net.brasalia.emidapos.model.ImagesDto;
import net.brasalia.emidapos.model.MerchantGoal;
import net.brasalia.emidapos.model.PaymentProcessor;
import net.brasalia.emidapos.model.ProductBatchReport;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.SaleContext;
import net.brasalia.emidapos.model.SubCategoriesDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Lazily created by getInstance; every caller shares this one object and its lists, so a list
     * built by one screen is what the next screen reads.
     */
    private static JsonUtil instance;

    private String regCode;
    private String balance;
    private String lastRefresh;

    /**
     * Used as a set of known image IDs, with each key mapped to itself. buildProducts and
     * buildCarriers keep an item's imageId only when it is a key here, so this must be filled
     * before they run.
     */
    private Map<String, String> imagesMapNames = new HashMap<>();

    private List<CategoriesDto> categoriesList = new ArrayList<>();
    private List<ImagesDto> imagesList = new ArrayList<>();
    /**
     * Holds the same ProductDto objects as productsListAll whose isFavorite flag was set when
     * parsed; addDeleteFromFavorites edits it afterwards.
     */
    private List<ProductDto> favoritesProductsList = new ArrayList<>();
    private List<ProductDto> productsListAll = new ArrayList<>();
    private List<Carrier> carriersListAll = new ArrayList<>();
    /**
     * Result lists of buildCarriersByCategories and the two product filters; each call replaces
     * the previous contents, so the getters show only the last filter applied.
     */
    private List<Carrier> carriersByCategories = new ArrayList<>();
    private List<ProductDto> productsByCarrier = new ArrayList<>();
    private List<BanksDto> banksList = new ArrayList<>();
    /**
     * Bank descriptions sorted alphabetically, so their order does not line up with banksList; map
     * a chosen name back with getBankIdByName.
     */
    private List<String> banksListNames = new ArrayList<>();
    /**
     * Admin entries split by display value in buildAdmin: 0 goes to reportsList, 1 to requestList.
     */
    private List<AdminDto> reportsList = new ArrayList<>();
    private List<AdminDto> requestList = new ArrayList<>();
    /**
     * Batch totals for zero-or-positive amounts and for negative (void) amounts, mirrored in the
     * BATCH_REPORT and BATCH_REPORT_VOID preferences.
     */
    private List<ProductBatchReport> productBatchReportsList = new ArrayList<>();
    private List<ProductBatchReport> productBatchReportsListVoid = new ArrayList<>();
    /**
     * One entry per product whose properties carry a refs key; cleared and refilled by
     * buildProducts.
     */
    private List<SubCategoriesDto> subCategories = new ArrayList<>();
    private List<MerchantGoal> merchantGoals = new ArrayList<>();
    private List<PaymentProcessor> paymentProcessors = new ArrayList<>();
    private String merchantDBA;
    private String pushNotification;
    private boolean isGoodcomDevice;

    private JsonUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static JsonUtil getInstance() {
        if (instance == null) {
            instance = new JsonUtil();
        }
        return instance;
    }

    /**
     * Reads the FEATURES_APP map that saveFeaturesApp stores and returns true only when the key's
     * value is "1", ignoring case. A missing key, an absent or unparsable preference, or any other
     * failure gives false. Example: with {"X":"1","Y":"0"}, X gives true, while Y and any other
     * key give false.
     */
    public static Boolean getFeature(String key,SharedPreferences pref){
        try {
            String jsonFeatures = pref.getString("FEATURES_APP", "");
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            HashMap<String, String> values =  new Gson().fromJson(jsonFeatures, type);
            if(values.containsKey(key)){
                String value = values.get(key);
                return value.equalsIgnoreCase("1") ? true : false;
            }else
                return false;

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Drops the cached navigation keys so they are rebuilt from fresh data; commit writes
     * synchronously before buildData goes on.
     */
    private void cleanNavigationBar(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("AVAILABLE_TOOLS");
        editor.remove("AVAILABLE_REPORTS");
        editor.commit();
    }

    /**
     * Does nothing while categoriesList has entries, so it runs once until cleanAll empties that
     * list. If the stored categories are empty, it runs again on the next call. JSONExceptions
     * from category, image, carrier, admin or bank parsing propagate and stop the remaining steps,
     * while product, goal and processor parsing catch their own errors.
     */
    public void buildData(SharedPreferences pref, String event) throws JSONException {
        if (!categoriesList.isEmpty()) return;

        cleanNavigationBar(pref);
        regCode = pref.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
        balance = pref.getString("KEY_CREDIT", "");
        merchantDBA = pref.getString("KEY_MERCHANT_DBA", "");
        lastRefresh = pref.getString("KEY_LAST_REFRESH", "");


        String categories = pref.getString("KEY_CATEGORIES", "");
        if (!categories.isEmpty()) {
            buildCategories(categories);
        }

        // Image IDs must be parsed before products and carriers, because both look up
        // imagesMapNames to decide whether to keep an item's imageId.
        String imagesIds = pref.getString("KEY_IMAGES_IDS", "");
        if (!imagesIds.isEmpty()) {
            buildImagesIDS(imagesIds);
        }

        // Full image payloads are decoded only on these two events; other events rely on files
        // already saved to storage.
        if (event.equalsIgnoreCase("REGISTER_TERMINAL") || event.equalsIgnoreCase("UPDATE_TERMINAL")) {
            String images = pref.getString("KEY_IMAGES", "");
            if (!images.isEmpty()) {
                buildImages(images);
            }
        }

        String productAll = pref.getString("KEY_PRODUCTS", "");
        if (!productAll.isEmpty()) {
            buildProducts(productAll);
        }

        String carriers = pref.getString("KEY_CARRIERS", "");
        if (!carriers.isEmpty()) {
            buildCarriers(carriers);
        }

        String merchantGoals = pref.getString("KEY_MERCHANT_GOALS", "");
        if(!merchantGoals.isEmpty()){
            buildMerchantGoals(merchantGoals);
        }

        String paymentProcessors = pref.getString("KEY_PAYMENT_PROCESSORS", "");
        if(!paymentProcessors.isEmpty()){
            buildPaymentProcessors(paymentProcessors);
        }

        String admin = pref.getString("KEY_ADMIN", "");
        if (!admin.isEmpty()) {
            buildAdmin(admin);
        }

        String banks = pref.getString("KEY_BANKS", "");
        if (!banks.isEmpty()) {
            buildBanks(banks);
        }
    }

    /**
     * Copies four arrays from a payment-request response into preferences, each wrapped in a
     * one-key object. All four steps share one try, so a missing or malformed array makes
     * getJSONArray throw and skips that step and every step after it, with only a stack trace
     * printed. Empty arrays are not written, which leaves any earlier stored value in place.
     */
    public void buildPaymentRequestInformation(String response, Activity mainActivity) {
        SharedPreferences pref = mainActivity.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            buildDepositType(response, editor);
            buildInvoiceTypes(response, editor);
            buildPaymentRequestBanks(response, editor);
            buildPaymentRequestProperties(response, editor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each helper parses the whole response again; the DepositTypes array is required and is
     * stored wrapped under the same key name.
     */
    private void buildDepositType(String response, SharedPreferences.Editor editor) throws JSONException {
        JSONObject object = new JSONObject(response);
        JSONArray array = object.getJSONArray("DepositTypes");
        if (array.length() > 0) {
            JSONObject data = new JSONObject();
            data.put("DepositTypes", array);
            editor.putString("KEY_DEPOSIT_TYPES", data.toString());
            editor.commit();
        }
    }

    private void buildInvoiceTypes(String response, SharedPreferences.Editor editor) throws JSONException {
        JSONObject object = new JSONObject(response);
        JSONArray array = object.getJSONArray("InvoiceTypes");
        if (array.length() > 0) {
            JSONObject data = new JSONObject();
            data.put("InvoiceTypes", array);
            editor.putString("KEY_INVOICE_TYPES", data.toString());
            editor.commit();
        }
    }

    /**
     * The wrapper key here is BanksDto, not Banks, so readers of KEY_BANKS_PAYMENT_REQUEST must
     * look for that name.
     */
    private void buildPaymentRequestBanks(String response, SharedPreferences.Editor editor) throws JSONException {
        JSONObject object = new JSONObject(response);
        JSONArray array = object.getJSONArray("Banks");
        if (array.length() > 0) {
            JSONObject data = new JSONObject();
            data.put("BanksDto", array);
            editor.putString("KEY_BANKS_PAYMENT_REQUEST", data.toString());
            editor.commit();
        }
    }

    private void buildPaymentRequestProperties(String response, SharedPreferences.Editor editor) throws JSONException {
        JSONObject object = new JSONObject(response);
        JSONArray array = object.getJSONArray("Properties");
        if (array.length() > 0) {
            JSONObject data = new JSONObject();
            data.put("Properties", array);
            editor.putString("KEY_PROPERTIES_PAYMENT_REQUEST", data.toString());
            editor.commit();
        }
    }

    /**
     * Splits the ADMIN array by display: 0 goes to reportsList, 1 to requestList, and any other
     * value is dropped. optInt defaults to 0, so an entry without display lands in reports.
     * description is required, and a missing one throws after the earlier entries were already
     * added.
     */
    private void buildAdmin(String admin) throws JSONException {
        reportsList.clear();
        requestList.clear();
        JSONObject jObject = new JSONObject(admin);
        JSONArray jArrayAdmin = jObject.getJSONArray("ADMIN");
        for (int i = 0; i < jArrayAdmin.length(); i++) {
            JSONObject jsonObject = jArrayAdmin.getJSONObject(i);

            int id = jsonObject.optInt("id");
            int type = jsonObject.optInt("type");
            int display = jsonObject.optInt("display");
            String description = jsonObject.getString("description");

            if (display == 0) {
                reportsList.add(new AdminDto(id, type, display, description));
            } else if (display == 1) {
                requestList.add(new AdminDto(id, type, display, description));
            }
        }
    }

    /**
     * Every category needs imageId, description and id as strings; the list is then ordered by
     * CategoriesDto's natural ordering.
     */
    private void buildCategories(String categories) throws JSONException {
        categoriesList.clear();
        JSONObject jObject = new JSONObject(categories);
        JSONArray jArrayCategories = jObject.getJSONArray("CATEGORIES");
        for (int i = 0; i < jArrayCategories.length(); i++) {
            JSONObject jsonObject = jArrayCategories.getJSONObject(i);

            String imageId = jsonObject.getString("imageId");
            String description = jsonObject.getString("description");
            String id = jsonObject.getString("id");

            categoriesList.add(new CategoriesDto(id, description, imageId));
        }
        Collections.sort(categoriesList);
    }

    /**
     * Rebuilds all products, favorites and sub-categories from the PRODUCTS array. The
     * JSONException catch sits outside the loop, so one bad product ends parsing there and keeps
     * only the products read before it. amount, transTypeId, description, id, carrierId and
     * categoryId are required for each product.
     */
    public void buildProducts(String products) {
        productsListAll.clear();
        favoritesProductsList.clear();
        subCategories.clear();
        try {
            JSONObject jObject = new JSONObject(products);
            JSONArray jArrayProducts = jObject.getJSONArray("PRODUCTS");
            for (int i = 0; i < jArrayProducts.length(); i++) {
                JSONObject jsonObject = jArrayProducts.getJSONObject(i);
                String imagName = imagesMapNames.get(jsonObject.optString("imageId"));
                ProductDto productDto = new ProductDto();
                productDto.setAmount(jsonObject.getDouble("amount"));
                //check range for prepaid signup
                if((!jsonObject.isNull("amount_min") || !jsonObject.isNull("amount_max"))) {
                    // amount_min and amount_max are each set only when present and not JSON null,
                    // so a product can carry one bound without the other.
                    if (!jsonObject.isNull("amount_min"))
                        productDto.setAmountMin(jsonObject.getDouble("amount_min"));
                    if (!jsonObject.isNull("amount_max"))
                        productDto.setAmountMax(jsonObject.getDouble("amount_max"));
                }
                // Keeps imageId only if imagesMapNames knows it, and stores an empty string
                // otherwise; for example, imageId 42 with no key 42 in the map becomes "".
                productDto.setImageId(((imagName != null) ? jsonObject.optString("imageId") : ""));
                productDto.setTransTypeId(jsonObject.getInt("transTypeId"));
                productDto.setDescription(jsonObject.getString("description"));
                productDto.setId(jsonObject.getInt("id"));
                productDto.setCarrierId(jsonObject.getString("carrierId"));
                productDto.setCategoryId(jsonObject.getString("categoryId"));
                productDto.setFavorite(jsonObject.optBoolean("isFavorite", false));
                productDto.setSmartphoneClass(jsonObject.optString("smartphoneClass", ""));
                // getString on a JSON null returns the text null, so this check skips a fee sent
                // as null instead of failing in getDouble.
                if (jsonObject.has("fixedFee") && !jsonObject.getString("fixedFee").equals("null")) {
                    productDto.setFixedFee(jsonObject.getDouble("fixedFee"));
                }
                if (jsonObject.has("realFixedFee") && !jsonObject.getString("realFixedFee").equals("null")) {
                    productDto.setRealFixedFee(jsonObject.getDouble("realFixedFee"));
                }
                if(jsonObject.has("extended_description"))
                    productDto.setExtendedDescription(jsonObject.getString("extended_description"));

                if(jsonObject.has("indexPosition"))
                    productDto.setIndexPosition(jsonObject.getInt("indexPosition"));

                    // Nested properties are turned into a plain map by Util.jsonToMap before being
                    // attached to the product.
                    if(jsonObject.has("properties")){
                        JSONObject objMap = jsonObject.getJSONObject("properties");
                        Map<String, Object> map =  (Map<String, Object>) Util.jsonToMap(objMap);
                        productDto.setProperties(map);
                    }
                // Bill payments with reference types carry them in their properties.
                if (productDto.getProperties().containsKey("refs")) {
                    // Recorded in subCategories as well as in productsListAll, so the product
                    // stays reachable through getSubCategoryBy and getRefsBy.
                    buildSubCategory(productDto);
                }

                if (jsonObject.has("isSpecialOccasion") && !jsonObject.getString("isSpecialOccasion").equals("null")) {
                    productDto.setIsSpecialOccasion(jsonObject.getInt("isSpecialOccasion"));
                }

                productsListAll.add(productDto);

                // The same object goes into both lists, so later changes to it also show in
                // favorites.
                if (productDto.isFavorite()) {
                    favoritesProductsList.add(productDto);
                }

            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the product in a SubCategoriesDto with only the product set.
     */
    private void buildSubCategory(ProductDto productDto) throws JSONException {
        SubCategoriesDto subCategoriesDto = new SubCategoriesDto();
        subCategoriesDto.setProduct(productDto);
        subCategories.add(subCategoriesDto);
    }

    /**
     * Keeps one entry per getName value, the last one seen for each name. The result comes in
     * HashMap iteration order, not parse order. Example: entries named A, B, A give two items,
     * with the second A kept.
     */
    public List<SubCategoriesDto> getSubCategoryBy() {
        List<SubCategoriesDto> list = new ArrayList<>();

        Map<String, SubCategoriesDto> awesomeMap;
        awesomeMap = new HashMap<>();
        for (SubCategoriesDto data : subCategories) {
            awesomeMap.put(data.getName(), data);
        }

        for (Map.Entry<String, SubCategoriesDto> data : awesomeMap.entrySet()) {
            list.add(data.getValue());
        }
        return list;
    }

    /**
     * Matches the sub-category name ignoring case and returns every matching product in parse
     * order, or an empty list.
     */
    public List<ProductDto> getProductsBySubcategory(String name) {
        List<ProductDto> list = new ArrayList<>();

        for (SubCategoriesDto data : subCategories) {
            if (data.getName().equalsIgnoreCase(name)) {
                list.add(data.getProduct());
            }
        }
        return list;
    }

    /**
     * Returns the first entry whose product has this id. When none matches, it returns a new empty
     * SubCategoriesDto rather than null, so callers never get null here.
     */
    public SubCategoriesDto getRefsBy(Integer productId) {
        SubCategoriesDto subCategoriesResponseDto = new SubCategoriesDto();
        for (SubCategoriesDto data : subCategories) {
            if (data.getProduct().getId() == productId) {
                return data;
            }
        }
        return subCategoriesResponseDto;
    }

    /**
     * Toggles membership by id. If a favorite with the same id exists, it is removed and true is
     * returned, whatever the given product's flag. Otherwise the product is added only when its
     * own isFavorite is true, and false is returned. Returning right after the removal keeps the
     * for-each from going on over the changed list.
     */
    public boolean addDeleteFromFavorites(ProductDto productDto) {
        boolean fav = false;
        fav = productDto.isFavorite();
        for (ProductDto p : favoritesProductsList) {
            if (p.getId() == productDto.getId()) {
                favoritesProductsList.remove(p);
                return true;
            }
        }

        if (fav) {
            favoritesProductsList.add(productDto);
        }

        return false;

    }
    /**
     * Flattens an array of key/value objects into one map and stores it as Gson JSON under
     * FEATURES_APP for getFeature. Duplicate keys keep the last value, and a null array writes
     * nothing. An element without key or value throws before putString, so nothing is saved.
     */
    public static void saveFeaturesApp(JSONArray jsonFeaturesApp,SharedPreferences pref) throws Exception{
        if (jsonFeaturesApp != null) {
            //save FEATURES_APP
            SharedPreferences.Editor editor = pref.edit();
            //Transform json array to simple json object
            Map<String, String> json = new HashMap<>();
            String key = "";
            String value = "";
            for (int i=0; i<jsonFeaturesApp.length(); i++){
                JSONObject jsonObject = (JSONObject)jsonFeaturesApp.get(i);

                key = jsonObject.getString("key");
                value = jsonObject.getString("value");
                json.put(key,value);
            }
            //Convert the json obj to string and save
            editor.putString("FEATURES_APP", new Gson().toJson(json));
            editor.commit();
        }
    }

    /**
     * Rebuilds carriersListAll from CARRIERS. id, description and categoryId are required; imageId
     * is optional and is kept only when imagesMapNames has it. The list is then sorted by
     * Carrier's natural ordering.
     */
    public void buildCarriers(String carriers) throws JSONException {
        carriersListAll.clear();
        JSONObject jObject = new JSONObject(carriers);
        JSONArray jArrayCarriers = jObject.getJSONArray("CARRIERS");
        for (int i = 0; i < jArrayCarriers.length(); i++) {
            JSONObject jsonObject = jArrayCarriers.getJSONObject(i);
            String imageId = jsonObject.optString("imageId");
            String id = jsonObject.getString("id");
            String description = jsonObject.getString("description");
            String categoryId = jsonObject.getString("categoryId");
            String imagName = imagesMapNames.get(imageId);
            carriersListAll.add(new Carrier(
                    id,
                    description,
                    ((imagName != null) ? jsonObject.optString("imageId") : ""),
                    categoryId));
        }
        Collections.sort(carriersListAll);
    }

    /**
     * Dates are read as epoch milliseconds, and a missing one becomes the epoch through optLong's
     * default of 0. Amounts go through new BigDecimal, which throws on a missing field's empty
     * string. The catch then clears the whole list, so one bad goal leaves no goals at all.
     */
    public void buildMerchantGoals(String merchantGoals) throws JSONException {
        try{
            this.merchantGoals.clear();
            JSONObject jObject = new JSONObject(merchantGoals);
            JSONArray merchantGoalsArray = jObject.getJSONArray("MERCHANT_GOALS");
            for( int i = 0; i< merchantGoalsArray.length(); i++){
                JSONObject jsonObject = merchantGoalsArray.getJSONObject(i);
                MerchantGoal m = new MerchantGoal();
                m.setStart_date(new Timestamp(jsonObject.optLong("start_date")));
                m.setEnd_date(new Timestamp(jsonObject.optLong("end_date")));
                m.setTarget(new BigDecimal(jsonObject.optString("target")));
                m.setValue(new BigDecimal(jsonObject.optString("value")));
                m.setLeft(new BigDecimal(jsonObject.optString("left")));
                m.setNow(new BigDecimal(jsonObject.optString("now")));
                m.setPrize(jsonObject.optString("prize"));
                this.merchantGoals.add(m);
            }
        }catch (Exception e){
            this.merchantGoals.clear();
        }
    }
    /**
     * Uses the same all-or-nothing parsing as buildMerchantGoals. amountAllowed is split on commas
     * into amountsList, so "10,20,50" gives the strings 10, 20 and 50, and a missing field gives
     * one empty string. Arrays.asList makes that list fixed-size.
     */
    public void buildPaymentProcessors(String paymentProcessors) throws JSONException {
        try{
            this.paymentProcessors.clear();
            JSONObject jObject = new JSONObject(paymentProcessors);
            JSONArray paymentProcessorsArray = jObject.getJSONArray("PAYMENT_PROCESSORS");
            for( int i = 0; i< paymentProcessorsArray.length(); i++){
                JSONObject jsonObject = paymentProcessorsArray.getJSONObject(i);
                PaymentProcessor paymentProcessor = new PaymentProcessor();
                paymentProcessor.setId(jsonObject.optString("id"));
                paymentProcessor.setPlatform(jsonObject.optString("platform"));
                paymentProcessor.setFee(jsonObject.optString("fee"));
                paymentProcessor.setFeeType(jsonObject.optString("feeType"));
                paymentProcessor.setAmountsAllowed(jsonObject.optString("amountAllowed"));
                paymentProcessor.setState(jsonObject.optString("state"));
                paymentProcessor.setDefault(jsonObject.optBoolean("default"));
                paymentProcessor.setPlatformCode(jsonObject.optString("platformCode"));
                paymentProcessor.setAmountsList(Arrays.asList(paymentProcessor.getAmountsAllowed().split(",")));
                this.paymentProcessors.add(paymentProcessor);
            }
        }catch (Exception e){
            this.paymentProcessors.clear();
        }
    }


    /**
     * Serializes the catalog with this product written as not a favorite; the in-memory product
     * and lists are left unchanged.
     */
    public String doUnFavoriteProduct(ProductDto productDto) throws JSONException {
        return productsJson(productDto);
    }

    /**
     * Serializes the catalog with each product's current favorite flag.
     */
    public String createJsonProducts() throws JSONException {
        return productsJson(null);
    }

    /** The products as createJsonProducts writes them; unfavored, when given, is written as not a favorite. */
    private String productsJson(ProductDto unfavored) throws JSONException {
        // Only these eight fields are written; ranges, fees, properties and the other parsed
        // fields are not carried into this JSON.
        JSONArray jArray = new JSONArray();
        for (ProductDto p : productsListAll) {
            JSONObject jGroup = new JSONObject();
            jGroup.put("amount", p.getAmount());
            jGroup.put("imageId", p.getImageId());
            jGroup.put("transTypeId", p.getTransTypeId());
            jGroup.put("description", p.getDescription());
            jGroup.put("id", p.getId());
            jGroup.put("carrierId", p.getCarrierId());
            jGroup.put("categoryId", p.getCategoryId());
            // Example: with products 5 and 7 both favorites and unfavored id 7, the output has
            // isFavorite true for 5 and false for 7; with unfavored null, both stay true.
            jGroup.put("isFavorite", p.isFavorite() && (unfavored == null || p.getId() != unfavored.getId()));
            jArray.put(jGroup);
        }

        JSONObject json = new JSONObject();
        json.put("PRODUCTS", jArray);
        return json.toString();

    }

    /**
     * Filters carriersListAll by category, ignoring case, into the shared carriersByCategories
     * list.
     */
    public void buildCarriersByCategories(String categoryId) {
        carriersByCategories.clear();
        for (Carrier carrier : carriersListAll) {
            if (carrier.getCategoryId().equalsIgnoreCase(categoryId)) {
                carriersByCategories.add(carrier);
            }
        }

        // The HashSet drops carriers that Carrier's equals and hashCode treat as the same, but it
        // loses order, so the sort below is needed to give a stable order.
        Set<Carrier> hs = new HashSet<>();
        hs.addAll(carriersByCategories);
        carriersByCategories.clear();
        carriersByCategories.addAll(hs);

        Collections.sort(carriersByCategories);

    }

    /**
     * Replaces productsByCarrier with the products that match both IDs, ignoring case, in
     * productsListAll order.
     */
    public void buildProductsByCarrier(String categoryId, String carrierId) {
        productsByCarrier.clear();
        for (ProductDto product : productsListAll) {
            if(product.getId()==203){
                Log.d("201","buildProductsByCarrier: ");
            }
            if (product.getCategoryId().equalsIgnoreCase(categoryId) && product.getCarrierId().equalsIgnoreCase(carrierId)) {
                productsByCarrier.add(product);
            }
        }
    }

    /**
     * Replaces the same productsByCarrier list with the products whose carrier ID matches,
     * ignoring case.
     */
    public void buildProductsByCountryCarrier(String countryId, String carrierId) {
        productsByCarrier.clear();
        for (ProductDto product : productsListAll) {

            if (product.getCarrierId().equalsIgnoreCase(carrierId)) {
                productsByCarrier.add(product);
            }

        }
    }

    /**
     * id and description are required; banksList keeps array order, while banksListNames is sorted
     * afterwards.
     */
    private void buildBanks(String banks) throws JSONException {
        banksList.clear();
        banksListNames.clear();
        JSONObject jObject = new JSONObject(banks);
        JSONArray jArrayBanks = jObject.getJSONArray("BANKS");
        for (int i = 0; i < jArrayBanks.length(); i++) {
            JSONObject jsonObject = jArrayBanks.getJSONObject(i);
            String id = jsonObject.getString("id");
            String description = jsonObject.getString("description");
            banksList.add(new BanksDto(id, description));
            banksListNames.add(jsonObject.getString("description"));
        }
        Collections.sort(banksListNames);
    }

    /**
     * Returns the id of the first bank whose description equals the name, ignoring case, and "0"
     * when none matches.
     */
    public String getBankIdByName(String name) {
        for (BanksDto data : banksList) {
            if (data.getDescription().equalsIgnoreCase(name)) {
                return data.getId();
            }
        }
        return "0";
    }

    /**
     * Stores each IMAGES_IDS id as both key and value. verifyImagesOnStorage then runs on whatever
     * imagesList holds at this point, because buildData calls buildImages only later and only on
     * register or update events.
     */
    private void buildImagesIDS(String images) throws JSONException {
        imagesMapNames.clear();
        JSONObject jObject = new JSONObject(images);
        JSONArray jArrayImages = jObject.getJSONArray("IMAGES_IDS");
        for (int i = 0; i < jArrayImages.length(); i++) {
            JSONObject jsonObject = jArrayImages.getJSONObject(i);
            String id = jsonObject.getString("id");
            imagesMapNames.put(id, id);
        }
        verifyImagesOnStorage();
    }

    /**
     * Each image needs id and data; the list is replaced, and any files not yet on storage are
     * written right away.
     */
    private void buildImages(String images) throws JSONException {
        imagesList.clear();
        JSONObject jObject = new JSONObject(images);
        JSONArray jArrayImages = jObject.getJSONArray("IMAGES");
        for (int i = 0; i < jArrayImages.length(); i++) {

            JSONObject jsonObject = jArrayImages.getJSONObject(i);
            String id = jsonObject.getString("id");
            String data = jsonObject.getString("data");
            imagesList.add(new ImagesDto(id, data));
        }
        verifyImagesOnStorage();
    }

    /**
     * Writes each image with a non-empty id and data as a PNG named from Global.PREFIX_IMAGES and
     * the id, skipping files that already exist under Global.PATH_IMAGES. One catch covers the
     * loop, so a failure on one image stops the images after it.
     */
    private void verifyImagesOnStorage() {
        Bitmap bitmap;
        try {
            ImageStorage.saveNoMediaFile();
            for (ImagesDto image : imagesList) {
                if (!image.getId().isEmpty() && !image.getData().isEmpty()) {
                    File destination = new File(Global.PATH_IMAGES, Global.PREFIX_IMAGES + image.getId() + ".png");

                    if (!destination.exists()) {
                        // drop the data URI prefix before decoding
                        String cadBase64 = image.getData().substring(image.getData().indexOf(",") + 1);
                        byte[] imageBytes = Base64.decode(cadBase64.getBytes(), Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
                        ImageStorage.saveImage(bitmap, destination.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the catalog lists, including categoriesList, so the next buildData call rebuilds
     * everything. Banks, admin entries, sub-categories, payment processors and batch lists are not
     * cleared here; each builder clears its own list before refilling it.
     */
    public void cleanAll() {
        categoriesList.clear();
        imagesMapNames.clear();
        imagesList.clear();
        favoritesProductsList.clear();
        productsListAll.clear();
        carriersListAll.clear();
        carriersByCategories.clear();
        productsByCarrier.clear();
        merchantGoals.clear();
    }

    /**
     * These getters return the live lists, so a caller that modifies one changes the shared state.
     */
    public List<CategoriesDto> getCategoriesList() {
        return categoriesList;
    }

    public Map<String, String> getImagesMapNames() {
        return imagesMapNames;
    }

    /**
     * Replaces the map that buildProducts and buildCarriers consult for known image IDs.
     */
    public void setImagesMapNames(Map<String, String> imagesMapNames) {
        this.imagesMapNames = imagesMapNames;
    }

    public List<AdminDto> getReportsList() {
        return reportsList;
    }

    public List<AdminDto> getRequestList() {
        return requestList;
    }

    public List<ProductDto> getFavoritesProductsList() {
        return favoritesProductsList;
    }

    public String getRegCode() {
        return regCode;
    }

    public List<Carrier> getCarriersByCategories() {
        return carriersByCategories;
    }

    public List<ProductDto> getProductsByCarrier() {
        return productsByCarrier;
    }

    public List<BanksDto> getBanksList() {
        return banksList;
    }

    public List<String> getBanksListNames() {
        return banksListNames;
    }

    public String getBalance() {
        return balance;
    }

    public String getLastRefresh() {
        return lastRefresh;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setLastRefresh(String lastRefresh) {
        this.lastRefresh = lastRefresh;
    }


    /**
     * Searches in parse order and returns the first product with this id, or null when there is
     * none.
     */
    public ProductDto getProductById(int id) {

        for (ProductDto p : productsListAll) {
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    public List<ProductDto> getDailyProductBatch() {
        return null;
    }

    public void addDailyProductBatch(SharedPreferences pref, SaleContext sale) {
        getProductById(sale.getProductId());
        SharedPreferences.Editor ed = pref.edit();
        ed.commit();
    }

    public List<ProductBatchReport> getProductBatchReportsList() {
        return productBatchReportsList;
    }

    public List<ProductBatchReport> getProductBatchReportsListVoid() {
        return productBatchReportsListVoid;
    }

    /**
     * Reloads both batch lists from preferences first, so stored data overrides what is in memory.
     * A negative amount goes to the void list; zero or positive goes to the regular one. Every
     * entry in that list with the same product id and today's date gets addItem and addAmount with
     * the new amount. If none matches, the given report is appended as its own entry. Only the
     * list that was touched is then saved through ed.
     */
    public void addProductToBatch(SharedPreferences pref, SharedPreferences.Editor ed, ProductBatchReport product) {
        boolean hasProductWasRead = false;
        readCurrentList(pref);

        if (product.getAmount() < 0){
            for (ProductBatchReport p : productBatchReportsListVoid) {
                Log.d("JsonUtil", "GET productBatch: " + p.getProductName());
                // Entries from earlier days never merge, so a product sold yesterday gets a
                // separate entry for today.
                if (p.getProductId() == product.getProductId() && isToday(p.getDate())) {
                    Log.d("JsonUtil", "SettingDto productBatch: " + p.getProductName());
                    p.addItem();
                    p.addAmount(product.getAmount());
                    hasProductWasRead = true;
                }
            }
            if (!hasProductWasRead) {
                //add to the list
                Log.d("JsonUtil", "Adding productBatch: ");
                productBatchReportsListVoid.add(product);
            }
            saveJsonProductBatchVoid(ed, productBatchReportsListVoid);
        }
        else{
            for (ProductBatchReport p : productBatchReportsList) {
                Log.d("JsonUtil", "GET productBatch: " + p.getProductName());
                if (p.getProductId() == product.getProductId() && isToday(p.getDate())) {
                    Log.d("JsonUtil", "SettingDto productBatch: " + p.getProductName());
                    p.addItem();
                    p.addAmount(product.getAmount());
                    hasProductWasRead = true;
                }
            }

            if (!hasProductWasRead) {
                //add to the list
                Log.d("JsonUtil", "Adding productBatch: ");
                productBatchReportsList.add(product);
            }
            saveJsonProductBatch(ed, productBatchReportsList);
        }


    }

    /**
     * Writes the whole list as Gson JSON under BATCH_REPORT and commits synchronously;
     * readCurrentList reads it back.
     */
    public void saveJsonProductBatch(SharedPreferences.Editor ed, List<ProductBatchReport> data) {
        Gson g = new Gson();
        Log.d("JsonUtil", "SAving gson productBatch: ");
        String gsonData = g.toJson(data);
        ed.putString("BATCH_REPORT", gsonData);
        Log.d("JsonUtil", "Saving gson productBatch JSON [" + gsonData + "]");
        ed.commit();
    }

    /**
     * Works like saveJsonProductBatch but writes under BATCH_REPORT_VOID.
     */
    public void saveJsonProductBatchVoid(SharedPreferences.Editor ed, List<ProductBatchReport> data) {
        Gson g = new Gson();
        Log.d("JsonUtil", "SAving gson productBatch: ");
        String gsonData = g.toJson(data);
        ed.putString("BATCH_REPORT_VOID", gsonData);
        Log.d("JsonUtil", "Saving gson productBatch JSON [" + gsonData + "]");
        ed.commit();
    }


    /**
     * Replaces both batch lists with what preferences hold. The old lists are cleared before being
     * dropped, so any list a caller got earlier from the getters is emptied too. A missing
     * preference leaves an empty list, and a parse failure is logged and also leaves the fresh
     * empty list.
     */
    public void readCurrentList(SharedPreferences pref) {

        String data = pref.getString("BATCH_REPORT", null);
        try {
            if (productBatchReportsList != null) productBatchReportsList.clear();
            productBatchReportsList = null;
            productBatchReportsList = new ArrayList<>();

            if (data != null) {
                Log.d("JsonUtil", "it will Read Json ");
                Type type = new TypeToken<List<ProductBatchReport>>() {
                }.getType();
                Log.d("JsonUtil", "Types ok");
                productBatchReportsList = new Gson().fromJson(data, type);
            }
        } catch (Exception e) {
            Log.d("JsonUtil", "Exception HERE " + e.getMessage());
            e.printStackTrace();
        }

        String data2 = pref.getString("BATCH_REPORT_VOID", null);
        try {
            if (productBatchReportsListVoid != null) productBatchReportsListVoid.clear();
            productBatchReportsListVoid = null;
            productBatchReportsListVoid = new ArrayList<>();

            if (data2 != null) {
                Log.d("JsonUtil", "it will Read Json ");
                Type type = new TypeToken<List<ProductBatchReport>>() {
                }.getType();
                Log.d("JsonUtil", "Types ok");
                productBatchReportsListVoid = new Gson().fromJson(data2, type);
            }
        } catch (Exception e) {
            Log.d("JsonUtil", "Exception HERE " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Compares calendar days by formatting both dates as yyyy/MM/dd in the default time zone, so
     * the time of day is ignored. 00:01 and 23:59 of the same day match, while 23:59 yesterday and
     * 00:01 today do not.
     */
    public boolean isToday(Date date) {
        Calendar cal = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        if (sdf.format(date).equalsIgnoreCase(sdf.format(cal.getTime()))) {
            return true;
        }
        return false;
    }

    /**
     * The cutoff is yesterday at 23:59:59.998 local time, and a date at or before it counts.
     * Example: at 09:00 on the 10th, a date on the 9th at 18:00 gives true and the 10th at 00:00
     * gives false.
     */
    public boolean isYesterdayOrPast(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 998);

        return date.getTime() <= cal.getTimeInMillis();
    }

    /**
     * This flag is held only in memory; nothing here reads or writes it in preferences.
     */
    public void setGoodcomDevice(boolean ok) {
        isGoodcomDevice = ok;
    }

    public boolean isGoodcomDevice() {
        return isGoodcomDevice;
    }

    public List<MerchantGoal> getMerchantGoals() {
        return merchantGoals;
    }

    /**
     * Replaces the list object; later buildMerchantGoals calls clear and refill whatever list was
     * set here.
     */
    public void setMerchantGoals( List<MerchantGoal> merchantGoals){
        this.merchantGoals = merchantGoals;
    }

    /**
     * Builds the carriers for one country from a flat JSONArray without touching the shared lists.
     * country_id is compared as text with String.valueOf(countryId), ignoring case. Rows are keyed
     * by carrier_id, so the last row for each carrier wins, and the result is then sorted. A
     * missing categoryId or any other exception returns an empty list.
     */
    public static List<Carrier> getCarrriersBy(Integer countryId, JSONArray jArray) {
        try {
            List<Carrier> list = new ArrayList<>();

            Map<String, Carrier> awesomeMap;
            awesomeMap = new HashMap<>();
            String _countryId = String.valueOf(countryId);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (jsonObject.optString("country_id").equalsIgnoreCase(_countryId)) {
                    Carrier carrier = new Carrier(
                            jsonObject.optString("carrier_id"),
                            jsonObject.optString("carrier_description"),
                            jsonObject.optString("carrier_image_id"),
                            jsonObject.getString("categoryId"));
                    awesomeMap.put(jsonObject.optString("carrier_id"), carrier);
                }
            }

            for (Map.Entry<String, Carrier> data : awesomeMap.entrySet()) {
                list.add(data.getValue());
            }
            Collections.sort(list);
            return list;
        } catch (Exception e) {
            return new ArrayList<Carrier>();
        }
    }

    /**
     * Filters rows by country_id and carrier_id, keys them by product_id so the last row wins, and
     * returns them unsorted in HashMap order. Number fields are parsed from strings, so a missing
     * or non-numeric id or amount throws and the whole result becomes an empty list. Every product
     * gets the same fixed category and transaction type.
     */
    public static List<ProductDto> getInternationalProducts(Integer countryId, String carrierId, JSONArray jArray) {
        try {
            List<ProductDto> list = new ArrayList<>();

            Map<String, ProductDto> awesomeMap;
            awesomeMap = new HashMap<>();
            String _countryId = String.valueOf(countryId);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (jsonObject.optString("country_id").equalsIgnoreCase(_countryId) && jsonObject.optString("carrier_id").equalsIgnoreCase(carrierId)) {
                    ProductDto product = new ProductDto();
                    product.setId(Integer.valueOf(jsonObject.optString("product_id")));
                    product.setDescription(jsonObject.optString("product_description"));
                    product.setAmount(Double.valueOf(jsonObject.optString("product_amount")));
                    product.setAmountMin(Double.valueOf(jsonObject.optString("product_amount_min")));
                    product.setAmountMax(Double.valueOf(jsonObject.optString("product_amount_max")));
                    product.setSmartphoneClass(jsonObject.optString("product_class"));
                    product.setCarrierId(carrierId);
                    product.setCategoryId("INT_TOPUP");
                    product.setTransTypeId(3);

                    awesomeMap.put(jsonObject.optString("product_id"), product);
                }
            }

            for (Map.Entry<String, ProductDto> data : awesomeMap.entrySet()) {
                list.add(data.getValue());
            }
            return list;
        } catch (Exception e) {
            return new ArrayList<ProductDto>();
        }
    }

    /**
     * Looks in the KEY_PRODUCTS_FAVORITES preference for an entry with this product's id,
     * expecting the same PRODUCTS wrapper that productsJson writes. An empty or unparsable
     * preference, or an entry reached without an integer id, gives false.
     */
    public static Boolean isFavoriteProduct(ProductDto productDto, SharedPreferences pref) {
        try {
            String jsonData = pref.getString("KEY_PRODUCTS_FAVORITES", "");
            JSONObject jObject = new JSONObject(jsonData);
            JSONArray jArray = jObject.getJSONArray("PRODUCTS");
            Boolean isFavorite = false;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jProduct = jArray.getJSONObject(i);
                int productId = jProduct.getInt("id");
                if (productId == productDto.getId()) {
                    isFavorite = true;
                    break;
                }
            }
            return isFavorite;
        } catch (Exception e) {
            return false;
        }
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }
}
