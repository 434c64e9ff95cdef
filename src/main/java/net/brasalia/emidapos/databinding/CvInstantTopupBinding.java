/*
 * Gives typed access to the views of the cv_instant_topup layout, whose root is a CardView. Either
 * inflate overload inflates the layout, optionally adds it to a parent, and passes the root to
 * bind. bind looks up amount, cv_carrier_image, cv_carriers_l1 and title under that root and
 * builds the binding through the private constructor, so a returned binding has every field set.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

/**
 * Provides direct access to all of the views that are part
 * of the {@code cv_instant_topup.xml} layout.
 */
public final class CvInstantTopupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to CardView, so the layout's
   * top element must be one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView amount;

  /**
   * Same object as rootView, not a child found by ID.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView cvCarrierImage;

  @NonNull
  public final LinearLayout cvCarriersL1;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private CvInstantTopupBinding(@NonNull CardView rootView, @NonNull TextView amount,
      @NonNull CardView cardView, @NonNull ImageView cvCarrierImage,
      @NonNull LinearLayout cvCarriersL1, @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.cardView = cardView;
    this.cvCarrierImage = cvCarrierImage;
    this.cvCarriersL1 = cvCarriersL1;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvInstantTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvInstantTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent is passed only so its layout params can be
    // built for the root. addView below does the attaching, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cv_instant_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvInstantTopupBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up, so a failed lookup that breaks out of the labeled block
    // reports that view; lookups run in field order, so if several views are absent the first one
    // checked is named.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, before the remaining
      // lookups run.
      CardView cardView = (CardView) rootView;

      id = R.id.cv_carrier_image;
      ImageView cvCarrierImage = (ImageView) rootView.findViewById(id);
      if (cvCarrierImage == null) {
        break missingId;
      }

      id = R.id.cv_carriers_l1;
      LinearLayout cvCarriersL1 = (LinearLayout) rootView.findViewById(id);
      if (cvCarriersL1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CvInstantTopupBinding((CardView) rootView, amount, cardView, cvCarrierImage,
          cvCarriersL1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
