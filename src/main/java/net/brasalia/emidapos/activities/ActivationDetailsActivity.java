/*
 * Shows one ProductEarningsDto, passed in the intent under "ACTIVATION_OBJECT": a title and button
 * label chosen by category, an image, five money amounts, and a list of column names for the
 * record's carrier, parsed from JSON kept in shared preferences. onCreate builds the views first,
 * then the actions, because the button listener uses the activation and button that
 * buildComponents assigns. The button opens ActivationFormActivity only when the product is found
 * and its smartphone class is a key of allowFlows(); otherwise a snackbar is shown. The members
 * preferences, getItemUrl, getProductById and allowFlows come from InspectActivity.
 */
package net.brasalia.emidapos.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.adapters.ActivationsDynamiColsAdapter;
import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.generalHandler.CommonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationDetailsActivity extends InspectActivity implements CommonHandler {

private ImageView activ_pre2_image;
private TextView activ_pre2_planAmount, activ_pre2_title, activ_pre2_airtimediscount,
        activ_pre2_spiff, activ_pre2_tearning, activ_pre2_tcost;
/**
 * Read from the intent in buildComponents; the button listener later sets its smartphone class and
 * forwards it.
 */
private ProductEarningsDto activation;
private LinearLayout act_act_ll1;
private Button activ_go_to;

    /**
     * Reassigned by buildData on each call and then handed to the list adapter.
     */
    List<ItemSimple> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_all_info);
        // Order matters: buildActions registers a listener that uses activ_go_to and activation,
        // which are assigned here.
        buildComponents();
        buildFlavorPreferences();
        buildActions();
    }

    @Override
    public void onBackPressed() {
        // The toolbar's navigation icon also routes here, so both back paths simply close the
        // screen.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The search item is hidden before the superclass adds its shared menu setup.
        menu.findItem(R.id.action_search).setVisible(false);
        super.buildMenu(menu);
        return true;
    }

    @Override
    public void buildComponents() {
        act_act_ll1 = findViewById(R.id.act_act_ll1);
        activ_go_to = findViewById(R.id.activ_go_to);

        Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Precondition: the intent must carry a ProductEarningsDto under this key, because
        // getCategory is called on it right away.
        activation = (ProductEarningsDto) getIntent().getSerializableExtra("ACTIVATION_OBJECT");
        String pageTitle = null;
        // Categories other than these two keep the default activity title and the layout's button
        // text.
        switch (activation.getCategory()) {
            case "SIMACTIVATIONS":
                pageTitle = getString(R.string.titleActivations);
                activ_go_to.setText(getString(R.string.gotoActiv));
                break;
            case "PORTIN":
                pageTitle = getString(R.string.titlePortin);
                activ_go_to.setText(getString(R.string.gotoPortin));
                break;
        }
        if (pageTitle != null)
            setTitle(pageTitle);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activ_pre2_image = findViewById(R.id.activ_pre2_image);
        activ_pre2_planAmount = findViewById(R.id.activ_pre2_planAmount);
        activ_pre2_title = findViewById(R.id.activ_pre2_title);
        activ_pre2_airtimediscount = findViewById(R.id.activ_pre2_airtimediscount);
        activ_pre2_spiff = findViewById(R.id.activ_pre2_spiff);
        activ_pre2_tearning = findViewById(R.id.activ_pre2_tearning);
        activ_pre2_tcost = findViewById(R.id.activ_pre2_tcost);

        String imageUrl = getItemUrl(activation.getImageId());
        // A null URL from getItemUrl shows the placeholder image instead.
        if (imageUrl == null)
            activ_pre2_image.setImageResource(R.drawable.img_no_found);
        else
            activ_pre2_image.setImageURI(Uri.parse(imageUrl));
        activ_pre2_title.setText(activation.getDescription());

        // ROUND_UP rounds away from zero to two decimals, so 12.341 shows as "$12.35" and 5 shows
        // as "$5.00".
        activ_pre2_planAmount.setText("$" + new BigDecimal(activation.getPlanAmount()).setScale(2, BigDecimal.ROUND_UP).toString());
        activ_pre2_airtimediscount.setText("$" + new BigDecimal(activation.getAirtimeDiscount()).setScale(2, BigDecimal.ROUND_UP).toString());
        activ_pre2_spiff.setText("$" + new BigDecimal(activation.getSpiff()).setScale(2, BigDecimal.ROUND_UP).toString());
        activ_pre2_tearning.setText("$" + new BigDecimal(activation.getTotalEarnings()).setScale(2, BigDecimal.ROUND_UP).toString());
        activ_pre2_tcost.setText("$" + new BigDecimal(activation.getTotalCost()).setScale(2, BigDecimal.ROUND_UP).toString());

        ListView listViewCustomer = findViewById(R.id.activ_list_dynamycally);
        // buildData must run before the adapter is built, because it assigns the list the adapter
        // receives.
        buildData(activation.getCarrierId());
        ActivationsDynamiColsAdapter adapter = new ActivationsDynamiColsAdapter(list,this);

        listViewCustomer.setAdapter(adapter);
    }


    /**
     * Expects JSON shaped as {"ACT_DYN_COLUMNS": [[{carriersId, engColumnName, spaColumnName},
     * ...], ...]} and flattens the nested arrays. It keeps only entries whose carriersId matches
     * provider, ignoring case, and takes the English or Spanish column name. Any language value
     * other than "English" (case ignored), a missing one included, selects the Spanish name. An
     * empty stored string makes the JSONObject constructor throw, leaving the list empty. A
     * malformed entry stops parsing, keeping only the entries added before it.
     */
    private void buildData(String provider) {
        list = new ArrayList<>();
        boolean isEnglish = preferences.getString("net.brasalia.emidapost.KEY_LANGUAGE", "").equalsIgnoreCase("English");
        try {
            String response = preferences.getString("KEY_ACT_DYN_COLUMNS", "");
            JSONObject respObj = new JSONObject(response);
            JSONArray listArr = respObj.getJSONArray("ACT_DYN_COLUMNS");
            for (int l = 0; l < listArr.length(); l++) {
                JSONArray arrayResult = listArr.getJSONArray(l);
                for (int i=0; i < arrayResult.length(); i++) {
                    JSONObject itemObj = arrayResult.getJSONObject(i);
                    String carrierId = itemObj.getString("carriersId");
                    if (carrierId.equalsIgnoreCase(provider)) {
                        if(isEnglish) {
                            list.add(new ItemSimple(itemObj.getString("engColumnName")));
                        }else{
                            list.add(new ItemSimple(itemObj.getString("spaColumnName")));
                        }

                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void buildActions() {
        // Captured because this inside the anonymous listener would refer to the listener, not the
        // activity.
        ActivationDetailsActivity context = this;
        activ_go_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivationFormActivity.class);
                intent.putExtra("ACTIVATION_OBJECT", activation);
                ProductDto product = getProductById(String.valueOf(activation.getProductId()));
                // The snackbar is built once and shown on both failure paths, for 2000
                // milliseconds.
                Snackbar snackbar = Snackbar.make(act_act_ll1, getString(R.string.errProductNotSupport) + activation.getDescription(), 2000);
                if (product == null)
                    snackbar.show();
                else if (allowFlows().containsKey(product.getSmartphoneClass())) {
                    // The class is set on activation, the same object already put into the intent,
                    // before startActivity is called.
                    activation.setSmartphoneClass(product.getSmartphoneClass());
                    startActivity(intent);
                } else {
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void buildFlavorPreferences() {}
}
