/*
 * Robolectric tests of the rules a sale depends on, each run against a stub server. Every test
 * gets a fresh AppRun in setUp and drives the app through the shared SaleTest helpers (home,
 * category, product, fill, confirm). It then checks the server's recorded sales, the local batch
 * tables or the shared preferences. Some tests set remoteconfig system properties before opening
 * the home screen; tearDown clears them and stops the run, so the next test starts from the
 * defaults.
 */
package net.brasalia.emidapos;

import static net.brasalia.emidapos.SaleTest.acceptTax;
import static net.brasalia.emidapos.SaleTest.category;
import static net.brasalia.emidapos.SaleTest.confirmWithTax;
import static net.brasalia.emidapos.SaleTest.errorSheet;
import static net.brasalia.emidapos.SaleTest.fill;
import static net.brasalia.emidapos.SaleTest.home;
import static net.brasalia.emidapos.SaleTest.last;
import static net.brasalia.emidapos.SaleTest.offMain;
import static net.brasalia.emidapos.SaleTest.product;
import static net.brasalia.emidapos.SaleTest.receipt;
import static net.brasalia.emidapos.SaleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.List;

import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.data.entities.ProductBatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** The rules the sale jobs rest on: check polling, amount range and fees, tax total, batch rows. */
@RunWith(RobolectricTestRunner.class)
public class SaleRulesTest {

