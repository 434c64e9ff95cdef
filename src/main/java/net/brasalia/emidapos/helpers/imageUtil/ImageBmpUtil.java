/*
 * Serializes a bitmap into an uncompressed BMP: a 14-byte file header and a 40-byte info header,
 * 54 bytes together, then the pixel rows. All multi-byte header fields go through writeInt or
 * writeShort in little-endian order. Parent folders are created if missing, and an existing file
 * at path is overwritten.
 */
package net.brasalia.emidapos.helpers.imageUtil;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a 24-bit BMP file, the picture format the Telpo printer job reads back.
 * Transparent pixels are laid on white, as on paper.
 */
public class ImageBmpUtil {

    private static final int HEADER_SIZE = 54;

    public static void save(Bitmap bitmap, String path) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row of pixels is padded to a multiple of 4 bytes.
        int rowSize = (width * 3 + 3) & ~3;
        // For width 5, rowSize is (15 + 3) & ~3 = 16, one padding byte per row; imageSize counts
        // the padding too.
        int imageSize = rowSize * height;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // File header
            out.write('B');
            out.write('M');
            writeInt(out, HEADER_SIZE + imageSize);
            // Two reserved 16-bit fields, written together as one zero int.
            writeInt(out, 0);
            // Offset of the pixel data, which starts right after the two headers.
            writeInt(out, HEADER_SIZE);
            // Info header
            writeInt(out, 40);
            writeInt(out, width);
            // A positive height marks bottom-up row order, which the loop below follows.
            writeInt(out, height);
            // One color plane, then 24 bits per pixel.
            writeShort(out, 1);
            writeShort(out, 24);
            // Compression 0 means the pixels are stored raw.
            writeInt(out, 0);
            writeInt(out, imageSize);
            // 2835 pixels per meter, horizontally and vertically.
            writeInt(out, 2835);
            writeInt(out, 2835);
            // Palette size and important colors are 0, since a 24-bit image uses no palette.
            writeInt(out, 0);
            writeInt(out, 0);

            // Rows go bottom-up, each pixel as blue, green, red.
            byte[] row = new byte[rowSize];
            // row is reused for every line; its padding bytes past width * 3 are never written, so
            // they stay 0.
            for (int y = height - 1; y >= 0; y--) {
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[y * width + x];
                    int alpha = Color.alpha(pixel);
                    row[x * 3] = (byte) onWhite(Color.blue(pixel), alpha);
                    row[x * 3 + 1] = (byte) onWhite(Color.green(pixel), alpha);
                    row[x * 3 + 2] = (byte) onWhite(Color.red(pixel), alpha);
                }
                out.write(row);
            }
        }
    }

    private static int onWhite(int channel, int alpha) {
        // Blends the channel over white: alpha 255 keeps the channel and alpha 0 gives 255. For
        // example, channel 0 at alpha 128 gives (0 + 255 * 127) / 255 = 127.
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }

    /**
     * Writes the lowest byte first, so 54 is written as 54, 0, 0, 0.
     */
    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
