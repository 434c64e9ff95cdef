/*
 * Connects the activity_init layout to typed fields for its drawer, navigation view, logout row
 * and version label. Both inflate overloads build the view tree and pass it to bind, which looks
 * up each required child by ID before calling the private constructor, so every instance holds
 * non-null views from one tree.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;

import net.brasalia.emidapos.R;

public final class ActivityInitBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView txtAppVersion;

  private ActivityInitBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout llLogout, @NonNull NavigationView navView,
      @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.llLogout = llLogout;
    this.navView = navView;
    this.txtAppVersion = txtAppVersion;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout
    // parameters; the addView call below does the attaching, and attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.activity_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a layout whose root is not a DrawerLayout fails with
    // ClassCastException rather than the missing-view error.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the failed view; with
    // nav_view and txt_app_version both absent, the message names nav_view.
    missingId: {
      id = R.id.ll_logout;
      LinearLayout llLogout = rootView.findViewById(id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.txt_app_version;
      TextView txtAppVersion = rootView.findViewById(id);
      if (txtAppVersion == null) {
        break missingId;
      }

      return new ActivityInitBinding((DrawerLayout) rootView, drawerLayout, llLogout, navView,
          txtAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
