/*
 * Fetches the instant top-up list for an account and returns it as a JSON array. filterBy builds a
 * query with a key computed by Util.encode over the values it sends and passes it to
 * HttpHandler.serverConnection. It then takes the "content" array from the JSON reply.
 */
package net.brasalia.emidapos.helpers.network;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstantsTopUp {

    public static JSONArray filterBy(String account, String deviceId, String deviceName) {

        JSONArray list = new JSONArray();

        try {

            HttpHandler httpHandler = new HttpHandler();

            String action = "findinstanttopup";
            long timeStamp = System.currentTimeMillis();
            String version = "2022G.0.1 | net.brasalia.btc";
            // The key input is the account, action, language "1", deviceId, timestamp, version and
            // deviceName, joined in that order. Changing any sent value or this order changes the
            // key. deviceName goes into the key but is not sent as a parameter.
            String encodeKey = Util.encode(account + action + 1 + deviceId + timeStamp + version + deviceName);

            String param = "";
            param += "&" + URLEncoder.encode("account", "UTF-8") + "=" + URLEncoder.encode(account, "UTF-8");
            param += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
            param += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");
            param += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8");
            param += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp + "", "UTF-8");
            param += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8");
            param += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(encodeKey, "UTF-8");

            String resp = httpHandler.serverConnection(param);

            if (resp != null) {
                JSONObject resultSet = new JSONObject(resp);
                // getJSONArray throws when "content" is missing or is not an array.
                list = resultSet.getJSONArray("content");
            }

        } catch (Exception e) {
            // Any failure, whether a network error, a body that is not JSON or a missing
            // "content", is only printed. The empty list is returned instead, so callers cannot
            // tell an error from an empty result.
            e.printStackTrace();
        }

        return list;
    }
}
