/*
 * Sends Locus activation requests to a server and hands each reply to the view. Each public method
 * starts a background thread that reads the terminal id, registration code and language from
 * SharedPreferences. That thread builds a form-encoded body with a key value derived from the same
 * fields, posts it through HttpHandler, stores the reply in the response field and then dismisses
 * the progress dialog it was given. The dismiss listener each method installs on that dialog reads
 * response and routes it to the view, either straight to a receipt or into a further activation
 * flow. Dismissing the dialog is the only handoff between the network work and the UI step, and a
 * failed request reaches the view as a null response.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.activation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.util.List;

import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.HttpHandler;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.mvp.activations.Activation;
import net.brasalia.emidapos.mvp.product.CommonsViewFlow;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn.LocusCDMAEsnDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim.LocusCDMASimDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode.LocusGSMAfCodeDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle.LocusGSMAfCodePhoneBundleDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim.LocusGSMSimDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle.LocusGSMSimPhoneBundleDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLineDto;

/**
 * None of the methods returns a value; every result leaves this class only through a call on the
 * view from inside a dismiss listener.
 */
public class LocusActivationServices implements Activation.Services.Locus {

    /**
     * Read afresh inside each worker thread, so a changed language or terminal id takes effect on
     * the next request; a missing entry reads as "".
     */
    private SharedPreferences preferences;
    /**
     * The one value passed from a worker thread to its dismiss listener: it holds the server
     * reply, or null after any exception. Because it is a single field on the instance, it holds
     * whatever the most recent worker wrote.
     */
    private String response;
    /**
     * Receives every outcome through showReceipt, runActivationsFlows or iteratorActivationFlow,
     * always from a dismiss listener and never from the worker thread directly.
     */
    private CommonsViewFlow view;

    /**
     * Only stores its arguments; nothing is sent until an activation method runs. The caller owns
     * each progress dialog, and this class only dismisses it and replaces its dismiss listener.
     */
    public LocusActivationServices(SharedPreferences preferences, CommonsViewFlow view){
        this.preferences = preferences;
        this.view = view;
    }

    /**
     * Sends a two-line multi-line activation; flows decides what follows the reply, a receipt when
     * it is null or the activation flow runner otherwise.
     */
    @Override
    public void LocusActivateMultiLine2Lines(final LocusMultiLineDto form, final Dialog progress, final List<ItemSimple> flows) {
        // The request runs off the calling thread because serverConnection blocks until the server
        // answers, and Android rejects network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // With the defaults of "", an unregistered terminal sends an empty terminalId
                    // and adds nothing for REG_CODE to the key text.
                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    // The language code is "1" unless the stored language equals "Español"
                    // ignoring case; for example "ESPAÑOL" gives "2", while "English" or the empty
                    // default gives "1".
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    // The clock is read once and used both inside the key and as the timeStamp
                    // parameter, so the two always carry the same millisecond value.
                    long timestamp = System.currentTimeMillis();
                    // The key input joins values with no separators, in the alphabetical order of
                    // the parameter names they are sent under: action's value "activation",
                    // activationProductId, amount, clerkId, invoice, language, line1, line2,
                    // tagact, terminalId, timeStamp, version. REG_CODE is appended last and is
                    // never sent as a parameter itself.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getAmout() + form.getClerkId() +
                            form.getInvoiceNo() + langa + form.getLine1() + form.getLine2() + "LOCUS_ACTIVATE_MULTILINE_2_LINES" +
                            TERMINAL_ID + timestamp + "2022G.0.1" + REG_CODE);

