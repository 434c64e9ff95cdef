/*
 * Binds the views of the activity_activation_all_info layout to typed fields: two CardViews, a
 * Button, a ListView, an ImageView, six TextViews and two LinearLayouts. It also binds an included
 * toolbar, which is wrapped in its own ToolbarBinding. inflate creates the layout and passes its
 * root to bind, and bind can also be called on a root inflated elsewhere. bind checks each
 * required view in turn and builds the object only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id. The root LinearLayout is exposed both through
 * getRoot and as actActLl1.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityActivationAllInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout actActLl1;

    @NonNull
    public final LinearLayout actRl1;

    @NonNull
    public final Button activGoTo;

    @NonNull
    public final ListView activListDynamycally;

    @NonNull
    public final TextView activPre2Airtimediscount;

    @NonNull
    public final ImageView activPre2Image;

    @NonNull
    public final TextView activPre2PlanAmount;

    @NonNull
    public final TextView activPre2Spiff;

    @NonNull
    public final TextView activPre2Tcost;

    @NonNull
    public final TextView activPre2Tearning;

    @NonNull
    public final TextView activPre2Title;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CardView cardView2;

    /**
     * Binding for the included toolbar layout, built from the view with id topbar instead of being
     * stored as a plain View.
     */
    @NonNull
    public final ToolbarBinding topbar;

    /**
     * Private: objects come only from bind, after every view has been found.
     */
    private ActivityActivationAllInfoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout actActLl1, @NonNull LinearLayout actRl1,
            @NonNull Button activGoTo, @NonNull ListView activListDynamycally,
            @NonNull TextView activPre2Airtimediscount, @NonNull ImageView activPre2Image,
            @NonNull TextView activPre2PlanAmount, @NonNull TextView activPre2Spiff,
            @NonNull TextView activPre2Tcost, @NonNull TextView activPre2Tearning,
            @NonNull TextView activPre2Title, @NonNull CardView cardView,
            @NonNull CardView cardView2, @NonNull ToolbarBinding topbar) {
        this.rootView = rootView;
        this.actActLl1 = actActLl1;
        this.actRl1 = actRl1;
        this.activGoTo = activGoTo;
        this.activListDynamycally = activListDynamycally;
        this.activPre2Airtimediscount = activPre2Airtimediscount;
        this.activPre2Image = activPre2Image;
        this.activPre2PlanAmount = activPre2PlanAmount;
        this.activPre2Spiff = activPre2Spiff;
        this.activPre2Tcost = activPre2Tcost;
        this.activPre2Tearning = activPre2Tearning;
        this.activPre2Title = activPre2Title;
        this.cardView = cardView;
        this.cardView2 = cardView2;
        this.topbar = topbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityActivationAllInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivationAllInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's root. Any attaching
        // is done through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_activation_all_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityActivationAllInfoBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up, so after break missingId it identifies the missing
        // one. The checks run in field order, so the first absent view is the one reported.
        int id;
        missingId: {
            // The root is taken as actActLl1 without a lookup, so it needs no null check and no
            // id. A root that is not a LinearLayout throws ClassCastException here.
            LinearLayout actActLl1 = (LinearLayout) rootView;
            id = R.id.act_rl1;
            LinearLayout actRl1 = rootView.findViewById(R.id.act_rl1);
            if (actRl1 == null) {
                break missingId;
            }

            id = R.id.activ_go_to;
            Button activGoTo = rootView.findViewById(R.id.activ_go_to);
            if (activGoTo == null) {
                break missingId;
            }

            id = R.id.activ_list_dynamycally;
            ListView activListDynamycally = rootView.findViewById(R.id.activ_list_dynamycally);
            if (activListDynamycally == null) {
                break missingId;
            }

            id = R.id.activ_pre2_airtimediscount;
            TextView activPre2Airtimediscount = rootView.findViewById(R.id.activ_pre2_airtimediscount);
            if (activPre2Airtimediscount == null) {
                break missingId;
            }

            id = R.id.activ_pre2_image;
            ImageView activPre2Image = rootView.findViewById(R.id.activ_pre2_image);
            if (activPre2Image == null) {
                break missingId;
            }

            id = R.id.activ_pre2_planAmount;
            TextView activPre2PlanAmount = rootView.findViewById(R.id.activ_pre2_planAmount);
            if (activPre2PlanAmount == null) {
                break missingId;
            }

            id = R.id.activ_pre2_spiff;
            TextView activPre2Spiff = rootView.findViewById(R.id.activ_pre2_spiff);
            if (activPre2Spiff == null) {
                break missingId;
            }

            id = R.id.activ_pre2_tcost;
            TextView activPre2Tcost = rootView.findViewById(R.id.activ_pre2_tcost);
            if (activPre2Tcost == null) {
                break missingId;
            }

            id = R.id.activ_pre2_tearning;
            TextView activPre2Tearning = rootView.findViewById(R.id.activ_pre2_tearning);
            if (activPre2Tearning == null) {
                break missingId;
            }

            id = R.id.activ_pre2_title;
            TextView activPre2Title = rootView.findViewById(R.id.activ_pre2_title);
            if (activPre2Title == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = rootView.findViewById(R.id.card_view);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.card_view_2;
            CardView cardView2 = rootView.findViewById(R.id.card_view_2);
            if (cardView2 == null) {
                break missingId;
            }

            id = R.id.topbar;
            // The included layout is found as a plain View and checked for null before
            // ToolbarBinding.bind wraps it.
            View topbar = rootView.findViewById(R.id.topbar);
            if (topbar == null) {
                break missingId;
            }
            ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

            // All fourteen views are non-null at this point. rootView is passed both as the root
            // and, through actActLl1, as a field.
            return new ActivityActivationAllInfoBinding((LinearLayout) rootView, actActLl1,
                    actRl1, activGoTo, activListDynamycally, activPre2Airtimediscount,
                    activPre2Image, activPre2PlanAmount, activPre2Spiff, activPre2Tcost,
                    activPre2Tearning, activPre2Title, cardView, cardView2, binding_topbar);
        }
        // Reached only through break missingId; getResourceName turns the numeric id into its
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
