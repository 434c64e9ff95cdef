/*
 * Plain holder for one image view and two text views, with no behaviour of its own.
 */
package net.brasalia.emidapos.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView image;
    TextView text;
    TextView text_amount;
}
