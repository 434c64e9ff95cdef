/*
 * Lists carriers in a two-column grid, either for one category or for one country, using JSON
 * cached in shared preferences, and opens a product screen when a carrier's products are shown.
 * onCreate runs buildComponents, which reads the CATEGORY_ID extra and picks the country path
 * (buildByCountry) or the category path (buildWithCV). Each path fills carriersList and attaches a
 * CarriersCVAdapter. Typing in the toolbar SearchView filters carriersList by description and
 * swaps the grid with the not-found panel. showProducts, chosen by a remote config flag, opens a
 * full-height bottom sheet as a list or a grid, or opens the product directly when there is only
 * one.
 */
package net.brasalia.emidapos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.CarriersCVAdapter;
import net.brasalia.emidapos.adapters.ProductsAdapter;
import net.brasalia.emidapos.adapters.ProductsRecyclerAdapter;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.features.RemoteConfig;
import net.brasalia.emidapos.model.Carrier;
import net.brasalia.emidapos.model.Country;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.carriers.Carriers;
import net.brasalia.emidapos.mvp.carriers.CarriersImpl;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the carriers of a category or of a country
 * There exist two direction to display information
 */
public class CarriersActivity extends InspectActivity implements SearchView.OnQueryTextListener, CommonHandler, Carriers.View {

