/*
 * Gives typed access to the views of the dashboard_item layout, whose root is a LinearLayout. That
 * root holds a CardView, a PieChart from the MPAndroidChart library and six text views. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind looks up
 * all eight views in a fixed order and only then casts the root. A binding therefore comes back
 * with every field non-null, or NullPointerException reports the first missing ID.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;

import net.brasalia.emidapos.R;

/**
 * Provides direct access to all of the views that are part
 * of the {@code dashboard_item.xml} layout.
 */
public final class DashboardItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to LinearLayout as its last step.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike in the card layouts, this CardView is a child found by ID, not the root.
   */
  @NonNull
  public final CardView cardMerchantDashboard;

  @NonNull
  public final TextView leftMerchantDashboard;

  @NonNull
  public final TextView leftNowMerchantDashboard;

  @NonNull
  public final TextView leftTextMerchantDashboard;

  @NonNull
  public final TextView leftTextNowMerchantDashboard;

  /**
   * Chart view from the MPAndroidChart library; bind casts the view found under
   * merchant_dashboard_chart to PieChart, so that ID must belong to a PieChart in the layout.
   */
  @NonNull
  public final PieChart merchantDashboardChart;

  @NonNull
  public final TextView subtitleMerchantDashboard;

  @NonNull
  public final TextView titleMerchantDashboard;

  /**
   * Private and called only from bind, so all eight views are non-null by the time an instance
   * exists.
   */
  private DashboardItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardMerchantDashboard, @NonNull TextView leftMerchantDashboard,
      @NonNull TextView leftNowMerchantDashboard, @NonNull TextView leftTextMerchantDashboard,
      @NonNull TextView leftTextNowMerchantDashboard, @NonNull PieChart merchantDashboardChart,
      @NonNull TextView subtitleMerchantDashboard, @NonNull TextView titleMerchantDashboard) {
    this.rootView = rootView;
    this.cardMerchantDashboard = cardMerchantDashboard;
    this.leftMerchantDashboard = leftMerchantDashboard;
    this.leftNowMerchantDashboard = leftNowMerchantDashboard;
    this.leftTextMerchantDashboard = leftTextMerchantDashboard;
    this.leftTextNowMerchantDashboard = leftTextNowMerchantDashboard;
    this.merchantDashboardChart = merchantDashboardChart;
    this.subtitleMerchantDashboard = subtitleMerchantDashboard;
    this.titleMerchantDashboard = titleMerchantDashboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, with parent supplying only layout params. addView attaches it
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemBinding bind(@NonNull View rootView) {
    // id is set before each of the eight lookups; a break leaves it on the first ID in order that
    // was not found. For example, if both the chart and the title are missing, the chart is
    // reported because it is checked earlier.
    int id;
    missingId: {
      // Lookups follow the field order, with card_merchant_dashboard first, so this ID is reported
      // whenever it is absent, regardless of the other views.
      id = R.id.card_merchant_dashboard;
      CardView cardMerchantDashboard = (CardView) rootView.findViewById(id);
      if (cardMerchantDashboard == null) {
        break missingId;
      }

      id = R.id.leftMerchantDashboard;
      TextView leftMerchantDashboard = (TextView) rootView.findViewById(id);
      if (leftMerchantDashboard == null) {
        break missingId;
      }

      id = R.id.leftNowMerchantDashboard;
      TextView leftNowMerchantDashboard = (TextView) rootView.findViewById(id);
      if (leftNowMerchantDashboard == null) {
        break missingId;
      }

      id = R.id.leftTextMerchantDashboard;
      TextView leftTextMerchantDashboard = (TextView) rootView.findViewById(id);
      if (leftTextMerchantDashboard == null) {
        break missingId;
      }

      id = R.id.leftTextNowMerchantDashboard;
      TextView leftTextNowMerchantDashboard = (TextView) rootView.findViewById(id);
      if (leftTextNowMerchantDashboard == null) {
        break missingId;
      }

      // The cast to PieChart is applied to whatever view carries this ID, so a view of another
      // type there fails with ClassCastException instead of the missing-view error.
      id = R.id.merchant_dashboard_chart;
      PieChart merchantDashboardChart = (PieChart) rootView.findViewById(id);
      if (merchantDashboardChart == null) {
        break missingId;
      }

      id = R.id.subtitleMerchantDashboard;
      TextView subtitleMerchantDashboard = (TextView) rootView.findViewById(id);
      if (subtitleMerchantDashboard == null) {
        break missingId;
      }

      id = R.id.titleMerchantDashboard;
      TextView titleMerchantDashboard = (TextView) rootView.findViewById(id);
      if (titleMerchantDashboard == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a LinearLayout
      // surfaces as ClassCastException only when every child view exists.
      return new DashboardItemBinding((LinearLayout) rootView, cardMerchantDashboard,
          leftMerchantDashboard, leftNowMerchantDashboard, leftTextMerchantDashboard,
          leftTextNowMerchantDashboard, merchantDashboardChart, subtitleMerchantDashboard,
          titleMerchantDashboard);
    }
    // getResourceName converts the numeric ID held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
