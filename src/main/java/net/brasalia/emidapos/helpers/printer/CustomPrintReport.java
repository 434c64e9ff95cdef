/*
 * Prints a report either on the device's own printer or on a paired Bluetooth printer, chosen by
 * the flag given to invoiceReport. invoiceReport stores the context, preferences, report id and
 * flag in fields inherited from CustomBodyPrintReport, and the later steps read those fields. The
 * device path builds a CustomBodyPrintGcReport in the background and hands its text to Printer.
 * The Bluetooth path uses the printer name saved under BLUETOOTH_DEVICE_NAME_PAIRED, or lets the
 * user pick a paired device. run then connects, calls the inherited build, resets the printer and
 * closes the socket, all on a background thread.
 */
package net.brasalia.emidapos.helpers.printer;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.services.printer.Printer;

public class CustomPrintReport extends CustomBodyPrintReport {

    public CustomPrintReport() {
    }

    /**
     * Both paths start an AsyncTask and return at once, so this call ends before anything is
     * printed.
     */
    public void invoiceReport(Context context, SharedPreferences preferences, Integer reportId, String xmlFromTransaction, Boolean withBluetooth) throws Exception {
        // The fields are set before dispatch because the background tasks and run read these
        // fields later, not the arguments.
        this.context = context;
        this.preferences = preferences;
        this.reportId = reportId;
        this.withBluetooth = withBluetooth;
        if (withBluetooth) {
            handleBluetoothPrinter(xmlFromTransaction);
        } else {
            handlePrinter(xmlFromTransaction);
        }
    }

    /**
     * Builds a CustomBodyPrintGcReport off the UI thread, then prints its text on the device's own
     * printer. A build failure is only logged, and the progress dialog is dismissed either way.
     */
    private void handlePrinter(final String content) throws Exception {
        final Dialog progress = Util.buildProgress(context);
        new AsyncTask<Boolean, Integer, CustomBodyPrintGcReport>() {
            @Override
            protected CustomBodyPrintGcReport doInBackground(Boolean... params) {
                // The body uses the same preferences and report id that invoiceReport stored. If
                // build throws, the body is still returned and whatever text it holds is printed.
                CustomBodyPrintGcReport body = new CustomBodyPrintGcReport(preferences, reportId);
                try {
                    body.build(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return body;
            }

            @Override
            protected void onPostExecute(CustomBodyPrintGcReport body) {
                progress.dismiss();
                new Printer(context).printText(body.getStringBuilder().toString(), false);
            }

        }.execute();
    }

    private void handleBluetoothPrinter(final String content) {
        // An empty saved name, which is the default, means no printer has been chosen yet, so the
        // picker is shown.
        final String bluetoothDeviceSelected = preferences.getString("BLUETOOTH_DEVICE_NAME_PAIRED", "");
        if (bluetoothDeviceSelected.isEmpty()) {
            try {
                // This throws with the no-device message when nothing is paired. The catch below
                // turns that into a toast, and no dialog opens.
                final List<String> bluetoothDeviceList = getBluetoothDeviceList(context);
                final MaterialDialog materialDialog = new MaterialDialog.Builder(context).customView(R.layout.view_bluetooth_devices, true).build();
                final View rootView = materialDialog.getView().getRootView();
                ListView listView = (ListView) rootView.findViewById(R.id.bluetooth_devices_list);
                ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.close_dialog_bluetooth);
                closeButton.setOnClickListener(v -> {
                    materialDialog.dismiss();
                });
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, bluetoothDeviceList);
                listView.setAdapter(arrayAdapter);
                // The dialog closes before run starts. run stores the chosen name only after the
                // whole job has gone through.
                listView.setOnItemClickListener((adapterView, view, pos, id) -> {
                    materialDialog.dismiss();
                    run(bluetoothDeviceList.get(pos), content);
                });
                rootView.refreshDrawableState();
                materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                materialDialog.show();
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            run(bluetoothDeviceSelected, content);
        }
    }

    /**
     * Connects, renders, resets and closes entirely on the background thread. The printer's name
     * is kept only once its job went through; a failure to connect returns 1 and is shown when
     * done.
     */
    private void run(final String bluetoothDeviceSelected, final String content) {
        final Dialog progress = Util.buildProgress(context);
        new AsyncTask<Boolean, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Boolean... params) {
                // connected separates the two kinds of failure. false means initPrinter threw,
                // which returns 1 and shows the no-device dialog. true means a later step failed,
                // which returns 0 and shows nothing.
                boolean connected = false;
                try {
                    initPrinter(bluetoothDeviceSelected);
                    connected = true;
                    CustomPrintReport.this.build(content);
                    // The reset bytes follow whatever build wrote, and they restore alignment,
                    // bold and font defaults before the stream is flushed and closed.
                    PrinterReportHelper.resetPrint(outputStream);
                    outputStream.flush();
                    outputStream.close();
                    socket.close();
                    // commit writes synchronously, which is acceptable here because this runs off
                    // the UI thread.
                    SharedPreferences.Editor editor = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
                    editor.putString("BLUETOOTH_DEVICE_NAME_PAIRED", bluetoothDeviceSelected);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The socket is closed on failure so the connection is not left open. Errors
                    // from that close are ignored.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception ignored) {
                        }
                    }
                    return connected ? 0 : 1;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer i) {
                progress.dismiss();
                if (i != 0) {
                    Util.buildInformationDialogNotTitle(context, context.getString(R.string.NoBluetoothDeviceAvailable));
                }
            }

        }.execute();
    }

    /**
     * On failure it logs and throws the no-device message, so run stops before writing.
     */
    private void initPrinter(String deviceName) throws Exception {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // Enabling is only requested through the system activity. The code carries on at once
            // without waiting for the user's answer.
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableBT);
            }
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                // Names are compared exactly, and the first paired device with the saved name is
                // used.
                for (BluetoothDevice printDevice : pairedDevices) {
                    if (printDevice.getName().equals(deviceName)) {
                        bluetoothDevice = printDevice;
                        break;
                    }
                }
            } else {
                throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
            }
            // The socket is opened on RFCOMM channel 1 through createRfcommSocket, found by
            // reflection, rather than through a service UUID.
            Method m = bluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            socket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
            // Discovery is cancelled before connect because a running discovery slows the
            // connection. connect blocks until it succeeds or throws.
            bluetoothAdapter.cancelDiscovery();
            socket.connect();
            outputStream = socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in this block, including one from the enable request or from the
            // reflection call, leaves as the same no-device exception, and that is what makes run
            // return 1.
            throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
        } finally {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * @return lista de dispositivos bluetooth emparejados
     */
    public List<String> getBluetoothDeviceList(Context context) throws Exception {
        // Returns the names of the bonded devices in the set's iteration order. Two devices with
        // the same name give two equal entries.
        List<String> bluetoothDevicesList = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        try {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableBT);
            }
            // An empty bonded set throws. The catch then replaces any exception, including this
            // one, with the same message, so callers can show e.getMessage() directly.
            if (pairedDevices.size() <= 0) {
                throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
            } else {
                for (BluetoothDevice device : pairedDevices) {
                    bluetoothDevicesList.add(device.getName());
                }
            }
        } catch (Exception e) {
            throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
        } finally {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
        return bluetoothDevicesList;

    }
}
