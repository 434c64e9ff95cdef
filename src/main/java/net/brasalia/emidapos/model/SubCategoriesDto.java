package net.brasalia.emidapos.model;

import java.util.Collection;

import org.json.JSONArray;

/**
 * A bill payment product grouped under a subcategory name, with its reference definitions. Both
 * come from the product's properties "subcategory" and "refs". refs starts as an empty array, so an
 * entry with no references gives a list of length 0.
 */
public class SubCategoriesDto {

    private String name;
    private JSONArray refs = new JSONArray();
    private ProductDto product;

    public SubCategoriesDto() {}

    public String getName() {
        return name;
    }

    public JSONArray getRefs() {
        return refs;
    }

    public ProductDto getProduct() {
        return product;
    }

    public void setProduct(ProductDto product) {
        this.product = product;
        Object subcategory = product.getProperties().get("subcategory");
        name = subcategory == null ? null : subcategory.toString();
        Object refs = product.getProperties().get("refs");
        if (refs instanceof Collection) {
            this.refs = new JSONArray((Collection<?>) refs);
        }
    }
}
