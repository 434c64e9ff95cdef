/*
 * Shows a list of Country objects as RecyclerView cards, each with the country name and an image,
 * and opens CarriersActivity for the tapped country. onBindViewHolder hands each Country to its
 * holder's buildCard, which fills the views and sets the click handler. setFilter swaps in a copy
 * of a new list and redraws every card.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.CarriersActivity;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.Country;

public class CountriesCVAdapter extends RecyclerView.Adapter<CountriesCVAdapter.CountriesViewHolder>{

    private List<Country> countries;
    /**
     * Application context taken from the activity, used to read shared preferences and to start
     * CarriersActivity, which is why the launch sets FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public CountriesCVAdapter(List<Country> countries, InspectActivity activity){
        this.context = activity.getApplicationContext();
        this.countries = countries;
    }

    @Override
    public CountriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_items_material, viewGroup, false);
        return new CountriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountriesCVAdapter.CountriesViewHolder countriesViewHolder, int i) {
        countriesViewHolder.buildCard(countries.get(i));
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
     * reach the adapter; an empty list leaves zero cards.
     */
    public void setFilter(List<Country> countryModels) {
        countries = new ArrayList<>();
        countries.addAll(countryModels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class CountriesViewHolder extends RecyclerView.ViewHolder{

        TextView id;
        TextView title;
        ImageView image;
        View body;

        public CountriesViewHolder(View itemView){
            super(itemView);
            id      = (TextView ) itemView.findViewById(R.id.cv_carrier_id);
            title   = (TextView ) itemView.findViewById(R.id.cv_carriers_title);
            image   = (ImageView) itemView.findViewById(R.id.cv_carrier_image);
            body    = itemView.findViewById(R.id.cv_carriers_l1);
        }

        /**
         * Runs on every bind, so a recycled holder gets its text, image and listener set again.
         */
        public void buildCard(final Country country){

            title.setText(country.getName());

            String urlImage = country.getImageName();
            if (urlImage != null && !urlImage.isEmpty())
            {
                SharedPreferences prefs = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE);

                // If IMAGE_HOST_ADDRESS was never stored, the path from Util.calculateImagePath is
                // used on its own.
                String baseUrl = prefs.getString("IMAGE_HOST_ADDRESS", "");

                StringBuilder url = new StringBuilder();
                url.append(baseUrl).append(Util.calculateImagePath(country.getImageName()));
                Picasso.get().load(url.toString()).into(image);
            } else {
                // The placeholder also replaces any image left on a recycled card by an earlier
                // bind.
                image.setImageResource(R.drawable.img_no_found);
            }
            body.setOnClickListener( view -> {
                Intent intent = new Intent(context, CarriersActivity.class);
                // The Country object itself travels as an extra, alongside the mode string
                // BY_COUNTRIES.
                intent.putExtra("CATEGORY_ID",  "BY_COUNTRIES");
                intent.putExtra("COUNTRY", country);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
    }
}
