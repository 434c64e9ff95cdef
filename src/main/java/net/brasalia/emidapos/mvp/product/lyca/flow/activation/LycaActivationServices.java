/*
 * Sends Lyca activation requests on a background thread and shows the server's reply as a receipt
 * once the progress dialog closes. Both methods follow one path: read terminal, registration and
 * language settings from SharedPreferences, then derive a language code and a timestamp. They then
 * build a key with Util.encode over the request values, form-encode the fields, post them through
 * HttpHandler and dismiss the dialog. The dismiss listener on that dialog passes the stored reply
 * to CommonsViewFlow.showReceipt. The two methods differ only in the tagact value, which enters
 * both the key and the posted fields.
 */
package net.brasalia.emidapos.mvp.product.lyca.flow.activation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;
import net.brasalia.emidapos.mvp.activations.Activation;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.lyca.flow.LycaFlowCommonsAtr;

public class LycaActivationServices implements Activation.Services.Lyca {
    private CommonsViewFlow view;
    /**
     * Both fields are set only by the constructor. Each call reads the terminal, registration and
     * language settings from these preferences afresh.
     */
    private SharedPreferences preferences;
    /**
     * Written by the worker thread and read in onDismiss. It is shared by both methods, and a
     * failed call sets it to null so no earlier reply is shown as the current result.
     */
    private String response;

    public LycaActivationServices(SharedPreferences preferences, CommonsViewFlow view) {
        this.preferences = preferences;
        this.view = view;
    }

    /**
     * The whole request runs on a new thread so the network call does not block the caller. The
     * method returns as soon as it has started that thread and attached the dismiss listener.
     */
    @Override
    public void LycaActivationPin(final LycaFlowCommonsAtr form, final Dialog progress) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A missing preference falls back to an empty string, so the request is still
                    // built and sent with an empty terminalId or registration value.
                    String terminalId = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String regId = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                    HttpHandler handler = new HttpHandler();
                    // The language code defaults to "1". Only a stored language equal to Español,
                    // ignoring case, gives "2", so an empty value or English stays "1".
                    String languageCode = "1";

                    if (language.equalsIgnoreCase("Espa\u00f1ol")) {
                        languageCode = "2";
                    }
                    // The timestamp is taken once, so the same millisecond value goes into both
                    // the key and the timeStamp field.
                    long timestamp = System.currentTimeMillis();


                    // The key terms follow the alphabetical order of the posted field names:
                    // action, amount, clerkId, email, invoice, language, plan, productId, sim,
                    // tagact, terminalId, timeStamp, version, zip. The registration code is
                    // appended last and is never posted itself. Reordering these terms gives a
                    // different key for the same request.
                    String key = Util.encode("object" + form.getAmount() + form.getClerkId() + form.getContactEmail() + form.getInvoice() +
                            languageCode + form.getPlan() + form.getProductId() + form.getSim() + "LYCA_ACTIVATE_PIN" + terminalId + timestamp +
                            "2022G.0.1" + form.getZipCode() + regId);


                    // Each name and value is URL-encoded as UTF-8 and joined with = and &, giving
                    // a form body such as action=object&language=1&terminalId=... The checked
                    // encoding exception falls into the catch below.
                    String postData = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("object", "UTF-8");
                    postData += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(languageCode, "UTF-8");
                    postData += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
                    postData += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    postData += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");

                    //Custom Parameter

                    postData += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(form.getAmount() + "", "UTF-8");
                    // Appending "" turns each getter result into text. A null value is sent as the
                    // word null, which is the same text the key concatenation used above.
                    postData += "&" + URLEncoder.encode("plan", "UTF-8") + "=" + URLEncoder.encode(form.getPlan() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(form.getClerkId() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(form.getProductId() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(form.getInvoice() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode(form.getZipCode() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode(form.getSim() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(form.getContactEmail() + "", "UTF-8");
                    postData += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LYCA_ACTIVATE_PIN", "UTF-8");
                    // serverConnection runs synchronously on this worker thread. Its result is
                    // stored before the dialog is dismissed, so the listener reads the finished
                    // reply.
                    response = handler.serverConnection(postData);
                } catch (Exception e) {
                    // All errors, including network ones, are logged and clear the reply. The
                    // dismiss below still runs, so the receipt is always shown.
                    e.printStackTrace();
                    response = null;
                }
                // This sits after the try/catch, so the write to response, whether a reply or
                // null, always happens before the dismiss.
                progress.dismiss();
            }
        }).start();

        // The listener is the only path from the worker's result to the view, because the worker
        // never calls the view directly.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.showReceipt(response);
            }
        });

    }

    /**
     * Same steps as LycaActivationPin, written with a lambda. Only the tagact value
     * LYCA_ACTIVATE_RTR differs, in both the key and the posted fields.
     */
    @Override
    public void LycaActivationRTR(final LycaFlowCommonsAtr form, final Dialog progress) {
        new Thread(() -> {
            try {
                String terminalId = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String regId = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
                HttpHandler handler = new HttpHandler();
                String languageCode = "1";

                if (language.equalsIgnoreCase("Espa\u00f1ol")) {
                    languageCode = "2";
                }
                long timestamp = System.currentTimeMillis();


                // The term order matches the PIN request, with LYCA_ACTIVATE_RTR in the tagact
                // position, so otherwise equal PIN and RTR requests are keyed over different text.
                String key = Util.encode("object" + form.getAmount() + form.getClerkId() + form.getContactEmail() + form.getInvoice() +
                        languageCode + form.getPlan() + form.getProductId() + form.getSim() + "LYCA_ACTIVATE_RTR" +
                        terminalId + timestamp + "2022G.0.1" + form.getZipCode() + regId);


                String postData = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("object", "UTF-8");
                postData += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(languageCode, "UTF-8");
                postData += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(terminalId, "UTF-8");
                postData += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode(timestamp + "", "UTF-8");
                postData += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                postData += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key + "", "UTF-8");

                //Custom Parameter

                postData += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(form.getAmount() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("plan", "UTF-8") + "=" + URLEncoder.encode(form.getPlan() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode(form.getClerkId() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode(form.getProductId() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode(form.getInvoice() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode(form.getZipCode() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode(form.getSim() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(form.getContactEmail() + "", "UTF-8");
                postData += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LYCA_ACTIVATE_RTR", "UTF-8");
                // This overwrites the field shared with LycaActivationPin. The listener on this
                // dialog reads whatever the field holds at the moment it fires.
                response = handler.serverConnection(postData);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            progress.dismiss();
        }).start();

        // The listener is set on the caller's thread after start(), and it reads response only
        // when the dialog closes.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.showReceipt(response);
            }
        });
    }
}
