/*
 * Wraps the views of layout activity_boltons_sale_plan in a class with one final field per
 * required view, so screen code can use them directly. The inflate overloads produce the tree and
 * forward it to bind, and callers holding an existing tree use bind alone. bind searches for every
 * id in a set order, raises a NullPointerException naming the first absent view, and otherwise
 * calls the private constructor. getRoot exposes the LinearLayout the search started from.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

/**
 * Every instance comes from bind, so each field refers to a view found in the tree at bind time,
 * and the fields stay fixed for the instance's life.
 */
public final class ActivityBoltonsSalePlanBinding implements ViewBinding {
  /**
   * The top view of the bound tree; bind casts it to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actTopMt1;

  @NonNull
  public final TextView actTopMt2;

  @NonNull
  public final TextInputLayout atmt4;

  /**
   * Bound as found in the layout; nothing here sets an adapter or selection on either Spinner, so
   * filling them is left to the caller.
   */
  @NonNull
  public final Spinner boltonPlansSpinner;

  @NonNull
  public final Spinner boltonTypePlansSpinner;

  @NonNull
  public final Button buttonGetBoltonsplans;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout ftopId5;

  @NonNull
  public final LinearLayout ftopId6;

  @NonNull
  public final LinearLayout iconAccountSaleBolton;

  @NonNull
  public final LinearLayout iconAmount;

  @NonNull
  public final LinearLayout iconDiscountAmount;

  @NonNull
  public final LinearLayout iconLoan;

  @NonNull
  public final EditText inputBoltonsSaleClerk;

  @NonNull
  public final LinearLayout planBolton;

  @NonNull
  public final ImageView productImgFavorite;

  @NonNull
  public final TextView textViewAccount;

  @NonNull
  public final TextView textViewDiscount;

  @NonNull
  public final TextView textViewLoan;

  @NonNull
  public final TextView textViewRealAmount;

  @NonNull
  public final Toolbar toolBarboltonSale;

  @NonNull
  public final LinearLayout typePlanBolton;

