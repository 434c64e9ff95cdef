/*
 * Binds the activity_chat layout and gives callers a nested ToolbarBinding for the top bar and the
 * WebView as fields. inflate builds the tree and delegates to bind. bind resolves the top bar
 * first, then the WebView, and throws naming the first id it cannot find.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding topbar;

  @NonNull
  public final WebView webView1;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding topbar,
      @NonNull WebView webView1) {
    this.rootView = rootView;
    this.topbar = topbar;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching waits for addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // The top bar is wrapped before the WebView is checked, so a tree missing both reports
      // topbar.
      ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

      id = R.id.webView1;
      WebView webView1 = rootView.findViewById(id);
      if (webView1 == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of activity_chat; another root class
      // throws ClassCastException here.
      return new ActivityChatBinding((LinearLayout) rootView, binding_topbar, webView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
