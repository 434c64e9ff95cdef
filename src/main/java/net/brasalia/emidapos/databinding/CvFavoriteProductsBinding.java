/*
 * Binds the cv_favorite_products card layout, exposing a LinearLayout body, two ImageViews and a
 * title TextView under a CardView root. The root doubles as the public cardView field, cast once
 * before the lookup block. bind then resolves the four children in order and builds the instance,
 * or throws naming the first id it could not find.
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

public final class CvFavoriteProductsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from the root itself, so it and getRoot return the same CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout cvBody1;

  @NonNull
  public final ImageView cvFpImage;

  @NonNull
  public final ImageView cvFpLove;

  @NonNull
  public final TextView cvFpTitle;

  private CvFavoriteProductsBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout cvBody1, @NonNull ImageView cvFpImage, @NonNull ImageView cvFpLove,
      @NonNull TextView cvFpTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cvBody1 = cvBody1;
    this.cvFpImage = cvFpImage;
    this.cvFpLove = cvFpLove;
    this.cvFpTitle = cvFpTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvFavoriteProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvFavoriteProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the card is attached to parent by hand only when attachToParent is true,
    // which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.cv_favorite_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvFavoriteProductsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    CardView cardView = (CardView) rootView;
    int id;
    // The cast above has already run, so a non-CardView root fails with ClassCastException before
    // this block reports any missing id.
    missingId: {
      id = R.id.cv_body_1;
      LinearLayout cvBody1 = rootView.findViewById(id);
      if (cvBody1 == null) {
        break missingId;
      }

      id = R.id.cv_fp_image;
      ImageView cvFpImage = rootView.findViewById(id);
      if (cvFpImage == null) {
        break missingId;
      }

      id = R.id.cv_fp_love;
      ImageView cvFpLove = rootView.findViewById(id);
      if (cvFpLove == null) {
        break missingId;
      }

      id = R.id.cv_fp_title;
      TextView cvFpTitle = rootView.findViewById(id);
      if (cvFpTitle == null) {
        break missingId;
      }

      // Reached only when cv_body_1, cv_fp_image, cv_fp_love and cv_fp_title were all found,
      // checked in that order.
      return new CvFavoriteProductsBinding((CardView) rootView, cardView, cvBody1, cvFpImage,
          cvFpLove, cvFpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
