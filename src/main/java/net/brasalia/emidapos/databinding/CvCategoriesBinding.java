/*
 * Binds the cv_categories card layout, exposing an ImageView, a TextView and a LinearLayout body
 * under a MaterialCardView root. bind finds cardImage and cardTitle, then takes the root itself as
 * the cardView field, then finds cardViewBody; the instance is built only when all three lookups
 * succeed.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import net.brasalia.emidapos.R;

public final class CvCategoriesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardTitle;

  /**
   * Holds the root view, the same object getRoot returns, not a separately looked-up child.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout cardViewBody;

  private CvCategoriesBinding(@NonNull MaterialCardView rootView, @NonNull ImageView cardImage,
      @NonNull TextView cardTitle, @NonNull MaterialCardView cardView,
      @NonNull LinearLayout cardViewBody) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardTitle = cardTitle;
    this.cardView = cardView;
    this.cardViewBody = cardViewBody;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cv_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardImage;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      // This cast sits between lookups, so a missing cardImage or cardTitle is reported first,
      // while a root of the wrong type throws ClassCastException here, before cardViewBody is
      // checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.cardViewBody;
      LinearLayout cardViewBody = rootView.findViewById(id);
      if (cardViewBody == null) {
        break missingId;
      }

      return new CvCategoriesBinding((MaterialCardView) rootView, cardImage, cardTitle, cardView,
          cardViewBody);
    }
    // Example: with cardViewBody absent, the two earlier lookups and the cast succeed, id is left
    // at R.id.cardViewBody, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
