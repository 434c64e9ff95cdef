/*
 * Gives typed access to the views of the activity_pull_message layout: two action buttons, a
 * floating actions menu, a RecyclerView and an included toolbar. inflate inflates the layout and
 * passes the root to bind. bind resolves each child by id, reuses the root itself for idPmCl, and
 * wraps the included topbar view in its own ToolbarBinding via ToolbarBinding.bind. If any lookup
 * returns null, bind throws with that view's resource name.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import net.brasalia.emidapos.R;

public final class ActivityPullMessageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * These FloatingActionButton and FloatingActionsMenu types come from the com.getbase
   * floatingactionbutton library, not from Material components.
   */
  @NonNull
  public final FloatingActionButton actionA;

  @NonNull
  public final FloatingActionButton actionB;

  /**
   * This is the same object as rootView. bind stores the cast root here without any id lookup.
   */
  @NonNull
  public final CoordinatorLayout idPmCl;

  @NonNull
  public final FloatingActionsMenu multipleActions;

  @NonNull
  public final RecyclerView rvPm;

  /**
   * This is a nested binding for the view with id topbar, produced by ToolbarBinding.bind on that
   * view.
   */
  @NonNull
  public final ToolbarBinding topbar;

  private ActivityPullMessageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionA, @NonNull FloatingActionButton actionB,
      @NonNull CoordinatorLayout idPmCl, @NonNull FloatingActionsMenu multipleActions,
      @NonNull RecyclerView rvPm, @NonNull ToolbarBinding topbar) {
    this.rootView = rootView;
    this.actionA = actionA;
    this.actionB = actionB;
    this.idPmCl = idPmCl;
    this.multipleActions = multipleActions;
    this.rvPm = rvPm;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPullMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPullMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the root comes back unattached. A true attachToParent
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_pull_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPullMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.action_a;
      FloatingActionButton actionA = rootView.findViewById(id);
      if (actionA == null) {
        break missingId;
      }

      id = R.id.action_b;
      FloatingActionButton actionB = rootView.findViewById(id);
      if (actionB == null) {
        break missingId;
      }

      // There is no lookup here, so id keeps the action_b value and this step can never reach the
      // exception.
      CoordinatorLayout idPmCl = (CoordinatorLayout) rootView;

      id = R.id.multiple_actions;
      FloatingActionsMenu multipleActions = rootView.findViewById(id);
      if (multipleActions == null) {
        break missingId;
      }

      id = R.id.rv_pm;
      RecyclerView rvPm = rootView.findViewById(id);
      if (rvPm == null) {
        break missingId;
      }

      id = R.id.topbar;
      // The view is fetched as a plain View because it is handed to ToolbarBinding.bind instead of
      // being stored directly. Anything thrown inside that call propagates unchanged.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

      return new ActivityPullMessageBinding((CoordinatorLayout) rootView, actionA, actionB,
          idPmCl, multipleActions, rvPm, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
