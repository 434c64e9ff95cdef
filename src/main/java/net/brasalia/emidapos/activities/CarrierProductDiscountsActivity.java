/*
 * Lists the activation or port-in products of one carrier and opens the details screen for the
 * product the user taps. The category and carrier ids come from the intent and must be read before
 * buildComponents, which switches on the category. For either known category, buildActivationCards
 * parses a JSON catalogue stored in preferences, keeps the products of the carrier and binds them
 * to a RecyclerView adapter together with an ActivationImpl action. The search view filters that
 * list by description. A chosen product is sent to ActivationDetailsActivity as the
 * "ACTIVATION_OBJECT" extra.
 */
package net.brasalia.emidapos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.ActivationsCVAdapter;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.activations.Activation;
import net.brasalia.emidapos.mvp.activations.ActivationImpl;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;
import net.brasalia.emidapos.mvp.portin.Portin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarrierProductDiscountsActivity extends InspectActivity implements Activation.View, CommonHandler, SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private ActivationsCVAdapter activationsCVAdapter;
    private List<ProductEarningsDto> activationList;
    private LinearLayout ll_not_found;
    private TextView crumb_text;

    /**
     * Both categories use ActivationImpl, and the adapter receives it to handle card actions.
     */
    private Activation.Actions activationAction;
    private Portin.Actions portinAction;
    private String categoryId;
    private String carrierId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activations);

        // A null category makes the string switch in buildComponents throw.
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        carrierId = getIntent().getStringExtra("CARRIER_ID");

        buildComponents();
        buildActions();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // activationList is created only by buildActivationCards, which runs only for the two
        // known categories. Search is offered only when the list has items, so the adapter used by
        // onQueryTextChange exists whenever search is visible.
        if (activationList.size() > 0) {
            searchItem.setVisible(true);
        }else {
            searchItem.setVisible(false);
        }
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void buildComponents() {

        String title = null;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar_activation);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        crumb_text = (TextView) findViewById(R.id.crumb_text);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Any other category builds no list, no action and no title.
        switch (categoryId) {
            case "PORTIN":
                activationAction = new ActivationImpl(this, preferences);
                buildActivationCards();
                title = getString(R.string.titlePortin);
                break;
            case "SIMACTIVATIONS":
                activationAction = new ActivationImpl(this, preferences);
                buildActivationCards();
                title = getString(R.string.titleActivations);
                break;
        }

        if (title != null) {
            setTitle(title);
            // The breadcrumb repeats the screen title.
            crumb_text.setText(title);
        }

    }

    private void buildActivationCards() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_activations_material);
        ll_not_found = (LinearLayout) findViewById(R.id.ll_not_found);
        // The not-found panel stays hidden until a search filters everything out.
        ll_not_found.setVisibility(View.GONE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        activationList = new ArrayList<>();

        try {
            // Expects {"ACT_STATIC_COLUMNS":[[{...},{...}],[{...}]]}, an array of arrays of
            // product objects. Only objects whose carrierId equals CARRIER_ID, ignoring case, are
            // kept. With CARRIER_ID "A", entries with carrierId "A" and "a" are kept and one with
            // "B" is skipped. An empty or missing preference, or a product without one of the read
            // keys, throws JSONException. Parsing then stops, and products already added stay in
            // the list.
            String columns = preferences.getString("KEY_ACT_STATIC_COLUMNS", "");
            JSONObject list_json = new JSONObject(columns);
            JSONArray items_json_array = list_json.getJSONArray("ACT_STATIC_COLUMNS");
            for (int i = 0; i < items_json_array.length(); i++) {
                JSONArray items = items_json_array.getJSONArray(i);
                for (int j = 0; j < items.length(); j++) {
                    JSONObject data = items.getJSONObject(j);
                    if (carrierId
                            .equalsIgnoreCase(data.getString("carrierId"))) {
                        int productId = data.getInt("productId");
                        String imageId = data.getString("imageId");
                        String name = data.getString("description");
                        String scarrierId = data.getString("carrierId");
                        String planAmount = data.getString("planAmount");
                        String airtimeDiscount = data.getString("airtimeDiscount");
                        String spiff = data.getString("spiff");
                        String totalEarnings = data.getString("totalEarnings");
                        String totalCost = data.getString("totalCost");
                        // The category id is stored with each product; ActivationFormActivity
                        // switches on these same values to pick its title.
                        ProductEarningsDto activation = new ProductEarningsDto(productId,
                                imageId, name, scarrierId, planAmount, airtimeDiscount,
                                spiff, totalEarnings, totalCost, categoryId);
                        activationList.add(activation);
                    }
                }

            }
        } catch (JSONException json) {
            json.printStackTrace();
        }

        LinearLayout ll_not_available = (LinearLayout) findViewById(R.id.ll_not_available_service);

        // An empty list hides the RecyclerView and shows the not-available panel instead of
        // creating an adapter.
        if(activationList.size() > 0) {
            recyclerView.setHasFixedSize(true);
            activationsCVAdapter = new ActivationsCVAdapter(activationList, this, activationAction);
            recyclerView.setAdapter(activationsCVAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setVisibility(View.VISIBLE);
            ll_not_available.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            ll_not_available.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDetailDisplay(int productId) {
        // The argument is the product id of the tapped card, so a filtered list opens the same
        // product.
        ProductEarningsDto item = null;
        // If several products share the id, the last one wins. If none matches, the extra is null.
        for (ProductEarningsDto activation : activationList) {
            if (activation.getProductId() == productId) item = activation;
        }

        Intent intent = new Intent(this, ActivationDetailsActivity.class);
        intent.putExtra("ACTIVATION_OBJECT", item);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both the query and the descriptions are lowercased, so matching is a case-insensitive
        // substring test, and an empty query keeps every product.
        newText = newText.toLowerCase();
        List<ProductEarningsDto> newList = filter(newText);
        activationsCVAdapter.setFilter(newList);
        return true;
    }

    /**
     * Besides building the filtered list, switches the not-found panel and the RecyclerView
     * according to whether anything matched.
     */
    private List<ProductEarningsDto> filter(String query) {
        final List<ProductEarningsDto> filteredList = new ArrayList<>();
        for (ProductEarningsDto item : activationList) {
            final String text = item.getDescription().toLowerCase();
            if (text.contains(query)) {
                filteredList.add(item);
            }
        }
        if(filteredList.isEmpty()){
            ll_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            ll_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return filteredList;
    }

    @Override
    public void buildActions() {
    }

    @Override
    public void buildFlavorPreferences() {

    }

    @Override
    public void showReceipt(String receiptJson) {

    }
}
