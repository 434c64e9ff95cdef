/*
 * Gives typed access to the views of the cv_payment layout, whose root is a CardView. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind checks
 * cv_payment, cv_payment_id, cv_payment_image and cv_payment_title in order. It returns a fully
 * populated binding or throws NullPointerException naming the first missing ID.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

/**
 * Provides direct access to all of the views that are part
 * of the {@code cv_payment.xml} layout.
 */
public final class CvPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root must be a CardView, since bind casts it.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, reached by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final CardView cardViewPayment;

  /**
   * A LinearLayout child found by the cv_payment ID.
   */
  @NonNull
  public final LinearLayout cvPayment;

  @NonNull
  public final TextView cvPaymentId;

  @NonNull
  public final ImageView cvPaymentImage;

  @NonNull
  public final TextView cvPaymentTitle;

  /**
   * Private, so every instance passes through the null checks in bind.
   */
  private CvPaymentBinding(@NonNull CardView rootView, @NonNull CardView cardViewPayment,
      @NonNull LinearLayout cvPayment, @NonNull TextView cvPaymentId,
      @NonNull ImageView cvPaymentImage, @NonNull TextView cvPaymentTitle) {
    this.rootView = rootView;
    this.cardViewPayment = cardViewPayment;
    this.cvPayment = cvPayment;
    this.cvPaymentId = cvPaymentId;
    this.cvPaymentImage = cvPaymentImage;
    this.cvPaymentTitle = cvPaymentTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached with parent used only for layout params; addView below attaches when
    // asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.cv_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvPaymentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it names the first view that findViewById could
    // not find.
    int id;
    missingId: {
      // A root that is not a CardView fails here with ClassCastException before any lookup.
      CardView cardViewPayment = (CardView) rootView;

      id = R.id.cv_payment;
      LinearLayout cvPayment = (LinearLayout) rootView.findViewById(id);
      if (cvPayment == null) {
        break missingId;
      }

      id = R.id.cv_payment_id;
      TextView cvPaymentId = (TextView) rootView.findViewById(id);
      if (cvPaymentId == null) {
        break missingId;
      }

      id = R.id.cv_payment_image;
      ImageView cvPaymentImage = (ImageView) rootView.findViewById(id);
      if (cvPaymentImage == null) {
        break missingId;
      }

      id = R.id.cv_payment_title;
      TextView cvPaymentTitle = (TextView) rootView.findViewById(id);
      if (cvPaymentTitle == null) {
        break missingId;
      }

      return new CvPaymentBinding((CardView) rootView, cardViewPayment, cvPayment, cvPaymentId,
          cvPaymentImage, cvPaymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
