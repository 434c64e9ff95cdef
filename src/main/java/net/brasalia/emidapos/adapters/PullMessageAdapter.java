/*
 * Lists pull messages as text cards and reports taps by index. Each row shows only the message's
 * content string. A tap anywhere on the row goes to the ListItemClickListener given at
 * construction with the row's current adapter position, and the caller maps that index back to its
 * own list.
 */
package net.brasalia.emidapos.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.PullMessageDto;

public class PullMessageAdapter extends RecyclerView.Adapter<PullMessageAdapter.PullMessageViewHolder> {
    private List<PullMessageDto> pullMessageList; //Lista de texto
    private final ListItemClickListener listItemClickListener;



    /**
     * Callback that receives the index of the tapped row within the adapter's list.
     */
    public interface ListItemClickListener {
        void onClickListItem(int clickedItemIndex); //referente al indice del item
    }
    public PullMessageAdapter(List<PullMessageDto> pullMessageList, ListItemClickListener listItemClickListener){
        this.pullMessageList = pullMessageList;
        this.listItemClickListener = listItemClickListener;

    }
    @NonNull
    @Override
    public PullMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_pull_message, parent, false);
        return new PullMessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pullMessageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PullMessageViewHolder holder, int position) {
        holder.bind(position, pullMessageList.get(position).getContent());
    }

    class PullMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textView;
        public PullMessageViewHolder(@NonNull View itemView){
            super(itemView);
           textView =  itemView.findViewById(R.id.pm_content);
           // The holder itself is the click listener, so one listener per row view serves every
           // later rebind of that view.
           itemView.setOnClickListener(this);
        }

        void bind(int position, String info){
            textView.setText(info);
        }


        @Override
        public void onClick(View v) {
            // Read at click time rather than stored at bind time, so it reflects any moves since
            // the row was bound.
            int position = getAdapterPosition(); //obtenemos la posicion sobre el cual dimos clic
            listItemClickListener.onClickListItem(position);
        }
    }
}
