/*
 * Binds the view_products_by_carriers layout to a LinearLayout named closeDialog, an ImageView and
 * a ListView; its RelativeLayout root is also exposed as bottomSheetContainer. The inflate
 * overloads produce the tree and hand it to bind. bind walks the three child IDs in order and
 * returns a binding only when all are present; otherwise it throws with the resource name of the
 * first missing ID.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewProductsByCarriersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetContainer;

  /**
   * The view under close_dialog must be a LinearLayout or a subclass. Assigning findViewById's
   * generic result casts it, so any other type throws ClassCastException inside bind.
   */
  @NonNull
  public final LinearLayout closeDialog;

  @NonNull
  public final ImageView productsByCarrierImg;

  @NonNull
  public final ListView productsByCarrierList;

  private ViewProductsByCarriersBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetContainer, @NonNull LinearLayout closeDialog,
      @NonNull ImageView productsByCarrierImg, @NonNull ListView productsByCarrierList) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeDialog = closeDialog;
    this.productsByCarrierImg = productsByCarrierImg;
    this.productsByCarrierList = productsByCarrierList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductsByCarriersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. A true attachToParent adds the
   * root through addView, so parent must then be non-null.
   */
  @NonNull
  public static ViewProductsByCarriersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_products_by_carriers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductsByCarriersBinding bind(@NonNull View rootView) {
    // bottomSheetContainer is this same root, cast up front, so a non-RelativeLayout root throws
    // ClassCastException before any child is looked up.
    RelativeLayout bottomSheetContainer = (RelativeLayout) rootView;

    // Lookups go close_dialog, products_by_carrier_img, then products_by_carrier_list. For
    // example, with the image missing, id still holds products_by_carrier_img at the break and the
    // list is never searched.
    int id;
    missingId: {
      id = R.id.close_dialog;
      LinearLayout closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.products_by_carrier_img;
      ImageView productsByCarrierImg = rootView.findViewById(id);
      if (productsByCarrierImg == null) {
        break missingId;
      }

      id = R.id.products_by_carrier_list;
      ListView productsByCarrierList = rootView.findViewById(id);
      if (productsByCarrierList == null) {
        break missingId;
      }

      return new ViewProductsByCarriersBinding((RelativeLayout) rootView, bottomSheetContainer,
          closeDialog, productsByCarrierImg, productsByCarrierList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
