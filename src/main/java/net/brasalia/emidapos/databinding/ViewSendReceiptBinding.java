/*
 * Binds the send-receipt layout's views to typed fields so callers reach them without their own
 * lookups. A caller either inflates the layout through one of the inflate methods or passes an
 * already inflated root to bind. Both paths end in bind, which looks up each child view and builds
 * the binding. The lookups run in a fixed order and stop at the first missing view, so a binding
 * exists only when every child it looks up is present.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewSendReceiptBinding implements ViewBinding {
  /**
   * Same object as bottomSheetContainer, because bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final RadioButton byEmail;

  @NonNull
  public final RadioButton bySms;

  @NonNull
  public final EditText emailAddressReceipt;

  @NonNull
  public final Button sendReceiptCancel;

  @NonNull
  public final Button sendReceiptDialog;

  @NonNull
  public final EditText smsReceipt;

  @NonNull
  public final EditText smsWarning;

  @NonNull
  public final TextView txtSendReceipt;

  private ViewSendReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetContainer, @NonNull RadioButton byEmail,
      @NonNull RadioButton bySms, @NonNull EditText emailAddressReceipt,
      @NonNull Button sendReceiptCancel, @NonNull Button sendReceiptDialog,
      @NonNull EditText smsReceipt, @NonNull EditText smsWarning,
      @NonNull TextView txtSendReceipt) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.byEmail = byEmail;
    this.bySms = bySms;
    this.emailAddressReceipt = emailAddressReceipt;
    this.sendReceiptCancel = sendReceiptCancel;
    this.sendReceiptDialog = sendReceiptDialog;
    this.smsReceipt = smsReceipt;
    this.smsWarning = smsWarning;
    this.txtSendReceipt = txtSendReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root receives no layout params from a
   * container.
   */
  @NonNull
  public static ViewSendReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so it never attaches by itself; a given parent is used only to
   * build the root's layout params, and attaching happens afterwards through addView when
   * attachToParent is true.
   */
  @NonNull
  public static ViewSendReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_send_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in turn and stores its resource id in id before each lookup, so
   * on a miss the labelled break jumps to the throw with id still naming the absent view.
   */
  @NonNull
  public static ViewSendReceiptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself serves as the container; if the layout root is not a LinearLayout, this
      // cast throws ClassCastException.
      LinearLayout bottomSheetContainer = (LinearLayout) rootView;

      id = R.id.byEmail;
      RadioButton byEmail = rootView.findViewById(id);
      if (byEmail == null) {
        break missingId;
      }

      id = R.id.bySms;
      RadioButton bySms = rootView.findViewById(id);
      if (bySms == null) {
        break missingId;
      }

      id = R.id.emailAddressReceipt;
      EditText emailAddressReceipt = rootView.findViewById(id);
      if (emailAddressReceipt == null) {
        break missingId;
      }

      id = R.id.sendReceipt_cancel;
      Button sendReceiptCancel = rootView.findViewById(id);
      if (sendReceiptCancel == null) {
        break missingId;
      }

      id = R.id.sendReceipt_dialog;
      Button sendReceiptDialog = rootView.findViewById(id);
      if (sendReceiptDialog == null) {
        break missingId;
      }

      id = R.id.smsReceipt;
      EditText smsReceipt = rootView.findViewById(id);
      if (smsReceipt == null) {
        break missingId;
      }

      id = R.id.smsWarning;
      EditText smsWarning = rootView.findViewById(id);
      if (smsWarning == null) {
        break missingId;
      }

      id = R.id.txtSendReceipt;
      TextView txtSendReceipt = rootView.findViewById(id);
      if (txtSendReceipt == null) {
        break missingId;
      }

      return new ViewSendReceiptBinding((LinearLayout) rootView, bottomSheetContainer, byEmail,
          bySms, emailAddressReceipt, sendReceiptCancel, sendReceiptDialog, smsReceipt, smsWarning,
          txtSendReceipt);
    }
    // Turns the missing id into its resource name for the message; for example, if smsReceipt is
    // absent, id still holds R.id.smsReceipt and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
