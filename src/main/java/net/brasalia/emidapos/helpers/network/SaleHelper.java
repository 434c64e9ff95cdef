/*
 * Sends point-of-sale requests to a server through HttpHandler. Each request is a URL-encoded
 * parameter string that ends in a key, which Util.encode derives from the same values joined in a
 * fixed order. Sales and bolt-on requests run in two phases: a first request returns a transaction
 * id and a poll interval, then checkSale polls with action "check" until it gets a success code, a
 * final timeout code or runs out of retries. Every poll reply also refreshes the stored merchant
 * goals and credit in SharedPreferences and in the JsonUtil singleton. The static Global.invoiceNo
 * is shared state: it goes into every key and request, and only a finished sale or bolt-on
 * advances it.
 */
package net.brasalia.emidapos.helpers.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.global.moneyHelper.MoneyHelper;
import net.brasalia.emidapos.model.MerchantGoal;
import net.brasalia.emidapos.model.SaleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and each call creates its own HttpHandler. The only state they touch is
 * Global.invoiceNo, the preferences editor passed in and the JsonUtil singleton.
 */
public class SaleHelper {

    /**
     * Runs a sale from a SaleContext and returns a JSON object with code and message, plus rec_id
     * once polling ends. It returns null when the first reply is null, when the retries run out or
     * when the retry count is zero. A rejected first request returns its own code and description
     * without polling and without using up an invoice number.
     */
    public static JSONObject executeSale(SaleContext context) throws Exception {
        JSONObject response = new JSONObject();
        HttpHandler handler = new HttpHandler();

        // The language is compared without case, so "español" gives "2"; any other value, such as
        // "English", is sent as "1".
        String lang = (context.getLanguageId().equalsIgnoreCase("Español") ? "2" : "1");

        // One timestamp serves both the key and the timeStamp parameter, so the two always agree.
        long timestamp = System.currentTimeMillis();
        // Types 3 and 2 are remapped to 31 and 21. Type 51 stays 51, and any other type is sent as
        // its plain decimal string, so type 7 goes out as "7".
        String transactionType = String.valueOf(context.getType());
        if (context.getType() == 3) {
            transactionType = "31";
        } else if (context.getType() == 2) {
            transactionType = "21";
        } else if (context.getType() == 51) {
            transactionType = "51";
        }
        String params;
        // The flag picks which field set and key layout are sent. With the flag on but isTaxSale
        // false, the three tax fields still go out as empty strings and add nothing to the key.
        if (RemoteConfig.getInstance().isEnabled("USE_TAX_SALE")) {
            // The key joins the values in alphabetical order of their parameter names, then
            // appends regCode, which is never sent as a parameter itself. giverId falls between
            // feeDistributionRules and invoice in the key even though it is sent near the end. Any
            // field added to the request must be added here in its place. getString throws
            // JSONException if the tax information lacks one of its three names.
            String key = Util.encode(context.getAccount() + context.getSaleFlow() + context.getAmount() + (context.isTaxSale() ? context.getTaxSaleInformation().getString("totalValue") : "") + context.getClerk() + (context.isTaxSale() ? context.getTaxSaleInformation().getString("feeDistributionRules") : "") + (context.getGiver() != null ? context.getGiver() : "") + Global.invoiceNo + lang + context.getProductId() + (context.isTaxSale() ? context.getTaxSaleInformation().getString("taxValues") : "") + context.getMillenniumNo() + timestamp + transactionType + "2022G.0.1 | net.brasalia.btc" + context.getRegCode());

            // URLEncoder turns spaces into "+" and escapes "|", so the version value is sent
            // encoded while the key is computed from its raw form.
            params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(context.getAccount(), "UTF-8");
            params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(context.getSaleFlow(), "UTF-8");
            params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(context.getAmount() + "", "UTF-8");
            // When isTaxSale is false, this field and the other two tax fields are sent present
            // but empty.
            params += "&" + URLEncoder.encode("amountCollectedFromCustomer", "UTF-8") + "=" + URLEncoder.encode((context.isTaxSale() ? context.getTaxSaleInformation().getString("totalValue") : ""), "UTF-8");
            params += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(context.getClerk(), "UTF-8");
            params += "&" + URLEncoder.encode("feeDistributionRules", "UTF-8") + "=" + URLEncoder.encode(context.isTaxSale() ? context.getTaxSaleInformation().getString("feeDistributionRules") : "", "UTF-8");
            // Global.invoiceNo is read again here; it equals the value used in the key because
            // nothing changes it in between.
            params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
            params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
            params += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(context.getProductId() + "", "UTF-8");
            params += "&" + URLEncoder.encode("taxValues", "UTF-8") + "=" + URLEncoder.encode(context.isTaxSale() ? context.getTaxSaleInformation().getString("taxValues") : "", "UTF-8");
            params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(context.getMillenniumNo(), "UTF-8");
            params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
            params += "&" + URLEncoder.encode("transtype", "UTF-8") + "=" + URLEncoder.encode(transactionType, "UTF-8");
            params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
            params += "&" + URLEncoder.encode("giverId", "UTF-8") + "=" + URLEncoder.encode((context.getGiver() != null ? context.getGiver() : ""), "UTF-8");
            params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");

        } else {
            // Same alphabetical key layout as the tax branch, without the three tax values.
            String key = Util.encode(context.getAccount() + context.getSaleFlow() + context.getAmount() + context.getClerk() + (context.getGiver() != null ? context.getGiver() : "") + Global.invoiceNo + lang + context.getProductId() + context.getMillenniumNo() + timestamp + transactionType + "2022G.0.1 | net.brasalia.btc" + context.getRegCode());
            params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(context.getAccount(), "UTF-8");
            params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(context.getSaleFlow(), "UTF-8");
            params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(context.getAmount() + "", "UTF-8");
            params += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(context.getClerk(), "UTF-8");
            params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
            params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
            params += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(context.getProductId() + "", "UTF-8");
            params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(context.getMillenniumNo(), "UTF-8");
            params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
            params += "&" + URLEncoder.encode("transtype", "UTF-8") + "=" + URLEncoder.encode(transactionType, "UTF-8");
            params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
            params += "&" + URLEncoder.encode("giverId", "UTF-8") + "=" + URLEncoder.encode((context.getGiver() != null ? context.getGiver() : ""), "UTF-8");
            params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key+"", "UTF-8");
        }
        // serverConnection receives the whole encoded string. A null reply skips all parsing and
        // polling, and the method returns null.
        String preTransactionResponse = handler.serverConnection(params);
        if (preTransactionResponse != null) {

            JSONObject preTransactionJSON = new JSONObject(preTransactionResponse);
            // A reply without RESPONSE, code or description makes getJSONObject or getString throw
            // JSONException out of the method, because this first request is never retried.
            JSONObject preTransactionResponseJSON = preTransactionJSON.getJSONObject("RESPONSE");
            String preTransactionCode = preTransactionResponseJSON.getString("code");
            // Both "0" and "00" count as success, here and in every later check.
            if (!preTransactionCode.equals("0") && !preTransactionCode.equals("00")) {
                //if we have an error on the first response (pre-transaction) then return the error.
                response.put("code", preTransactionCode);
                response.put("message", preTransactionResponseJSON.getString("description"));
                return response;
            }
            JSONObject preTransactionTransaction = preTransactionJSON.getJSONObject("TRANSACTION");
            // A missing timeOut yields an empty string from optString, which keeps the six-second
            // default below.
            String timeOut = preTransactionTransaction.optString("timeOut");
            String transId = preTransactionTransaction.optString("transactionId");
            // The transaction id is committed to preferences before polling starts, so it is
            // stored even if polling later throws or is interrupted.
            context.getEditor().putString("KEY_LAST_TRX_ID", transId);
            context.getEditor().commit();
            int syncTimeMillis = 6 * 1000;
            if (timeOut != null && !timeOut.isEmpty()) {
                // timeOut is in seconds, so "10" gives 10000 ms between polls. A non-numeric value
                // throws NumberFormatException out of the method before any poll.
                syncTimeMillis = Integer.parseInt(timeOut) * 1000;
            }
            // Worked run with retries 3 and timeOut "5": wait 1 s and check, then a pending code
            // waits 5 s before each of the next two checks. A third reply of 32 or 34 is returned.
            // Any other failing code waits a last 5 s, and the method returns null after about 16
            // s of sleeping.
            for (int i = 0; i < context.getRetries(); i++) {
                if (i == 0) {
                    // Only the first poll gets this fixed one-second delay; later polls are spaced
                    // by the interval sleep at the end of each pass.
                    Thread.sleep(1000L);
                }

                try {
                    // checkSale builds its own key and timestamp for each poll. It gets the same
                    // lang and remapped transactionType as the first request.
                    JSONObject checkSaleResponse = checkSale(context.getEditor(), context.getMillenniumNo(), lang, context.getRegCode(), context.getProductId(), context.getAmount(), context.getAccount(), context.getClerk(), transactionType, transId);
                    if (checkSaleResponse != null) {
                        String responseCode = checkSaleResponse.getString("code");
                        // Success advances Global.invoiceNo once, so the next sale uses a new
                        // invoice; rec_id carries the transaction id back.
                        if (responseCode.equals("0") || responseCode.equals("00")) {
                            Global.invoiceNo++;
                            response.put("code", responseCode);
                            response.put("message", checkSaleResponse.getString("description"));
                            response.put("rec_id", transId);
                            return response;
                        } else if ((responseCode.equals("32") || responseCode.equals("34")) && ((i + 1) == context.getRetries())) {
                            //timeout error on the last retry: report it
                            Global.invoiceNo++;
                            // Codes 32 and 34 on earlier passes only wait like any pending code.
                            // On this last pass the invoice number is advanced even though the
                            // sale did not report success.
                            response.put("code", responseCode);
                            response.put("message", checkSaleResponse.getString("description"));
                            response.put("rec_id", transId);
                            return response;
                        } else {
                            // Any other code, including other errors, is not returned; polling
                            // goes on until the retries are spent.
                            Thread.sleep(syncTimeMillis);
                        }

                    } else {
                        // A null poll reply uses up an attempt and waits the full interval.
                        Thread.sleep(syncTimeMillis);
                    }
                } catch (Exception e) {
                    // An interrupt ends polling and is thrown on. Only IO failures wait before the
                    // next attempt; other exceptions go straight to the next iteration.
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    if (e instanceof IOException) {
                        Thread.sleep(syncTimeMillis);
                    }
                }
            }
        }
        // Reached when the first reply is null or when every poll ended without a success code or
        // a final 32 or 34.
        return null;
    }

    /**
     * Sends one "check" request for transId and returns its RESPONSE object, or null if the reply
     * is null. A missing RESPONSE throws JSONException: executeSale's loop catches it and retries
     * at once without waiting, while executeBoltons lets it escape.
     */
    private static JSONObject checkSale(SharedPreferences.Editor editor, String millenniumNo , String lang, String regCode, int productId, double amount, String account, String clerk, String transactionType, String transId) throws Exception {
        HttpHandler handler = new HttpHandler();
        long timestamp = System.currentTimeMillis();
        // The key follows alphabetical order of the parameter names, with transId between
        // timeStamp and transtype. It reads Global.invoiceNo, which the caller has not yet
        // advanced, so the check carries the first request's invoice.
        String key = Util.encode(account + "check" + amount + clerk + Global.invoiceNo + lang + productId + millenniumNo + timestamp + transId + transactionType + "2022G.0.1 | net.brasalia.btc" + regCode);

        String params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(account, "UTF-8");
        params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("check", "UTF-8");
        // amount is a double, so a sale of 5 is sent and keyed as "5.0".
        params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount + "", "UTF-8");
        params += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(clerk, "UTF-8");
        params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
        params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
        params += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(productId + "", "UTF-8");
        params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(millenniumNo, "UTF-8");
        params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
        params += "&" + URLEncoder.encode("transId", "UTF-8") + "=" + URLEncoder.encode(transId, "UTF-8");
        params += "&" + URLEncoder.encode("transtype", "UTF-8") + "=" + URLEncoder.encode(transactionType, "UTF-8");
        params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
        params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key+"", "UTF-8");
        String postTransactionResponse = handler.serverConnection(params);

        // Merchant goals are refreshed from the reply first; a parse error here throws before
        // credit or RESPONSE is read.
        if (postTransactionResponse != null) {
            updateMerchantGoals(editor, new JSONObject(postTransactionResponse));
        }

        if (postTransactionResponse != null) {
            JSONObject postTransactionJSON = new JSONObject(postTransactionResponse);
            // Credit is saved before RESPONSE is fetched, so it is stored even when RESPONSE is
            // missing and getJSONObject then throws.
            updateCredit(editor, postTransactionJSON);
            return postTransactionJSON.getJSONObject("RESPONSE");
        }
        return null;
    }

    /**
     * The CREDIT block is optional, but when present its available value must exist or getString
     * throws. The formatted balance is stored with the currency symbol under KEY_CREDIT, and with
     * a leading space in JsonUtil. For example, symbol "$" and formatted "12.50" give "$12.50" in
     * preferences and " $12.50" in JsonUtil.
     */
    private static void updateCredit(SharedPreferences.Editor editor, JSONObject postTransactionJSON) throws JSONException {
        JSONObject credit = postTransactionJSON.optJSONObject("CREDIT");
        if (credit != null) {
            String balance = Util.formatBalance(credit.getString("available"));
            editor.putString("KEY_CREDIT", MoneyHelper.getMoneySymbol() + balance);
            editor.commit();
            JsonUtil.getInstance().setBalance(" " + MoneyHelper.getMoneySymbol() + balance);
        }
    }

    /**
     * Leaves preferences and JsonUtil untouched when MERCHANT_GOALS is absent; an empty array
     * replaces both with an empty list.
     */
    private static void updateMerchantGoals(SharedPreferences.Editor editor, JSONObject data) throws JSONException {
        JSONArray merchantGoalsJSONArray = data.optJSONArray("MERCHANT_GOALS");
        List<MerchantGoal> merchantGoals = new ArrayList<>();
        if (merchantGoalsJSONArray != null) {
            for (int i = 0; i < merchantGoalsJSONArray.length(); i++) {
                JSONObject merchantGoalJSON = merchantGoalsJSONArray.getJSONObject(i);

                MerchantGoal merchantGoal = new MerchantGoal();
                // start_date and end_date are epoch milliseconds; a missing one becomes
                // Timestamp(0) through optLong's default of 0.
                merchantGoal.setStart_date(new Timestamp(merchantGoalJSON.optLong("start_date")));
                merchantGoal.setEnd_date(new Timestamp(merchantGoalJSON.optLong("end_date")));
                // target, value, left and now must be present numeric strings, or the BigDecimal
                // constructor throws NumberFormatException. In that case no goals are stored,
                // because storing happens only after the loop.
                merchantGoal.setTarget(new BigDecimal(merchantGoalJSON.optString("target")));
                merchantGoal.setValue(new BigDecimal(merchantGoalJSON.optString("value")));
                merchantGoal.setLeft(new BigDecimal(merchantGoalJSON.optString("left")));
                merchantGoal.setNow(new BigDecimal(merchantGoalJSON.optString("now")));
                merchantGoal.setPrize(merchantGoalJSON.optString("prize"));
                merchantGoals.add(merchantGoal);
            }
            // The raw server array is persisted, wrapped in an object under the same
            // MERCHANT_GOALS name, while JsonUtil receives the parsed list.
            JSONObject merchantGoalsObject = new JSONObject().put("MERCHANT_GOALS", merchantGoalsJSONArray);
            editor.putString("KEY_MERCHANT_GOALS", merchantGoalsObject.toString());
            editor.commit();
            JsonUtil.getInstance().setMerchantGoals(merchantGoals);
        }
    }

    /**
     * Runs a bolt-on request with action fixed to "bolton" and the caller's action sent as
     * boltonFlow, and returns code and message. Unlike executeSale it never returns null: a null
     * first reply or exhausted retries give an empty object. There is no rec_id, the transaction
     * id is not saved, and exceptions from checkSale are not caught.
     */
    public static JSONObject executeBoltons(Context context, SharedPreferences.Editor editor, String millenniumNo, String languageId, String regCode, int productId, double amount, String account, String clerk, int transactionType, int retries, String action, String boltonPlanId, JSONObject taxSaleInformation) throws Exception {
        JSONObject response = new JSONObject();
        HttpHandler handler = new HttpHandler();
        String lang = (languageId.equalsIgnoreCase("Español") ? "2" : "1");

        // transactionType is sent as given, with none of executeSale's remapping.
        String transtype = transactionType + "";
        long timestamp = System.currentTimeMillis();
        String params;
        // Tax fields are used only when the flag is on and tax information is supplied.
        if (RemoteConfig.getInstance().isEnabled("USE_TAX_SALE") && taxSaleInformation != null) {
            // This key departs from alphabetical parameter order. The values run account, action,
            // amount, totalValue, boltonFlow, clerkId, plan id, feeDistributionRules, invoice,
            // language, productId, taxValues, terminal, timestamp, transtype and version, then
            // regCode.
            String key = Util.encode(account + "bolton" + amount + (taxSaleInformation.getString("totalValue") != null? taxSaleInformation.getString("totalValue") : "") + action + clerk + boltonPlanId + (taxSaleInformation.getString("feeDistributionRules") != null? taxSaleInformation.getString("feeDistributionRules") : "") + Global.invoiceNo + lang + productId + (taxSaleInformation.getString("taxValues") != null? taxSaleInformation.getString("taxValues") : "") + millenniumNo + timestamp + transtype + "2022G.0.1 | net.brasalia.btc" + regCode);
            params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(account, "UTF-8");
            params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("bolton", "UTF-8");
            params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount + "", "UTF-8");
            params += "&" + URLEncoder.encode("boltonFlow", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
            params += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(clerk, "UTF-8");
            params += "&" + URLEncoder.encode("brasaliaPlanId", "UTF-8") + "=" + URLEncoder.encode(boltonPlanId, "UTF-8");
            params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
            params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
            params += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(productId + "", "UTF-8");
            params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(millenniumNo, "UTF-8");
            params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
            params += "&" + URLEncoder.encode("transtype", "UTF-8") + "=" + URLEncoder.encode(transtype, "UTF-8");
            params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
            params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");

            // The three tax fields are appended after key, so their place in the query differs
            // from their place in the key string.
            if(taxSaleInformation.getString("totalValue") != null) {
                params += "&" + URLEncoder.encode("amountCollectedFromCustomer", "UTF-8") + "=" + URLEncoder.encode(taxSaleInformation.getString("totalValue"), "UTF-8");
            }
            if(taxSaleInformation.getString("feeDistributionRules") != null) {
                params += "&" + URLEncoder.encode("feeDistributionRules", "UTF-8") + "=" + URLEncoder.encode(taxSaleInformation.getString("feeDistributionRules"), "UTF-8");
            }
            if(taxSaleInformation.getString("taxValues") != null) {
                params += "&" + URLEncoder.encode("taxValues", "UTF-8") + "=" + URLEncoder.encode(taxSaleInformation.getString("taxValues"), "UTF-8");
            }
        } else {
            // Without tax fields the key keeps the same relative order, with boltonFlow and
            // clerkId before the plan id.
            String key = Util.encode(account + "bolton" + amount + action + clerk + boltonPlanId + Global.invoiceNo + lang + productId + millenniumNo + timestamp + transtype + "2022G.0.1 | net.brasalia.btc" + regCode);
            params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(account, "UTF-8");
            params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("bolton", "UTF-8");
            params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount + "", "UTF-8");
            params += "&" + URLEncoder.encode("boltonFlow", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
            params += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(clerk, "UTF-8");
            params += "&" + URLEncoder.encode("brasaliaPlanId", "UTF-8") + "=" + URLEncoder.encode(boltonPlanId, "UTF-8");
            params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
            params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
            params += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(productId + "", "UTF-8");
            params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(millenniumNo, "UTF-8");
            params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
            params += "&" + URLEncoder.encode("transtype", "UTF-8") + "=" + URLEncoder.encode(transtype, "UTF-8");
            params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
            params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");
        }

        String preTransactionResponse = handler.serverConnection(params);
        if (preTransactionResponse != null) {

            JSONObject preTransactionJSON = new JSONObject(preTransactionResponse);
            JSONObject preTransactionResponseJSON = preTransactionJSON.getJSONObject("RESPONSE");
            String preTransactionCode = preTransactionResponseJSON.getString("code");
            if (!preTransactionCode.equals("0") && !preTransactionCode.equals("00")) {
                response.put("code", preTransactionCode);
                response.put("message", preTransactionResponseJSON.getString("description"));
                return response;
            }

            // Listing plans is a single request: its success reply is returned as is, with no
            // polling and no invoice advance.
            if (action.equalsIgnoreCase("GET_BOLTON_PLANS")) {
                String message = preTransactionResponseJSON.getString("description");
                response.put("code", preTransactionCode);
                response.put("message", message);
                return response;
            }

            // Every other flow needs TRANSACTION in the reply; getJSONObject throws JSONException
            // if it is missing.
            JSONObject preTransactionTransaction = preTransactionJSON.getJSONObject("TRANSACTION");
            String timeOut = preTransactionTransaction.optString("timeOut");
            String transId = preTransactionTransaction.optString("transactionId");

            // Same interval rule as executeSale: the seconds from timeOut, or six seconds when it
            // is missing.
            int syncTimeMillis = 6 * 1000;
            if (timeOut != null && !timeOut.isEmpty()) {
                syncTimeMillis = Integer.parseInt(timeOut) * 1000;
            }
            // Same polling schedule as executeSale. Here, though, an exception from any check,
            // IOException included, ends the method instead of moving on to the next pass.
            for (int i = 0; i < retries; i++) {
                if (i == 0) {
                    Thread.sleep(1000L);
                }

                // The unmapped type is passed again, so each check carries the same transtype as
                // the first request.
                JSONObject checkSaleResponse = checkSale(editor, millenniumNo, lang, regCode, productId, amount, account, clerk, transactionType + "", transId);
                if (checkSaleResponse != null) {
                    String responseCode = checkSaleResponse.getString("code");
                    String message = checkSaleResponse.getString("description");
                    if (responseCode.equals("0") || responseCode.equals("00")) {
                        // A finished bolt-on advances Global.invoiceNo just as a sale does.
                        Global.invoiceNo++;
                        response.put("code", responseCode);
                        response.put("message", checkSaleResponse.getString("description"));
                        return response;
                    } else if ((responseCode.equals("32") || responseCode.equals("34")) && ((i + 1) == retries)) {
                        //timeout error on the last retry: report it
                        Global.invoiceNo++;
                        response.put("code", responseCode);
                        response.put("message", checkSaleResponse.getString("description"));
                        return response;
                    } else {
                        Thread.sleep(syncTimeMillis);
                    }
                } else {
                    Thread.sleep(syncTimeMillis);
                }
            }
        }
        // Returns an empty object, not null, when the first reply is null or when polling ends
        // without returning a code.
        return response;
    }

    /**
     * Sends a single "step" request with the fixed transtype 101 and returns the parsed reply, or
     * an empty object for a null reply. It does no polling and never advances the invoice number.
     */
    public static JSONObject onStep(String millenniumNo, String languageId, String regCode, int productId, String amount, String account, String clerk, String step) throws Exception {
        JSONObject responseJson = new JSONObject();
        HttpHandler handler = new HttpHandler();
        String lang = (languageId.equalsIgnoreCase("Español") ? "2" : "1");

        //101: on push / step
        String transtype = String.valueOf(101);
        long timestamp = System.currentTimeMillis();
        // The step value sits between productId and terminal in the key, matching alphabetical
        // parameter order. amount is already a string here, so it is keyed exactly as given rather
        // than as a formatted double.
        String key = Util.encode(account + "step" + amount + clerk + Global.invoiceNo + lang + productId + step + millenniumNo + timestamp + transtype + "2022G.0.1 | net.brasalia.btc" + regCode);

        String params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(account, "UTF-8");
        params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("step", "UTF-8");
        params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount, "UTF-8");
        params += "&" + URLEncoder.encode("step", "UTF-8") + "=" + URLEncoder.encode(step, "UTF-8");
        params += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(clerk, "UTF-8");
        params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
        params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
        params += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(productId + "", "UTF-8");
        params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(millenniumNo, "UTF-8");
        params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
        params += "&" + URLEncoder.encode("transtype", "UTF-8") + "=" + URLEncoder.encode(transtype, "UTF-8");
        params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
        params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");
        String response = handler.serverConnection(params);

        if (response != null) {
            responseJson = new JSONObject(response);
        }
        return responseJson;
    }


    /**
     * Sends one "dcashqr" request with amount and fee and returns the parsed reply. It sends no
     * clerk, product or transtype, and unlike onStep it has no empty-object fallback for a null
     * reply.
     */
    public static JSONObject getQRDCash(String amount, String fee, String account, String terminalId, String regCode, String languageId) throws Exception {
        HttpHandler handler = new HttpHandler();
        //1: English 2: Spanish
        String lang = (languageId.equalsIgnoreCase("Español") ? "2" : "1");
        long timestamp = System.currentTimeMillis();
        // The key runs account, action, amount, fee, invoice, language, terminalId, timestamp and
        // version, then regCode, again in alphabetical order of parameter names.
        String key = Util.encode(account + "dcashqr" + amount + fee + Global.invoiceNo + lang + terminalId + timestamp + "2022G.0.1 | net.brasalia.btc" + regCode);

        String params = URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(account, "UTF-8");
        params += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("dcashqr", "UTF-8");
        params += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount + "", "UTF-8");
        params += "&" + URLEncoder.encode("fee", "UTF-8") + "=" + URLEncoder.encode(fee + "", "UTF-8");
        params += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
        params += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");
        params += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId + "", "UTF-8");
        params += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
        params += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
        params += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");
        String response = handler.serverConnection(params);
        return new JSONObject(response);
    }

}
