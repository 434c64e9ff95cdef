/*
 * Gives typed access to the twelve views of the activity_pin_return layout, whose root is a
 * LinearLayout. Either inflate overload inflates the layout and calls bind. bind looks up every ID
 * in field order, leaves the labelled block at the first absent view and throws with that view's
 * resource name, and otherwise builds the binding through the private constructor. Every field is
 * final and set once, so a binding keeps pointing at the same views.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.brasalia.emidapos.R;

public final class ActivityPinReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activFormTitle;

  @NonNull
  public final TextView activFormTitleProduct;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnPinReturn;

  @NonNull
  public final Button btnPrint;

  /**
   * TextInputEditText is an EditText subclass made to sit inside a TextInputLayout; getText
   * returns an Editable.
   */
  @NonNull
  public final TextInputEditText clerkId;

  @NonNull
  public final TextView contentResult;

  /**
   * Both transaction-number fields share a type; nothing in this binding compares their contents.
   */
  @NonNull
  public final TextInputEditText editTextTransactionNumber;

  @NonNull
  public final TextInputEditText editTextTransactionNumberAgain;

  @NonNull
  public final LinearLayout initLl;

  @NonNull
  public final LinearLayout resultLl;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Stores references only. clerkId and both transaction-number fields are all TextInputEditText,
   * so a reordered argument list would still compile and silently bind the wrong views.
   */
  private ActivityPinReturnBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activFormTitle, @NonNull TextView activFormTitleProduct,
      @NonNull Button btnBack, @NonNull Button btnPinReturn, @NonNull Button btnPrint,
      @NonNull TextInputEditText clerkId, @NonNull TextView contentResult,
      @NonNull TextInputEditText editTextTransactionNumber,
      @NonNull TextInputEditText editTextTransactionNumberAgain, @NonNull LinearLayout initLl,
      @NonNull LinearLayout resultLl, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.activFormTitle = activFormTitle;
    this.activFormTitleProduct = activFormTitleProduct;
    this.btnBack = btnBack;
    this.btnPinReturn = btnPinReturn;
    this.btnPrint = btnPrint;
    this.clerkId = clerkId;
    this.contentResult = contentResult;
    this.editTextTransactionNumber = editTextTransactionNumber;
    this.editTextTransactionNumberAgain = editTextTransactionNumberAgain;
    this.initLl = initLl;
    this.resultLl = resultLl;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root keeps default LayoutParams and is returned unattached.
   */
  @NonNull
  public static ActivityPinReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach set to false lets the inflater build LayoutParams for it while
   * still returning the LinearLayout root. addView then attaches when asked, and throws
   * NullPointerException if parent is null.
   */
  @NonNull
  public static ActivityPinReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pin_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinReturnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps past the return to the error path, so the constructor never sees a null
    // argument.
    missingId: {
      // Assigning id first keeps it in step with the lookup; with btn_print and toolBar both
      // missing, the sequence stops at btn_print, and that is the name reported.
      id = R.id.activ_form_title;
      // A view of a different class under this ID fails the implied cast with ClassCastException.
      TextView activFormTitle = rootView.findViewById(id);
      if (activFormTitle == null) {
        break missingId;
      }

      id = R.id.activ_form_title_product;
      TextView activFormTitleProduct = rootView.findViewById(id);
      if (activFormTitleProduct == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_pin_return;
      Button btnPinReturn = rootView.findViewById(id);
      if (btnPinReturn == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.clerk_id;
      TextInputEditText clerkId = rootView.findViewById(id);
      if (clerkId == null) {
        break missingId;
      }

      id = R.id.content_result;
      TextView contentResult = rootView.findViewById(id);
      if (contentResult == null) {
        break missingId;
      }

      id = R.id.editTextTransactionNumber;
      TextInputEditText editTextTransactionNumber = rootView.findViewById(id);
      if (editTextTransactionNumber == null) {
        break missingId;
      }

      id = R.id.editTextTransactionNumberAgain;
      TextInputEditText editTextTransactionNumberAgain = rootView.findViewById(id);
      if (editTextTransactionNumberAgain == null) {
        break missingId;
      }

      id = R.id.init_ll;
      LinearLayout initLl = rootView.findViewById(id);
      if (initLl == null) {
        break missingId;
      }

      id = R.id.result_ll;
      LinearLayout resultLl = rootView.findViewById(id);
      if (resultLl == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all twelve lookups; a root that is not a LinearLayout fails this cast
      // with ClassCastException.
      return new ActivityPinReturnBinding((LinearLayout) rootView, activFormTitle,
          activFormTitleProduct, btnBack, btnPinReturn, btnPrint, clerkId, contentResult,
          editTextTransactionNumber, editTextTransactionNumberAgain, initLl, resultLl, toolBar);
    }
    // Gives the full name, e.g. net.brasalia.emidapos:id/result_ll, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces here, at bind time, rather than later at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
