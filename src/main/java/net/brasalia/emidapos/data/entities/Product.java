/*
 * Holds a product's price limits, fees, classification ids and display data, which Gson maps from
 * JSON. Products are ordered by amount, or by amount_min when both amounts are zero.
 */
package net.brasalia.emidapos.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements  Comparable<Product>, Serializable {

    @SerializedName("amount_max")
    public Double amount_max;
    @SerializedName("amount_min")
    public Double amount_min;
    @SerializedName("transTypeId")
    public Integer transTypeId;
    @SerializedName("isFavorite")
    public Boolean isFavorite;
    @SerializedName("description")
    public String description;
    @SerializedName("extendedDescription")
    public String extendedDescription;
    @SerializedName("indexPosition")
    public Integer indexPosition;
    @SerializedName("id")
    public Integer id;
    @SerializedName("imageId")
    public String imageId;
    @SerializedName("amount")
    public Double amount;
    @SerializedName("carrierId")
    public String carrierId;
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("fixedFee")
    public Double fixedFee;

    @SerializedName("realFixedFee")
    public Double realFixedFee;


    @SerializedName("isSpecialOccasion")
    public Integer isSpecialOccasion;

    @SerializedName("smartphoneClass")
    public String smartphoneClass;

    @SerializedName("properties")
    public String properties;


    public int uid;

    /**
     * Orders by amount unless both amounts are zero and both amount_min values are set, in which
     * case it orders by amount_min. Both amount fields must be non-null, because the == 0 tests
     * unbox them. Example: amounts 0 and 0 with mins 5 and 10 return -1, while amounts 3 and 0
     * take the first branch and return 1.
     */
    @Override
    public int compareTo(Product product) {
        if (product.amount == 0 && (amount != 0 || amount_min == null || product.amount_min == null)) {
            return amount.compareTo(product.amount);
        }
        // This test is only reached with product.amount zero when the first test failed, which
        // means both amounts are zero and both mins are set.
        if (product.amount.doubleValue() == 0 && (amount_min != null)) {
            return amount_min.compareTo(product.amount_min);
        }
        return amount.compareTo(product.amount);
    }
}
