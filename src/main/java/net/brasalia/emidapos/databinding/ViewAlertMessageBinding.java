/*
 * Wraps the view_alert_message layout, rooted at a ScrollView, exposing the closeDialog button and
 * the content text view. Callers inflate through either overload or pass an existing view to bind.
 * bind looks up close_dialog and then content, and constructs the binding only if both exist.
 * Otherwise it throws, naming the first id not found.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewAlertMessageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found by id close_dialog, which other bindings also look up. Each search only covers its own
   * root, so the shared id does not clash.
   */
  @NonNull
  public final ImageButton closeDialog;

  @NonNull
  public final TextView content;

  private ViewAlertMessageBinding(@NonNull ScrollView rootView, @NonNull ImageButton closeDialog,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.content = content;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when requested, goes through addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_alert_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_dialog;
      ImageButton closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The ScrollView cast comes last, after both children are found, so a wrong root type throws
      // ClassCastException instead of the missing-id exception.
      return new ViewAlertMessageBinding((ScrollView) rootView, closeDialog, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
