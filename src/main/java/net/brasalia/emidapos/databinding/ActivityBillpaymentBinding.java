/*
 * Keeps typed references to the views of layout activity_billpayment, so screen code reads them as
 * fields instead of searching the tree each time. Both inflate overloads build the view tree and
 * pass it to bind, and a caller that already has a tree can call bind directly. bind looks up each
 * required view by id beneath the root and throws at the first one it cannot find. Otherwise it
 * returns one instance whose fields never change.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.brasalia.emidapos.R;

/**
 * Only bind creates instances, through the private constructor, so every public field points at a
 * view found under the root, and none can be reassigned.
 */
public final class ActivityBillpaymentBinding implements ViewBinding {
  @NonNull
  public final TextView actTopMt1;

  @NonNull
  public final TextView actTopMt2;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button buttonSubmitBillPayment;

  @NonNull
  public final TextView contentResult;

  @NonNull
  public final LinearLayout initLl;

  @NonNull
  public final ImageView productImgFavorite;

  @NonNull
  public final LinearLayout resultLl;

  @NonNull
  public final TextInputEditText textInputAmount;

  @NonNull
  public final TextInputEditText textInputAmountUserFixedFee;

  @NonNull
  public final TextInputEditText textInputClerkId;

  @NonNull
  public final TextInputEditText textInputReceipt;

  @NonNull
  public final TextInputEditText textInputTotal;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Copies each argument into its field without checks, because bind, its only caller, has already
   * ruled out null for every view.
   */
  private ActivityBillpaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView actTopMt1,
      @NonNull TextView actTopMt2, @NonNull Button btnBack, @NonNull Button btnPrint,
      @NonNull Button buttonSubmitBillPayment, @NonNull TextView contentResult,
      @NonNull LinearLayout initLl, @NonNull ImageView productImgFavorite,
      @NonNull LinearLayout resultLl, @NonNull TextInputEditText textInputAmount,
      @NonNull TextInputEditText textInputAmountUserFixedFee,
      @NonNull TextInputEditText textInputClerkId, @NonNull TextInputEditText textInputReceipt,
      @NonNull TextInputEditText textInputTotal, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.actTopMt1 = actTopMt1;
    this.actTopMt2 = actTopMt2;
    this.btnBack = btnBack;
    this.btnPrint = btnPrint;
    this.buttonSubmitBillPayment = buttonSubmitBillPayment;
    this.contentResult = contentResult;
    this.initLl = initLl;
    this.productImgFavorite = productImgFavorite;
    this.resultLl = resultLl;
    this.textInputAmount = textInputAmount;
    this.textInputAmountUserFixedFee = textInputAmountUserFixedFee;
    this.textInputClerkId = textInputClerkId;
    this.textInputReceipt = textInputReceipt;
    this.textInputTotal = textInputTotal;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public static ActivityBillpaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from any container; use the
    // three-argument form when those params are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillpaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when a parent is given, because the parent only supplies
    // layout params. Attaching with true would make inflate return the parent, and bind would then
    // search from the wrong view.
    View root = inflater.inflate(R.layout.activity_billpayment, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillpaymentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Every break skips the return and lands on the throw below, so the return is the only way out
    // of this block without an exception.
    missingId: {
      id = R.id.act_top_mt1;
      // findViewById checks the root and all its descendants, and assigning the result to a
      // TextView casts it, so a view of another type with this id throws ClassCastException here.
      TextView actTopMt1 = rootView.findViewById(id);
      if (actTopMt1 == null) {
        break missingId;
      }

      id = R.id.act_top_mt2;
      TextView actTopMt2 = rootView.findViewById(id);
      if (actTopMt2 == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.buttonSubmitBillPayment;
      Button buttonSubmitBillPayment = rootView.findViewById(id);
      if (buttonSubmitBillPayment == null) {
        break missingId;
      }

      id = R.id.content_result;
      TextView contentResult = rootView.findViewById(id);
      if (contentResult == null) {
        break missingId;
      }

      id = R.id.init_ll;
      LinearLayout initLl = rootView.findViewById(id);
      if (initLl == null) {
        break missingId;
      }

      id = R.id.product_img_favorite;
      ImageView productImgFavorite = rootView.findViewById(id);
      if (productImgFavorite == null) {
        break missingId;
      }

      id = R.id.result_ll;
      LinearLayout resultLl = rootView.findViewById(id);
      if (resultLl == null) {
        break missingId;
      }

      id = R.id.textInputAmount;
      TextInputEditText textInputAmount = rootView.findViewById(id);
      if (textInputAmount == null) {
        break missingId;
      }

      id = R.id.textInputAmountUserFixedFee;
      TextInputEditText textInputAmountUserFixedFee = rootView.findViewById(id);
      if (textInputAmountUserFixedFee == null) {
        break missingId;
      }

      id = R.id.textInputClerkId;
      TextInputEditText textInputClerkId = rootView.findViewById(id);
      if (textInputClerkId == null) {
        break missingId;
      }

      id = R.id.textInputReceipt;
      TextInputEditText textInputReceipt = rootView.findViewById(id);
      if (textInputReceipt == null) {
        break missingId;
      }

      id = R.id.textInputTotal;
      TextInputEditText textInputTotal = rootView.findViewById(id);
      if (textInputTotal == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type fails with
      // ClassCastException, but only after every lookup has succeeded.
      return new ActivityBillpaymentBinding((LinearLayout) rootView, actTopMt1, actTopMt2, btnBack,
          btnPrint, buttonSubmitBillPayment, contentResult, initLl, productImgFavorite, resultLl,
          textInputAmount, textInputAmountUserFixedFee, textInputClerkId, textInputReceipt,
          textInputTotal, toolBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
