/*
 * Drives a USB thermal printer. It prints plain text, pictures, and receipts parsed from HTML into
 * pattern lines, and it builds a batch-close report from stored product batch records. The
 * constructor creates the device object and a handler, then starts a thread that opens and resets
 * the device. Each print request runs on its own new thread, and all of them share the one printer
 * object and the fields wordFont, nopaper and Result. Every print thread reports back through the
 * handler with CANCELPROMPT, and with NOPAPER, OVERHEAT or PRINTERR when a job fails; the handler
 * turns these codes into toasts.
 */
package net.brasalia.emidapos.services.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telpo.tps550.api.TelpoException;
import com.telpo.tps550.api.printer.UsbThermalPrinter;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.helpers.printer.HtmlParseHelper;
import net.brasalia.emidapos.model.ProductBatchReport;

public class Printer {

    private Context context;
    /**
     * Shared by the startup thread and every print thread; stopProcess sets it to null, so jobs
     * started afterwards throw inside their try block and are reported as PRINTERR.
     */
    private UsbThermalPrinter mUsbThermalPrinter = null;
    /**
     * Left indent and line spacing applied before each text job; lineDistance keeps the int
     * default of 0 because this class never assigns it.
     */
    private int leftDistance = 0;
    private int lineDistance;
    /**
     * Chooses the font set-up in ContentPrintThread: 1 and 2 set that font size, while 3 and 4
     * also enlarge 2x2. It starts at 2, but every ContentPrintThread constructor sets it to 1
     * before its job runs.
     */
    private int wordFont = 2;
    /**
     * Gray level passed to setGray by every kind of job, and again by the BOLT_NORMAL receipt
     * marker.
     */
    private int printGray = 3;
    /**
     * Holds toString of the last caught exception, which is compared against full exception class
     * names; Throwable.toString returns exactly the class name only when the exception message is
     * null.
     */
    private String Result;
    /**
     * Set in a print thread's catch block and read and cleared in the same thread's finally block,
     * so the NOPAPER message is sent after CANCELPROMPT.
     */
    private boolean nopaper = false;
    private boolean lowBattery = false;
    /**
     * Stays null unless start, reset and getVersion all succeed on the startup thread.
     */
    private String printVersion;
    private PrintHandler handler;

    /**
     * Values for the type argument of execBatchReportResponse; YESTERDAY selects records that
     * isYesterdayOrPast accepts, not only those from the previous day.
     */
    public final static int TODAY = 1;
    public final static int YESTERDAY = -1;

    /**
     * Codes sent in Message.what to PrintHandler; only some of them produce a toast, and the rest
     * are ignored.
     */
    public final static int NOPAPER = 3;
    public final static int LOWBATTERY = 4;
    public final static int PRINTVERSION = 5;
    public final static int PRINTBARCODE = 6;
    public final static int PRINTQRCODE = 7;
    public final static int PRINTPAPERWALK = 8;
    public final static int PRINTCONTENT = 9;
    public final static int CANCELPROMPT = 10;
    public final static int PRINTERR = 11;
    public final static int OVERHEAT = 12;
    public final static int MAKER = 13;
    public final static int PRINTPICTURE = 14;
    public final static int NOBLACKBLOCK = 15;


    /**
     * Handler's no-argument constructor binds to the Looper of the calling thread, so a Printer
     * must be built on a thread that has one, such as the main thread, or construction throws.
     */
    public Printer(Context context) {
        this.context = context;
        mUsbThermalPrinter = new UsbThermalPrinter(context.getApplicationContext());
        handler = new PrintHandler();
        // The device is started asynchronously, so a print job started right after construction
        // can reach the printer before start and reset have finished.
        runThreadUsbThermalPrinter();
    }

    /**
     * Starts the printer on a background thread and reports whether its version could be read
     */

