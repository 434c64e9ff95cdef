/*
 * Gives typed access to the views of the cv_report layout, whose root is a CardView. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind checks
 * cv_carrier_id, cv_carrier_image, cv_carriers_l1 and cv_carriers_title in order. It either builds
 * the binding or throws NullPointerException naming the first missing ID.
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
 * of the {@code cv_report.xml} layout.
 */
public final class CvReportBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to CardView, so the layout must begin with one.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root itself; no ID lookup is made for it.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView cvCarrierId;

  @NonNull
  public final ImageView cvCarrierImage;

  @NonNull
  public final LinearLayout cvCarriersL1;

  @NonNull
  public final TextView cvCarriersTitle;

  /**
   * Private so that each instance comes from bind with all views already checked for null.
   */
  private CvReportBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView cvCarrierId, @NonNull ImageView cvCarrierImage,
      @NonNull LinearLayout cvCarriersL1, @NonNull TextView cvCarriersTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cvCarrierId = cvCarrierId;
    this.cvCarrierImage = cvCarrierImage;
    this.cvCarriersL1 = cvCarriersL1;
    this.cvCarriersTitle = cvCarriersTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflation never attaches the view; parent only provides layout params. The
    // addView below attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cv_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvReportBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it names the view that was
    // missing.
    int id;
    missingId: {
      // Cast before any lookup: a root of another type fails with ClassCastException rather than
      // with the missing-view error.
      CardView cardView = (CardView) rootView;

      id = R.id.cv_carrier_id;
      TextView cvCarrierId = (TextView) rootView.findViewById(id);
      if (cvCarrierId == null) {
        break missingId;
      }

      id = R.id.cv_carrier_image;
      ImageView cvCarrierImage = (ImageView) rootView.findViewById(id);
      if (cvCarrierImage == null) {
        break missingId;
      }

      id = R.id.cv_carriers_l1;
      LinearLayout cvCarriersL1 = (LinearLayout) rootView.findViewById(id);
      if (cvCarriersL1 == null) {
        break missingId;
      }

      id = R.id.cv_carriers_title;
      TextView cvCarriersTitle = (TextView) rootView.findViewById(id);
      if (cvCarriersTitle == null) {
        break missingId;
      }

      return new CvReportBinding((CardView) rootView, cardView, cvCarrierId, cvCarrierImage,
          cvCarriersL1, cvCarriersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
