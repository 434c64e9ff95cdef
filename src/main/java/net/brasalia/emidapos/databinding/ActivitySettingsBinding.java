/*
 * Gives typed access to the twenty-six views of the activity_settings layout, rooted at a
 * LinearLayout. These are buttons, EditText and TextInputLayout fields, a language spinner and
 * label, a SwitchCompat, several LinearLayout containers and a toolbar. The inflate methods only
 * create the view tree and pass its root to bind. bind finds each view by id in one fixed sequence
 * and leaves the labeled block at the first absent one; otherwise it forwards all of them to the
 * private constructor in that same sequence. An instance therefore exists only when the whole
 * layout matched, and it holds nothing but final references.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root passed to bind after a LinearLayout cast; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUnselectBluetooth;

  @NonNull
  public final LinearLayout displayProductBuy;

  /**
   * eilea1 to eilea4 and eilecc are TextInputLayout containers, each looked up by an id of the
   * same name.
   */
  @NonNull
  public final TextInputLayout eilea1;

  @NonNull
  public final TextInputLayout eilea2;

  @NonNull
  public final TextInputLayout eilea3;

  @NonNull
  public final TextInputLayout eilea4;

  @NonNull
  public final TextInputLayout eilecc;

  @NonNull
  public final TextInputLayout etPasswordLayout;

  /**
   * Field names follow the ids with underscores turned into camel case, so ftop_id1 is held as
   * ftopId1.
   */
  @NonNull
  public final LinearLayout ftopId1;

  @NonNull
  public final LinearLayout ftopId3;

  @NonNull
  public final LinearLayout ftopId4;

  @NonNull
  public final LinearLayout ftopId5;

  @NonNull
  public final LinearLayout ftopId6;

  @NonNull
  public final Button settingBtnReset;

  @NonNull
  public final Button settingBtnUpdate;

  @NonNull
  public final Button settingBtnUpdateProducts;

  @NonNull
  public final EditText settingCountryCode;

  /**
   * The four settingEamount fields map to the ids setting_eamount_1 through setting_eamount_4; the
   * number follows an underscore in the id but not in the field name.
   */
  @NonNull
  public final EditText settingEamount1;

  @NonNull
  public final EditText settingEamount2;

  @NonNull
  public final EditText settingEamount3;

  @NonNull
  public final EditText settingEamount4;

  @NonNull
  public final TextView settingLangLabel;

  /**
   * Only stored by this binding, which sets no adapter or selection on the spinner.
   */
  @NonNull
  public final AppCompatSpinner settingLangSpinner;

  /**
   * Typed as TextInputEditText, while etPasswordLayout holds a TextInputLayout; the two come from
   * separate lookups by separate ids.
   */
  @NonNull
  public final TextInputEditText settingPassword;

  /**
   * bind only finds this SwitchCompat and neither reads nor sets its checked state.
   */
  @NonNull
  public final SwitchCompat settingUseAmount;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, with bind as its only caller; its twenty-seven parameters, root first, match the
   * order in which bind finds the views.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUnselectBluetooth, @NonNull LinearLayout displayProductBuy,
      @NonNull TextInputLayout eilea1, @NonNull TextInputLayout eilea2,
      @NonNull TextInputLayout eilea3, @NonNull TextInputLayout eilea4,
      @NonNull TextInputLayout eilecc, @NonNull TextInputLayout etPasswordLayout,
      @NonNull LinearLayout ftopId1, @NonNull LinearLayout ftopId3, @NonNull LinearLayout ftopId4,
      @NonNull LinearLayout ftopId5, @NonNull LinearLayout ftopId6,
      @NonNull Button settingBtnReset, @NonNull Button settingBtnUpdate,
      @NonNull Button settingBtnUpdateProducts, @NonNull EditText settingCountryCode,
      @NonNull EditText settingEamount1, @NonNull EditText settingEamount2,
      @NonNull EditText settingEamount3, @NonNull EditText settingEamount4,
      @NonNull TextView settingLangLabel, @NonNull AppCompatSpinner settingLangSpinner,
      @NonNull TextInputEditText settingPassword, @NonNull SwitchCompat settingUseAmount,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.btnUnselectBluetooth = btnUnselectBluetooth;
    this.displayProductBuy = displayProductBuy;
    this.eilea1 = eilea1;
    this.eilea2 = eilea2;
    this.eilea3 = eilea3;
    this.eilea4 = eilea4;
    this.eilecc = eilecc;
    this.etPasswordLayout = etPasswordLayout;
    this.ftopId1 = ftopId1;
    this.ftopId3 = ftopId3;
    this.ftopId4 = ftopId4;
    this.ftopId5 = ftopId5;
    this.ftopId6 = ftopId6;
    this.settingBtnReset = settingBtnReset;
    this.settingBtnUpdate = settingBtnUpdate;
    this.settingBtnUpdateProducts = settingBtnUpdateProducts;
    this.settingCountryCode = settingCountryCode;
    this.settingEamount1 = settingEamount1;
    this.settingEamount2 = settingEamount2;
    this.settingEamount3 = settingEamount3;
    this.settingEamount4 = settingEamount4;
    this.settingLangLabel = settingLangLabel;
    this.settingLangSpinner = settingLangSpinner;
    this.settingPassword = settingPassword;
    this.settingUseAmount = settingUseAmount;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still shapes layout params.
    // addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order of the lookups that start here decides which id is named when several views are
      // absent, since the first failure leaves the block.
      id = R.id.btn_unselect_bluetooth;
      Button btnUnselectBluetooth = rootView.findViewById(id);
      if (btnUnselectBluetooth == null) {
        break missingId;
      }

      id = R.id.displayProductBuy;
      LinearLayout displayProductBuy = rootView.findViewById(id);
      if (displayProductBuy == null) {
        break missingId;
      }

      id = R.id.eilea1;
      TextInputLayout eilea1 = rootView.findViewById(id);
      if (eilea1 == null) {
        break missingId;
      }

      id = R.id.eilea2;
      TextInputLayout eilea2 = rootView.findViewById(id);
      if (eilea2 == null) {
        break missingId;
      }

      id = R.id.eilea3;
      TextInputLayout eilea3 = rootView.findViewById(id);
      if (eilea3 == null) {
        break missingId;
      }

      id = R.id.eilea4;
      TextInputLayout eilea4 = rootView.findViewById(id);
      if (eilea4 == null) {
        break missingId;
      }

      id = R.id.eilecc;
      TextInputLayout eilecc = rootView.findViewById(id);
      if (eilecc == null) {
        break missingId;
      }

      id = R.id.etPasswordLayout;
      TextInputLayout etPasswordLayout = rootView.findViewById(id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      // Example: if every view up to etPasswordLayout is found but ftop_id1 is not, id is
      // R.id.ftop_id1 at the break and the later lookups never run.
      id = R.id.ftop_id1;
      LinearLayout ftopId1 = rootView.findViewById(id);
      if (ftopId1 == null) {
        break missingId;
      }

      id = R.id.ftop_id3;
      LinearLayout ftopId3 = rootView.findViewById(id);
      if (ftopId3 == null) {
        break missingId;
      }

      id = R.id.ftop_id4;
      LinearLayout ftopId4 = rootView.findViewById(id);
      if (ftopId4 == null) {
        break missingId;
      }

      id = R.id.ftop_id5;
      LinearLayout ftopId5 = rootView.findViewById(id);
      if (ftopId5 == null) {
        break missingId;
      }

      id = R.id.ftop_id6;
      LinearLayout ftopId6 = rootView.findViewById(id);
      if (ftopId6 == null) {
        break missingId;
      }

      id = R.id.setting_btn_reset;
      Button settingBtnReset = rootView.findViewById(id);
      if (settingBtnReset == null) {
        break missingId;
      }

      id = R.id.setting_btn_update;
      Button settingBtnUpdate = rootView.findViewById(id);
      if (settingBtnUpdate == null) {
        break missingId;
      }

      id = R.id.setting_btn_update_products;
      Button settingBtnUpdateProducts = rootView.findViewById(id);
      if (settingBtnUpdateProducts == null) {
        break missingId;
      }

      id = R.id.setting_country_code;
      EditText settingCountryCode = rootView.findViewById(id);
      if (settingCountryCode == null) {
        break missingId;
      }

      id = R.id.setting_eamount_1;
      EditText settingEamount1 = rootView.findViewById(id);
      if (settingEamount1 == null) {
        break missingId;
      }

      id = R.id.setting_eamount_2;
      EditText settingEamount2 = rootView.findViewById(id);
      if (settingEamount2 == null) {
        break missingId;
      }

      id = R.id.setting_eamount_3;
      EditText settingEamount3 = rootView.findViewById(id);
      if (settingEamount3 == null) {
        break missingId;
      }

      id = R.id.setting_eamount_4;
      EditText settingEamount4 = rootView.findViewById(id);
      if (settingEamount4 == null) {
        break missingId;
      }

      id = R.id.setting_lang_label;
      TextView settingLangLabel = rootView.findViewById(id);
      if (settingLangLabel == null) {
        break missingId;
      }

      id = R.id.setting_lang_spinner;
      AppCompatSpinner settingLangSpinner = rootView.findViewById(id);
      if (settingLangSpinner == null) {
        break missingId;
      }

      id = R.id.setting_password;
      TextInputEditText settingPassword = rootView.findViewById(id);
      if (settingPassword == null) {
        break missingId;
      }

      id = R.id.setting_use_amount;
      SwitchCompat settingUseAmount = rootView.findViewById(id);
      if (settingUseAmount == null) {
        break missingId;
      }

      // Searched last, so a missing toolbar is reported only when all twenty-five earlier lookups
      // have succeeded.
      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Arguments go in the constructor's order. Many share a type, so two of the same type could
      // be swapped and still compile; keep this list aligned with the parameters.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnUnselectBluetooth,
          displayProductBuy, eilea1, eilea2, eilea3, eilea4, eilecc, etPasswordLayout, ftopId1,
          ftopId3, ftopId4, ftopId5, ftopId6, settingBtnReset, settingBtnUpdate,
          settingBtnUpdateProducts, settingCountryCode, settingEamount1, settingEamount2,
          settingEamount3, settingEamount4, settingLangLabel, settingLangSpinner, settingPassword,
          settingUseAmount, toolBar);
    }
    // The message carries the resource name for id, of the form package:id/entry, rather than the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
