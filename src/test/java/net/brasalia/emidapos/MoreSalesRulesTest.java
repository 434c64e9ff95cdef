/*
 * Checks the rules behind the sale screens, some on screens built alone and some through the
 * registered app. The bill and bolt-on tests build their screen straight from an intent carrying a
 * ProductDto from product(), with no registration. The lookup and scan tests start the app,
 * register T0001 and move between screens with the helpers imported from MoreSalesTest. tearDown
 * clears the system property that the scan test sets.
 */
package net.brasalia.emidapos;

import static net.brasalia.emidapos.MoreSalesTest.dialog;
import static net.brasalia.emidapos.MoreSalesTest.find;
import static net.brasalia.emidapos.MoreSalesTest.open;
import static net.brasalia.emidapos.MoreSalesTest.scan;
import static net.brasalia.emidapos.MoreSalesTest.select;
import static net.brasalia.emidapos.MoreSalesTest.tap;
import static net.brasalia.emidapos.MoreSalesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.activities.billpayment.BillPaymentActivity;
import net.brasalia.emidapos.activities.boltons.SaleBoltonPlanActivity;
import net.brasalia.emidapos.model.ProductDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the sale screens of MoreSalesTest rest on: the fee and total of a bill payment, the
 * bolt-on total, the lookups that refuse an unknown meter or bolt-on account, and the scanned
 * content coming back to the screens that scan.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSalesRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // The scan test turns on a remote config flag as a system property; clearing it keeps the
        // flag from reaching later tests in the same JVM.
        System.clearProperty("remoteconfig.USE_CWC_BEHAVIOR");
        run.stop();
    }

    @Test
    public void billTotalIsAnAmountWithinTheRangePlusTheFee() {
        Map<String, Object> properties = new HashMap<>();
        // The product's properties supply the receipt pattern and the messages shown when the
        // receipt or the amount is refused.
        properties.put("M_Receipt_Pattern", "\\d{8}");
        properties.put("M_Receipt_Validation_Message_1", "Eight digits");
        properties.put("M_Amount_Validation_Message_1", "From $1 to $500");
        Activity bill = bill(0.0, properties);
        // The total is the amount plus the fixed fee of 1.5: 20 gives 21.5, and 1.03 gives 2.53.
        AppRun.type(bill, R.id.textInputAmount, "20");
        assertEquals("21.5", text(bill, R.id.textInputTotal));
        AppRun.type(bill, R.id.textInputAmount, "1.03");
        assertEquals("2.53", text(bill, R.id.textInputTotal));
        // 600 is above the product's maximum of 500, so the amount field gets the property's
        // message and the total is cleared.
        AppRun.type(bill, R.id.textInputAmount, "600");
        assertEquals("From $1 to $500", ((EditText) bill.findViewById(R.id.textInputAmount)).getError().toString());
        assertEquals("", text(bill, R.id.textInputTotal));
        // Seven digits fail the eight-digit pattern.
        AppRun.type(bill, R.id.textInputReceipt, "1234567");
        assertEquals("Eight digits", ((EditText) bill.findViewById(R.id.textInputReceipt)).getError().toString());

        // A product with a nonzero amount fixes that amount: the field is disabled, and the total
        // of 20 + 1.5 shows at once.
        Activity fixed = bill(20.0, new HashMap<>());
        assertFalse(fixed.findViewById(R.id.textInputAmount).isEnabled());
        assertEquals("21.5", text(fixed, R.id.textInputTotal));
    }

    @Test
    public void boltOnTotalIsChargePlusLoanLessDiscountWithTax() throws Exception {
        // Plan A: (charge 10 + loanBalance 5 - discount 2) with 15% tax gives 13 × 1.15 = 14.95.
        // Plan B: 9 + 5 with no tax and no discount gives 14.00.
        String plans = "{\"loanBalance\":5,\"providerId\":3,\"boltOns\":["
                + "{\"brasaliaPlanId\":\"A\",\"taxPercentage\":15,\"planName\":\"Plan A\",\"charge\":\"10\",\"discountAmount\":2,\"planType\":\"DATA\"},"
                + "{\"brasaliaPlanId\":\"B\",\"taxPercentage\":0,\"planName\":\"Plan B\",\"charge\":\"9\",\"planType\":\"DATA\"}]}";
        // The plans travel URL-encoded in the RESPONSE extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleBoltonPlanActivity.class)
                .putExtra("PRODUCT_OBJECT", product(403, 0.0, new HashMap<>()))
                .putExtra("RESPONSE", URLEncoder.encode(plans, "UTF-8"))
                .putExtra("ACCOUNT_ID", "5550001111");
        Activity screen = Robolectric.buildActivity(SaleBoltonPlanActivity.class, intent).setup().get();
        // The type is picked before the plan. Plan labels are the plan name in capitals followed
        // by its charge.
        select(screen, R.id.boltonTypePlansSpinner, "DATA");
        select(screen, R.id.boltonPlansSpinner, "PLAN A ($10.00)");
        assertEquals("Amount $14.95", text(screen, R.id.textViewRealAmount));
        assertEquals("Discount amount $2.00", text(screen, R.id.textViewDiscount));
        select(screen, R.id.boltonPlansSpinner, "PLAN B ($9.00)");
        assertEquals("Amount $14.00", text(screen, R.id.textViewRealAmount));
        // Going back to SELECT resets the amount to $0, and Accept then shows the no-selection
        // dialog.
        select(screen, R.id.boltonPlansSpinner, "SELECT");
        assertEquals("Amount $0", text(screen, R.id.textViewRealAmount));
        tap(screen.getWindow().getDecorView(), screen.getString(R.string.labelAccept));
        assertTrue(find(dialog(), screen.getString(R.string.boltonNoSelected)) != null);
    }

    @Test
    public void lookupsRefuseAnUnknownMeterOrBoltOnAccount() {
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        // Power Co has one product, so its sale screen opens without a sheet.
        Activity meter = open(home, "Services", "Power Co", null);
        AppRun.type(meter, R.id.inputProductAmount, "40");
        AppRun.type(meter, R.id.inputProductPhoneNumber, "5551234567");
        // The lookup for this meter number shows the no-customer dialog and opens no confirm
        // screen.
        AppRun.type(meter, R.id.inputProductPhoneNumberConfirm, "04000000000");
        AppRun.type(meter, R.id.inputProductClerk, "1234");
        meter.findViewById(R.id.buttonConfirm).performClick();
        AppRun.waitFor(() -> find(dialog(), meter.getString(R.string.no_customer_inf_available)) != null);
        assertNoScreenStarted(meter);

        Activity ask = open(home, "Services", "Movil Red Bolt-ons", null);
        // The account and its confirmation differ, so the form refuses the request and puts the
        // error on the confirmation field.
        AppRun.type(ask, R.id.inputAccountForBolton, "5550000000");
        AppRun.type(ask, R.id.inputAccountForBoltonConfirm, "5550000001");
        AppRun.type(ask, R.id.inputBoltonsClerk, "1234");
        ask.findViewById(R.id.buttonGetBoltonsplans).performClick();
        assertEquals(ask.getString(R.string.msglabelAccountsshouldMatch),
                ((EditText) ask.findViewById(R.id.inputAccountForBoltonConfirm)).getError().toString());
        // With matching accounts the request goes out, the answer is the no-plans dialog, and no
        // plans screen opens.
        AppRun.type(ask, R.id.inputAccountForBoltonConfirm, "5550000000");
        ask.findViewById(R.id.buttonGetBoltonsplans).performClick();
        AppRun.waitFor(() -> find(dialog(), "THE ACCOUNT HAS NO BOLT-ON PLANS") != null);
        assertNoScreenStarted(ask);
    }

    @Test
    public void scannedContentFillsTheAccountOfTheScreenThatScans() {
        // Set before the app starts so the dashboard shows the QR code tile.
        System.setProperty("remoteconfig.USE_CWC_BEHAVIOR", "true");
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        AppRun.waitFor(() -> find(home.getWindow().getDecorView(), home.getString(R.string.fastQRcode)) != null);
        tap(home.getWindow().getDecorView(), home.getString(R.string.fastQRcode));
        // A top-up code: its amount and phone fill the top-up screen that the scan opens.
        scan(home, "{\"CCODE\":\"MR\",\"PHONE\":\"5553217654\",\"AMOUNT\":\"10\",\"PRODUCTID\":\"102\"}");
        Activity topUp = AppRun.next(home);
        assertTrue(topUp instanceof ProductSaleActivity);
        assertEquals("10", text(topUp, R.id.inputProductAmount));
        assertEquals("5553217654", text(topUp, R.id.inputProductPhoneNumber));

        Activity digital = open(home, "Services", "Digital Store", null);
        digital.findViewById(R.id.btn_scan_qrcode).performClick();
        // On the digital store, the scanned TEL fills the confirmation field and AMOUNT fills the
        // amount.
        scan(digital, "{\"CCODE\":\"DS\",\"TEL\":\"5557654321\",\"AMOUNT\":\"20\"}");
        assertEquals("20", text(digital, R.id.inputProductAmount));
        assertEquals("5557654321", text(digital, R.id.inputProductPhoneNumberConfirm));
        AppRun.type(digital, R.id.inputAppleId, "7788");
        AppRun.type(digital, R.id.inputProductClerk, "1234");
        String receipt = MoreSalesTest.confirmWithTax(digital);
        assertTrue(receipt, receipt.contains("App Store Card\nAccount: 5557654321\nCode: "));
        // The sale sent for a scanned account carries that account with a QRCODE prefix.
        assertEquals("QRCODE5557654321", run.server.sales().get(run.server.sales().size() - 1).rawAccount);

        Activity ask = open(home, "Services", "Movil Red Bolt-ons", null);
        ask.findViewById(R.id.btn_scan_qrcode_boltons).performClick();
        // A bolt-on code fills both account fields with its PHONE.
        scan(ask, "{\"CCODE\":\"MB\",\"PHONE\":\"5559002002\"}");
        assertEquals("5559002002", text(ask, R.id.inputAccountForBolton));
        assertEquals("5559002002", text(ask, R.id.inputAccountForBoltonConfirm));
    }

    /** Only other apps' screens (the permission dialog) were started, none of this app's. */
    private static void assertNoScreenStarted(Activity from) {
        // Drains every intent started from the screen; each one must be implicit, with no
        // component.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    private static Activity bill(double amount, Map<String, Object> properties) {
        // The bill screen, built straight from an intent carrying product 301.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillPaymentActivity.class)
                .putExtra("PRODUCT_OBJECT", product(301, amount, properties));
        return Robolectric.buildActivity(BillPaymentActivity.class, intent).setup().get();
    }

    private static ProductDto product(int id, double amount, Map<String, Object> properties) {
        // Every product made here allows amounts from 1 to 500 with a fixed fee of 1.5. An amount
        // of 0.0 leaves the amount field editable, while 20.0 fixes it.
        ProductDto product = new ProductDto();
        product.setId(id);
        product.setDescription("Product " + id);
        product.setAmount(amount);
        product.setAmountMin(1.0);
        product.setAmountMax(500.0);
        product.setFixedFee(1.5);
        product.setProperties(properties);
        return product;
    }
}
