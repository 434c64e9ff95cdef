/*
 * Pairs a view that shows a product list under a label with an action that hands such a list to
 * it.
 */
package net.brasalia.emidapos.mvp.subCategories;

import java.util.List;

import net.brasalia.emidapos.model.ProductDto;

public interface SubCategories {

    interface View {
        void showProducts(List<ProductDto> products, String label);
    }

    interface Actions {
        void buildProductBySubCategory(List<ProductDto> products, String itemName);
    }
}
