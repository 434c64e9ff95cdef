/*
 * Binds the view_not_result_found layout, whose LinearLayout root is the only view it exposes,
 * under both getRoot and llNotFound. bind needs no ID lookups, so it fails only on a null root or
 * a root that is not a LinearLayout.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewNotResultFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * References the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout llNotFound;

  private ViewNotResultFoundBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotFound) {
    this.rootView = rootView;
    this.llNotFound = llNotFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotResultFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotResultFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_not_result_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotResultFoundBinding bind(@NonNull View rootView) {
    // The explicit null check makes a null root fail before the cast, with a message that is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout llNotFound = (LinearLayout) rootView;

    return new ViewNotResultFoundBinding((LinearLayout) rootView, llNotFound);
  }
}
