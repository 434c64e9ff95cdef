/*
 * Shows payment processors in a grid as cards with the platform name and a cash icon; tapping one
 * opens PaymentDCashActivity with that processor's id as the idPayment extra. getView reuses a
 * recycled view when given one and sets its text, image and click listener for the current
 * position.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.PaymentDCashActivity;
import net.brasalia.emidapos.model.PaymentProcessor;

public class PaymentAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Holds the intent built by the latest click; each click replaces it before starting the
     * activity.
     */
    Intent intent = null;
    private List<PaymentProcessor> payments;

    public PaymentAdapter(Context mContext, List<PaymentProcessor> payments) {
        this.mContext = mContext;
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        {
            View grid = convertView != null ? convertView : layoutInflater.inflate(R.layout.cv_payment, null);
            TextView textView = (TextView) grid.findViewById(R.id.cv_payment_title);
            ImageView imageView = (ImageView) grid.findViewById(R.id.cv_payment_image);
            textView.setText(payments.get(position).getPlatform());
            // Every card gets the same cash icon, whatever the platform.
            imageView.setImageResource(R.drawable.ic_cash);

            grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, PaymentDCashActivity.class);
                    // The position is the one captured at bind.
                    intent.putExtra("idPayment", payments.get(position).getId());
                    // The clicked view's context is the one whose inflater built it, here
                    // mContext.
                    v.getContext().startActivity(intent);
                }
            });

            convertView = grid;
        }

        return convertView;
    }
}
