/*
 * Wraps two server actions: "report" for payment requests and "paymentrequestutil" for
 * payment-request information. Both report calls go through execPaymentRequest, which builds the
 * query with Global.invoiceNo and a key from Util.encode and returns a {code, payload} pair.
 * callPaymentRequest passes that pair straight through. callPaymentRequestStatus turns a
 * successful payload into an HTML table. callRequestPaymentInformation returns the raw reply body,
 * or null on any failure.
 */
package net.brasalia.emidapos.helpers.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * On success element 0 is "0" and element 1 is payment_request_id, or "" when it is absent.
     * Otherwise the elements hold the server's code and description.
     */
    public static String[] callPaymentRequest(String accountNumber, String clerk, String language, int tender, String terminalId, String deviceName) throws Exception {
        return execPaymentRequest(accountNumber, clerk, language, tender, terminalId, deviceName,false);
    }

    public static String callPaymentRequestStatus(String accountNumber, String clerk, String language, int tender, String terminalId, String deviceName) throws Exception {

        String[] response = execPaymentRequest(accountNumber, clerk, language, tender, terminalId, deviceName,true);

        // execPaymentRequest already maps both "0" and "00" to "0", so this branch runs exactly
        // when the server reported success.
        if (response[0].equals("0") || response[0].equals("00")) {

            // The payload was built by execPaymentRequest as {"details":[...]}, so "details" is
            // always present, as an empty array when the server sent none.
            JSONObject result = new JSONObject(response[1]);
            JSONArray jsonArray = result.getJSONArray("details");

            String htmlVariablesContent = "";

            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject row = jsonArray.getJSONObject(x);

                // getString throws when a row lacks any of these fields. Nothing here catches it,
                // so one incomplete row makes the whole call fail.
                String responseDate = row.getString("date");
                String responseBank = row.getString("bank");
                String responseRequestId = row.getString("requestId");
                String responseAmt = row.getString("amt");
                String responseStatus = row.getString("status");

                htmlVariablesContent += "<tr>"
                        + "<td nowrap>" + responseRequestId + "</td>"
                        + "<td nowrap>" + responseDate + "</td>"
                        + "<td nowrap>" + responseStatus + "</td>"
                        + "<td nowrap>" + responseBank + "</td>"
                        + "<td nowrap>" + Util.formatBalance(responseAmt) + "</td>"
                        + "</tr>";
            }

            // With zero details the table holds only its header row.
            String html = "<div align='center'><h1>Last 5 Payment Requests</h1><br/><br/><table style='border: 1px solid black; border-collapse:separate; border-spacing: 5px;'><tr><th>Request Id</th>"
                    + "<th>Date</th><th>Status</th><th>Bank</th><th>Amount</th></tr>" + htmlVariablesContent + "</table></div>";

            return html;

        }

        // On failure the server's description text is returned instead of HTML.
        return response[1];

    }

    /**
     * Returns the reply body unparsed. Every exception is printed and turns into null, so callers
     * must check for null.
     */
    public static String callRequestPaymentInformation(String language, String deviceId, String deviceName) {

        HttpHandler httpHandler = new HttpHandler();

        String languageNumber = "1";
        if (language.equalsIgnoreCase("Español")) {
            languageNumber = "2";
        }

        String action = "paymentrequestutil";
        String key = "";
        long timeStamp = System.currentTimeMillis();
        String version = "2022G.0.1 | net.brasalia.btc";

        try {
            // The key input order is action, language, terminal, timestamp, version and
            // deviceName. It matches the sent parameters, with deviceName added.
            key = Util.encode(action + languageNumber + deviceId + timeStamp + version + deviceName);

            String param = "";
            param += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
            param += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(languageNumber, "UTF-8");
            param += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8");
            param += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp + "", "UTF-8");
            param += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8");
            param += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");

            String result = httpHandler.serverConnection(param);

            return result;

        } catch (NoSuchAlgorithmException ex1) {
            ex1.printStackTrace();
        } catch (UnsupportedEncodingException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }

        return null;
    }

    /**
     * isStatus selects the payload: the payment_request_id, or the details list wrapped in a JSON
     * object. tender is sent as productId, and amount is always sent empty. Parsing errors and
     * missing RESPONSE or DATA objects are not caught and reach the caller.
     */
    private static String[] execPaymentRequest(String accountNumber, String clerk, String language, int tender, String terminalId, String deviceName, boolean isStatus) throws Exception {

        String[] response = new String[]{"", ""};

        HttpHandler httpHandler = new HttpHandler();

        String languageNumber = "1";
        if (language.equalsIgnoreCase("Español")) {
            languageNumber = "2";
        }

        String action = "report";
        String key = "";
        long timeStamp = System.currentTimeMillis();
        String version = "2022G.0.1 | net.brasalia.btc";
        String accountNumberEncoded = URLEncoder.encode(accountNumber, "UTF-8");

        // The key is computed from the raw accountNumber, not from accountNumberEncoded. Its
        // inputs follow the parameter order, except that the empty amount is left out and
        // deviceName is added.
        key = Util.encode(accountNumber + action + clerk + Global.invoiceNo  + languageNumber + tender + terminalId + timeStamp + version + deviceName);

        String param = "";
        // Unlike the other builders, the first parameter has no leading "&", so the URL reads
        // "...JavaHandSet?account=...".
        param += URLEncoder.encode("account", "UTF-8") + "=" + accountNumberEncoded;
        param += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
        param += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode("", "UTF-8");
        param += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(clerk, "UTF-8");
        param += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
        param += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(languageNumber, "UTF-8");
        param += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(tender + "", "UTF-8");
        param += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
        param += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp + "", "UTF-8");
        param += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8");
        param += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");

        // execute request
        String result = httpHandler.serverConnection(param);

        if (result != null) {

            JSONObject resultJson = new JSONObject(result);

            JSONObject responseJSON = resultJson.getJSONObject("RESPONSE");
            // getString throws when "code" is missing; the same applies to getJSONObject when
            // RESPONSE is missing.
            String responseCode = responseJSON.getString("code");

            // Both "0" and "00" count as success and are normalised to "0", so callers only need
            // to compare against "0".
            if (responseCode.equals("0") || responseCode.equals("00")) {

                JSONObject responseData = resultJson.getJSONObject("DATA");
                response[0] = "0";

                if (!isStatus) {
                    response[1] = responseData.optString("payment_request_id");
                } else {

                    // optJSONArray gives null when "details" is missing or is not an array. That
                    // case is replaced by an empty array, so callPaymentRequestStatus can always
                    // read "details".
                    JSONArray statusList = responseData.optJSONArray("details");

                    JSONObject status = new JSONObject();
                    status.put("details", statusList != null ? statusList : new JSONArray());

                    response[0] = "0";
                    response[1] = status.toString();

                }

            } else {
                // The raw server code is kept, so a failure carries a code other than "0".
                // optString gives "" when the description is missing.
                response[0] = responseCode;
                response[1] = responseJSON.optString("description");
            }


            return response;

        }

        return null;

    }
}
