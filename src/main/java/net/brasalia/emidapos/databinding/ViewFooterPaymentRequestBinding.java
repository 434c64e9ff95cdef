/*
 * Wraps the view_footer_payment_request layout, a RelativeLayout root also exposed as
 * bottomSheetContainer. It holds three buttons (back, finish, next), three LinearLayouts and a
 * title TextView. inflate creates the view and delegates to bind, which resolves seven ids in the
 * order back, finish, iconsContainer, ll_base, ll_title, next, title, casting the root after the
 * first. The private constructor runs only after every lookup succeeds, so no field of a returned
 * binding is null. The first missing id ends bind with a NullPointerException naming it.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ViewFooterPaymentRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button back;

  /**
   * Same object as rootView, cast once the back button has been found.
   */
  @NonNull
  public final RelativeLayout bottomSheetContainer;

  @NonNull
  public final Button finish;

  @NonNull
  public final LinearLayout iconsContainer;

  @NonNull
  public final LinearLayout llBase;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView title;

  private ViewFooterPaymentRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull Button back, @NonNull RelativeLayout bottomSheetContainer,
      @NonNull Button finish, @NonNull LinearLayout iconsContainer,
      @NonNull LinearLayout llBase, @NonNull LinearLayout llTitle, @NonNull Button next,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.bottomSheetContainer = bottomSheetContainer;
    this.finish = finish;
    this.iconsContainer = iconsContainer;
    this.llBase = llBase;
    this.llTitle = llTitle;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFooterPaymentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFooterPaymentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A parent given with attachToParent false only shapes layout
    // params, and with true it must be non-null for addView.
    View root = inflater.inflate(R.layout.view_footer_payment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFooterPaymentRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      Button back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // Placed after the first lookup, so with a missing back button the missing-id error wins
      // over a ClassCastException for a wrong root type.
      RelativeLayout bottomSheetContainer = (RelativeLayout) rootView;

      id = R.id.finish;
      Button finish = rootView.findViewById(id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.iconsContainer;
      LinearLayout iconsContainer = rootView.findViewById(id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.ll_base;
      LinearLayout llBase = rootView.findViewById(id);
      if (llBase == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // The last lookup, so reaching the constructor below means all seven children exist.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewFooterPaymentRequestBinding((RelativeLayout) rootView, back,
          bottomSheetContainer, finish, iconsContainer, llBase, llTitle, next, title);
    }
    // Example: if ll_title is absent, back, finish, iconsContainer and ll_base are found, id is
    // left at R.id.ll_title, and next and title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
