/*
 * Lists subcategories by name and, on a tap, loads that subcategory's products and hands them to
 * the screen. fillCard writes the name into both the id view and the title view. The click handler
 * reads the id view and uses the name as the key for JsonUtil.getProductsBySubcategory, then
 * passes the products and the name to SubCategories.Actions. setFilter swaps in a new list holding
 * the filtered entries and redraws every row.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.model.SubCategoriesDto;
import net.brasalia.emidapos.mvp.subCategories.SubCategories;

public class SubCategoriesCVAdapter extends RecyclerView.Adapter<SubCategoriesCVAdapter.SubCategoryViewHolder> {

    private List<SubCategoriesDto> list;
    private Context context;
    private SubCategories.Actions actions;

    public SubCategoriesCVAdapter(List<SubCategoriesDto> list, Context context, SubCategories.Actions actions) {
        this.list = list;
        this.context = context;
        this.actions = actions;
    }

    @NonNull
    @Override
    public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.cv_item_subcategory, parent, false);
        return new SubCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position) {
        SubCategoriesDto dto = list.get(position);
        holder.fillCard( dto, position );
    }

    public void setFilter(List<SubCategoriesDto> listFilter){
        // A fresh list is filled from listFilter, so later adds or removes on the caller's list do
        // not reach the adapter.
        list = new ArrayList<>();
        list.addAll( listFilter );
        // No finer change information is kept, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        TextView title;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super( itemView );

            id = itemView.findViewById(R.id.cv_carrier_id);
            title = itemView.findViewById(R.id.cv_carriers_title);

            itemView.findViewById(R.id.cv_carriers_l1)
                    .setOnClickListener(
                            v -> {
                                // This text is the subcategory name that fillCard put there, so
                                // the name, not a numeric id, is the lookup key.
                                String idSubCategory = id.getText().toString();
                                // The lookup runs inside the click handler, and its result goes
                                // straight to the screen together with the same name.
                                List<ProductDto> products = JsonUtil.getInstance().getProductsBySubcategory( idSubCategory );
                                actions.buildProductBySubCategory( products, idSubCategory );
                            }
                    );
        }

        public void fillCard( SubCategoriesDto subCategoria, int pos ){
            id.setText(subCategoria.getName());
            title.setText( subCategoria.getName() );
        }
    }
}
