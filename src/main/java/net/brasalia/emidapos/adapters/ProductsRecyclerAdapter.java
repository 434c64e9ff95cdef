/*
 * Shows products as price cards and opens a sale screen when a price is tapped. onCreateViewHolder
 * inflates one card per row, and onBindViewHolder passes the product at that position to
 * fillModel, which writes either a single amount or a min–max range. Tapping the amount view
 * fetches the product again by adapter position. proceed then starts the activity class the
 * product names, or ProductSaleActivity if there is none, with the product as the "PRODUCT_OBJECT"
 * extra. All holders share the adapter's context field, and each click replaces it before
 * launching.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.global.moneyHelper.MoneyHelper;
import net.brasalia.emidapos.model.ProductDto;

public class ProductsRecyclerAdapter extends RecyclerView.Adapter<ProductsRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so getItemCount, binding and clicks all read it
     * directly.
     */
    private List<ProductDto> list;
    private Context context;


    public ProductsRecyclerAdapter(List<ProductDto> list, Context context) {
        this.list = list;
        this.context = context;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_product_with_bolas, parent, false);
        return  new ViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.fillModel(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner rather than static so the click handler can read the adapter's list and overwrite its
     * context field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView catTitle;
        Integer id;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            catTitle = itemView.findViewById(R.id.amount);
            itemView.findViewById(R.id.amount)
                    .setOnClickListener(v -> {
                        // Replaces the adapter-wide context with the clicked view's own, so
                        // proceed starts the activity from that context.
                        context = v.getContext();
                        // The position is read at click time, so the product comes from the list
                        // as it is now, not as it was at the last bind.
                        proceed(list.get(getAdapterPosition()));
                    });

        }

        public void fillModel(ProductDto product){
            this.id = product.getId();
            // An amount of exactly 0 switches the card to a range built from the minimum and
            // maximum amounts.
            if (product.getAmount() == 0){
                // A null bound is written back into the product as 0.0, so binding changes the DTO
                // itself and later readers see 0 instead of null.
                if (product.getAmountMin() == null){
                    product.setAmountMin(BigDecimal.ZERO.doubleValue());
                }
                if (product.getAmountMax() == null){
                    product.setAmountMax(BigDecimal.ZERO.doubleValue());
                }
                // The double is turned into a BigDecimal and rounded half-up to two decimals, so a
                // minimum of 7.5 shows as the money symbol followed by 7.50.
                String amountMin = MoneyHelper.getMoneySymbol() + new BigDecimal(product.getAmountMin()).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                ).toString();
                String amountMax = MoneyHelper.getMoneySymbol() +  new BigDecimal(product.getAmountMax()).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                ).toString();
                // Three lines: minimum, a dash, maximum.
                catTitle.setText(amountMin + "\n - \n" + amountMax);

            }
            else
            {
                String amount = MoneyHelper.getMoneySymbol() + new BigDecimal(product.getAmount()).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                ).toString();
                // The blank lines above and below put a single price on the middle line, matching
                // the three-line range layout.
                catTitle.setText(  "\n" + amount + "\n");
            }
        }
        public void proceed(ProductDto product){
            // With a non-empty class name, Class.forName loads that activity by fully qualified
            // name, and an unknown name falls back to ProductSaleActivity, as does an empty or
            // null name.
            if (product.getSmartphoneClass() != null && !product.getSmartphoneClass().isEmpty())
                try {
                    Class activityClass = Class.forName(product.getSmartphoneClass());
                    Intent intent = new Intent(context, activityClass );
                    intent.putExtra("PRODUCT_OBJECT", product);
                    context.startActivity(intent);
                } catch(ClassNotFoundException ex) {
                    Intent intent = new Intent(context, ProductSaleActivity.class);
                    intent.putExtra("PRODUCT_OBJECT", product);
                    context.startActivity(intent);
                }
            else {
                Intent intent = new Intent(context, ProductSaleActivity.class );
                intent.putExtra("PRODUCT_OBJECT", product);
                context.startActivity(intent);
            }
        }
    }
}
