/*
 * Fetches the last payment request from the server. It builds a form body with the action,
 * terminal number, language code, timestamp, version and a hash key, posts it through HttpHandler,
 * and parses the reply as a JSON object. Any exception, including a reply that is not valid JSON,
 * is printed and turns into a null result.
 */
package net.brasalia.emidapos.services;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;

import org.json.JSONObject;

public class PaymentRequestService {

    public static JSONObject getLastPaymentRequest(String currentLang, String millenniumNo, String regCode){

        try {

            HttpHandler httpHandler = new HttpHandler();

            long timestamp= System.currentTimeMillis();

            // The hash joins the action, language code, terminal number, timestamp, version and
            // regCode in this order with no separators. regCode is hashed but not sent as a field
            // of its own.
            String Hash= Util.encode(
                    "lastpaymentrequest"+ getLang(currentLang) + millenniumNo + timestamp +
                            "2022G.0.1 | net.brasalia.btc" + regCode+"");


            // Unlike the top-up void body, this body has no leading "&".
            String data = URLEncoder.encode("action", "UTF-8")
                    + "=" + URLEncoder.encode("lastpaymentrequest", "UTF-8");


            data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "="
                    + URLEncoder.encode(millenniumNo, "UTF-8");

            data += "&" + URLEncoder.encode("language", "UTF-8")
                    + "=" + URLEncoder.encode(getLang(currentLang), "UTF-8");

            data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "="
                    + URLEncoder.encode(timestamp+"", "UTF-8");

            data += "&" + URLEncoder.encode("version", "UTF-8") + "="
                    + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");


            data += "&" + URLEncoder.encode("key", "UTF-8")
                    + "=" + URLEncoder.encode(Hash, "UTF-8");


            return new JSONObject(httpHandler.serverConnection(data));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps "Español" in any letter case to "2" and every other name to "1". A null name throws
     * NullPointerException, which the caller's try block catches and turns into null.
     */
    private static String getLang(String currentLang){

        String langId="1";

        if (currentLang.equalsIgnoreCase("Español")) {
            langId="2";
        }

        return langId;
    }
}
