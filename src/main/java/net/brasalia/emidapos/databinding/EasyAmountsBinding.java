/*
 * Binds a layout of four required buttons, buttonEasyAmount1 to buttonEasyAmount4, under a
 * LinearLayout root. Inflation goes through bind, which checks the four IDs in numeric order. It
 * either returns a binding holding the found views or throws an error naming the first one absent.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class EasyAmountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonEasyAmount1;

  @NonNull
  public final Button buttonEasyAmount2;

  @NonNull
  public final Button buttonEasyAmount3;

  @NonNull
  public final Button buttonEasyAmount4;

  private EasyAmountsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonEasyAmount1,
      @NonNull Button buttonEasyAmount2, @NonNull Button buttonEasyAmount3,
      @NonNull Button buttonEasyAmount4) {
    this.rootView = rootView;
    this.buttonEasyAmount1 = buttonEasyAmount1;
    this.buttonEasyAmount2 = buttonEasyAmount2;
    this.buttonEasyAmount3 = buttonEasyAmount3;
    this.buttonEasyAmount4 = buttonEasyAmount4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyAmountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyAmountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than parent, which the
    // LinearLayout cast in bind relies on; parent, if given, only shapes the root's layout params
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.easy_amounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must itself be a LinearLayout, and all four IDs must be found among it and its
   * descendants.
   */
  @NonNull
  public static EasyAmountsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups stop at the first null; with buttonEasyAmount2 and buttonEasyAmount4 both missing,
    // only buttonEasyAmount2 appears in the exception message.
    missingId: {
      id = R.id.buttonEasyAmount1;
      Button buttonEasyAmount1 = rootView.findViewById(id);
      if (buttonEasyAmount1 == null) {
        break missingId;
      }

      id = R.id.buttonEasyAmount2;
      Button buttonEasyAmount2 = rootView.findViewById(id);
      if (buttonEasyAmount2 == null) {
        break missingId;
      }

      id = R.id.buttonEasyAmount3;
      Button buttonEasyAmount3 = rootView.findViewById(id);
      if (buttonEasyAmount3 == null) {
        break missingId;
      }

      id = R.id.buttonEasyAmount4;
      Button buttonEasyAmount4 = rootView.findViewById(id);
      if (buttonEasyAmount4 == null) {
        break missingId;
      }

      return new EasyAmountsBinding((LinearLayout) rootView, buttonEasyAmount1, buttonEasyAmount2,
          buttonEasyAmount3, buttonEasyAmount4);
    }
    // The resolved resource name, not the numeric id, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
