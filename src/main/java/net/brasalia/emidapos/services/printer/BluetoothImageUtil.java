package net.brasalia.emidapos.services.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the ESC/POS raster image command (GS v 0) that the Bluetooth printer
 * prints: one bit per dot, 1 = black, rows of whole bytes. Dark pixels print black; transparent
 * ones stay white.
 */
public class BluetoothImageUtil {

    /** Dots across the print head of the 58 mm printers the receipts are laid out for. */
    private static final int MAX_WIDTH_DOTS = 384;
    private static final int MAX_HEIGHT_DOTS = 0xFFFF;

    /**
     * The command bytes, or null when the bitmap is wider or taller than the printer can take.
     */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > MAX_WIDTH_DOTS || height > MAX_HEIGHT_DOTS) {
            return null;
        }
        int bytesPerRow = (width + 7) / 8;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        command[4] = (byte) (bytesPerRow & 0xFF);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);

        int index = 8;
        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < bytesPerRow; xByte++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width && isBlack(pixels[y * width + x])) {
                        value |= 0x80 >> bit;
                    }
                }
                command[index++] = (byte) value;
            }
        }
        return command;
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}
