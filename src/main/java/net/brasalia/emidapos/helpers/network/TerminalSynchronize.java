/*
 * Synchronizes a terminal with its server and caches the replies in SharedPreferences.
 * callTerminalRegistration builds a form-encoded parameter string with buildURI and sends it
 * through HttpHandler.serverConnection. processResponse then splits the JSON reply into sections,
 * each stored as its own preference string, and uses backupFavoritesProducts and
 * buildFavoriteProducts to carry favorite flags over to the new product list. Each other public
 * method except the two favorites helpers builds a similar request for a single action, with the
 * same language mapping, timestamp, version and key parameters. RemoteConfig feature flags decide
 * which optional parts are sent or stored.
 */
package net.brasalia.emidapos.helpers.network;

import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.global.moneyHelper.MoneyHelper;
import net.brasalia.emidapos.model.LoginRequest;
import net.brasalia.emidapos.model.ProductDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and keeps no fields; each method that talks to the server creates its
 * own HttpHandler, so calls share nothing except the SharedPreferences they are given.
 */
public class TerminalSynchronize {

    /**
     * Registration is one round trip: the parameters come from the LoginRequest and the reply is
     * persisted through processResponse. Parse and storage failures reach the caller as an
     * Exception. A null reply is ignored without error.
     */
    public static void callTerminalRegistration(LoginRequest request) throws Exception {
        HttpHandler httpHandler = new HttpHandler();
        String response = httpHandler.serverConnection(buildURI(request));

        processResponse(response, request);

    }

