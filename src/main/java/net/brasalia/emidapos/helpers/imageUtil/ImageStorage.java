/*
 * Writes files into the directory named by Global.PATH_IMAGES, each write on its own newly started
 * thread. Both methods return as soon as the thread starts, so the file may not exist yet when the
 * caller continues. Failures inside the thread are only printed and never reach the caller. One
 * method writes a bitmap as PNG under a given name; the other creates an empty .nomedia marker,
 * which tells Android's media scanner to skip the folder.
 */
package net.brasalia.emidapos.helpers.imageUtil;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import net.brasalia.emidapos.global.Global;

public class ImageStorage {

    public static void saveImage(final Bitmap finalBitmap, final String fileName) throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File myDir = new File(Global.PATH_IMAGES);
                // Creates any missing parent folders; if they already exist the call does nothing.
                myDir.mkdirs();

                File file = new File(myDir, fileName);
                if (file.exists())
                    file.delete();

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 90 has no effect on the output.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream even when compression or flush fails.
                    try {
                        if (out != null) {
                            out.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static void saveNoMediaFile() throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File myDir = new File(Global.PATH_IMAGES);
                FileOutputStream out = null;
                try {
                    myDir.mkdirs();

                    File file = new File(myDir, ".nomedia");
                    if (!file.exists())
                        file.createNewFile();

                    // Opening the stream without writing anything leaves the marker empty and
                    // truncates it if it already had content.
                    out = new FileOutputStream(file);
                    out.flush();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


}
