/*
 * Binds the cv_activations_earning card layout, exposing a LinearLayout, an ImageView and six
 * TextViews under a CardView root. The root is also exposed as the public actActLl1 field, taken
 * by a cast before any lookup rather than found by id. bind resolves the other eight views in a
 * fixed order and constructs the instance only when all are present; otherwise it throws naming
 * the first missing id.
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

public final class CvActivationsEarningBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a child lookup: bind assigns the root view itself here, so changes made through it act on
   * the whole card.
   */
  @NonNull
  public final CardView actActLl1;

  @NonNull
  public final LinearLayout actRl1;

  @NonNull
  public final TextView activPreAirtimediscount;

  @NonNull
  public final TextView activPreDescription;

  @NonNull
  public final ImageView activPreImg;

  @NonNull
  public final TextView activPrePlanAmount;

  @NonNull
  public final TextView activPreSpiff;

  @NonNull
  public final TextView activPreTcost;

  @NonNull
  public final TextView activPreTearning;

  private CvActivationsEarningBinding(@NonNull CardView rootView, @NonNull CardView actActLl1,
      @NonNull LinearLayout actRl1, @NonNull TextView activPreAirtimediscount,
      @NonNull TextView activPreDescription, @NonNull ImageView activPreImg,
      @NonNull TextView activPrePlanAmount, @NonNull TextView activPreSpiff,
      @NonNull TextView activPreTcost, @NonNull TextView activPreTearning) {
    this.rootView = rootView;
    this.actActLl1 = actActLl1;
    this.actRl1 = actRl1;
    this.activPreAirtimediscount = activPreAirtimediscount;
    this.activPreDescription = activPreDescription;
    this.activPreImg = activPreImg;
    this.activPrePlanAmount = activPrePlanAmount;
    this.activPreSpiff = activPreSpiff;
    this.activPreTcost = activPreTcost;
    this.activPreTearning = activPreTearning;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvActivationsEarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvActivationsEarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the card itself is returned; addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cv_activations_earning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvActivationsEarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    CardView actActLl1 = (CardView) rootView;
    // The cast above runs before this block, so a root that is not a CardView fails with
    // ClassCastException before any id is checked, and no missing-id message is produced.
    int id;
    missingId: {
      id = R.id.act_rl1;
      LinearLayout actRl1 = rootView.findViewById(id);
      if (actRl1 == null) {
        break missingId;
      }

      id = R.id.activ_pre_airtimediscount;
      TextView activPreAirtimediscount = rootView.findViewById(id);
      if (activPreAirtimediscount == null) {
        break missingId;
      }

      id = R.id.activ_pre_description;
      TextView activPreDescription = rootView.findViewById(id);
      if (activPreDescription == null) {
        break missingId;
      }

      id = R.id.activ_pre_img;
      ImageView activPreImg = rootView.findViewById(id);
      if (activPreImg == null) {
        break missingId;
      }

      id = R.id.activ_pre_planAmount;
      TextView activPrePlanAmount = rootView.findViewById(id);
      if (activPrePlanAmount == null) {
        break missingId;
      }

      id = R.id.activ_pre_spiff;
      TextView activPreSpiff = rootView.findViewById(id);
      if (activPreSpiff == null) {
        break missingId;
      }

      id = R.id.activ_pre_tcost;
      TextView activPreTcost = rootView.findViewById(id);
      if (activPreTcost == null) {
        break missingId;
      }

      id = R.id.activ_pre_tearning;
      TextView activPreTearning = rootView.findViewById(id);
      if (activPreTearning == null) {
        break missingId;
      }

      // rootView is cast again and passed together with actActLl1, so the root and that field
      // refer to one CardView. Example: if activ_pre_spiff is missing, the first five lookups
      // succeed and the exception names activ_pre_spiff, with tcost and tearning never checked.
      return new CvActivationsEarningBinding((CardView) rootView, actActLl1, actRl1,
          activPreAirtimediscount, activPreDescription, activPreImg, activPrePlanAmount,
          activPreSpiff, activPreTcost, activPreTearning);
    }
    // id is set on every step before its lookup, so it is always the id that failed when this line
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
