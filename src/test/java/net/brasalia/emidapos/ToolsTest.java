/*
 * Exercises the Tools screen, opened from the home screen's requests drawer item after registering
 * T0001 through an AppRun harness and its stub server. Sales are made through the Categories tab
 * so that PIN return and void have a real transaction number to act on. The tests check the shown
 * result, the server credit, the stored credit and the stored void batch. Printing runs under
 * PrinterDeviceShadow, whose static JOBS list holds the print jobs and is cleared in setUp.
 * Helpers find and click views by their shown text by walking the view tree, and the
 * package-private ones are shared with other test classes.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brasalia.emidapos.activities.PaymentRequestActivity;
import net.brasalia.emidapos.activities.PinReturnActivity;
import net.brasalia.emidapos.activities.evoid.VoidActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/**
 * The Tools screen: its list, PIN return and void, each reached from SplashScreen after
 * registering T0001 (payment requests and the wallet: PaymentRequestAndWalletTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Built anew before each test, so sales and credit start from the stub server's seed.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // JOBS is static, so it is cleared to make the one-job check in the print test count only
        // that test's job.
        PrinterDeviceShadow.JOBS.clear();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    // ---- jobs ----

    @Test
    public void toolsListTheStoredToolEntriesAndOpenEachTool() {
        // A registered T0001 home screen; unlike StartAndRegistrationTest, no wait for the
        // catalogue check.
        Activity home = home(run);
        assertTrue(menuItemVisible(home, R.id.nav_requests));
        Activity tools = nav(home, R.id.nav_requests);
        // The tool entries in stored order, each text followed by a newline.
        assertEquals("PIN return\nPayment request\nVoid top-up\nPayment request status\n",
                AppRun.texts(tools.findViewById(R.id.rv_reports)));
        assertTrue(tool(tools, "PIN return") instanceof PinReturnActivity);
        assertTrue(tool(tools, "Payment request") instanceof PaymentRequestActivity);
        assertTrue(tool(tools, "Void top-up") instanceof VoidActivity);
        // The status entry opens no new screen; it swaps the list for the clerk panel on the same
        // screen.
        click(tools, "Payment request status");
        assertEquals(View.VISIBLE, tools.findViewById(R.id.ll_ask_clerk_report).getVisibility());
        assertEquals(View.GONE, tools.findViewById(R.id.rv_reports).getVisibility());
    }

    @Test
    @Config(shadows = PrinterDeviceShadow.class)
    public void returnsASoldPinAndPrintsTheReturnReceipt() throws Exception {
        // Pairs one printer, so the print dialog's list has a single entry at position 0.
        PrinterDeviceShadow.pair("Receipt printer");
        Activity home = home(run);
        // A fixed-price product, so no amount is typed.
        String sale = sell(home, "PIN", "Onda Cel PIN", "Onda Cel PIN $10", null);
        // Group 1 of the first match, taken from the shown receipt.
        String transaction = find("Transaction: (\\d+)", sale);
        // Selling the $10 PIN takes the server credit from 500.00 to 490.00.
        assertEquals(new BigDecimal("490.00"), run.server.credit("T0001"));

        Activity pin = tool(nav(home, R.id.nav_requests), "PIN return");
        AppRun.type(pin, R.id.editTextTransactionNumber, transaction);
        // The transaction number is entered twice, as the form asks.
        AppRun.type(pin, R.id.editTextTransactionNumberAgain, transaction);
        AppRun.type(pin, R.id.clerk_id, "1234");
        pin.findViewById(R.id.btn_pin_return).performClick();
        AppRun.waitFor(() -> pin.findViewById(R.id.result_ll).getVisibility() == View.VISIBLE);
        String shown = ((TextView) pin.findViewById(R.id.content_result)).getText().toString();
        assertTrue(shown, shown.startsWith("PIN RETURN\n"));
        assertTrue(shown, shown.contains("Transaction: " + transaction));
        assertTrue(shown, shown.contains("PIN: " + find("PIN: ([0-9-]+)", sale)));
        assertTrue(shown, shown.contains("Returned: $10.00"));
        // The return gives the $10 back on the server.
        assertEquals(new BigDecimal("500.00"), run.server.credit("T0001"));

        pin.findViewById(R.id.btn_print).performClick();
        // The print dialog lists the paired devices; clicking position 0 picks the printer paired
        // above.
        ListView printers = ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth_devices_list);
        shadowOf(printers).performItemClick(0);
        // Done when exactly one job is recorded and the dialog has closed.
        AppRun.waitFor(() -> PrinterDeviceShadow.JOBS.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        String printed = PrinterDeviceShadow.printed(1);
        assertTrue(printed, printed.contains("PIN RETURN\n") && printed.contains("Returned: $10.00\n"));
    }

    @Test
    public void voidsASoldTopUp() {
        Activity home = home(run);
        // An open-amount top-up, so 12.50 is typed.
        String sale = sell(home, "Top Up", "Movil Red", "Movil Red Top Up", "12.50");
        String transaction = find("Transaction: (\\d+)", sale);
        // Stored credit after the sale: 500.00 - 12.50 = 487.50.
        assertEquals("$487.50", AppRun.prefs(home).getString("KEY_CREDIT", ""));

        Activity refund = tool(nav(home, R.id.nav_requests), "Void top-up");
        String shown = fillVoid(refund, "5551234567", "5551234567", transaction, "12.50");
        assertTrue(shown, shown.startsWith("VOID\n"));
        assertTrue(shown, shown.contains("Transaction: " + transaction) && shown.contains("Returned: $12.50"));
        String batch = AppRun.prefs(home).getString("BATCH_REPORT_VOID", "");
        // The batch entry carries the negative amount and the product name with " - VOID"
        // appended.
        assertTrue(batch, batch.contains("\"productId\":101,\"productName\":\"Movil Red Top Up - VOID\",\"amount\":-12.5,\"count\":1"));
        // The void restores the stored credit to 500.00.
        assertEquals("$500.00", AppRun.prefs(home).getString("KEY_CREDIT", ""));
    }

    // ---- rules ----

    @Test
    public void aVoidIsRefusedUnlessAccountsTransactionAndAmountMatch() {
        Activity home = home(run);
        // A sale already held in the stub server's state for this account.
        State.Sale topUp = seededSale("5551230004");
        Activity tools = nav(home, R.id.nav_requests);

        // The screen refuses two different accounts before anything is sent.
        Activity refund = tool(tools, "Void top-up");
        AppRun.type(refund, R.id.textViewAccountNumber, "5551230004");
        // The second account differs by one digit.
        AppRun.type(refund, R.id.textViewAccountNumberAgain, "5551230005");
        AppRun.type(refund, R.id.textViewTransactionNumber, String.valueOf(topUp.id));
        AppRun.type(refund, R.id.textViewAmount, "40.00");
        AppRun.type(refund, R.id.textViewClerkId, "1234");
        // If the latest dialog is unchanged after the click, no progress dialog was opened and no
        // request was sent.
        Dialog before = ShadowDialog.getLatestDialog();
        refund.findViewById(R.id.btn_pin_return).performClick();
        assertEquals(refund.getString(R.string.errVoidAcountNumber),
                ((TextView) refund.findViewById(R.id.textViewAccountNumberAgain)).getError().toString());
        assertSame(before, ShadowDialog.getLatestDialog());

        // An amount that is not the top-up's is refused by the server: no void, no batch entry.
        String shown = fillVoid(tool(tools, "Void top-up"), "5551230004", "5551230004", String.valueOf(topUp.id), "4.00");
        assertEquals("ACCOUNT OR AMOUNT DO NOT MATCH THE TRANSACTION", shown);
        // The server recorded no void, and the sale stays unvoided.
        assertTrue(run.server.state().voids().isEmpty());
        assertFalse(topUp.voided);
        assertEquals("", AppRun.prefs(home).getString("BATCH_REPORT_VOID", ""));
        assertEquals("$500.00", AppRun.prefs(home).getString("KEY_CREDIT", ""));
    }

    // ---- helpers (the other tests of the tools use the package-private ones) ----

    static Activity home(AppRun run) {
        // Registers T0001 from a new start and returns the home screen that opens.
        return AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
    }

    static boolean menuItemVisible(Activity home, int item) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item).isVisible();
    }

    /** Opens a drawer item of the home screen; returns the screen it starts. */
    static Activity nav(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The drawer item runs as if picked; the started screen is returned.
        return AppRun.next(home);
    }

    static Activity tool(Activity tools, String name) {
        // Clicks the entry with exactly this text and returns the screen it starts.
        click(tools, name);
        return AppRun.next(tools);
    }

    /** Sells from the Categories tab (category, carrier, product) and returns the receipt shown. */
    private static String sell(Activity home, String category, String carrier, String product, String amount) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // Index 1 is the Categories tab; idle lets its content build before texts are searched.
        AppRun.idle();
        click(home, category);
        Activity carriers = AppRun.next(home);
        click(carriers, carrier);
        AppRun.idle();
        // Picking a carrier opens a dialog listing that carrier's products.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.products_by_carrier_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built through the adapter, since the list may not have laid out its
            // children.
            View row = list.getAdapter().getView(i, null, list);
            // Matching the name followed by a newline keeps a longer product name that starts with
            // the same text from matching.
            if (AppRun.texts(row).startsWith(product + "\n")) {
                list.performItemClick(row, i, i);
            }
        }
        Activity sale = AppRun.next(carriers);
        // Null for fixed-price products, whose form takes no amount.
        if (amount != null) {
            AppRun.type(sale, R.id.inputProductAmount, amount);
        }
        AppRun.type(sale, R.id.inputProductPhoneNumber, "5551234567");
        AppRun.type(sale, R.id.inputProductPhoneNumberConfirm, "5551234567");
        AppRun.type(sale, R.id.inputProductClerk, "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        // Either the response shows at once, or a confirmation panel appears first.
        AppRun.waitFor(() -> sale.findViewById(R.id.txtproductresponse) != null
                || sale.findViewById(R.id.displayProductConfirm).getVisibility() == View.VISIBLE);
        if (sale.findViewById(R.id.txtproductresponse) == null) {
            // The confirmation panel needs a second confirm before the response shows.
            sale.findViewById(R.id.buttonConfirm_tax).performClick();
            AppRun.waitFor(() -> sale.findViewById(R.id.txtproductresponse) != null);
        }
        // Returns every text on the sale screen, from which callers pull the transaction number
        // and PIN.
        return AppRun.texts(sale.getWindow().getDecorView());
    }

    /** Fills and submits the void form; returns the answer shown. */
    private static String fillVoid(Activity refund, String account, String again, String transaction, String amount) {
        AppRun.type(refund, R.id.textViewAccountNumber, account);
        AppRun.type(refund, R.id.textViewAccountNumberAgain, again);
        AppRun.type(refund, R.id.textViewTransactionNumber, transaction);
        AppRun.type(refund, R.id.textViewAmount, amount);
        AppRun.type(refund, R.id.textViewClerkId, "1234");
        refund.findViewById(R.id.btn_pin_return).performClick();
        // Waits for the result panel, which shows on success and on a server refusal.
        AppRun.waitFor(() -> refund.findViewById(R.id.result_ll).getVisibility() == View.VISIBLE);
        return ((TextView) refund.findViewById(R.id.content_result)).getText().toString();
    }

    private State.Sale seededSale(String account) {
        // Returns the first seeded sale for the account and fails the test when there is none.
        for (State.Sale s : run.server.sales()) {
            if (s.account.equals(account)) {
                return s;
            }
        }
        throw new AssertionError(account);
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the whole text as the message when there is no match.
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** Clicks the first clickable view holding a text view that shows the text. */
    static void click(Activity activity, String text) {
        // Search covers only visible views and needs an exact text match.
        View found = withText(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in\n" + AppRun.texts(activity.getWindow().getDecorView()));
        }
        // The matched text view is often inside a clickable row, so parents are climbed until one
        // is clickable.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View withText(View view, String text) {
        // A view that is not visible hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first, children in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view of the given type depth-first, the root included; unlike withText it
     * ignores visibility.
     */
    static <T extends View> T findType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
