/*
 * Gives typed access to the cv_product_with_bolas layout, whose root is a Material Components
 * MaterialCardView holding a single required amount text view. inflate inflates the layout,
 * optionally adds it to a parent, and passes the root to bind. bind throws NullPointerException
 * with the resource name if amount is missing.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import net.brasalia.emidapos.R;

/**
 * Provides direct access to all of the views that are part
 * of the {@code cv_product_with_bolas.xml} layout.
 */
public final class CvProductWithBolasBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to MaterialCardView, so the layout must start with
   * one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView amount;

  /**
   * Same object as rootView, not a child looked up by ID.
   */
  @NonNull
  public final MaterialCardView cardView;

  private CvProductWithBolasBinding(@NonNull MaterialCardView rootView, @NonNull TextView amount,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.amount = amount;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvProductWithBolasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvProductWithBolasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and the view is attached later by addView when
    // requested. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.cv_product_with_bolas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvProductWithBolasBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only hold the amount ID when the error path runs.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      // The cast comes after the amount lookup here, so a missing amount is reported before a
      // wrong root type would be.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new CvProductWithBolasBinding((MaterialCardView) rootView, amount, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
