/*
 * Holds settings values: an admin password, a language, a numeric country code, an easy-amount
 * switch and four separate amounts, each with a getter and setter and no checks.
 */
package net.brasalia.emidapos.model;

import java.math.BigDecimal;

public class SettingDto {
    private String adminPassword;
    private String language;
    /**
     * An Integer, while Country keeps its code as a String, so matching the two needs a
     * conversion.
     */
    private Integer countryCode;
    /**
     * Boxed, so isEasyAmount returns null until set, and using that result directly in a condition
     * throws NullPointerException.
     */
    private Boolean isEasyAmount;
    /**
     * The four amounts are independent fields; nothing links them to the switch or requires them
     * to be set when it is true.
     */
    private BigDecimal easyAmount1;
    private BigDecimal easyAmount2;
    private BigDecimal easyAmount3;
    private BigDecimal easyAmount4;

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
    }

    public Boolean isEasyAmount() {
        return isEasyAmount;
    }

    public void setEasyAmount(Boolean easyAmount) {
        isEasyAmount = easyAmount;
    }

    public BigDecimal getEasyAmount1() {
        return easyAmount1;
    }

    public void setEasyAmount1(BigDecimal easyAmount1) {
        this.easyAmount1 = easyAmount1;
    }

    public BigDecimal getEasyAmount2() {
        return easyAmount2;
    }

    public void setEasyAmount2(BigDecimal easyAmount2) {
        this.easyAmount2 = easyAmount2;
    }

    public BigDecimal getEasyAmount3() {
        return easyAmount3;
    }

    public void setEasyAmount3(BigDecimal easyAmount3) {
        this.easyAmount3 = easyAmount3;
    }

    public BigDecimal getEasyAmount4() {
        return easyAmount4;
    }

    public void setEasyAmount4(BigDecimal easyAmount4) {
        this.easyAmount4 = easyAmount4;
    }
}
