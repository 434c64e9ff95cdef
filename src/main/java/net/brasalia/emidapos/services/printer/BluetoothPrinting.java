/*
 * Prints a receipt on a paired Bluetooth device chosen by name. intentPrint connects through
 * initPrinter, then streams the token list from HtmlParseHelper through writeHtmlList. There,
 * style tokens become fixed byte commands, IMAGE_URL tokens become downloaded, centered bitmaps,
 * and any other token is written as raw text. It finishes by resetting the formatting and closing
 * the stream and socket. The adapter, socket, device and output stream are instance fields set by
 * initPrinter, so the writing methods depend on it having run first. getBluetoothDeviceList
 * separately returns the names of paired devices, for picking a printer.
 */
package net.brasalia.emidapos.services.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.helpers.printer.HtmlParseHelper;

public class BluetoothPrinting {
    private static final byte LF = 0x0A;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket socket;
    private BluetoothDevice bluetoothDevice;
    private OutputStream outputStream;
    private static final byte[] NORMAL_BYTES = new byte[] {0x1B, 0x21, 0x00 };
    private static final byte[] NORMAL_BOLT_BYTES = new byte[] { 0x1B, 0x21, 0x08 };
    private static final byte[] MEDIUM_BOLT_BYTES = new byte[] {0x1B, 0x21, 0x20};
    private static final byte[] LARGE_BOLT_BYTES = new byte[] { 0x1B, 0x21, 0x10 };

    private static final byte[] FEED_LINE = new byte[] {0x01};
    private static final byte[] FEED_LINE_10 = new byte[] {0x0A};

    private static final byte[] ESC_ALIGN_LEFT = new byte[] {0x1B, 0x61, 0x00};
    private static final byte[] ESC_ALIGN_RIGHT = new byte[] {0x1B, 0x61, 0x02};
    private static final byte[] ESC_ALIGN_CENTER = new byte[] {0x1B, 0x61, 0x01};
    private static final byte[] ESC_CANCEL_BOLD = new byte[] {0x1B, 0x45, 0};
    private static final byte[] ESC_FONT_COLOR_DEFAULT = new byte[] { 0x1B, 0x72, 0x00 };
    private static final byte[] FS_FONT_ALIGN = new byte[] {0x1C, 0x21, 0x01, 0x1B, 0x21, 0x01};

    /**
     * initPrinter runs before the try block, so its failures propagate as they are. Any failure
     * while writing closes the socket and becomes the same localized "no device found" message.
     */
    public void intentPrint(Context context, String deviceName, String htmlList) throws Exception {
        initPrinter(context, deviceName);
        try {

            writeHtmlList(context, htmlList);

            // The reset commands must go out before flush and close, because nothing can be
            // written once the stream is closed.
            resetPrint();
            outputStream.flush();
            outputStream.close();

            socket.close();

        } catch (Exception e) {

            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw new Exception(context.getString(R.string.NoBluetoothDeviceFound));
        }
    }

    /**
     * Tokens are matched whole, except images, which match on the IMAGE_URL prefix and carry the
     * URL after it. The stream is flushed after every token.
     */
    private void writeHtmlList(Context context, String htmlList) throws IOException {
        HtmlParseHelper htmlParseHelper = new HtmlParseHelper(htmlList);
        List<String> listHtmlPatterns = htmlParseHelper.getListHtmlPatterns();
        for(String pattern : listHtmlPatterns){
            switch(pattern){
                case "BOLD_WITH_MEDIUM":
                    outputStream.write(MEDIUM_BOLT_BYTES);
                    break;
                case "BOLD_WITH_LARGE":
                    outputStream.write(LARGE_BOLT_BYTES);
                    break;
                case "BOLT_NORMAL":
                    outputStream.write(NORMAL_BOLT_BYTES);
                    break;
                case "NORMAL_SIZE":
                    outputStream.write(NORMAL_BYTES);
                    break;
                default:
                    if(pattern.startsWith("IMAGE_URL")) {
                        Bitmap bitmap = PrintUtil.printPhotoFromUrl(pattern);
                        printPhoto(context, bitmap);
                    } else {
                        // getBytes uses the platform default charset, so non-ASCII text depends on
                        // the device setting.
                        outputStream.write(pattern.getBytes());
                    }
                    break;
            }
            outputStream.flush();
        }
    }

    /**
     * getBondedDevices is called before the try block, so an error there is not wrapped. Inside
     * the block, an empty bonded set and any other error both become the "no device available"
     * message. If the adapter is off, the enable request is started but the method goes on at once
     * with the current bonded set.
     */
    public List<String> getBluetoothDeviceList(Context context) throws Exception {
        List<String> list = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        try {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableAdapter = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableAdapter);
            }
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice iterator : bondedDevices) {
                    list.add(iterator.getName());

                }
            } else {
                throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
            }
        } catch (Exception ex) {
            throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
        } finally {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
        }

        return list;
    }

    /**
     * The printer connection is initialized
     *
     * @param context The current context
     * @param deviceName  The Bluetooth device name
     */
    private void initPrinter(Context context, String deviceName) throws Exception {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableAdapter = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableAdapter);
            }
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

            // Takes the first bonded device whose name equals deviceName. If none matches on the
            // first use, bluetoothDevice stays null and the socket creation below throws, which
            // the catch reports as no device available.
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {
                    if (device.getName().equals(deviceName)) {
                        bluetoothDevice = device;
                        break;
                    }
                }
                // The RFCOMM socket is created reflectively through createRfcommSocket on channel
                // 1.
                socket = (BluetoothSocket) bluetoothDevice.getClass()
                        .getMethod("createRfcommSocket", new Class[] {int.class})
                        .invoke(bluetoothDevice, 1);
                // Discovery is cancelled before connect because an ongoing discovery slows
                // Bluetooth connections. connect blocks until the link is up or throws.
                bluetoothAdapter.cancelDiscovery();
                socket.connect();
                outputStream = socket.getOutputStream();
            } else {
                throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            throw new Exception(context.getString(R.string.NoBluetoothDeviceAvailable));
        } finally {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * Prints the given bitmap centered
     *
     */
    private void printPhoto(Context context, Bitmap bitmap) {
        // A null bitmap, or one for which BluetoothImageUtil.decodeBitmap returns null, is only
        // logged or shown as a toast. Printing then continues with the next token, and exceptions
        // are swallowed here.
        try {

            if (bitmap != null) {
                byte[] command = BluetoothImageUtil.decodeBitmap(bitmap);
                if (command != null) {
                    // The center-align command goes before the image bytes, and printText adds a
                    // line feed after them.
                    outputStream.write(ESC_ALIGN_CENTER);
                    printText(command);
                } else {
                    printNewLine();
                    Toast.makeText(
                            context,
                            "Image is too large",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes the closing reset sequence and one line feed. IO errors are only printed, so
     * intentPrint still goes on to flush and close.
     */
    private void resetPrint() {
        try {

            outputStream.write(ESC_FONT_COLOR_DEFAULT);
            outputStream.write(FS_FONT_ALIGN);
            outputStream.write(ESC_ALIGN_LEFT);
            outputStream.write(ESC_CANCEL_BOLD);
            outputStream.write(LF);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the data followed by a line feed; IO errors are printed, not thrown.
     */
    private void printText(byte[] msg) {
        try {
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void printNewLine() {
        try {
            outputStream.write(FEED_LINE_10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
