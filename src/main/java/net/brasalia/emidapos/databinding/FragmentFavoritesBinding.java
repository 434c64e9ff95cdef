/*
 * Binds a favorites layout rooted in a ConstraintLayout that holds two required views: a
 * LinearLayout, ll_not_favorites, and a ListView, lv_favorites_fragment. inflate hands the root to
 * bind. bind looks up the two IDs in that order and returns a binding with both, or throws an
 * error naming the first missing one.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llNotFavorites;

  @NonNull
  public final ListView lvFavoritesFragment;

  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llNotFavorites, @NonNull ListView lvFavoritesFragment) {
    this.rootView = rootView;
    this.llNotFavorites = llNotFavorites;
    this.lvFavoritesFragment = lvFavoritesFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned view is the ConstraintLayout root that bind casts; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Once both IDs are found, a root that is not a ConstraintLayout makes the cast throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If both views are absent, only ll_not_favorites is named, since it is checked first.
    missingId: {
      id = R.id.ll_not_favorites;
      LinearLayout llNotFavorites = rootView.findViewById(id);
      if (llNotFavorites == null) {
        break missingId;
      }

      id = R.id.lv_favorites_fragment;
      ListView lvFavoritesFragment = rootView.findViewById(id);
      if (lvFavoritesFragment == null) {
        break missingId;
      }

      return new FragmentFavoritesBinding((ConstraintLayout) rootView, llNotFavorites,
          lvFavoritesFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
