/*
 * Shows one card per Carrier and, on tap, leads to that carrier's products. The constructor fixes
 * one of two modes. In category mode, images come from local PNG files, SIMACTIVATIONS and PORTIN
 * open CarrierProductDiscountsActivity, and any other category loads products through JsonUtil. In
 * international top-up mode, images load with Picasso from a host stored in shared preferences,
 * and products come from country–carrier JSON also kept in preferences. Both product paths hand
 * the list, the carrier id and the card's ImageView to Carriers.Actions.buildProductByCarrier.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.CarrierProductDiscountsActivity;
import net.brasalia.emidapos.activities.CarriersActivity;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.Carrier;
import net.brasalia.emidapos.model.Country;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.carriers.Carriers;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarriersCVAdapter extends RecyclerView.Adapter<CarriersCVAdapter.CarriersViewHolder> {

    private List<Carrier> carriers;
    private String categoryId;
    private CarriersActivity activity;
    private Context context;
    private Carriers.Actions actions;
    private Country country;
    /**
     * Set once by the chosen constructor (false for category mode, true for country mode) and
     * handed to every view holder.
     */
    private Boolean asInternationalTopup;


    /**
     * Category mode. country stays null, and only categoryId steers the click path.
     */
    public CarriersCVAdapter(List<Carrier> carriers, String idCategory, CarriersActivity activity, Carriers.Actions actions) {
        this.carriers = carriers;
        this.categoryId = idCategory;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.actions = actions;
        asInternationalTopup = false;
    }

    /**
     * International top-up mode. categoryId stays null, but the click path in this mode never
     * reads it.
     */
    public CarriersCVAdapter(List<Carrier> carriers, Country country, CarriersActivity activity, Carriers.Actions actions) {
        this.carriers = carriers;
        this.country = country;
        this.activity = activity;
        this.actions = actions;
        asInternationalTopup = true;
        this.context = activity.getApplicationContext();
    }

    @Override
    public CarriersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_items_material, parent, false);
        return new CarriersViewHolder(itemView, asInternationalTopup);
    }

    @Override
    public void onBindViewHolder(CarriersViewHolder holder, int position) {
        holder.fillCarrier(carriers.get(position), position);
    }

    /**
     * Copies the given carriers into a new ArrayList and rebinds every card.
     */
    public void setFilter(List<Carrier> carriers) {
        this.carriers = new ArrayList<>();
        this.carriers.addAll(carriers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return carriers.size();
    }

    public class CarriersViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        TextView title;
        ImageView image;
        View body;
        Boolean asInternationalTopup;

        public CarriersViewHolder(View cardView, Boolean asInternationalTopup) {
            super(cardView);
            id = (TextView) cardView.findViewById(R.id.cv_carrier_id);
            title = (TextView) cardView.findViewById(R.id.cv_carriers_title);
            image = (ImageView) cardView.findViewById(R.id.cv_carrier_image);
            body = cardView.findViewById(R.id.cv_carriers_l1);
            this.asInternationalTopup = asInternationalTopup;
        }

        public void fillCarrier(Carrier carrier, int position) {
            id.setText(carrier.getId());
            title.setText(carrier.getDescription());
            if (asInternationalTopup) {
                // The image host defaults to "" when the preference is absent, in which case the
                // URL is just the computed image path.
                SharedPreferences sharedPreferences = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
                String imageHost = sharedPreferences.getString("IMAGE_HOST_ADDRESS", "");
                // An image id equal to the text "null", in any letter case, means the carrier has
                // no image, so the placeholder is used instead of a network load.
                if (carrier.getImageId().equalsIgnoreCase("null")) {
                    image.setImageResource(R.drawable.img_no_found);
                } else {
                    String catUrl = imageHost + Util.calculateImagePath(carrier.getImageId());
                    Picasso.get().load(catUrl).into(image);
                }
            } else {
                // buildImage returns null for an empty image id and "" when the file is missing.
                // Both cases show the placeholder.
                String url = buildImage(position);
                if (url == null || url.isEmpty()) {
                    image.setImageResource(R.drawable.img_no_found);
                } else {
                    image.setImageURI(Uri.parse(url));
                }
            }

            // The listener is set again on every bind, so it always captures the carrier bound to
            // this holder most recently.
            body.setOnClickListener((v) -> {
                if (asInternationalTopup) {
                    showInternationalProducts(carrier.getId(), country, image);
                } else {
                    // These two categories skip the product list and open the discounts screen.
                    // The carrier id is read back from the id TextView, which fillCarrier set to
                    // carrier.getId().
                    if (categoryId.equalsIgnoreCase("SIMACTIVATIONS") || categoryId.equalsIgnoreCase("PORTIN")) {
                        Intent intent=new Intent(context,CarrierProductDiscountsActivity.class);
                        intent.putExtra("CATEGORY_ID",categoryId);
                        intent.putExtra("CARRIER_ID",id.getText().toString());
                        // context is the application context, and starting an Activity from a
                        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                        context.startActivity(intent);

                    } else {
                        showProducts(carrier.getId(), image);
                    }
                }
            });

        }

        /**
         * Looks the carrier up by adapter position and uses the same PATH_IMAGES + PREFIX_IMAGES +
         * id + ".png" scheme as the local image check.
         */
        public String buildImage(int position) {
            if (!carriers.get(position).getImageId().isEmpty()) {
                File cards = new File(Global.PATH_IMAGES + Global.PREFIX_IMAGES + carriers.get(position).getImageId() + ".png");
                if (!cards.exists()) {
                    return "";
                } else {
                    return "file://" + Global.PATH_IMAGES + Global.PREFIX_IMAGES + carriers.get(position).getImageId() + ".png";
                }
            } else
                return null;
        }

        /**
         * The product list is read from the JsonUtil singleton only after buildProductsByCarrier
         * has run for this category and carrier.
         */
        public void showProducts(String carrier, ImageView imageView) {
            JsonUtil.getInstance().buildProductsByCarrier(categoryId, carrier);
            List<ProductDto> products = JsonUtil.getInstance().getProductsByCarrier();
            actions.buildProductByCarrier(products, carrier, imageView);
        }

        /**
         * Expects the preference KEY_COUNTRY_CARRIER to hold a JSON object with a
         * "COUNTRY_CARRIER" array, filtered here by country id and carrier. An empty preference
         * does nothing. Unparsable JSON or a missing key is caught and printed, and
         * buildProductByCarrier is not called, so the tap shows nothing.
         */
        public void showInternationalProducts(String carrier, Country c, ImageView imageView) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("KEY_COUNTRY_CARRIER", "");
            if (!json.isEmpty()) {
                try {
                    JSONObject cvrAndCountry = new JSONObject(json);
                    JSONArray countriesAndCarriers = cvrAndCountry.getJSONArray("COUNTRY_CARRIER");
                    List<ProductDto> products = JsonUtil.getInternationalProducts(c.getId(), carrier, countriesAndCarriers);
                    actions.buildProductByCarrier(products, carrier, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
