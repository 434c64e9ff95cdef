/*
 * Connects the activity_instant_topup layout to typed fields for its animation, search row,
 * buttons, phone-number input, card list and toolbar. Inflating goes through bind, which checks
 * the required children in a fixed order and treats the root CoordinatorLayout itself as one
 * field. It also wraps the included toolbar in its own ToolbarBinding, so callers reach the
 * toolbar's views through topbar rather than through this class.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

public final class ActivityInstantTopupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextInputLayout atmt2;

  @NonNull
  public final FloatingActionButton btnQr;

  @NonNull
  public final FloatingActionButton btnSearch;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout idPmCl;

  @NonNull
  public final EditText inputProductPhoneNumber;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rcCards;

  /**
   * A nested binding over the included toolbar layout, not a view.
   */
  @NonNull
  public final ToolbarBinding topbar;

  private ActivityInstantTopupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextInputLayout atmt2,
      @NonNull FloatingActionButton btnQr, @NonNull FloatingActionButton btnSearch,
      @NonNull CoordinatorLayout idPmCl, @NonNull EditText inputProductPhoneNumber,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rcCards, @NonNull ToolbarBinding topbar) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.atmt2 = atmt2;
    this.btnQr = btnQr;
    this.btnSearch = btnSearch;
    this.idPmCl = idPmCl;
    this.inputProductPhoneNumber = inputProductPhoneNumber;
    this.llSearch = llSearch;
    this.rcCards = rcCards;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstantTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstantTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the parent only lends layout parameters; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_instant_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstantTopupBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup so the code after the labelled block can report which view was
    // missing.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.atmt2;
      TextInputLayout atmt2 = rootView.findViewById(id);
      if (atmt2 == null) {
        break missingId;
      }

      id = R.id.btn_qr;
      FloatingActionButton btnQr = rootView.findViewById(id);
      if (btnQr == null) {
        break missingId;
      }

      id = R.id.btn_search;
      FloatingActionButton btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      // No lookup happens here: the root doubles as idPmCl, and this cast throws
      // ClassCastException if the root is not a CoordinatorLayout, before the remaining children
      // are checked.
      CoordinatorLayout idPmCl = (CoordinatorLayout) rootView;

      id = R.id.inputProductPhoneNumber;
      EditText inputProductPhoneNumber = rootView.findViewById(id);
      if (inputProductPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rc_cards;
      RecyclerView rcCards = rootView.findViewById(id);
      if (rcCards == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Typed as a plain View; ToolbarBinding.bind resolves the children inside it.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Runs only after topbar is known to exist, so a missing include is reported with this
      // binding's own message.
      ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

      // The root is passed twice, once as the private root and once as idPmCl.
      return new ActivityInstantTopupBinding((CoordinatorLayout) rootView, animationView, atmt2,
          btnQr, btnSearch, idPmCl, inputProductPhoneNumber, llSearch, rcCards, binding_topbar);
    }
    // getResourceName gives the package:type/entry form, for example
    // "net.brasalia.emidapos:id/topbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
