/*
 * Binds the app_bar_main layout, whose root is a CoordinatorLayout holding a ViewPager, a
 * TabLayout and a Toolbar. Callers inflate or bind a view, and bind resolves the three children by
 * id in order, throwing with the first missing id's resource name or returning an instance whose
 * fields are all non-null.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.brasalia.emidapos.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A ViewPager from androidx.viewpager, so its pages come from a PagerAdapter set on it.
   */
  @NonNull
  public final ViewPager container;

  /**
   * The TabLayout and the ViewPager are only stored side by side here; nothing in this class links
   * the tabs to the pages.
   */
  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final Toolbar toolBar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ViewPager container,
      @NonNull TabLayout mainTabs, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.container = container;
    this.mainTabs = mainTabs;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      ViewPager container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.main_tabs;
      TabLayout mainTabs = rootView.findViewById(id);
      if (mainTabs == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so this class cannot bind a layout whose root has a
      // different type.
      return new AppBarMainBinding((CoordinatorLayout) rootView, container, mainTabs, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
