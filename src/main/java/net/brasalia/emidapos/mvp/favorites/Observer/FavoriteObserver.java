/*
 * Receives the current list of product records each time an observed source sends an update.
 */
package net.brasalia.emidapos.mvp.favorites.Observer;

import java.util.List;

import net.brasalia.emidapos.model.ProductDto;

public interface FavoriteObserver {
    void update(List<ProductDto> products);
}
