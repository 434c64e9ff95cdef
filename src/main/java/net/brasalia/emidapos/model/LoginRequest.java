/*
 * Carries the values of a terminal registration or login call, built through the nested Builder.
 * Its constructor takes the account number, registration code and preferences and fixes the
 * action, optional calls add the rest, and build copies everything into a new request. Setters
 * stay public, so a built request can still be changed afterwards.
 */
package net.brasalia.emidapos.model;

import android.content.SharedPreferences;

import net.brasalia.emidapos.global.Global;

public class LoginRequest {
    private String action;
    private String millenniumNo;
    private String regCode;
    private String language;
    private String adminPassword;
    /**
     * Boxed, so it is null when the builder never set it, and unboxing that null into a boolean
     * throws NullPointerException.
     */
    private Boolean is2AuthFactor;
    /**
     * Also null unless set; nothing checks which step numbers are valid.
     */
    private Integer authFactorStep;
    private String authFactorCode;
    /**
     * Holds the same SharedPreferences object passed to the builder, not a copy, so changes made
     * through it are seen by every holder of that object.
     */
    private SharedPreferences preferences;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getMillenniumNo() {
        return millenniumNo;
    }

    public void setMillenniumNo(String millenniumNo) {
        this.millenniumNo = millenniumNo;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public Boolean getIs2AuthFactor() {
        return is2AuthFactor;
    }

    public void setIs2AuthFactor(Boolean is2AuthFactor) {
        this.is2AuthFactor = is2AuthFactor;
    }

    public Integer getAuthFactorStep() {
        return authFactorStep;
    }

    public void setAuthFactorStep(Integer authFactorStep) {
        this.authFactorStep = authFactorStep;
    }

    public String getAuthFactorCode() {
        return authFactorCode;
    }

    public void setAuthFactorCode(String authFactorCode) {
        this.authFactorCode = authFactorCode;
    }

    public static class Builder {
        private String action;
        private String millenniumNo;
        private String regCode;
        private String language;
        private String adminPassword;
        private Boolean is2AuthFactor;
        private Integer authFactorStep;
        private String authFactorCode;
        private SharedPreferences preferences;

        /**
         * The three required values come only through this constructor; every optional field stays
         * null until its method is called.
         */
        public Builder(String millenniumNo, String regCode, SharedPreferences preferences) {
            this.millenniumNo = millenniumNo;
            // The action is always preset to Global.actionRegisterTerminal, and the builder has no
            // method to change it; setAction on the built request is the only way.
            this.action = Global.actionRegisterTerminal;
            this.regCode = regCode;
            this.preferences = preferences;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder adminPassword(String adminPassword) {
            this.adminPassword = adminPassword;
            return this;
        }

        public Builder is2AuthFactor(Boolean is2AuthFactor) {
            this.is2AuthFactor = is2AuthFactor;
            return this;
        }

        public Builder authFactorStep(Integer authFactorStep) {
            this.authFactorStep = authFactorStep;
            return this;
        }

        public Builder authFactorCode(String authFactorCode) {
            this.authFactorCode = authFactorCode;
            return this;
        }

        /**
         * Assigns fields directly rather than through setters. Each call makes a new request, so
         * one builder can produce several independent requests that still share the preferences
         * object.
         */
        public LoginRequest build() {
            LoginRequest request = new LoginRequest();
            request.millenniumNo = this.millenniumNo;
            request.action = this.action;
            request.preferences = this.preferences;
            request.regCode = this.regCode;
            request.language = this.language;
            request.adminPassword = this.adminPassword;
            request.authFactorStep = this.authFactorStep;
            request.authFactorCode = this.authFactorCode;
            request.is2AuthFactor = this.is2AuthFactor;
            return request;
        }
    }
}