    private void runThreadUsbThermalPrinter() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mUsbThermalPrinter.start(0);
                    mUsbThermalPrinter.reset();//Initialize print module
                    printVersion = mUsbThermalPrinter.getVersion();
                } catch (TelpoException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs whether or not start threw, so exactly one
                    // PRINTVERSION message is sent, with obj "1" when the version was read and "0"
                    // otherwise; the handler currently ignores it.
                    if (printVersion != null) {
                        Message message = new Message();
                        message.what = Printer.PRINTVERSION;
                        message.obj = "1";
                        handler.sendMessage(message);
                    } else {
                        Message message2 = new Message();
                        message2.what = Printer.PRINTVERSION;
                        message2.obj = "0";
                        handler.sendMessage(message2);
                    }
                }

            }
        }).start();
    }

    /**
     * This is a method to get the handler for the printer
     *
     * @return handler
     */
    public PrintHandler getPrintHandler() {
        return handler;
    }

    /**
     * Prints the given text on a background thread
     *
     * @param textList It should be the String we want to print
     */
    public void printText(String textList, boolean isClearBatch) {
        // The flag is passed through to the thread, which clears the batch only after the text has
        // printed without an exception.
        ContentPrintThread task = new ContentPrintThread(textList, isClearBatch);
        task.start();
    }

    /**
     * Clears the stored batch and keeps only today's reports
     */
    private void removeBatch() {
        // commit writes synchronously, which is acceptable here because removeBatch runs on a
        // print thread, not the UI thread.
        SharedPreferences.Editor editor = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
        editor.remove("BATCH_REPORT");
        editor.remove("BATCH_REPORT_VOID");
        editor.commit();

        List<ProductBatchReport> productBatchReportList = new ArrayList<>();
        List<ProductBatchReport> productBatchReportListVoid = new ArrayList<>();
        // Only records dated today are kept, the sales under the batch key and the voids under the
        // void key.
        for (ProductBatchReport productBatchReport : JsonUtil.getInstance().getProductBatchReportsList()) {
            if (JsonUtil.getInstance().isToday(productBatchReport.getDate())) {
                productBatchReportList.add(productBatchReport);
            }
        }
        for (ProductBatchReport productBatchReport : JsonUtil.getInstance().getProductBatchReportsListVoid()) {
            if (JsonUtil.getInstance().isToday(productBatchReport.getDate())) {
                productBatchReportListVoid.add(productBatchReport);
            }
        }
        // The filtered lists are handed to JsonUtil through a fresh editor; whether and when they
        // are committed is left to JsonUtil.
        SharedPreferences.Editor editorNew = context.getSharedPreferences("net.brasalia.emidapost", Context.MODE_PRIVATE).edit();
        JsonUtil.getInstance().saveJsonProductBatch(editorNew, productBatchReportList);
        JsonUtil.getInstance().saveJsonProductBatchVoid(editorNew, productBatchReportListVoid);
    }

    /**
     * Prints the picture at the given path
     */
    public void printPicture(String picturePath) {
        // Returns at once; a missing file or a print error is reported later through the handler.
        PrintPicture task = new PrintPicture(picturePath);
        task.start();
    }

    public void printReceipt(String textList) {
        PrintTelpoReceipt task = new PrintTelpoReceipt(textList);
        task.start();
    }

    /**
     * Stops the printer and releases it
     */
    public void stopProcess() {
        // The null check makes repeated calls harmless.
        if (mUsbThermalPrinter != null) {
            mUsbThermalPrinter.stop();
            mUsbThermalPrinter = null;
        }
    }

    /**
     * Builds the batch-close report text and queues it for printing. It returns "empty" without
     * printing when no record in either list matches the date filter for type, and any type other
     * than TODAY or YESTERDAY matches nothing. Otherwise it returns "" as soon as the print thread
     * is started.
     */
    public String execBatchReportResponse(String SiteId, List<ProductBatchReport> productBatchReports, List<ProductBatchReport> productBatchReportsVoid, int type, boolean isClearBatch) {
        // Becomes true when any record's date matches, even if that record is then skipped by the
        // amount sign test.
        boolean entroToday = false;

        Calendar calendar = new GregorianCalendar();
        // Header timestamp in the device's default time zone and locale, formatted as
        // year/month/day hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String todayDateTime = sdf.format(calendar.getTime());
        // BigDecimal.valueOf(double) goes through Double.toString, so these start with scale 1.
        // For example, adding 12.5 and 7.25 gives 19.75.
        BigDecimal totalSales = BigDecimal.valueOf(0.0);
        BigDecimal totalRefund = BigDecimal.valueOf(0.0);
        int totalNumItems = 0;
        StringBuffer txt = new StringBuffer();
        txt.append(context.getString(R.string.printBatchDate)+ " " + todayDateTime + "\n");
        txt.append(context.getString(R.string.printBatchSiteId)+ " " + SiteId + "\n");
        txt.append("\n");
        txt.append(alignTextCenter(context.getString(R.string.printBatchCloseReport)+ "\n"));
        txt.append("\n");
        txt.append("\n");
        txt.append(context.getString(R.string.printBatchItemsTitleItems)+ "   ");
        txt.append(context.getString(R.string.printBatchItemsTitleProduct)+ "     ");
        txt.append(context.getString(R.string.printBatchItemsTitleAmount)+ "   ");
        txt.append(context.getString(R.string.printBatchItemsTitleSubtotal)+ "\n");
        txt.append("\n");
        // Sales rows are counted only when their amount is positive, and void rows only when it is
        // negative; zero amounts are never counted or printed.
        for (ProductBatchReport productBatchReport : productBatchReports) {
            if (type == TODAY) {
                if(JsonUtil.getInstance().isToday(productBatchReport.getDate())) {
                    if (productBatchReport.getAmount() > 0) {
                        totalNumItems += productBatchReport.getCount();
                        totalSales = totalSales.add(BigDecimal.valueOf(productBatchReport.getAmount()));
                        // Columns are count 7, name 13 plus 2 spaces, and amount 10 twice. For
                        // example, count 3 and name "hOT DOG" become "3" padded to 7 characters
                        // followed by "Hot dog" padded to 15.
                        txt.append(maxStr("" + (productBatchReport.getCount()), 7));
                        txt.append(spacesTextRight(maxStr(getCapitalWord(productBatchReport.getProductName()), 13), 2));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 10));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 10));
                        txt.append("\n");
                    }
                    entroToday = true;
                }
            } else if (type == YESTERDAY) {
                if(JsonUtil.getInstance().isYesterdayOrPast(productBatchReport.getDate())) {
                    if (productBatchReport.getAmount() > 0) {
                        totalNumItems += productBatchReport.getCount();
                        totalSales = totalSales.add(BigDecimal.valueOf(productBatchReport.getAmount()));
                        txt.append(maxStr("" + (productBatchReport.getCount()), 7));
                        txt.append(spacesTextRight(maxStr(getCapitalWord(productBatchReport.getProductName()), 13), 2));
                        // YESTERDAY rows use 7-character amount columns, so they are 6 characters
                        // narrower than TODAY rows.
                        txt.append(maxStr("" + productBatchReport.getAmount(), 7));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 7));
                        txt.append("\n");
                    }
                    entroToday = true;
                }
            }
        }

        txt.append("\n");
        // The trailing newline is counted in the 40-column width. For example, "TOTAL . . .$
        // 40.0\n" is 18 characters long, so it gets 22 leading spaces.
        txt.append(alignTextRight("TOTAL . . .$ " + totalSales + "\n"));
        txt.append("\n");
        txt.append("\n");
        txt.append(context.getString(R.string.printBatchItemsTitleItems)+ "   ");
        txt.append(context.getString(R.string.printBatchItemsTitleProduct)+ "     ");
        txt.append(context.getString(R.string.printBatchItemsTitleAmount)+ "   ");
        txt.append(context.getString(R.string.printBatchItemsTitleSubtotal)+ "\n");
        txt.append("\n");
        for (ProductBatchReport productBatchReport : productBatchReportsVoid) {
            if (type == TODAY) {
                if(JsonUtil.getInstance().isToday(productBatchReport.getDate())) {
                    if (productBatchReport.getAmount() < 0) {
                        // Refund counts are added to the same counter as sales, so the TOTAL
                        // TRANSACTIONS line covers both lists.
                        totalNumItems += productBatchReport.getCount();
                        totalRefund = totalRefund.add(BigDecimal.valueOf(productBatchReport.getAmount()));
                        txt.append(maxStr("" + (productBatchReport.getCount()), 7));
                        txt.append(spacesTextRight(maxStr(getCapitalWord(productBatchReport.getProductName()), 13), 2));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 10));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 10));
                        txt.append("\n");
                    }
                    entroToday = true;
                }
            }
            else if (type==YESTERDAY) {
                if(JsonUtil.getInstance().isYesterdayOrPast(productBatchReport.getDate())) {
                    if (productBatchReport.getAmount() < 0) {
                        totalNumItems += productBatchReport.getCount();
                        totalRefund = totalRefund.add(BigDecimal.valueOf(productBatchReport.getAmount()));
                        txt.append(maxStr("" + (productBatchReport.getCount()), 7));
                        txt.append(spacesTextRight(maxStr(getCapitalWord(productBatchReport.getProductName()), 13), 2));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 7));
                        txt.append(maxStr("" + productBatchReport.getAmount(), 7));
                        txt.append("\n");
                    }
                    entroToday = true;
                }
            }
        }
        // The check comes after both loops, so a report with only matching void records still
        // prints.
        if(!entroToday) {
            return "empty";
        }


        // This tests whether the void list is empty, not whether any void record passed the date
        // and sign filters.
        if (productBatchReportsVoid.isEmpty()) {
            txt.append(alignTextRight(context.getString(R.string.printBatchNoInfoAvailable)+ "\n"));
        }


        txt.append("\n");
        txt.append(alignTextRight(context.getString(R.string.printBatchTotalReturns)+" $ " + totalRefund + "\n"));
        txt.append("\n");
        txt.append("\n");
        // The third section always prints its headings, a "no info" line and a pending total of
        // $0.00, whatever the input.
        txt.append(context.getString(R.string.printBatchItemsTitleItems)+ "   ");
        txt.append(context.getString(R.string.printBatchItemsTitleProduct)+ "     ");
        txt.append(context.getString(R.string.printBatchItemsTitleAmount)+ "   ");
        txt.append(context.getString(R.string.printBatchItemsTitleSubtotal)+ "\n");
        txt.append(alignTextRight(context.getString(R.string.printBatchNoInfoAvailable)+ "\n"));
        txt.append(alignTextRight(context.getString(R.string.printBatchTotalPendingRequest)+" $0.00\n"));

        txt.append("\n");
        txt.append("\n");
        txt.append("\n");
        txt.append(alignTextCenter(context.getString(R.string.printBatchTOTALTRANSACTIONS)+ " " + totalNumItems + "\n"));
        // Refund amounts are negative, so adding them subtracts. For example, 50.0 in sales and
        // -10.0 in refunds print 40.0. The decimal totals are concatenated unformatted and print as
        // "50.0", not "50.00".
        txt.append(alignTextCenter(context.getString(R.string.printBatchGRANDTOTAL)+ " $ " + totalSales.add(totalRefund) + "\n"));
        // Printing is asynchronous, so the "" returned below does not mean the paper printed.
        printText(txt.toString(), isClearBatch);

        return "";
    }

    /**
     * Pads on the left to centre the text within 40 columns, counting the newline in its length.
     * Integer division drops the half space, so 21 characters get 9 spaces, and text of 40 or more
     * characters gets none.
     */
    private String alignTextCenter(String txt) {
        int maxLengthSMS = 40;
        int mid = (maxLengthSMS - txt.length()) / 2;
        String spaces = "";
        for (int i = 0; i < mid; i++) {
            spaces = spaces + " ";
        }
        return spaces + txt;
    }

    /**
     * Pads on the left to 40 columns; text of 40 or more characters makes the pad count zero or
     * negative, so the loop adds nothing.
     */
    private String alignTextRight(String txt) {
        int maxLengthSMS = 40;
        int mid = maxLengthSMS - txt.length();

        String spaces = "";
        for (int i = 0; i < mid; i++) {
            spaces = spaces + " ";
        }
        return spaces + txt;
    }

    /**
     * Returns exactly length characters, truncating longer text or padding shorter text with
     * trailing spaces. For example, maxStr("12.5", 10) gives "12.5" and six spaces. A null text
     * throws at text.length().
     */
    private String maxStr(String text, int length) {
        if (text.length() > length) {
            return text.substring(0, length);
        }
        return spacesTextRight(text, length - text.length());
    }

    /**
     * A zero or negative count adds nothing.
     */
    private String spacesTextRight(String text, int spaces) {
        String spacesStr = "";
        for (int i = 0; i < spaces; i++) {
            spacesStr = spacesStr + " ";
        }
        return text + spacesStr;
    }

    /**
     * Lowercases the whole word and then uppercases its first character, so "hOT DOG" becomes "Hot
     * dog". Null, empty and one-character words are returned unchanged, so "a" stays lowercase.
     */
    public static String getCapitalWord(String word) {
        String upperWord = word;
        if ((word != null) && (word.length()>1)) {
            word = word.toLowerCase();
            upperWord = String.valueOf(word.charAt(0)).toUpperCase() + word.substring(1);
        }
        return upperWord;
    }

    private class ContentPrintThread extends Thread {
        private String textList;
        private boolean isClearBatch;
        public ContentPrintThread(String textList, boolean isClearBatch) {
            this.textList = textList;
            this.isClearBatch = isClearBatch;
            // This writes the outer class's shared field at construction, so every text job prints
            // with font size 1.
            wordFont = 1;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Settings are applied after reset and before addString so that they take effect
                // for this job; text jobs use alignment 0, while picture and receipt jobs use 1.
                mUsbThermalPrinter.reset();
                mUsbThermalPrinter.setAlgin(0);
                mUsbThermalPrinter.setLeftIndent(leftDistance);
                mUsbThermalPrinter.setLineSpace(lineDistance);
                if (wordFont==4) {
                    mUsbThermalPrinter.setFontSize(2);
                    mUsbThermalPrinter.enlargeFontSize(2,2);
                }
                else if (wordFont==3) {
                    mUsbThermalPrinter.setFontSize(1);
                    mUsbThermalPrinter.enlargeFontSize(2,2);
                }
                else if (wordFont==2) {
                    mUsbThermalPrinter.setFontSize(2);
                }
                else if (wordFont==1) {
                    mUsbThermalPrinter.setFontSize(1);
                }
                mUsbThermalPrinter.setGray(printGray);
                mUsbThermalPrinter.addString(textList);

                mUsbThermalPrinter.printString();//Print string

                // The batch is cleared only here, after printString and walkPaper return, because
                // an exception jumps straight to the catch block and skips removeBatch.
                mUsbThermalPrinter.walkPaper(20);
                if (isClearBatch) {
                    removeBatch();
                }

            } catch (Exception e) {
                Result = e.toString();
                // A no-paper error only sets a flag, so its toast is shown from finally after
                // CANCELPROMPT; overheat and other errors are reported at once.
                if (Result.equals("com.telpo.tps550.api.printer.NoPaperException")) {

                    nopaper = true;
                } else if (Result.equals("com.telpo.tps550.api.printer.OverHeatException")) {

                    handler.sendMessage(handler.obtainMessage(OVERHEAT, 1, 0, null));
                } else {
                    handler.sendMessage(handler.obtainMessage(PRINTERR, 1, 0, null));
                }
            } finally {
                // Sent on every outcome; nopaper is then reset so the next job does not report an
                // old no-paper condition.
                handler.sendMessage(handler.obtainMessage(CANCELPROMPT, 1, 0, null));
                if (nopaper) {

                    handler.sendMessage(handler.obtainMessage(NOPAPER, 1, 0, null));
                    nopaper = false;
                }

            }
        }
    }

    /**
     * Thread that prints a picture read from a file path
     */
    private class PrintPicture extends Thread {
        private String picturePath;

        public PrintPicture(String picturePath) {
            this.picturePath = picturePath;
        }

        @Override
        public void run() {
            super.run();

            try {
                mUsbThermalPrinter.reset();
                mUsbThermalPrinter.setGray(printGray);
                mUsbThermalPrinter.setAlgin(1);

                File imgFile = new  File(picturePath);

                // When the file is missing no paper is fed and no error code is sent; only the
                // toast below is shown.
                if(imgFile.exists()){
                        Bitmap myBitmap=BitmapFactory.decodeFile(picturePath);
                        mUsbThermalPrinter.printLogo(myBitmap, false);
                    mUsbThermalPrinter.walkPaper(10);
                }
                else {
                    // Toasts must be shown from the thread that owns the handler's looper
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.not_find_picture), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                Result = e.toString();
                if (Result.equals("com.telpo.tps550.api.printer.NoPaperException")) {

                    nopaper = true;
                } else if (Result.equals("com.telpo.tps550.api.printer.OverHeatException")) {

                    handler.sendMessage(handler.obtainMessage(OVERHEAT, 1, 0, null));
                } else {
                    // Unlike the text job, this puts the exception message in obj, but
                    // PrintHandler does not read obj.
                    handler.sendMessage(handler.obtainMessage(PRINTERR, 1, 0, e.getMessage()));
                }
            } finally {
                handler.sendMessage(handler.obtainMessage(CANCELPROMPT, 1, 0, null));
                if (nopaper) {

                    handler.sendMessage(handler.obtainMessage(NOPAPER, 1, 0, null));
                    nopaper = false;
                }

            }
        }
    }

    /**
     * Prints a receipt from HTML text, one parsed pattern line at a time, with the same error
     * reporting as the other print threads.
     */
    private class PrintTelpoReceipt extends Thread {
        private String htmlText;

        public  PrintTelpoReceipt(String htmlText) {
            this.htmlText = htmlText;
        }

        @Override
        public void run() {
            super.run();

            try {
                mUsbThermalPrinter.reset();
                mUsbThermalPrinter.setGray(printGray);
                mUsbThermalPrinter.setAlgin(1);
                // Any exception thrown while printing the lines stops the receipt part way, and
                // lines already printed stay on the paper.
                writeHtmlList(htmlText);
            } catch (Exception e) {
                e.printStackTrace();
                Result = e.toString();
                if (Result.equals("com.telpo.tps550.api.printer.NoPaperException")) {

                    nopaper = true;
                } else if (Result.equals("com.telpo.tps550.api.printer.OverHeatException")) {

                    handler.sendMessage(handler.obtainMessage(OVERHEAT, 1, 0, null));
                } else {
                    handler.sendMessage(handler.obtainMessage(PRINTERR, 1, 0, e.getMessage()));
                }
            } finally {
                handler.sendMessage(handler.obtainMessage(CANCELPROMPT, 1, 0, null));
                if (nopaper) {

                    handler.sendMessage(handler.obtainMessage(NOPAPER, 1, 0, null));
                    nopaper = false;
                }

            }
        }

        /**
         * Font markers change printer state that carries over to every following line until
         * another marker appears. Lines starting with IMAGE_URL are fetched through PrintUtil and
         * printed as a logo, and all other lines are printed as text.
         */
        private void writeHtmlList(String htmlText) throws IOException, TelpoException {
            List<String> listHtmlPatterns = new HtmlParseHelper(htmlText).getListHtmlPatterns();
            Boolean printLeft = Boolean.valueOf(false);
            for(String line:listHtmlPatterns) {
                // Style markers only change the font; other lines are printed as text
                Boolean print = false;
                // Matching is exact and case-sensitive, so the normal-weight marker must be
                // spelled "BOLT_NORMAL" as written here.
                switch (line) {

                    case "BOLD_WITH_LARGE":
                        mUsbThermalPrinter.setFontSize(2);
                        mUsbThermalPrinter.enlargeFontSize(2, 2);
                        break;
                    case "BOLD_WITH_MEDIUM":
                        mUsbThermalPrinter.setFontSize(1);
                        mUsbThermalPrinter.enlargeFontSize(2, 2);
                        break;
                    case "BOLT_NORMAL":
                        mUsbThermalPrinter.setFontSize(1);
                        mUsbThermalPrinter.setGray(printGray);
                        break;
                    case "NORMAL_SIZE":
                        mUsbThermalPrinter.setFontSize(1);
                        break;
                    default:
                        if (line.startsWith("IMAGE_URL")) {
                            Bitmap bitmap = PrintUtil.printPhotoFromUrl(line);
                            // If the fetch returns no bitmap, the image line is skipped without
                            // any message or paper feed.
                            if (bitmap != null) {
                                mUsbThermalPrinter.printLogo(bitmap, false);
                                mUsbThermalPrinter.walkPaper(3);
                            }
                            print = false;
                        }
                        else {
                            print = true;
                        }
                }
                if (print) {
                    // Each text line is printed and fed one step by itself rather than collected
                    // first, so an error midway keeps every earlier line on the paper.
                    mUsbThermalPrinter.addString(line);
                    mUsbThermalPrinter.printString();
                    mUsbThermalPrinter.walkPaper(1);
                }
            }
        }

    }


    /**
     * Runs on the Looper of the thread that built the Printer, which makes it the place where
     * print threads can show toasts. NOPAPER, LOWBATTERY, OVERHEAT, PRINTERR and NOBLACKBLOCK show
     * a notice. PRINTCONTENT, PRINTVERSION, CANCELPROMPT and PRINTPICTURE do nothing.
     */
    public class PrintHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PRINTCONTENT:
                    break;

                case NOPAPER:
                    Toast.makeText(context.getApplicationContext(), R.string.noPaperNotice, Toast.LENGTH_SHORT).show();
                    break;

                case LOWBATTERY:
                    Toast.makeText(context.getApplicationContext(), R.string.LowBattery, Toast.LENGTH_SHORT).show();
                    break;

                case PRINTVERSION:

                    break;


                case CANCELPROMPT:
                    break;

                case OVERHEAT:
                    Toast.makeText(context.getApplicationContext(), R.string.overTemp, Toast.LENGTH_SHORT).show();
                    break;
                case PRINTERR:
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.printErrorMsg), Toast.LENGTH_LONG).show();
                    break;
                case PRINTPICTURE:
                    break;
                case NOBLACKBLOCK:
                    Toast.makeText(context.getApplicationContext(), R.string.maker_not_find, Toast.LENGTH_SHORT).show();
                    break;

                // Covers every code not listed above, including PRINTBARCODE, PRINTQRCODE,
                // PRINTPAPERWALK and MAKER, which all show the generic print error.
                default:
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.printErrorMsg), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
