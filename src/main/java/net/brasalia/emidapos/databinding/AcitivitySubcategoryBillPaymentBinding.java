/*
 * Binds the views of the acitivity_subcategory_bill_payment layout to typed fields under its
 * LinearLayout root: a breadcrumb strip, a RecyclerView of subcategories and a Toolbar. A caller
 * either inflates the layout, which hands the new root to bind, or passes a root inflated
 * elsewhere straight to bind. bind looks each required view up by id in a fixed order. It builds
 * the object only when all six are found, and otherwise throws a NullPointerException that names
 * the first missing id, so a returned binding never holds a null view.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class AcitivitySubcategoryBillPaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HorizontalScrollView breadcrumbWrapper;

    @NonNull
    public final LinearLayout breadcrumbs;

    @NonNull
    public final TextView crumbArrow;

    @NonNull
    public final TextView crumbText;

    @NonNull
    public final RecyclerView rvSubcategories;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Private, so instances come only from bind, after it has checked that every view is non-null.
     */
    private AcitivitySubcategoryBillPaymentBinding(@NonNull LinearLayout rootView,
            @NonNull HorizontalScrollView breadcrumbWrapper, @NonNull LinearLayout breadcrumbs,
            @NonNull TextView crumbArrow, @NonNull TextView crumbText,
            @NonNull RecyclerView rvSubcategories, @NonNull Toolbar toolBar) {
        this.rootView = rootView;
        this.breadcrumbWrapper = breadcrumbWrapper;
        this.breadcrumbs = breadcrumbs;
        this.crumbArrow = crumbArrow;
        this.crumbText = crumbText;
        this.rvSubcategories = rvSubcategories;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcitivitySubcategoryBillPaymentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, and the new view is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcitivitySubcategoryBillPaymentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own top view, and
        // attaching is done by hand afterwards. parent must be non-null whenever attachToParent is
        // true, since addView is called on it.
        View root = inflater.inflate(R.layout.acitivity_subcategory_bill_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcitivitySubcategoryBillPaymentBinding bind(@NonNull View rootView) {
        // id holds the id of the view being looked up, so after a break it names the view that was
        // not found.
        int id;
        missingId: {
            id = R.id.breadcrumb_wrapper;
            HorizontalScrollView breadcrumbWrapper = rootView.findViewById(R.id.breadcrumb_wrapper);
            if (breadcrumbWrapper == null) {
                break missingId;
            }

            id = R.id.breadcrumbs;
            LinearLayout breadcrumbs = rootView.findViewById(R.id.breadcrumbs);
            if (breadcrumbs == null) {
                break missingId;
            }

            id = R.id.crumb_arrow;
            TextView crumbArrow = rootView.findViewById(R.id.crumb_arrow);
            if (crumbArrow == null) {
                break missingId;
            }

            id = R.id.crumb_text;
            TextView crumbText = rootView.findViewById(R.id.crumb_text);
            if (crumbText == null) {
                break missingId;
            }

            id = R.id.rv_subcategories;
            RecyclerView rvSubcategories = rootView.findViewById(R.id.rv_subcategories);
            if (rvSubcategories == null) {
                break missingId;
            }

            id = R.id.toolBar;
            Toolbar toolBar = rootView.findViewById(R.id.toolBar);
            if (toolBar == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; a root of any other type throws
            // ClassCastException here.
            return new AcitivitySubcategoryBillPaymentBinding((LinearLayout) rootView,
                    breadcrumbWrapper, breadcrumbs, crumbArrow, crumbText, rvSubcategories,
                    toolBar);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
