/*
 * Turns the login screen's layout into typed, non-null view references, so an activity can use
 * them without doing its own lookups. Callers either inflate the activity_login layout through one
 * of the inflate overloads or pass an already inflated tree to bind. Both paths end in bind, which
 * finds each view by id under the root and hands them all to the private constructor. The root
 * must be a LinearLayout, and llLogin is that same root object rather than a child found by id. If
 * any required view is absent, no binding is made and a NullPointerException names the missing id.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.brasalia.emidapos.R;

/**
 * Instances never change: every field is final and set once by the constructor, so a binding stays
 * tied to the view tree it was made from, and a newly inflated tree needs a new binding.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The top of the bound tree and the object getRoot returns; llLogin refers to this same
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText adminPassword;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final TextInputLayout etPasswordLayout;

  @NonNull
  public final LinearLayout ftopId1;

  @NonNull
  public final TextView labellogininf;

  @NonNull
  public final AppCompatSpinner language;

  @NonNull
  public final LinearLayout llAuthCode;

  @NonNull
  public final LinearLayout llContactUs;

  /**
   * Not looked up by id: bind casts the root itself to LinearLayout and stores it here, so llLogin
   * and getRoot() are the same object in every instance.
   */
  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final Button loginContactUs;

  @NonNull
  public final AppCompatEditText regCode;

  @NonNull
  public final AppCompatEditText siteId;

  @NonNull
  public final AppCompatSpinner spinnerCountry;

  @NonNull
  public final TextView textViewOrText;

  @NonNull
  public final TextInputLayout tilAdminPassword;

  @NonNull
  public final TextInputLayout tilRegCode;

  @NonNull
  public final TextInputLayout tilTerminalId;

  @NonNull
  public final TextInputEditText txtAuthCode;

  @NonNull
  public final TextView txtCounter;

  /**
   * Private, so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText adminPassword, @NonNull ImageView brandImage,
      @NonNull TextInputLayout etPasswordLayout, @NonNull LinearLayout ftopId1,
      @NonNull TextView labellogininf, @NonNull AppCompatSpinner language,
      @NonNull LinearLayout llAuthCode, @NonNull LinearLayout llContactUs,
      @NonNull LinearLayout llLogin, @NonNull LinearLayout llMain, @NonNull Button loginBtn,
      @NonNull Button loginContactUs, @NonNull AppCompatEditText regCode,
      @NonNull AppCompatEditText siteId, @NonNull AppCompatSpinner spinnerCountry,
      @NonNull TextView textViewOrText, @NonNull TextInputLayout tilAdminPassword,
      @NonNull TextInputLayout tilRegCode, @NonNull TextInputLayout tilTerminalId,
      @NonNull TextInputEditText txtAuthCode, @NonNull TextView txtCounter) {
    this.rootView = rootView;
    this.adminPassword = adminPassword;
    this.brandImage = brandImage;
    this.etPasswordLayout = etPasswordLayout;
    this.ftopId1 = ftopId1;
    this.labellogininf = labellogininf;
    this.language = language;
    this.llAuthCode = llAuthCode;
    this.llContactUs = llContactUs;
    this.llLogin = llLogin;
    this.llMain = llMain;
    this.loginBtn = loginBtn;
    this.loginContactUs = loginContactUs;
    this.regCode = regCode;
    this.siteId = siteId;
    this.spinnerCountry = spinnerCountry;
    this.textViewOrText = textViewOrText;
    this.tilAdminPassword = tilAdminPassword;
    this.tilRegCode = tilRegCode;
    this.tilTerminalId = tilTerminalId;
    this.txtAuthCode = txtAuthCode;
    this.txtCounter = txtCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller decides where it goes.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it.
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, because bind needs that root to cast and search.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attachment is done here by hand instead. A null parent with attachToParent true fails with a
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id. It therefore works on any tree
   * that contains these ids and has a LinearLayout root, not only one inflated by this class.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block
    // with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.adminPassword;
      AppCompatEditText adminPassword = rootView.findViewById(id);
      if (adminPassword == null) {
        break missingId;
      }

      id = R.id.brandImage;
      ImageView brandImage = rootView.findViewById(id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.etPasswordLayout;
      TextInputLayout etPasswordLayout = rootView.findViewById(id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      id = R.id.ftop_id1;
      LinearLayout ftopId1 = rootView.findViewById(id);
      if (ftopId1 == null) {
        break missingId;
      }

      id = R.id.labellogininf;
      TextView labellogininf = rootView.findViewById(id);
      if (labellogininf == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatSpinner language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.ll_auth_code;
      LinearLayout llAuthCode = rootView.findViewById(id);
      if (llAuthCode == null) {
        break missingId;
      }

      id = R.id.ll_contact_us;
      LinearLayout llContactUs = rootView.findViewById(id);
      if (llContactUs == null) {
        break missingId;
      }

      // This cast runs before the ll_main lookup. A root of another type therefore throws
      // ClassCastException here, even when every later view exists, instead of giving the
      // missing-view error.
      LinearLayout llLogin = (LinearLayout) rootView;

      id = R.id.ll_main;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_contact_us;
      Button loginContactUs = rootView.findViewById(id);
      if (loginContactUs == null) {
        break missingId;
      }

      id = R.id.regCode;
      AppCompatEditText regCode = rootView.findViewById(id);
      if (regCode == null) {
        break missingId;
      }

      id = R.id.siteId;
      AppCompatEditText siteId = rootView.findViewById(id);
      if (siteId == null) {
        break missingId;
      }

      id = R.id.spinnerCountry;
      AppCompatSpinner spinnerCountry = rootView.findViewById(id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.textViewOrText;
      TextView textViewOrText = rootView.findViewById(id);
      if (textViewOrText == null) {
        break missingId;
      }

      id = R.id.til_admin_password;
      TextInputLayout tilAdminPassword = rootView.findViewById(id);
      if (tilAdminPassword == null) {
        break missingId;
      }

      id = R.id.til_reg_code;
      TextInputLayout tilRegCode = rootView.findViewById(id);
      if (tilRegCode == null) {
        break missingId;
      }

      id = R.id.til_terminal_id;
      TextInputLayout tilTerminalId = rootView.findViewById(id);
      if (tilTerminalId == null) {
        break missingId;
      }

      id = R.id.txt_auth_code;
      TextInputEditText txtAuthCode = rootView.findViewById(id);
      if (txtAuthCode == null) {
        break missingId;
      }

      id = R.id.txtCounter;
      TextView txtCounter = rootView.findViewById(id);
      if (txtCounter == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order exactly, because neighbouring parameters often share a type and a swap
      // would still compile.
      return new ActivityLoginBinding((LinearLayout) rootView, adminPassword, brandImage,
          etPasswordLayout, ftopId1, labellogininf, language, llAuthCode, llContactUs, llLogin,
          llMain, loginBtn, loginContactUs, regCode, siteId, spinnerCountry, textViewOrText,
          tilAdminPassword, tilRegCode, tilTerminalId, txtAuthCode, txtCounter);
    }
    // id holds the first id that failed. For example, if both brandImage and siteId are absent,
    // brandImage is checked first, so its name, in package:type/entry form, is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so code that handles a missing-view failure must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
