/*
 * Binds the view_products_with_bolas layout to a LinearLayout closeDialog, an ImageView and a
 * RecyclerView; its RelativeLayout root is also exposed as bottomSheetContainer. Either inflate
 * overload builds the tree and passes it to bind. bind resolves the three children in order and
 * throws with the resource name of the first one it cannot find.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewProductsWithBolasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetContainer;

  @NonNull
  public final LinearLayout closeDialog;

  /**
   * Looked up by products_by_carrier_img. Resource IDs are app-wide, so this is the same integer
   * ID that any other layout using that name resolves to.
   */
  @NonNull
  public final ImageView productsByCarrierImg;

  @NonNull
  public final RecyclerView rvProductWithBolas;

  private ViewProductsWithBolasBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetContainer, @NonNull LinearLayout closeDialog,
      @NonNull ImageView productsByCarrierImg, @NonNull RecyclerView rvProductWithBolas) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeDialog = closeDialog;
    this.productsByCarrierImg = productsByCarrierImg;
    this.rvProductWithBolas = rvProductWithBolas;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductsWithBolasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflated unattached. With attachToParent true, addView attaches the root afterwards and
   * requires a non-null parent.
   */
  @NonNull
  public static ViewProductsWithBolasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_products_with_bolas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductsWithBolasBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a RelativeLayout fails with ClassCastException
    // before close_dialog is searched.
    RelativeLayout bottomSheetContainer = (RelativeLayout) rootView;

    // id tracks the child currently being resolved. If only rv_product_with_bolas is missing, the
    // first two lookups pass and the message names rv_product_with_bolas.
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

      id = R.id.rv_product_with_bolas;
      // Any RecyclerView subclass satisfies this assignment; another view type under this ID
      // throws ClassCastException.
      RecyclerView rvProductWithBolas = rootView.findViewById(id);
      if (rvProductWithBolas == null) {
        break missingId;
      }

      return new ViewProductsWithBolasBinding((RelativeLayout) rootView, bottomSheetContainer,
          closeDialog, productsByCarrierImg, rvProductWithBolas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
