package net.brasalia.emidapos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Host part: a paired Bluetooth printer. The app opens its socket with the hidden
 * createRfcommSocket(int), which Robolectric's ShadowBluetoothDevice lacks; this one answers it
 * with a Robolectric socket (ShadowBluetoothSocket) and reads what the app writes to it. Each
 * connection's bytes are added to JOBS once the app closes its stream.
 */
@Implements(BluetoothDevice.class)
public class PrinterDeviceShadow extends ShadowBluetoothDevice {

    public static final List<byte[]> JOBS = Collections.synchronizedList(new ArrayList<>());

    /** While set, connecting to the printer fails, as with a printer that is switched off. */
    public static volatile boolean switchedOff;

    /** Pairs a printer of that name with the device's Bluetooth adapter, switched on. */
    public static void pair(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(printer).setName(name);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** The bytes of the n-th print job (from 1), as ISO-8859-1 text, once the app has sent it. */
    public static String printed(int n) {
        AppRun.waitFor(() -> JOBS.size() >= n);
        return new String(JOBS.get(n - 1), StandardCharsets.ISO_8859_1);
    }

    @Implementation
    protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
        // A new socket a connection: the app closes each one when its job is written.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        if (switchedOff) {
            socket.close();
            return socket;
        }
        InputStream written = Shadow.<ShadowBluetoothSocket>extract(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            ByteArrayOutputStream job = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            try {
                for (int n; (n = written.read(buffer)) >= 0; ) {
                    job.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // the app's stream ended without close: keep what came
            }
            JOBS.add(job.toByteArray());
        });
        reader.setDaemon(true);
        reader.start();
        return socket;
    }
}
