/*
 * Sends a PIN return request for a transaction. Terminal number, registration code, clerk id,
 * language and transaction number are read from the given JSON and signed with a key from
 * Util.encode. The body is URL-encoded, posted through HttpHandler, and the server reply comes
 * back as a string. The constructor stores preferences, a view and a context, but the request
 * takes its values only from the JSON argument.
 */
package net.brasalia.emidapos.mvp.tools.pinReturn;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PinReturnImpl implements PinReturn.Actions {

    private PinReturn.View view;
    private SharedPreferences preferences;
    private Context context;

    public PinReturnImpl(SharedPreferences preferences, PinReturn.View view, Context context) {
        this.preferences = preferences;
        this.view = view;
        this.context = context;
    }

    @Override
    public String onPinReturnRequest(JSONObject json) throws JSONException {
        // These reads happen before the try block, so a missing field throws JSONException to the
        // caller.
        String millenniumNo = json.getString("millenniumNo");
        String regCode = json.getString("regCode");
        String clerkId = json.getString("clerkId");

        HttpHandler httpHandler = new HttpHandler();

        // The languageId field holds language text: Español in any letter case becomes 2, anything
        // else 1.
        String languageId = ((json.getString("languageId").toString().equalsIgnoreCase("Español")) ? "2" : "1");

        // The key text and the timeStamp field both use this one timestamp.
        long timeStamp = System.currentTimeMillis();
        String key;
        String textToEncrypt;
        String result = null;

        try {
            // Key text order is action, clerk id, language id, terminal number, timestamp,
            // transaction number, version, registration code. This differs from the order of the
            // body fields.
            textToEncrypt = "pinreturnrequest" + clerkId + languageId+ millenniumNo + timeStamp +
                    json.getString("editTextTransactionNumberAgain") + "2022G.0.1 | net.brasalia.btc" + regCode;
            key = Util.encode(textToEncrypt);

            // The body starts with an ampersand, so it reads &action=pinreturnrequest&language=...
            // and so on.
            String data = "&" + URLEncoder.encode("action", "UTF-8") + "=" +
                    URLEncoder.encode("pinreturnrequest", "UTF-8");

            data += "&" + URLEncoder.encode("language", "UTF-8") + "=" +
                    URLEncoder.encode(languageId, "UTF-8");

            data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" +
                    URLEncoder.encode(millenniumNo, "UTF-8");

            data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" +
                    URLEncoder.encode("" + timeStamp, "UTF-8");

            data += "&" + URLEncoder.encode("version", "UTF-8") + "=" +
                    URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");

            // The registration code is sent as a field and is also part of the key text.
            data += "&" + URLEncoder.encode("regCode", "UTF-8") + "=" +
                    URLEncoder.encode(regCode, "UTF-8");

            data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" +
                    URLEncoder.encode(clerkId, "UTF-8");

            // The transaction number is read again here and must equal the value used in the key
            // text.
            data += "&" + URLEncoder.encode("transId", "UTF-8") + "=" +
                    URLEncoder.encode(json.getString("editTextTransactionNumberAgain"), "UTF-8");

            data += "&" + URLEncoder.encode("key", "UTF-8") + "=" +
                    URLEncoder.encode(key, "UTF-8");


            // Making a request to url and getting response
            result = httpHandler.serverConnection(data);

        } catch (NoSuchAlgorithmException e) {
            // Each failure inside the try is only logged, so the method returns null instead of
            // throwing.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null after a failure, otherwise whatever serverConnection returned.
        return result;

    }
}
