/*
 * Shows product categories in a two-column grid and narrows them as the user types in the toolbar
 * search. onCreateView parses the categories once from a JSON string in the app's private shared
 * preferences into categoriesList, which both the adapter and the filter read. Each change to the
 * query runs a case-insensitive substring match on descriptions and passes the matches to the
 * adapter. When nothing matches, a no-results layout replaces the grid.
 */
package net.brasalia.emidapos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.CategoryRecyclerAdapter;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.CategoriesDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoriesFragment extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private ArrayList<CategoriesDto> categoriesList;
    private CategoryRecyclerAdapter adapter;
    private LinearLayout linearLayoutNoResultFound;
    private SharedPreferences preferences;

    public CategoriesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run, so the search action would never
        // get this fragment as its listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_categories_fragment);
        linearLayoutNoResultFound = (LinearLayout) view.findViewById(R.id.ll_not_found);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        preferences = getContext().getSharedPreferences("net.brasalia.emidapost",
                Context.MODE_PRIVATE);
        try {
            categoriesList = new ArrayList<>();
            // Expects an object whose CATEGORIES array holds entries with imageId, description and
            // id strings.
            String categories = preferences.getString("KEY_CATEGORIES", "");
            categoriesList.clear();
            // If the key is missing, the value is not valid JSON, or an entry lacks a field, the
            // JSONException is caught below; categories added before the failure stay, and there
            // may be none.
            JSONObject jsonObject = new JSONObject(categories);
            JSONArray jsonArray = jsonObject.getJSONArray("CATEGORIES");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject productObject = jsonArray.getJSONObject(i);
                String imageId = productObject.getString("imageId");
                String description = productObject.getString("description");
                String id = productObject.getString("id");
                // The constructor takes id, description, imageId, which differs from the order the
                // fields are read in.
                categoriesList.add(new CategoriesDto(id, description, imageId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same list that filter scans, so the grid is built even when parsing
        // failed and the list is empty.
        adapter = new CategoryRecyclerAdapter(categoriesList, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the host's items so that only the main menu, with this fragment's search
        // listener, is shown.
        menu.clear();
        inflater.inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        Util.buildMenu(menu,getContext());
        // Reads preferences, which onCreateView assigns.
        Util.countMessages(preferences);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit to SearchView's default handling; filtering already runs
        // on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        newText = newText.toLowerCase();
        List<CategoriesDto> newlist = filter(newText);
        adapter.setFilter(newlist);
        return true;
    }

    /**
     * Keeps matches in list order; for example "ver" keeps "Beverages" and drops "Snacks", and an
     * empty query keeps every category because every string contains it.
     */
    private List<CategoriesDto> filter(String newText) {
        List<CategoriesDto> filterList = new ArrayList<>();
        for (CategoriesDto dto : categoriesList) {
            String text = dto.getDescription().toLowerCase();
            if (text.contains(newText)) {
                filterList.add(dto);
            }
        }
        // As a side effect, switches between the grid and the no-results layout so that what is
        // visible follows the latest query.
        if (filterList.isEmpty()) {
            linearLayoutNoResultFound.setVisibility(LinearLayout.VISIBLE);
            recyclerView.setVisibility(RecyclerView.GONE);
        } else {
            linearLayoutNoResultFound.setVisibility(LinearLayout.GONE);
            recyclerView.setVisibility(RecyclerView.VISIBLE);
        }
        return filterList;
    }
}
