package net.brasalia.emidapos;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host part: Robolectric's legacy image decoder lacks the SDK 35 form of the native
 * nCreate(FileDescriptor, length, ...), so ImageView.setImageURI of a stored image file (the
 * carrier cards) got no decoder. This reads the file and decodes its bytes as the legacy decoder
 * does. Registered for every test in robolectric.properties.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // The descriptor belongs to the caller, which closes it; the stream is left open.
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
