/*
 * Supplies product text, price, local image URL and favorite state to ImageListAdapterAbstract for
 * a list of ProductDto. Removing a favorite goes through a FavoritesImpl presenter, drops the item
 * from the list and attaches this adapter to its ListView again so the list redraws. A one-shot
 * wasDeleted flag reports that removal, but only when the list was opened from favorites.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Filter;
import android.widget.ListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.moneyHelper.MoneyHelper;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;

public class ProductsListAdapter extends ImageListAdapterAbstract<ProductDto> {

    private ArrayList<ProductDto> list;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean fromFavorites;
    private ListView mListView;
    /**
     * Set by setFavorite and cleared by the next wasDeleted call in favorites mode.
     */
    private boolean wasDeleted = false;
    private Favorites.Actions presenter;


    public ProductsListAdapter(Context mContext, SharedPreferences prefs, ArrayList<ProductDto> list, boolean fromFavorite, ListView mListView) {
        super(mContext);

        context = mContext;
        editor = prefs.edit();
        this.list = list;
        this.fromFavorites = fromFavorite;
        this.mListView = mListView;
        this.prefs = prefs;
        presenter = new FavoritesImpl(prefs, FavoritesImpl.getViewInstance());
    }

    @Override
    public String getItemText(int position) {
        return list.get(position).getDescription();
    }

    @Override
    public String getItemAmount(int position) {
        String symbol = MoneyHelper.getMoneySymbol();
        // A zero amount marks a ranged product shown as min - max: min 5 and max 50 give symbol
        // 5.00 - symbol 50.00, each rounded half-up to two places.
        if(list.get(position).getAmount().doubleValue() == 0) {
            return symbol + new BigDecimal( list.get(position).getAmountMin().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP) + " - " + symbol +  new BigDecimal( list.get(position).getAmountMax().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        else
        {
            return symbol +  new BigDecimal( list.get(position).getAmount().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
    }

    @Override
    public String getItemUrl(int position) {
        if(!list.get(position).getImageId().isEmpty()) {
            File file = new File(Global.PATH_IMAGES + Global.PREFIX_IMAGES + list.get(position).getImageId() + ".png");
            return file.exists() ? "file://" + Global.PATH_IMAGES + Global.PREFIX_IMAGES + list.get(position).getImageId() + ".png" : "";
        }
        return "";
    }

    @Override
    public int getCountList() {
        return list.size();
    }

    @Override
    public boolean isFavorite(int position) {
        return list.get(position).isFavorite();
    }

    @Override
    public void setFavorite(int position) {
        // The presenter unfavorites the product before it is removed by position, so the position
        // must still point at that product; setting the adapter again redraws the ListView from
        // the shortened list.
        presenter.unFavoriteProduct( list.get(position) );
        list.remove(position);
        wasDeleted = true;
        this.mListView.setAdapter(this);
    }

    @Override
    public boolean wasDeleted(int position) {
        // Outside favorites it returns false and leaves the flag untouched; otherwise reading
        // resets it, so only the first call after a removal returns true.
        if (!fromFavorites) {
            return false;
        }
        boolean deleted = wasDeleted;
        wasDeleted = false;
        return deleted;
    }


    /**
     * Replaces the list with a copy of the given one and redraws; later setFavorite calls remove
     * items from this copy.
     */
    public void setFilter(List<ProductDto> productModels) {
        list = new ArrayList<>();
        list.addAll(productModels);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

}
