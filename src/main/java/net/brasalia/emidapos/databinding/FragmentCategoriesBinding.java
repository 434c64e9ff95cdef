/*
 * Binds a layout whose LinearLayout root holds one required RecyclerView, rv_categories_fragment.
 * inflate passes the inflated root to bind. bind finds that view and returns a binding holding it,
 * or throws NullPointerException with the ID's resource name when the view is absent.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCategoriesFragment;

  private FragmentCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCategoriesFragment) {
    this.rootView = rootView;
    this.rvCategoriesFragment = rvCategoriesFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root for the LinearLayout cast in
    // bind; parent only supplies layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With a single lookup, the break can only come from rv_categories_fragment, so the message
    // always names that ID.
    missingId: {
      id = R.id.rv_categories_fragment;
      RecyclerView rvCategoriesFragment = rootView.findViewById(id);
      if (rvCategoriesFragment == null) {
        break missingId;
      }

      return new FragmentCategoriesBinding((LinearLayout) rootView, rvCategoriesFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
