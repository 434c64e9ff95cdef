/*
 * Gives typed access to the views of the activity_tools layout: a report panel, accept and cancel
 * buttons, a report list, a clerk text field and the nested topbar. Both inflate overloads end in
 * bind, which finds each view by id under the root and passes them to the private constructor, so
 * every instance holds only non-null views. bind casts the root to LinearLayout, and it wraps the
 * topbar view in a ToolbarBinding instead of storing the raw view.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.brasalia.emidapos.R;

public final class ActivityToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAskClerkReport;

  @NonNull
  public final Button reportBtnAccept;

  @NonNull
  public final Button reportBtnCancel;

  @NonNull
  public final RecyclerView rvReports;

  /**
   * Holds a nested binding built from the view under the topbar id, so its children are reached
   * through this object rather than by a second lookup.
   */
  @NonNull
  public final ToolbarBinding topbar;

  @NonNull
  public final TextInputEditText txtClerkInReport;

  private ActivityToolsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAskClerkReport, @NonNull Button reportBtnAccept,
      @NonNull Button reportBtnCancel, @NonNull RecyclerView rvReports,
      @NonNull ToolbarBinding topbar, @NonNull TextInputEditText txtClerkInReport) {
    this.rootView = rootView;
    this.llAskClerkReport = llAskClerkReport;
    this.reportBtnAccept = reportBtnAccept;
    this.reportBtnCancel = reportBtnCancel;
    this.rvReports = rvReports;
    this.topbar = topbar;
    this.txtClerkInReport = txtClerkInReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the layout's own root view; attaching
    // is done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_ask_clerk_report;
      LinearLayout llAskClerkReport = rootView.findViewById(id);
      if (llAskClerkReport == null) {
        break missingId;
      }

      id = R.id.report_btn_accept;
      Button reportBtnAccept = rootView.findViewById(id);
      if (reportBtnAccept == null) {
        break missingId;
      }

      id = R.id.report_btn_cancel;
      Button reportBtnCancel = rootView.findViewById(id);
      if (reportBtnCancel == null) {
        break missingId;
      }

      id = R.id.rv_reports;
      RecyclerView rvReports = rootView.findViewById(id);
      if (rvReports == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Runs only after the topbar view was found, so ToolbarBinding.bind never receives null from
      // here.
      ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

      id = R.id.txt_clerk_in_report;
      TextInputEditText txtClerkInReport = rootView.findViewById(id);
      if (txtClerkInReport == null) {
        break missingId;
      }

      return new ActivityToolsBinding((LinearLayout) rootView, llAskClerkReport, reportBtnAccept,
          reportBtnCancel, rvReports, binding_topbar, txtClerkInReport);
    }
    // id still names the lookup that failed, so a missing report_btn_cancel gives a message ending
    // in a name of the form package:id/report_btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
