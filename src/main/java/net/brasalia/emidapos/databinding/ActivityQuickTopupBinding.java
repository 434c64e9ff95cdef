/*
 * Gives typed access to the views of the activity_quick_topup layout. Both inflate methods end in
 * bind, and bind is the only place that builds an instance. It finds each required view by id
 * under the given root, wraps the topbar view in its own ToolbarBinding, then passes all of them
 * to the private constructor. If any required view is absent, bind throws before an instance
 * exists, so a held instance has every field set. The root must be a LinearLayout, and the object
 * keeps nothing but final view references.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

public final class ActivityQuickTopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout atmt2;

  @NonNull
  public final Button buttonSearchToken;

  @NonNull
  public final LinearLayout displayProductBuy;

  @NonNull
  public final LinearLayout ftopId6;

  @NonNull
  public final EditText inputTokenNumber;

  @NonNull
  public final LinearLayout linear;

  /**
   * A nested binding rather than a view: bind wraps the view found under id topbar, so that
   * layout's children are reached through this field.
   */
  @NonNull
  public final ToolbarBinding topbar;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityQuickTopupBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout atmt2,
      @NonNull Button buttonSearchToken, @NonNull LinearLayout displayProductBuy,
      @NonNull LinearLayout ftopId6, @NonNull EditText inputTokenNumber,
      @NonNull LinearLayout linear, @NonNull ToolbarBinding topbar) {
    this.rootView = rootView;
    this.atmt2 = atmt2;
    this.buttonSearchToken = buttonSearchToken;
    this.displayProductBuy = displayProductBuy;
    this.ftopId6 = ftopId6;
    this.inputTokenNumber = inputTokenNumber;
    this.linear = linear;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickTopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the new root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can make suitable layout params, and attaching
    // happens below. Passing attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_quick_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickTopupBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.atmt2;
      TextInputLayout atmt2 = rootView.findViewById(id);
      if (atmt2 == null) {
        break missingId;
      }

      id = R.id.buttonSearchToken;
      Button buttonSearchToken = rootView.findViewById(id);
      if (buttonSearchToken == null) {
        break missingId;
      }

      // Example: if atmt2 and buttonSearchToken are found but this view is absent, id still holds
      // R.id.displayProductBuy at the break, and that name goes into the exception.
      id = R.id.displayProductBuy;
      LinearLayout displayProductBuy = rootView.findViewById(id);
      if (displayProductBuy == null) {
        break missingId;
      }

      id = R.id.ftop_id6;
      LinearLayout ftopId6 = rootView.findViewById(id);
      if (ftopId6 == null) {
        break missingId;
      }

      id = R.id.inputTokenNumber;
      EditText inputTokenNumber = rootView.findViewById(id);
      if (inputTokenNumber == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = rootView.findViewById(id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so a missing topbar is reported here by name rather
      // than inside ToolbarBinding.bind.
      ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

      // The cast makes a LinearLayout root a precondition; any other root type ends in a
      // ClassCastException, not the missing-view message.
      return new ActivityQuickTopupBinding((LinearLayout) rootView, atmt2, buttonSearchToken,
          displayProductBuy, ftopId6, inputTokenNumber, linear, binding_topbar);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
