/*
 * Binds the view_last_receipt layout, whose root LinearLayout is also exposed as
 * bottomSheetContainer, to its print button, close button and error TextView. inflate creates the
 * tree and defers to bind. bind fails with NullPointerException naming the first required child it
 * cannot find.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewLastReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Aliases rootView; both fields reference the same LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final Button btnPrintInvoice;

  @NonNull
  public final Button closeDialog;

  @NonNull
  public final TextView txtError;

  private ViewLastReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetContainer, @NonNull Button btnPrintInvoice,
      @NonNull Button closeDialog, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.btnPrintInvoice = btnPrintInvoice;
    this.closeDialog = closeDialog;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLastReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. With attachToParent true the root is added to parent
   * through addView, so parent must then be non-null.
   */
  @NonNull
  public static ViewLastReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_last_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLastReceiptBinding bind(@NonNull View rootView) {
    // The cast comes before the lookups, so a root of another type throws ClassCastException even
    // if all children exist.
    LinearLayout bottomSheetContainer = (LinearLayout) rootView;

    // Checks run in the order btn_print_invoice, close_dialog, then txt_error. id keeps whichever
    // ID was being looked up when a lookup returned null, and that value is what the message below
    // reports.
    int id;
    missingId: {
      id = R.id.btn_print_invoice;
      Button btnPrintInvoice = rootView.findViewById(id);
      if (btnPrintInvoice == null) {
        break missingId;
      }

      id = R.id.close_dialog;
      Button closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = rootView.findViewById(id);
      if (txtError == null) {
        break missingId;
      }

      return new ViewLastReceiptBinding((LinearLayout) rootView, bottomSheetContainer,
          btnPrintInvoice, closeDialog, txtError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
