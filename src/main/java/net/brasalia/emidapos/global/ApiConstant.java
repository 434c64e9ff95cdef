/*
 * Holds changeable static API settings: a mode that starts as DEV, one base URL per mode, and a
 * current URL that stays null until assigned.
 */
package net.brasalia.emidapos.global;

public class ApiConstant {

    public static ApiMode API_MODE = ApiMode.DEV;

    //URLs
    public static String API_URL_DEV = "https://sm.pos-service.example:5444";
    public static String API_URL_SANDBOX = "URL_SOAP";
    public static String API_URL_LIVE = "URL_SOAP_LIVE";

    //Current API URL
    public static String API_URL;

    public static enum ApiMode{
        DEV,
        SANDBOX,
        LIVE
    }

}
