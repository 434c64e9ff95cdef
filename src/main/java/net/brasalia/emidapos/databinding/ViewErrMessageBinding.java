/*
 * Binds the view_err_message layout: a LinearLayout root, also exposed as bottomSheetContainer,
 * holding a LottieAnimationView, a close Button and an error TextView. Inflation in either
 * overload ends in bind. bind looks up animation_view, casts the root, then looks up close_dialog
 * and txt_error, returning a binding only when all are found.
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

import com.airbnb.lottie.LottieAnimationView;

import net.brasalia.emidapos.R;

public final class ViewErrMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view from the com.airbnb.lottie library. The binding keeps only the reference and starts no
   * playback.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final Button closeDialog;

  @NonNull
  public final TextView txtError;

  private ViewErrMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout bottomSheetContainer,
      @NonNull Button closeDialog, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeDialog = closeDialog;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. addView attaches it afterwards only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_err_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // The root is cast after the animation lookup, so a missing animation_view is reported
      // before a wrong root type would be.
      LinearLayout bottomSheetContainer = (LinearLayout) rootView;

      id = R.id.close_dialog;
      Button closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = rootView.findViewById(id);
      if (txtError == null) {
        break missingId;
      }

      return new ViewErrMessageBinding((LinearLayout) rootView, animationView, bottomSheetContainer,
          closeDialog, txtError);
    }
    // id holds whichever of animation_view, close_dialog or txt_error was being looked up when the
    // block was left, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
