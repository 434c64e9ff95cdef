/*
 * Fetches token transaction details from the server and parses the JSON reply into a
 * TokenTransactionDto. Terminal number, language and registration code come from shared
 * preferences. A key is computed over the action, language id, terminal number, timestamp, token
 * number, version string and registration code, and it is sent with the URL-encoded form fields
 * through HttpHandler. Any exception inside the request is turned into a DTO with response code 2
 * and the exception message.
 */
package net.brasalia.emidapos.mvp.token;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;
import net.brasalia.emidapos.model.TokenTransactionDto;

public class TokenTransactionImplementation implements TokenTransactionActions {

    private SharedPreferences preferences;

    public TokenTransactionImplementation(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public TokenTransactionDto getTokenInformation(String tokenTransactionNumber) {
        String millenniumNo, language, regCode, key, languageId, json;
        TokenTransactionDto dto = null;

        // Missing preferences fall back to empty strings, which still go into both the key text
        // and the request body.
        millenniumNo = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
        language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
        regCode = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");

        // Only the word Español, in any letter case, selects language id 2; any other value,
        // including an empty one, selects 1.
        languageId = ((language.equalsIgnoreCase("Español")) ? "2" : "1");

        // The key text and the timeStamp field both use this one value, so they always agree.
        long timeStamp = System.currentTimeMillis();

        try {
            // The key text is built in the same order as the fields below, with the registration
            // code added at the end; the registration code is not sent as its own field.
            key = Util.encode("getCWCTokenInformation" +
                    languageId +
                    millenniumNo +
                    timeStamp +
                    tokenTransactionNumber +
                    "2022G.0.1 | net.brasalia.btc" + regCode);

            String data = URLEncoder.encode("action", "UTF-8") + "=" +
                    URLEncoder.encode("getCWCTokenInformation", "UTF-8");

            data += "&" + URLEncoder.encode("language", "UTF-8") + "=" +
                    URLEncoder.encode(languageId, "UTF-8");

            data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" +
                    URLEncoder.encode(millenniumNo, "UTF-8");

            data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" +
                    URLEncoder.encode("" + timeStamp, "UTF-8");

            data += "&" + URLEncoder.encode("tokenTransactionNumber", "UTF-8") + "=" +
                    URLEncoder.encode(tokenTransactionNumber, "UTF-8");

            data += "&" + URLEncoder.encode("version", "UTF-8") + "=" +
                    URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");

            data += "&" + URLEncoder.encode("key", "UTF-8") + "=" +
                    URLEncoder.encode(key, "UTF-8");


            // Making a request to url and getting response
            json = new HttpHandler().serverConnection(data);

            Log.i("JSON GET TOKEN RESULT ", json);

            // Parsing is skipped for a null reply.
            if (json != null) {
                Gson gson = new Gson();
                dto = gson.fromJson(json, TokenTransactionDto.class);
            }

        } catch (Exception ex) {
            // Errors come back to the caller in the returned DTO instead of being thrown.
            dto = new TokenTransactionDto();

            dto.setResponseCode(2);
            dto.setResponseMessage(ex.getMessage());
        }

        return dto;
    }
}
