/*
 * Binds the activity_topup_void layout, exposing two title texts, back, pin-return and print
 * buttons, a result text, two LinearLayout panels, five text-input fields and a Toolbar. inflate
 * builds the view tree and bind resolves all fourteen children by id before calling the private
 * constructor, so a finished instance never holds a null view. Lookups run in a fixed order and
 * stop at the first miss, which is then reported by resource name; a layout missing several ids
 * reports only the earliest. The root itself must be a LinearLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.brasalia.emidapos.R;

public final class ActivityTopupVoidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activFormTitle;

  @NonNull
  public final TextView activFormTitleProduct;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnPinReturn;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final TextView contentResult;

  @NonNull
  public final LinearLayout initLl;

  @NonNull
  public final LinearLayout resultLl;

  @NonNull
  public final TextInputEditText textViewAccountNumber;

  /**
   * A separate field from textViewAccountNumber with its own id; this class keeps the two
   * independent and does nothing to compare them.
   */
  @NonNull
  public final TextInputEditText textViewAccountNumberAgain;

  @NonNull
  public final TextInputEditText textViewAmount;

  @NonNull
  public final TextInputEditText textViewClerkId;

  @NonNull
  public final TextInputEditText textViewTransactionNumber;

  @NonNull
  public final Toolbar toolBar;

  private ActivityTopupVoidBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activFormTitle, @NonNull TextView activFormTitleProduct,
      @NonNull Button btnBack, @NonNull Button btnPinReturn, @NonNull Button btnPrint,
      @NonNull TextView contentResult, @NonNull LinearLayout initLl, @NonNull LinearLayout resultLl,
      @NonNull TextInputEditText textViewAccountNumber,
      @NonNull TextInputEditText textViewAccountNumberAgain,
      @NonNull TextInputEditText textViewAmount, @NonNull TextInputEditText textViewClerkId,
      @NonNull TextInputEditText textViewTransactionNumber, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.activFormTitle = activFormTitle;
    this.activFormTitleProduct = activFormTitleProduct;
    this.btnBack = btnBack;
    this.btnPinReturn = btnPinReturn;
    this.btnPrint = btnPrint;
    this.contentResult = contentResult;
    this.initLl = initLl;
    this.resultLl = resultLl;
    this.textViewAccountNumber = textViewAccountNumber;
    this.textViewAccountNumberAgain = textViewAccountNumberAgain;
    this.textViewAmount = textViewAmount;
    this.textViewClerkId = textViewClerkId;
    this.textViewTransactionNumber = textViewTransactionNumber;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopupVoidBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root's own layout_ attributes have no parent
    // to resolve against and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopupVoidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is inflated detached so the
    // returned view is the layout root, then added by hand below only when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_topup_void, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopupVoidBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on a break id holds exactly the one that was
    // not found. Example: if btn_print is absent, activ_form_title, activ_form_title_product,
    // btn_back and btn_pin_return succeed, id becomes R.id.btn_print, the lookup returns null and
    // control jumps to the throw.
    missingId: {
      id = R.id.activ_form_title;
      TextView activFormTitle = rootView.findViewById(id);
      if (activFormTitle == null) {
        break missingId;
      }

      id = R.id.activ_form_title_product;
      TextView activFormTitleProduct = rootView.findViewById(id);
      if (activFormTitleProduct == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_pin_return;
      Button btnPinReturn = rootView.findViewById(id);
      if (btnPinReturn == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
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

      id = R.id.result_ll;
      LinearLayout resultLl = rootView.findViewById(id);
      if (resultLl == null) {
        break missingId;
      }

      id = R.id.textViewAccountNumber;
      TextInputEditText textViewAccountNumber = rootView.findViewById(id);
      if (textViewAccountNumber == null) {
        break missingId;
      }

      id = R.id.textViewAccountNumberAgain;
      TextInputEditText textViewAccountNumberAgain = rootView.findViewById(id);
      if (textViewAccountNumberAgain == null) {
        break missingId;
      }

      id = R.id.textViewAmount;
      TextInputEditText textViewAmount = rootView.findViewById(id);
      if (textViewAmount == null) {
        break missingId;
      }

      id = R.id.textViewClerkId;
      TextInputEditText textViewClerkId = rootView.findViewById(id);
      if (textViewClerkId == null) {
        break missingId;
      }

      id = R.id.textViewTransactionNumber;
      TextInputEditText textViewTransactionNumber = rootView.findViewById(id);
      if (textViewTransactionNumber == null) {
        break missingId;
      }

      id = R.id.toolBar;
      // This is the androidx.appcompat Toolbar, so the view under this id must be that type or a
      // subclass for the assignment to hold.
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is another type, even after
      // every child was found.
      return new ActivityTopupVoidBinding((LinearLayout) rootView, activFormTitle,
          activFormTitleProduct, btnBack, btnPinReturn, btnPrint, contentResult, initLl, resultLl,
          textViewAccountNumber, textViewAccountNumberAgain, textViewAmount, textViewClerkId,
          textViewTransactionNumber, toolBar);
    }
    // getResourceName yields a full name of the form package:id/entry, so the message names the
    // absent view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
