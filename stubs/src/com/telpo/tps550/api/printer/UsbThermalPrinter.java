/*
 * Stand-in of the Telpo thermal printer SDK (com.telpo.tps550.api.printer) for this project: the
 * USB thermal printer is a device that isn't here. This one keeps what it is asked to print:
 * each printed text line goes to PRINTED_LINES and each printed image to PRINTED_IMAGES (static,
 * for a run to read). A run can take the paper out (paperOut), and printing then fails with
 * NoPaperException as on the device.
 */
package com.telpo.tps550.api.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.telpo.tps550.api.TelpoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbThermalPrinter {

    public static final List<String> PRINTED_LINES = Collections.synchronizedList(new ArrayList<>());
    public static final List<Bitmap> PRINTED_IMAGES = Collections.synchronizedList(new ArrayList<>());
    public static volatile boolean paperOut = false;

    private static final String VERSION = "stand-in 1.0";

    private final Context context;
    private final StringBuilder pending = new StringBuilder();
    private boolean started;
    private int align;
    private int leftIndent;
    private int lineSpace;
    private int fontSize = 1;
    private int enlargeWidth = 1;
    private int enlargeHeight = 1;
    private int gray;

    public UsbThermalPrinter(Context context) {
        this.context = context;
    }

    public synchronized void start(int mode) throws TelpoException {
        started = true;
    }

    /** Back to the default settings; text added but not printed is dropped. */
    public synchronized void reset() throws TelpoException {
        pending.setLength(0);
        align = 0;
        leftIndent = 0;
        lineSpace = 0;
        fontSize = 1;
        enlargeWidth = 1;
        enlargeHeight = 1;
        gray = 0;
    }

    public synchronized String getVersion() throws TelpoException {
        if (!started) {
            throw new TelpoException("printer not started");
        }
        return VERSION;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized void setAlgin(int align) throws TelpoException {
        this.align = align;
    }

    public synchronized void setLeftIndent(int indent) throws TelpoException {
        this.leftIndent = indent;
    }

    public synchronized void setLineSpace(int space) throws TelpoException {
        this.lineSpace = space;
    }

    public synchronized void setFontSize(int size) throws TelpoException {
        this.fontSize = size;
    }

    public synchronized void enlargeFontSize(int width, int height) throws TelpoException {
        this.enlargeWidth = width;
        this.enlargeHeight = height;
    }

    public synchronized void setGray(int gray) throws TelpoException {
        this.gray = gray;
    }

    /** Adds text to print with the next printString(). */
    public synchronized void addString(String text) throws TelpoException {
        pending.append(text);
    }

    /** Prints the text added since the last print, one entry per line. */
    public synchronized void printString() throws TelpoException {
        checkPaper();
        for (String line : pending.toString().split("\n", -1)) {
            PRINTED_LINES.add(line);
        }
        pending.setLength(0);
    }

    public synchronized void walkPaper(int lines) throws TelpoException {
        checkPaper();
    }

    public synchronized void printLogo(Bitmap bitmap, boolean isBuffer) throws TelpoException {
        checkPaper();
        PRINTED_IMAGES.add(bitmap);
    }

    private void checkPaper() throws NoPaperException {
        if (paperOut) {
            throw new NoPaperException();
        }
    }
}
