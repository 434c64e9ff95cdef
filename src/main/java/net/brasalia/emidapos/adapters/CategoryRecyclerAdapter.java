/*
 * Shows one card per CategoriesDto, with an icon looked up by category id in a static map that the
 * constructor fills according to the app code string ("flow" or any other). Tapping a card runs
 * verifyUniqueCarrierAndProduct, which may open a screen itself: VoidActivity for "void",
 * CountriesActivity for "INTOPUP", or a product screen when the category has exactly one carrier
 * with exactly one product. When that method opens nothing, proceed opens CarriersActivity with
 * the category id. setFilter replaces the list and rebinds every card.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.CarriersActivity;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.activities.evoid.VoidActivity;
import net.brasalia.emidapos.activities.internRtr.CountriesActivity;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.model.Carrier;
import net.brasalia.emidapos.model.CategoriesDto;
import net.brasalia.emidapos.model.ProductDto;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryViewHolder> {

    private ArrayList<CategoriesDto> categoriesList;
    /**
     * Static, so every instance shares it. Each constructor refills it, and both builders write
     * the same 19 keys, so the most recent constructor's icon set wins for all cards. Lookups are
     * case-sensitive, e.g. "Void" matches but "VOID" does not.
     */
    private static Map<String, Integer> metadata = new HashMap<>();
    /**
     * Replaced on every card tap with the tapped view's context. All intents started afterwards
     * use that context.
     */
    private Context context;

    public CategoryRecyclerAdapter(ArrayList<CategoriesDto> items, Context context) {
        this.categoriesList = items;
        this.context = context;
        // The "flow" app code picks the alternate icon set, which differs only for INTOPUP and
        // TOPUP.
        if (context.getString(R.string.code_app).equalsIgnoreCase("flow")) {
            buildMetadataFlow();
        } else {
            buildMetadata();
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_categories, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.fillCategory(categoriesList.get(position));
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    public void setFilter(List<CategoriesDto> list) {
        categoriesList = new ArrayList<>();
        categoriesList.addAll(list);
        notifyDataSetChanged();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView catTitle;
        ImageView catImage;
        /**
         * Set on each bind and read when the card is tapped, so a tap routes by the category bound
         * to the card most recently.
         */
        String catId;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            catTitle = (TextView) itemView.findViewById(R.id.cardTitle);
            catImage = (ImageView) itemView.findViewById(R.id.cardImage);
            itemView.findViewById(R.id.cardViewBody).setOnClickListener((v) -> {
                context = v.getContext();
                proceed(catId, v);
            });
        }

        public void fillCategory(CategoriesDto categoriesDto) {
            this.catId = categoriesDto.getId();

            catTitle.setText(categoriesDto.getDescription());
            try {
                // An unknown id makes metadata.get return null, and unboxing it into int throws,
                // which lands in the catch. For example, id "FOO" shows R.drawable.plans under
                // "flow" and ic_services_24dp otherwise.
                int id = metadata.get(categoriesDto.getId());
                catImage.setImageResource(id);
            } catch (Exception e) {
                if (context.getString(R.string.code_app).equalsIgnoreCase("flow")) {
                    catImage.setImageResource(R.drawable.plans);
                } else {
                    catImage.setImageResource(R.drawable.ic_services_24dp);
                }

            }

        }

        /**
         * CarriersActivity opens only when verifyUniqueCarrierAndProduct returned false, meaning
         * it did not already start a screen.
         */
        public void proceed(String idCat, View view) {
            if (!verifyUniqueCarrierAndProduct(idCat)) {
                Intent intent = new Intent(context, CarriersActivity.class);
                intent.putExtra("CATEGORY_ID", idCat);
                context.startActivity(intent);
            }

        }

    }

    /**
     * Returns true only when it has started an activity itself. "void" matches in any letter case.
     * "INTOPUP" matches case-insensitively, but "INTTOPUP" does not.
     */
    private boolean verifyUniqueCarrierAndProduct(String idCat) {

        if (idCat.toLowerCase().equalsIgnoreCase("void")) {
            showVoid();
            return true;
        }

        if (idCat.equalsIgnoreCase("INTOPUP")) {
            internationalRtr();
            return true;
        }

        JsonUtil.getInstance().buildCarriersByCategories(idCat);
        List<Carrier> carriers = JsonUtil.getInstance().getCarriersByCategories();
        if (carriers != null) {
            // The shortcut applies only when the category has exactly one carrier and is neither
            // SIMACTIVATIONS nor PORTIN. Those two always go through CarriersActivity. One carrier
            // with one product opens that product directly. One carrier with two products returns
            // false, so the carrier list opens.
            if (carriers.size() == 1
                    && (!idCat.equalsIgnoreCase("SIMACTIVATIONS") && !idCat.equalsIgnoreCase("PORTIN"))) {
                JsonUtil.getInstance().buildProductsByCarrier(idCat, carriers.get(0).getId());
                List<ProductDto> products = JsonUtil.getInstance().getProductsByCarrier();
                if (products != null) {
                    if (1 == products.size()) {
                        processProduct(products.get(0), context);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * smartphoneClass holds a fully qualified class name, loaded by reflection, for the screen
     * that sells this product. A null or empty name, or a class that cannot be found, falls back
     * to ProductSaleActivity. The product travels as the "PRODUCT_OBJECT" extra in every case.
     */
    private void processProduct(ProductDto product, Context context) {
        if (product.getSmartphoneClass() != null && !product.getSmartphoneClass().isEmpty()) {
            try {
                Class intentClass = Class.forName(product.getSmartphoneClass());
                Intent intent = new Intent(context, intentClass);
                intent.putExtra("PRODUCT_OBJECT", product);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                Intent intent = new Intent(context, ProductSaleActivity.class);
                intent.putExtra("PRODUCT_OBJECT", product);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, ProductSaleActivity.class);
            intent.putExtra("PRODUCT_OBJECT", product);
            context.startActivity(intent);
        }
    }

    private void internationalRtr() {
        Intent intent = new Intent(context, CountriesActivity.class);
        context.startActivity(intent);
    }

    private void showVoid() {
        Intent intent = new Intent(context, VoidActivity.class);
        context.startActivity(intent);
    }

    /**
     * Default icon set, keyed by category id. Mixed-case keys such as "Services" and "Void" must
     * match the ids exactly.
     */
    private static void buildMetadata() {
        metadata.put("ADMIN", R.drawable.ic_admin_24dp);
        metadata.put("BILLPAYMENT", R.drawable.ic_bill_payment_24dp);
        metadata.put("BULKPINSALE", R.drawable.ic_bulk_pin_24dp);
        metadata.put("EQUIP", R.drawable.ic_equipment_24dp);
        metadata.put("INTOPUP", R.drawable.ic_int_topup_24dp);
        metadata.put("LDPINS", R.drawable.ic_pin_card_24dp);
        metadata.put("LDCARDS", R.drawable.ic_ld_cards_24dp);
        metadata.put("SIMACTIVATIONSLYCA", R.drawable.ic_activations_24dp);
        metadata.put("SIMACTIVATIONS", R.drawable.ic_activations_24dp);
        metadata.put("MWALLET", R.drawable.ic_wallet_24dp);
        metadata.put("DEBITANDGIFT", R.drawable.ic_giftcard_24dp);
        metadata.put("STOREDVALUE", R.drawable.ic_sim_bundles_24dp);
        metadata.put("TOPUP", R.drawable.ic_topup_24dp);
        metadata.put("SWIPECARD", R.drawable.ic_swipe_cards_24dp);
        metadata.put("PIN", R.drawable.ic_wireless_pin_24dp);
        metadata.put("Services", R.drawable.ic_services_24dp);
        metadata.put("ASERVICES", R.drawable.ic_services_24dp);
        metadata.put("INTTOPUP", R.drawable.international_topup);
        metadata.put("Void", R.drawable.ic_void);
    }

    /**
     * Same keys as the default set. Only INTOPUP (international_topup) and TOPUP (topup) get
     * different drawables.
     */
    private static void buildMetadataFlow() {
        metadata.put("ADMIN", R.drawable.ic_admin_24dp);
        metadata.put("BILLPAYMENT", R.drawable.ic_bill_payment_24dp);
        metadata.put("BULKPINSALE", R.drawable.ic_bulk_pin_24dp);
        metadata.put("EQUIP", R.drawable.ic_equipment_24dp);
        metadata.put("INTOPUP", R.drawable.international_topup);
        metadata.put("LDPINS", R.drawable.ic_pin_card_24dp);
        metadata.put("LDCARDS", R.drawable.ic_ld_cards_24dp);
        metadata.put("SIMACTIVATIONSLYCA", R.drawable.ic_activations_24dp);
        metadata.put("SIMACTIVATIONS", R.drawable.ic_activations_24dp);
        metadata.put("MWALLET", R.drawable.ic_wallet_24dp);
        metadata.put("DEBITANDGIFT", R.drawable.ic_giftcard_24dp);
        metadata.put("STOREDVALUE", R.drawable.ic_sim_bundles_24dp);
        metadata.put("TOPUP", R.drawable.topup);
        metadata.put("SWIPECARD", R.drawable.ic_swipe_cards_24dp);
        metadata.put("PIN", R.drawable.ic_wireless_pin_24dp);
        metadata.put("Services", R.drawable.ic_services_24dp);
        metadata.put("ASERVICES", R.drawable.ic_services_24dp);
        metadata.put("INTTOPUP", R.drawable.international_topup);
        metadata.put("Void", R.drawable.ic_void);
    }


}