                    // Each name and value passes through URLEncoder with UTF-8 before being joined
                    // as name=value pairs with "&". A space in a value becomes "+" and an "&"
                    // becomes "%26", so no value can split a pair.
                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    // The "" + prefix turns any getter result into text; a null amount becomes the
                    // four letters "null", both in this parameter and in the key string above.
                    data += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode("" + form.getAmout(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("line1", "UTF-8") + "=" + URLEncoder.encode("" + form.getLine1(), "UTF-8");
                    data += "&" + URLEncoder.encode("line2", "UTF-8") + "=" + URLEncoder.encode("" + form.getLine2(), "UTF-8");
                    // The same constant tag appears in the key string, so the two must be changed
                    // together.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LOCUS_ACTIVATE_MULTILINE_2_LINES", "UTF-8");
                    // The reply is stored exactly as serverConnection returns it; the view
                    // receives it unparsed.
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    // Any exception, including one thrown inside serverConnection, ends here.
                    // Overwriting response with null keeps the view from reading an earlier call's
                    // reply.
                    exc.printStackTrace();
                    response = null;
                }
                // Placed after the try block so it runs on success and failure alike; without it
                // the listener would never fire and the view would never be told. Android posts a
                // dismiss made off the dialog's thread to that thread, so the listener runs there.
                progress.dismiss();

            }
        }).start();

        // Replaces any dismiss listener the caller set. A null flows list shows the receipt; any
        // non-null list, even an empty one, goes to runActivationsFlows with the reply, the list
        // and 0.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(flows == null)
                    view.showReceipt(response);
                else
                    view.runActivationsFlows(response, flows, 0);
            }
        });
    }


    /**
     * Sends a four-line multi-line activation, built like the two-line request with line3 and
     * line4 added, and routes the reply through flows in the same way.
     */
    @Override
    public void LocusActivateMultiLine4Lines(final LocusMultiLineDto form, final Dialog progress, final List<ItemSimple> flows) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // line1 to line4 sit next to each other between the language code and the tag,
                    // so lines "a", "b", "c" and "d" add "abcd" to the key text.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getAmout() + form.getClerkId() +
                            form.getInvoiceNo() + langa + form.getLine1() + form.getLine2() + form.getLine3() + form.getLine4() + "LOCUS_ACTIVATE_MULTILINE_4_LINES" +
                            TERMINAL_ID + timestamp + "2022G.0.1" + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    data += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode("" + form.getAmout(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("line1", "UTF-8") + "=" + URLEncoder.encode("" + form.getLine1(), "UTF-8");
                    data += "&" + URLEncoder.encode("line2", "UTF-8") + "=" + URLEncoder.encode("" + form.getLine2(), "UTF-8");
                    // line3 and line4 are sent only by this method; the two-line request ends its
                    // line parameters at line2.
                    data += "&" + URLEncoder.encode("line3", "UTF-8") + "=" + URLEncoder.encode("" + form.getLine3(), "UTF-8");
                    data += "&" + URLEncoder.encode("line4", "UTF-8") + "=" + URLEncoder.encode("" + form.getLine4(), "UTF-8");
                    // This tag differs from the two-line method's, and it is repeated in the key
                    // string above.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LOCUS_ACTIVATE_MULTILINE_4_LINES", "UTF-8");
                    // The reply is kept for the dismiss listener below and is not inspected here.
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    // On failure the listener still fires and hands null to whichever view method
                    // flows selects.
                    exc.printStackTrace();
                    response = null;
                }
                // Dismissing is the only trigger for the listener below, whatever the outcome of
                // the request.
                progress.dismiss();

            }
        }).start();

        // The routing matches the two-line method: no flows list means a receipt, and a list
        // starts runActivationsFlows at 0.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(flows == null)
                    view.showReceipt(response);
                else
                    view.runActivationsFlows(response, flows, 0);
            }
        });
    }


    /**
     * Sends a GSM SIM activation bundled with a phone; it takes no flows argument, so its reply
     * always goes to the receipt.
     */
    @Override
    public void LocusActivateGSMsimPhoneBundle(final LocusGSMSimPhoneBundleDto form, final Dialog progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // Alphabetical order again: activationProductId, city, clerkId, imei, invoice,
                    // language, npa, pinProductId, sim, tagact, terminalId, timeStamp, version,
                    // zip, then REG_CODE. zip therefore follows the version string rather than
                    // city.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getCity() + form.getClerkId() +
                            form.getImei() + form.getInvoiceNo() + langa + form.getNpa() + form.getPinProductId() +
                            form.getSim() + "LOCUS_ACTIVATE_GSM_SIM_BUNDLE" + TERMINAL_ID + timestamp + "2022G.0.1" + form.getZip() + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    // pinProductId is sent alongside activationProductId; both are also in the
                    // key.
                    data += "&" + URLEncoder.encode("pinProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getPinProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("imei", "UTF-8") + "=" + URLEncoder.encode("" + form.getImei(), "UTF-8");
                    data += "&" + URLEncoder.encode("npa", "UTF-8") + "=" + URLEncoder.encode("" + form.getNpa(), "UTF-8");
                    data += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode("" + form.getSim(), "UTF-8");
                    data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + form.getCity(), "UTF-8");
                    data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + form.getZip(), "UTF-8");
                    // The tag constant matches the one placed between sim and TERMINAL_ID in the
                    // key.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LOCUS_ACTIVATE_GSM_SIM_BUNDLE", "UTF-8");
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    response = null;
                }
                // Runs after the try block, so the receipt step follows a failure as well as a
                // success.
                progress.dismiss();
            }
        }).start();

        // The listener always shows a receipt, passing null after a failed request.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.showReceipt(response);
            }
        });
    }

    /**
     * Sends a GSM activation bundled with a phone that identifies the line by afcode instead of a
     * SIM number; its reply always goes to the receipt.
     */
    @Override
    public void LocusActivateGSMAfCodePhoneBundle(final LocusGSMAfCodePhoneBundleDto form, final Dialog progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // afcode comes straight after activationProductId, since "afcode" sorts before
                    // "city", and no sim value is included.
                    String key = Util.encode("activation" + form.getActivationProductId() +form.getAfcode() + form.getCity() + form.getClerkId() +
                            form.getImei() + form.getInvoiceNo() + langa + form.getNpa() + form.getPinProductId() +
                            "LOCUS_ACTIVATE_GSM_AFCODE_BUNDLE" + TERMINAL_ID + timestamp + "2022G.0.1" + form.getZip() + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    data += "&" + URLEncoder.encode("pinProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getPinProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("imei", "UTF-8") + "=" + URLEncoder.encode("" + form.getImei(), "UTF-8");
                    data += "&" + URLEncoder.encode("npa", "UTF-8") + "=" + URLEncoder.encode("" + form.getNpa(), "UTF-8");
                    // afcode is sent in place of the sim parameter used by the SIM bundle request.
                    data += "&" + URLEncoder.encode("afcode", "UTF-8") + "=" + URLEncoder.encode("" + form.getAfcode(), "UTF-8");
                    data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + form.getCity(), "UTF-8");
                    data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + form.getZip(), "UTF-8");
                    // The tag differs from the SIM bundle's and is repeated in the key string
                    // above.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LOCUS_ACTIVATE_GSM_AFCODE_BUNDLE", "UTF-8");
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    response = null;
                }
                // Dismissal happens whether or not the request succeeded, so the listener always
                // runs.
                progress.dismiss();
            }
        }).start();

        // There is no flow branch here: the reply, or null, goes straight to showReceipt.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.showReceipt(response);
            }
        });
    }

    /**
     * Sends a CDMA SIM activation that carries both an esn and a sim value; its reply always goes
     * to the receipt.
     */
    @Override
    public void LocusActivateCDMAsim(final LocusCDMASimDto form, final Dialog progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // esn sits between clerkId and invoice by name order, and sim sits just before
                    // the tag.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getCity() + form.getClerkId() +
                            form.getEsn() + form.getInvoiceNo() + langa + form.getNpa() + form.getPinProductId() +
                            form.getSim() + "LOCUS_ACTIVATE_CDMA_SIM" + TERMINAL_ID + timestamp + "2022G.0.1" + form.getZip() + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    data += "&" + URLEncoder.encode("pinProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getPinProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    // esn is sent where the GSM bundle requests send imei.
                    data += "&" + URLEncoder.encode("esn", "UTF-8") + "=" + URLEncoder.encode("" + form.getEsn(), "UTF-8");
                    data += "&" + URLEncoder.encode("npa", "UTF-8") + "=" + URLEncoder.encode("" + form.getNpa(), "UTF-8");
                    data += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode("" + form.getSim(), "UTF-8");
                    data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + form.getCity(), "UTF-8");
                    data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + form.getZip(), "UTF-8");
                    // The tag constant matches the one in the key string.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LOCUS_ACTIVATE_CDMA_SIM", "UTF-8");
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    response = null;
                }
                // The receipt step depends only on this dismissal, not on whether response is
                // null.
                progress.dismiss();

            }
        }).start();

        // The receipt is always shown, with null after a failed request.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.showReceipt(response);
            }
        });
    }

    /**
     * Sends a GSM activation by afcode whose tag comes from form.getFlow(); the same value decides
     * whether a receipt or the next step of an activation sequence follows.
     */
    @Override
    public void LocusActivateGSMAfcode(final LocusGSMAfCodeDto form, final Dialog progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // form.getFlow() stands where the other methods put a constant tag, so the key
                    // always reflects the tag actually sent.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getAfcode() + form.getCity() + form.getClerkId() +
                            form.getInvoiceNo() + langa + form.getNpa() + form.getPinProductId() +
                            form.getFlow() + TERMINAL_ID + timestamp + "2022G.0.1" + form.getZip() + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    data += "&" + URLEncoder.encode("pinProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getPinProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("npa", "UTF-8") + "=" + URLEncoder.encode("" + form.getNpa(), "UTF-8");
                    data += "&" + URLEncoder.encode("afcode", "UTF-8") + "=" + URLEncoder.encode("" + form.getAfcode(), "UTF-8");
                    data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + form.getCity(), "UTF-8");
                    data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + form.getZip(), "UTF-8");
                    // Unlike the constant tags elsewhere, this value is read from the form, and it
                    // must match the key's flow value for the two to agree.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("" + form.getFlow(), "UTF-8");
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    response = null;
                }
                // Dismissal is unconditional, so a failed request still reaches the routing below.
                progress.dismiss();
            }
        }).start();

        // form.getFlow() must be non-null here, because equalsIgnoreCase is called on it inside
        // the listener.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // A flow of "locus_activate_gsm_af_code" in any case shows the receipt. Any other
                // flow passes the reply, form.getCount() and false to iteratorActivationFlow.
                if(form.getFlow().equalsIgnoreCase("LOCUS_ACTIVATE_GSM_AF_CODE"))
                    view.showReceipt(response);
                else
                    view.iteratorActivationFlow(response, form.getCount(), false);
            }
        });
    }

    /**
     * Sends a GSM SIM activation whose tag comes from form.getFlow(), routing the reply by that
     * tag in the same way as the afcode variant.
     */
    @Override
    public void LocusActivateGsmSim(final LocusGSMSimDto form, final Dialog progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // sim and then the flow value follow pinProductId, again in the alphabetical
                    // order of their parameter names.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getCity() + form.getClerkId() +
                            form.getInvoiceNo() + langa + form.getNpa() + form.getPinProductId() +
                            form.getSim() + form.getFlow() + TERMINAL_ID + timestamp + "2022G.0.1" + form.getZip() + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    data += "&" + URLEncoder.encode("pinProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getPinProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("npa", "UTF-8") + "=" + URLEncoder.encode("" + form.getNpa(), "UTF-8");
                    data += "&" + URLEncoder.encode("sim", "UTF-8") + "=" + URLEncoder.encode("" + form.getSim(), "UTF-8");
                    data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + form.getCity(), "UTF-8");
                    data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + form.getZip(), "UTF-8");
                    // The flow value becomes the tag, so this method serves more than one tag
                    // while sharing one body layout.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("" + form.getFlow(), "UTF-8");
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    response = null;
                }
                // Dismissal happens after both success and failure, so the routing below always
                // runs.
                progress.dismiss();

            }
        }).start();

        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a flow equal to "LOCUS_ACTIVATE_GSM_SIM", ignoring case, ends in a receipt;
                // every other flow continues through iteratorActivationFlow with form.getCount()
                // and false. A null flow would throw here.
                if(form.getFlow().equalsIgnoreCase("LOCUS_ACTIVATE_GSM_SIM"))
                    view.showReceipt(response);
                else
                    view.iteratorActivationFlow(response, form.getCount(), false);
            }
        });
    }

    /**
     * Sends a CDMA activation identified by esn alone, with no sim parameter; its reply always
     * goes to the receipt.
     */
    @Override
    public void LocusActivateCDMAEsn(final LocusCDMAEsnDto form, final Dialog progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String TERMINAL_ID = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
                    String REG_CODE = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
                    String language = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");

                    HttpHandler sh = new HttpHandler();
                    String langa="1";

                    if (language.equalsIgnoreCase("Español"))
                        langa = "2";

                    long timestamp = System.currentTimeMillis();
                    // The same order as the CDMA SIM key without the sim value, so the tag follows
                    // pinProductId directly.
                    String key = Util.encode("activation" + form.getActivationProductId() + form.getCity() + form.getClerkId() +
                            form.getEsn() + form.getInvoiceNo() + langa + form.getNpa() + form.getPinProductId() +
                            "LOCUS_ACTIVATE_CDMA_ESN" + TERMINAL_ID + timestamp + "2022G.0.1" + form.getZip() + REG_CODE);

                    String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("activation", "UTF-8");
                    data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(langa, "UTF-8");
                    data += "&" + URLEncoder.encode("terminalId", "UTF-8") + "=" + URLEncoder.encode(TERMINAL_ID, "UTF-8");
                    data += "&" + URLEncoder.encode("timeStamp", "UTF-8") + "=" + URLEncoder.encode("" + timestamp, "UTF-8");
                    data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("2022G.0.1", "UTF-8");
                    data += "&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode("" + key, "UTF-8");
                    data += "&" + URLEncoder.encode("pinProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getPinProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("clerkId", "UTF-8") + "=" + URLEncoder.encode("" + form.getClerkId(), "UTF-8");
                    data += "&" + URLEncoder.encode("activationProductId", "UTF-8") + "=" + URLEncoder.encode("" + form.getActivationProductId(), "UTF-8");
                    data += "&" + URLEncoder.encode("invoice", "UTF-8") + "=" + URLEncoder.encode("" + form.getInvoiceNo(), "UTF-8");
                    data += "&" + URLEncoder.encode("esn", "UTF-8") + "=" + URLEncoder.encode("" + form.getEsn(), "UTF-8");
                    data += "&" + URLEncoder.encode("npa", "UTF-8") + "=" + URLEncoder.encode("" + form.getNpa(), "UTF-8");
                    data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode("" + form.getCity(), "UTF-8");
                    data += "&" + URLEncoder.encode("zip", "UTF-8") + "=" + URLEncoder.encode("" + form.getZip(), "UTF-8");
                    // The tag constant matches the one in the key string above.
                    data += "&" + URLEncoder.encode("tagact", "UTF-8") + "=" + URLEncoder.encode("LOCUS_ACTIVATE_CDMA_ESN", "UTF-8");
                    response = sh.serverConnection(data);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    response = null;
                }
                // Dismissal follows the request whatever its outcome, so the receipt is always
                // shown.
                progress.dismiss();
            }
        }).start();

        // The receipt step receives the reply, or null when the request threw.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.showReceipt(response);
            }
        });
    }
}
