/*
 * Supplies each client's default feature settings as a string-keyed map. build picks a builder by
 * client key and returns an empty map for any key it does not recognise. Every builder sets
 * MONEY_SYMBOL to a String and USE_QR_CODE to true, adds some further Boolean USE_ flags, and one
 * builder also adds a String NPA_VALUE. Nothing is cached or shared: each call allocates a new
 * HashMap, so callers can change the result without affecting later calls.
 */
package net.brasalia.emidapos.global.features;

import java.util.HashMap;
import java.util.Map;

public class DefaultFeatures {

    /**
     * Keys must match exactly and are case-sensitive, so a differently cased name falls through to
     * the empty map. A null key makes the String switch throw NullPointerException, which this
     * method does not catch.
     */
    public static Map<String, Object> build(String clientName) {

        switch (clientName) {

            case "interlinc":

                return interlinc();

            case "mobilmex":

                return mobilmex();

            case "telcell":

                return telcell();

            case "prasan_app":

                return prasan();

            case "domestic":

                return domestic();

            case "facey":

                return facey();

            case "facey_go":

                return faceyGo();

            case "uts":

                return uts();

            case "flow":

                return flow();

                case "ocl_pac":

                    return oclFiji();

            case "ocl_easipay":

                return easipay();

            case "pago_facil":

                return pagoFacil();
        }

        // Reached for any unmatched key; the map is empty but mutable, so every flag lookup
        // against it finds nothing.
        return new HashMap<String, Object>();

    }

    private static Map<String, Object> pagoFacil() {
        Map<String, Object> pagoFacil = new HashMap<>();
        pagoFacil.put("MONEY_SYMBOL", "$");
        pagoFacil.put("USE_QR_CODE", true);
        pagoFacil.put("USE_FIXED_FEE_TO_SALE", true);

        return pagoFacil;
    }

    private static Map<String, Object> mobilmex() {
        Map<String, Object> mobilmex = new HashMap<>();
        mobilmex.put("MONEY_SYMBOL", "$");
        mobilmex.put("USE_QR_CODE", true);
        mobilmex.put("USE_LOCAL_LOGIN", true);
        mobilmex.put("USE_PULL_MESSAGE", true);
        mobilmex.put("USE_CHAT", true);
        mobilmex.put("USE_STATUS_PAYMENT", true);
        mobilmex.put("USE_ORDERED_PRODUCTS_CRITERIA", true);
        mobilmex.put("USE_SWITCH_ACCOUNT", true);
        return mobilmex;
    }

    public static Map<String, Object> facey() {
        Map<String, Object> facey = new HashMap<>();
        facey.put("MONEY_SYMBOL", "$");
        facey.put("USE_QR_CODE", true);
        facey.put("USE_REPORT_MULTI_CLERK", true);
        facey.put("USE_TAX_SALE", true);
        facey.put("USE_2AUTH_FACTOR", true);
        facey.put("USE_PRODUCT_UPDATE", true);
        facey.put("USE_LOCAL_LOGIN", true);
        facey.put("USE_LOGOUT", true);
        return facey;
    }

    public static Map<String, Object> faceyGo() {
        Map<String, Object> faceyGo = new HashMap<>();
        faceyGo.put("MONEY_SYMBOL", "$");
        faceyGo.put("USE_QR_CODE", true);
        faceyGo.put("USE_REPORT_MULTI_CLERK",true);
        faceyGo.put("USE_TAX_SALE", true);
        faceyGo.put("USE_2AUTH_FACTOR", true);
        faceyGo.put("USE_PRODUCT_UPDATE", true);
        faceyGo.put("USE_LOCAL_LOGIN", true);
        // Takes the place of the logout flag set by the previous builder; otherwise the two maps
        // carry the same eight keys.
        faceyGo.put("USE_INSTA_PRINT", true);
        return faceyGo;
    }

    public static Map<String, Object> flow() {
        Map<String, Object> flow = new HashMap<>();
        flow.put("MONEY_SYMBOL", "$");
        flow.put("USE_QR_CODE", true);
        flow.put("USE_LOCAL_LOGIN", true);
        flow.put("USE_BAR_CHART", true);
        return flow;
    }

