/*
 * Lists the user's favorite products, filters them through the toolbar search, and opens a sale
 * screen for a tapped product. onCreateView finds the views, creates a FavoritesImpl presenter
 * over shared preferences and asks it for favorites. The presenter answers through
 * showFavoriteProducts or refreshFavoriteProducts, which store the products in list and build a
 * ProductsListAdapter over them. Search filters only while adapter is non-null, and the tap
 * listener reads list, so both depend on a non-empty result having been shown first.
 */
package net.brasalia.emidapos.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.adapters.ProductsListAdapter;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;

public class FavoritesFragment extends Fragment implements SearchView.OnQueryTextListener, Favorites.View {

    private Favorites.Actions presenter;
    private LinearLayout linearLayoutNotFavorites;
    private LinearLayout linearLayoutNoResultFound;
    private ListView listView;
    private ProductsListAdapter adapter;
    private List<ProductDto> list;
    private MenuItem searchItem;
    /**
     * prefs and preferences open the same preference file; prefs goes to the presenter and the
     * adapters, and preferences goes to the menu's message count.
     */
    private SharedPreferences prefs;
    private SharedPreferences preferences;

    public FavoritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_favorites, container, false);
        prefs = getActivity().getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
        listView = (ListView) fragmentView.findViewById(R.id.lv_favorites_fragment);
        preferences = getContext().getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

        linearLayoutNotFavorites = (LinearLayout) fragmentView.findViewById(R.id.ll_not_favorites);
        linearLayoutNoResultFound = (LinearLayout) fragmentView.findViewById(R.id.ll_not_found);
        // Hidden at first; only filter makes it visible.
        linearLayoutNoResultFound.setVisibility(LinearLayout.GONE);

        // Runs after all views are assigned, because the callbacks the presenter answers through
        // touch listView and the layouts.
        presenter = new FavoritesImpl(prefs, this);
        presenter.findFavoriteProducts();

        // Finds the product by its position in list and opens the activity named by its
        // smartphoneClass, a class name passed to Class.forName. If that name is null, empty or
        // not found, ProductSaleActivity opens instead. In every case the product travels in the
        // PRODUCT_OBJECT extra.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ProductDto productDto = list.get(position);
            if(productDto.getSmartphoneClass() == null
                    || productDto.getSmartphoneClass().isEmpty()) {
                Intent i = new Intent(getContext(), ProductSaleActivity.class);
                i.putExtra("PRODUCT_OBJECT", productDto);
                startActivity(i);
            } else {
                try {
                    Class className =
                            Class.forName(productDto.getSmartphoneClass());
                    Intent intent = new Intent(getContext(), className);
                    intent.putExtra("PRODUCT_OBJECT", productDto);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Intent i = new Intent(getContext(), ProductSaleActivity.class);
                    i.putExtra("PRODUCT_OBJECT", productDto);
                    startActivity(i);
                }
            }
        });

        return fragmentView;
    }

    /**
     * Keeps products in list for the filter and the tap listener and wraps them in a new adapter;
     * products must be an ArrayList, as the cast below requires.
     */
    @Override
    public void showFavoriteProducts(List<ProductDto> products) {

        // An empty result hides the list and shows the no-favorites layout.
        if (products.isEmpty()) {
            adapter = null;
            listView.setVisibility(View.GONE);
            linearLayoutNotFavorites.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            linearLayoutNotFavorites.setVisibility(View.GONE);
            list = products;
            adapter = new ProductsListAdapter(getContext(), prefs,
                    (ArrayList<ProductDto>) products, true, listView);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void refreshFavoriteProducts(List<ProductDto> products) {
        if (products.isEmpty()) {
            // Clearing adapter turns off search filtering, because onQueryTextChange checks for
            // it.
            adapter = null;
            listView.setVisibility(View.GONE);
            linearLayoutNotFavorites.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            linearLayoutNotFavorites.setVisibility(View.GONE);
            list = products;
            adapter = new ProductsListAdapter(getContext(), prefs,
                    (ArrayList<ProductDto>) products, true, listView);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the host's items, then inflates the main menu and wires this fragment as the
        // search listener.
        menu.clear();
        inflater.inflate(R.menu.main, menu);

        searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        Util.buildMenu(menu,getContext());
        Util.countMessages(preferences);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Skips filtering while no favorites are shown, which also stops filter from reading list
        // before it is set.
        if(adapter != null) {
            List<ProductDto> newlist = filter(newText.toLowerCase());
            adapter.setFilter(newlist);
        }
        return true;
    }

    private List<ProductDto> filter(String newText) {
        List<ProductDto> filterList = new ArrayList<>();

        // Case-insensitive substring match in list order; for example "bean" keeps "Coffee Beans"
        // and drops "Tea", and an empty query keeps all.
        for (ProductDto dto : list) {
            String text = dto.getDescription().toLowerCase();

            if (text.contains(newText)) {
                filterList.add(dto);
            }
        }
        // When nothing matches, hides the list and shows the no-results layout, leaving the
        // no-favorites layout unchanged.
        if (filterList.isEmpty()) {
            linearLayoutNoResultFound.setVisibility(LinearLayout.VISIBLE);
            listView.setVisibility(ListView.GONE);

        } else {
            linearLayoutNoResultFound.setVisibility(LinearLayout.GONE);
            listView.setVisibility(ListView.VISIBLE);
        }
        return filterList;
    }
}
