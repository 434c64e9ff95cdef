/*
 * Stand-in of the Zoho SalesIQ chat SDK (com.zoho.salesiqembed) for this project: the SDK is not
 * served and the chat service is not reached. init() and Visitor.addInfo() only remember what
 * they were given, in static fields a run can read.
 */
package com.zoho.salesiqembed;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZohoSalesIQ {

    public static Application application;
    public static String appKey;
    public static String accessKey;

    public static void init(Application application, String appKey, String accessKey) {
        ZohoSalesIQ.application = application;
        ZohoSalesIQ.appKey = appKey;
        ZohoSalesIQ.accessKey = accessKey;
    }

    public static class Visitor {

        /** Visitor details given so far, by name. */
        public static final Map<String, String> INFO = Collections.synchronizedMap(new LinkedHashMap<>());

        public static void addInfo(String key, String value) {
            INFO.put(key, value);
        }
    }
}
