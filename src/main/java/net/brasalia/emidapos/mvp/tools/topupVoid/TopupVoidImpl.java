/*
 * Sends a top-up refund request with action "transrefund" to the server and returns its raw reply.
 * onVoidTopupRequest reads the fields from the given JSON, picks a language code and hashes the
 * values with a fresh timestamp. It then builds a URL-encoded form body and posts it through
 * HttpHandler. The constructor only stores the preferences, view and context, and
 * onVoidTopupRequest uses none of them.
 */
package net.brasalia.emidapos.mvp.tools.topupVoid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class TopupVoidImpl implements TopupVoid.Actions {

    private TopupVoid.View view;
    private Context context;
    private SharedPreferences preferences;

    public TopupVoidImpl(SharedPreferences preferences, TopupVoid.View view, Context context){
        this.preferences = preferences;
        this.view = view;
        this.context = context;
    }

    @Override
    public String onVoidTopupRequest(JSONObject topUpJson) throws JSONException {
        // These reads sit outside the try block, so a missing key throws JSONException to the
        // caller instead of yielding null.
        String millenniumNo = topUpJson.getString("millenniumNo");
        String regCode = topUpJson.getString("regCode");
        String clerkId = topUpJson.getString("clerkId");
        String accountNumber = topUpJson.getString("accountNumber");
        String accountNumberAgain = topUpJson.getString("accountNumberAgain");
        String transactionNumber = topUpJson.getString("transactionNumber");
        String amount = topUpJson.getString("amount");

        HttpHandler httpHandler = new HttpHandler();
        String res;

        // The language code defaults to "1" and becomes "2" only for "Español" in any letter case,
        // so "English" or an empty string both give "1".
        String langId="1";

        if (topUpJson.getString("languageId").toString().equalsIgnoreCase("Español")) {
            langId="2";
        }


        // A single timestamp feeds both the hash and the timeStamp field; reading the clock twice
        // would let them differ.
        long timestamp=  System.currentTimeMillis();
        try {

            // The hash input joins the account number, action, amount, clerk, language, terminal
            // number, timestamp, transaction number, version and regCode in this fixed order with
            // no separators. accountNumberAgain is sent but not hashed.
            String Hash= Util.encode(
                    accountNumber + "transrefund" + amount + clerkId +
                            langId + millenniumNo + timestamp + transactionNumber + "2022G.0.1 | net.brasalia.btc" + regCode+"");




            // This body starts with a leading "&", giving "&action=transrefund&language=...".
            String data = "&" + URLEncoder.encode("action", "UTF-8")
                    + "=" + URLEncoder.encode("transrefund", "UTF-8");

            data += "&" + URLEncoder.encode("language", "UTF-8")
                    + "=" + URLEncoder.encode(langId, "UTF-8");

            data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "="
                    + URLEncoder.encode(millenniumNo, "UTF-8");

            data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "="
                    + URLEncoder.encode(timestamp+"", "UTF-8");

            data += "&" + URLEncoder.encode("version", "UTF-8") + "="
                    + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");

            data += "&" + URLEncoder.encode("regCode", "UTF-8") + "="
                    + URLEncoder.encode(regCode, "UTF-8");

            data += "&" + URLEncoder.encode("clerkId", "UTF-8")
                    + "=" + URLEncoder.encode(clerkId, "UTF-8");

            data += "&" + URLEncoder.encode("accountNumber", "UTF-8")
                    + "=" + URLEncoder.encode(accountNumber, "UTF-8");

            data += "&" + URLEncoder.encode("accountNumberAgain", "UTF-8")
                    + "=" + URLEncoder.encode(accountNumberAgain, "UTF-8");

            data += "&" + URLEncoder.encode("transactionNumber", "UTF-8")
                    + "=" + URLEncoder.encode(transactionNumber, "UTF-8");

            data += "&" + URLEncoder.encode("amount", "UTF-8")
                    + "=" + URLEncoder.encode(amount, "UTF-8");

            // transId carries the same value as transactionNumber.
            data += "&" + URLEncoder.encode("transId", "UTF-8")
                    + "=" + URLEncoder.encode(transactionNumber, "UTF-8");

            data += "&" + URLEncoder.encode("key", "UTF-8")
                    + "=" + URLEncoder.encode(Hash, "UTF-8");



           res= httpHandler.serverConnection(data);

            return res;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }
}
