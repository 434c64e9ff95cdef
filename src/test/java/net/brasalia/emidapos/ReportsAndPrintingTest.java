package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telpo.tps550.api.printer.UsbThermalPrinter;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import net.brasalia.emidapos.activities.BatchReportAlarmActivity;
import net.brasalia.emidapos.activities.ReportViewActivity;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.printer.CustomPrintReport;
import net.brasalia.emidapos.helpers.report.ReportPdfDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/**
 * Reports (server and local), the PDF link, printing over Bluetooth and on the Telpo printer, and
 * the daily batch-report alarm, each from SplashScreen after registration and a few sales.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrinterDeviceShadow.class)
public class ReportsAndPrintingTest {

    private static final String RESET = "\u001br\u0000\u001c!\u0001\u001b!\u0001\u001ba\u0000\u001bE\u0000\n";

    private AppRun run;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        PrinterDeviceShadow.JOBS.clear();
        PrinterDeviceShadow.switchedOff = false;
        UsbThermalPrinter.PRINTED_LINES.clear();
        UsbThermalPrinter.PRINTED_IMAGES.clear();
        run = new AppRun();
        home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
    }

    @After
    public void tearDown() {
        JsonUtil.getInstance().setGoodcomDevice(false);
        run.stop();
    }

    // ---- the jobs ----

    @Test
    public void reportsShowTheRecordedSalesOfTheClerkPhoneAndDatesAsked() {
        sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        Activity reports = reports();

        String daily = html(pickClerk(open(reports, "Daily transaction summary"), "Ana Perez"));
        assertTrue(daily, daily.contains("<tr><td nowrap>Top Up</td><td nowrap align='center'>1</td>"
                + "<td nowrap align='right'>$12.50</td><td nowrap align='right'>$0.63</td></tr>"));
        assertTrue(daily, daily.contains(">Total collected</td><td nowrap align='right'>$12.50</td>"));

        // Phone, start and end date, then the clerk: today's sale and yesterday's, not older ones.
        open(reports, "Transactions by phone");
        ViewGroup ask = reports.findViewById(R.id.ll_ask_clerk_report);
        ((TextInputLayout) ask.getChildAt(0)).getEditText().setText("555123");
        pickDate(((TextInputLayout) ask.getChildAt(1)).getEditText(), -1);
        pickDate(((TextInputLayout) ask.getChildAt(2)).getEditText(), 0);
        String byPhone = html(typeClerk(reports, "1234"));
        assertTrue(byPhone, byPhone.contains("<td nowrap>5551234567</td><td nowrap>12.50</td>"));
        assertTrue(byPhone, byPhone.contains("<td nowrap>5551230006</td><td nowrap>15.50</td>"));
        assertFalse(byPhone, byPhone.contains("5551230004"));

        // Luis Gomez sold nothing today: Ana Perez's sale is not his.
        assertEquals("NO DATA FOR THE PERIOD ASKED", html(pickClerk(open(reports, "Daily transaction summary"), "Luis Gomez")));
    }

    @Test
    public void batchReportsComeFromTheLocalTablesAndPrintingTheSettlementClearsThem() {
        PrinterDeviceShadow.pair("Counter Printer");
        sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        String trx = AppRun.prefs(home).getString("KEY_LAST_TRX_ID", "");
        String row = "<td nowrap align='center'>1</td><td nowrap align='center'>" + trx
                + "</td><td nowrap align='center'>5551234567</td><td nowrap align='right'>12.50</td>";
        Activity reports = reports();

        assertTrue(html(pickClerk(open(reports, "Batch detail"), "Ana Perez")).contains(row));
        Activity settlement = pickClerk(open(reports, "Settlement"), "Ana Perez");
        assertTrue(html(settlement).contains(row));

        settlement.findViewById(R.id.printButton).performClick();
        choosePrinter();
        String ticket = PrinterDeviceShadow.printed(1);
        assertTrue(ticket, ticket.contains("SETTLEMENT REPORT"));
        assertTrue(ticket, ticket.contains("1      " + trx + "      5551234567      12.50\n"));
        assertTrue(ticket, ticket.contains("TOTAL SALES............. 12.50\nTOTAL TRANSACTIONS...... 1\n"));

        String after = html(pickClerk(open(reports, "Batch detail"), "Ana Perez"));
        assertTrue(after, after.contains("<th>Amount</th></tr></table>"));
    }

    @Test
    public void thePdfLinkOfTheDailySummaryOpensTheServersPdfOfTheRecordedSales() throws Exception {
        sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        Activity daily = pickClerk(open(reports(), "Daily transaction summary"), "Ana Perez");
        // The download button is the "btl" client's; this build is "btc".
        assertEquals(View.GONE, daily.findViewById(R.id.btn_download).getVisibility());

        // What the button does: the link built from the stored terminal, opened in the browser.
        SharedPreferences prefs = AppRun.prefs(daily);
        String url = ReportPdfDownloader.openPdfBrowser("000000", "1234",
                prefs.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""), 462,
                prefs.getString("net.brasalia.emidapost.KEY_MILLENNIUM_NO", ""),
                prefs.getString("net.brasalia.emidapost.KEY_REG_CODE", ""), false);
        Util.openBrowser(daily, url);
        Intent browser = shadowOf(daily).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(run.server.url()
                + "/soap/mobile/JavaHandSet?account=000000&action=download_pdf&amount=&clerkId=1234&"));
        assertTrue(browser.getDataString(), browser.getDataString().contains("&productId=462&terminalId=T0001&"));

        String pdf = new String(new URL(browser.getDataString()).openStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF-1.4\n") && pdf.endsWith("%%EOF\n"));
        assertTrue(pdf, pdf.contains("(Daily transaction summary) Tj"));
        assertTrue(pdf, pdf.contains("(category: Top Up   count: 1   collected: 12.50   profit: 0.63) Tj"));
    }

    @Test
    public void printsTheReceiptTheLastReceiptTheBalanceAndAReportOverBluetooth() {
        PrinterDeviceShadow.pair("Counter Printer");
        Activity sale = sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        sale.findViewById(R.id.btn_print_invoice).performClick();
        choosePrinter();
        String receipt = PrinterDeviceShadow.printed(1);
        // Bold lines between ESC ! 8 and ESC ! 0, then the printer reset.
        assertTrue(receipt, receipt.startsWith("\u001b!\u0008Corner Store Downtown\u001b!\u0000\nCorner Store LLC\nSite: T0001\n"));
        assertTrue(receipt, receipt.contains("\n\u001b!\u0008Movil Red Top Up\u001b!\u0000\nAccount: 5551234567\n"
                + "\u001b!\u0008Total: $12.50\u001b!\u0000\nCollected with tax: $13.38\nBalance: $487.50\n"));
        assertTrue(receipt, receipt.endsWith("Thank you\n" + RESET));

        // The chosen printer is kept: the last receipt from the menu prints straight to it.
        menu(home, R.id.printReceiptOption);
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(last.getWindow().getDecorView()).contains("Total: $12.50"));
        last.findViewById(R.id.btn_print_invoice).performClick();
        assertEquals(receipt, PrinterDeviceShadow.printed(2));

        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(0).select();
        AppRun.idle();
        home.findViewById(R.id.card_balance).performClick();
        assertTrue(PrinterDeviceShadow.printed(3), PrinterDeviceShadow.printed(3).startsWith("Corner Store LLC / T0001\nCurrent Balance = 487.50\n"));

        Activity reports = reports();
        Activity daily = pickClerk(open(reports, "Daily transaction summary"), "Ana Perez");
        daily.findViewById(R.id.printButton).performClick();
        String ticket = PrinterDeviceShadow.printed(4);
        assertTrue(ticket, ticket.contains("Product type : Top Up\nCount : 1\nCollected : $12.50\nProfit : $0.63\n"));
        assertTrue(ticket, ticket.contains("Product type : Total collected\nProfit : $12.50\n"));

        // The daily detail report: its totals table, then the table of the day's transactions.
        pickClerk(open(reports, "Daily detail report"), "Ana Perez").findViewById(R.id.printButton).performClick();
        String detail = PrinterDeviceShadow.printed(5);
        assertTrue(detail, detail.startsWith("Daily detail report\n"));
        assertTrue(detail, detail.contains("Total collected") && detail.contains("Total cost") && detail.contains("11.87"));
        assertTrue(detail, detail.contains("Transactions of ") && detail.contains("Ana Perez"));

        // A second like sale: the totals report prints one row of two.
        sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        pickClerk(open(reports, "Totals report"), "Ana Perez").findViewById(R.id.printButton).performClick();
        String totals = PrinterDeviceShadow.printed(6);
        assertTrue(totals, totals.contains("\n5551234567                12.50      25.00\n"));
        assertTrue(totals, totals.contains("SUB TOTAL           25.00\n"));
        assertTrue(totals, totals.contains("\nTOTAL.................. 25.00\n"));
        pickClerk(open(reports, "Invoice report"), "Ana Perez").findViewById(R.id.printButton).performClick();
        String invoice = PrinterDeviceShadow.printed(7);
        assertTrue(invoice, invoice.contains("Ext. Price\n13.38        2      26.76          25.00 \n"));
    }

    @Test
    public void aGoodcomDevicePrintsTheVoidReceiptAndTheBatchReportOnTheTelpoPrinter() throws Exception {
        // The device check, as the code's own setter records it.
        JsonUtil.getInstance().setGoodcomDevice(true);
        String first = sellAndReturn("Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        sellAndReturn("Onda Cel", "Onda Cel Top Up", "8", "5559876543", "5678");
        Activity voided = voidSale("5551234567", first, "12.50");
        voided.findViewById(R.id.btn_print).performClick();
        AppRun.waitFor(() -> UsbThermalPrinter.PRINTED_IMAGES.size() == 1);
        assertEquals(360, UsbThermalPrinter.PRINTED_IMAGES.get(0).getWidth());

        menu(home, R.id.option_printBatchReport);
        String batch = telpo("GRAND TOTAL");
        assertTrue(batch, batch.contains("\n1      Movil red top  12.5      12.5      \n1      Onda cel top   8.0       8.0       \n"));
        assertTrue(batch, batch.contains("TOTAL . . .$ 20.5"));
        assertTrue(batch, batch.contains("\n1      Movil red top  -12.5     -12.5     \n"));
        assertTrue(batch, batch.contains("Total returns $ -12.5"));
        assertTrue(batch, batch.contains("TOTAL TRANSACTIONS 3"));
        assertTrue(batch, batch.contains("GRAND TOTAL $ 8.0"));

        // A report ticket on the device's printer (CustomPrintReport without Bluetooth).
        UsbThermalPrinter.PRINTED_LINES.clear();
        new CustomPrintReport().invoiceReport(home, AppRun.prefs(home), 460, "", false);
        String details = telpo("TOTAL TRANSACTIONS");
        assertTrue(details, details.contains("DETAILS REPORT"));
        assertTrue(details, details.contains("\nPHONE                 5551234567\nAMOUNT                     12.50\n"));
        assertTrue(details, details.contains("\nPHONE                 5559876543\nAMOUNT                      8.00\n"));
        assertTrue(details, details.contains("\nTOTAL TRANSACTIONS.............2\n"));

        // A second Onda Cel sale adds to its line, and the totals, to the cent.
        UsbThermalPrinter.PRINTED_LINES.clear();
        sellAndReturn("Onda Cel", "Onda Cel Top Up", "2.12", "5559876543", "5678");
        menu(home, R.id.option_printBatchReport);
        batch = telpo("GRAND TOTAL");
        assertTrue(batch, batch.contains("\n2      Onda cel top   10.12     10.12     \n"));
        assertTrue(batch, batch.contains("TOTAL . . .$ 22.62\n"));
        assertTrue(batch, batch.contains("GRAND TOTAL $ 10.12\n"));
    }

    @Test
    public void theDailyBatchAlarmIsSetAtLoginMovedByItsScreenAndReportsAnEmptyDay() throws Exception {
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals("05:00", time(alarm.triggerAtTime));

        JsonUtil.getInstance().setGoodcomDevice(true);
        menu(home, R.id.option_batch_report);
        Activity screen = AppRun.next(home);
        assertTrue(screen instanceof BatchReportAlarmActivity);
        TimePicker picker = screen.findViewById(R.id.timePicker1);
        picker.setHour(22);
        picker.setMinute(30);
        screen.findViewById(R.id.buttonSaveAlarm).performClick();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals("22:30", time(alarm.triggerAtTime));
        assertEquals(22, AppRun.prefs(home).getInt("KEY_BATCH_REPORT_HOUR", 0));

        // Nothing was sold before today.
        alarm.operation.send();
        AppRun.idle();
        List<Notification> shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith(home.getString(R.string.printBatchEmpty)));
        assertTrue(UsbThermalPrinter.PRINTED_LINES.isEmpty());
    }

    // ---- the rules ----

    @Test
    public void theDailyCloseTotalsYesterdaysSalesAndVoidsAndKeepsTodaysVoids() throws Exception {
        JsonUtil.getInstance().setGoodcomDevice(true);
        String first = sellAndReturn("Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        String second = sellAndReturn("Onda Cel", "Onda Cel Top Up", "8", "5559876543", "5678");
        voidSale("5551234567", first, "12.50").finish();
        voidSale("5559876543", second, "8");
        // The Movil Red sale and its void are made yesterday's.
        SharedPreferences prefs = AppRun.prefs(home);
        prefs.edit().putString("BATCH_REPORT", yesterday(prefs.getString("BATCH_REPORT", ""), 101))
                .putString("BATCH_REPORT_VOID", yesterday(prefs.getString("BATCH_REPORT_VOID", ""), 101)).commit();

        shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        String close = telpo("GRAND TOTAL");
        assertTrue(close, close.contains("\n1      Movil red top  12.5   12.5   \n"));
        assertFalse(close, close.contains("Onda cel"));
        assertTrue(close, close.contains("\n1      Movil red top  -12.5  -12.5  \n"));
        assertTrue(close, close.contains("TOTAL TRANSACTIONS 2"));
        assertTrue(close, close.contains("GRAND TOTAL $ 0.0"));

        // The close keeps today's sale and today's void, each under its own key.
        AppRun.waitFor(() -> prefs.contains("BATCH_REPORT_VOID") && !prefs.getString("BATCH_REPORT", "Movil").contains("Movil"));
        JsonArray sales = JsonParser.parseString(prefs.getString("BATCH_REPORT", "")).getAsJsonArray();
        JsonArray voids = JsonParser.parseString(prefs.getString("BATCH_REPORT_VOID", "")).getAsJsonArray();
        assertEquals(1, sales.size());
        assertEquals(8.0, sales.get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
        assertEquals(1, voids.size());
        assertEquals("Onda Cel Top Up - VOID", voids.get(0).getAsJsonObject().get("productName").getAsString());
        assertEquals(-8.0, voids.get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
    }

    @Test
    public void aReportForAllClerksPrintsEachClerksReceiptTenSecondsApartEachTimeItIsAsked() {
        PrinterDeviceShadow.pair("Counter Printer");
        AppRun.prefs(home).edit().putString("BLUETOOTH_DEVICE_NAME_PAIRED", "Counter Printer").commit();
        sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        sell("Top Up", "Onda Cel", "Onda Cel Top Up", "8", "5559876543", "5678");
        Activity all = pickClerk(open(reports(), "Daily transaction summary"), "ALL");
        for (int round = 0; round < 2; round++) {
            all.findViewById(R.id.printButton).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            AppRun.waitFor(() -> !progress.isShowing());
            String first = PrinterDeviceShadow.printed(2 * round + 1);
            assertTrue(first, first.startsWith("(Ana Perez) - Daily transaction summary"));
            assertEquals(2 * round + 1, PrinterDeviceShadow.JOBS.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            String second = PrinterDeviceShadow.printed(2 * round + 2);
            assertTrue(second, second.startsWith("(Luis Gomez) - Daily transaction summary"));
        }
    }

    @Test
    public void aPrinterThatCanNotBeReachedIsReportedAndAskedForAgain() {
        PrinterDeviceShadow.pair("Counter Printer");
        PrinterDeviceShadow.switchedOff = true;
        sell("Top Up", "Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        Activity invoice = pickClerk(open(reports(), "Invoice report"), "Ana Perez");
        invoice.findViewById(R.id.printButton).performClick();
        choosePrinter();
        AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No Bluetooth device available"));
        assertEquals("", AppRun.prefs(home).getString("BLUETOOTH_DEVICE_NAME_PAIRED", ""));

        PrinterDeviceShadow.switchedOff = false;
        invoice.findViewById(R.id.printButton).performClick();
        choosePrinter();
        assertTrue(PrinterDeviceShadow.printed(1).contains("INVOICE REPORT"));
        assertEquals("Counter Printer", AppRun.prefs(home).getString("BLUETOOTH_DEVICE_NAME_PAIRED", ""));
    }

    @Test
    public void eachReportLaysOutTheRecordedSales() {
        sellAndReturn("Movil Red", "Movil Red Top Up", "12.50", "5551234567", "1234");
        sell("PIN", "Onda Cel PIN", "Onda Cel PIN $10", null, "5552223333", "5678");
        State.Sale pin = run.server.sales().stream().filter(s -> s.productId == 201 && s.pin != null).findFirst().get();
        Activity reports = reports();

        // Every clerk: one table a clerk, each with its header row.
        String daily = html(pickClerk(open(reports, "Daily transaction summary"), "ALL"));
        assertTrue(daily, daily.contains("<table id='reports'><tr><th align='left'>Product type</th>"));
        assertTrue(daily, daily.contains("<td nowrap>Top Up</td><td align='center'>1</td><td align='right'>$12.50</td>"));
        assertTrue(daily, daily.contains(">Ana Perez</td></tr></table>"));

        // The account column holds the account; the PIN of a PIN sale is not shown there.
        String last = html(pickClerk(open(reports, "Last transactions"), "ALL"));
        assertTrue(last, last.contains("<table id='reports'><tr><th align='center'>Date</th>"));
        assertTrue(last, last.contains("<td align='center'>Onda Cel PIN $10</td><td align='center'>Pin</td>"
                + "<td align='right'>10.00</td><td align='right'>5552223333</td>"));
        assertFalse(last, last.contains(pin.pin));
        assertTrue(last, last.contains(">Top Up</td><td align='right'>12.50</td><td align='right'>5551234567</td>"));
        assertTrue(last, last.contains(">Luis Gomez</td></tr></table>"));

        String detail = html(pickClerk(open(reports, "Daily detail report"), "Ana Perez"));
        assertTrue(detail, detail.contains("<tr><td nowrap>1</td><td nowrap>Top Up</td><td nowrap align=\"right\">$12.50</td>"));
        assertTrue(detail, detail.contains("<td nowrap>101</td><td nowrap>$12.50</td><td nowrap align=\"right\">Ana Perez</td>"));
        assertTrue(detail, detail.contains("<tr><td  align=\"left\">Total collected</td>"));

        String yesterday = html(pickClerk(open(reports, "Previous day report"), "Ana Perez"));
        assertTrue(yesterday, yesterday.contains("<td nowrap>1</td><td nowrap>Onda Cel Top Up</td><td nowrap>$15.50</td>"));

        String invoice = html(pickClerk(open(reports, "Invoice report"), "Ana Perez"));
        assertTrue(invoice, invoice.contains("<td nowrap>13.38</td><td nowrap align='center'>1</td><td nowrap align='right'>12.50</td>"));
        assertTrue(invoice, invoice.contains("Total Price $</td> <td nowrap colspan=\"3\" align=\"right\">12.50</td>"));
        assertTrue(invoice, invoice.contains("Total TAX</td> <td nowrap colspan=\"3\" align=\"right\">0.88</td>"));
        assertTrue(invoice, invoice.contains("Grand Total</td> <td nowrap colspan=\"3\" align=\"right\">13.38</td>"));

        // 459 asks no clerk.
        String pins = html(shown(open(reports, "Last PIN transactions")));
        assertTrue(pins, pins.contains("<td nowrap>" + pin.id + "</td><td nowrap>5552223333</td>"));
        assertTrue(pins, pins.contains("<td nowrap align='right'>10.00</td><td nowrap align='center'>" + pin.pin + "</td>"));
    }

    // ---- the app's own paths ----

    /** Sells a product from the Categories tab; returns the sale screen showing its receipt. */
    private Activity sell(String category, String carrier, String product, String amount, String phone, String clerk) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        AppRun.idle();
        AppRun.click(home.getWindow().getDecorView(), category);
        Activity carriers = AppRun.next(home);
        AppRun.click(carriers.getWindow().getDecorView(), carrier);
        AppRun.idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.products_by_carrier_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).contains(product)) {
                list.performItemClick(row, i, i);
            }
        }
        Activity sale = AppRun.next(carriers);
        if (amount != null) AppRun.type(sale, R.id.inputProductAmount, amount);
        AppRun.type(sale, R.id.inputProductPhoneNumber, phone);
        AppRun.type(sale, R.id.inputProductPhoneNumberConfirm, phone);
        AppRun.type(sale, R.id.inputProductClerk, clerk);
        sale.findViewById(R.id.buttonConfirm).performClick();
        // A product with tax shows its breakdown for a second confirmation first.
        AppRun.waitFor(() -> sale.findViewById(R.id.txtproductresponse) != null
                || sale.findViewById(R.id.displayProductConfirm).getVisibility() == View.VISIBLE);
        if (sale.findViewById(R.id.txtproductresponse) == null) {
            sale.findViewById(R.id.buttonConfirm_tax).performClick();
            AppRun.waitFor(() -> sale.findViewById(R.id.txtproductresponse) != null);
        }
        return sale;
    }

    /** A top-up sold and its receipt accepted; returns the transaction id the receipt shows. */
    private String sellAndReturn(String carrier, String product, String amount, String phone, String clerk) {
        sell("Top Up", carrier, product, amount, phone, clerk).findViewById(R.id.btn_product_invoice).performClick();
        AppRun.idle();
        return AppRun.prefs(home).getString("KEY_LAST_TRX_ID", "");
    }

    /** Drawer Requests, Void top-up, the form; returns the void screen showing its receipt. */
    private Activity voidSale(String account, String transaction, String amount) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_requests, 0);
        Activity tools = AppRun.next(home);
        AppRun.click(tools.getWindow().getDecorView(), "Void top-up");
        Activity voids = AppRun.next(tools);
        AppRun.type(voids, R.id.textViewAccountNumber, account);
        AppRun.type(voids, R.id.textViewAccountNumberAgain, account);
        AppRun.type(voids, R.id.textViewTransactionNumber, transaction);
        AppRun.type(voids, R.id.textViewAmount, amount);
        AppRun.type(voids, R.id.textViewClerkId, "1234");
        voids.findViewById(R.id.btn_pin_return).performClick();
        AppRun.waitFor(() -> voids.findViewById(R.id.result_ll).getVisibility() == View.VISIBLE);
        tools.finish();
        return voids;
    }

    /** Drawer Reports, then the local password the terminal was registered with. */
    private Activity reports() {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reports, 0);
        Activity login = AppRun.next(home);
        AppRun.type(login, R.id.localPasswordLogin, "1234");
        return AppRun.next(login);
    }

    /** Taps a report of the list; the screen then asks what that report needs. */
    private static Activity open(Activity reports, String title) {
        RecyclerView list = reports.findViewById(R.id.rv_reports);
        for (int i = 0; AppRun.find(list, title) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.idle();
        }
        AppRun.click(list, title);
        AppRun.idle();
        return reports;
    }

    /** Picks the clerk (or ALL) in the terminal's clerk list. */
    private static Activity pickClerk(Activity reports, String name) {
        assertEquals(View.VISIBLE, reports.findViewById(R.id.ll_spinner_reg_cod).getVisibility());
        Spinner clerks = reports.findViewById(R.id.spinner_registration_codes);
        for (int i = 0; i < clerks.getCount(); i++) {
            if (clerks.getItemAtPosition(i).toString().equals(name)) {
                clerks.setSelection(i);
            }
        }
        return shown(reports);
    }

    private static Activity typeClerk(Activity reports, String clerk) {
        assertEquals(View.VISIBLE, reports.findViewById(R.id.til_txt_clerk_in_report).getVisibility());
        AppRun.type(reports, R.id.txt_clerk_in_report, clerk);
        reports.findViewById(R.id.report_btn_accept).performClick();
        return shown(reports);
    }

    /** The report screen opened, once its page is loaded; the list is then back in front. */
    private static Activity shown(Activity reports) {
        AppRun.idle();
        Activity view = AppRun.next(reports);
        assertTrue(view instanceof ReportViewActivity);
        AppRun.waitFor(() -> shadowOf((WebView) view.findViewById(R.id.reportWebView)).getLastLoadDataWithBaseURL() != null);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(reports);
        instrumentation.callActivityOnResume(reports);
        AppRun.idle();
        return view;
    }

    private static String html(Activity view) {
        return shadowOf((WebView) view.findViewById(R.id.reportWebView)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a date field and sets the picker it opens to today plus the given days. */
    private static void pickDate(View field, int days) {
        field.performClick();
        AppRun.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    /** An item of the screen's options menu, which must be shown. */
    private static void menu(Activity screen, int id) {
        screen.invalidateOptionsMenu();
        AppRun.idle();
        android.view.Menu menu = ((Toolbar) screen.findViewById(R.id.toolBar)).getMenu();
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        AppRun.idle();
    }

    /** Picks the paired printer in the list the app shows. */
    private static void choosePrinter() {
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth_devices_list) != null);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth_devices_list);
        assertEquals("Counter Printer", devices.getItemAtPosition(0));
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
    }


    /** What the Telpo printer printed, once a line holding the given text came out. */
    private static String telpo(String last) {
        AppRun.waitFor(() -> String.join("\n", UsbThermalPrinter.PRINTED_LINES).contains(last));
        return String.join("\n", UsbThermalPrinter.PRINTED_LINES);
    }

    /** The stored batch list with the entries of the product dated yesterday. */
    private static String yesterday(String json, int productId) {
        Gson gson = new Gson();
        JsonArray list = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("productId").getAsInt() == productId) {
                e.getAsJsonObject().add("date", gson.toJsonTree(new Date(System.currentTimeMillis() - 86400000L)));
            }
        }
        return list.toString();
    }

    private static String time(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

}
