package net.brasalia.emidapos.services;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;
import net.brasalia.emidapos.model.PullMessageDto;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pull messages: the server keeps the terminal's unread messages ("pullmessage") until the
 * terminal reports them read ("readpullmessage"). Fetched messages are kept in preferences, so
 * they stay readable after the server has marked them read.
 *
 * Request: action, language, terminalId, timeStamp, version, key, where key is the SHA-1 of the
 * same values in that order followed by regCode.
 * Reply: {"RESPONSE":{"code","description"},"MESSAGES":[{"id","content"}]}; code "0" or "00" is
 * success.
 */
public class PullNotificationService {

    private static final String KEY_PULL_MESSAGES = "KEY_PULL_MESSAGES";
    private static final String VERSION = "2022G.0.1 | net.brasalia.btc";

    /**
     * Asks the server for the unread messages and returns how many there are. Unless countOnly is
     * set, the ones not cached yet are added to the cache. When the server can't be asked, the
     * stored badge count is returned unchanged.
     */
    public static int getAvailablePullMessage(String language, String millenniumNo, String regCode,
                                              SharedPreferences preferences, boolean countOnly) {
        try {
            JSONObject reply = new JSONObject(callServer(Global.actionPullmessage, language, millenniumNo, regCode));
            String code = reply.getJSONObject("RESPONSE").getString("code");
            if (!code.equals("0") && !code.equals("00")) {
                Log.e("PullNotification", reply.getJSONObject("RESPONSE").optString("description"));
                return preferences.getInt("KEY_COUNT_BADGER", 0);
            }
            JSONArray received = reply.optJSONArray("MESSAGES");
            if (received == null) {
                received = new JSONArray();
            }

            if (!countOnly) {
                // Merged as JSON, by the "id" of each message.
                String json = preferences.getString(KEY_PULL_MESSAGES, "");
                JSONArray cached = json.isEmpty() ? new JSONArray() : new JSONArray(json);
                Set<String> cachedIds = new HashSet<>();
                for (int i = 0; i < cached.length(); i++) {
                    cachedIds.add(cached.getJSONObject(i).optString("id"));
                }
                for (int i = 0; i < received.length(); i++) {
                    JSONObject message = received.getJSONObject(i);
                    if (cachedIds.add(message.optString("id"))) {
                        cached.put(message);
                    }
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_PULL_MESSAGES, cached.toString());
                editor.commit();
            }
            return received.length();
        } catch (Exception e) {
            e.printStackTrace();
            return preferences.getInt("KEY_COUNT_BADGER", 0);
        }
    }

    /**
     * The cached messages, oldest first; an empty list when there are none.
     */
    public static List<PullMessageDto> getCachedPullMessage(SharedPreferences preferences) {
        String json = preferences.getString(KEY_PULL_MESSAGES, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<PullMessageDto>>() {}.getType());
    }

    /**
     * Tells the server that the terminal has read its messages. The reply is not needed.
     */
    public static void notifyReadPullMessage(String language, String millenniumNo, String regCode) {
        try {
            callServer(Global.actionReadpullmessage, language, millenniumNo, regCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the message at index from the given list (the one shown) and caches what is left.
     */
    public static void removePullMessage(SharedPreferences preferences, List<PullMessageDto> messages, int index) {
        messages.remove(index);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PULL_MESSAGES, new Gson().toJson(messages));
        editor.commit();
    }

    public static void removeAllPullMessage(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_PULL_MESSAGES);
        editor.commit();
    }

    private static String callServer(String action, String language, String millenniumNo, String regCode) throws Exception {
        String languageNumber = language.equalsIgnoreCase("Español") ? "2" : "1";
        long timeStamp = System.currentTimeMillis();
        String key = Util.encode(action + languageNumber + millenniumNo + timeStamp + VERSION + regCode);

        String param = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
        param += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(languageNumber, "UTF-8");
        param += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(millenniumNo, "UTF-8");
        param += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp + "", "UTF-8");
        param += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(VERSION, "UTF-8");
        param += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");

        return new HttpHandler().serverConnection(param);
    }
}
