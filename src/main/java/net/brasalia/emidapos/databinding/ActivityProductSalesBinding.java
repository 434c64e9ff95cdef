/*
 * Gives typed access to the child views of the activity_product_sales layout, whose root is a
 * CoordinatorLayout. inflate inflates the layout, attaches it to a parent if asked, and passes the
 * root to bind. bind looks up 41 child views by id in a fixed order and calls the private
 * constructor only when every one is found. If one is absent, bind throws with that view's
 * resource name instead of returning a partly filled object. Every field is final and set once in
 * the constructor, so a binding always refers to the views of a single inflation.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

public final class ActivityProductSalesBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied root to CoordinatorLayout, so a root of any other
   * class fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView actTopMt1;

  @NonNull
  public final TextView actTopMt2;

  @NonNull
  public final EditText amountWithoutFixedFee;

  /**
   * atmt1 to atmt4 and atmtRealFixedFee are five separate TextInputLayout wrappers, each with its
   * own id. bind requires every one of them.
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
  public final TextInputLayout atmtRealFixedFee;

  @NonNull
  public final Button btnCancelTaxSale;

  /**
   * This is held as a LinearLayout, not a Button. The view under btn_confirm_sale must be a
   * LinearLayout or a subclass, or the typed assignment in bind throws ClassCastException.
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

  /**
   * This is the Material components FloatingActionButton, resolved from the fab_ext_description
   * id.
   */
  @NonNull
  public final FloatingActionButton fabExtDescription;

  /**
   * The ftop group binds the ids ftop_id1 and ftop_id3 through ftop_id6, five LinearLayout
   * containers in all, each looked up separately.
   */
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

  /**
   * giver, giverT and inputGiver are three distinct views with three ids: a LinearLayout, a
   * TextInputLayout and an EditText.
   */
  @NonNull
  public final LinearLayout giver;

  @NonNull
  public final TextInputLayout giverT;

  @NonNull
  public final EditText inputGiver;

  @NonNull
  public final EditText inputProductAmount;

  @NonNull
  public final EditText inputProductClerk;

  @NonNull
  public final EditText inputProductPhoneNumber;

  @NonNull
  public final EditText inputProductPhoneNumberConfirm;

  @NonNull
  public final TextView labelRealFixedFee;

  /**
   * The five lbl fields are all typed EditText, so the views behind their lbl_ ids must be
   * EditText instances or subclasses for bind to succeed.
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
  public final LinearLayout lineRealFixedFee;

  @NonNull
  public final LinearLayout linearFixedFeeAmount;

  @NonNull
  public final LinearLayout productHead;

  @NonNull
  public final ImageView productImgFavorite;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolBar;

  private ActivityProductSalesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView actTopMt1, @NonNull TextView actTopMt2,
      @NonNull EditText amountWithoutFixedFee, @NonNull TextInputLayout atmt1,
      @NonNull TextInputLayout atmt2, @NonNull TextInputLayout atmt3,
      @NonNull TextInputLayout atmt4, @NonNull TextInputLayout atmtRealFixedFee,
      @NonNull Button btnCancelTaxSale, @NonNull LinearLayout btnConfirmSale,
      @NonNull Button btnScanQrcode, @NonNull Button buttonConfirm,
      @NonNull Button buttonConfirmTax, @NonNull LinearLayout displayProductBuy,
      @NonNull LinearLayout displayProductConfirm, @NonNull LinearLayout easyAmountsBar,
      @NonNull FloatingActionButton fabExtDescription, @NonNull LinearLayout ftopId1,
      @NonNull LinearLayout ftopId3, @NonNull LinearLayout ftopId4, @NonNull LinearLayout ftopId5,
      @NonNull LinearLayout ftopId6, @NonNull LinearLayout giver, @NonNull TextInputLayout giverT,
      @NonNull EditText inputGiver, @NonNull EditText inputProductAmount,
      @NonNull EditText inputProductClerk, @NonNull EditText inputProductPhoneNumber,
      @NonNull EditText inputProductPhoneNumberConfirm, @NonNull TextView labelRealFixedFee,
      @NonNull EditText lblFixedFeeTaxValue, @NonNull EditText lblFixedFeeValue,
      @NonNull EditText lblMainAmountTaxValue, @NonNull EditText lblProductAmount,
      @NonNull EditText lblTotalValue, @NonNull LinearLayout lineRealFixedFee,
      @NonNull LinearLayout linearFixedFeeAmount, @NonNull LinearLayout productHead,
      @NonNull ImageView productImgFavorite, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.actTopMt1 = actTopMt1;
    this.actTopMt2 = actTopMt2;
    this.amountWithoutFixedFee = amountWithoutFixedFee;
    this.atmt1 = atmt1;
    this.atmt2 = atmt2;
    this.atmt3 = atmt3;
    this.atmt4 = atmt4;
    this.atmtRealFixedFee = atmtRealFixedFee;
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
    this.giver = giver;
    this.giverT = giverT;
    this.inputGiver = inputGiver;
    this.inputProductAmount = inputProductAmount;
    this.inputProductClerk = inputProductClerk;
    this.inputProductPhoneNumber = inputProductPhoneNumber;
    this.inputProductPhoneNumberConfirm = inputProductPhoneNumberConfirm;
    this.labelRealFixedFee = labelRealFixedFee;
    this.lblFixedFeeTaxValue = lblFixedFeeTaxValue;
    this.lblFixedFeeValue = lblFixedFeeValue;
    this.lblMainAmountTaxValue = lblMainAmountTaxValue;
    this.lblProductAmount = lblProductAmount;
    this.lblTotalValue = lblTotalValue;
    this.lineRealFixedFee = lineRealFixedFee;
    this.linearFixedFeeAmount = linearFixedFeeAmount;
    this.productHead = productHead;
    this.productImgFavorite = productImgFavorite;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root view is built without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout root itself rather than parent.
    // When parent is non-null it still supplies the layout params that the root gets.
    View root = inflater.inflate(R.layout.activity_product_sales, parent, false);
    // Passing true requires a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws only once the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProductSalesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The lookups run one by one. Each sets id before its findViewById, so at the first null, id
      // still names that view. For example, if giver and toolBar are both absent, the block exits
      // at giver and the message names giver.
      id = R.id.act_top_mt1;
      // findViewById searches rootView and its descendants. Its generic result is cast to the
      // local variable's declared type, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      TextView actTopMt1 = rootView.findViewById(id);
      if (actTopMt1 == null) {
        break missingId;
      }

      id = R.id.act_top_mt2;
      TextView actTopMt2 = rootView.findViewById(id);
      if (actTopMt2 == null) {
        break missingId;
      }

      id = R.id.amountWithoutFixedFee;
      EditText amountWithoutFixedFee = rootView.findViewById(id);
      if (amountWithoutFixedFee == null) {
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

      id = R.id.atmtRealFixedFee;
      TextInputLayout atmtRealFixedFee = rootView.findViewById(id);
      if (atmtRealFixedFee == null) {
        break missingId;
      }

      id = R.id.btnCancelTaxSale;
      Button btnCancelTaxSale = rootView.findViewById(id);
      if (btnCancelTaxSale == null) {
        break missingId;
      }

      id = R.id.btn_confirm_sale;
      // The target here is a LinearLayout, matching the field type, even though the id reads like
      // a button.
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
      // The declared type decides the cast: the view under fab_ext_description must be the
      // Material FloatingActionButton or a subclass.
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

      id = R.id.giver;
      LinearLayout giver = rootView.findViewById(id);
      if (giver == null) {
        break missingId;
      }

      id = R.id.giverT;
      // The TextInputLayout for the giver input is looked up on its own. Finding it does not imply
      // that inputGiver exists.
      TextInputLayout giverT = rootView.findViewById(id);
      if (giverT == null) {
        break missingId;
      }

      id = R.id.inputGiver;
      EditText inputGiver = rootView.findViewById(id);
      if (inputGiver == null) {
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

      id = R.id.labelRealFixedFee;
      TextView labelRealFixedFee = rootView.findViewById(id);
      if (labelRealFixedFee == null) {
        break missingId;
      }

      // These ids mix underscore and camelCase forms. Each must match the layout's resource id
      // exactly as written here.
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

      id = R.id.lineRealFixedFee;
      LinearLayout lineRealFixedFee = rootView.findViewById(id);
      if (lineRealFixedFee == null) {
        break missingId;
      }

      id = R.id.linearFixedFeeAmount;
      LinearLayout linearFixedFeeAmount = rootView.findViewById(id);
      if (linearFixedFeeAmount == null) {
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

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      // This is the AndroidX appcompat Toolbar, not the platform android.widget.Toolbar. A
      // platform Toolbar under this id would fail the cast.
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all 41 lookups returned non-null. The argument order must match the
      // constructor's parameter order, which has many parameters of the same type that the
      // compiler cannot tell apart.
      return new ActivityProductSalesBinding((CoordinatorLayout) rootView, actTopMt1, actTopMt2,
          amountWithoutFixedFee, atmt1, atmt2, atmt3, atmt4, atmtRealFixedFee, btnCancelTaxSale,
          btnConfirmSale, btnScanQrcode, buttonConfirm, buttonConfirmTax, displayProductBuy,
          displayProductConfirm, easyAmountsBar, fabExtDescription, ftopId1, ftopId3, ftopId4,
          ftopId5, ftopId6, giver, giverT, inputGiver, inputProductAmount, inputProductClerk,
          inputProductPhoneNumber, inputProductPhoneNumberConfirm, labelRealFixedFee,
          lblFixedFeeTaxValue, lblFixedFeeValue, lblMainAmountTaxValue, lblProductAmount,
          lblTotalValue, lineRealFixedFee, linearFixedFeeAmount, productHead, productImgFavorite,
          scrollView, toolBar);
    }
    // Only reached through a break, so id holds the first missing view. getResourceName turns it
    // into the package:type/entry form, ending in id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException rather than returning null, so callers never receive a
    // binding with an absent required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
