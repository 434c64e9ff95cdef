package net.brasalia.emidapos;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    @Implementation
    protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
        // A new socket a connection: the app closes each one when its job is written.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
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
