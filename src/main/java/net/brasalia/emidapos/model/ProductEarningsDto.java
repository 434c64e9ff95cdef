/*
 * Fixed at construction apart from smartphoneClass: the ten constructor arguments set every other
 * field. The money values planAmount, airtimeDiscount, spiff, totalEarnings and totalCost are
 * strings, so callers must parse them before adding or comparing; as text, "9" sorts after "10".
 * totalEarnings is passed in, not computed from the discount and spiff.
 */
package net.brasalia.emidapos.model;

import java.io.Serializable;

/**
 * A product with what the merchant earns on it, as listed on the carrier discounts screen.
 * Serializable so it can travel in an Intent extra. The money fields are kept as text.
 */
public class ProductEarningsDto implements Serializable {

    private int productId;
    private String imageId;
    private String description;
    private String carrierId;
    private String planAmount;
    private String airtimeDiscount;
    private String spiff;
    private String totalEarnings;
    private String totalCost;
    private String category;
    /**
     * Not a constructor argument, so it stays null until setSmartphoneClass is called.
     */
    private String smartphoneClass;

    /**
     * Argument order matters: every argument but productId is a String, so swapping two of them
     * compiles without error.
     */
    public ProductEarningsDto(int productId, String imageId, String description, String carrierId, String planAmount,
                              String airtimeDiscount, String spiff, String totalEarnings, String totalCost, String category) {
        this.productId = productId;
        this.imageId = imageId;
        this.description = description;
        this.carrierId = carrierId;
        this.planAmount = planAmount;
        this.airtimeDiscount = airtimeDiscount;
        this.spiff = spiff;
        this.totalEarnings = totalEarnings;
        this.totalCost = totalCost;
        this.category = category;
    }

    public int getProductId() {
        return productId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getDescription() {
        return description;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getAirtimeDiscount() {
        return airtimeDiscount;
    }

    public String getSpiff() {
        return spiff;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getCategory() {
        return category;
    }

    public String getSmartphoneClass() {
        return smartphoneClass;
    }

    public void setSmartphoneClass(String smartphoneClass) {
        this.smartphoneClass = smartphoneClass;
    }
}
