package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.global.moneyHelper.MoneyHelper;
import net.brasalia.emidapos.model.ProductDto;

/**
 * Product rows showing either a fixed price or, when the price is 0, a min-max range.
 */
public class ProductsAdapter extends ArrayAdapter<ProductDto> {

    public ProductsAdapter(Context context, ArrayList<ProductDto> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ProductDto user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_products_by_carrier, parent, false);
        }
        // Lookup view for data population
        TextView amount = (TextView) convertView.findViewById(R.id.pbc_amount);
        TextView description = (TextView) convertView.findViewById(R.id.pbc_description);
        //verifico si el importe es 0 para mostras "importe min.  -  importe max."
        String symbol = MoneyHelper.getMoneySymbol();
        // An amount of exactly 0 marks a variable-amount product.
        if(user.getAmount().doubleValue() == 0){
            // A range failing productRangeIsOK shows as "$0.00 - $0.00"; min 5 and max 100 show as
            // "$5.00 - $100.00".
            if( Util.productRangeIsOK(user.getAmountMin(), user.getAmountMax()))
                amount.setText( symbol + new BigDecimal(user.getAmountMin().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+ " - " + symbol + new BigDecimal(user.getAmountMax().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() );
            else
                amount.setText( symbol + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+ " - " + symbol + new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP).toString() );
        }
        else
            amount.setText( symbol + new BigDecimal(user.getAmount().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP) );
        // The price is rounded from a double, so 2.675 becomes 2.67, because the double value is
        // slightly below 2.675.
        description.setText(user.getDescription());
        // Return the completed view to render on screen
        return convertView;
    }
}
