/*
 * Holds typed references into the recycler_fast_card_view layout: the CardView root, exposed a
 * second time as cardView, and three required descendants. The inflate overloads build the view
 * and defer to bind. bind checks the children in the order fastCardImage, fastCardTitle,
 * fastCardViewBody and creates the binding only once all three are found. A missing child aborts
 * with a NullPointerException naming its id.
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

public final class RecyclerFastCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as rootView, so getRoot() and cardView can be used interchangeably.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView fastCardImage;

  @NonNull
  public final TextView fastCardTitle;

  @NonNull
  public final LinearLayout fastCardViewBody;

  private RecyclerFastCardViewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView fastCardImage, @NonNull TextView fastCardTitle,
      @NonNull LinearLayout fastCardViewBody) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fastCardImage = fastCardImage;
    this.fastCardTitle = fastCardTitle;
    this.fastCardViewBody = fastCardViewBody;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFastCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerFastCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done afterwards with addView, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.recycler_fast_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerFastCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast inside the labeled block, before any lookup. A null root passes this cast but then
      // fails in findViewById.
      CardView cardView = (CardView) rootView;

      id = R.id.fastCardImage;
      ImageView fastCardImage = rootView.findViewById(id);
      if (fastCardImage == null) {
        break missingId;
      }

      id = R.id.fastCardTitle;
      TextView fastCardTitle = rootView.findViewById(id);
      if (fastCardTitle == null) {
        break missingId;
      }

      id = R.id.fastCardViewBody;
      LinearLayout fastCardViewBody = rootView.findViewById(id);
      if (fastCardViewBody == null) {
        break missingId;
      }

      return new RecyclerFastCardViewBinding((CardView) rootView, cardView, fastCardImage,
          fastCardTitle, fastCardViewBody);
    }
    // id is the last one assigned, which is the first required child not found. With fastCardTitle
    // missing, the message ends in the resource name for fastCardTitle, and fastCardViewBody is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
