/*
 * Shows a scrolling list of earnings cards, one per ProductEarningsDto, each with a product image
 * and five dollar amounts. RecyclerView calls onCreateViewHolder to inflate a card and
 * onBindViewHolder to fill it through ActivationsViewHolder.buildActivation. setFilter swaps in a
 * new list and redraws every row. The click listener on each card reads the current list at tap
 * time and passes the product id to the Activation.Actions given to the constructor.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.model.ProductEarningsDto;
import net.brasalia.emidapos.mvp.activations.Activation;

/**
 * Shows one earnings card per ProductEarningsDto. Tapping a card hands its product id to
 * actions.buildDetailDisplay.
 */
public class ActivationsCVAdapter extends RecyclerView.Adapter<ActivationsCVAdapter.ActivationsViewHolder> {

    /**
     * The list that binding, item count and the click listener all read. setFilter replaces it
     * with a new list rather than changing it in place.
     */
    private List<ProductEarningsDto> activationList;
    private Context context;
    private DisplayImageOptions options;
    private Activation.Actions actions;


    /**
     * Keeps the caller's list by reference until the first setFilter call. From then on the
     * adapter holds its own ArrayList.
     */
    public ActivationsCVAdapter(List<ProductEarningsDto> activationList, Context context, Activation.Actions actions) {
        this.activationList = activationList;
        this.context = context;
        this.actions = actions;
    }

    @Override
    public ActivationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_activations_earning, parent, false);
        return new ActivationsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ActivationsViewHolder holder, int position) {
        holder.buildActivation(activationList.get(position), position);
    }

    /**
     * Copies the given items into a fresh ArrayList, so later changes to the caller's list do not
     * reach the adapter until the next call. notifyDataSetChanged then rebinds every visible card.
     * An empty list leaves no cards.
     */
    public void setFilter(List<ProductEarningsDto> activations) {
        activationList = new ArrayList<>();
        activationList.addAll(activations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return activationList.size();
    }

    public class ActivationsViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView act_card_title;
        private TextView activ_pre_planAmount;
        private TextView activ_pre_airtimediscount;
        private TextView activ_pre_spiff;
        private TextView activ_pre_tearning;
        private TextView activ_pre_tcost;
        private int position;

        public ActivationsViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.activ_pre_img);
            act_card_title = (TextView) view.findViewById(R.id.activ_pre_description);
            activ_pre_planAmount = (TextView) view.findViewById(R.id.activ_pre_planAmount);
            activ_pre_airtimediscount = (TextView) view.findViewById(R.id.activ_pre_airtimediscount);
            activ_pre_spiff = (TextView) view.findViewById(R.id.activ_pre_spiff);
            activ_pre_tearning = (TextView) view.findViewById(R.id.activ_pre_tearning);
            activ_pre_tcost = (TextView) view.findViewById(R.id.activ_pre_tcost);
            // The listener is attached once per holder, when the holder is created, not on each
            // bind, so recycled holders keep a single listener.
            view.findViewById(R.id.act_act_ll1).setOnClickListener((v) -> {
                // The position is read at click time, not at bind time, so it follows the row even
                // after setFilter has reordered the list; the product id names the card in any list.
                actions.buildDetailDisplay(activationList.get(getAdapterPosition()).getProductId());
            });
        }

        public String getItemUrl(String idItem) {
            File file = new File(Global.PATH_IMAGES + Global.PREFIX_IMAGES + idItem + ".png");
            if (!file.exists()) {
                return null;
            } else {
                String url = "file://" + Global.PATH_IMAGES + Global.PREFIX_IMAGES + idItem + ".png";
                return url;
            }

        }

        public void buildActivation(ProductEarningsDto earningsDto, int position) {
            this.position = position;
            // A null URL means no cached image file exists, so the card falls back to the bundled
            // "not found" drawable.
            String url = getItemUrl(earningsDto.getImageId());
            if (url == null) {
                image.setImageResource(R.drawable.img_no_found);
            } else {
                image.setImageURI(Uri.parse(url));
            }
            act_card_title.setText(earningsDto.getDescription());
            // Each amount is turned into a BigDecimal and rounded half-up to two decimals before
            // the "$" is added. For example, 10 shows as "$10.00" and 7.5 shows as "$7.50". The
            // same formatting repeats for the four amounts below.
            activ_pre_planAmount.setText("$" + new BigDecimal(earningsDto.getPlanAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            activ_pre_airtimediscount.setText("$" + new BigDecimal(earningsDto.getAirtimeDiscount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            activ_pre_spiff.setText("$" + new BigDecimal(earningsDto.getSpiff()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            activ_pre_tearning.setText("$" + new BigDecimal(earningsDto.getTotalEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            activ_pre_tcost.setText("$" + new BigDecimal(earningsDto.getTotalCost()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        }
    }

}
