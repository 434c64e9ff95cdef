/*
 * Sends a Lyca port-in request built from a LycaPortinPinDto and shows the server reply as a
 * receipt. LycaPortinPin clears response and starts a worker thread that reads terminal settings
 * from SharedPreferences. The worker concatenates the DTO fields with fixed values, encodes the
 * result with Util.encode, and posts a URL-encoded form through HttpHandler. It then stores the
 * reply in response and dismisses the dialog. The dismiss listener set on that dialog passes
 * response to the view's showReceipt.
 */
package net.brasalia.emidapos.mvp.product.lyca.flow.portin;

import android.app.Dialog;
import android.content.SharedPreferences;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;
import net.brasalia.emidapos.mvp.portin.Portin;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin.LycaPortinPinDto;

public class LycaPortinServices implements Portin.Services.Lyca{

    private SharedPreferences preferences;
    private CommonsViewFlow view;
    /**
     * Written by the worker thread and read by the dismiss listener.
     */
    private String response;

    public LycaPortinServices(SharedPreferences preferences, CommonsViewFlow view) {

        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public void LycaPortinPin(LycaPortinPinDto lycaPortinPinDto, Dialog dialog) {

        // Cleared first so that a reply left from an earlier call never reaches this call's
        // receipt.
        response = null;

        Thread thread = new Thread(() -> {
            try {
                // Missing preferences default to empty strings, which then go into both the key
                // and the form as empty values.
                String millennium_no = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String reg_no = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                HttpHandler request = new HttpHandler();

                // Like every other request: "2" for a terminal set to Español, else "1".
                language = language.equalsIgnoreCase("Español") ? "2" : "1";

                // The same timestamp goes into the key string and the timeStamp parameter, so both
                // must come from this one variable.
                long requestDate = System.currentTimeMillis();

                String comments = "portin";
                String version = "2022G.0.1";
                String tagact = "LYCA_PORTIN_PIN";
                // The concatenation order is part of the key, so reordering or adding fields
                // changes the encoded value. A null DTO field, such as the plan when none was
                // chosen, is concatenated as the text "null".
                String data = lycaPortinPinDto.getAccountNumber()
                        + comments
                        + lycaPortinPinDto.getAmount()
                        + lycaPortinPinDto.getClerkId()
                        + lycaPortinPinDto.getContactEmail()
                        + lycaPortinPinDto.getInvoice()
                        + language
                        + lycaPortinPinDto.getMsisdn()
                        + lycaPortinPinDto.getPassword()
                        + lycaPortinPinDto.getPlan()
                        + lycaPortinPinDto.getProductId()
                        + lycaPortinPinDto.getSim()
                        + tagact
                        + millennium_no
                        + requestDate
                        + version
                        + lycaPortinPinDto.getZipCode()
                        + reg_no;

                String dataEncode = Util.encode(data);

                // URLEncoder escapes each name and value as UTF-8. Its checked exception is
                // caught, along with everything else, below.
                String post = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("portin", "UTF-8");
                post += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(language, "UTF-8");
                post += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(millennium_no, "UTF-8");
                post += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + requestDate, "UTF-8");
                post += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8");
                post += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + dataEncode, "UTF-8");
                // Prefixing "" turns a null getter result into "null", so URLEncoder never
                // receives null.
                post += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getClerkId(), "UTF-8");
                post += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getProductId(), "UTF-8");
                post += "&" + URLEncoder.encode("accountNumber", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getAccountNumber(), "UTF-8");
                post += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getZipCode(), "UTF-8");
                post += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getSim(), "UTF-8");
                post += "&" + URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getMsisdn(), "UTF-8");
                post += "&" + URLEncoder.encode("plan", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getPlan(), "UTF-8");
                post += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getContactEmail(), "UTF-8");
                post += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getAmount(), "UTF-8");
                post += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getPassword(), "UTF-8");
                post += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + lycaPortinPinDto.getInvoice(), "UTF-8");
                post += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode(tagact, "UTF-8");

                // The raw server reply is kept in the field for the receipt.
                response = request.serverConnection(post);

            } catch (Exception e) {
                // On any exception the stack trace is printed and response stays null. The dialog
                // is still dismissed below, so the receipt step runs either way.
                e.printStackTrace();
            }

            // Dismissing here fires the dismiss listener, which is the path to showReceipt.
            dialog.dismiss();
        });
        thread.start();

        // The listener is attached after the thread starts. It reads response only when the dialog
        // is dismissed.
        dialog.setOnDismissListener(dialog1 -> {
            //Receipt View
            view.showReceipt(response);
        });
    }
}
