/*
 * Holds the form data for a port-in request as a plain mutable bean, adding String fields with
 * matching getters and setters to whatever LocusFlowCommonsAtr already carries. Nothing is
 * checked, trimmed or defaulted. Each value stays null until its setter is called, and a null or
 * empty string passed to a setter is stored as is. Callers fill it field by field and read it back
 * later, and the class needs no particular call order.
 */
package net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin;

import net.brasalia.emidapos.mvp.product.locus.flow.LocusFlowCommonsAtr;

public class H2OWirelessPortinDto extends LocusFlowCommonsAtr {
    private String productId;

    /**
     * Contact details are stored exactly as typed, so formats such as the email address or the
     * callback number are not checked here.
     */
    private String languageOption;
    private String emailAddress;
    private String callBackNumber;

    private String oldServiceProvider;

    /**
     * These hold the number being moved and the account it is under at the old provider. All are
     * free text, so a number entered with dashes or spaces keeps them.
     */
    private String cellNumberToTransfer;
    private String cellNumberContract;
    private String accountHolderFirst;
    private String accountHolderLast;
    private String accountNumber;
    /**
     * Like the other fields, this is held as a plain String and returned unchanged by its getter,
     * so it stays in memory as long as this object lives.
     */
    private String accountPasswordPin;
    private String accountAddress;
    /**
     * City, state and zip code are separate from accountAddress, so a caller must set all four
     * fields to carry a full address.
     */
    private String city;
    private String state;
    private String zipCode;
    private String serviceType;

    /**
     * Device identifiers are kept as entered. No length or digit check is made, so a short or
     * non-numeric value passes through.
     */
    private String sim;
    private String imei;

    private String plan;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getLanguageOption() {
        return languageOption;
    }

    public void setLanguageOption(String languageOption) {
        this.languageOption = languageOption;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCallBackNumber() {
        return callBackNumber;
    }

    public void setCallBackNumber(String callBackNumber) {
        this.callBackNumber = callBackNumber;
    }

    public String getOldServiceProvider() {
        return oldServiceProvider;
    }

    public void setOldServiceProvider(String oldServiceProvider) {
        this.oldServiceProvider = oldServiceProvider;
    }

    public String getCellNumberToTransfer() {
        return cellNumberToTransfer;
    }

    public void setCellNumberToTransfer(String cellNumberToTransfer) {
        this.cellNumberToTransfer = cellNumberToTransfer;
    }

    public String getCellNumberContract() {
        return cellNumberContract;
    }

    public void setCellNumberContract(String cellNumberContract) {
        this.cellNumberContract = cellNumberContract;
    }

    public String getAccountHolderFirst() {
        return accountHolderFirst;
    }

    public void setAccountHolderFirst(String accountHolderFirst) {
        this.accountHolderFirst = accountHolderFirst;
    }

    public String getAccountHolderLast() {
        return accountHolderLast;
    }

    public void setAccountHolderLast(String accountHolderLast) {
        this.accountHolderLast = accountHolderLast;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountPasswordPin() {
        return accountPasswordPin;
    }

    public void setAccountPasswordPin(String accountPasswordPin) {
        this.accountPasswordPin = accountPasswordPin;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
