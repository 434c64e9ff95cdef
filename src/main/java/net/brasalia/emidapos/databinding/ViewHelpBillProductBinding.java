/*
 * Binds the view_help_bill_product layout, whose root is a RelativeLayout, to typed references for
 * its close button, icon row and WebView. Either inflate overload builds the view tree and hands
 * it to bind. bind looks up each required child by ID and throws if one is absent, so any instance
 * that bind returns holds every view.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewHelpBillProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: the top-level RelativeLayout is exposed under this name as well as
   * through getRoot.
   */
  @NonNull
  public final RelativeLayout bottomSheetContainer;

  @NonNull
  public final Button closeDialog;

  @NonNull
  public final LinearLayout iconsContainer;

  @NonNull
  public final WebView webView;

  private ViewHelpBillProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetContainer, @NonNull Button closeDialog,
      @NonNull LinearLayout iconsContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeDialog = closeDialog;
    this.iconsContainer = iconsContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHelpBillProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToParent false, so parent only supplies layout
   * parameters. When attachToParent is true the root is added afterwards through addView, which
   * needs a non-null parent.
   */
  @NonNull
  public static ViewHelpBillProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_help_bill_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHelpBillProductBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException rather than with the missing-ID message.
    RelativeLayout bottomSheetContainer = (RelativeLayout) rootView;

    // id always holds the ID of the lookup in progress, so after a break it names the first child
    // that was not found.
    int id;
    missingId: {
      id = R.id.close_dialog;
      Button closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.iconsContainer;
      LinearLayout iconsContainer = rootView.findViewById(id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ViewHelpBillProductBinding((RelativeLayout) rootView, bottomSheetContainer,
          closeDialog, iconsContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
