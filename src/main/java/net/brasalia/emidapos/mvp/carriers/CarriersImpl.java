/*
 * Presenter for the carrier product list that forwards each request, with products, carrier and
 * logo unchanged, to the view supplied at construction.
 */
package net.brasalia.emidapos.mvp.carriers;

import android.content.SharedPreferences;
import android.widget.ImageView;

import java.util.List;

import net.brasalia.emidapos.model.ProductDto;

public class CarriersImpl implements Carriers.Actions {

    private Carriers.View view;
    private SharedPreferences preferences;


    /**
     * Takes preferences first and view second, the reverse order of ActivationImpl's constructor.
     */
    public CarriersImpl(SharedPreferences preferences, Carriers.View v){
        this.view = v;
        this.preferences = preferences;
    }
    @Override
    public void buildProductByCarrier(List<ProductDto> products, String carrierName, ImageView carrierLogoImage) {
        this.view.showProducts(products,carrierName,carrierLogoImage);
    }


}
