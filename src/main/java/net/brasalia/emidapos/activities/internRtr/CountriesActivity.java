/*
 * Shows the countries found in a JSON preference as a two-column grid and narrows it by name as
 * the user types in the toolbar search. During onCreate, buildComponents calls buildWithCV, which
 * parses the "KEY_COUNTRY_CARRIER" string into Country objects, keeps one per id, sorts them and
 * hands them to the adapter. Later, onQueryTextChange runs filter on each keystroke. filter reads
 * the full list kept in the countries field, passes the matches to the adapter, and switches
 * between the grid and the not-found panel.
 */
package net.brasalia.emidapos.activities.internRtr;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.adapters.CountriesCVAdapter;
import net.brasalia.emidapos.model.Country;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountriesActivity extends InspectActivity implements CommonHandler, SearchView.OnQueryTextListener {

    /**
     * The full, sorted list built once in buildWithCV. filter always reads from it, so narrowing
     * the search and then widening it can bring back every entry.
     */
    private List<Country> countries;
    private LinearLayout ll_not_found;
    private RecyclerView recyclerView;
    private CountriesCVAdapter countriesCVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        buildComponents();
        buildActions();
        buildFlavorPreferences();
    }

    @Override
    public void buildComponents() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A malformed preference stops the build, and an empty adapter is attached instead. The
        // title below is still set.
        try {
            // buildWithCV assigns recyclerView before it parses any JSON, so the catch block below
            // has a view to attach the empty adapter to.
            buildWithCV();
        } catch (JSONException e) {
            e.printStackTrace();
            countries = new ArrayList<>();
            countriesCVAdapter = new CountriesCVAdapter(countries, this);
            recyclerView.setAdapter(countriesCVAdapter);
        }
        setTitle(getString(R.string.lblCountries));
    }

    private void buildWithCV() throws JSONException {
        recyclerView = (RecyclerView) findViewById(R.id.rv_countries);
        ll_not_found = (LinearLayout) findViewById(R.id.ll_not_found);
        ll_not_found.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Keyed by country id so duplicate entries collapse into one
        Map<Object, Country> temp = new HashMap<>();
        countries = new ArrayList<>();
        // With the empty default, no entries are parsed, but the sort and adapter setup below
        // still run, so the grid simply shows nothing.
        String jsonCountryCarrier = super.preferences.getString("KEY_COUNTRY_CARRIER", "");
        if(!jsonCountryCarrier.isEmpty()) {
            JSONObject countryCarrierObject = new JSONObject(jsonCountryCarrier);
            JSONArray countryCarrierArray = countryCarrierObject.getJSONArray("COUNTRY_CARRIER");
            for(int i=0; i<countryCarrierArray.length(); i++) {
                JSONObject object = (JSONObject)countryCarrierArray.getJSONObject(i);
                Country country = new Country();
                // The JSON carries country_id as a string, and it is parsed to an integer so it
                // can serve as the map key.
                country.setId(Integer.valueOf(object.getString("country_id")));
                country.setName(object.getString("country_name"));
                country.setNpa(object.getString("country_npa"));
                country.setImageName(object.getString("image_name"));
                // When an id repeats, the later entry replaces the earlier one: two rows with
                // country_id "5" leave only the one that appears last.
                temp.put(country.getId(), country);
            }
        }
        // HashMap iteration order is arbitrary, so the sort on the next step is what fixes the
        // display order.
        for (Map.Entry<Object, Country> it : temp.entrySet()) {
            countries.add(it.getValue());
        }
        Collections.sort(countries);
        recyclerView.setHasFixedSize(true);
        countriesCVAdapter = new CountriesCVAdapter(countries, this);
        recyclerView.setAdapter(countriesCVAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void buildFlavorPreferences() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The activity itself receives each text change, which routes every keystroke to
        // onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void buildActions() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, because filtering
        // already happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both the query and each name are lowercased, so the match ignores case: "bra" matches
        // "Brazil". An empty query matches every name, which restores the full grid.
        List<Country> newCountries = filter(newText.toLowerCase());
        countriesCVAdapter.setFilter(newCountries);
        //return true if you handle query string change
        return true;
    }

    /**
     * Besides returning the matches, this toggles visibility: no matches hides the grid and shows
     * ll_not_found, and any match reverses that.
     */
    private List<Country> filter(String newText) {
        List<Country> countries = new ArrayList<Country>();

        for (Country country :  this.countries) {
            String name = country.getName().toLowerCase();
            if (name.contains(newText)) {
                countries.add(country);
            }
        }
        if(countries.isEmpty()) {
            ll_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ll_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return countries;
    }
}
