/*
 * Builds one grid item per MerchantGoal, showing the goal's target and product type, prize and
 * date range, the percentages left and reached, and a pie chart of those two values. getView
 * inflates dashboard_item only when no recycled view is passed, then overwrites each text and the
 * chart data for the current position. The list is held by reference, so the caller's changes show
 * after the next redraw.
 */
package net.brasalia.emidapos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.model.MerchantGoal;

public class DashboardAdapter extends BaseAdapter {


    private Context mContext;
    private List<MerchantGoal> goals;


    public DashboardAdapter(Context mContext, List<MerchantGoal> goals) {
        this.mContext = mContext;
        this.goals = goals;
    }

    @Override
    public int getCount() {
        return goals.size();
    }

    @Override
    public Object getItem(int position) {
        return goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        {
            final MerchantGoal goal = goals.get(position);
            // A recycled view is reused as is; the texts and chart data set below replace what its
            // previous goal left.
            View grid = convertView != null ? convertView : layoutInflater.inflate(R.layout.dashboard_item, null);

            TextView title = (TextView)grid.findViewById(R.id.titleMerchantDashboard);
            // The target is cut to two decimals with FLOOR, not rounded: 12.349 shows as $12.34.
            title.setText("$"+goal.getTarget().setScale(2, RoundingMode.FLOOR)+" ("+goal.getProduct_type()+")");

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

            // getTime gives epoch milliseconds, turned into a new Date and formatted as month, day
            // and four-digit year separated by dashes.
            String startDate = sdf.format( new Date( goal.getStart_date().getTime()));
            String endDate = sdf.format( new Date( goal.getEnd_date().getTime()));

            TextView subtitle = (TextView)grid.findViewById(R.id.subtitleMerchantDashboard);
            subtitle.setText("Target for "+goal.getPrize()+" "+ startDate+" - "+endDate);

            TextView leftText = (TextView)grid.findViewById(R.id.leftTextMerchantDashboard);
            leftText.setText("Left");

            TextView left= (TextView)grid.findViewById(R.id.leftMerchantDashboard);
            // Left and reached use FLOOR too, so 33.999 shows as 33.99%.
            left.setText(goals.get(position).getLeft().setScale(2, RoundingMode.FLOOR)+"%");

            TextView leftTextNow = (TextView)grid.findViewById(R.id.leftTextNowMerchantDashboard);
            leftTextNow.setText("You have reached");

            TextView leftNow = (TextView)grid.findViewById(R.id.leftNowMerchantDashboard);
            leftNow.setText(goals.get(position).getNow().setScale(2, RoundingMode.FLOOR)+"%");

            PieChart pieChart = (PieChart)grid.findViewById(R.id.merchant_dashboard_chart);

            ArrayList<PieEntry> entries = new ArrayList<>();
            Map<String, Integer> map = new HashMap<String, Integer>();

            // The chart takes only the integer parts; intValue drops the fraction, so 33.9 becomes
            // 33 in the chart while the label shows 33.90%.
            map.put("Left", goals.get(position).getLeft().intValue());
            map.put("You have reached", goals.get(position).getNow().intValue());

            ArrayList<Integer> colors = new ArrayList<>();
            // The two colors swap order on API 25 and lower; slices take colors in the order
            // entries are added, which follows this check and the map's key order.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                colors.add(Color.parseColor("#5DCFE3"));
                colors.add(Color.parseColor("#FFA36B"));
            } else {
                colors.add(Color.parseColor("#FFA36B"));
                colors.add(Color.parseColor("#5DCFE3"));
            }


            // HashMap gives no guaranteed key order, so the order of the two entries is not fixed
            // by this loop.
            for (String type : map.keySet()) {
                entries.add(new PieEntry(map.get(type), type));
            }

            PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setColors(colors);
            pieDataSet.setValueTextSize(0);
            pieDataSet.setValueTextColor(Color.WHITE);

            PieData pieData = new PieData(pieDataSet);

            pieData.setValueFormatter(new PercentFormatter());
            pieChart.setData(pieData);
            // Percent mode scales the two values to shares of their sum, so 25 and 75 become 25%
            // and 75%.
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setDrawSliceText(false);

            // Forces a redraw with the new data, which a recycled chart would otherwise not show.
            pieChart.invalidate();

            convertView = grid;
        }
        return convertView;
    }
}
