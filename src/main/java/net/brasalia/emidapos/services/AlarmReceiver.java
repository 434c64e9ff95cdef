/*
 * On each broadcast it receives, runs the batch report with isGoodcomDevice and notify both true
 * and a report type of -1.
 */
package net.brasalia.emidapos.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.brasalia.emidapos.services.printer.PrintUtil;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrintUtil.buildBatchReportResponse(context, true, true, -1);
    }

}
