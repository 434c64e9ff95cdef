/*
 * Gives typed access to the views of the cv_item_subcategory layout, whose root is a CardView.
 * inflate inflates the layout, optionally adds it to a parent, and hands the root to bind. bind
 * checks cv_carrier_id, cv_carriers_l1 and cv_carriers_title in that order, and it either returns
 * a binding with all fields set or throws NullPointerException naming the first missing ID.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

/**
 * Provides direct access to all of the views that are part
 * of the {@code cv_item_subcategory.xml} layout.
 */
public final class CvItemSubcategoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to CardView, so the layout must start with one.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root itself, not to a separate child view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView cvCarrierId;

  @NonNull
  public final LinearLayout cvCarriersL1;

  @NonNull
  public final TextView cvCarriersTitle;

  /**
   * Reached only from bind, once no looked-up view is null.
   */
  private CvItemSubcategoryBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView cvCarrierId, @NonNull LinearLayout cvCarriersL1,
      @NonNull TextView cvCarriersTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cvCarrierId = cvCarrierId;
    this.cvCarriersL1 = cvCarriersL1;
    this.cvCarriersTitle = cvCarriersTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater never attaches; parent only supplies layout
    // params. When attachToParent is true, addView attaches the view and parent must not be null.
    View root = inflater.inflate(R.layout.cv_item_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvItemSubcategoryBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the error message after the block can name the view
    // that was not found.
    int id;
    missingId: {
      // Taken from the root by casting, with no ID lookup, so a non-CardView root fails here with
      // ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.cv_carrier_id;
      TextView cvCarrierId = (TextView) rootView.findViewById(id);
      if (cvCarrierId == null) {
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

      return new CvItemSubcategoryBinding((CardView) rootView, cardView, cvCarrierId, cvCarriersL1,
          cvCarriersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
