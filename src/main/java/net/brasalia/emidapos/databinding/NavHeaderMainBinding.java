/*
 * Binds a navigation header layout under a LinearLayout root with two required TextViews,
 * draw_username and menu_drawer_balance. inflate hands the root to bind. bind finds both and
 * returns the binding, or throws NullPointerException naming the first one missing.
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

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView drawUsername;

  @NonNull
  public final TextView menuDrawerBalance;

  /**
   * Both parameters are TextViews, so callers of this private constructor must keep drawUsername
   * before menuDrawerBalance; swapping them would still compile.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView drawUsername,
      @NonNull TextView menuDrawerBalance) {
    this.rootView = rootView;
    this.drawUsername = drawUsername;
    this.menuDrawerBalance = menuDrawerBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the header root itself, as the cast in bind needs; parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // draw_username is checked first, so when both are absent only it appears in the message.
    missingId: {
      id = R.id.draw_username;
      TextView drawUsername = rootView.findViewById(id);
      if (drawUsername == null) {
        break missingId;
      }

      id = R.id.menu_drawer_balance;
      TextView menuDrawerBalance = rootView.findViewById(id);
      if (menuDrawerBalance == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, drawUsername, menuDrawerBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
