/*
 * Passes the given products and sub-category name straight to the view, with no filtering or
 * lookup of its own.
 */
package net.brasalia.emidapos.mvp.subCategories;

import android.content.SharedPreferences;

import java.util.List;

import net.brasalia.emidapos.model.ProductDto;

public class SubCategoriesImpl implements SubCategories.Actions {

    private SharedPreferences preferences;
    private SubCategories.View view;

    public SubCategoriesImpl(SharedPreferences preferences, SubCategories.View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public void buildProductBySubCategory(List<ProductDto> products, String subCategory) {
        // The sub-category name becomes the view's label, so the list is shown under that name.
        view.showProducts(products, subCategory);
    }
}
