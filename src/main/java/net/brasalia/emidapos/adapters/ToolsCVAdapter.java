/*
 * Shows tool entries as cards with a fixed upload icon and the entry's description, and reports
 * taps by position. A click on the card body passes the row's current adapter position to
 * Tools.Actions.buildLaunchActivity, which decides what happens next; the adapter starts nothing
 * itself. setFilter replaces the list with a new one holding the given entries and redraws every
 * row, so positions sent afterwards refer to the filtered list.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.AdminDto;
import net.brasalia.emidapos.mvp.tools.Tools;

public class ToolsCVAdapter extends RecyclerView.Adapter<ToolsCVAdapter.RequestViewHolder> {
    private List<AdminDto> adminList;
    private Context context;
    private Tools.Actions actions;

    public ToolsCVAdapter(List<AdminDto> adminList, Context context, Tools.Actions actions) {
        this.adminList = adminList;
        this.context = context;
        this.actions = actions;

    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.cv_tools, parent, false);
        return new RequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        holder.buildForm( adminList.get(position), position);
    }

    public void setFilter(List<AdminDto> adminListFill){
        // A new list is filled rather than the argument kept, so later changes to adminListFill do
        // not reach the adapter.
        adminList = new ArrayList<>();
        adminList.addAll( adminListFill );
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adminList.size();
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {
        private ImageView cardImage;
        private TextView cardTitle;

        public RequestViewHolder(@NonNull View itemView) {
            super( itemView );

            cardImage = itemView.findViewById(R.id.cv_tools_image);
            cardTitle = itemView.findViewById(R.id.cv_tools_title);


            itemView.findViewById(R.id.cv_tools_body)
                    .setOnClickListener(
                            v -> {
                                // The position is read at click time, so it matches adminList as
                                // it stands after any setFilter call.
                                actions.buildLaunchActivity(getAdapterPosition());
                            }
                    );
        }

        public void buildForm(AdminDto toolElement, int num) {

            // Every card gets the same icon; only the title changes from one AdminDto to the next.
            cardImage.setImageResource(R.drawable.ic_clod_upload);
            cardTitle.setText(toolElement.getDescription());

        }

    }
}
