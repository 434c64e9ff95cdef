/*
 * Gives typed access to the views of the cv_items_material layout, whose root is a CardView.
 * inflate inflates the layout, optionally adds it to a parent, and passes the root to bind. bind
 * checks cv_carrier_id, cv_carrier_image, cv_carriers_l1 and cv_carriers_title in that order. It
 * either returns a binding with all fields set or throws NullPointerException naming the first
 * missing ID.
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
 * of the {@code cv_items_material.xml} layout.
 */
public final class CvItemsMaterialBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout's top element must be a CardView, because bind casts the root
   * to that type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; it is not looked up by ID.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView cvCarrierId;

  @NonNull
  public final ImageView cvCarrierImage;

  @NonNull
  public final LinearLayout cvCarriersL1;

  @NonNull
  public final TextView cvCarriersTitle;

  /**
   * Private; bind is the only caller and it passes only non-null views.
   */
  private CvItemsMaterialBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView cvCarrierId, @NonNull ImageView cvCarrierImage,
      @NonNull LinearLayout cvCarriersL1, @NonNull TextView cvCarriersTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cvCarrierId = cvCarrierId;
    this.cvCarrierImage = cvCarrierImage;
    this.cvCarriersL1 = cvCarriersL1;
    this.cvCarriersTitle = cvCarriersTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvItemsMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvItemsMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater does not attach; parent only shapes the root's layout params.
    // The explicit addView does the attaching, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cv_items_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvItemsMaterialBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so breaking out of the labeled block leaves it holding the
    // ID that was not found, which is then put into the message.
    int id;
    missingId: {
      // Cast first, so a root of the wrong type fails with ClassCastException before any child
      // lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.cv_carrier_id;
      TextView cvCarrierId = (TextView) rootView.findViewById(id);
      if (cvCarrierId == null) {
        break missingId;
      }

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

      id = R.id.cv_carriers_title;
      TextView cvCarriersTitle = (TextView) rootView.findViewById(id);
      if (cvCarriersTitle == null) {
        break missingId;
      }

      return new CvItemsMaterialBinding((CardView) rootView, cardView, cvCarrierId, cvCarrierImage,
          cvCarriersL1, cvCarriersTitle);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
