/*
 * Runs each sale flow of the app under Robolectric, from registration through the category,
 * carrier and product screens to the receipt. Each test's result is checked against what the stub
 * server recorded, read through run.server. The static helpers at the bottom are the shared steps
 * and are used in order: home, category, product, fill, then either confirmWithTax or a bare
 * confirm followed by receipt. Batch rows are read through offMain on a worker thread. setUp
 * builds a fresh AppRun and tearDown stops it after every test.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brasalia.emidapos.activities.CarriersActivity;
import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.activities.instant_topup.InstantTopUpViewActivity;
import net.brasalia.emidapos.activities.internRtr.CountriesActivity;
import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.data.entities.ProductBatch;
import net.brasalia.emidapos.data.entities.ProductBatchSettlement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The sale jobs, each from SplashScreen through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    /**
     * Recreated for every test in setUp and stopped in tearDown; its server field exposes the
     * recorded sales, the terminal credit and the sent notifications.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Runs before any screen is started, because home() is the first step that launches an
        // activity.
        AppRun.createProviders(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void browsesCategoriesCarriersAndTheirProducts() {
        Activity home = home(run);
        Activity carriers = category(home, "Top Up");
        assertTrue(carriers instanceof CarriersActivity);
        String shown = AppRun.texts(carriers.getWindow().getDecorView());
        // Telcel must be absent here; it is reached only through the International Top Up country
        // list, as sellsAnInternationalTopUpWithTheCountryPrefix shows.
        assertTrue(shown, shown.contains("Movil Red") && shown.contains("Onda Cel") && !shown.contains("Telcel"));

        // The query is lowercase, so the filter must ignore case: "onda" still keeps Onda Cel and
        // drops Movil Red.
        search(carriers, "onda");
        shown = AppRun.texts(carriers.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Onda Cel") && !shown.contains("Movil Red"));

        AppRun.click(carriers.getWindow().getDecorView(), "Onda Cel");
        // A carrier with several products lists them in a dialog, so the products are read from
        // the latest dialog and not from the activity.
        String products = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(products, products.contains("Onda Cel Top Up") && products.contains("Onda Cel Gift $20"));
    }

    @Test
    public void sellsATopUpAndUpdatesCreditAndBatch() throws Exception {
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red Top Up");
        // An amount is typed because this product takes a range: the favourites test reads its
        // range as "$5.00 - $100.00".
        fill(sale, "12.50", "5551234567", "1234");
        // This product goes through the tax breakdown step before the sale is sent, so
        // confirmWithTax is needed instead of a single confirm click.
        String receipt = confirmWithTax(sale);
        assertTrue(receipt, receipt.contains("Account: 5551234567") && receipt.contains("Total: $12.50"));

        State.Sale sold = last(run);
        assertEquals("1234", sold.clerkId);
        assertEquals(101, sold.productId);
        // The top-up is recorded as transtype "31", while the PIN tests expect "21".
        assertEquals("31", sold.transtype);
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // "12.50" and "12.5" would not be equal.
        assertEquals(0, new BigDecimal("12.50").compareTo(sold.amount));
        // The terminal's credit must reflect the 12.50 debit; the same 487.50 is checked again on
        // the home screen at the end.
        assertEquals(0, new BigDecimal("487.50").compareTo(run.server.credit("T0001")));

        // Each successful sale writes exactly one row to each batch table.
        List<ProductBatch> batch = offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().getAll());
        List<ProductBatchSettlement> settlement = offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO().getAll());
        assertEquals(1, batch.size());
        assertEquals(1, settlement.size());
        assertEquals(101, batch.get(0).product_id);
        assertEquals(12.5, batch.get(0).amount, 0.001);
        assertEquals("5551234567", batch.get(0).account);
        // rec_id is an Integer while sold.id is cast to int, so both sides are boxed before they
        // are compared; the settlement row must carry the same rec_id.
        assertEquals(Integer.valueOf((int) sold.id), batch.get(0).rec_id);
        assertEquals(batch.get(0).rec_id, settlement.get(0).rec_id);
        // BATCH_REPORT holds JSON, so a product id of 101 appears there as "productId":101.
        assertTrue(AppRun.prefs(sale).getString("BATCH_REPORT", "").contains("\"productId\":101"));

        // The invoice button leaves the receipt and must land on DefaultInitActivity, which shows
        // the lowered credit.
        sale.findViewById(R.id.btn_product_invoice).performClick();
        Activity back = AppRun.next(sale);
        assertTrue(back instanceof DefaultInitActivity);
        assertTrue(AppRun.texts(back.getWindow().getDecorView()).contains("$487.50"));
    }

    @Test
    public void sellsAPin() {
        Activity sale = product(category(home(run), "PIN"), "Onda Cel PIN", "Onda Cel PIN $10");
        // A null amount keeps the fixed price the PIN product already filled in.
        fill(sale, null, "5559876543", "5678");
        sale.findViewById(R.id.buttonConfirm).performClick();
        String receipt = receipt(sale);
        State.Sale sold = last(run);
        assertEquals("21", sold.transtype);
        // The PIN on the receipt must be the server's PIN, formatted as three groups of four
        // digits joined by hyphens.
        assertTrue(receipt, receipt.contains("PIN: " + sold.pin) && sold.pin.matches("\\d{4}-\\d{4}-\\d{4}"));
    }

    @Test
    public void sellsAPinVoucher() {
        Activity sale = product(category(home(run), "PIN"), "Onda Cel PIN", "Onda Cel PIN Voucher $20");
        // The voucher hides the phone field group, so no phone is typed and the server records an
        // empty account.
        assertEquals(View.GONE, sale.findViewById(R.id.ftop_id3).getVisibility());
        fill(sale, null, null, "1234");
        String receipt = confirmWithTax(sale);
        State.Sale sold = last(run);
        assertEquals("21", sold.transtype);
        assertEquals("", sold.account);
        // The collected figure is checked on its own: 21.00 for this $20 voucher, which is
        // separate from the face value in the product name.
        assertEquals(0, new BigDecimal("21.00").compareTo(sold.collected));
        assertTrue(receipt, receipt.contains("PIN: " + sold.pin));
    }

    @Test
    public void findsAndSellsAnInstantTopUp() {
        Activity home = home(run);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The instant top-up screen is reached only through the drawer menu item, not through a
        // category.
        drawer.getMenu().performIdentifierAction(R.id.nav_instatopup, 0);
        Activity instant = AppRun.next(home);
        assertTrue(instant instanceof InstantTopUpViewActivity);
        // Only four digits are typed; rawAccount later shows the server's full QRCODE value for
        // the match rather than this fragment.
        AppRun.type(instant, R.id.inputProductPhoneNumber, "3334");
        instant.findViewById(R.id.btn_search).performClick();
        // The search answers asynchronously, so the test polls until the card list becomes
        // visible.
        AppRun.waitFor(() -> instant.findViewById(R.id.rc_cards).getVisibility() == View.VISIBLE);
        String cards = AppRun.texts(instant.findViewById(R.id.rc_cards));
        // For this account only the $20.00 card must be offered, and no $10.00 card.
        assertTrue(cards, cards.contains("$20.00") && !cards.contains("$10.00"));

        AppRun.click(instant.findViewById(R.id.rc_cards), "$20.00");
        Activity sale = AppRun.next(instant);
        // Tapping a card fills the sale form with that card's amount, so fill is given a null
        // amount.
        assertEquals("20.00", text(sale, R.id.inputProductAmount));
        fill(sale, null, null, "1234");
        confirmWithTax(sale);
        State.Sale sold = last(run);
        assertEquals("QRCODE5553334444", sold.rawAccount);
        assertEquals(101, sold.productId);
    }

    @Test
    public void typingTheFourthCharacterOfTheAccountSearchesTheInstantTopUps() {
        Activity home = home(run);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_instatopup, 0);
        Activity instant = AppRun.next(home);
        EditText account = instant.findViewById(R.id.inputProductPhoneNumber);
        // The digits are appended one at a time so that the text listener fires on every
        // keystroke; the fourth digit must start the search without any button click.
        for (char c : "3334".toCharArray()) {
            account.append(String.valueOf(c));
        }
        AppRun.waitFor(() -> instant.findViewById(R.id.rc_cards).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.texts(instant.findViewById(R.id.rc_cards)).contains("$20.00"));
    }

    @Test
    public void sellsAnInternationalTopUpWithTheCountryPrefix() {
        Activity countries = category(home(run), "International Top Up");
        assertTrue(countries instanceof CountriesActivity);
        AppRun.click(countries.getWindow().getDecorView(), "Mexico");
        Activity carriers = AppRun.next(countries);
        Activity sale = product(carriers, "Telcel", "Telcel Mexico Top Up");
        // The country prefix "52" is filled in by the screen, and append keeps it in front of the
        // local number.
        assertEquals("52", text(sale, R.id.inputProductPhoneNumber));
        ((EditText) sale.findViewById(R.id.inputProductPhoneNumber)).append("5512345678");
        AppRun.type(sale, R.id.inputProductAmount, "15");
        AppRun.type(sale, R.id.inputProductClerk, "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        // The wait requires a dialog that contains txtPhone, so that an earlier dialog is not
        // mistaken for the phone confirmation.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtPhone) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The prefix and the local number are joined: "52" + "5512345678" gives "525512345678".
        assertEquals("525512345678", ((TextView) confirm.findViewById(R.id.txtPhone)).getText().toString());
        confirm.findViewById(R.id.buttonConfirm).performClick();
        receipt(sale);
        State.Sale sold = last(run);
        // The server receives the full number including the prefix, and the Telcel Mexico product
        // is id 501.
        assertEquals("525512345678", sold.account);
        assertEquals(501, sold.productId);
    }

    @Test
    public void keepsShowsSendsAndPrintsTheReceipt() {
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red $10");
        fill(sale, null, "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        String receipt = receipt(sale);
        State.Sale sold = last(run);

        sale.findViewById(R.id.btn_send_notification).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.byEmail).performClick();
        ((EditText) send.findViewById(R.id.emailAddressReceipt)).setText("ana@example");
        send.findViewById(R.id.sendReceipt_dialog).performClick();
        assertTrue(send.isShowing());
        ((EditText) send.findViewById(R.id.emailAddressReceipt)).setText("ana@example.com");
        send.findViewById(R.id.sendReceipt_dialog).performClick();
        assertFalse(send.isShowing());
        sale.findViewById(R.id.btn_send_notification).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.bySms).performClick();
        ((EditText) sms.findViewById(R.id.smsReceipt)).setText("55512");
        sms.findViewById(R.id.sendReceipt_dialog).performClick();
        assertTrue(sms.isShowing());
        ((EditText) sms.findViewById(R.id.smsReceipt)).setText("5551112222");
        sms.findViewById(R.id.sendReceipt_dialog).performClick();
        // Exactly two notifications are recorded, which shows the refused attempts never reached
        // the server.
        List<State.Notification> sent = run.server.state().notifications();
        assertEquals(2, sent.size());
        // The type, the target and the transaction id are joined with spaces, and the transaction
        // id must be the sale's id.
        assertEquals("email ana@example.com " + sold.id, sent.get(0).notificationType + " " + sent.get(0).target + " " + sent.get(0).transId);
        assertEquals("sms 5551112222 " + sold.id, sent.get(1).notificationType + " " + sent.get(1).target + " " + sent.get(1).transId);
        // An address on a subdomain is taken too.
        sale.findViewById(R.id.btn_send_notification).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.byEmail).performClick();
        ((EditText) again.findViewById(R.id.emailAddressReceipt)).setText("ana@mail.example.com");
        again.findViewById(R.id.sendReceipt_dialog).performClick();
        assertFalse(again.isShowing());
        State.Notification third = run.server.state().notifications().get(2);
        assertEquals("email ana@mail.example.com " + sold.id, third.notificationType + " " + third.target + " " + third.transId);

        // No printer is paired, so printing still stores the receipt HTML under
        // BLUETOOTH_HTML_RECEIPT and then shows the "no device" toast.
        sale.findViewById(R.id.btn_print_invoice).performClick();
        assertEquals(sold.receipt, AppRun.prefs(sale).getString("BLUETOOTH_HTML_RECEIPT", ""));
        assertEquals(sale.getString(R.string.NoBluetoothDeviceAvailable), ShadowToast.getTextOfLatestToast());

        sale.findViewById(R.id.btn_product_invoice).performClick();
        Activity home = AppRun.next(sale);
        // The home menu's print option shows the kept receipt in the txt_error view, and its text
        // must match the receipt screen exactly.
        shadowOf(home).clickMenuItem(R.id.printReceiptOption);
        assertEquals(receipt, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error)).getText().toString());
    }

    @Test
    public void marksAndUnmarksAFavouriteFromItsSaleScreen() {
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red Top Up");
        // Tapping the star writes the product to KEY_PRODUCTS_FAVORITES as JSON, and the test
        // waits for "id":101 to appear there.
        sale.findViewById(R.id.product_img_favorite).performClick();
        AppRun.waitFor(() -> AppRun.prefs(sale).getString("KEY_PRODUCTS_FAVORITES", "").contains("\"id\":101"));

        // The second start skips register(), so the terminal registered by the first start is
        // expected to still be in place.
        Activity home = run.start();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // Tab index 2 is favourites, while category() uses index 1 for categories.
        AppRun.waitFor(() -> AppRun.find(home.getWindow().getDecorView(), "Movil Red Top Up") != null);
        ListView favorites = home.findViewById(R.id.lv_favorites_fragment);
        // The only favourite is in row 0, and the click must open its sale screen again.
        favorites.performItemClick(favorites.getChildAt(0), 0, 0);
        Activity again = AppRun.next(home);
        assertTrue(again instanceof ProductSaleActivity);
        assertEquals("$5.00 - $100.00", text(again, R.id.act_top_mt2));
        again.findViewById(R.id.product_img_favorite).performClick();
        // Tapping the star a second time removes the product from the favourites preference.
        AppRun.waitFor(() -> !AppRun.prefs(again).getString("KEY_PRODUCTS_FAVORITES", "").contains("\"id\":101"));
    }

    @Test
    public void showsTheServersRefusalAndWritesNoBatchRow() throws Exception {
        // A credit of 5.00 is less than the 12.50 sale, so the server refuses it.
        run.server.state().setCredit("T0001", new BigDecimal("5.00"));
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red Top Up");
        fill(sale, "12.50", "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        AppRun.waitFor(() -> sale.findViewById(R.id.displayProductConfirm).getVisibility() == View.VISIBLE);
        sale.findViewById(R.id.buttonConfirm_tax).performClick();
        // The error sheet shows the server's message text exactly as sent.
        assertEquals("INSUFFICIENT CREDIT: AVAILABLE $5.00", errorSheet());
        assertEquals(0, offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().getAll()).size());
        assertEquals(0, offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO().getAll()).size());
        // After a refusal the batch tables stay empty, BATCH_REPORT stays unset and the credit
        // stays at 5.00.
        assertEquals("", AppRun.prefs(sale).getString("BATCH_REPORT", ""));
        assertEquals(0, new BigDecimal("5.00").compareTo(run.server.credit("T0001")));
        // Closing the error sheet leaves the sale screen and returns to the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        assertTrue(AppRun.next(sale) instanceof DefaultInitActivity);
    }

    @Test
    public void refusesAnEmptyOrShortPhoneNumber() {
        // The sales count is taken first so the test can prove that neither attempt reaches the
        // server.
        int before = run.server.sales().size();
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red $10");
        fill(sale, null, null, "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        // An empty phone is caught on the form itself: the field shows msgReceptorIsRequired as
        // its error.
        AppRun.waitFor(() -> ((EditText) sale.findViewById(R.id.inputProductPhoneNumber)).getError() != null);
        assertEquals(sale.getString(R.string.msgReceptorIsRequired),
                ((EditText) sale.findViewById(R.id.inputProductPhoneNumber)).getError().toString());
        assertEquals(before, run.server.sales().size());

        // A three-digit number gets past the empty check but ends on the error sheet, and the
        // sales count stays unchanged.
        fill(sale, null, "555", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("INVALID PHONE NUMBER", errorSheet());
        assertEquals(before, run.server.sales().size());
    }

    // ---- steps shared by the sale tests ----

    /** Registers terminal T0001 from SplashScreen; returns the home screen. */
    static Activity home(AppRun run) {
        // Registers terminal T0001 with clerk "1234" and the registration code, starting from a
        // fresh run.start().
        return AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
    }

    /** Opens a category of the Categories tab; returns the screen it starts. */
    static Activity category(Activity home, String name) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // Lets the selected tab's content appear before the click searches the view tree for the
        // category's text.
        AppRun.idle();
        AppRun.click(home.getWindow().getDecorView(), name);
        // Returns the activity that the click started.
        return AppRun.next(home);
    }

    /** Taps a carrier, then the product in the sheet of its products (unless it opened at once). */
    static Activity product(Activity carriers, String carrier, String product) {
        AppRun.click(carriers.getWindow().getDecorView(), carrier);
        AppRun.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A carrier with a single product opens its sale screen at once, so the sheet is used only
        // when the latest dialog is showing and holds the product list; this guards against an
        // older dialog.
        if (sheet != null && sheet.isShowing() && sheet.findViewById(R.id.products_by_carrier_list) != null) {
            ListView list = sheet.findViewById(R.id.products_by_carrier_list);
            for (int i = 0; i < list.getCount(); i++) {
                // Rows are built from the adapter for every index up to getCount, rather than
                // taken from the visible children, so every product is searched.
                View row = list.getAdapter().getView(i, null, list);
                if (AppRun.texts(row).contains(product)) {
                    // The first row whose text contains the product name is clicked; its index is
                    // passed as both the position and the id.
                    list.performItemClick(row, i, i);
                    break;
                }
            }
        }
        Activity sale = AppRun.next(carriers);
        // This fails if the tap opened a different product's screen.
        assertEquals(product, text(sale, R.id.act_top_mt1));
        return sale;
    }

    /** Types the sale form; a null value is left as the screen set it. */
    static void fill(Activity sale, String amount, String phone, String clerk) {
        // A null argument leaves that field as the screen set it; the clerk is always typed.
        if (amount != null) AppRun.type(sale, R.id.inputProductAmount, amount);
        if (phone != null) {
            AppRun.type(sale, R.id.inputProductPhoneNumber, phone);
            // The phone is typed into both the number field and its confirmation field so that the
            // two match.
            AppRun.type(sale, R.id.inputProductPhoneNumberConfirm, phone);
        }
        AppRun.type(sale, R.id.inputProductClerk, clerk);
    }

    /** Accept, the tax breakdown shown, then Confirm; returns the receipt. */
    static String confirmWithTax(Activity sale) {
        acceptTax(sale);
        return receipt(sale);
    }

    static void acceptTax(Activity sale) {
        sale.findViewById(R.id.buttonConfirm).performClick();
        // The tax breakdown panel appears asynchronously; its confirm button is tapped only once
        // the panel is visible.
        AppRun.waitFor(() -> sale.findViewById(R.id.displayProductConfirm).getVisibility() == View.VISIBLE);
        sale.findViewById(R.id.buttonConfirm_tax).performClick();
    }

    /** Waits for the receipt to replace the sale form; returns its text. */
    static String receipt(Activity sale) {
        // txtproductresponse exists only once the receipt has replaced the form, so the wait ends
        // when the sale is answered.
        AppRun.waitFor(() -> sale.findViewById(R.id.txtproductresponse) != null);
        return text(sale, R.id.txtproductresponse);
    }

    /** The text of the error sheet the sale screen shows, once it shows. */
    static String errorSheet() {
        // The dialog must be showing and must contain txt_error, so that another dialog is not
        // read by mistake.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_error) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error)).getText().toString();
    }

    /**
     * Returns the most recently recorded sale; with no sales, get(-1) throws
     * IndexOutOfBoundsException.
     */
    static State.Sale last(AppRun run) {
        List<State.Sale> sales = run.server.sales();
        return sales.get(sales.size() - 1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the search view of the screen's toolbar. */
    static void search(Activity activity, String query) {
        AppRun.idle();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu().findItem(R.id.action_search);
        // The action view is expanded before the query is set; submit is false, so the list
        // filters on the text change alone.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        AppRun.idle();
    }


    /** Room refuses queries on the main thread. */
    static <T> T offMain(Callable<T> query) throws Exception {
        // A new single-thread executor is created for each call; get() blocks until the query
        // finishes, wraps any failure in an ExecutionException, and the executor is shut down in
        // finally.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(query).get();
        } finally {
            worker.shutdown();
        }
    }
}
