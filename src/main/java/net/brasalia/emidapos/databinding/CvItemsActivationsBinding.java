/*
 * Gives typed access to the two text views of the cv_items_activations layout, whose root is a
 * LinearLayout. inflate inflates the layout, optionally adds it to a parent, and passes the root
 * to bind. bind finds activ_dyn_col_content and then activ_dyn_col_title, and it throws
 * NullPointerException with the resource name of whichever is missing first.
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

/**
 * Provides direct access to all of the views that are part
 * of the {@code cv_items_activations.xml} layout.
 */
public final class CvItemsActivationsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout only after both lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activDynColContent;

  @NonNull
  public final TextView activDynColTitle;

  /**
   * Private so the only route to an instance is bind, which checks both views for null first.
   */
  private CvItemsActivationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activDynColContent, @NonNull TextView activDynColTitle) {
    this.rootView = rootView;
    this.activDynColContent = activDynColContent;
    this.activDynColTitle = activDynColTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvItemsActivationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvItemsActivationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, using parent only for layout params; addView then attaches it on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cv_items_activations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvItemsActivationsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception names the view that was not found.
    int id;
    missingId: {
      id = R.id.activ_dyn_col_content;
      TextView activDynColContent = (TextView) rootView.findViewById(id);
      if (activDynColContent == null) {
        break missingId;
      }

      id = R.id.activ_dyn_col_title;
      TextView activDynColTitle = (TextView) rootView.findViewById(id);
      if (activDynColTitle == null) {
        break missingId;
      }

      // Unlike the card layouts, the root cast happens last, so a root of the wrong type surfaces
      // as ClassCastException only when both text views exist.
      return new CvItemsActivationsBinding((LinearLayout) rootView, activDynColContent,
          activDynColTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
