/*
 * Shows report entries as cards, each with a grey-tinted report icon and the entry's description.
 * buildCard writes the row's position into the id view rather than a value from the AdminDto. A
 * tap on the card parses that text back to an int and passes it to Report.Actions.onAskClerkId.
 * The Actions instance comes from the constructor and is handed to every holder created.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.AdminDto;
import net.brasalia.emidapos.mvp.report.Report;

public class ReportsCVAdapter extends RecyclerView.Adapter<ReportsCVAdapter.ReportViewHolder> {
    private List<AdminDto> admins;
    private Context context;
    private Report.Actions actions;

    public ReportsCVAdapter(List<AdminDto> admins, Context context, Report.Actions actions) {
        this.admins = admins;
        this.context = context;
        this.actions = actions;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.cv_report, parent, false);
        return new ReportViewHolder(v, actions);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        holder.buildCard( admins.get(position), position);
    }

    @Override
    public int getItemCount() {
        return admins.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView id;
        TextView title;

        public ReportViewHolder(@NonNull View itemView, final Report.Actions actions) {
            super( itemView );

            id = itemView.findViewById(R.id.cv_carrier_id);
            title = itemView.findViewById(R.id.cv_carriers_title);
            image = itemView.findViewById(R.id.cv_carrier_image);

            itemView.findViewById(R.id.cv_carriers_l1)
                    .setOnClickListener(
                            v -> {
                                // The text holds the position set in buildCard, so the number sent
                                // is the row index from the last bind; the third card, for
                                // example, sends 2.
                                actions.onAskClerkId(Integer.parseInt(id.getText().toString()));
                            }
                    );

        }

        public void buildCard(AdminDto carrier, int num){
            // The id view gets the list position, which the click handler later parses as an
            // integer.
            id.setText(String.valueOf(num));
            title.setText(carrier.getDescription());
            // SRC_ATOP with the opaque colour 0xFF888888 paints every non-transparent pixel of the
            // icon medium grey while keeping its shape.
            PorterDuffColorFilter filter
                    = new PorterDuffColorFilter( 0xFF888888, PorterDuff.Mode.SRC_ATOP);
            image.setImageResource(R.drawable.ic_report);
            image.setColorFilter(filter);
        }
    }
}
