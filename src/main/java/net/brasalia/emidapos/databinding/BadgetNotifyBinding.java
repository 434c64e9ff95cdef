/*
 * Binds the badget_notify layout: a RelativeLayout root with one ImageView and one TextView. bind
 * checks badges_image then badges_text, so a layout lacking both reports badges_image only.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class BadgetNotifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both children are found by id under the root; the root itself is kept privately and returned
   * by getRoot.
   */
  @NonNull
  public final ImageView badgesImage;

  @NonNull
  public final TextView badgesText;

  private BadgetNotifyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badgesImage,
      @NonNull TextView badgesText) {
    this.rootView = rootView;
    this.badgesImage = badgesImage;
    this.badgesText = badgesText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgetNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgetNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation; it receives the view
    // through addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.badget_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgetNotifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badges_image;
      ImageView badgesImage = rootView.findViewById(id);
      if (badgesImage == null) {
        break missingId;
      }

      id = R.id.badges_text;
      TextView badgesText = rootView.findViewById(id);
      if (badgesText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new BadgetNotifyBinding((RelativeLayout) rootView, badgesImage, badgesText);
    }
    // Turns the integer id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
