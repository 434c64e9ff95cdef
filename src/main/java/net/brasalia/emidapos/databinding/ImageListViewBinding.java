/*
 * Binds a list-row layout under a LinearLayout root with five required views: an inner
 * LinearLayout cv_body_1, two ImageViews (favButton and image) and two TextViews (text and
 * txt_amount). inflate passes the row root to bind. bind looks up the five IDs in that order and
 * returns a binding, or throws an error naming the first one absent.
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

import net.brasalia.emidapos.R;

public final class ImageListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cvBody1;

  @NonNull
  public final ImageView favButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView txtAmount;

  private ImageListViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cvBody1,
      @NonNull ImageView favButton, @NonNull ImageView image, @NonNull TextView text,
      @NonNull TextView txtAmount) {
    this.rootView = rootView;
    this.cvBody1 = cvBody1;
    this.favButton = favButton;
    this.image = image;
    this.text = text;
    this.txtAmount = txtAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row root itself for the cast in bind, while parent, when
    // given, supplies its layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.image_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout for the final cast, and all five IDs must be found among it
   * and its descendants.
   */
  @NonNull
  public static ImageListViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookup order sets which ID is reported: with image and txt_amount both missing, the
    // message names image.
    missingId: {
      id = R.id.cv_body_1;
      LinearLayout cvBody1 = rootView.findViewById(id);
      if (cvBody1 == null) {
        break missingId;
      }

      id = R.id.favButton;
      ImageView favButton = rootView.findViewById(id);
      if (favButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.txt_amount;
      TextView txtAmount = rootView.findViewById(id);
      if (txtAmount == null) {
        break missingId;
      }

      // The two ImageViews share a type, as do the two TextViews, so only argument order matching
      // the constructor keeps favButton and image, or text and txtAmount, from being swapped.
      return new ImageListViewBinding((LinearLayout) rootView, cvBody1, favButton, image, text,
          txtAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