    /**
     * Filled by one of the two build paths in buildComponents; empty if neither finds carriers.
     * Both the adapter and filter() read it.
     */
    private List<Carrier> carriersList = new ArrayList<>();
    /**
     * Panel shown in place of the grid when a search matches no carrier; both build paths hide it
     * at start.
     */
    private LinearLayout ll_not_found;
    private RecyclerView recyclerView;
    private CarriersCVAdapter carriersCVAdapter;
    /**
     * Image id map shared through JsonUtil and filled by buildImagesIDS.
     */
    private Map<String, String> imagesMapNames;
    /**
     * Set only on the country path, from the COUNTRY extra; showProduct forwards it to the product
     * screen.
     */
    private Country country;
    /**
     * Value of the CATEGORY_ID extra. BY_COUNTRIES, compared ignoring case, selects the country
     * path here and in showProduct.
     */
    private String categoryId;
    /**
     * Created in buildComponents with the preferences and this view, and passed to the adapter on
     * either path.
     */
    private Carriers.Actions actions;
    /**
     * Sorted products of the carrier last shown. The list item click listener reads positions from
     * this field, so it must stay the same list the adapter shows.
     */
    private List<ProductDto> orderedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carriers);
        buildComponents();
        buildActions();
    }

    @Override
    public void buildComponents() {
        // The presenter must exist before either build path runs, since both pass it to the
        // adapter.
        actions = new CarriersImpl(preferences, this);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Precondition: the intent carries a CATEGORY_ID extra, and when that is BY_COUNTRIES it
        // also carries a Country under COUNTRY.
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("CATEGORY_ID");
        TextView crumb_text = findViewById(R.id.crumb_text);
        TextView crumb_arrow = findViewById(R.id.crumb_arrow);
        // The crumb starts as the category id; the country path overwrites it with the country
        // name.
        crumb_text.setText(categoryId);
        if (categoryId.equalsIgnoreCase("BY_COUNTRIES")) {
            country = (Country) intent.getExtras().get("COUNTRY");
            crumb_arrow.setText(getString(R.string.titleCarriers) + " / ");
            crumb_text.setText(country.getName());
            setTitle(country.getName());
            buildByCountry();
        } else {
            buildWithCV();
            setTitle(getString(R.string.titleCarriers));
            crumb_arrow.setText(getString(R.string.labelbradcateg));
        }
    }

    /**
     * Builds the category grid. Image ids are loaded first. Products, then carriers, are parsed
     * from preferences, and carriers only when the products JSON is non-empty.
     * buildCarriersByCategories then runs with the category id, and its result becomes
     * carriersList.
     */
    private void buildWithCV() {
        recyclerView =  findViewById(R.id.rv_carriers_fragment);
        ll_not_found = (LinearLayout) findViewById(R.id.ll_not_found);
        ll_not_found.setVisibility(View.GONE);
        GridLayoutManager llm = new GridLayoutManager(CarriersActivity.this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // A JSONException here, for example from an empty KEY_IMAGES_IDS, only skips the image
        // map, and building continues.
        try {
            String imagesJSON = preferences.getString("KEY_IMAGES_IDS", "");
            buildImagesIDS(imagesJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String productsJSON = preferences.getString("KEY_PRODUCTS", "");
        if (!productsJSON.isEmpty()) {
            try {
                JsonUtil.getInstance().buildProducts(productsJSON);
                String carriersJson = preferences.getString("KEY_CARRIERS", "");
                if (!carriersJson.isEmpty()) {
                    JsonUtil.getInstance().buildCarriers(carriersJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even when both JSON strings were empty or failed to parse.
        JsonUtil.getInstance().buildCarriersByCategories(categoryId);
        carriersList = JsonUtil.getInstance().getCarriersByCategories();
        recyclerView.setHasFixedSize(true);
        carriersCVAdapter = new CarriersCVAdapter(carriersList, categoryId, this, actions);
        recyclerView.setAdapter(carriersCVAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds the country grid from the COUNTRY_CARRIER array in KEY_COUNTRY_CARRIER, keeping the
     * carriers matched to the selected country's id. An exception while parsing leaves
     * carriersList empty, and the adapter is still attached.
     */
    private void buildByCountry() {
        recyclerView = findViewById(R.id.rv_carriers_fragment);
        ll_not_found = (LinearLayout) findViewById(R.id.ll_not_found);
        ll_not_found.setVisibility(View.GONE);
        GridLayoutManager llm = new GridLayoutManager(CarriersActivity.this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        String countryCarrierJSON = preferences.getString("KEY_COUNTRY_CARRIER", "");
        // If KEY_COUNTRY_CARRIER is empty, images are not loaded and carriersList stays empty.
        if (!countryCarrierJSON.isEmpty()) {
            try {
                String imagesJSON = preferences.getString("KEY_IMAGES_IDS", "");
                buildImagesIDS(imagesJSON);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject countriesCarrier = new JSONObject(countryCarrierJSON);
                JSONArray countriesCarrierArray = countriesCarrier.getJSONArray("COUNTRY_CARRIER");
                carriersList = JsonUtil.getCarrriersBy(country.getId(), countriesCarrierArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recyclerView.setHasFixedSize(true);
        // Same adapter class as the category path, but given the Country instead of the category
        // id.
        carriersCVAdapter = new CarriersCVAdapter(carriersList, country, this, actions);
        recyclerView.setAdapter(carriersCVAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Reads the IMAGES_IDS array and, only if JsonUtil's map is still empty, stores each entry's
     * id as both key and value, then writes the map back. For [{"id":"a"},{"id":"b"}] the map
     * becomes a→a, b→b; a map that is already non-empty is left unchanged. Throws JSONException
     * when the string is not an object holding that array, such as an empty string.
     */
    private void buildImagesIDS(String imagesJSON) throws JSONException {
        JSONObject imagesObject = new JSONObject(imagesJSON);
        JSONArray imagesArray = imagesObject.getJSONArray("IMAGES_IDS");
        imagesMapNames = JsonUtil.getInstance().getImagesMapNames();
        if (imagesMapNames.size() == 0) {
            for (int i = 0; i < imagesArray.length() ; i++) {
                JSONObject jsonObject = imagesArray.getJSONObject(i);
                String imageID = jsonObject.getString("id");
                imagesMapNames.put(imageID, imageID);
            }
            JsonUtil.getInstance().setImagesMapNames(imagesMapNames);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Cleared so that inflating R.menu.main again does not add a second set of items.
        menu.clear();

        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(this);

        super.buildMenu(menu);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default action, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Lowercased to match filter, which lowercases each description. An empty query matches
        // every carrier.
        query = query.toLowerCase();
        List<Carrier> filteredModelList = filter(query);
        carriersCVAdapter.setFilter(filteredModelList);
        return true;
    }

    /**
     * Returns the carriers whose description contains the query, in their original order. As a
     * side effect it toggles visibility: no match shows ll_not_found and hides the grid, and any
     * match does the reverse. Example: the query "cla" against "Claro" and "Movistar" keeps only
     * "Claro".
     */
    private List<Carrier> filter(String query) {
        final List<Carrier> filteredList = new ArrayList<>();
        for (final Carrier model : carriersList) {
            final String text = model.getDescription().toLowerCase();
            if (text.contains(query)) {
                filteredList.add(model);
            }
        }
        if (filteredList.isEmpty()) {
            ll_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ll_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return filteredList;
    }


    @Override
    public void showProducts(List<ProductDto> data, String carrierId, ImageView productImage) {
        // The VIEW_PRODUCT_MODE_BOLAS flag picks a two-column product grid; otherwise a plain list
        // is used.
        if(RemoteConfig.getInstance().isEnabled("VIEW_PRODUCT_MODE_BOLAS")) {
            buildWithBolasMode(productImage, data);
        } else {
            buildWithDefaultMode(productImage, data);
        }
    }

    /**
     * Shows the data, sorted by Util.getOrderedProductsByCriteria, in a ListView inside a
     * non-cancelable bottom sheet headed by the tapped carrier's image. The sheet is closed by the
     * close_dialog row or when a product opens.
     */
    private void buildWithDefaultMode(ImageView carrierImageView, List<ProductDto> data) {
        View view = getLayoutInflater().inflate(R.layout.view_products_by_carriers, null);
        ImageView carrierImage;
        ListView listView;
        final BottomSheetDialog materialDialog = new BottomSheetDialog(context);
        materialDialog.setContentView(view);
        materialDialog.setCancelable(false);
        final View content = ((View) view.findViewById(R.id.bottomSheetContainer));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) content.getParent()).getLayoutParams();
        //getting view behavior from view
        final BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
        final View vx = View.inflate(context, R.layout.view_products_by_carriers, null);

        vx.measure(0, 0);
        // The peek height is set to the display height in pixels, and the container is sized to
        // match, so the sheet opens at full screen height. On a 1920-pixel-high screen both become
        // 1920.
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        if (behavior != null) {
            behavior.setPeekHeight(windowHeight );
        }
        carrierImage =  view.findViewById(R.id.products_by_carrier_img);
        listView =  view.findViewById(R.id.products_by_carrier_list);
        LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.close_dialog);
        if (behavior != null) {
            content.getLayoutParams().height = behavior.getPeekHeight();
        }
        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        carrierImage.setImageDrawable(carrierImageView.getDrawable());
        orderedList = Util.getOrderedProductsByCriteria(data);
        ProductsAdapter listAdapter = new ProductsAdapter(this, (ArrayList<ProductDto>) orderedList);
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        // The position indexes orderedList, the same list given to the adapter.
        listView.setOnItemClickListener((parent, view1, position, id) ->
                showProduct(orderedList.get(position), materialDialog));

        // With exactly one product the sheet is never shown, and that product opens at once. With
        // zero or several products the sheet is shown over a transparent window background.
        if(orderedList.size() == 1){
            showProduct(orderedList.get(0), materialDialog);
        } else {
            view.refreshDrawableState();
            materialDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            materialDialog.show();
        }
    }

    /**
     * Opens the activity whose class name the product supplies, passing the product and SET_NPA
     * false. On the country path SET_NPA becomes true and the Country is added. If resolving or
     * starting that class throws, the same extras go to ProductSaleActivity instead, and the
     * dialog is dismissed in both cases.
     */
    private void showProduct(ProductDto productDto, BottomSheetDialog materialDialog) {
        try {
            //Load the specific product activity given its name
            @SuppressWarnings("unchecked")
            final Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(productDto.getSmartphoneClass());
            Intent intent = new Intent(context, activity);

            intent.putExtra("PRODUCT_OBJECT", productDto);
            intent.putExtra("SET_NPA", false);
            if (categoryId.equalsIgnoreCase("BY_COUNTRIES")) {
                intent.putExtra("SET_NPA", true);
                intent.putExtra("COUNTRY", country);
            }
            context.startActivity(intent);
            materialDialog.dismiss();
        } catch (Exception e) {
            Intent intent = new Intent(context, ProductSaleActivity.class);
            intent.putExtra("PRODUCT_OBJECT", productDto);
            intent.putExtra("SET_NPA", false);
            if (categoryId.equalsIgnoreCase("BY_COUNTRIES")) {
                intent.putExtra("SET_NPA", true);
                intent.putExtra("COUNTRY", country);
            }
            context.startActivity(intent);
            materialDialog.dismiss();
        }
    }

    /**
     * Same sheet as the default mode, but with the bolas layout and a two-column RecyclerView
     * backed by ProductsRecyclerAdapter. Item clicks are not wired here; a click on the
     * RecyclerView itself dismisses the sheet.
     */
    private void buildWithBolasMode(ImageView carrierImageView, List<ProductDto> data) {
        View view = getLayoutInflater().inflate(R.layout.view_products_with_bolas, null);
        ImageView carrierImage;
        RecyclerView recyclerViewProducts;
        final BottomSheetDialog materialDialog = new BottomSheetDialog(context);
        materialDialog.setContentView(view);
        materialDialog.setCancelable(false);
        final View content = ((View) view.findViewById(R.id.bottomSheetContainer));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) content.getParent()).getLayoutParams();


        //getting view behavior from view
        final BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
        final View vx = View.inflate(context, R.layout.view_products_with_bolas, null);

        vx.measure(0, 0);
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        if (behavior != null) {
            behavior.setPeekHeight(windowHeight);
        }
        carrierImage =  view.findViewById(R.id.products_by_carrier_img);
        recyclerViewProducts =  view.findViewById(R.id.rv_product_with_bolas);
        LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.close_dialog);
        if (behavior != null) {
            content.getLayoutParams().height = behavior.getPeekHeight();
        }
        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        carrierImage.setImageDrawable(carrierImageView.getDrawable());
        orderedList = Util.getOrderedProductsByCriteria(data);

        GridLayoutManager llm = new GridLayoutManager(CarriersActivity.this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewProducts.setLayoutManager(llm);
        recyclerViewProducts.setHasFixedSize(true);
        ProductsRecyclerAdapter productsRecyclerAdapter = new ProductsRecyclerAdapter(orderedList, context);
        recyclerViewProducts.setAdapter(productsRecyclerAdapter);
        recyclerViewProducts.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProducts.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });


        // As in the default mode, a single product opens directly without showing the sheet.
        if(orderedList.size() == 1){
            showProduct(orderedList.get(0), materialDialog);
        } else {
            view.refreshDrawableState();
            materialDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            materialDialog.show();
        }
    }

    @Override
    public void buildFlavorPreferences() {
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    @Override
    public void buildActions() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
