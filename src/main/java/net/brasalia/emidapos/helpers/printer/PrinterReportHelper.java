/*
 * Writes ESC/POS command bytes and text to a printer's output stream. setReportHeader prints the
 * title centered and bold, then the store name, site id and current date left-aligned, resetting
 * the printer after each block. CustomPrintReport.run also calls resetPrint after a report body.
 */
package net.brasalia.emidapos.helpers.printer;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrinterReportHelper {

    /**
     * Uses a 12-hour clock with an AM/PM marker, in the device's default locale.
     */
    static String buidCurrentDate() {
        return new SimpleDateFormat("MM/dd/yy hh:mm aa").format(new Date());
    }

    static void setReportHeader(OutputStream outputStream, SharedPreferences preferences, String titleToPrint) throws Exception {

        // A missing key prints its label followed by nothing.
        String siteId = preferences.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
        String storeName = preferences.getString("KEY_MERCHANT_DBA", "");

        String siteIdToPrint = "SITE ID : " + siteId + "\n";
        String storeNameToPrint = "STORE  : " + storeName + "\n";
        String dateToPrint = "DATE  : " + buidCurrentDate() + "\n";

        outputStream.write(PrinterCommands.TXT_ALIGN_CT);
        outputStream.write(PrinterCommands.TXT_NORMAL);
        outputStream.write(PrinterCommands.TXT_BOLD_ON);
        // The text bytes use the platform's default charset.
        outputStream.write(titleToPrint.concat("\n").getBytes());
        outputStream.flush();
        // Resetting between the blocks stops bold and centering from carrying over into the detail
        // lines.
        resetPrint(outputStream);

        outputStream.write(PrinterCommands.TXT_ALIGN_LT);
        outputStream.write(PrinterCommands.TXT_NORMAL);
        outputStream.write(storeNameToPrint.getBytes());
        outputStream.write(siteIdToPrint.getBytes());
        outputStream.write(dateToPrint.getBytes());
        outputStream.flush();
        resetPrint(outputStream);
    }

    /**
     * Write errors are printed and swallowed, so callers carry on as if the reset worked. The
     * trailing line feed advances the paper one line on each call.
     */
    public static void resetPrint(OutputStream outputStream) {
        try {
            outputStream.write(PrinterCommands.ESC_FONT_COLOR_DEFAULT);
            outputStream.write(PrinterCommands.FS_FONT_ALIGN);
            outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
            outputStream.write(PrinterCommands.ESC_CANCEL_BOLD);
            outputStream.write(PrinterCommands.LF);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
