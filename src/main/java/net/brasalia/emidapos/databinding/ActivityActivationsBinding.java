/*
 * Binds the views of the activity_activations layout to typed fields under a LinearLayout root.
 * These are an AppBarLayout, a Toolbar, the breadcrumb views, the ll_not_available_service
 * LinearLayout and a RecyclerView of activations. inflate creates the layout and hands its root to
 * bind, while a root inflated elsewhere can be passed to bind directly. bind looks up all eight
 * views in a fixed order and returns a binding only when every one is found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id.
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

import com.google.android.material.appbar.AppBarLayout;

import net.brasalia.emidapos.R;

public final class ActivityActivationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBlCm;

    @NonNull
    public final HorizontalScrollView breadcrumbWrapper;

    @NonNull
    public final LinearLayout breadcrumbs;

    @NonNull
    public final TextView crumbArrow;

    @NonNull
    public final TextView crumbText;

    @NonNull
    public final LinearLayout llNotAvailableService;

    @NonNull
    public final RecyclerView rvActivationsMaterial;

    @NonNull
    public final Toolbar toolBarActivation;

    /**
     * Private, so every instance comes through bind, with all eight views already checked for
     * null.
     */
    private ActivityActivationsBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarLayout appBlCm, @NonNull HorizontalScrollView breadcrumbWrapper,
            @NonNull LinearLayout breadcrumbs, @NonNull TextView crumbArrow,
            @NonNull TextView crumbText, @NonNull LinearLayout llNotAvailableService,
            @NonNull RecyclerView rvActivationsMaterial, @NonNull Toolbar toolBarActivation) {
        this.rootView = rootView;
        this.appBlCm = appBlCm;
        this.breadcrumbWrapper = breadcrumbWrapper;
        this.breadcrumbs = breadcrumbs;
        this.crumbArrow = crumbArrow;
        this.crumbText = crumbText;
        this.llNotAvailableService = llNotAvailableService;
        this.rvActivationsMaterial = rvActivationsMaterial;
        this.toolBarActivation = toolBarActivation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityActivationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, so root is its top view rather
        // than the parent. When attachToParent is true, root is added through addView, which needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.activity_activations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityActivationsBinding bind(@NonNull View rootView) {
        // id always holds the id of the current lookup, so when a check breaks out it names
        // exactly the view that was missing.
        int id;
        missingId: {
            id = R.id.app_bl_cm;
            AppBarLayout appBlCm = rootView.findViewById(R.id.app_bl_cm);
            if (appBlCm == null) {
                break missingId;
            }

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

            // Every lookup here is required; a layout without any one of these ids fails the whole
            // bind.
            id = R.id.ll_not_available_service;
            LinearLayout llNotAvailableService = rootView.findViewById(R.id.ll_not_available_service);
            if (llNotAvailableService == null) {
                break missingId;
            }

            id = R.id.rv_activations_material;
            RecyclerView rvActivationsMaterial = rootView.findViewById(R.id.rv_activations_material);
            if (rvActivationsMaterial == null) {
                break missingId;
            }

            id = R.id.toolBar_activation;
            Toolbar toolBarActivation = rootView.findViewById(R.id.toolBar_activation);
            if (toolBarActivation == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout, so a root of another type throws
            // ClassCastException instead of producing a binding.
            return new ActivityActivationsBinding((LinearLayout) rootView, appBlCm, breadcrumbWrapper,
                    breadcrumbs, crumbArrow, crumbText, llNotAvailableService, rvActivationsMaterial,
                    toolBarActivation);
        }
        // Reached only by a break; getResourceName turns the numeric id into its resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
