/*
 * Gathers the request values the Lyca forms have in common in nine String fields, each with a
 * plain getter and setter and no other logic. A subclass adds only its own fields, such as the
 * msisdn and old-account data of the PIN port-in. Values are stored exactly as the caller passes
 * them, with no trimming or format checks.
 */
package net.brasalia.emidapos.mvp.product.lyca.flow;

/**
 * Shared request fields for the Lyca flows; the port-in DTO extends it. Every field is a String
 * and may stay null, because nothing here checks or defaults values.
 */
public class LycaFlowCommonsAtr {
    private String plan;
    private String language;
    private String sim;
    /**
     * Named zipCode here, whereas the Locus request bodies call the same kind of value zip.
     */
    private String zipCode;
    private String contactEmail;
    private String clerkId;
    private String productId;
    private String invoice;
    /**
     * Kept as text, unlike the double amout of LocusMultiLineDto. The caller's string is stored as
     * it stands, with no rounding or formatting done here.
     */
    private String amount;

    public LycaFlowCommonsAtr() {
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getClerkId() {
        return clerkId;
    }

    public void setClerkId(String clerkId) {
        this.clerkId = clerkId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
