/*
 * Holds the string attributes shared by the Locus activation requests: site, pin product, clerk,
 * activation product, language, invoice number and version. Request types such as LocusCDMASimDto
 * extend it and add their own fields. The builders here fill it through setters and set only pin
 * product, clerk, activation product and invoice number, so site, language and version stay null
 * on those objects until something sets them.
 */
package net.brasalia.emidapos.mvp.product.locus.flow;

public class LocusFlowCommonsAtr {
    private String siteId;
    /**
     * Set to "0" by the ESN builder and to the chosen plan's key by the SIM builder.
     */
    private String pinProductId;
    private String clerkId;
    private String activationProductId;
    private String languageId;
    /**
     * The builders give each click a new invoiceGenerator() value.
     */
    private String invoiceNo;
    private String version;

    /**
     * Leaves every field null; subclasses reach it through their implicit super() call.
     */
    public LocusFlowCommonsAtr() {
    }

    /**
     * Stores the seven values as given, with no checks. Every parameter is a String, so swapping
     * two arguments still compiles and silently puts values in the wrong fields.
     */
    public LocusFlowCommonsAtr(String siteId, String pinProductId, String clerkId, String activationProductId, String languageId, String invoiceNo, String version) {
        this.siteId = siteId;
        this.pinProductId = pinProductId;
        this.clerkId = clerkId;
        this.activationProductId = activationProductId;
        this.languageId = languageId;
        this.invoiceNo = invoiceNo;
        this.version = version;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getPinProductId() {
        return pinProductId;
    }

    public void setPinProductId(String pinProductId) {
        this.pinProductId = pinProductId;
    }

    public String getClerkId() {
        return clerkId;
    }

    public void setClerkId(String clerkId) {
        this.clerkId = clerkId;
    }

    public String getActivationProductId() {
        return activationProductId;
    }

    public void setActivationProductId(String activationProductId) {
        this.activationProductId = activationProductId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
