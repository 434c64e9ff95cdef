/*
 * Binds a dashboard layout rooted in a CoordinatorLayout and exposes twenty-one required views:
 * two charts, a card, a floating action button, a RecyclerView, a GridView, a SwipeRefreshLayout,
 * an ImageView and thirteen TextViews, among them day1 to day7. Both inflate overloads lead into
 * bind. bind resolves each ID once, in field order, and either builds the binding or throws an
 * error naming the first ID it could not find. Callers then read the public final fields; nothing
 * is looked up again after construction.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brasalia.emidapos.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the passed root to it; getRoot returns it with
   * that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final CardView cardBalance;

  @NonNull
  public final TextView dashBalance;

  @NonNull
  public final TextView dashLastPayment;

  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day4;

  @NonNull
  public final TextView day5;

  @NonNull
  public final TextView day6;

  @NonNull
  public final TextView day7;

  @NonNull
  public final FloatingActionButton fabInstantTop;

  @NonNull
  public final RecyclerView fastAccessFragment;

  @NonNull
  public final GridView gridDashboard;

  @NonNull
  public final TextView hiMessage;

  @NonNull
  public final TextView hiMessageDba;

  @NonNull
  public final ImageView iconTo;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView siteId;

  @NonNull
  public final SwipeRefreshLayout swipeContainerHome;

  @NonNull
  public final TextView txtDashBalance;

  /**
   * Private and reached only from bind once all twenty-one views have been found, so no field is
   * ever null.
   */
  private FragmentDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BarChart barChart, @NonNull CardView cardBalance, @NonNull TextView dashBalance,
      @NonNull TextView dashLastPayment, @NonNull TextView day1, @NonNull TextView day2,
      @NonNull TextView day3, @NonNull TextView day4, @NonNull TextView day5,
      @NonNull TextView day6, @NonNull TextView day7,
      @NonNull FloatingActionButton fabInstantTop, @NonNull RecyclerView fastAccessFragment,
      @NonNull GridView gridDashboard, @NonNull TextView hiMessage,
      @NonNull TextView hiMessageDba, @NonNull ImageView iconTo, @NonNull LineChart lineChart,
      @NonNull TextView siteId, @NonNull SwipeRefreshLayout swipeContainerHome,
      @NonNull TextView txtDashBalance) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.cardBalance = cardBalance;
    this.dashBalance = dashBalance;
    this.dashLastPayment = dashLastPayment;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.fabInstantTop = fabInstantTop;
    this.fastAccessFragment = fastAccessFragment;
    this.gridDashboard = gridDashboard;
    this.hiMessage = hiMessage;
    this.hiMessageDba = hiMessageDba;
    this.iconTo = iconTo;
    this.lineChart = lineChart;
    this.siteId = siteId;
    this.swipeContainerHome = swipeContainerHome;
    this.txtDashBalance = txtDashBalance;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container-derived layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CoordinatorLayout root itself, as the cast
    // in bind needs, and the parent only lends layout params. The root is added below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a CoordinatorLayout and all twenty-one IDs must be found among it
   * and its descendants. Otherwise the cast throws ClassCastException or the missing-ID path
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every lookup that returns null breaks to the error path after this block, so only a complete
    // set of views reaches the constructor call.
    missingId: {
      id = R.id.bar_chart;
      BarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.card_balance;
      CardView cardBalance = rootView.findViewById(id);
      if (cardBalance == null) {
        break missingId;
      }

      id = R.id.dash_balance;
      TextView dashBalance = rootView.findViewById(id);
      if (dashBalance == null) {
        break missingId;
      }

      id = R.id.dash_last_payment;
      TextView dashLastPayment = rootView.findViewById(id);
      if (dashLastPayment == null) {
        break missingId;
      }

      // The seven day lookups run in numeric order, so if day3 and day6 are missing, day3 is
      // named.
      id = R.id.day1;
      TextView day1 = rootView.findViewById(id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day2;
      TextView day2 = rootView.findViewById(id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day3;
      TextView day3 = rootView.findViewById(id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day4;
      TextView day4 = rootView.findViewById(id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day5;
      TextView day5 = rootView.findViewById(id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day6;
      TextView day6 = rootView.findViewById(id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.day7;
      TextView day7 = rootView.findViewById(id);
      if (day7 == null) {
        break missingId;
      }

      id = R.id.fab_instant_top;
      FloatingActionButton fabInstantTop = rootView.findViewById(id);
      if (fabInstantTop == null) {
        break missingId;
      }

      id = R.id.fast_access_fragment;
      RecyclerView fastAccessFragment = rootView.findViewById(id);
      if (fastAccessFragment == null) {
        break missingId;
      }

      // gridDashboard, hiMessage, hiMessageDba and siteId are camelCase IDs, while most IDs here
      // are snake_case; each lookup must match the ID exactly as declared in resources.
      id = R.id.gridDashboard;
      GridView gridDashboard = rootView.findViewById(id);
      if (gridDashboard == null) {
        break missingId;
      }

      id = R.id.hiMessage;
      TextView hiMessage = rootView.findViewById(id);
      if (hiMessage == null) {
        break missingId;
      }

      id = R.id.hiMessageDba;
      TextView hiMessageDba = rootView.findViewById(id);
      if (hiMessageDba == null) {
        break missingId;
      }

      id = R.id.icon_to;
      ImageView iconTo = rootView.findViewById(id);
      if (iconTo == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = rootView.findViewById(id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.siteId;
      TextView siteId = rootView.findViewById(id);
      if (siteId == null) {
        break missingId;
      }

      id = R.id.swipe_container_home;
      SwipeRefreshLayout swipeContainerHome = rootView.findViewById(id);
      if (swipeContainerHome == null) {
        break missingId;
      }

      // Checked last, so txt_dash_balance is reported only when all twenty other views were found.
      id = R.id.txt_dash_balance;
      TextView txtDashBalance = rootView.findViewById(id);
      if (txtDashBalance == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; many arguments share the
      // TextView type, so swapping two day fields would compile without error.
      return new FragmentDashboardBinding((CoordinatorLayout) rootView, barChart, cardBalance,
          dashBalance, dashLastPayment, day1, day2, day3, day4, day5, day6, day7, fabInstantTop,
          fastAccessFragment, gridDashboard, hiMessage, hiMessageDba, iconTo, lineChart, siteId,
          swipeContainerHome, txtDashBalance);
    }
    // Reached only by a break, so id holds the last ID attempted, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
