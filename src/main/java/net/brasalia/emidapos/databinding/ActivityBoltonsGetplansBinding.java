/*
 * Binds the views of layout activity_boltons_getplans to typed final fields, so callers reach them
 * without repeated findViewById calls. Either inflate overload creates the tree and ends in bind,
 * and bind also accepts a tree inflated elsewhere. bind walks the ids in a fixed order, gives up
 * at the first missing view with a NullPointerException that names it, and otherwise builds the
 * instance through the private constructor. getRoot then hands back the LinearLayout at the top of
 * that tree.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

/**
 * Instances exist only through bind, so holding one guarantees that all its view fields were
 * present in the layout when it was bound.
 */
public final class ActivityBoltonsGetplansBinding implements ViewBinding {
  /**
   * Set once in the constructor to the view bind received, and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actTopAmountBoltons;

  /**
   * Holds the TextInputLayout wrapper, not the text field inside it; the text is reached through
   * the wrapper's getEditText, which Material's TextInputLayout provides.
   */
  @NonNull
  public final TextInputLayout atmt2;

  @NonNull
  public final TextInputLayout atmt3;

  @NonNull
  public final TextInputLayout atmt4;

  @NonNull
  public final Button btnScanQrcodeBoltons;

  @NonNull
  public final Button buttonGetBoltonsplans;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout ftopId3;

  @NonNull
  public final LinearLayout ftopId4;

  @NonNull
  public final LinearLayout ftopId5;

  @NonNull
  public final LinearLayout ftopId6;

  @NonNull
  public final EditText inputAccountForBolton;

  @NonNull
  public final EditText inputAccountForBoltonConfirm;

  @NonNull
  public final EditText inputBoltonsClerk;

  @NonNull
  public final ImageView productImgFavoriteBoltons;

  @NonNull
  public final TextView titleProductBolton;

  @NonNull
  public final Toolbar toolBarboltons;

  /**
   * Plain assignment of every view; it must stay private so that no instance skips the null checks
   * in bind.
   */
  private ActivityBoltonsGetplansBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actTopAmountBoltons, @NonNull TextInputLayout atmt2,
      @NonNull TextInputLayout atmt3, @NonNull TextInputLayout atmt4,
      @NonNull Button btnScanQrcodeBoltons, @NonNull Button buttonGetBoltonsplans,
      @NonNull LinearLayout displayProductBuy, @NonNull LinearLayout ftopId3,
      @NonNull LinearLayout ftopId4, @NonNull LinearLayout ftopId5, @NonNull LinearLayout ftopId6,
      @NonNull EditText inputAccountForBolton, @NonNull EditText inputAccountForBoltonConfirm,
      @NonNull EditText inputBoltonsClerk, @NonNull ImageView productImgFavoriteBoltons,
      @NonNull TextView titleProductBolton, @NonNull Toolbar toolBarboltons) {
    this.rootView = rootView;
    this.actTopAmountBoltons = actTopAmountBoltons;
    this.atmt2 = atmt2;
    this.atmt3 = atmt3;
    this.atmt4 = atmt4;
    this.btnScanQrcodeBoltons = btnScanQrcodeBoltons;
    this.buttonGetBoltonsplans = buttonGetBoltonsplans;
    this.displayProductBuy = displayProductBuy;
    this.ftopId3 = ftopId3;
    this.ftopId4 = ftopId4;
    this.ftopId5 = ftopId5;
    this.ftopId6 = ftopId6;
    this.inputAccountForBolton = inputAccountForBolton;
    this.inputAccountForBoltonConfirm = inputAccountForBoltonConfirm;
    this.inputBoltonsClerk = inputBoltonsClerk;
    this.productImgFavoriteBoltons = productImgFavoriteBoltons;
    this.titleProductBolton = titleProductBolton;
    this.toolBarboltons = toolBarboltons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoltonsGetplansBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attaching, so the root is inflated with default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoltonsGetplansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, so the parent only lends layout params and root
    // remains the inflated LinearLayout. Passing true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_boltons_getplans, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs the same way whether or not the root was added to a parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBoltonsGetplansBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Any break leaves the block and falls through to the throw, so the constructor is reached
    // only after all lookups return non-null.
    missingId: {
      id = R.id.act_top_amount_boltons;
      TextView actTopAmountBoltons = rootView.findViewById(id);
      if (actTopAmountBoltons == null) {
        break missingId;
      }

      id = R.id.atmt2;
      // The result is cast to TextInputLayout on assignment; a different view type under this id
      // throws ClassCastException rather than breaking to the missing-view path.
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

      id = R.id.btn_scan_qrcode_boltons;
      Button btnScanQrcodeBoltons = rootView.findViewById(id);
      if (btnScanQrcodeBoltons == null) {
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

      id = R.id.inputAccountForBolton;
      EditText inputAccountForBolton = rootView.findViewById(id);
      if (inputAccountForBolton == null) {
        break missingId;
      }

      id = R.id.inputAccountForBoltonConfirm;
      EditText inputAccountForBoltonConfirm = rootView.findViewById(id);
      if (inputAccountForBoltonConfirm == null) {
        break missingId;
      }

      id = R.id.inputBoltonsClerk;
      EditText inputBoltonsClerk = rootView.findViewById(id);
      if (inputBoltonsClerk == null) {
        break missingId;
      }

      id = R.id.product_img_favorite_boltons;
      ImageView productImgFavoriteBoltons = rootView.findViewById(id);
      if (productImgFavoriteBoltons == null) {
        break missingId;
      }

      id = R.id.titleProductBolton;
      TextView titleProductBolton = rootView.findViewById(id);
      if (titleProductBolton == null) {
        break missingId;
      }

      id = R.id.toolBarboltons;
      Toolbar toolBarboltons = rootView.findViewById(id);
      if (toolBarboltons == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after every lookup has passed; a root of another type
      // throws ClassCastException here.
      return new ActivityBoltonsGetplansBinding((LinearLayout) rootView, actTopAmountBoltons,
          atmt2, atmt3, atmt4, btnScanQrcodeBoltons, buttonGetBoltonsplans, displayProductBuy,
          ftopId3, ftopId4, ftopId5, ftopId6, inputAccountForBolton, inputAccountForBoltonConfirm,
          inputBoltonsClerk, productImgFavoriteBoltons, titleProductBolton, toolBarboltons);
    }
    // Resolves the id to its resource name so the error names the view instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a binding with a null field, so callers never have to null-check
    // the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
