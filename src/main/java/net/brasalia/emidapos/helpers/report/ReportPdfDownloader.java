/*
 * Builds the query string for a PDF download request and returns whatever HttpHandler.buildUrl
 * makes of it. A key is made from the request values plus a fresh timestamp, passed through
 * Util.encode, and sent alongside the plain parameters. Both the key and the query read the shared
 * Global.invoiceNo, so it must hold the current invoice before this call.
 */
package net.brasalia.emidapos.helpers.report;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;

public class ReportPdfDownloader {
    public static String openPdfBrowser(String millenniumNo,
                                        String clerk,
                                        String languageId,
                                        int productId,
                                        String regCode,
                                        String action,
                                        boolean reportFlow)
            throws Exception {
        HttpHandler handler = new HttpHandler();

        // The language code is "1" for any value except "Español" (case ignored), which gives "2";
        // a null languageId throws NullPointerException here.
        String language = "1";
        if (languageId.equalsIgnoreCase("Español")) {
            language = "2";
        }

        // One timestamp feeds both the key and the timeStamp parameter, so the two always carry
        // the same value.
        long timeStamp = System.currentTimeMillis();
        String account = URLEncoder.encode(millenniumNo, "UTF-8");
        String productIdConcat = "";
        // When reportFlow is set, productId enters the key twice: for productId 7 the key holds
        // "77" where it would otherwise hold "7".
        if (reportFlow) {
            productIdConcat = productId + "";
        }
        String key =
                millenniumNo +
                "download_pdf" +
                        "" +
                        clerk +
                        Global.invoiceNo +
                        language +
                        productId +
                        productIdConcat +
                        regCode +
                        timeStamp +
                        "2022G.0.1 | net.brasalia.btc" +
                        action;
        key = Util.encode(key);

        String fullUrl = URLEncoder.encode("account", "UTF-8") + "=" + account;
        fullUrl += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("download_pdf", "UTF-8");
        fullUrl += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode("", "UTF-8");
        fullUrl += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(clerk, "UTF-8");
        fullUrl += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(Global.invoiceNo + "", "UTF-8");
        fullUrl += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(language, "UTF-8");
        fullUrl += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(productId + "", "UTF-8");
        fullUrl += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(regCode, "UTF-8");
        fullUrl += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timeStamp + "", "UTF-8");
        fullUrl += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1 | net.brasalia.btc", "UTF-8");
        fullUrl += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");

        // This parameter carries the product id rather than a true/false flag, and it is added
        // only in report flow, matching the extra copy of the id in the key.
        if (reportFlow) {
            fullUrl += "&" + URLEncoder.encode("reportFlow", "UTF-8") + "=" + URLEncoder.encode(productId + "", "UTF-8");
        }

        return handler.buildUrl(fullUrl);
    }
}
