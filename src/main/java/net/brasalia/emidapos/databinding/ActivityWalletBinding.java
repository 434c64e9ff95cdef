/*
 * Binds the activity_wallet layout, giving typed access to a ScrollView, a GridView and a Toolbar
 * under a LinearLayout root. inflate produces the tree and bind checks the three ids in order,
 * building the instance only when all are found and otherwise throwing with the name of the first
 * missing one.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView mainContentWallet;

  /**
   * Typed as GridView, so it takes an android.widget ListAdapter through setAdapter.
   */
  @NonNull
  public final GridView rvWallet;

  @NonNull
  public final Toolbar toolBarWallet;

  private ActivityWalletBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView mainContentWallet, @NonNull GridView rvWallet,
      @NonNull Toolbar toolBarWallet) {
    this.rootView = rootView;
    this.mainContentWallet = mainContentWallet;
    this.rvWallet = rvWallet;
    this.toolBarWallet = toolBarWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout root itself; it is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.main_content_wallet;
      ScrollView mainContentWallet = rootView.findViewById(id);
      if (mainContentWallet == null) {
        break missingId;
      }

      id = R.id.rv_wallet;
      GridView rvWallet = rootView.findViewById(id);
      if (rvWallet == null) {
        break missingId;
      }

      id = R.id.toolBarWallet;
      Toolbar toolBarWallet = rootView.findViewById(id);
      if (toolBarWallet == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; all three children were found by
      // this point.
      return new ActivityWalletBinding((LinearLayout) rootView, mainContentWallet, rvWallet,
          toolBarWallet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
