/*
 * Stand-in of the Zoho SalesIQ chat SDK (com.zoho.livechat.android) for this project: the SDK is
 * not served and the chat service is not reached. Chat visibility and push calls only remember
 * what they were given, in static fields a run can read.
 */
package com.zoho.livechat.android;

import android.content.Context;

import com.zoho.commons.ChatComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZohoLiveChat {

    public static class Chat {

        /** Visibility asked for each chat component. */
        public static final Map<ChatComponent, Boolean> VISIBILITY =
                Collections.synchronizedMap(new EnumMap<>(ChatComponent.class));

        public static void setVisibility(ChatComponent component, boolean visible) {
            VISIBILITY.put(component, visible);
        }
    }

    public static class Notification {

        public static String pushToken;
        public static boolean testDevice;
        /** Data of each push message handed over, in order. */
        public static final List<Map<String, String>> HANDLED = Collections.synchronizedList(new ArrayList<>());
        public static int notificationIcon;

        public static void enablePush(String token, boolean isTestDevice) {
            pushToken = token;
            testDevice = isTestDevice;
        }

        public static void handle(Context context, Map<String, String> data, int icon) {
            HANDLED.add(new HashMap<>(data));
            notificationIcon = icon;
        }
    }
}
