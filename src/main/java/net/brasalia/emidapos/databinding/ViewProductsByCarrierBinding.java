/*
 * Binds the view_products_by_carrier layout, a LinearLayout root holding two TextViews for an
 * amount and a description. inflate creates the tree and calls bind. bind resolves pbc_amount and
 * then pbc_description, and constructs the binding only when both exist.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewProductsByCarrierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both TextView fields are non-null on any instance, because the private constructor is reached
   * only after bind has checked each lookup.
   */
  @NonNull
  public final TextView pbcAmount;

  @NonNull
  public final TextView pbcDescription;

  private ViewProductsByCarrierBinding(@NonNull LinearLayout rootView, @NonNull TextView pbcAmount,
      @NonNull TextView pbcDescription) {
    this.rootView = rootView;
    this.pbcAmount = pbcAmount;
    this.pbcDescription = pbcDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductsByCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. Attachment is done by addView when requested, so attachToParent
   * true with a null parent fails there.
   */
  @NonNull
  public static ViewProductsByCarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_products_by_carrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductsByCarrierBinding bind(@NonNull View rootView) {
    // If pbc_amount is missing, the block exits before pbc_description is searched and the error
    // names pbc_amount. pbc_description can be reported only when the first lookup succeeds.
    int id;
    missingId: {
      id = R.id.pbc_amount;
      TextView pbcAmount = rootView.findViewById(id);
      if (pbcAmount == null) {
        break missingId;
      }

      id = R.id.pbc_description;
      TextView pbcDescription = rootView.findViewById(id);
      if (pbcDescription == null) {
        break missingId;
      }

      return new ViewProductsByCarrierBinding((LinearLayout) rootView, pbcAmount, pbcDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
