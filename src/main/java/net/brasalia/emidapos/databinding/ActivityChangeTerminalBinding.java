/*
 * Binds the activity_change_terminal layout and exposes its Spinner, label, two LinearLayouts and
 * an included top bar as typed fields. inflate builds the tree and delegates to bind. bind checks
 * each id in turn and throws on the first absent one; if all are present, it constructs the
 * instance around a LinearLayout root. The top bar is held as a nested ToolbarBinding, not as a
 * raw view.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityChangeTerminalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout displayChangeTerminal;

  @NonNull
  public final LinearLayout ftopId3;

  @NonNull
  public final Spinner relatedTerminals;

  @NonNull
  public final TextView settingLangLabel;

  /**
   * A nested binding for the included top bar, created in bind from the view found under
   * R.id.topbar.
   */
  @NonNull
  public final ToolbarBinding topbar;

  private ActivityChangeTerminalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout displayChangeTerminal, @NonNull LinearLayout ftopId3,
      @NonNull Spinner relatedTerminals, @NonNull TextView settingLangLabel,
      @NonNull ToolbarBinding topbar) {
    this.rootView = rootView;
    this.displayChangeTerminal = displayChangeTerminal;
    this.ftopId3 = ftopId3;
    this.relatedTerminals = relatedTerminals;
    this.settingLangLabel = settingLangLabel;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params without adding
    // the view; addView does the attaching, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_change_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeTerminalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.displayChangeTerminal;
      LinearLayout displayChangeTerminal = rootView.findViewById(id);
      if (displayChangeTerminal == null) {
        break missingId;
      }

      id = R.id.ftop_id3;
      LinearLayout ftopId3 = rootView.findViewById(id);
      if (ftopId3 == null) {
        break missingId;
      }

      id = R.id.relatedTerminals;
      Spinner relatedTerminals = rootView.findViewById(id);
      if (relatedTerminals == null) {
        break missingId;
      }

      id = R.id.setting_lang_label;
      TextView settingLangLabel = rootView.findViewById(id);
      if (settingLangLabel == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View because only the nested binding keeps a typed handle on it; the
      // null check comes before ToolbarBinding.bind, so an absent top bar is reported under its
      // own id.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException, not with the missing-view message.
      return new ActivityChangeTerminalBinding((LinearLayout) rootView, displayChangeTerminal,
          ftopId3, relatedTerminals, settingLangLabel, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
