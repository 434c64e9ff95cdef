/*
 * Gives typed access to five views of the activity_report_view layout, whose root is a
 * CoordinatorLayout rather than a LinearLayout. Both inflate methods delegate to bind, which finds
 * appBarLayout, btnDownload, printButton, reportWebView and toolBar in that order. bind throws
 * with the resource name of the first absent id, and otherwise builds the object through the
 * private constructor.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brasalia.emidapos.R;

public final class ActivityReportViewBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton btnDownload;

  @NonNull
  public final Button printButton;

  @NonNull
  public final WebView reportWebView;

  @NonNull
  public final Toolbar toolBar;

  private ActivityReportViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton btnDownload,
      @NonNull Button printButton, @NonNull WebView reportWebView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnDownload = btnDownload;
    this.printButton = printButton;
    this.reportWebView = reportWebView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report_view, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The field is btnDownload while the resource id is btn_download: underscores in the id
      // become camel case in the field name.
      id = R.id.btn_download;
      FloatingActionButton btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.printButton;
      Button printButton = rootView.findViewById(id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.reportWebView;
      WebView reportWebView = rootView.findViewById(id);
      if (reportWebView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Only reached when all five lookups returned views; a root that is not a CoordinatorLayout
      // fails at this cast.
      return new ActivityReportViewBinding((CoordinatorLayout) rootView, appBarLayout, btnDownload,
          printButton, reportWebView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
