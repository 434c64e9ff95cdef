/*
 * Shows fast-access shortcuts as RecyclerView cards with a description and an icon, and passes
 * each tap to a caller-supplied listener with the tapped item. Icons come from a static map from
 * item id to drawable, filled once when the class loads. For the FAST_TOPUP item a picture file
 * path given to the constructor can replace the mapped icon.
 */
package net.brasalia.emidapos.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.FastAccessDto;

public class FastAccessAdapter extends RecyclerView.Adapter<FastAccessAdapter.FastAccessViewHolder> {

    public interface OnItemClickListener{
        void onItemClick(FastAccessDto item, View view);
    }

    /**
     * Static and shared by all instances; keys are the item ids FAST_TOPUP, FAST_QRCODE and
     * FAST_TOKEN.
     */
    private static Map<String, Integer> metadata = new HashMap<>();
    private ArrayList<FastAccessDto> fastAccessList;
    private final OnItemClickListener listener;
    /**
     * Static, so each new adapter overwrites the path seen by every existing one.
     */
    private static String pathImageFastProduct;

    public FastAccessAdapter(ArrayList<FastAccessDto> carrierList, String pathImageFastProduct, OnItemClickListener listener){
        this.fastAccessList = carrierList;
        this.listener = listener;
        FastAccessAdapter.pathImageFastProduct = pathImageFastProduct;
    }


    @Override
    public FastAccessViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_fast_card_view, viewGroup, false);
        return new FastAccessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FastAccessViewHolder categoryViewHolder, int i) {
        categoryViewHolder.fillCategory(fastAccessList.get(i));
        categoryViewHolder.bind( fastAccessList.get(i), listener );
    }


    @Override
    public int getItemCount() {
        return fastAccessList.size();
    }

    public class FastAccessViewHolder extends RecyclerView.ViewHolder{
        TextView catTitle;
        ImageView catImage;
        String objId;
        View body;

        public FastAccessViewHolder(View itemView){
            super(itemView);
            catTitle = (TextView ) itemView.findViewById(R.id.fastCardTitle);
            catImage = (ImageView) itemView.findViewById(R.id.fastCardImage);
            body = itemView.findViewById(R.id.fastCardViewBody);
        }


        public void fillCategory(FastAccessDto fastAccessDto){
            objId = fastAccessDto.getId();
            catTitle.setText(fastAccessDto.getDescription());
            try {
                // An id missing from the map yields null, and unboxing it to int throws, which the
                // catch turns into the default services icon.
                int id = metadata.get(fastAccessDto.getId());
                if (fastAccessDto.getId().equalsIgnoreCase("FAST_TOPUP")){
                    // An empty path keeps the mapped icon; a null path throws here and also ends
                    // in the default icon.
                    if (pathImageFastProduct.isEmpty()){
                        catImage.setImageResource(id);
                    } else {
                        // decodeFile gives null for a file it cannot decode, and setting a null
                        // bitmap clears the image.
                        Bitmap myBitmap = BitmapFactory.decodeFile(pathImageFastProduct);
                        catImage.setImageBitmap(myBitmap);
                    }
                } else {
                    catImage.setImageResource(id);
                }
            }catch (Exception e){
                e.printStackTrace();
                catImage.setImageResource(R.drawable.ic_services_24dp);
            }
        }

        public void bind(final FastAccessDto item, final FastAccessAdapter.OnItemClickListener listener){
            // The listener is set again on each bind, so a recycled card reports its current item.
            body.setOnClickListener(view -> listener.onItemClick(item, view));
        }

    }

    private static void buildMetadata(){
        metadata.put("FAST_TOPUP", R.drawable.flash_circle);
        metadata.put("FAST_QRCODE", R.drawable.qrcode_scan);
        metadata.put("FAST_TOKEN", R.drawable.quick_token);
    }

    static {
        // Runs once when the class loads, before any holder reads the map.
        buildMetadata();
    }
}
