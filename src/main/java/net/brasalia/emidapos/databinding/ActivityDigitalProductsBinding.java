/*
 * Binds the activity_digital_products layout, a CoordinatorLayout tree with a toolbar, text
 * inputs, buttons and several LinearLayout sections, so the screen's code reads every view from
 * one object. inflate builds the tree and hands it to bind. bind resolves thirty-five required
 * views one by one in a fixed order, stops at the first absent id and throws naming it. If all are
 * present, it passes them to the private constructor in the same order. Every field is assigned
 * once and never reassigned, so an instance stays tied to the tree it was bound to.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

public final class ActivityDigitalProductsBinding implements ViewBinding {
  /**
   * Unlike the public views, the root is private and reached through getRoot as a
   * CoordinatorLayout; bind casts to that class, so the layout's root must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView actTopMt1;

  @NonNull
  public final TextView actTopMt2;

  /**
   * The five TextInputLayout fields atmt1 through atmt5 are looked up on their own ids; bind does
   * not link any of them to the EditText it may wrap.
   */
  @NonNull
  public final TextInputLayout atmt1;

  @NonNull
  public final TextInputLayout atmt2;

  @NonNull
  public final TextInputLayout atmt3;

  @NonNull
  public final TextInputLayout atmt4;

  @NonNull
  public final TextInputLayout atmt5;

  @NonNull
  public final Button btnCancelTaxSale;

  /**
   * A LinearLayout, not a Button, so callers get only View-level behaviour such as click listeners
   * from it.
   */
  @NonNull
  public final LinearLayout btnConfirmSale;

  @NonNull
  public final Button btnScanQrcode;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonConfirmTax;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout displayProductConfirm;

  @NonNull
  public final LinearLayout easyAmountsBar;

  @NonNull
  public final FloatingActionButton fabExtDescription;

  @NonNull
  public final LinearLayout ftopId1;

  @NonNull
  public final LinearLayout ftopId3;

  @NonNull
  public final LinearLayout ftopId4;

  @NonNull
  public final LinearLayout ftopId5;

  @NonNull
  public final LinearLayout ftopId6;

  @NonNull
  public final LinearLayout ftopId7;

  /**
   * bind only checks that these input views exist; it reads no text and attaches no listeners or
   * validation to them.
   */
  @NonNull
  public final EditText inputAppleId;

  @NonNull
  public final EditText inputProductAmount;

  @NonNull
  public final EditText inputProductClerk;

  @NonNull
  public final EditText inputProductPhoneNumber;

  @NonNull
  public final EditText inputProductPhoneNumberConfirm;

  /**
   * The lbl fields are EditText like the inputs, so callers read and write them through getText
   * and setText in the same way.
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
  public final LinearLayout productHead;

  @NonNull
  public final ImageView productImgFavorite;

  @NonNull
  public final Toolbar toolBar;

  private ActivityDigitalProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView actTopMt1, @NonNull TextView actTopMt2, @NonNull TextInputLayout atmt1,
      @NonNull TextInputLayout atmt2, @NonNull TextInputLayout atmt3,
      @NonNull TextInputLayout atmt4, @NonNull TextInputLayout atmt5,
      @NonNull Button btnCancelTaxSale, @NonNull LinearLayout btnConfirmSale,
      @NonNull Button btnScanQrcode, @NonNull Button buttonConfirm, @NonNull Button buttonConfirmTax,
      @NonNull LinearLayout displayProductBuy, @NonNull LinearLayout displayProductConfirm,
      @NonNull LinearLayout easyAmountsBar, @NonNull FloatingActionButton fabExtDescription,
      @NonNull LinearLayout ftopId1, @NonNull LinearLayout ftopId3, @NonNull LinearLayout ftopId4,
      @NonNull LinearLayout ftopId5, @NonNull LinearLayout ftopId6, @NonNull LinearLayout ftopId7,
      @NonNull EditText inputAppleId, @NonNull EditText inputProductAmount,
      @NonNull EditText inputProductClerk, @NonNull EditText inputProductPhoneNumber,
      @NonNull EditText inputProductPhoneNumberConfirm, @NonNull EditText lblFixedFeeTaxValue,
      @NonNull EditText lblFixedFeeValue, @NonNull EditText lblMainAmountTaxValue,
      @NonNull EditText lblProductAmount, @NonNull EditText lblTotalValue,
      @NonNull LinearLayout productHead, @NonNull ImageView productImgFavorite,
      @NonNull Toolbar toolBar) {
    // Each argument is stored as given; the constructor is private and called only from bind after
    // every lookup succeeded, so no field is ever null.
    this.rootView = rootView;
    this.actTopMt1 = actTopMt1;
    this.actTopMt2 = actTopMt2;
    this.atmt1 = atmt1;
    this.atmt2 = atmt2;
    this.atmt3 = atmt3;
    this.atmt4 = atmt4;
    this.atmt5 = atmt5;
    this.btnCancelTaxSale = btnCancelTaxSale;
    this.btnConfirmSale = btnConfirmSale;
    this.btnScanQrcode = btnScanQrcode;
    this.buttonConfirm = buttonConfirm;
    this.buttonConfirmTax = buttonConfirmTax;
    this.displayProductBuy = displayProductBuy;
    this.displayProductConfirm = displayProductConfirm;
    this.easyAmountsBar = easyAmountsBar;
    this.fabExtDescription = fabExtDescription;
    this.ftopId1 = ftopId1;
    this.ftopId3 = ftopId3;
    this.ftopId4 = ftopId4;
    this.ftopId5 = ftopId5;
    this.ftopId6 = ftopId6;
    this.ftopId7 = ftopId7;
    this.inputAppleId = inputAppleId;
    this.inputProductAmount = inputProductAmount;
    this.inputProductClerk = inputProductClerk;
    this.inputProductPhoneNumber = inputProductPhoneNumber;
    this.inputProductPhoneNumberConfirm = inputProductPhoneNumberConfirm;
    this.lblFixedFeeTaxValue = lblFixedFeeTaxValue;
    this.lblFixedFeeValue = lblFixedFeeValue;
    this.lblMainAmountTaxValue = lblMainAmountTaxValue;
    this.lblProductAmount = lblProductAmount;
    this.lblTotalValue = lblTotalValue;
    this.productHead = productHead;
    this.productImgFavorite = productImgFavorite;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigitalProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until the view is
    // added somewhere; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDigitalProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but attachToRoot false lets the inflater build fitting layout params without
    // adding the view; addView attaches it only on request and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_digital_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDigitalProductsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The lookups follow field declaration order, which is also the constructor's argument
      // order; if both atmt3 and toolBar were absent, id would hold R.id.atmt3 at the break, and
      // only that id would be reported.
      id = R.id.act_top_mt1;
      // findViewById is generic, so the cast to TextView happens at this assignment; a view of
      // another class under act_top_mt1 throws ClassCastException here, and only an absent view
      // reaches the break.
      TextView actTopMt1 = rootView.findViewById(id);
      if (actTopMt1 == null) {
        break missingId;
      }

      id = R.id.act_top_mt2;
      TextView actTopMt2 = rootView.findViewById(id);
      if (actTopMt2 == null) {
        break missingId;
      }

      id = R.id.atmt1;
      TextInputLayout atmt1 = rootView.findViewById(id);
      if (atmt1 == null) {
        break missingId;
      }

      id = R.id.atmt2;
      TextInputLayout atmt2 = rootView.findViewById(id);
      if (atmt2 == null) {
        break missingId;
      }

      id = R.id.atmt3;
      TextInputLayout atmt3 = rootView.findViewById(id);
      if (atmt3 == null) {
        break missingId;
      }

      id = R.id.atmt4;
      TextInputLayout atmt4 = rootView.findViewById(id);
      if (atmt4 == null) {
        break missingId;
      }

      id = R.id.atmt5;
      TextInputLayout atmt5 = rootView.findViewById(id);
      if (atmt5 == null) {
        break missingId;
      }

      id = R.id.btnCancelTaxSale;
      Button btnCancelTaxSale = rootView.findViewById(id);
      if (btnCancelTaxSale == null) {
        break missingId;
      }

      id = R.id.btn_confirm_sale;
      // The local's type decides the cast, so the view under btn_confirm_sale must be a
      // LinearLayout or subclass for binding to succeed.
      LinearLayout btnConfirmSale = rootView.findViewById(id);
      if (btnConfirmSale == null) {
        break missingId;
      }

      id = R.id.btn_scan_qrcode;
      Button btnScanQrcode = rootView.findViewById(id);
      if (btnScanQrcode == null) {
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

      id = R.id.easyAmountsBar;
      LinearLayout easyAmountsBar = rootView.findViewById(id);
      if (easyAmountsBar == null) {
        break missingId;
      }

      id = R.id.fab_ext_description;
      // The view under fab_ext_description must be a Material FloatingActionButton or subclass, or
      // this assignment throws ClassCastException.
      FloatingActionButton fabExtDescription = rootView.findViewById(id);
      if (fabExtDescription == null) {
        break missingId;
      }

      id = R.id.ftop_id1;
      LinearLayout ftopId1 = rootView.findViewById(id);
      if (ftopId1 == null) {
        break missingId;
      }

      id = R.id.ftop_id3;
      LinearLayout ftopId3 = rootView.findViewById(id);
      if (ftopId3 == null) {
        break missingId;
      }

      id = R.id.ftop_id4;
      LinearLayout ftopId4 = rootView.findViewById(id);
      if (ftopId4 == null) {
        break missingId;
      }

      id = R.id.ftop_id5;
      LinearLayout ftopId5 = rootView.findViewById(id);
      if (ftopId5 == null) {
        break missingId;
      }

      id = R.id.ftop_id6;
      LinearLayout ftopId6 = rootView.findViewById(id);
      if (ftopId6 == null) {
        break missingId;
      }

      id = R.id.ftop_id7;
      LinearLayout ftopId7 = rootView.findViewById(id);
      if (ftopId7 == null) {
        break missingId;
      }

      id = R.id.inputAppleId;
      // The five input fields share the EditText type and differ only by id, so a view placed
      // under the wrong id still binds without error.
      EditText inputAppleId = rootView.findViewById(id);
      if (inputAppleId == null) {
        break missingId;
      }

      id = R.id.inputProductAmount;
      EditText inputProductAmount = rootView.findViewById(id);
      if (inputProductAmount == null) {
        break missingId;
      }

      id = R.id.inputProductClerk;
      EditText inputProductClerk = rootView.findViewById(id);
      if (inputProductClerk == null) {
        break missingId;
      }

      id = R.id.inputProductPhoneNumber;
      EditText inputProductPhoneNumber = rootView.findViewById(id);
      if (inputProductPhoneNumber == null) {
        break missingId;
      }

      id = R.id.inputProductPhoneNumberConfirm;
      EditText inputProductPhoneNumberConfirm = rootView.findViewById(id);
      if (inputProductPhoneNumberConfirm == null) {
        break missingId;
      }

      id = R.id.lbl_fixedFeeTaxValue;
      // These five lbl views are also EditTexts looked up by id alone; bind sets no content or
      // editability on them.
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

      // Arguments must stay in constructor parameter order; many share the type EditText or
      // LinearLayout, so swapping two would still compile and silently bind the wrong views to the
      // fields.
      return new ActivityDigitalProductsBinding((CoordinatorLayout) rootView, actTopMt1, actTopMt2,
          atmt1, atmt2, atmt3, atmt4, atmt5, btnCancelTaxSale, btnConfirmSale, btnScanQrcode,
          buttonConfirm, buttonConfirmTax, displayProductBuy, displayProductConfirm, easyAmountsBar,
          fabExtDescription, ftopId1, ftopId3, ftopId4, ftopId5, ftopId6, ftopId7, inputAppleId,
          inputProductAmount, inputProductClerk, inputProductPhoneNumber,
          inputProductPhoneNumberConfirm, lblFixedFeeTaxValue, lblFixedFeeValue,
          lblMainAmountTaxValue, lblProductAmount, lblTotalValue, productHead, productImgFavorite,
          toolBar);
    }
    // Reached only through a break, while id still holds the failed lookup; a tree lacking
    // lbl_totalValue yields the message Missing required view with ID: package:id/lbl_totalValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
