/*
 * Exposes the product_head container and toolBar from the activity_payment_request layout, with a
 * CoordinatorLayout root. inflate builds the tree and defers to bind, which checks both IDs in
 * that order and throws, naming the first one absent.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityPaymentRequestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout productHead;

  @NonNull
  public final Toolbar toolBar;

  private ActivityPaymentRequestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout productHead, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.productHead = productHead;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the CoordinatorLayout root; an attachToParent
    // of true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // These IDs also appear in other layouts, but findViewById searches only under rootView, so
      // the match comes from this tree.
      id = R.id.product_head;
      LinearLayout productHead = rootView.findViewById(id);
      if (productHead == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityPaymentRequestBinding((CoordinatorLayout) rootView, productHead, toolBar);
    }
    // When product_head is found but toolBar is not, id still holds R.id.toolBar here, so the
    // message names toolBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
