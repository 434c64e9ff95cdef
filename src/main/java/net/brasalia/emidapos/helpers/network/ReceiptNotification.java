/*
 * Asks the server to send a receipt notification for a transaction and returns the reply as a
 * JSONObject. The request uses the shared Global.invoiceNo and a key computed by Util.encode over
 * the sent values. It is sent through HttpHandler.serverConnection. Any failure leaves the caller
 * an object holding only response_code "-1".
 */
package net.brasalia.emidapos.helpers.network;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;

import org.json.JSONObject;

public class ReceiptNotification {

    public static JSONObject getReceiptNotification(String language, String deviceId, String target, String transactionId, String notificationType, String deviceName) throws Exception {

        JSONObject resultSet = new JSONObject();

        try {

            // This default is returned when the language check, encoding, connection or JSON
            // parsing throws.
            resultSet.put("response_code", "-1");

            HttpHandler httpHandler = new HttpHandler();

            String languageNumber = "1";
            if (language.equalsIgnoreCase("Español")) {
                languageNumber = "2";
            }

            String action = "receiptnotification";
            long timeStamp = System.currentTimeMillis();
            String version = "2022G.0.1 | net.brasalia.btc";
            // The key order differs from the parameter order below: transactionId comes after
            // timeStamp here but before terminalId in the query. deviceName is only in the key.
            // Reordering either side changes what is sent.
            String encodeKey = Util.encode(action  + Global.invoiceNo + languageNumber + notificationType +  target + deviceId + timeStamp + transactionId + version + deviceName);

            String param = "";
            param += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");

            param += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
            param += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(languageNumber, "UTF-8");
            // Appending "" turns a null notificationType, target or transactionId into the text
            // "null" rather than throwing. The same text goes into the key.
            param += "&" + URLEncoder.encode("notificationType", "UTF-8") + "=" + URLEncoder.encode(notificationType + "", "UTF-8");
            param += "&" + URLEncoder.encode("target", "UTF-8") + "=" + URLEncoder.encode(target + "", "UTF-8");
            param += "&" + URLEncoder.encode("transId", "UTF-8") + "=" + URLEncoder.encode(transactionId + "", "UTF-8");
            param += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8");
            param += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp + "", "UTF-8");
            param += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8");
            param += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(encodeKey, "UTF-8");

            String resp = httpHandler.serverConnection(param);

            if (resp != null) {
                // The parsed reply replaces the sentinel entirely. A body that is not valid JSON
                // throws here and leaves the "-1" object.
                resultSet = new JSONObject(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultSet;

    }
}
