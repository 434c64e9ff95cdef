/*
 * Binds the view_confirm_transaction layout to two buttons and two text views. Its LinearLayout
 * root is exposed both through getRoot and as bottomSheetContainer. Both inflate overloads inflate
 * the layout and pass it to bind, which casts the root first and then finds buttonConfirm,
 * close_dialog, txtAmount and txtPhone in that order. The binding is created only when all four
 * are present, and otherwise bind throws, naming the first missing id.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewConfirmTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so it is the root itself, not a child.
   */
  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final Button buttonConfirm;

  /**
   * Typed Button here, while ViewAlertMessageBinding binds the same close_dialog id as an
   * ImageButton. Each binding only searches its own root.
   */
  @NonNull
  public final Button closeDialog;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtPhone;

  private ViewConfirmTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetContainer, @NonNull Button buttonConfirm,
      @NonNull Button closeDialog, @NonNull TextView txtAmount, @NonNull TextView txtPhone) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.buttonConfirm = buttonConfirm;
    this.closeDialog = closeDialog;
    this.txtAmount = txtAmount;
    this.txtPhone = txtPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own top view. Attaching happens later
    // through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_confirm_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmTransactionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens before the first lookup, so a wrong root type throws
      // ClassCastException before any id is checked. A null root passes the cast and fails at
      // findViewById.
      LinearLayout bottomSheetContainer = (LinearLayout) rootView;

      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.close_dialog;
      Button closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      TextView txtAmount = rootView.findViewById(id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      TextView txtPhone = rootView.findViewById(id);
      if (txtPhone == null) {
        break missingId;
      }

      return new ViewConfirmTransactionBinding((LinearLayout) rootView, bottomSheetContainer,
          buttonConfirm, closeDialog, txtAmount, txtPhone);
    }
    // Example: when txtAmount is missing, id still holds R.id.txtAmount and the message ends with
    // that id's resource name, and txtPhone is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
