package net.brasalia.emidapos.mvp.favorites;

import java.util.List;

import net.brasalia.emidapos.model.ProductDto;

/**
 *<p><b>Special notes.</b></p>
 * <p class="note">this interface contain all the methods necessary in the favorites package</p>
 */
public interface Favorites {

    /**
     *<p><b>Special notes.</b></p>
     * <p class="note">the view methods will call on the clients code</p>
     */
    interface View{

        void showFavoriteProducts(List<ProductDto> productDtoList);

        /**
         * Gets the list again, reordered by criteria, after a favorite is added or removed.
         */
        void refreshFavoriteProducts(List<ProductDto> orderedProductsByCriteria);

    }

    /**
     *<p><b>Special notes.</b></p>
     * <p class="note">the programmer can use this method to separate different actions on the code</p>
     */
    interface Actions{

        void findFavoriteProducts();

        /**
         * setFavoriteProduct and unFavoriteProduct change the flag on the given dto itself before
         * the stored list is updated.
         */
        void setFavoriteProduct(ProductDto dto);

        void unFavoriteProduct(ProductDto dto);

    }

    /**
     * Storage contract for favorites, separate from the Actions the UI calls.
     */
    interface Repository{

        void markAsFavorite(ProductDto dto);

        List<ProductDto> getAllFavoriteProducts();

    }

}
