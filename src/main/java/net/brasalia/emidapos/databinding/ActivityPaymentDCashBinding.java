/*
 * Binds the activity_payment_d_cash layout to eight typed view fields plus a LinearLayout root.
 * The inflate overloads build the tree and pass it to bind; bind resolves each ID in turn, throws
 * on the first that is absent, and only then constructs the instance, whose fields are never
 * reassigned. A caller holding an already inflated tree can call bind directly, provided its root
 * is a LinearLayout.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityPaymentDCashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonPayDCash;

  @NonNull
  public final TextView feeDCash;

  /**
   * A ScrollView accepts only one direct child, so content is added to that child rather than to
   * this view.
   */
  @NonNull
  public final ScrollView mainContentPaymentDCash;

  @NonNull
  public final ProgressBar progressBarDcash;

  @NonNull
  public final ImageButton qrDCash;

  /**
   * A Spinner shows no entries until the caller gives it an adapter; binding only locates it.
   */
  @NonNull
  public final Spinner spinnerDCash;

  @NonNull
  public final Toolbar toolBarPaymentDCash;

  @NonNull
  public final TextView totalPaymentDCash;

  /**
   * Private: bind is the only caller, so a binding cannot exist with any field null.
   */
  private ActivityPaymentDCashBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonPayDCash, @NonNull TextView feeDCash,
      @NonNull ScrollView mainContentPaymentDCash, @NonNull ProgressBar progressBarDcash,
      @NonNull ImageButton qrDCash, @NonNull Spinner spinnerDCash,
      @NonNull Toolbar toolBarPaymentDCash, @NonNull TextView totalPaymentDCash) {
    this.rootView = rootView;
    this.buttonPayDCash = buttonPayDCash;
    this.feeDCash = feeDCash;
    this.mainContentPaymentDCash = mainContentPaymentDCash;
    this.progressBarDcash = progressBarDcash;
    this.qrDCash = qrDCash;
    this.spinnerDCash = spinnerDCash;
    this.toolBarPaymentDCash = toolBarPaymentDCash;
    this.totalPaymentDCash = totalPaymentDCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root is neither attached nor given parent LayoutParams.
   */
  @NonNull
  public static ActivityPaymentDCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentDCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; attaching is done below so the result stays
    // the LinearLayout root that bind expects. An attachToParent of true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_payment_d_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentDCashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a missing view the block is left with id naming it. Lookups run in field order, so with
    // both fee_d_cash and qr_d_cash absent, only fee_d_cash is reported.
    missingId: {
      id = R.id.button_pay_d_cash;
      // A view found under this ID but of another type throws ClassCastException at this
      // assignment instead of reaching the missing-ID error.
      ImageButton buttonPayDCash = rootView.findViewById(id);
      if (buttonPayDCash == null) {
        break missingId;
      }

      id = R.id.fee_d_cash;
      TextView feeDCash = rootView.findViewById(id);
      if (feeDCash == null) {
        break missingId;
      }

      id = R.id.main_content_payment_d_cash;
      ScrollView mainContentPaymentDCash = rootView.findViewById(id);
      if (mainContentPaymentDCash == null) {
        break missingId;
      }

      id = R.id.progressBarDcash;
      ProgressBar progressBarDcash = rootView.findViewById(id);
      if (progressBarDcash == null) {
        break missingId;
      }

      id = R.id.qr_d_cash;
      ImageButton qrDCash = rootView.findViewById(id);
      if (qrDCash == null) {
        break missingId;
      }

      id = R.id.spinner_d_cash;
      Spinner spinnerDCash = rootView.findViewById(id);
      if (spinnerDCash == null) {
        break missingId;
      }

      id = R.id.toolBarPaymentDCash;
      Toolbar toolBarPaymentDCash = rootView.findViewById(id);
      if (toolBarPaymentDCash == null) {
        break missingId;
      }

      id = R.id.total_payment_d_cash;
      TextView totalPaymentDCash = rootView.findViewById(id);
      if (totalPaymentDCash == null) {
        break missingId;
      }

      // All eight lookups passed; the root cast throws ClassCastException if the layout's root is
      // not a LinearLayout.
      return new ActivityPaymentDCashBinding((LinearLayout) rootView, buttonPayDCash, feeDCash,
          mainContentPaymentDCash, progressBarDcash, qrDCash, spinnerDCash, toolBarPaymentDCash,
          totalPaymentDCash);
    }
    // Gives the full name, e.g. net.brasalia.emidapos:id/spinner_d_cash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
