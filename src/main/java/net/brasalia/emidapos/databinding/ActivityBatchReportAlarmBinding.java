/*
 * Binds the views of the activity_batch_report_alarm layout to typed fields: a save Button, a
 * TimePicker and an included toolbar wrapped in its own ToolbarBinding, under a LinearLayout root.
 * inflate creates the layout and passes it to bind. bind requires all three views and throws a
 * NullPointerException naming the first missing id.
 */
package net.brasalia.emidapos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brasalia.emidapos.R;

public final class ActivityBatchReportAlarmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonSaveAlarm;

    @NonNull
    public final TimePicker timePicker1;

    @NonNull
    public final ToolbarBinding topbar;

    private ActivityBatchReportAlarmBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonSaveAlarm, @NonNull TimePicker timePicker1,
            @NonNull ToolbarBinding topbar) {
        this.rootView = rootView;
        this.buttonSaveAlarm = buttonSaveAlarm;
        this.timePicker1 = timePicker1;
        this.topbar = topbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBatchReportAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBatchReportAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so root is the layout's top view. When attachToParent is true, it
        // is added afterwards with addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_batch_report_alarm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBatchReportAlarmBinding bind(@NonNull View rootView) {
        // id records the current lookup, so the exception can name the view that was not found.
        int id;
        missingId: {
            id = R.id.buttonSaveAlarm;
            Button buttonSaveAlarm = rootView.findViewById(R.id.buttonSaveAlarm);
            if (buttonSaveAlarm == null) {
                break missingId;
            }

            id = R.id.timePicker1;
            TimePicker timePicker1 = rootView.findViewById(R.id.timePicker1);
            if (timePicker1 == null) {
                break missingId;
            }

            id = R.id.topbar;
            // The included toolbar is found as a plain View and checked for null before
            // ToolbarBinding.bind wraps it.
            View topbar = rootView.findViewById(R.id.topbar);
            if (topbar == null) {
                break missingId;
            }
            ToolbarBinding binding_topbar = ToolbarBinding.bind(topbar);

            // The cast requires a LinearLayout root; any other type throws ClassCastException.
            return new ActivityBatchReportAlarmBinding((LinearLayout) rootView, buttonSaveAlarm,
                    timePicker1, binding_topbar);
        }
        // Reached only through a break; the numeric id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
