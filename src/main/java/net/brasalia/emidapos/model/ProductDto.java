/*
 * Mutable product bean built empty through the no-argument constructor and filled through setters.
 * Fixed-price products carry amount; open-range ones keep amount 0 and use amountMin and
 * amountMax, which compareTo relies on when sorting. properties holds extra keys read elsewhere,
 * such as "subcategory" and "refs" for SubCategoriesDto.
 */
package net.brasalia.emidapos.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One sellable product as read from the PRODUCTS feed. Serializable so it can travel in an Intent
 * extra. amount starts at 0 and properties as an empty map, so callers may compare or look up
 * keys without a null check; amountMin, amountMax and isSpecialOccasion stay null until set.
 */
public class ProductDto implements Comparable<ProductDto>, Serializable {

    private int id;
    private String description;
    private String extendedDescription;
    /**
     * Boxed Double, so setAmount(null) is accepted, but compareTo then throws NullPointerException
     * when amount == 0 unboxes it.
     */
    private Double amount = 0.0;
    /**
     * Null means no minimum; compareTo then falls back to amount order, which for two open-range
     * products is 0, a tie.
     */
    private Double amountMin;
    private Double amountMax;
    private int transTypeId;
    private String carrierId;
    private String categoryId;
    private String imageId;
    private String smartphoneClass;
    private boolean favorite;
    private double fixedFee;
    private double realFixedFee;
    /**
     * Integer rather than boolean, so null (never set) differs from 0.
     */
    private Integer isSpecialOccasion;
    private int indexPosition;
    /**
     * setProperties can replace this map, even with null, after which getProperties returns null.
     * Serialization of the product also writes the map's values, so each value put here must be
     * Serializable.
     */
    private Map<String, Object> properties = new HashMap<>();

    public ProductDto() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtendedDescription() {
        return extendedDescription;
    }

    public void setExtendedDescription(String extendedDescription) {
        this.extendedDescription = extendedDescription;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getAmountMin() {
        return amountMin;
    }

    public void setAmountMin(Double amountMin) {
        this.amountMin = amountMin;
    }

    public Double getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(Double amountMax) {
        this.amountMax = amountMax;
    }

    public int getTransTypeId() {
        return transTypeId;
    }

    public void setTransTypeId(int transTypeId) {
        this.transTypeId = transTypeId;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getSmartphoneClass() {
        return smartphoneClass;
    }

    public void setSmartphoneClass(String smartphoneClass) {
        this.smartphoneClass = smartphoneClass;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public double getFixedFee() {
        return fixedFee;
    }

    public void setFixedFee(double fixedFee) {
        this.fixedFee = fixedFee;
    }

    public double getRealFixedFee() {
        return realFixedFee;
    }

    public void setRealFixedFee(double realFixedFee) {
        this.realFixedFee = realFixedFee;
    }

    public Integer getIsSpecialOccasion() {
        return isSpecialOccasion;
    }

    public void setIsSpecialOccasion(Integer isSpecialOccasion) {
        this.isSpecialOccasion = isSpecialOccasion;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * Orders by ascending amount. Two open-range products (amount 0) are ordered by their minimum
     * amount when both have one.
     */
    @Override
    public int compareTo(ProductDto product) {
        // Amounts 0 with minimums 5.0 and 10.0 compare as 5.0 against 10.0, giving a negative
        // result. If either minimum is missing, two zero amounts tie. A product of amount 0 still
        // sorts before one of amount 20, whatever the minimums.
        if (amount == 0 && product.amount == 0 && amountMin != null && product.amountMin != null) {
            return amountMin.compareTo(product.amountMin);
        }
        return amount.compareTo(product.amount);
    }
}
