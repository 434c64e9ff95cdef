/*
 * Shows a JSON array of instant top-up entries as cards with a masked account and an amount, and
 * opens ProductSaleActivity for the tapped entry. Each array item is read as a JSONObject with
 * account, amount and product_id strings. A tap looks the product up through JsonUtil and passes
 * it with the raw account and amount as extras. Items that fail to parse show blank with no click
 * action.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.InspectActivity;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantTopUpAdapter extends RecyclerView.Adapter<InstantTopUpAdapter.InstantTopUpViewHolder>{

    private JSONArray array;
    private Context context;

    public InstantTopUpAdapter(JSONArray array, InspectActivity activity){
        this.context = activity.getApplicationContext();
        this.array = array;
    }

    @Override
    public InstantTopUpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_instant_topup, viewGroup, false);
        return new InstantTopUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InstantTopUpAdapter.InstantTopUpViewHolder instantTopUpViewHolder, int i) {
        try {
            // A malformed item is logged and its card is cleared.
            instantTopUpViewHolder.buildCard(array.getJSONObject(i), i);
        } catch (JSONException e) {
            e.printStackTrace();
            instantTopUpViewHolder.title.setText("");
            instantTopUpViewHolder.amount.setText("");
            instantTopUpViewHolder.body.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every array item, including ones that are not objects; those bind as blank cards.
        return array.length();
    }

    public class InstantTopUpViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        TextView amount;
        View body;

        public InstantTopUpViewHolder(View itemView){
            super(itemView);
            title   = (TextView ) itemView.findViewById(R.id.title);
            amount  = (TextView ) itemView.findViewById(R.id.amount);
            body    = itemView.findViewById(R.id.cardView);
        }

        public void buildCard(JSONObject object, Integer position) {
            try {
                String account = object.getString("account");
                // Only the displayed text goes through Util.hidePhone with argument 4; the intent
                // on tap gets the unmasked account.
                account = Util.hidePhone(account, 4);
                title.setText(account);
                // The amount string is parsed as BigDecimal and rounded half-even to two places:
                // "10.125" shows $10.12 and "10.135" shows $10.14.
                amount.setText("$"+ new BigDecimal(object.getString("amount")).setScale(2, RoundingMode.HALF_EVEN));
            } catch (JSONException e) {
                e.printStackTrace();
                title.setText("");
                amount.setText("");
                body.setOnClickListener(null);
                // Returning here skips the listener below, so the cleared card stays without a
                // click action.
                return;
            }
            body.setOnClickListener( view -> {
                try {
                    // The click reads the item again from the array by the position captured at
                    // bind, not from the object passed in.
                    String idProduct = array.getJSONObject(position).getString("product_id");
                    ProductDto product = JsonUtil.getInstance().getProductById(Integer.valueOf(idProduct));
                    // When JsonUtil finds no product for the id, the tap does nothing.
                    if(product != null){
                        Intent intent = new Intent(context, ProductSaleActivity.class);
                        intent.putExtra("PRODUCT_OBJECT",   product);
                        intent.putExtra("IS_INSTANT_TOPUP",   true);
                        intent.putExtra("INSTANT_TOPUP_ACCOUNT",   array.getJSONObject(position).getString("account"));
                        intent.putExtra("INSTANT_TOPUP_AMOUNT",   array.getJSONObject(position).getString("amount"));
                        // Needed because the activity is started from the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