    /**
     * One AppRun per test, created before it and stopped after it; its server holds the stub state
     * that the tests change and read back.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // System properties outlive a single test, so a leftover retry count or fixed-fee flag
        // would change later tests in the same JVM.
        System.clearProperty("remoteconfig.ON_SALE_RETRIES");
        System.clearProperty("remoteconfig.USE_FIXED_FEE_TO_SALE");
        run.stop();
    }

    /** A check answered "in process" (32) is asked again until the carrier completes the sale. */
    @Test
    public void pollsTheCheckUntilTheSaleIsDone() {
        // With 1500 ms of processing, the first check answers "in process", so the app has to ask
        // again; the count at the end confirms at least two checks.
        run.server.state().setProcessingMillis(1500);
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red $10");
        fill(sale, null, "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(receipt(sale).contains("Total: $10.00"));
        assertTrue(last(run).checks >= 2);
    }

    /** 32 or 34 on the last check is the sale's failure, shown with the server's text; no batch row. */
    @Test
    public void reportsTheCodeOfTheLastCheckAsTheFailure() throws Exception {
        // Set before the home screen opens, like the fixed-fee flag in the range test.
        System.setProperty("remoteconfig.ON_SALE_RETRIES", "2");
        run.server.state().setProcessingMillis(1500);
        Activity home = home(run);
        Activity sale = product(category(home, "Top Up"), "Movil Red", "Movil Red $10");
        fill(sale, null, "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        // While the carrier works on it, the terminal's credit is spent elsewhere: the check fails (34).
        AppRun.waitFor(() -> !AppRun.prefs(sale).getString("KEY_LAST_TRX_ID", "").isEmpty());
        // Credit is dropped only once the transaction id is stored, so the sale has already been
        // sent and the failure comes from a check, not the first request.
        run.server.state().setCredit("T0001", BigDecimal.ZERO);
        assertEquals("INSUFFICIENT CREDIT", errorSheet());

        // Credit is restored so the next sale is not refused for credit; 60000 ms of processing
        // outlasts the checks, so the last answer is still "in process".
        run.server.state().setCredit("T0001", new BigDecimal("100"));
        run.server.state().setProcessingMillis(60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        // AppRun.next(sale) is the screen left in front after the error sheet closes, and the
        // second sale starts from it.
        Activity again = product(category(AppRun.next(sale), "Top Up"), "Movil Red", "Movil Red $10");
        fill(again, null, "5551234567", "1234");
        again.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("TRANSACTION IN PROCESS", errorSheet());

        // offMain runs the DAO query off the main thread; an empty table shows that neither failed
        // sale wrote a batch row.
        assertEquals(0, offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().getAll()).size());
        assertEquals(0, run.server.state().salesOf("T0001").stream().filter(s -> s.clerkId.equals("1234") && s.account.equals("5551234567")).count());
    }

    /** A ranged amount outside the product's range is not sold; the fixed fee is added to the typed amount. */
    @Test
    public void checksTheAmountRangeAndAddsTheFixedFee() {
        // With this flag, the amount field holds the typed amount plus the fixed fee: 60 becomes
        // 60.5 and 10 becomes 10.5.
        System.setProperty("remoteconfig.USE_FIXED_FEE_TO_SALE", "true");
        Activity home = home(run);
        // The easy-amount buttons show preset amounts; the third holds 5.00, and tapping it copies
        // that into the amount field.
        AppRun.prefs(home).edit().putBoolean("USE_EASY_AMOUNT", true).commit();
        Activity carriers = category(home, "Top Up");
        // Counted first so that the final check proves exactly one sale reached the server.
        int sales = run.server.sales().size();
        Activity sale = product(carriers, "Onda Cel", "Onda Cel Top Up");
        assertEquals("5.00", text(sale, R.id.buttonEasyAmount3));
        sale.findViewById(R.id.buttonEasyAmount3).performClick();
        assertEquals("5.00", text(sale, R.id.inputProductAmount));

        AppRun.type(sale, R.id.amountWithoutFixedFee, "60");
        assertEquals("60.5", text(sale, R.id.inputProductAmount));
        // 60.5 is outside the product's range, so the fee field is flagged at once; confirming
        // then flags the amount field with the plain invalid-amount message.
        assertEquals(sale.getString(R.string.msglabelTopupInvalidAmountWithFixedFee),
                ((EditText) sale.findViewById(R.id.amountWithoutFixedFee)).getError().toString());
        fill(sale, null, "5551234567", "1234");
        acceptTax(sale);
        assertEquals(sale.getString(R.string.msglabelTopupInvalidAmount),
                ((EditText) sale.findViewById(R.id.inputProductAmount)).getError().toString());

        // A fresh product screen: 10 plus the 0.50 fee gives 10.50, which is in range and is sold.
        sale = product(carriers, "Onda Cel", "Onda Cel Top Up");
        AppRun.type(sale, R.id.amountWithoutFixedFee, "10");
        assertEquals("10.5", text(sale, R.id.inputProductAmount));
        fill(sale, null, "5551234567", "1234");
        confirmWithTax(sale);
        assertEquals(sales + 1, run.server.sales().size());
        // compareTo ignores scale, so 10.50 matches the server's value however many decimals it
        // carries.
        assertEquals(0, new BigDecimal("10.50").compareTo(last(run).amount));
    }

    /** The breakdown shows amount, tax, fee and fee tax; its total is what the sale collects. Cancel asks again. */
    @Test
    public void showsTheTaxTotalThatTheSaleCollects() {
        Activity sale = product(category(home(run), "Top Up"), "Onda Cel", "Onda Cel Top Up");
        fill(sale, "10", "5551234567", "1234");
        // The confirmation differs only in its last digit; the breakdown still appears, and the
        // mismatch is caught at the second confirmation.
        AppRun.type(sale, R.id.inputProductPhoneNumberConfirm, "5551234568");
        sale.findViewById(R.id.buttonConfirm).performClick();
        AppRun.waitFor(() -> sale.findViewById(R.id.displayProductConfirm).getVisibility() == View.VISIBLE);
        // For 10: tax 0.7 (7 percent), fixed fee 0.5, fee tax 0.04; the total is 10 + 0.7 + 0.5 +
        // 0.04 = 11.24.
        assertEquals("10.0 0.7 0.5 0.04 11.24", breakdown(sale));
        // Confirming with the numbers differing is refused; after Cancel the new amount's tax is asked.
        sale.findViewById(R.id.buttonConfirm_tax).performClick();
        assertEquals(sale.getString(R.string.msglabelAccountsshouldMatch),
                ((EditText) sale.findViewById(R.id.inputProductPhoneNumberConfirm)).getError().toString());

        // Cancel returns to the purchase form; the new amount of 20 gives 20 + 1.4 + 0.5 + 0.04 =
        // 21.94.
        sale.findViewById(R.id.btnCancelTaxSale).performClick();
        assertEquals(View.VISIBLE, sale.findViewById(R.id.displayProductBuy).getVisibility());
        fill(sale, "20", "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        AppRun.waitFor(() -> breakdown(sale).startsWith("20.0"));
        assertEquals("20.0 1.4 0.5 0.04 21.94", breakdown(sale));
        sale.findViewById(R.id.buttonConfirm_tax).performClick();
        assertTrue(receipt(sale).contains("Collected with tax: $21.94"));
        State.Sale sold = last(run);
        // The server records the sold amount and the collected total separately; the collected
        // total includes tax and fee.
        assertEquals(0, new BigDecimal("20").compareTo(sold.amount));
        assertEquals(0, new BigDecimal("21.94").compareTo(sold.collected));
    }

    /** An amount that is not a number is refused like one out of range. */
    @Test
    public void refusesAnAmountThatIsNotANumber() {
        int sales = run.server.sales().size();
        Activity sale = product(category(home(run), "Top Up"), "Onda Cel", "Onda Cel Top Up");
        // "." gets past the form but is not a number; the test waits for the progress dialog to
        // close before reading the field's error.
        fill(sale, ".", "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> !progress.isShowing());
        AppRun.idle();
        assertEquals(sale.getString(R.string.msglabelTopupInvalidAmount),
                ((EditText) sale.findViewById(R.id.inputProductAmount)).getError().toString());
        // The unchanged count shows that no request reached the server's sales.
        assertEquals(sales, run.server.sales().size());
    }

    /** Each sale writes one batch and one settlement row with its transaction; the day's batch report adds them up. */
    @Test
    public void writesABatchRowPerSaleAndSumsTheBatchReport() throws Exception {
        Activity sale = product(category(home(run), "Top Up"), "Movil Red", "Movil Red $10");
        fill(sale, null, "5551234567", "1234");
        sale.findViewById(R.id.buttonConfirm).performClick();
        // receipt waits until the receipt is shown, so last(run) is this sale.
        receipt(sale);
        long first = last(run).id;
        // Accepting the receipt leaves the sale screen, and the second sale starts from the screen
        // that follows.
        sale.findViewById(R.id.btn_product_invoice).performClick();
        Activity again = product(category(AppRun.next(sale), "Top Up"), "Movil Red", "Movil Red $10");
        fill(again, null, "5557654321", "5678");
        again.findViewById(R.id.buttonConfirm).performClick();
        receipt(again);
        long second = last(run).id;

        List<ProductBatch> batch = offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchDAO().getAll());
        assertEquals(2, batch.size());
        // The rows come back in sale order, each holding the server's transaction id and the
        // account sold to.
        assertEquals(first + " 5551234567 " + second + " 5557654321",
                batch.get(0).rec_id + " " + batch.get(0).account + " " + batch.get(1).rec_id + " " + batch.get(1).account);
        assertEquals(2, offMain(() -> GlobalAppDatabase.getInstance().getAppDatabase().productBatchSettlementDAO().getAll()).size());
        String report = AppRun.prefs(again).getString("BATCH_REPORT", "");
        // BATCH_REPORT groups the sales by product: product 102 appears once, with amount 10 + 10
        // = 20.0 and count 2.
        assertTrue(report, report.matches("\\[\\{\"productId\":102,\"productName\":\"Movil Red \\$10\",\"amount\":20\\.0,\"count\":2,.*\\}\\]"));
    }

    /**
     * Joins the five breakdown labels with spaces, so one assertion checks amount, tax, fee, fee
     * tax and total together.
     */
    private static String breakdown(Activity sale) {
        return text(sale, R.id.lbl_productAmount) + " " + text(sale, R.id.lbl_mainAmountTaxValue) + " "
                + text(sale, R.id.lbl_fixedFeeValue) + " " + text(sale, R.id.lbl_fixedFeeTaxValue) + " "
                + text(sale, R.id.lbl_totalValue);
    }
}