  /**
   * Takes every view already checked by bind and assigns it without further checks; being private,
   * it cannot be reached with null views from outside.
   */
  private ActivityBoltonsSalePlanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actTopMt1, @NonNull TextView actTopMt2, @NonNull TextInputLayout atmt4,
      @NonNull Spinner boltonPlansSpinner, @NonNull Spinner boltonTypePlansSpinner,
      @NonNull Button buttonGetBoltonsplans, @NonNull LinearLayout displayProductBuy,
      @NonNull LinearLayout ftopId5, @NonNull LinearLayout ftopId6,
      @NonNull LinearLayout iconAccountSaleBolton, @NonNull LinearLayout iconAmount,
      @NonNull LinearLayout iconDiscountAmount, @NonNull LinearLayout iconLoan,
      @NonNull EditText inputBoltonsSaleClerk, @NonNull LinearLayout planBolton,
      @NonNull ImageView productImgFavorite, @NonNull TextView textViewAccount,
      @NonNull TextView textViewDiscount, @NonNull TextView textViewLoan,
      @NonNull TextView textViewRealAmount, @NonNull Toolbar toolBarboltonSale,
      @NonNull LinearLayout typePlanBolton) {
    this.rootView = rootView;
    this.actTopMt1 = actTopMt1;
    this.actTopMt2 = actTopMt2;
    this.atmt4 = atmt4;
    this.boltonPlansSpinner = boltonPlansSpinner;
    this.boltonTypePlansSpinner = boltonTypePlansSpinner;
    this.buttonGetBoltonsplans = buttonGetBoltonsplans;
    this.displayProductBuy = displayProductBuy;
    this.ftopId5 = ftopId5;
    this.ftopId6 = ftopId6;
    this.iconAccountSaleBolton = iconAccountSaleBolton;
    this.iconAmount = iconAmount;
    this.iconDiscountAmount = iconDiscountAmount;
    this.iconLoan = iconLoan;
    this.inputBoltonsSaleClerk = inputBoltonsSaleClerk;
    this.planBolton = planBolton;
    this.productImgFavorite = productImgFavorite;
    this.textViewAccount = textViewAccount;
    this.textViewDiscount = textViewDiscount;
    this.textViewLoan = textViewLoan;
    this.textViewRealAmount = textViewRealAmount;
    this.toolBarboltonSale = toolBarboltonSale;
    this.typePlanBolton = typePlanBolton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object passed to bind, so it contains every view held in the fields.
    return rootView;
  }

  @NonNull
  public static ActivityBoltonsSalePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root then has default layout params and
    // no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoltonsSalePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that root is the inflated layout itself. Attaching with
    // true would return the parent, and bind would search from the wrong view and cast the wrong
    // root.
    View root = inflater.inflate(R.layout.activity_boltons_sale_plan, parent, false);
    // The manual addView requires a non-null parent whenever attachToParent is true; a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single place where lookups and checks happen, for both inflate paths and for
    // direct callers.
    return bind(root);
  }

  @NonNull
  public static ActivityBoltonsSalePlanBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block is the only route to the throw, and falling off the end
    // is impossible because the block ends in a return.
    missingId: {
      id = R.id.act_top_mt1;
      TextView actTopMt1 = rootView.findViewById(id);
      if (actTopMt1 == null) {
        break missingId;
      }

      id = R.id.act_top_mt2;
      TextView actTopMt2 = rootView.findViewById(id);
      if (actTopMt2 == null) {
        break missingId;
      }

      id = R.id.atmt4;
      TextInputLayout atmt4 = rootView.findViewById(id);
      if (atmt4 == null) {
        break missingId;
      }

      id = R.id.boltonPlansSpinner;
      // Assigning to Spinner casts the found view; a view of another class under this id throws
      // ClassCastException instead of being reported as missing.
      Spinner boltonPlansSpinner = rootView.findViewById(id);
      if (boltonPlansSpinner == null) {
        break missingId;
      }

      id = R.id.boltonTypePlansSpinner;
      Spinner boltonTypePlansSpinner = rootView.findViewById(id);
      if (boltonTypePlansSpinner == null) {
        break missingId;
      }

      id = R.id.buttonGetBoltonsplans;
      Button buttonGetBoltonsplans = rootView.findViewById(id);
      if (buttonGetBoltonsplans == null) {
        break missingId;
      }

      id = R.id.displayProductBuy;
      LinearLayout displayProductBuy = rootView.findViewById(id);
      if (displayProductBuy == null) {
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

      id = R.id.iconAccountSaleBolton;
      LinearLayout iconAccountSaleBolton = rootView.findViewById(id);
      if (iconAccountSaleBolton == null) {
        break missingId;
      }

      id = R.id.iconAmount;
      LinearLayout iconAmount = rootView.findViewById(id);
      if (iconAmount == null) {
        break missingId;
      }

      id = R.id.iconDiscountAmount;
      LinearLayout iconDiscountAmount = rootView.findViewById(id);
      if (iconDiscountAmount == null) {
        break missingId;
      }

      id = R.id.iconLoan;
      LinearLayout iconLoan = rootView.findViewById(id);
      if (iconLoan == null) {
        break missingId;
      }

      id = R.id.inputBoltonsSaleClerk;
      EditText inputBoltonsSaleClerk = rootView.findViewById(id);
      if (inputBoltonsSaleClerk == null) {
        break missingId;
      }

      id = R.id.planBolton;
      LinearLayout planBolton = rootView.findViewById(id);
      if (planBolton == null) {
        break missingId;
      }

      // findViewById searches the whole tree under the root and returns the first view with this
      // id, so an id repeated in nested content resolves to whichever match that search reaches
      // first.
      id = R.id.product_img_favorite;
      ImageView productImgFavorite = rootView.findViewById(id);
      if (productImgFavorite == null) {
        break missingId;
      }

      id = R.id.textViewAccount;
      TextView textViewAccount = rootView.findViewById(id);
      if (textViewAccount == null) {
        break missingId;
      }

      id = R.id.textViewDiscount;
      TextView textViewDiscount = rootView.findViewById(id);
      if (textViewDiscount == null) {
        break missingId;
      }

      id = R.id.textViewLoan;
      TextView textViewLoan = rootView.findViewById(id);
      if (textViewLoan == null) {
        break missingId;
      }

      id = R.id.textViewRealAmount;
      TextView textViewRealAmount = rootView.findViewById(id);
      if (textViewRealAmount == null) {
        break missingId;
      }

      id = R.id.toolBarboltonSale;
      Toolbar toolBarboltonSale = rootView.findViewById(id);
      if (toolBarboltonSale == null) {
        break missingId;
      }

      id = R.id.typePlanBolton;
      // The last required lookup; once it passes, every field has a non-null view and construction
      // can go ahead.
      LinearLayout typePlanBolton = rootView.findViewById(id);
      if (typePlanBolton == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after all lookups succeed; a root of another type
      // throws ClassCastException at this point.
      return new ActivityBoltonsSalePlanBinding((LinearLayout) rootView, actTopMt1, actTopMt2,
          atmt4, boltonPlansSpinner, boltonTypePlansSpinner, buttonGetBoltonsplans,
          displayProductBuy, ftopId5, ftopId6, iconAccountSaleBolton, iconAmount,
          iconDiscountAmount, iconLoan, inputBoltonsSaleClerk, planBolton, productImgFavorite,
          textViewAccount, textViewDiscount, textViewLoan, textViewRealAmount, toolBarboltonSale,
          typePlanBolton);
    }
    // Turns the numeric id into its package:type/entry name so the message identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no half-filled binding ever exists, so callers can use every field
    // without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
