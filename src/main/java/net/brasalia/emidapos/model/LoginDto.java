/*
 * Carries the login form's inputs in through the constructor, which never sets the response
 * fields. Those stay null until setResponseCode and setResponseMessage are called, so readers must
 * allow for null before a response is stored.
 */
package net.brasalia.emidapos.model;

import android.content.Context;

/**
 * What the login form sends, and the response code and message the registration left behind.
 */
public class LoginDto {

    /**
     * Kept from the constructor alongside the form values; no getter exposes it.
     */
    private Context context;
    private String siteId;
    private String adminPassword;
    private String registrationCode;
    private String language;
    /**
     * Null until setResponseCode is called; compare it with a null-safe check.
     */
    private String responseCode;
    /**
     * Null until setResponseMessage is called, even when a response code is already set.
     */
    private String responseMessage;

    public LoginDto(Context context, String siteId, String adminPassword, String registrationCode, String language) {
        this.context = context;
        this.siteId = siteId;
        this.adminPassword = adminPassword;
        this.registrationCode = registrationCode;
        this.language = language;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
