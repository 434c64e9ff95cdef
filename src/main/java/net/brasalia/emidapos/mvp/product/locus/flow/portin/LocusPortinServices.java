/*
 * Submits a number port-in request on a background thread and passes the server's reply to the
 * view as a receipt. The worker reads the terminal number, registration code and language from
 * shared preferences, signs the request values with Util.encode and posts them form-encoded
 * through HttpHandler. The response field is the only state handed from the worker to the dialog's
 * dismiss listener. The worker dismisses the dialog when the call ends, whether or not it
 * succeeded, and the listener then calls showReceipt with whatever response holds.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.portin;

import android.app.Dialog;
import android.content.SharedPreferences;

import java.net.URLEncoder;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;
import net.brasalia.emidapos.mvp.portin.Portin;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin.H2OWirelessPortinDto;

public class LocusPortinServices implements Portin.Services.Locus {

    /**
     * Written by the worker thread and read by the dismiss listener. If the request throws, this
     * is set to null, and that value is passed to showReceipt.
     */
    private String response;
    private SharedPreferences preferences;
    private CommonsViewFlow view;

    public LocusPortinServices(SharedPreferences preferences, CommonsViewFlow view) {
        this.preferences = preferences;
        this.view = view;
    }

    /**
     * Returns at once; the outcome reaches the view only through the dialog's dismissal, not
     * through a return value.
     */
    @Override
    public void H2OWirelessPortin(H2OWirelessPortinDto dto, Dialog dialog) {
        Thread thread = new Thread(() -> {
            try {
                // Missing preference keys fall back to empty strings instead of null, so the
                // concatenations below never see a null from these three.
                String posNumber = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                String key = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                String codelanguage = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                HttpHandler conn = new HttpHandler();

                // The language code is "2" only when the stored language equals "Español" ignoring
                // case (for example "español"); any other value, such as "English", gives "1". The
                // same code goes into the signature and the language parameter.
                String _language = "1";

                if (codelanguage.equalsIgnoreCase("Español")) {
                    _language = "2";
                }

                // Read once so that the signed timestamp and the sent timeStamp parameter are the
                // same value; reading the clock twice could make them differ.
                long timestamp = System.currentTimeMillis();
                // Signature input: request values concatenated with the registration code
                String con = dto.getAccountAddress() + dto.getAccountHolderFirst() + dto.getAccountHolderLast() + dto.getAccountNumber() + dto.getAccountPasswordPin() + "portin" +
                        dto.getCallBackNumber() + dto.getCellNumberContract() + dto.getCellNumberToTransfer() + dto.getCity() + dto.getClerkId() + dto.getEmailAddress() +
                        dto.getImei() + dto.getInvoiceNo() + _language + dto.getOldServiceProvider() + dto.getPlan() + dto.getProductId() + dto.getSim() + dto.getState() +
                        "H2O_WIRELESS_PORTIN" + posNumber + timestamp + "2022G.0.1" + dto.getZipCode() + key;

                // The pieces of con follow the alphabetical order of the parameter names they are
                // sent under, from accountAddress to zip, with the registration code added last.
                // The registration code itself is never sent; only this hash travels, under the
                // key parameter.
                String hash = Util.encode(con);

                // Each name and value is URL-encoded as UTF-8 and joined with "=" and "&" into one
                // form body. Values here repeat those in con, so changing one without the other
                // makes the body and its signature disagree.
                String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("portin", "UTF-8");
                data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(_language, "UTF-8");
                data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(posNumber, "UTF-8");
                data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + hash, "UTF-8");
                // The "" + prefix turns a null getter result into the text "null" rather than
                // passing null to URLEncoder.encode.
                data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + dto.getClerkId(), "UTF-8");
                data += "&" + URLEncoder.encode("productId", "UTF-8") + "=" + URLEncoder.encode("" + dto.getProductId(), "UTF-8");
                data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + dto.getInvoiceNo(), "UTF-8");
                data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode("" + dto.getEmailAddress(), "UTF-8");
                data += "&" + URLEncoder.encode("callBackNumber", "UTF-8") + "=" + URLEncoder.encode("" + dto.getCallBackNumber(), "UTF-8");
                data += "&" + URLEncoder.encode("oldServiceProvider", "UTF-8") + "=" + URLEncoder.encode("" + dto.getOldServiceProvider(), "UTF-8");
                data += "&" + URLEncoder.encode("cellNumberToTransfer", "UTF-8") + "=" + URLEncoder.encode("" + dto.getCellNumberToTransfer(), "UTF-8");
                data += "&" + URLEncoder.encode("cellNumberContract", "UTF-8") + "=" + URLEncoder.encode("" + dto.getCellNumberContract(), "UTF-8");
                data += "&" + URLEncoder.encode("accountHolderFirst", "UTF-8") + "=" + URLEncoder.encode("" + dto.getAccountHolderFirst(), "UTF-8");
                data += "&" + URLEncoder.encode("accountHolderLast", "UTF-8") + "=" + URLEncoder.encode("" + dto.getAccountHolderLast(), "UTF-8");
                data += "&" + URLEncoder.encode("accountNumber", "UTF-8") + "=" + URLEncoder.encode("" + dto.getAccountNumber(), "UTF-8");
                data += "&" + URLEncoder.encode("accountPassowrdPin", "UTF-8") + "=" + URLEncoder.encode("" + dto.getAccountPasswordPin(), "UTF-8");
                data += "&" + URLEncoder.encode("accountAddress", "UTF-8") + "=" + URLEncoder.encode("" + dto.getAccountAddress(), "UTF-8");
                data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + dto.getCity(), "UTF-8");
                data += "&" + URLEncoder.encode("state", "UTF-8") + "=" + URLEncoder.encode("" + dto.getState(), "UTF-8");
                data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + dto.getZipCode(), "UTF-8");
                data += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode("" + dto.getSim(), "UTF-8");
                data += "&" + URLEncoder.encode("imei", "UTF-8") + "=" + URLEncoder.encode("" + dto.getImei(), "UTF-8");
                data += "&" + URLEncoder.encode("plan", "UTF-8") + "=" + URLEncoder.encode("" + dto.getPlan(), "UTF-8");
                data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("H2O_WIRELESS_PORTIN", "UTF-8");

                // Any Exception from encoding or the connection leaves response null through the
                // catch below.
                response = conn.serverConnection(data);
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
            }
            // Placed after the try/catch so the dialog is dismissed after success or failure
            // alike, which fires the listener set below.
            dialog.dismiss();
        });
        thread.start();
        dialog.setOnDismissListener(dialogInterface -> {
            // Receives null when the request threw, otherwise the raw server reply.
            view.showReceipt(response);
        });
    }

}
