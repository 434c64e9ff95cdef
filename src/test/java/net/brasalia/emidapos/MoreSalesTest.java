/*
 * Runs whole sales on each sale screen through the registered app, and checks both the receipt the
 * screen shows and the sale the server recorded. Each test registers T0001 with home(), reaches a
 * product with open(), fills the form with AppRun.type, confirms, and reads the receipt with
 * receipt() or confirmWithTax(). lastSale() then returns the server's newest sale. The static
 * helpers find and tap views by their visible text, pick spinner items, play the scanner's part
 * and locate form fields by hint; MoreSalesRulesTest imports them.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.QRCodeActivity;
import net.brasalia.emidapos.activities.billpayment.BillPaymentActivityNew;
import net.brasalia.emidapos.activities.boltons.SaleBoltonPlanActivity;
import net.brasalia.emidapos.activities.meters.ConfirmMeterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/**
 * The sale screens a product's smartphoneClass opens besides the top-up screen, each run from
 * SplashScreen after registration: bill payment, bill payment by reference type, meter, bolt-on,
 * digital product, a meter scanned from a QR code, and the token top-up of the dashboard tile.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSalesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // Clears the flag that the dashboard tests set, so it cannot reach later tests.
        System.clearProperty("remoteconfig.USE_CWC_BEHAVIOR");
        run.stop();
    }

    @Test
    public void paysABill() {
        // City Water Bill is picked from the carrier's sheet, and its form opens with the receipt
        // hint shown.
        Activity bill = open(home(), "Bill Payment", "City Utilities", "City Water Bill");
        assertEquals("Water account (8 digits)", ((EditText) bill.findViewById(R.id.textInputReceipt)).getHint().toString());
        AppRun.type(bill, R.id.textInputReceipt, "12345678");
        AppRun.type(bill, R.id.textInputAmount, "50");
        AppRun.type(bill, R.id.textInputClerkId, "1234");
        // 50 plus the 1.5 fee gives 51.5.
        assertEquals("51.5", text(bill, R.id.textInputTotal));
        bill.findViewById(R.id.buttonSubmitBillPayment).performClick();
        String receipt = receipt(bill);
        assertTrue(receipt, receipt.contains("Reference: 12345678\nAmount: $50.00\nFee: $1.50\nTotal: $51.50"));
        State.Sale sale = lastSale();
        // The server records the whole 51.5 as the amount. compareTo ignores scale, so 51.5 and
        // 51.50 both match.
        assertEquals("51", sale.transtype);
        assertEquals(0, new BigDecimal("51.5").compareTo(sale.amount));
        // The terminal's credit as the server holds it after the sale.
        assertEquals(new BigDecimal("448.50"), run.server.credit("T0001"));
    }

    @Test
    public void paysABillByReferenceType() {
        Activity bill = open(home(), "Bill Payment", "City Utilities", "City Power Bill");
        assertTrue(bill instanceof BillPaymentActivityNew);
        // The reference type is chosen from a dialog the screen opens first.
        tap(dialog(), "Invoice number");
        AppRun.idle();
        // The help button shows the reference type's picture in a web view, and the dialog's
        // button closes it.
        bill.findViewById(R.id.fab_ext_description).performClick();
        AppRun.idle();
        WebView help = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        assertEquals("https://help.pos-service.example/billpayment/invoice-number.png", shadowOf(help).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().findViewById(R.id.sendReceipt_dialog).performClick();
        View form = bill.getWindow().getDecorView();
        View submit = bill.findViewById(R.id.buttonSubmitBillPayment);
        // The sale count before submitting, used later to show that exactly one sale was sent.
        int sales = run.server.sales().size();
        // Without an invoice number Submit is hidden, and the check digit alone is not sent.
        field(form, "Invoice number").setText("4455667");
        field(form, "Invoice number").setText("");
        assertEquals(View.GONE, submit.getVisibility());
        field(form, "Check digit").setText("8");
        field(form, "Amount").setText("80");
        AppRun.type(bill, R.id.textInputClerkId, "5678");
        Dialog before = ShadowDialog.getLatestDialog();
        submit.performClick();
        // No new dialog appears, so the click did nothing while the invoice number was empty.
        assertSame(before, ShadowDialog.getLatestDialog());
        field(form, "Invoice number").setText("4455667");
        // An amount out of range leaves no total to pay.
        field(form, "Amount").setText("1500");
        // 1500 is outside the product's range, so the total is left blank.
        assertEquals("", field(form, "Total amount").getText().toString());
        field(form, "Amount").setText("80");
        // 80 plus this product's fee of 2 gives 82.0.
        assertEquals("82.0", field(form, "Total amount").getText().toString());
        submit.performClick();
        String receipt = receipt(bill);
        // The reference is the invoice number followed by the check digit: 4455667 and 8 give
        // 44556678.
        assertTrue(receipt, receipt.contains("Reference: 44556678\nAmount: $80.00\nFee: $2.00\nTotal: $82.00"));
        assertEquals(sales + 1, run.server.sales().size());
        // The screen stays open after the sale until the invoice button finishes it and starts the
        // start screen.
        assertFalse(bill.isFinishing());
        bill.findViewById(R.id.btn_product_invoice).performClick();
        assertTrue(bill.isFinishing());
        assertTrue(AppRun.next(bill) instanceof DefaultInitActivity);
    }

    @Test
    public void sellsPrepaidElectricity() throws Exception {
        Activity meter = open(home(), "Services", "Power Co", null);
        AppRun.type(meter, R.id.inputProductAmount, "40");
        AppRun.type(meter, R.id.inputProductPhoneNumber, "5551234567");
        AppRun.type(meter, R.id.inputProductPhoneNumberConfirm, "04987654321");
        AppRun.type(meter, R.id.inputProductClerk, "1234");
        meter.findViewById(R.id.buttonConfirm).performClick();
        // A known meter opens the confirm screen, which shows the customer's details.
        Activity confirm = AppRun.next(meter);
        assertTrue(confirm instanceof ConfirmMeterActivity);
        String customer = AppRun.texts(confirm.getWindow().getDecorView());
        assertTrue(customer, customer.contains("04987654321\nACC-9920\nMs\nRosa\nLopez\n8 Oak Avenue\nRiverside"));
        confirm.findViewById(R.id.buttonConfirm).performClick();
        // The tax button appears once the first confirm has priced the sale; the 40 entered
        // becomes a total of 44.0.
        AppRun.waitFor(() -> confirm.findViewById(R.id.buttonConfirm_tax).isShown());
        assertEquals("44.0", text(confirm, R.id.lbl_totalValue));
        confirm.findViewById(R.id.buttonConfirm_tax).performClick();
        String receipt = receipt(confirm);
        assertTrue(receipt, receipt.contains("Meter: 04987654321\nRosa Lopez\nTOKEN: "));
        State.Sale sale = lastSale();
        // The amount collected is the taxed 44.
        assertEquals(0, new BigDecimal("44").compareTo(sale.collected));
        // The meter account form: JSON, URL-encoded twice, in CDATA.
        assertTrue(sale.rawAccount.startsWith("<![CDATA[%257B") && sale.rawAccount.endsWith("]]>"));
        // substring drops the 9 characters of <![CDATA[ and the 3 of ]]>. %257B is { encoded twice
        // (first %7B, then its % as %25), so two decodes give the JSON back.
        String json = URLDecoder.decode(URLDecoder.decode(sale.rawAccount.substring(9, sale.rawAccount.length() - 3),
                StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        JSONObject account = new JSONObject(json);
        assertEquals("04987654321", account.getString("meterId"));
        assertEquals("5551234567", account.getString("accountId"));
        assertEquals("47", account.getString("OPERATIONTYPE"));
    }

    @Test
    public void sellsABoltOnPlan() {
        Activity ask = open(home(), "Services", "Movil Red Bolt-ons", null);
        AppRun.type(ask, R.id.inputAccountForBolton, "5559001001");
        AppRun.type(ask, R.id.inputAccountForBoltonConfirm, "5559001001");
        AppRun.type(ask, R.id.inputBoltonsClerk, "1234");
        ask.findViewById(R.id.buttonGetBoltonsplans).performClick();
        Activity plans = AppRun.next(ask);
        assertTrue(plans instanceof SaleBoltonPlanActivity);
        select(plans, R.id.boltonTypePlansSpinner, "DATA");
        // Plan labels carry the plan name in capitals and the charge; the amount shown is the
        // plan's total.
        select(plans, R.id.boltonPlansSpinner, "DATA 1GB ($10.00)");
        assertEquals("Amount $13.23", text(plans, R.id.textViewRealAmount));
        AppRun.type(plans, R.id.inputBoltonsSaleClerk, "1234");
        tap(plans.getWindow().getDecorView(), plans.getString(R.string.labelAccept));
        String receipt = receipt(plans);
        // The receipt names the plan with its plan id, and the sale records the same id.
        assertTrue(receipt, receipt.contains("Account: 5559001001\nData 1GB (BP-100)\nTotal: $13.23"));
        assertEquals("BP-100", lastSale().planId);
    }

    @Test
    public void sellsADigitalProduct() {
        Activity digital = open(home(), "Services", "Digital Store", null);
        AppRun.type(digital, R.id.inputProductAmount, "25");
        AppRun.type(digital, R.id.inputProductPhoneNumber, "ana@example.com");
        AppRun.type(digital, R.id.inputProductPhoneNumberConfirm, "ana@example.com");
        AppRun.type(digital, R.id.inputAppleId, "7788");
        AppRun.type(digital, R.id.inputProductClerk, "1234");
        digital.findViewById(R.id.buttonConfirm).performClick();
        AppRun.waitFor(() -> digital.findViewById(R.id.buttonConfirm_tax).isShown());
        // 26.25 is the 25 entered plus 1.25 added by the tax step.
        assertEquals("26.25", text(digital, R.id.lbl_totalValue));
        digital.findViewById(R.id.buttonConfirm_tax).performClick();
        String receipt = receipt(digital);
        assertTrue(receipt, receipt.contains("App Store Card\nAccount: ana@example.com\nCode: "));
        assertEquals("DIGITAL", lastSale().kind);

        // An amount that is not a number is refused with the amount error.
        digital.findViewById(R.id.btn_product_invoice).performClick();
        // The invoice button ends the sale and opens a new home screen, and the store is opened
        // again from there.
        Activity again = open(AppRun.next(digital), "Services", "Digital Store", null);
        // A lone dot is not a number.
        AppRun.type(again, R.id.inputProductAmount, ".");
        again.findViewById(R.id.buttonConfirm).performClick();
        // The error is read only after the dialog opened by the click has closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> !progress.isShowing());
        AppRun.idle();
        assertEquals(again.getString(R.string.msglabelTopupInvalidAmount),
                ((EditText) again.findViewById(R.id.inputProductAmount)).getError().toString());
    }

    @Test
    public void sellsAMeterScannedFromAQrCode() {
        Activity meter = open(home(), "Services", "Power Co", null);
        meter.findViewById(R.id.btn_scan_qrcode).performClick();
        // The scanned phone and meter show masked except for their last two characters: 10 digits
        // give 8 stars and 67, and 11 digits give 9 stars and 89.
        scan(meter, "{\"CCODE\":\"PC\",\"PHONE\":\"5551234567\",\"METER\":\"04123456789\",\"AMOUNT\":\"30\"}");
        assertEquals("30", text(meter, R.id.inputProductAmount));
        assertEquals("********67", text(meter, R.id.inputProductPhoneNumber));
        assertEquals("*********89", text(meter, R.id.inputProductPhoneNumberConfirm));
        AppRun.type(meter, R.id.inputProductClerk, "1234");
        meter.findViewById(R.id.buttonConfirm).performClick();
        Activity confirm = AppRun.next(meter);
        assertEquals("John", text(confirm, R.id.customer_first_name));
        String receipt = confirmWithTax(confirm);
        // The receipt shows both numbers unmasked.
        assertTrue(receipt, receipt.contains("Account: 5551234567\nMeter: 04123456789\nJohn Smith"));
    }

    @Test
    public void sellsATokenTopUpFromTheDashboardTile() {
        // Set before the app starts so the dashboard shows the token tile.
        System.setProperty("remoteconfig.USE_CWC_BEHAVIOR", "true");
        Activity home = home();
        AppRun.waitFor(() -> find(home.getWindow().getDecorView(), home.getString(R.string.fastToken)) != null);
        tap(home.getWindow().getDecorView(), home.getString(R.string.fastToken));
        Activity token = AppRun.next(home);
        // Searching token 10002 opens the top-up screen filled with the token's amount and phone.
        AppRun.type(token, R.id.inputTokenNumber, "10002");
        token.findViewById(R.id.buttonSearchToken).performClick();
        Activity sale = AppRun.next(token);
        assertEquals("10.00", text(sale, R.id.inputProductAmount));
        assertEquals("5551113333", text(sale, R.id.inputProductPhoneNumber));
        // The sale is confirmed without typing a clerk id.
        sale.findViewById(R.id.buttonConfirm).performClick();
        String receipt = receipt(sale);
        assertTrue(receipt, receipt.contains("Movil Red $10\nAccount: 5551113333\nTotal: $10.00"));
        // The sale records the token.
        assertEquals("BT-77C1-1002", lastSale().token);
    }

    // ---- helpers, shared with MoreSalesRulesTest ----

    private Activity home() {
        return AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
    }

    private State.Sale lastSale() {
        List<State.Sale> sales = run.server.sales();
        // The newest sale is last in the server's list; an empty list throws.
        return sales.get(sales.size() - 1);
    }

    /**
     * From the home screen: the category card, the carrier card, then the product in the
     * carrier's sheet (null when the carrier has one product, which opens at once).
     */
    static Activity open(Activity home, String category, String carrier, String product) {
        // The home screen's cards may not be there yet, so this waits for the category's card.
        AppRun.waitFor(() -> find(home.getWindow().getDecorView(), category) != null);
        tap(home.getWindow().getDecorView(), category);
        Activity carriers = AppRun.next(home);
        tap(carriers.getWindow().getDecorView(), carrier);
        AppRun.idle();
        // With one product, the carrier opens the sale screen directly and no sheet appears.
        if (product != null) tap(dialog(), product);
        // The sale screen is started from the carriers screen whether or not a sheet was used.
        return AppRun.next(carriers);
    }

    /** Accepts on a sale screen, confirms its tax breakdown and returns the receipt shown. */
    static String confirmWithTax(Activity screen) {
        screen.findViewById(R.id.buttonConfirm).performClick();
        // Waits for the tax breakdown's button, which shows after the first confirm.
        AppRun.waitFor(() -> screen.findViewById(R.id.buttonConfirm_tax).isShown());
        screen.findViewById(R.id.buttonConfirm_tax).performClick();
        return receipt(screen);
    }

    /** The receipt text, once the screen shows it. */
    static String receipt(Activity screen) {
        // The receipt view is looked up until the screen has shown the result.
        AppRun.waitFor(() -> screen.findViewById(R.id.txtproductresponse) != null);
        return text(screen, R.id.txtproductresponse);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View dialog() {
        // The whole window of the most recent dialog, for find and tap to search.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the spinner item with the label. */
    static void select(Activity screen, int id, String label) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared through String.valueOf, so the label must match the item's text
            // exactly. idle lets the selection listener run before returning.
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                AppRun.idle();
                return;
            }
        }
        // No item has the label.
        throw new AssertionError("no " + label);
    }

    /** The scanner the screen just started reads the content and hands it back to the screen. */
    static void scan(Activity screen, String content) {
        // The last activity the screen started must be the scanner.
        QRCodeActivity scanner = (QRCodeActivity) AppRun.next(screen);
        // handleResult takes the decoded QR text wrapped in a zxing Result.
        scanner.handleResult(new Result(content, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // receiveResult hands the scanner's result code and data to the screen, as the answer to
        // the intent that started the scanner.
        shadowOf(screen).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Clicks the view showing the text: the list row that holds it, or its nearest clickable container. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in\n" + AppRun.texts(root));
        // Walks up from the view. A row of an AdapterView gets an item click at its position;
        // otherwise the first view with a click listener is clicked.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click at " + text);
    }

    static View find(View root, String text) {
        // Depth first, this returns the first TextView whose own visibility is VISIBLE and whose
        // text equals the given text; the ancestors' visibility is not checked.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text field of a form whose label is the hint. */
    static EditText field(View root, String hint) {
        // Matches the TextInputLayout whose hint is the label and returns its EditText; returns
        // null when no layout has that hint.
        if (root instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) root).getHint()))) {
            return ((TextInputLayout) root).getEditText();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }
}
