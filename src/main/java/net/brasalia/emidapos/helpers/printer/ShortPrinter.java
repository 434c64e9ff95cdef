/*
 * Prints short receipts to a Bluetooth printer. printBalance formats a balance line with the
 * merchant name, site id and date, then passes it to showDeviceList. showDeviceList sends any
 * receipt text to the printer saved under BLUETOOTH_DEVICE_NAME_PAIRED. When no name is saved, it
 * lists the paired devices in a dialog; picking one saves that name and the receipt, then prints.
 * Both methods are static and share no state beyond the preferences passed in.
 */
package net.brasalia.emidapos.helpers.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.services.printer.BluetoothPrinting;

public class ShortPrinter {

    /**
     * The trimmed balance loses its first character, the currency symbol. An empty trimmed value
     * throws StringIndexOutOfBoundsException. The receipt ends with blank lines after the date.
     */
    public static void  printBalance(Context context, SharedPreferences preferences,String balance){
        String dba = preferences.getString("KEY_MERCHANT_DBA", "");
        String siteId = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO","");
        String dateReport = PrinterReportHelper.buidCurrentDate();
        String msg = "Current Balance = ";
        balance = balance.trim();
        balance = balance.substring(1);
        // With name "Shop", site "12" and balance " $5.00 ", the text is "Shop / 12", then
        // "Current Balance = 5.00", then the date, then two blank lines.
        balance = dba + " / " + siteId +"\n" +msg + balance +"\n" + dateReport + "\n" +"\n"+"\n";
        showDeviceList(context, preferences,balance);
    }


        // Pop up Bluetooth Printer list
    public static void showDeviceList(Context context,SharedPreferences preferences,String receipt) {
        // A saved name skips the dialog entirely. The empty default means no printer has been
        // chosen yet.
        final String bluetoothDevice = preferences.getString("BLUETOOTH_DEVICE_NAME_PAIRED", "");
        if(bluetoothDevice.isEmpty()) {
            BluetoothPrinting printing = new BluetoothPrinting();
            try {
                // Any exception from listing devices or building the dialog shows its message as a
                // toast instead.
                List<String> bluetoothDeviceList = printing.getBluetoothDeviceList(context);
                final MaterialDialog materialDialog = new MaterialDialog.Builder(context).customView(R.layout.view_bluetooth_devices, true).build();
                final View rootView = materialDialog.getView().getRootView();
                ListView listView = (ListView) rootView.findViewById(R.id.bluetooth_devices_list);
                ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.close_dialog_bluetooth);
                closeButton.setOnClickListener(v -> {
                    materialDialog.dismiss();
                });
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, bluetoothDeviceList);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener((adapterView, view, pos, id) -> {
                    // The name and the receipt are committed before printing, so the choice is
                    // kept even if printing fails, and later calls go straight to printing.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("BLUETOOTH_DEVICE_NAME_PAIRED", bluetoothDeviceList.get(pos));
                    editor.putString("BLUETOOTH_HTML_RECEIPT", receipt);
                    editor.commit();
                    Util.printWithBluetooth(context, bluetoothDeviceList.get(pos), receipt);
                    materialDialog.dismiss();
                });
                rootView.refreshDrawableState();
                materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                materialDialog.show();
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Util.printWithBluetooth(context, bluetoothDevice, receipt);
        }
    }

}
