/*
 * Connects the activity_invoice_product layout to typed fields for its product and confirmation
 * panels, amount and fee fields, and the cancel, confirm, print, product-invoice and notification
 * controls. The inflate overloads create the tree and delegate to bind, which resolves all
 * eighteen children by ID in a fixed order before the private constructor stores them. A layout
 * that lacks any of them makes bind throw, and a child whose widget type differs from its field
 * type throws ClassCastException during lookup.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import net.brasalia.emidapos.R;

public final class ActivityInvoiceProductBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is not looked up; it is the view given to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnCancelTaxSale;

  /**
   * Typed as LinearLayout although named as a button, so the layout must declare a LinearLayout
   * under btn_confirm_sale.
   */
  @NonNull
  public final LinearLayout btnConfirmSale;

  @NonNull
  public final Button btnPrintInvoice;

  @NonNull
  public final Button btnProductInvoice;

  @NonNull
  public final Button btnSendNotification;

  @NonNull
  public final Button buttonConfirmTax;

  @NonNull
  public final CardView cvProducts;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout displayProductConfirm;

  @NonNull
  public final LinearLayout ftopId6;

  /**
   * These amount fields are EditText, so their layout entries must be EditText or a subclass; a
   * plain TextView there throws ClassCastException in bind.
   */
  @NonNull
  public final EditText lblFixedFeeTaxValue;

  @NonNull
  public final EditText lblFixedFeeValue;

  @NonNull
  public final EditText lblMainAmountTaxValue;

  @NonNull
  public final EditText lblProductAmount;

  @NonNull
  public final EditText lblTotalValue;

  @NonNull
  public final LinearLayout mlayinv;

  @NonNull
  public final TextView txtproductresponse;

  /**
   * Stores references without checks; non-null is guaranteed only by bind, which is the only
   * caller.
   */
  private ActivityInvoiceProductBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button btnCancelTaxSale,
      @NonNull LinearLayout btnConfirmSale, @NonNull Button btnPrintInvoice,
      @NonNull Button btnProductInvoice, @NonNull Button btnSendNotification,
      @NonNull Button buttonConfirmTax, @NonNull CardView cvProducts,
      @NonNull LinearLayout displayProductBuy, @NonNull LinearLayout displayProductConfirm,
      @NonNull LinearLayout ftopId6, @NonNull EditText lblFixedFeeTaxValue,
      @NonNull EditText lblFixedFeeValue, @NonNull EditText lblMainAmountTaxValue,
      @NonNull EditText lblProductAmount, @NonNull EditText lblTotalValue,
      @NonNull LinearLayout mlayinv, @NonNull TextView txtproductresponse) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnCancelTaxSale = btnCancelTaxSale;
    this.btnConfirmSale = btnConfirmSale;
    this.btnPrintInvoice = btnPrintInvoice;
    this.btnProductInvoice = btnProductInvoice;
    this.btnSendNotification = btnSendNotification;
    this.buttonConfirmTax = buttonConfirmTax;
    this.cvProducts = cvProducts;
    this.displayProductBuy = displayProductBuy;
    this.displayProductConfirm = displayProductConfirm;
    this.ftopId6 = ftopId6;
    this.lblFixedFeeTaxValue = lblFixedFeeTaxValue;
    this.lblFixedFeeValue = lblFixedFeeValue;
    this.lblMainAmountTaxValue = lblMainAmountTaxValue;
    this.lblProductAmount = lblProductAmount;
    this.lblTotalValue = lblTotalValue;
    this.mlayinv = mlayinv;
    this.txtproductresponse = txtproductresponse;
  }

  /**
   * Returns the root that bind received, the same object cast to CoordinatorLayout in the
   * constructor call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent: the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, so bind always receives the
    // inflated layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_invoice_product, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceProductBinding bind(@NonNull View rootView) {
    // The labelled block lets any failed lookup jump to the error code with id still holding that
    // lookup's ID.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // Resource IDs keep the layout's own spelling, camel case here and underscores elsewhere,
      // while every field name is camel case.
      id = R.id.btnCancelTaxSale;
      Button btnCancelTaxSale = rootView.findViewById(id);
      if (btnCancelTaxSale == null) {
        break missingId;
      }

      id = R.id.btn_confirm_sale;
      LinearLayout btnConfirmSale = rootView.findViewById(id);
      if (btnConfirmSale == null) {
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

      // The mixed ID buttonConfirm_tax becomes the field name buttonConfirmTax.
      id = R.id.buttonConfirm_tax;
      Button buttonConfirmTax = rootView.findViewById(id);
      if (buttonConfirmTax == null) {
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

      id = R.id.displayProductConfirm;
      LinearLayout displayProductConfirm = rootView.findViewById(id);
      if (displayProductConfirm == null) {
        break missingId;
      }

      id = R.id.ftop_id6;
      LinearLayout ftopId6 = rootView.findViewById(id);
      if (ftopId6 == null) {
        break missingId;
      }

      id = R.id.lbl_fixedFeeTaxValue;
      EditText lblFixedFeeTaxValue = rootView.findViewById(id);
      if (lblFixedFeeTaxValue == null) {
        break missingId;
      }

      id = R.id.lbl_fixedFeeValue;
      EditText lblFixedFeeValue = rootView.findViewById(id);
      if (lblFixedFeeValue == null) {
        break missingId;
      }

      id = R.id.lbl_mainAmountTaxValue;
      EditText lblMainAmountTaxValue = rootView.findViewById(id);
      if (lblMainAmountTaxValue == null) {
        break missingId;
      }

      id = R.id.lbl_productAmount;
      EditText lblProductAmount = rootView.findViewById(id);
      if (lblProductAmount == null) {
        break missingId;
      }

      id = R.id.lbl_totalValue;
      EditText lblTotalValue = rootView.findViewById(id);
      if (lblTotalValue == null) {
        break missingId;
      }

      id = R.id.mlayinv;
      LinearLayout mlayinv = rootView.findViewById(id);
      if (mlayinv == null) {
        break missingId;
      }

      // This is the last lookup; if only this view is missing, all seventeen earlier lookups have
      // already run and the error names txtproductresponse.
      id = R.id.txtproductresponse;
      TextView txtproductresponse = rootView.findViewById(id);
      if (txtproductresponse == null) {
        break missingId;
      }

      // The root cast comes last here, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after all eighteen lookups succeed.
      return new ActivityInvoiceProductBinding((CoordinatorLayout) rootView, animationView,
          btnCancelTaxSale, btnConfirmSale, btnPrintInvoice, btnProductInvoice, btnSendNotification,
          buttonConfirmTax, cvProducts, displayProductBuy, displayProductConfirm, ftopId6,
          lblFixedFeeTaxValue, lblFixedFeeValue, lblMainAmountTaxValue, lblProductAmount,
          lblTotalValue, mlayinv, txtproductresponse);
    }
    // Only the first missing ID in lookup order is named, for example
    // "net.brasalia.emidapos:id/mlayinv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
