/*
 * Robolectric tests that drive the app from its home screen through the payment request wizard and
 * the wallet's DCash screen. They check what reaches the stub server, what is kept in preferences
 * and what the screens show. Each test gets a new AppRun in setUp, which tearDown stops. The
 * wizard helpers must follow the sheet's step order: next asserts its button is visible before
 * clicking, so a step that hides it fails the test at that call. The DCash tests decode the drawn
 * QR bitmap with ZXing and compare it with the fee, total and link the screen produces.
 */
package net.brasalia.emidapos;

import static net.brasalia.emidapos.ToolsTest.click;
import static net.brasalia.emidapos.ToolsTest.findType;
import static net.brasalia.emidapos.ToolsTest.home;
import static net.brasalia.emidapos.ToolsTest.menuItemVisible;
import static net.brasalia.emidapos.ToolsTest.nav;
import static net.brasalia.emidapos.ToolsTest.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.URLEncoder;
import java.util.List;

import net.brasalia.emidapos.activities.PaymentDCashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * Payment requests (the wizard, their status list and the dashboard card) and the wallet's DCash
 * payment, each reached from SplashScreen after registering T0001.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestAndWalletTest {

    /**
     * The app under test with its stub server; tests read run.server.state() to see what the app
     * sent.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A new run for every test, created before the test touches any screen.
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // Also runs after a test that has already stopped the run to cut the server off.
        run.stop();
    }

    // ---- jobs ----

    @Test
    public void sendsAPaymentRequestAndShowsItInTheStatusListAndOnTheDashboard() {
        Activity home = home(run);
        Activity tools = nav(home, R.id.nav_requests);
        Dialog sheet = wizard(tool(tools, "Payment request"));
        pick(sheet, "RECEIPT");
        pick(sheet, "BANCO DEL PUEBLO");
        pick(sheet, "BANK TRANSFER");
        // In the transfer step the account field sits in the second child of ll_base, so the
        // search is limited to that child instead of the sheet's first EditText.
        type(((ViewGroup) sheet.findViewById(R.id.ll_base)).getChildAt(1), "0123456789");
        next(sheet);
        type(sheet, "dep 778");
        next(sheet);
        findType(sheet.findViewById(R.id.ll_base), EditText.class).performClick();
        // Clicking the date field opens a DatePickerDialog; its month is zero-based, so month 5
        // ends up as 06 in the date the request carries.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 5, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        next(sheet);
        type(sheet, "12550");
        // Typed digits are read as cents: 12550 shows as 125,50 and is sent as 125.50.
        assertEquals("125,50", findType(sheet.findViewById(R.id.ll_base), EditText.class).getText().toString());
        next(sheet);
        type(sheet, "1234");
        String id = submit(sheet);

        State.PaymentRequest sent = last(run.server.state().paymentRequests());
        assertEquals(sent.id, id);
        // All sent fields are joined with | for one comparison: "dep 778" arrives as TRDEP778,
        // BANCO DEL PUEBLO as bank 2, the transfer as TRF2 and RECEIPT as REC.
        assertEquals("TRDEP778|2|06/03/2024|125.50|TRF2|REC|0123456789", String.join("|", sent.document, sent.bankId,
                sent.deposit_date, sent.amount, sent.depositType, sent.invoiceType, sent.accountNumber));
        sheet.findViewById(R.id.finish).performClick();

        click(tools, "Payment request status");
        // The status report asks for the clerk code again; 1234 is the one used to confirm the
        // request.
        AppRun.type(tools, R.id.txt_clerk_in_report, "1234");
        tools.findViewById(R.id.report_btn_accept).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The report is HTML loaded into a WebView inside the AlertDialog, and the shadow returns
        // the data of its last loadDataWithBaseURL call.
        String html = shadowOf(findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<tr><td nowrap>" + id + "</td><td nowrap>06/03/2024</td><td nowrap>Pending</td>"
                + "<td nowrap>Banco del Pueblo</td><td nowrap>125.50</td></tr><tr><td nowrap>7001</td>"));

        home.findViewById(R.id.dash_last_payment).performClick();
        // Both the type and isShowing are checked, so an earlier MaterialDialog that is already
        // closed does not end the wait.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(id + "\n06/03/2024\n125.50\nBanco del Pueblo\nPending\n",
                AppRun.texts(ShadowDialog.getLatestDialog().findViewById(R.id.ps_tl)));
    }

    @Test
    public void paysWithDCashThroughTheQrCodeAndItsLink() throws Exception {
        Activity home = home(run);
        assertTrue(menuItemVisible(home, R.id.nav_wallet));
        Activity wallet = nav(home, R.id.nav_wallet);
        // Only DCash is listed in the wallet.
        assertEquals("DCash\n", AppRun.texts(wallet.findViewById(R.id.rv_wallet)));
        click(wallet, "DCash");
        Activity dcash = AppRun.next(wallet);
        ((Spinner) dcash.findViewById(R.id.spinner_d_cash)).setSelection(1);
        // Idling lets the selection listener fill in the amount, fee and total before they are
        // read.
        AppRun.idle();
        // Entry 1 is 20 with a fee of 1.00, giving 21.00; either decimal separator is accepted,
        // since it depends on the locale.
        assertTrue(AppRun.texts(dcash.findViewById(R.id.main_content_payment_d_cash)).matches("20\n\\$ 1[.,]00\n\\$ 21[.,]00\n"));

        dcash.findViewById(R.id.button_pay_d_cash).performClick();
        ImageView qr = dcash.findViewById(R.id.qr_d_cash);
        // The placeholder is kept so the wait ends only when the QR bitmap replaces it.
        Drawable placeholder = qr.getDrawable();
        AppRun.waitFor(() -> qr.getDrawable() != placeholder);
        String content = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // Content is DCASH, the terminal T0001, two numeric fields, then amount, fee and total
        // with a dot separator.
        assertTrue(content, content.matches("DCASH\\|T0001\\|\\d+\\|\\d+\\|20.00\\|1.00\\|21.00"));

        qr.performClick();
        Intent link = shadowOf(dcash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the app's fixed request address with the whole QR content URL-encoded as its
        // url parameter.
        assertEquals("https://dcash.pay.example/request?url=" + URLEncoder.encode(content, "UTF-8"), link.getDataString());
    }

    // ---- rules ----

    @Test
    public void aCashDepositIsSentWithoutAccountAndThePropertiesKeepTheirOwnKeys() {
        Activity home = home(run);
        Dialog sheet = wizard(tool(nav(home, R.id.nav_requests), "Payment request"));
        pick(sheet, "INVOICE");
        // Another bank after a transfer was typed: its own deposit type is asked for anew.
        pick(sheet, "BANCO DEL PUEBLO");
        pick(sheet, "BANK TRANSFER");
        type(((ViewGroup) sheet.findViewById(R.id.ll_base)).getChildAt(1), "0123456789");
        next(sheet);
        // Two steps back lead from the document step to the bank list.
        back(sheet);
        back(sheet);
        pick(sheet, "FIRST NATIONAL BANK");
        // Next stays hidden after the new bank until its own deposit type is picked.
        assertEquals(View.GONE, sheet.findViewById(R.id.next).getVisibility());
        // An account typed for a transfer is dropped when a cash deposit is chosen instead.
        pick(sheet, "BANK TRANSFER");
        type(((ViewGroup) sheet.findViewById(R.id.ll_base)).getChildAt(1), "0123456789");
        // Cash deposit is chosen after an account was typed for the transfer; the assertion at the
        // end expects that account to be empty.
        pick(sheet, "CASH DEPOSIT");
        type(sheet, "A1");
        next(sheet);
        findType(sheet.findViewById(R.id.ll_base), EditText.class).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        next(sheet);
        // The amount left at 0,00 is refused at the last step, with its message.
        next(sheet);
        type(sheet, "1234");
        next(sheet);
        // The refusal replaces the title, and both next and finish are hidden, so the sheet cannot
        // go on from there.
        assertEquals("Invalid amount", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.next).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.finish).getVisibility());
        back(sheet);
        back(sheet);
        // 500 typed as cents is 5,00, sent as 5.00.
        type(sheet, "500");
        next(sheet);
        type(sheet, "1234");
        String id = submit(sheet);

        State.PaymentRequest sent = last(run.server.state().paymentRequests());
        assertEquals(sent.id, id);
        // Bank 1 is FIRST NATIONAL BANK, CASH1 its cash deposit and INV the invoice; the trailing
        // empty field is the dropped account number.
        assertEquals("A1|1|5.00|CASH1|INV|", String.join("|", sent.document, sent.bankId, sent.amount,
                sent.depositType, sent.invoiceType, sent.accountNumber));

        // The registration's properties and the payment request's are each kept as sent.
        assertEquals("{\"PROPERTIES\":[{\"Code\":\"SAVINGS\",\"Description\":\"Savings account\"},"
                + "{\"Code\":\"CHECKING\",\"Description\":\"Checking account\"}]}",
                AppRun.prefs(home).getString("KEY_PROPERTIES", ""));
        // Only the start is checked here: the payment request's properties are stored under their
        // own key and begin with the transfer options code.
        assertTrue(AppRun.prefs(home).getString("KEY_PROPERTIES_PAYMENT_REQUEST", "")
                .startsWith("{\"Properties\":[{\"Code\":\"ACCOUNT_TYPE_TRANSFER_OPTIONS_1\""));
    }

    @Test
    public void dCashOffersTheAllowedAmountsPlusTheFeeAndAStaleFeeGetsNoQr() throws Exception {
        Activity home = home(run);
        Activity dcash = dcash(home);
        Spinner amounts = dcash.findViewById(R.id.spinner_d_cash);
        // Expected totals: each allowed amount plus the 1.00 fee, e.g. entry 1 gives 20 + 1 = 21.
        String[] totals = {"11", "21", "51"};
        assertEquals(3, amounts.getCount());
        for (int i = 0; i < 3; i++) {
            amounts.setSelection(i);
            AppRun.idle();
            assertTrue(((TextView) dcash.findViewById(R.id.total_payment_d_cash)).getText().toString()
                    .matches("\\$ " + totals[i] + "[.,]00"));
        }

        // The fee stored at registration is no longer the server's: the server refuses, no QR.
        AppRun.prefs(home).edit().putString("KEY_PAYMENT_PROCESSORS",
                AppRun.prefs(home).getString("KEY_PAYMENT_PROCESSORS", "").replace("\"1.00\"", "\"0.50\"")).commit();
        // The reopened screen reads the edited fee from preferences, so it shows 0,50 while the
        // server still expects 1.00.
        Activity stale = dcash(home);
        assertTrue(((TextView) stale.findViewById(R.id.fee_d_cash)).getText().toString().matches("\\$ 0[.,]50"));
        ImageView qr = stale.findViewById(R.id.qr_d_cash);
        Drawable placeholder = qr.getDrawable();
        stale.findViewById(R.id.button_pay_d_cash).performClick();
        // The progress dialog is the latest one right after the click; the test waits for it to
        // close.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> !progress.isShowing());
        // Ten rounds of sleeping and idling give a late answer time to draw a QR before the
        // drawable is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            AppRun.idle();
        }
        // Identity check: the very same placeholder object must still be shown.
        assertSame(placeholder, qr.getDrawable());

        // Without the server the request fails: the wait ends and says so, and no QR is drawn.
        run.stop();
        // Same screen, now with the server stopped, so the request cannot connect.
        stale.findViewById(R.id.button_pay_d_cash).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> !waiting.isShowing());
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
        assertSame(placeholder, qr.getDrawable());

        // A processor that is no longer among the terminal's DCash processors closes the screen.
        Activity gone = Robolectric.buildActivity(PaymentDCashActivity.class,
                new Intent(home, PaymentDCashActivity.class).putExtra("idPayment", "no-such-id")).setup().get();
        // An idPayment unknown among the DCash processors makes the screen finish during setup.
        assertTrue(gone.isFinishing());
    }

    // ---- helpers ----

    private static Activity dcash(Activity home) {
        Activity wallet = nav(home, R.id.nav_wallet);
        click(wallet, "DCash");
        return AppRun.next(wallet);
    }

    /** The payment request's bottom sheet, once the lists are fetched. */
    private static Dialog wizard(Activity request) {
        // The sheet opens only after the lists are fetched, so the wait is for a BottomSheetDialog
        // to become the latest dialog.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog sheet, String entry) {
        ListView list = sheet.findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by suffix, so an item that carries text before the bank or type
            // name still matches; the first match is clicked.
            if (list.getAdapter().getItem(i).toString().endsWith(entry)) {
                // A row view is built from the adapter because performItemClick needs a view for
                // the clicked position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // No match fails the test, listing the entries on screen.
        throw new AssertionError("no " + entry + " in " + AppRun.texts(list));
    }

    private static void type(Dialog sheet, String text) {
        type(sheet.findViewById(R.id.ll_base), text);
    }

    private static void type(View in, String text) {
        // Sets the text of the first EditText found under the given view.
        findType(in, EditText.class).setText(text);
    }

    private static void next(Dialog sheet) {
        // Fails if the current step has hidden next, e.g. when a required choice is still missing.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.next).getVisibility());
        sheet.findViewById(R.id.next).performClick();
    }

    private static void back(Dialog sheet) {
        sheet.findViewById(R.id.back).performClick();
    }

    /** Last step: confirms for the related terminal and returns the title shown (the request id). */
    private static String submit(Dialog sheet) {
        // Next on the clerk step opens a MaterialDialog that asks for confirmation.
        next(sheet);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Finish becomes visible once the request is accepted; the title then holds the request
        // id.
        AppRun.waitFor(() -> sheet.findViewById(R.id.finish).getVisibility() == View.VISIBLE);
        return ((TextView) sheet.findViewById(R.id.title)).getText().toString();
    }

    private static <T> T last(List<T> list) {
        // Requests are in the order sent, so the last one is the one this test just submitted; an
        // empty list throws.
        return list.get(list.size() - 1);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // ARGB pixels are copied row by row for ZXing's luminance source.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white; QRCodeReader throws if no code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
