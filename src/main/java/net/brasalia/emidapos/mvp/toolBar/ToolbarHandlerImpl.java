/*
 * Maps toolbar menu item ids to a class and hands that class to the view callback. The view
 * decides what to do with the class it is given.
 */
package net.brasalia.emidapos.mvp.toolBar;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.BatchReportAlarmActivity;
import net.brasalia.emidapos.activities.PullMessageActivity;
import net.brasalia.emidapos.activities.SettingsActivity;
import net.brasalia.emidapos.services.printer.BluetoothPrinting;
import net.brasalia.emidapos.services.printer.Printer;

public class ToolbarHandlerImpl implements ToolbarHandler.Actions {

    private ToolbarHandler.View view;

    public ToolbarHandlerImpl(ToolbarHandler.View view) {
        this.view = view;
    }

    @Override
    public void onActionOptionsItemSelected(int id) {
        // Each known id passes exactly one class to the view. The class is passed as is, whether
        // it is an activity or, for the two printing options, a printer class.
        switch (id) {
            case R.id.option_settings:
                view.onViewOptionsItemSelected(SettingsActivity.class);
                break;

            case R.id.option_printBatchReport:
                view.onViewOptionsItemSelected(Printer.class);
                break;

            case R.id.option_batch_report:
                view.onViewOptionsItemSelected(BatchReportAlarmActivity.class);
                break;

            case R.id.printReceiptOption:
                view.onViewOptionsItemSelected(BluetoothPrinting.class);
                break;

            case R.id.action_pm:
                view.onViewOptionsItemSelected(PullMessageActivity.class);
                break;

            // Unknown ids are ignored and the view is not called.
            default:
                break;
        }

    }
}
