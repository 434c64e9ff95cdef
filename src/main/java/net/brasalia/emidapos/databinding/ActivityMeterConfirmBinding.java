/*
 * Binds the meter confirmation screen's layout, activity_meter_confirm, to typed, non-null view
 * references, so an activity can fill in customer, meter and amount details and wire its buttons
 * without its own lookups. Both inflate overloads inflate that layout and pass the result to bind,
 * and bind can also take a tree inflated elsewhere. bind looks up every required view by id under
 * the root. Only after all are found does it cast the root to CoordinatorLayout and call the
 * private constructor. The first missing view stops the lookup and is reported by resource name in
 * a NullPointerException, so a half-filled binding never exists.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

/**
 * Holds one reference per required view plus the root; all fields are final, so the binding
 * describes exactly one view tree for its whole life.
 */
public final class ActivityMeterConfirmBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a CoordinatorLayout rather than
   * a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView actTopMt1;

  @NonNull
  public final TextView actTopMt2;

  @NonNull
  public final TextView address;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnCancelTaxSale;

  /**
   * Declared as a LinearLayout. This field type, the constructor parameter and the variable in
   * bind must change together with the layout element, or the lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnConfirmSale;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonConfirmTax;

  @NonNull
  public final TextView consumerAccount;

  @NonNull
  public final TextView customerFirstName;

  @NonNull
  public final TextView customerSurename;

  @NonNull
  public final TextView customerTitle;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout displayProductConfirm;

  @NonNull
  public final LinearLayout ftopId1;

  @NonNull
  public final LinearLayout ftopId6;

  /**
   * Declared as EditText, so getText() returns an Editable; like the other amount fields below, it
   * must be an EditText or a subclass of it in the layout.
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
  public final TextView meterNumber;

  @NonNull
  public final LinearLayout productHead;

  @NonNull
  public final ImageView productImgFavorite;

  /**
   * This is the androidx Toolbar, not android.widget.Toolbar; a layout using the framework class
   * would fail the typed lookup in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView town;

  /**
   * Private, so that every instance comes through bind, which has already rejected null for each
   * argument.
   */
  private ActivityMeterConfirmBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView actTopMt1, @NonNull TextView actTopMt2, @NonNull TextView address,
      @NonNull Button btnBack, @NonNull Button btnCancelTaxSale,
      @NonNull LinearLayout btnConfirmSale, @NonNull Button buttonConfirm,
      @NonNull Button buttonConfirmTax, @NonNull TextView consumerAccount,
      @NonNull TextView customerFirstName, @NonNull TextView customerSurename,
      @NonNull TextView customerTitle, @NonNull LinearLayout displayProductBuy,
      @NonNull LinearLayout displayProductConfirm, @NonNull LinearLayout ftopId1,
      @NonNull LinearLayout ftopId6, @NonNull EditText lblFixedFeeTaxValue,
      @NonNull EditText lblFixedFeeValue, @NonNull EditText lblMainAmountTaxValue,
      @NonNull EditText lblProductAmount, @NonNull EditText lblTotalValue,
      @NonNull TextView meterNumber, @NonNull LinearLayout productHead,
      @NonNull ImageView productImgFavorite, @NonNull Toolbar toolBar, @NonNull TextView town) {
    this.rootView = rootView;
    this.actTopMt1 = actTopMt1;
    this.actTopMt2 = actTopMt2;
    this.address = address;
    this.btnBack = btnBack;
    this.btnCancelTaxSale = btnCancelTaxSale;
    this.btnConfirmSale = btnConfirmSale;
    this.buttonConfirm = buttonConfirm;
    this.buttonConfirmTax = buttonConfirmTax;
    this.consumerAccount = consumerAccount;
    this.customerFirstName = customerFirstName;
    this.customerSurename = customerSurename;
    this.customerTitle = customerTitle;
    this.displayProductBuy = displayProductBuy;
    this.displayProductConfirm = displayProductConfirm;
    this.ftopId1 = ftopId1;
    this.ftopId6 = ftopId6;
    this.lblFixedFeeTaxValue = lblFixedFeeTaxValue;
    this.lblFixedFeeValue = lblFixedFeeValue;
    this.lblMainAmountTaxValue = lblMainAmountTaxValue;
    this.lblProductAmount = lblProductAmount;
    this.lblTotalValue = lblTotalValue;
    this.meterNumber = meterNumber;
    this.productHead = productHead;
    this.productImgFavorite = productImgFavorite;
    this.toolBar = toolBar;
    this.town = town;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers get the
   * root's own type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no container layout parameters and stays detached.
   */
  @NonNull
  public static ActivityMeterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // searches and casts; a given parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_meter_confirm, parent, false);
    // Attachment is done by hand after inflation; with attachToParent true the parent must not be
    // null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants, so any tree that contains these ids and has a
   * CoordinatorLayout root can be bound, not only one from the inflate methods.
   */
  @NonNull
  public static ActivityMeterConfirmBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block
    // with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.act_top_mt1;
      // findViewById returns the view cast to the variable's type. In this and each lookup below,
      // a view with the right id but a different class throws ClassCastException rather than being
      // reported as missing.
      TextView actTopMt1 = rootView.findViewById(id);
      if (actTopMt1 == null) {
        break missingId;
      }

      id = R.id.act_top_mt2;
      TextView actTopMt2 = rootView.findViewById(id);
      if (actTopMt2 == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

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

      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonConfirm_tax;
      Button buttonConfirmTax = rootView.findViewById(id);
      if (buttonConfirmTax == null) {
        break missingId;
      }

      id = R.id.consumer_account;
      TextView consumerAccount = rootView.findViewById(id);
      if (consumerAccount == null) {
        break missingId;
      }

      id = R.id.customer_first_name;
      TextView customerFirstName = rootView.findViewById(id);
      if (customerFirstName == null) {
        break missingId;
      }

      id = R.id.customer_surename;
      TextView customerSurename = rootView.findViewById(id);
      if (customerSurename == null) {
        break missingId;
      }

      id = R.id.customer_title;
      TextView customerTitle = rootView.findViewById(id);
      if (customerTitle == null) {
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

      id = R.id.ftop_id1;
      LinearLayout ftopId1 = rootView.findViewById(id);
      if (ftopId1 == null) {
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

      id = R.id.meter_number;
      TextView meterNumber = rootView.findViewById(id);
      if (meterNumber == null) {
        break missingId;
      }

      id = R.id.product_head;
      LinearLayout productHead = rootView.findViewById(id);
      if (productHead == null) {
        break missingId;
      }

      id = R.id.product_img_favorite;
      ImageView productImgFavorite = rootView.findViewById(id);
      if (productImgFavorite == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.town;
      TextView town = rootView.findViewById(id);
      if (town == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups succeeded, so a root that is not a
      // CoordinatorLayout still passes every lookup and then throws ClassCastException. Arguments
      // follow the constructor's order, which matters because many neighbours share a type, such
      // as the five EditText amounts, and a swap would still compile.
      return new ActivityMeterConfirmBinding((CoordinatorLayout) rootView, actTopMt1, actTopMt2,
          address, btnBack, btnCancelTaxSale, btnConfirmSale, buttonConfirm, buttonConfirmTax,
          consumerAccount, customerFirstName, customerSurename, customerTitle, displayProductBuy,
          displayProductConfirm, ftopId1, ftopId6, lblFixedFeeTaxValue, lblFixedFeeValue,
          lblMainAmountTaxValue, lblProductAmount, lblTotalValue, meterNumber, productHead,
          productImgFavorite, toolBar, town);
    }
    // id holds the failing lookup's id. If address and town are both absent, address is checked
    // earlier, so only its name, in package:type/entry form, appears.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException rather than a dedicated type, so handling a missing view
    // means catching that exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
