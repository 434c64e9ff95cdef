package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ImageView;

import net.brasalia.emidapos.R;

/**
 * List rows of the image_list_view layout: an image, a text, an amount and a favorite heart.
 * Subclasses give each row's values; tapping the heart calls setFavorite.
 */
public abstract class ImageListAdapterAbstract<T> extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;

    public ImageListAdapterAbstract(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public abstract String getItemText(int position);

    public abstract String getItemAmount(int position);

    /** A URL of the row's image, or "" when it has none. */
    public abstract String getItemUrl(int position);

    public abstract int getCountList();

    public abstract boolean isFavorite(int position);

    /** Called when the row's heart is tapped. */
    public abstract void setFavorite(int position);

    /** Whether the last setFavorite deleted the row. */
    public abstract boolean wasDeleted(int position);

    @Override
    public int getCount() {
        return getCountList();
    }

    /** The row's text. */
    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_list_view, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.text = convertView.findViewById(R.id.text);
            holder.text_amount = convertView.findViewById(R.id.txt_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(getItemText(position));
        holder.text_amount.setText(getItemAmount(position));

        String url = getItemUrl(position);
        if (url == null || url.isEmpty()) {
            holder.image.setImageResource(R.drawable.img_no_found);
        } else {
            holder.image.setImageURI(Uri.parse(url));
        }

        ImageView favButton = convertView.findViewById(R.id.favButton);
        favButton.setImageResource(isFavorite(position) ? R.drawable.ic_favorite_heart : R.drawable.ic_heart_outline);
        favButton.setOnClickListener(v -> {
            setFavorite(position);
            // A deleted row is redrawn by the subclass; otherwise the heart is redrawn here.
            if (!wasDeleted(position)) {
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