    /**
     * Reads the registration fields up front because they are written back into preferences on
     * success and reused for the product-update call at the end.
     */
    private static void processResponse(String response, LoginRequest request) throws Exception {
        String regLanguage = request.getLanguage();
        String regMillenniumNo = request.getMillenniumNo();
        String regRegCode = request.getRegCode();
        SharedPreferences sp = request.getPreferences();
        String regAdminPass = request.getAdminPassword();


        // A null response skips everything, so preferences keep whatever the previous sync stored.
        if(response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);

                JSONObject jobjResponse = jsonResponse.getJSONObject("RESPONSE");
                String strResponseCode = jobjResponse.getString("code");
                // One editor is used for the whole method. Nothing is persisted until commit, so
                // if a required section below throws, none of the values staged so far are saved.
                SharedPreferences.Editor editor = sp.edit();

                // Only "0" or "00" (case-insensitive) counts as success; any other code takes the
                // else branch and stores just the code and its description.
                if (strResponseCode.equalsIgnoreCase("0") || strResponseCode.equalsIgnoreCase("00")) {

                    // Favorite ids are collected from the stored favorites before the new product
                    // list is written, so flags set on the device can be reapplied to the server's
                    // list.
                    Map<Integer, Boolean> FAVORITE_PRODUCTS_IDS = backupFavoritesProducts(sp);

                    // getJSONArray and getJSONObject throw when the key is missing, so these
                    // sections, plus CREDIT, are required; the optJSONArray sections below yield
                    // null instead.
                    JSONArray arrCategories = jsonResponse.getJSONArray("CATEGORIES");
                    JSONArray arrCarriers = jsonResponse.getJSONArray("CARRIERS");
                    JSONArray arrProducts = jsonResponse.getJSONArray("PRODUCTS");
                    JSONArray arrImages = jsonResponse.getJSONArray("IMAGES");
                    JSONArray arrAdmin = jsonResponse.getJSONArray("ADMIN");
                    JSONArray arrTrxtypes = jsonResponse.getJSONArray("TRXTYPES");
                    JSONArray arrBanks = jsonResponse.getJSONArray("BANKS");
                    JSONArray arrProperties = jsonResponse.getJSONArray("PROPERTIES");
                    JSONObject jobjCredit = jsonResponse.getJSONObject("CREDIT");
                    // A missing optional array stays null, and putting null into a JSONObject
                    // removes the key, so its preference is stored as "{}" rather than skipped.
                    JSONArray actStaticColumns = jsonResponse.optJSONArray("ACT_STATIC_COLUMNS");
                    JSONArray actDynColumns = jsonResponse.optJSONArray("ACT_DYN_COLUMNS");
                    JSONArray propertiesFeatures = jsonResponse.optJSONArray("PROPERTIES_FEATURES");
                    JSONArray actPlansProduct = jsonResponse.optJSONArray("ACT_PLANS_PRODUCT");
                    JSONArray statesCountry = jsonResponse.optJSONArray("STATES_COUNTRY");
                    JSONArray last7DailySales = jsonResponse.optJSONArray("LAST_7_DAILY_SALES");
                    JSONArray banners = jsonResponse.optJSONArray("BANNERS");
                    JSONArray relatedTerminals = jsonResponse.optJSONArray("RELATED_TERMINALS");
                    jsonResponse.optJSONArray("FEATURES_APP");
                    JSONArray countryCarrier = jsonResponse.optJSONArray("COUNTRY_CARRIER");
                    JSONArray merchantGoals = jsonResponse.optJSONArray("MERCHANT_GOALS");
                    JSONArray paymentProcessors = jsonResponse.optJSONArray("PAYMENT_PROCESSORS");
                    String terminalName = jsonResponse.optString("TERMINAL_NAME");
                    JSONArray allRegCodes = jsonResponse.optJSONArray("ALL_REG_CODES");

                    // Marks the new products whose ids were favorites before this sync. For
                    // example, with favorites {12=true}, the product with id 12 gets "isFavorite":
                    // true.
                    arrProducts = buildFavoriteProducts(arrProducts, FAVORITE_PRODUCTS_IDS);

                    JSONObject IdsImages = new JSONObject().put("IMAGES_IDS", arrCategories);

                    JSONObject childObjectCategories = new JSONObject().put("CATEGORIES", arrCategories);
                    String sJsonCategories = childObjectCategories.toString().replaceAll("ó", "ó");
                    // Every section is wrapped in an object keyed by its own name, e.g.
                    // {"CATEGORIES":[...]}. This is the shape that backupFavoritesProducts expects
                    // when it reads product JSON back.
                    editor.putString("KEY_CATEGORIES", sJsonCategories);

                    JSONObject childObjectCarriers = new JSONObject().put("CARRIERS", arrCarriers);
                    String sJsonCarriers = childObjectCarriers.toString();
                    editor.putString("KEY_CARRIERS", sJsonCarriers);

                    JSONObject merchantGoalsObj = new JSONObject().put("MERCHANT_GOALS", merchantGoals);
                    editor.putString("KEY_MERCHANT_GOALS", merchantGoalsObj.toString());

                    JSONObject paymentProcessorsObj = new JSONObject().put("PAYMENT_PROCESSORS", paymentProcessors);
                    editor.putString("KEY_PAYMENT_PROCESSORS", paymentProcessorsObj.toString());

                    JSONObject childObjectResponse = new JSONObject().put("RESPONSE", jobjResponse);
                    String sJsonResponse = childObjectResponse.toString();
                    editor.putString("KEY_RESPONSE", sJsonResponse);

                    JSONObject childObjectProducts = new JSONObject().put("PRODUCTS", arrProducts);
                    String sJsonProducts = childObjectProducts.toString();
                    editor.putString("KEY_PRODUCTS", sJsonProducts);

                    JSONObject childObjectImages = new JSONObject().put("IMAGES", arrImages);
                    String sJsonImages = childObjectImages.toString();
                    editor.putString("KEY_IMAGES", sJsonImages);

                    JSONObject childObjectAdmin = new JSONObject().put("ADMIN", arrAdmin);
                    String sJsonAdmin = childObjectAdmin.toString();
                    editor.putString("KEY_ADMIN", sJsonAdmin);

                    JSONObject childObjectTrxtypes = new JSONObject().put("TRXTYPES", arrTrxtypes);
                    String sJsonTrxtypes = childObjectTrxtypes.toString();
                    editor.putString("KEY_TRXTYPES", sJsonTrxtypes);

                    JSONObject childObjectBanks = new JSONObject().put("BANKS", arrBanks);
                    String sJsonBanks = childObjectBanks.toString();
                    editor.putString("KEY_BANKS", sJsonBanks);

                    JSONObject childObjectProperties = new JSONObject().put("PROPERTIES", arrProperties);
                    String sJsonProperties = childObjectProperties.toString();
                    editor.putString("KEY_PROPERTIES", sJsonProperties);

                    JSONObject actStaticColumnsObject = new JSONObject().put("ACT_STATIC_COLUMNS", actStaticColumns);
                    String sJsonActStaticColumns = actStaticColumnsObject.toString();
                    editor.putString("KEY_ACT_STATIC_COLUMNS", sJsonActStaticColumns);

                    JSONObject actDynColumnsObject = new JSONObject().put("ACT_DYN_COLUMNS", actDynColumns);
                    String sJsonActDynColumns = actDynColumnsObject.toString();
                    editor.putString("KEY_ACT_DYN_COLUMNS", sJsonActDynColumns);

                    JSONObject propertiesFeaturesObject = new JSONObject().put("PROPERTIES_FEATURES", propertiesFeatures);
                    String sJsonPropertiesFeatures = propertiesFeaturesObject.toString();
                    editor.putString("KEY_PROPERTIES_FEATURES", sJsonPropertiesFeatures);

                    JSONObject actPlansProductObject = new JSONObject().put("ACT_PLANS_PRODUCT", actPlansProduct);
                    String sJsonActPlansProducts = actPlansProductObject.toString();
                    editor.putString("KEY_ACT_PLANS_PRODUCT", sJsonActPlansProducts);

                    JSONObject statesCountryObject = new JSONObject().put("STATES_COUNTRY", statesCountry);
                    String sJsonStateCountry = statesCountryObject.toString();
                    editor.putString("KEY_STATES_COUNTRY", sJsonStateCountry);

                    JSONObject dailySalesJObject = new JSONObject().put("LAST_7_DAILY_SALES", last7DailySales);
                    String sJson7DailySales = dailySalesJObject.toString();
                    editor.putString("KEY_LAST_7_DAILY_SALES", sJson7DailySales);

                    JSONObject banner = new JSONObject().put("BANNERS", banners);
                    String sJsonBanners = banner.toString();
                    editor.putString("KEY_BANNERS", sJsonBanners);

                    /* Init country carrier json object */
                    JSONObject countryCarrierJsonObject = new JSONObject().put("COUNTRY_CARRIER", countryCarrier);
                    String sCountryCarrier = countryCarrierJsonObject.toString();
                    editor.putString("KEY_COUNTRY_CARRIER", sCountryCarrier);

                    /* Image host address */
                    String imageHostAddress = jsonResponse.optString("IMAGE_HOST_ADDRESS");
                    // optString returns an empty string when the field is absent, so the host is
                    // then stored as "".
                    editor.putString("IMAGE_HOST_ADDRESS", imageHostAddress);

                    /* Init related terminals json object */
                    if(RemoteConfig.getInstance().isEnabled("USE_SWITCH_ACCOUNT")) {
                        if (relatedTerminals != null && relatedTerminals.length() > 0) {
                            JSONObject relatedTerminalsJsonObject = new JSONObject().put("RELATED_TERMINALS", relatedTerminals);
                            String sRelatedTerminals = relatedTerminalsJsonObject.toString();
                            editor.putString("KEY_RELATED_TERMINALS", sRelatedTerminals);
                            // Falls back to the terminal number when the server sends no name,
                            // because optString gives "" for a missing field.
                            editor.putString("KEY_TERMINAL_NAME", (terminalName.length() == 0) ? regMillenniumNo : terminalName);
                        }
                    }

                    JSONObject allRegCodesJsonObject = new JSONObject().put("ALL_REG_CODES", allRegCodes);
                    String sAllRegCodes = allRegCodesJsonObject.toString();

                    editor.putString("KEY_ALL_REG_CODES", sAllRegCodes);

                    // The retry count comes from remote config, defaulting to "14". A non-numeric
                    // value makes parseInt throw, which is rethrown from the catch below.
                    int newValue = Integer.parseInt(RemoteConfig.getInstance().getFeatureValue("ON_SALE_RETRIES","14"));
                    editor.putInt("KEY_RETRIES",newValue);

                    // Stores only the image ids, in the same wrapped form, next to the full image
                    // list.
                    String JSON_Images = createJsonImagesId(arrImages);
                    editor.putString("KEY_IMAGES_IDS", JSON_Images);

                    // The registration identifiers are kept under prefixed keys.
                    // backupFavoritesProducts checks the reg code key on the next sync to decide
                    // whether saved favorites can exist.
                    editor.putString("net.brasalia.emidapost.KEY_REG_CODE", regRegCode);
                    editor.putString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", regMillenniumNo);
                    editor.putString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", regAdminPass);
                    editor.putString("net.brasalia.emidapost.KEY_LANGUAGE", regLanguage);

                    /* Guarda el balance en preferencias */
                    String strCredit = Util.formatBalance(jobjCredit.getString("available"));

                    editor.putString("KEY_CREDIT", MoneyHelper.getMoneySymbol() + strCredit);
                    editor.putString("KEY_MERCHANT_DBA", (jobjCredit.optString("merchantDBA", "")));

                    // Each check only writes the value the getter would already return as its
                    // default, so a stored 1 or false is written again, while any other stored
                    // country code or a true flag is left alone.
                    if (sp.getInt("COUNTRY_CODE", 1) == 1) {
                        editor.putInt("COUNTRY_CODE",1);
                    }

                    if (!sp.getBoolean("USE_EASY_AMOUNT", false)) {
                        editor.putBoolean("USE_EASY_AMOUNT",false);
                    }

                    if (!sp.getBoolean("USE_CATEGORIES_TEMP", false)) {
                        editor.putBoolean("USE_CATEGORIES_TEMP",false);
                    }

                    // A missing or zero quick amount is seeded with 2, 3, 5 or 10 for slots 1 to
                    // 4. A non-zero amount the user already set is kept.
                    if (sp.getFloat("EASY_AMOUNT_1", 0) == 0) {
                        editor.putFloat("EASY_AMOUNT_1",2);
                    }

                    if (sp.getFloat("EASY_AMOUNT_2", 0) == 0) {
                        editor.putFloat("EASY_AMOUNT_2",3);
                    }

                    if (sp.getFloat("EASY_AMOUNT_3", 0) == 0) {
                        editor.putFloat("EASY_AMOUNT_3",5);
                    }

                    if (sp.getFloat("EASY_AMOUNT_4", 0) == 0) {
                        editor.putFloat("EASY_AMOUNT_4",10);
                    }

                    editor.putString("KEY_RESPONSE_CODE", strResponseCode);
                    editor.putString("KEY_RESPONSE_MESSAGE", jobjResponse.getString("description"));
                    // commit writes synchronously, so the data is on disk before the
                    // product-update request below is made.
                    editor.commit();

                } else {    /*En otro caso guarda en preferencias el codigo y su descripcion*/
                    // Only code and message change here; every cached section from the last
                    // successful sync stays as it was.
                    editor.putString("KEY_RESPONSE_CODE", strResponseCode);
                    editor.putString("KEY_RESPONSE_MESSAGE", jobjResponse.getString("description"));
                    editor.commit();
                }

                /* Product update */
                if (RemoteConfig.getInstance().isEnabled("USE_PRODUCT_UPDATE")) {
                    String updatedAt = getLastUpdate(regMillenniumNo, regRegCode, regLanguage);
                    editor.putString("KEY_LAST_UPDATE", updatedAt);
                    editor.commit();
                }

            } catch (Exception e) {
                // Every checked or runtime failure inside the block surfaces as a plain Exception
                // with the original as its cause.
                throw new Exception(e);
            }
        }
    }

    /**
     * Returns the form-encoded body sent by callTerminalRegistration, not a full URI.
     */
    private static String buildURI(LoginRequest request) throws Exception {
        String regParsedLanguage;
        String regAction = request.getAction();
        String regLanguage = request.getLanguage();
        String regMillenniumNo = request.getMillenniumNo();
        String regRegCode = request.getRegCode();

        // The language is sent as a code: "Español" in any letter case maps to "2", and anything
        // else, such as "English", maps to "1".
        if (regLanguage.equalsIgnoreCase("Español")) {
            regParsedLanguage = "2";
        } else {
            regParsedLanguage = "1";
        }

        // Empty unless USE_ACTIVATIONS is enabled; when empty, it is left out of both the key
        // input and the parameters.
        String remotePropertiesFeaturesToBeSent = buildRemotePropertiesByFeature(request);
        // The same timestamp goes into the key input and the timeStamp parameter, so it must be
        // read only once.
        long nTimeStamp = System.currentTimeMillis();
        // The key input concatenates the parameter values in the alphabetical order of their
        // parameter names (action, authCodeStep, authCodeValue, language, propertiesByFeature,
        // terminalId, timeStamp, version), then appends the reg code, which is never sent as a
        // parameter. Keep this sequence in step with the parameters below when adding one.
        StringBuilder generatingKeyStringBuilder = new StringBuilder();
        generatingKeyStringBuilder.append(regAction);
        if (request.getIs2AuthFactor()){
            generatingKeyStringBuilder.append(request.getAuthFactorStep());
            generatingKeyStringBuilder.append(request.getAuthFactorCode());
        }
        generatingKeyStringBuilder.append(regParsedLanguage);
        if (!remotePropertiesFeaturesToBeSent.isEmpty()) {
            generatingKeyStringBuilder.append(remotePropertiesFeaturesToBeSent);
        }
        generatingKeyStringBuilder.append(regMillenniumNo)
                .append(nTimeStamp)
                .append("2022G.0.1")
                .append(regRegCode);

        // Util.encode turns the concatenated string into the value sent as the key parameter.
        String regKey = Util.encode(generatingKeyStringBuilder.toString());
        StringBuilder strBuilder = new StringBuilder();
        // Each name and value is URL-encoded separately, and the pairs are joined with "&" to form
        // an application/x-www-form-urlencoded body.
        strBuilder.append(URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(regAction, "UTF-8"));
        if (request.getIs2AuthFactor()){
            strBuilder.append("&" + URLEncoder.encode("authCodeStep", "UTF-8") + "="
                    + URLEncoder.encode(""+request.getAuthFactorStep(), "UTF-8"));
            strBuilder.append("&" + URLEncoder.encode("authCodeValue", "UTF-8") + "="
                    + URLEncoder.encode(request.getAuthFactorCode(), "UTF-8"));
        }
        strBuilder.append("&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(regParsedLanguage, "UTF-8"));
        if (!remotePropertiesFeaturesToBeSent.isEmpty()) {
            strBuilder.append("&" + URLEncoder.encode("propertiesByFeature", "UTF-8") + "="
                    + URLEncoder.encode(remotePropertiesFeaturesToBeSent, "UTF-8"));
        }
        strBuilder.append("&" + URLEncoder.encode("terminalId", "UTF-8") + "="
                + URLEncoder.encode(regMillenniumNo, "UTF-8"))
                .append("&" + URLEncoder.encode("timeStamp", "UTF-8") + "="
                + URLEncoder.encode(nTimeStamp + "", "UTF-8"))
                .append("&" + URLEncoder.encode("version", "UTF-8")
                + "=" + URLEncoder.encode("2022G.0.1", "UTF-8"))
                .append("&" + URLEncoder.encode("key", "UTF-8")
                + "=" + URLEncoder.encode(regKey + "", "UTF-8"));

        return strBuilder.toString();
    }

    /**
     * Returns the ids of products flagged as favorites in KEY_PRODUCTS_FAVORITES, each mapped to
     * true. The map is empty when no reg code or no saved favorites are stored.
     */
    public static Map<Integer, Boolean> backupFavoritesProducts(SharedPreferences sp) throws Exception{
        String regRegCode ="";
        Map<Integer, Boolean> favorites = new HashMap<>();
        regRegCode = sp.getString("net.brasalia.emidapost.KEY_REG_CODE", "");

        // Proceeds only when a reg code has been stored, which processResponse does after a
        // successful registration.
        if (!regRegCode.equals("") || !regRegCode.isEmpty() || regRegCode.length() > 0) {
            String jsonFavorites = sp.getString("KEY_PRODUCTS_FAVORITES", "");
            /* No saved favorites: nothing to restore */
            if (jsonFavorites.isEmpty()) {
                return favorites;
            }
            // Expects the favorites in the same wrapped form as KEY_PRODUCTS, {"PRODUCTS":[...]};
            // another shape makes getJSONArray throw out of this method.
            JSONArray  favoritesJsonArray = new JSONObject(jsonFavorites).getJSONArray("PRODUCTS");

            for (int i = 0; i < favoritesJsonArray.length(); i++) {
                JSONObject product = favoritesJsonArray.getJSONObject(i);
                ProductDto favoriteProd = new ProductDto();
                favoriteProd.setId(product.getInt("id"));
                // optBoolean yields false when isFavorite is missing, so only products explicitly
                // flagged true are recorded.
                favoriteProd.setFavorite(product.optBoolean("isFavorite"));
                if (favoriteProd.isFavorite())
                    favorites.put(favoriteProd.getId(), true);
            }
        }
        return favorites;
    }

    /**
     * Changes the given array in place and returns that same array. Products are only ever set to
     * favorite, never cleared, and ids absent from the map keep whatever flag the server sent.
     */
    public static JSONArray buildFavoriteProducts(JSONArray products, Map<Integer, Boolean> FAVORITE_PRODUCTS_IDS) throws Exception
    {
        for (int i = 0; i <products.length(); i++) {
            JSONObject jsonProduct = products.getJSONObject(i);
            if(FAVORITE_PRODUCTS_IDS.containsKey(jsonProduct.getInt("id"))){
                jsonProduct.put("isFavorite",true);
            }
        }
        return products;
    }

    /**
     * Keeps only the id of each image. For example, [{"id":7, ...}] becomes
     * {"IMAGES_IDS":[{"id":7}]}. Every element must be a JSONObject with an id, or the cast or get
     * throws.
     */
    private static String createJsonImagesId(JSONArray jsonArrImages) throws JSONException {
        JSONArray jsonArrImagesId = new JSONArray();
        for(int i=0; i < jsonArrImages.length(); i++) {
            JSONObject jobjImages = (JSONObject) jsonArrImages.get(i);
            Object imgId = jobjImages.get("id");
            JSONObject jsonObjImageId = new JSONObject();
            jsonObjImageId.put("id",imgId);
            jsonArrImagesId.put(jsonObjImageId);
        }
        JSONObject jsonArrObjImages = new JSONObject();
        jsonArrObjImages.put("IMAGES_IDS",jsonArrImagesId);
        return jsonArrObjImages.toString();
    }

    /**
     * Refreshes the balance, recent sales, goals, payment processors and related terminals without
     * a full registration. On a non-null reply it also pushes the formatted balance into JsonUtil.
     */
    public static void callRefreshBalance(String regMillenniumNo, String regRegCode, String regLanguage, SharedPreferences sp) throws Exception {
        String response;
        String regParsedLanguage;
        HttpHandler h = new HttpHandler();
        if (regLanguage.equalsIgnoreCase("Español")) {
            regParsedLanguage = "2";
        } else {
            regParsedLanguage = "1";
        }
        long nTimeStamp = System.currentTimeMillis();
        // The key input follows the same order as the parameters (action, language, terminalId,
        // timeStamp, version), followed by the reg code.
        String regKey = Util.encode(Global.actionMerchantBalance + regParsedLanguage + regMillenniumNo + nTimeStamp + "2022G.0.1" + regRegCode);
        String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(Global.actionMerchantBalance, "UTF-8");
        data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(regParsedLanguage, "UTF-8");
        data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(regMillenniumNo, "UTF-8");
        data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + nTimeStamp, "UTF-8");
        data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
        data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + regKey, "UTF-8");
        response = h.serverConnection(data);
        // A null reply leaves both the preferences and the JsonUtil balance unchanged.
        if (response != null){
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jobjCredit = jsonResponse.getJSONObject("CREDIT");
            // Here the daily sales are read from inside CREDIT and are required, whereas
            // registration reads them at the top level and treats them as optional.
            JSONArray last7DailySales = jobjCredit.getJSONArray("LAST_7_DAILY_SALES");
            JSONArray merchantGoals = jsonResponse.optJSONArray("MERCHANT_GOALS");
            JSONArray paymentProcessors =jsonResponse.optJSONArray("PAYMENT_PROCESSORS");
            String sCredit = jobjCredit.getString("available");
            JSONArray relatedTerminals = jsonResponse.optJSONArray("RELATED_TERMINALS");
            String terminalName = jsonResponse.optString("TERMINAL_NAME");
            SharedPreferences.Editor ed = sp.edit();
            sCredit = Util.formatBalance(sCredit);
            ed.putString("KEY_CREDIT", MoneyHelper.getMoneySymbol() + sCredit);
            JSONObject jObj = new JSONObject().put("LAST_7_DAILY_SALES", last7DailySales);
            ed.putString("KEY_LAST_7_DAILY_SALES", jObj.toString());
            ed.putString("KEY_MERCHANT_GOALS",new JSONObject().put("MERCHANT_GOALS",merchantGoals).toString());
            ed.putString("KEY_PAYMENT_PROCESSORS",new JSONObject().put("PAYMENT_PROCESSORS",paymentProcessors).toString());

            // Unlike registration, this clears both keys when the switch-account flag is off or no
            // related terminals come back.
            if (RemoteConfig.getInstance().isEnabled("USE_SWITCH_ACCOUNT")
                    && relatedTerminals != null && relatedTerminals.length() > 0) {
                ed.putString("KEY_RELATED_TERMINALS", new JSONObject().put("RELATED_TERMINALS", relatedTerminals).toString());
                ed.putString("KEY_TERMINAL_NAME", (terminalName.length() == 0) ? regMillenniumNo : terminalName);
            } else {
                ed.putString("KEY_RELATED_TERMINALS", "");
                ed.putString("KEY_TERMINAL_NAME", "");
            }
            ed.commit();

            // The balance handed to JsonUtil starts with a space, whereas KEY_CREDIT stores it
            // without one.
            String formattedBalance = " " + MoneyHelper.getMoneySymbol() + sCredit;
            JsonUtil.getInstance().setBalance(formattedBalance);
        }
    }

    /**
     * Builds a quoted, comma-separated list of property names, or "" when USE_ACTIVATIONS is
     * disabled. The request argument is not read.
     */
    private static String buildRemotePropertiesByFeature(LoginRequest request) {

        StringBuilder builder = new StringBuilder();
        if (RemoteConfig.getInstance().isEnabled("USE_ACTIVATIONS")) {
            builder.append("'LocusSimActivationSmartPhone','MultiLine'");
        }
        return builder.toString();
    }

    /**
     * Returns the server's updated_at value, or "" when the reply has no such field.
     */
    public static String getLastUpdate(String terminalId, String regCode, String language) throws Exception {
        String response;
        String regParsedLanguage;
        HttpHandler h = new HttpHandler();
        if (language.equalsIgnoreCase("Español")) {
            regParsedLanguage = "2";
        } else {
            regParsedLanguage = "1";
        }
        long nTimeStamp = System.currentTimeMillis();

        // Key input order is action, language, terminalId, timeStamp, version, then the reg code.
        String key = Util.encode(Global.getLastUpdate + regParsedLanguage + terminalId + nTimeStamp + "2022G.0.1" + regCode);
        String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(Global.getLastUpdate, "UTF-8");
        data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(regParsedLanguage, "UTF-8");
        data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
        data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + nTimeStamp, "UTF-8");
        data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
        data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
        response = h.serverConnection(data);
        // The reply is parsed without a null check, unlike callRefreshBalance, so a non-JSON reply
        // throws to the caller.
        JSONObject jsonObject = new JSONObject(response);
        return jsonObject.optString("updated_at");

    }

    /**
     * Sends the old and new push tokens to the server; the reply is not read.
     */
    public static void updateToken(String terminalId, String regCode, String language, String oldToken,String newToken) throws Exception {
        String regParsedLanguage;
        HttpHandler h = new HttpHandler();
        if (language.equalsIgnoreCase("Español")) {
            regParsedLanguage = "2";
        } else {
            regParsedLanguage = "1";
        }
        long nTimeStamp = System.currentTimeMillis();
        // Values follow the alphabetical order of parameter names (newToken, terminalId,
        // timeStamp, token, version), so the new token comes before the terminal and the old token
        // after the timestamp, with the reg code last.
        String regKey = Util.encode(Global.updateToken + regParsedLanguage + newToken+ terminalId + nTimeStamp + oldToken + "2022G.0.1" + regCode);
        String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(Global.updateToken, "UTF-8");
        data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(regParsedLanguage, "UTF-8");
        data += "&" + URLEncoder.encode("newToken", "UTF-8") + "=" + URLEncoder.encode(newToken, "UTF-8");
        data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
        data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + nTimeStamp, "UTF-8");
        data += "&" + URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(oldToken, "UTF-8");
        data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
        data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + regKey, "UTF-8");
        h.serverConnection(data);

    }

    /**
     * Registers a push token together with a branding id; the reply is not read.
     */
    public static void registerToken(String terminalId, String regCode, String language, String brandId, String token) throws Exception {
        String regParsedLanguage;
        HttpHandler h = new HttpHandler();
        if (language.equalsIgnoreCase("Español")) {
            regParsedLanguage = "2";
        } else {
            regParsedLanguage = "1";
        }
        long nTimeStamp = System.currentTimeMillis();
        // Order is action, branding, language, terminalId, timeStamp, token, version, then the reg
        // code, matching the alphabetical order of the parameter names.
        String regKey = Util.encode(Global.registerToken +brandId+ regParsedLanguage + terminalId + nTimeStamp + token + "2022G.0.1" + regCode);
        String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(Global.registerToken, "UTF-8");
        data += "&" + URLEncoder.encode("branding", "UTF-8") + "=" + URLEncoder.encode(brandId, "UTF-8");
        data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(regParsedLanguage, "UTF-8");
        data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
        data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + nTimeStamp, "UTF-8");
        data += "&" + URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(token, "UTF-8");
        data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
        data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + regKey, "UTF-8");
        h.serverConnection(data);
    }

    /**
     * Asks the server to switch the account and returns the reg code it reports, trimmed, or null
     * when the reply is null.
     */
    public static String callUpdateAccounts(String regCode, String terminalId, String switchAccount, String language) throws Exception {
        String action = "updateswitchaccount";
        String response = null;
        String newRegCode = null;
        String regParsedLanguage;
        HttpHandler h = new HttpHandler();
        if (language.equalsIgnoreCase("Español")) {
            regParsedLanguage = "2";
        } else {
            regParsedLanguage = "1";
        }
        long nTimeStamp = System.currentTimeMillis();
        // The key uses alphabetical name order, so switchAccount comes before terminalId, while
        // the parameter string below sends terminalId first.
        String key = Util.encode(action + regParsedLanguage + switchAccount + terminalId + nTimeStamp + "2022G.0.1" + regCode);
        String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
        data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(regParsedLanguage, "UTF-8");
        data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
        data += "&" + URLEncoder.encode("switchAccount", "UTF-8") + "=" + URLEncoder.encode(switchAccount, "UTF-8");
        data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + nTimeStamp, "UTF-8");
        data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
        data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
        response = h.serverConnection(data);
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONArray relatedAccounts = jsonResponse.optJSONArray("RELATED_TERMINALS");
                // Each iteration overwrites newRegCode, so the result is the reg code of the last
                // entry in RELATED_TERMINALS.
                for (int i=0; i < relatedAccounts.length(); i ++){
                    newRegCode = relatedAccounts.getJSONObject(i).getString("regCode").trim();
                }

            }catch (Exception e){}
        }
        return newRegCode;
    }

}
