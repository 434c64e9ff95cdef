/*
 * Gives typed access to the cv_pull_message layout: a CardView root exposed under two names plus
 * one required text view. inflate inflates the layout, optionally adds it to a parent, and passes
 * the root to bind. bind throws NullPointerException naming pm_content if that view is absent.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

/**
 * Provides direct access to all of the views that are part
 * of the {@code cv_pull_message.xml} layout.
 */
public final class CvPullMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root must be a CardView, because bind casts it.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, despite the separate field.
   */
  @NonNull
  public final CardView cvProducts;

  @NonNull
  public final TextView pmContent;

  private CvPullMessageBinding(@NonNull CardView rootView, @NonNull CardView cvProducts,
      @NonNull TextView pmContent) {
    this.rootView = rootView;
    this.cvProducts = cvProducts;
    this.pmContent = pmContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvPullMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvPullMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, and parent only supplies layout params; addView
    // attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.cv_pull_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvPullMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs first, so a non-CardView root fails with ClassCastException before
      // pm_content is looked up.
      CardView cvProducts = (CardView) rootView;

      id = R.id.pm_content;
      TextView pmContent = (TextView) rootView.findViewById(id);
      if (pmContent == null) {
        break missingId;
      }

      return new CvPullMessageBinding((CardView) rootView, cvProducts, pmContent);
    }
    // id still holds pm_content's ID here, since that is the only lookup that can break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
