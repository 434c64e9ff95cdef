/*
 * Fills a ListView-style list with one row per ItemSimple, showing only the item's title with a
 * check icon at its right end. The row's content view is always hidden. Rows are recycled: a new
 * row is inflated only when no convertView is offered, and its views are cached in a tag so reuse
 * skips the findViewById lookups.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.ItemSimple;

public class ActivationsDynamiColsAdapter extends ArrayAdapter<ItemSimple> {

    private Context context;

    public ActivationsDynamiColsAdapter(List<ItemSimple> items, Context context) {
        super(context,R.layout.cv_items_activations,items);
        this.list=items;
        this.context=context;
    }

    /**
     * Holds the same list handed to ArrayAdapter. getView reads items through getItem instead of
     * this field.
     */
    private List<ItemSimple> list;

    private static class ViewHolder{
        TextView title;
        TextView content;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent){
        ItemSimple item=getItem(position);
        final ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its two TextViews are stored as the
        // view's tag. Otherwise the cached holder is taken back from the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            LayoutInflater inflater=LayoutInflater.from(getContext());
            convertView=inflater.inflate(R.layout.cv_items_activations,parent,false);
            viewHolder.title=(TextView) convertView.findViewById(R.id.activ_dyn_col_title);
            viewHolder.content=(TextView) convertView.findViewById(R.id.activ_dyn_col_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.title.setText(item.getTitle());
        // Hidden on every bind, so a recycled row never shows a content value left over from an
        // earlier item.
        viewHolder.content.setVisibility(View.GONE);

        // The check drawable is looked up on each bind and set as the title's end (right) compound
        // drawable, sized to its intrinsic bounds.
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.ic_ok);
        viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null,null,rightDrawable,null);
        return convertView;
    }

}
