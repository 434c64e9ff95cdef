/*
 * Binds the activity_countries layout so callers reach its RecyclerView and Toolbar as fields on
 * one object. inflate creates the tree and calls bind. bind looks up rv_countries and then
 * toolBar, and throws with the first id it cannot find. A complete tree yields an instance whose
 * getRoot returns the LinearLayout root.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityCountriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCountries;

  @NonNull
  public final Toolbar toolBar;

  private ActivityCountriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCountries, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.rvCountries = rvCountries;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only and receives the view afterwards solely when
    // attachToParent is true, so a null parent works only with false.
    View root = inflater.inflate(R.layout.activity_countries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.rv_countries;
      RecyclerView rvCountries = rootView.findViewById(id);
      if (rvCountries == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityCountriesBinding((LinearLayout) rootView, rvCountries, toolBar);
    }
    // Reached only through a break, while id still holds the lookup that failed; getResourceName
    // renders it as package:id/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
