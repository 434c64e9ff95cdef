/*
 * Binds the views of the activity_activation_form layout to typed fields under a LinearLayout
 * root: an image, a title and a product title, an inner LinearLayout, a ScrollView and a Toolbar.
 * inflate builds the layout and passes its root to bind, and bind can also be called on an
 * existing root. bind finds each required view by id in declaration order and throws a
 * NullPointerException naming the first one missing. A binding that is returned therefore never
 * holds a null view.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityActivationFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView activFormImg;

    @NonNull
    public final LinearLayout activFormLl1;

    @NonNull
    public final TextView activFormTitle;

    @NonNull
    public final TextView activFormTitleProduct;

    @NonNull
    public final ScrollView svAct1;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Private: only bind creates instances, after it has checked every view.
     */
    private ActivityActivationFormBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView activFormImg, @NonNull LinearLayout activFormLl1,
            @NonNull TextView activFormTitle, @NonNull TextView activFormTitleProduct,
            @NonNull ScrollView svAct1, @NonNull Toolbar toolBar) {
        this.rootView = rootView;
        this.activFormImg = activFormImg;
        this.activFormLl1 = activFormLl1;
        this.activFormTitle = activFormTitle;
        this.activFormTitleProduct = activFormTitleProduct;
        this.svAct1 = svAct1;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityActivationFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivationFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so root is the layout's own top view. When
        // attachToParent is true, the root is added by hand, so parent must not be null.
        View root = inflater.inflate(R.layout.activity_activation_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityActivationFormBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, which the exception reports after a break.
        int id;
        missingId: {
            id = R.id.activ_form_img;
            ImageView activFormImg = rootView.findViewById(R.id.activ_form_img);
            if (activFormImg == null) {
                break missingId;
            }

            id = R.id.activ_form_ll1;
            LinearLayout activFormLl1 = rootView.findViewById(R.id.activ_form_ll1);
            if (activFormLl1 == null) {
                break missingId;
            }

            id = R.id.activ_form_title;
            TextView activFormTitle = rootView.findViewById(R.id.activ_form_title);
            if (activFormTitle == null) {
                break missingId;
            }

            id = R.id.activ_form_title_product;
            TextView activFormTitleProduct = rootView.findViewById(R.id.activ_form_title_product);
            if (activFormTitleProduct == null) {
                break missingId;
            }

            id = R.id.sv_act1;
            ScrollView svAct1 = rootView.findViewById(R.id.sv_act1);
            if (svAct1 == null) {
                break missingId;
            }

            id = R.id.toolBar;
            Toolbar toolBar = rootView.findViewById(R.id.toolBar);
            if (toolBar == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new ActivityActivationFormBinding((LinearLayout) rootView, activFormImg,
                    activFormLl1, activFormTitle, activFormTitleProduct, svAct1, toolBar);
        }
        // Runs only after a break; getResourceName gives the readable name of the missing id for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
