/*
 * Contract between a carrier product screen and its presenter: the action receives a carrier's
 * products and logo, and the view shows them.
 */
package net.brasalia.emidapos.mvp.carriers;

import android.widget.ImageView;

import java.util.List;

import net.brasalia.emidapos.model.ProductDto;

public interface Carriers {

    interface View{
        void showProducts(List<ProductDto> products, String carrierId ,ImageView carrierLogoImage);
    }

    interface Actions{
        void buildProductByCarrier(List<ProductDto> products, String carrierId, ImageView carrierLogoImage);
    }

}
