/*
 * Gives typed access to the views of the cv_tools layout, whose root is a CardView. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind checks
 * cv_tools_image, cv_tools_ll and cv_tools_title in that order. It returns a binding with every
 * field set or throws NullPointerException naming the first missing ID.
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
 * of the {@code cv_tools.xml} layout.
 */
public final class CvToolsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root has to be a CardView, since bind casts it.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, obtained by casting the root instead of an ID lookup.
   */
  @NonNull
  public final CardView cvToolsBody;

  @NonNull
  public final ImageView cvToolsImage;

  @NonNull
  public final LinearLayout cvToolsLl;

  @NonNull
  public final TextView cvToolsTitle;

  /**
   * Private, reached only from bind after the null checks.
   */
  private CvToolsBinding(@NonNull CardView rootView, @NonNull CardView cvToolsBody,
      @NonNull ImageView cvToolsImage, @NonNull LinearLayout cvToolsLl,
      @NonNull TextView cvToolsTitle) {
    this.rootView = rootView;
    this.cvToolsBody = cvToolsBody;
    this.cvToolsImage = cvToolsImage;
    this.cvToolsLl = cvToolsLl;
    this.cvToolsTitle = cvToolsTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params because attachment is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cv_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvToolsBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's ID so the exception can report which view is absent.
    int id;
    missingId: {
      // Fails with ClassCastException here, before any lookup, if the root is not a CardView.
      CardView cvToolsBody = (CardView) rootView;

      id = R.id.cv_tools_image;
      ImageView cvToolsImage = (ImageView) rootView.findViewById(id);
      if (cvToolsImage == null) {
        break missingId;
      }

      id = R.id.cv_tools_ll;
      LinearLayout cvToolsLl = (LinearLayout) rootView.findViewById(id);
      if (cvToolsLl == null) {
        break missingId;
      }

      id = R.id.cv_tools_title;
      TextView cvToolsTitle = (TextView) rootView.findViewById(id);
      if (cvToolsTitle == null) {
        break missingId;
      }

      return new CvToolsBinding((CardView) rootView, cvToolsBody, cvToolsImage, cvToolsLl,
          cvToolsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