    public static Map<String, Object> uts() {
        Map<String, Object> uts = new HashMap<>();
        uts.put("MONEY_SYMBOL", "$");
        uts.put("USE_QR_CODE", true);
        uts.put("USE_LOCAL_LOGIN", true);
        uts.put("USE_BAR_CHART", true);
        // Stored explicitly as false rather than left out. A boolean lookup reads false either
        // way, but a string lookup of this key returns "false" instead of an empty result.
        uts.put("USE_SEND_RECEIPT", false);
        return uts;
    }


    public static Map<String, Object> domestic() {
        Map<String, Object> domestic = new HashMap<>();
        domestic.put("MONEY_SYMBOL", "$");
        domestic.put("USE_QR_CODE", true);
        domestic.put("USE_CHAT", true);
        return domestic;
    }

    /**
     * Builds the same three entries as the builder that follows, each time in a new map.
     */
    public static Map<String, Object> oclPng() {
        Map<String, Object> oclPng = new HashMap<>();
        oclPng.put("MONEY_SYMBOL", "$");
        oclPng.put("USE_QR_CODE", true);
        oclPng.put("USE_INSTA_PRINT",true);
        return oclPng;
    }

    private static Map<String, Object> oclFiji() {
        Map<String, Object> oclPng = new HashMap<>();
        oclPng.put("MONEY_SYMBOL", "$");
        oclPng.put("USE_QR_CODE", true);
        oclPng.put("USE_INSTA_PRINT",true);
        return oclPng;
    }

    public static Map<String, Object> easipay() {
        Map<String, Object> easipay= new HashMap<>();
        // The only builder whose currency symbol is not "$".
        easipay.put("MONEY_SYMBOL", "K");
        easipay.put("USE_QR_CODE", true);
        easipay.put("USE_INSTA_PRINT",true);
        easipay.put("USE_LOCAL_LOGIN",true);
        easipay.put("USE_NPA",true);
        // Unlike the flags this value is a String, so it is read through a string lookup. A
        // Boolean-casting lookup of this key fails its cast.
        easipay.put("NPA_VALUE","675");
        return easipay;
    }

    private static Map<String, Object> interlinc() {
        Map<String, Object> interlinc = new HashMap<>();
        interlinc.put("MONEY_SYMBOL", "$");
        interlinc.put("USE_QR_CODE", true);
        interlinc.put("USE_INSTA_PRINT", true);
        interlinc.put("USE_LOCAL_LOGIN", true);
        return interlinc;
    }

    /**
     * Same four entries as the following builder and as the key-selected builder just above.
     */
    public static Map<String, Object> fiji() {
        Map<String, Object> fiji = new HashMap<>();
        fiji.put("MONEY_SYMBOL", "$");
        fiji.put("USE_QR_CODE", true);
        fiji.put("USE_INSTA_PRINT", true);
        fiji.put("USE_LOCAL_LOGIN", true);
        return fiji;
    }

    public static Map<String, Object> baseFeature() {
        Map<String, Object> fiji = new HashMap<>();
        fiji.put("MONEY_SYMBOL", "$");
        fiji.put("USE_QR_CODE", true);
        fiji.put("USE_INSTA_PRINT", true);
        fiji.put("USE_LOCAL_LOGIN", true);
        return fiji;
    }


    /**
     * Three entries, identical to those of the next builder.
     */
    public static Map<String, Object> telcell() {
        Map<String, Object> flow = new HashMap<>();
        flow.put("MONEY_SYMBOL", "$");
        flow.put("USE_QR_CODE", true);
        flow.put("USE_LOCAL_LOGIN", true);
        return flow;
    }

    public static Map<String, Object> prasan() {
        Map<String, Object> prasan = new HashMap<>();
        prasan.put("MONEY_SYMBOL", "$");
        prasan.put("USE_QR_CODE", true);
        prasan.put("USE_LOCAL_LOGIN", true);
        return prasan;
    }

}
