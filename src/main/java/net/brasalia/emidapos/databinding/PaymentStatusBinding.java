/*
 * Wraps the view tree of the payment_status layout, whose root is a CardView, and exposes that
 * root and nine descendant views as typed final fields. Callers can inflate the layout through
 * either inflate overload or pass an already inflated view to bind. Both paths end in bind, which
 * looks up every child by id and only then calls the private constructor. A binding is either
 * fully populated or never created, because any missing child makes bind throw instead of
 * returning a partial object.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class PaymentStatusBinding implements ViewBinding {
  /**
   * Same object as cvProducts, since bind passes the root view for both.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root card itself, not a descendant, so changing it changes what getRoot returns too.
   */
  @NonNull
  public final CardView cvProducts;

  @NonNull
  public final ImageView psRimg;

  @NonNull
  public final LinearLayout psS1;

  @NonNull
  public final TableLayout psTl;

  @NonNull
  public final ImageButton sendReceiptDialog;

  @NonNull
  public final TextView txtview1;

  @NonNull
  public final TextView txtview2;

  @NonNull
  public final TextView txtview3;

  @NonNull
  public final TextView txtview4;

  @NonNull
  public final TextView txtview5;

  private PaymentStatusBinding(@NonNull CardView rootView, @NonNull CardView cvProducts,
      @NonNull ImageView psRimg, @NonNull LinearLayout psS1, @NonNull TableLayout psTl,
      @NonNull ImageButton sendReceiptDialog, @NonNull TextView txtview1,
      @NonNull TextView txtview2, @NonNull TextView txtview3, @NonNull TextView txtview4,
      @NonNull TextView txtview5) {
    this.rootView = rootView;
    this.cvProducts = cvProducts;
    this.psRimg = psRimg;
    this.psS1 = psS1;
    this.psTl = psTl;
    this.sendReceiptDialog = sendReceiptDialog;
    this.txtview1 = txtview1;
    this.txtview2 = txtview2;
    this.txtview3 = txtview3;
    this.txtview4 = txtview4;
    this.txtview5 = txtview5;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the view gets no layout params from a container, and the
    // caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, so root is the
    // layout's own top view rather than the parent. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.payment_status, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentStatusBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a CardView fails with ClassCastException before any
    // child lookup.
    CardView cvProducts = (CardView) rootView;
    int id;
    // Each lookup stores its id before searching, so leaving this block keeps id at the first
    // child that was not found, and later ids are never checked.
    missingId: {
      id = R.id.ps_rimg;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // id. A view with this id but of another type fails with ClassCastException at assignment
      // rather than null.
      ImageView psRimg = rootView.findViewById(id);
      if (psRimg == null) {
        break missingId;
      }

      id = R.id.ps_s1;
      LinearLayout psS1 = rootView.findViewById(id);
      if (psS1 == null) {
        break missingId;
      }

      id = R.id.ps_tl;
      TableLayout psTl = rootView.findViewById(id);
      if (psTl == null) {
        break missingId;
      }

      id = R.id.sendReceipt_dialog;
      ImageButton sendReceiptDialog = rootView.findViewById(id);
      if (sendReceiptDialog == null) {
        break missingId;
      }

      id = R.id.txtview_1;
      TextView txtview1 = rootView.findViewById(id);
      if (txtview1 == null) {
        break missingId;
      }

      id = R.id.txtview_2;
      TextView txtview2 = rootView.findViewById(id);
      if (txtview2 == null) {
        break missingId;
      }

      id = R.id.txtview_3;
      TextView txtview3 = rootView.findViewById(id);
      if (txtview3 == null) {
        break missingId;
      }

      id = R.id.txtview_4;
      TextView txtview4 = rootView.findViewById(id);
      if (txtview4 == null) {
        break missingId;
      }

      id = R.id.txtview_5;
      TextView txtview5 = rootView.findViewById(id);
      if (txtview5 == null) {
        break missingId;
      }

      return new PaymentStatusBinding((CardView) rootView, cvProducts, psRimg, psS1, psTl,
          sendReceiptDialog, txtview1, txtview2, txtview3, txtview4, txtview5);
    }
    // Example: if ps_tl is absent, id still equals R.id.ps_tl here, and the message is "Missing
    // required view with ID: " followed by its full resource name, such as <package>:id/ps_tl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
