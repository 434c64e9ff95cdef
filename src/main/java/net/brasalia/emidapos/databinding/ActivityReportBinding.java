/*
 * Gives typed access to the eleven views of the activity_report layout, rooted at a LinearLayout.
 * Callers inflate it with one of the two inflate methods or bind an already inflated root. Either
 * way, bind looks the views up by id in a fixed order and stops at the first absent one, throwing
 * with that id's resource name. Otherwise it passes all of them to the private constructor. The
 * resulting object holds only final references and does no lookups after bind returns.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAskClerkReport;

  @NonNull
  public final LinearLayout llBtnClerkActions;

  @NonNull
  public final LinearLayout llSpinnerRegCod;

  @NonNull
  public final ScrollView mainContentReport;

  @NonNull
  public final Button reportBtnAccept;

  @NonNull
  public final Button reportBtnCancel;

  /**
   * Only the RecyclerView itself is bound; this binding holds none of its rows.
   */
  @NonNull
  public final RecyclerView rvReports;

  @NonNull
  public final AppCompatSpinner spinnerRegistrationCodes;

  @NonNull
  public final TextInputLayout tilTxtClerkInReport;

  /**
   * Found under the id toolBar, the same id name that the report view and settings bindings look
   * up. Each search is confined to its own root, so the shared name does not clash.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextInputEditText txtClerkInReport;

  /**
   * Private; bind is the only caller and passes the views in the same order it found them.
   */
  private ActivityReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAskClerkReport, @NonNull LinearLayout llBtnClerkActions,
      @NonNull LinearLayout llSpinnerRegCod, @NonNull ScrollView mainContentReport,
      @NonNull Button reportBtnAccept, @NonNull Button reportBtnCancel,
      @NonNull RecyclerView rvReports, @NonNull AppCompatSpinner spinnerRegistrationCodes,
      @NonNull TextInputLayout tilTxtClerkInReport, @NonNull Toolbar toolBar,
      @NonNull TextInputEditText txtClerkInReport) {
    this.rootView = rootView;
    this.llAskClerkReport = llAskClerkReport;
    this.llBtnClerkActions = llBtnClerkActions;
    this.llSpinnerRegCod = llSpinnerRegCod;
    this.mainContentReport = mainContentReport;
    this.reportBtnAccept = reportBtnAccept;
    this.reportBtnCancel = reportBtnCancel;
    this.rvReports = rvReports;
    this.spinnerRegistrationCodes = spinnerRegistrationCodes;
    this.tilTxtClerkInReport = tilTxtClerkInReport;
    this.toolBar = toolBar;
    this.txtClerkInReport = txtClerkInReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it, while false keeps it from
    // attaching. addView below attaches only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, which decides which id is reported when several are absent. For
      // example, if both the first and last views are missing, the error names
      // ll_ask_clerk_report.
      id = R.id.ll_ask_clerk_report;
      LinearLayout llAskClerkReport = rootView.findViewById(id);
      if (llAskClerkReport == null) {
        break missingId;
      }

      id = R.id.ll_btn_clerk_actions;
      LinearLayout llBtnClerkActions = rootView.findViewById(id);
      if (llBtnClerkActions == null) {
        break missingId;
      }

      id = R.id.ll_spinner_reg_cod;
      LinearLayout llSpinnerRegCod = rootView.findViewById(id);
      if (llSpinnerRegCod == null) {
        break missingId;
      }

      id = R.id.main_content_report;
      ScrollView mainContentReport = rootView.findViewById(id);
      if (mainContentReport == null) {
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

      id = R.id.spinner_registration_codes;
      AppCompatSpinner spinnerRegistrationCodes = rootView.findViewById(id);
      if (spinnerRegistrationCodes == null) {
        break missingId;
      }

      id = R.id.til_txt_clerk_in_report;
      TextInputLayout tilTxtClerkInReport = rootView.findViewById(id);
      if (tilTxtClerkInReport == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.txt_clerk_in_report;
      TextInputEditText txtClerkInReport = rootView.findViewById(id);
      if (txtClerkInReport == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups succeeded; the cast requires the root itself
      // to be a LinearLayout.
      return new ActivityReportBinding((LinearLayout) rootView, llAskClerkReport, llBtnClerkActions,
          llSpinnerRegCod, mainContentReport, reportBtnAccept, reportBtnCancel, rvReports,
          spinnerRegistrationCodes, tilTxtClerkInReport, toolBar, txtClerkInReport);
    }
    // id holds whichever id was assigned just before the break, so the message names exactly the
    // view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
