/*
 * Mutable payment processor bean filled field by field through setters, with no constructor
 * arguments. amountsAllowed and amountsList are stored separately, and neither setter updates the
 * other, so a caller that changes one must also set the other.
 */
package net.brasalia.emidapos.model;

import java.util.List;

/**
 * One PAYMENT_PROCESSORS entry. amountsList holds amountsAllowed split on commas.
 */
public class PaymentProcessor {

    private String id;
    private String platform;
    /**
     * fee is text, so callers parse it before any arithmetic.
     */
    private String fee;
    private String feeType;
    private String amountsAllowed;
    private String state;
    private boolean isDefault;
    private String platformCode;
    /**
     * Null until setAmountsList is called; amountsAllowed "10,20,50" corresponds to the list "10",
     * "20", "50".
     */
    private List<String> amountsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getAmountsAllowed() {
        return amountsAllowed;
    }

    public void setAmountsAllowed(String amountsAllowed) {
        this.amountsAllowed = amountsAllowed;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Sets the isDefault field; there is no getter for it here.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public List<String> getAmountsList() {
        return amountsList;
    }

    public void setAmountsList(List<String> amountsList) {
        this.amountsList = amountsList;
    }
}
