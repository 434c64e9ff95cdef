package net.brasalia.emidapos.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Global;
import net.brasalia.emidapos.global.Util;

/**
 * Sets the time of the daily batch-report alarm. The time is kept under KEY_BATCH_REPORT_HOUR and
 * KEY_BATCH_REPORT_MIN, the keys the login reads when it sets the alarm (05:00 when unset).
 */
public class BatchReportAlarmActivity extends InspectActivity {

    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_report_alarm);

        Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_btn));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(view -> finish());

        timePicker = findViewById(R.id.timePicker1);
        timePicker.setCurrentHour(preferences.getInt(Global.KEY_BATCH_REPORT_HOUR, 5));
        timePicker.setCurrentMinute(preferences.getInt(Global.KEY_BATCH_REPORT_MIN, 0));

        Button buttonSaveAlarm = findViewById(R.id.buttonSaveAlarm);
        buttonSaveAlarm.setOnClickListener(view -> saveAlarm());
    }

    /**
     * Stores the chosen time and sets the alarm again for it, replacing the earlier one.
     */
    private void saveAlarm() {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        preferences.edit()
                .putInt(Global.KEY_BATCH_REPORT_HOUR, hour)
                .putInt(Global.KEY_BATCH_REPORT_MIN, minute)
                .commit();
        Util.createAlarmBatchReport(getApplicationContext(), hour, minute);
        finish();
    }
}
