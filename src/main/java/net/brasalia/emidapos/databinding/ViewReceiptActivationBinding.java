/*
 * Binds the view_receipt_activation layout, a LinearLayout root also exposed as vrActLl, to an
 * activation button and a WebView stored as tvResult. inflate builds the tree, and bind resolves
 * btn_activation_invoice then tv_result. bind throws with the resource name of the first missing
 * ID.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewReceiptActivationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActivationInvoice;

  /**
   * Typed as WebView, so the view under tv_result must be a WebView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WebView tvResult;

  @NonNull
  public final LinearLayout vrActLl;

  private ViewReceiptActivationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActivationInvoice, @NonNull WebView tvResult,
      @NonNull LinearLayout vrActLl) {
    this.rootView = rootView;
    this.btnActivationInvoice = btnActivationInvoice;
    this.tvResult = tvResult;
    this.vrActLl = vrActLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReceiptActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. addView does so when attachToParent is true, which requires a
   * non-null parent.
   */
  @NonNull
  public static ViewReceiptActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_receipt_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReceiptActivationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_activation_invoice;
      Button btnActivationInvoice = rootView.findViewById(id);
      if (btnActivationInvoice == null) {
        break missingId;
      }

      id = R.id.tv_result;
      WebView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      // This cast runs only after both children are found, so a non-LinearLayout root is reported
      // only at that point. vrActLl and rootView are the same object.
      LinearLayout vrActLl = (LinearLayout) rootView;

      return new ViewReceiptActivationBinding((LinearLayout) rootView, btnActivationInvoice,
          tvResult, vrActLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
