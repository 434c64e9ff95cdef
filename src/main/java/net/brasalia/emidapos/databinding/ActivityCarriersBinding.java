/*
 * Wraps the activity_carriers layout so callers reach its toolbar, breadcrumb views and
 * RecyclerView through typed fields instead of repeated lookups. inflate builds the view tree and
 * passes it to bind, or a caller can use bind directly on an existing tree. bind finds each
 * required child by id and throws at the first one absent; if all are present, it hands them to
 * the private constructor. The root must be a LinearLayout, since bind casts it to one.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityCarriersBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView breadcrumbWrapper;

  @NonNull
  public final LinearLayout breadcrumbs;

  @NonNull
  public final TextView crumbArrow;

  @NonNull
  public final TextView crumbText;

  @NonNull
  public final RecyclerView rvCarriersFragment;

  @NonNull
  public final Toolbar toolBar;

  private ActivityCarriersBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView breadcrumbWrapper, @NonNull LinearLayout breadcrumbs,
      @NonNull TextView crumbArrow, @NonNull TextView crumbText,
      @NonNull RecyclerView rvCarriersFragment, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.breadcrumbWrapper = breadcrumbWrapper;
    this.breadcrumbs = breadcrumbs;
    this.crumbArrow = crumbArrow;
    this.crumbText = crumbText;
    this.rvCarriersFragment = rvCarriersFragment;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarriersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until the view is
    // added somewhere, and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarriersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attaching is left to
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_carriers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarriersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent only the first in this order
      // is reported; if breadcrumbs is absent, id still holds R.id.breadcrumbs at the break.
      id = R.id.breadcrumb_wrapper;
      HorizontalScrollView breadcrumbWrapper = rootView.findViewById(id);
      if (breadcrumbWrapper == null) {
        break missingId;
      }

      id = R.id.breadcrumbs;
      LinearLayout breadcrumbs = rootView.findViewById(id);
      if (breadcrumbs == null) {
        break missingId;
      }

      id = R.id.crumb_arrow;
      TextView crumbArrow = rootView.findViewById(id);
      if (crumbArrow == null) {
        break missingId;
      }

      id = R.id.crumb_text;
      TextView crumbText = rootView.findViewById(id);
      if (crumbText == null) {
        break missingId;
      }

      id = R.id.rv_carriers_fragment;
      RecyclerView rvCarriersFragment = rootView.findViewById(id);
      if (rvCarriersFragment == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityCarriersBinding((LinearLayout) rootView, breadcrumbWrapper, breadcrumbs,
          crumbArrow, crumbText, rvCarriersFragment, toolBar);
    }
    // getResourceName turns the int id into package:id/entry text, such as package:id/crumb_text,
    // so the exception names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
