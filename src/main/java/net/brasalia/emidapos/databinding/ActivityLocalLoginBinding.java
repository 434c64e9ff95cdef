/*
 * Connects the activity_local_login layout to typed fields for its password input and its layout,
 * the BrasaliaKeyBoard view and the toolbar. Inflating delegates to bind, which checks each
 * required child by ID and only then builds the instance, so a layout edit that drops one of those
 * IDs surfaces as an exception at bind time.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.keyboard.BrasaliaKeyBoard;

public final class ActivityLocalLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The root view itself, stored a second time beside the private root.
   */
  @NonNull
  public final CoordinatorLayout actActLl1;

  @NonNull
  public final TextInputLayout etPasswordLayout;

  @NonNull
  public final BrasaliaKeyBoard keyboard;

  @NonNull
  public final TextInputEditText localPasswordLogin;

  @NonNull
  public final Toolbar toolBarLocalLogin;

  private ActivityLocalLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout actActLl1, @NonNull TextInputLayout etPasswordLayout,
      @NonNull BrasaliaKeyBoard keyboard, @NonNull TextInputEditText localPasswordLogin,
      @NonNull Toolbar toolBarLocalLogin) {
    this.rootView = rootView;
    this.actActLl1 = actActLl1;
    this.etPasswordLayout = etPasswordLayout;
    this.keyboard = keyboard;
    this.localPasswordLogin = localPasswordLogin;
    this.toolBarLocalLogin = toolBarLocalLogin;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_local_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root with no lookup and no break; a root that is not a CoordinatorLayout
      // throws ClassCastException here, before any ID is checked.
      CoordinatorLayout actActLl1 = (CoordinatorLayout) rootView;

      // This is the first ID assigned, so id is always set before the first break can run.
      id = R.id.etPasswordLayout;
      TextInputLayout etPasswordLayout = rootView.findViewById(id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      id = R.id.keyboard;
      // A view with this ID that is not an BrasaliaKeyBoard fails with ClassCastException, not the
      // missing-view error.
      BrasaliaKeyBoard keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.localPasswordLogin;
      // TextInputEditText is a subclass of EditText, so a plain EditText under this ID throws
      // ClassCastException.
      TextInputEditText localPasswordLogin = rootView.findViewById(id);
      if (localPasswordLogin == null) {
        break missingId;
      }

      id = R.id.toolBar_local_login;
      // This is the AndroidX appcompat Toolbar; a framework android.widget.Toolbar under the same
      // ID fails the cast.
      Toolbar toolBarLocalLogin = rootView.findViewById(id);
      if (toolBarLocalLogin == null) {
        break missingId;
      }

      return new ActivityLocalLoginBinding((CoordinatorLayout) rootView, actActLl1, etPasswordLayout,
          keyboard, localPasswordLogin, toolBarLocalLogin);
    }
    // Reached only through a break, with id holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
