/*
 * Holds one plan's data as plain mutable fields behind getters and setters, with no constructor or
 * checks, so every field is null until it is set.
 */
package net.brasalia.emidapos.model;

import java.math.BigDecimal;

public class BoltonPlansDto {
    private String brasaliaPlanId;
    /**
     * Stored as given; nothing here checks its range or scale.
     */
    private BigDecimal taxPercentage;
    private String planName;
    /**
     * The charge is text, while the tax percentage and discount are BigDecimal, so it has to be
     * parsed before any arithmetic with them.
     */
    private String charge;
    private BigDecimal discountAmount;
    private String planType;

    public String getBrasaliaPlanId() {
        return brasaliaPlanId;
    }

    public void setBrasaliaPlanId(String brasaliaPlanId) {
        this.brasaliaPlanId = brasaliaPlanId;
    }

    public BigDecimal getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(BigDecimal taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }
}
