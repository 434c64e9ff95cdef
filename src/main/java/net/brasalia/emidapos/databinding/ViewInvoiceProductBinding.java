/*
 * Binds the view_invoice_product layout, rooted in a CoordinatorLayout, to nine typed child views:
 * a Lottie animation, three buttons, a CardView, three LinearLayouts and a TextView. The inflate
 * overloads build the view tree from the layout resource and pass it to bind. bind resolves every
 * child by ID in a fixed order and constructs the instance only when all nine are found. The root
 * is held only as rootView; no child field refers to it.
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
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import net.brasalia.emidapos.R;

public final class ViewInvoiceProductBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and set once by the private constructor, which only bind calls, so
   * each points at a view found in the tree that was passed to bind.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnPrintInvoice;

  @NonNull
  public final Button btnProductInvoice;

  @NonNull
  public final Button btnSendNotification;

  @NonNull
  public final CardView cvProducts;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout ftopId6;

  @NonNull
  public final LinearLayout mlayinv;

  @NonNull
  public final TextView txtproductresponse;

  private ViewInvoiceProductBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button btnPrintInvoice,
      @NonNull Button btnProductInvoice, @NonNull Button btnSendNotification,
      @NonNull CardView cvProducts, @NonNull LinearLayout displayProductBuy,
      @NonNull LinearLayout ftopId6, @NonNull LinearLayout mlayinv,
      @NonNull TextView txtproductresponse) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnPrintInvoice = btnPrintInvoice;
    this.btnProductInvoice = btnProductInvoice;
    this.btnSendNotification = btnSendNotification;
    this.cvProducts = cvProducts;
    this.displayProductBuy = displayProductBuy;
    this.ftopId6 = ftopId6;
    this.mlayinv = mlayinv;
    this.txtproductresponse = txtproductresponse;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInvoiceProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps it from attaching, while parent still lends its layout
   * parameters. Attachment, when requested, happens through addView and so requires parent to be
   * non-null.
   */
  @NonNull
  public static ViewInvoiceProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_invoice_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInvoiceProductBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and the first null breaks out of the labelled block with id
    // still set to that child's ID. For example, if animation_view and btn_print_invoice resolve
    // but btn_product_invoice does not, the message names btn_product_invoice and the remaining
    // six lookups never run.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btn_print_invoice;
      Button btnPrintInvoice = rootView.findViewById(id);
      if (btnPrintInvoice == null) {
        break missingId;
      }

      id = R.id.btn_product_invoice;
      Button btnProductInvoice = rootView.findViewById(id);
      if (btnProductInvoice == null) {
        break missingId;
      }

      id = R.id.btn_send_notification;
      Button btnSendNotification = rootView.findViewById(id);
      if (btnSendNotification == null) {
        break missingId;
      }

      id = R.id.cv_products;
      CardView cvProducts = rootView.findViewById(id);
      if (cvProducts == null) {
        break missingId;
      }

      id = R.id.displayProductBuy;
      LinearLayout displayProductBuy = rootView.findViewById(id);
      if (displayProductBuy == null) {
        break missingId;
      }

      id = R.id.ftop_id6;
      LinearLayout ftopId6 = rootView.findViewById(id);
      if (ftopId6 == null) {
        break missingId;
      }

      id = R.id.mlayinv;
      LinearLayout mlayinv = rootView.findViewById(id);
      if (mlayinv == null) {
        break missingId;
      }

      id = R.id.txtproductresponse;
      TextView txtproductresponse = rootView.findViewById(id);
      if (txtproductresponse == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, after all nine lookups succeed, so a root
      // of the wrong type surfaces as ClassCastException only when every child exists.
      return new ViewInvoiceProductBinding((CoordinatorLayout) rootView, animationView,
          btnPrintInvoice, btnProductInvoice, btnSendNotification, cvProducts, displayProductBuy,
          ftopId6, mlayinv, txtproductresponse);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. The
    // exception type is NullPointerException even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
