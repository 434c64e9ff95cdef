/*
 * Wraps the inflated activity_meter_sales layout so callers reach its views through typed final
 * fields instead of repeated lookups. Control enters through one of the inflate methods, which
 * build the view tree and hand it to bind, or directly through bind when the tree already exists.
 * bind looks up each required view by ID, stops at the first one that is absent and throws, and
 * otherwise passes every view to the private constructor. The root must be a CoordinatorLayout,
 * and getRoot hands that same root back. Instances hold no state beyond these view references.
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

/**
 * Holds one reference per bound view; the only constructor is private and bind calls it only after
 * every lookup succeeded, so each field of an instance refers to a real view.
 */
public final class ActivityMeterSalesBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot, so the ViewBinding contract
   * returns the same object bind received, cast to its layout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView actTopMt1;

  @NonNull
  public final TextView actTopMt2;

  /**
   * Each of these four is a TextInputLayout container rather than the text field itself; the
   * EditText inside it is reached with getEditText().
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
  public final Button btnCancelTaxSale;

  /**
   * Bound as a LinearLayout, not a Button, so it carries only View and LinearLayout methods; a
   * click listener still attaches through setOnClickListener from View.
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
  public final EditText inputProductAmount;

  @NonNull
  public final EditText inputProductClerk;

  @NonNull
  public final EditText inputProductPhoneNumber;

  @NonNull
  public final EditText inputProductPhoneNumberConfirm;

  /**
   * These label fields are EditText views, so getText() returns an Editable rather than a plain
   * CharSequence.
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

  /**
   * AppCompat Toolbar, the type AppCompatActivity.setSupportActionBar takes.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this, after checking every view, and it just stores references. The argument
   * order must match the field list exactly: several parameters share a type, such as atmt1 to
   * atmt4, so a swap would compile and silently bind the wrong views.
   */
  private ActivityMeterSalesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView actTopMt1, @NonNull TextView actTopMt2, @NonNull TextInputLayout atmt1,
      @NonNull TextInputLayout atmt2, @NonNull TextInputLayout atmt3,
      @NonNull TextInputLayout atmt4, @NonNull Button btnCancelTaxSale,
      @NonNull LinearLayout btnConfirmSale, @NonNull Button btnScanQrcode,
      @NonNull Button buttonConfirm, @NonNull Button buttonConfirmTax,
      @NonNull LinearLayout displayProductBuy, @NonNull LinearLayout displayProductConfirm,
      @NonNull LinearLayout easyAmountsBar, @NonNull FloatingActionButton fabExtDescription,
      @NonNull LinearLayout ftopId1, @NonNull LinearLayout ftopId3, @NonNull LinearLayout ftopId4,
      @NonNull LinearLayout ftopId5, @NonNull LinearLayout ftopId6,
      @NonNull EditText inputProductAmount, @NonNull EditText inputProductClerk,
      @NonNull EditText inputProductPhoneNumber,
      @NonNull EditText inputProductPhoneNumberConfirm,
      @NonNull EditText lblFixedFeeTaxValue, @NonNull EditText lblFixedFeeValue,
      @NonNull EditText lblMainAmountTaxValue, @NonNull EditText lblProductAmount,
      @NonNull EditText lblTotalValue, @NonNull LinearLayout productHead,
      @NonNull ImageView productImgFavorite, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.actTopMt1 = actTopMt1;
    this.actTopMt2 = actTopMt2;
    this.atmt1 = atmt1;
    this.atmt2 = atmt2;
    this.atmt3 = atmt3;
    this.atmt4 = atmt4;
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

  /**
   * Returns the CoordinatorLayout passed to bind, which is the view to set as an activity's
   * content or add to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated without parent LayoutParams and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMeterSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it is still passed to the inflater with attach set to false, so the
   * root gets LayoutParams for that parent, and attaching happens separately afterwards. If
   * attachToParent is true, parent must not be null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMeterSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_sales, parent, false);
    // Attaching with addView after inflating means the value kept is the layout's own root, not
    // the parent that an attaching inflate would return, which bind needs because it casts the
    // root to CoordinatorLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException if the layout lacks a required view; when attachToParent is
    // true, the root has already been added to the parent by then.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all required IDs, such as an already inflated root.
   * findViewById searches rootView and its descendants, so the same IDs used in other layouts do
   * not clash. The root itself must be a CoordinatorLayout.
   */
  @NonNull
  public static ActivityMeterSalesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // error path below, with id still holding the ID that failed.
    missingId: {
      // id is set before each lookup so that after a break it names exactly the view that was
      // missing. Lookups run in field order, so only the first absent view is reported: if both
      // atmt2 and toolBar were absent, the message would name atmt2.
      id = R.id.act_top_mt1;
      // findViewById is generic, so the assignment inserts a cast; a view with this ID but another
      // type throws ClassCastException rather than breaking to the missing-ID message.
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

      // Reached only when all 32 lookups returned non-null; the cast throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new ActivityMeterSalesBinding((CoordinatorLayout) rootView, actTopMt1, actTopMt2,
          atmt1, atmt2, atmt3, atmt4, btnCancelTaxSale, btnConfirmSale, btnScanQrcode, buttonConfirm,
          buttonConfirmTax, displayProductBuy, displayProductConfirm, easyAmountsBar,
          fabExtDescription, ftopId1, ftopId3, ftopId4, ftopId5, ftopId6, inputProductAmount,
          inputProductClerk, inputProductPhoneNumber, inputProductPhoneNumberConfirm,
          lblFixedFeeTaxValue, lblFixedFeeValue, lblMainAmountTaxValue, lblProductAmount,
          lblTotalValue, productHead, productImgFavorite, toolBar);
    }
    // getResourceName returns the full package:type/entry form, e.g.
    // net.brasalia.emidapos:id/toolBar, which makes the message readable without the R constants.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though no null was dereferenced, so callers catching it
    // see which view was missing in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
