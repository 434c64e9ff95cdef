package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.ItemSimple;

/**
 * List of key/value pairs drawn with the product-row layout: the key goes in the amount field, the
 * value in the description.
 */
public class PaymentTypeByProductAdapter extends ArrayAdapter<ItemSimple> {

    public PaymentTypeByProductAdapter(Context context, ArrayList<ItemSimple> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ItemSimple user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated against the parent for layout params, but not attached; the list view
            // attaches it.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_products_by_carrier, parent, false);
        }
        // Lookup view for data population
        TextView amount = (TextView) convertView.findViewById(R.id.pbc_amount);
        TextView description = (TextView) convertView.findViewById(R.id.pbc_description);
        // Populate the data into the template view using the data object
        amount.setText(user.getKey());
        // A null key or value is passed straight to setText.
        description.setText(user.getValue());
        // Return the completed view to render on screen
        return convertView;
    }
}
