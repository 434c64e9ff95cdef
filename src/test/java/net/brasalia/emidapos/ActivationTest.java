/*
 * Drives the app under Robolectric against a stub server that AppRun runs. Each test registers
 * terminal T0001 and walks from the home tabs to a product's form as a user would, filling fields
 * by their visible labels and tapping buttons by their text. Results are checked in two places:
 * the receipt that the form loads into its WebView, and the activations and requests that the stub
 * server recorded. The checks that expect no recorded activation rely on each test getting its own
 * AppRun. Since views are found only by shown text or hint, renaming a label in the app breaks
 * these tests.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.activities.ActivationDetailsActivity;
import net.brasalia.emidapos.model.ProductEarningsDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** SIM activations and port-ins: the list with earnings, the details screen and every form. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * Both are 19 digits, inside the 19-or-20 range the SIM check names. They differ only in the
     * last digit, because the multi-line form refuses two lines of the same type and number.
     */
    private static final String SIM_1 = "8901260123456789012", SIM_2 = "8901260123456789013";
    /**
     * Label/value pairs that place fills wherever a form shows that field. The Locus receipts echo
     * these values, for example "Area code (NPA): 305".
     */
    private static final String[] PLACE = {"Area code (NPA)", "305", "City", "Miami", "ZIP code", "33101"};

    /**
     * The app and stub server for one test. run.server gives the recorded activations and raw
     * requests that the assertions read.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    // ---- jobs ----

    @Test
    public void listsActivationsWithEarningsSearchesAndShowsTheDetails() {
        // Reached through the second home tab, then the SIM Activations category, then the
        // carrier.
        Activity list = list("SIM Activations", "Locus Mobile");
        String cards = AppRun.texts(list.getWindow().getDecorView());
        // Each card shows the price and then four figures. For the CDMA ESN card 2.50 + 5.00 =
        // 7.50 and 25.00 − 7.50 = 17.50, so the last two read as the sum of the first two and what
        // is left of the price.
        assertTrue(cards, cards.contains("Locus CDMA ESN Activation\n$25.00\n$2.50\n$5.00\n$7.50\n$17.50"));
        // The query is lower case while the names spell "Bundle", so the match ignores case. It
        // must drop every non-bundle card, the ESN one included.
        search(list, "bundle");
        cards = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(cards, cards.contains("Locus GSM SIM Phone Bundle") && !cards.contains("ESN"));
        click(list, "Locus GSM AF Code Phone Bundle");
        Activity details = AppRun.next(list);
        // The details screen uses the same layout: 6.00 + 10.00 = 16.00 and 60.00 − 16.00 = 44.00.
        // These are followed by the feature lines and the button that opens the form.
        assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("Locus GSM AF Code Phone Bundle\n$60.00\n$6.00\n$10.00\n"
                + "$16.00\n$44.00\nNationwide 4G LTE coverage\nKeep your number\nGo to activation"));
    }

    @Test
    public void activatesACdmaEsn() {
        // send fills the given pairs, lets place add area code, city and ZIP where the form has
        // them, then taps Activate and returns the receipt.
        String receipt = send("Locus CDMA ESN Activation", "Activate", "ESN (11 digits)", "12345678901",
                "Starter PIN", "STARTER1", "Clerk code", "1234");
        // Every single-product test leaves price + balance = 500.00, for example 25.00 + 475.00
        // here, so each test starts from the same balance.
        assertCharged(receipt, "25.00", "475.00");
        // The ESN form offers no plan, so pinProductId is recorded as "0". Forms with a plan send
        // the chosen plan's id instead, such as 704 in the next test.
        assertSent("LOCUS_ACTIVATE_CDMA_ESN", "pinProductId", "0", "esn", "12345678901");
    }

    @Test
    public void activatesACdmaSim() {
        String receipt = send("Locus CDMA SIM Activation", "Activate", "Plan", "Unlimited + 5GB Data",
                "ESN (11 digits)", "12345678901", "SIM number (ICCID)", SIM_1, "Clerk code", "1234");
        assertCharged(receipt, "25.00", "475.00");
        assertTrue(receipt.contains("Plan: Unlimited + 5GB Data"));
        assertSent("LOCUS_ACTIVATE_CDMA_SIM", "pinProductId", "704", "sim", SIM_1);
    }

    @Test
    public void activatesAGsmSim() {
        String receipt = send("Locus GSM SIM Activation", "Activate", "SIM number (ICCID)", SIM_1, "Clerk code", "1234");
        assertCharged(receipt, "20.00", "480.00");
        assertSent("LOCUS_ACTIVATE_GSM_SIM", "pinProductId", "0", "sim", SIM_1);
    }

    @Test
    public void activatesAGsmAfCode() {
        String receipt = send("Locus GSM AF Code Activation", "Activate", "Plan", "Unlimited Talk & Text",
                "AF code", "123456", "Clerk code", "1234");
        assertCharged(receipt, "20.00", "480.00");
        assertSent("LOCUS_ACTIVATE_GSM_AF_CODE", "pinProductId", "701", "afcode", "123456");
    }

    @Test
    public void activatesAGsmSimPhoneBundle() {
        String receipt = send("Locus GSM SIM Phone Bundle", "Activate", "Plan", "Unlimited + 10GB Data",
                "SIM number (ICCID)", SIM_1, "IMEI (15 digits)", "356938035643809", "Clerk code", "1234");
        assertCharged(receipt, "60.00", "440.00");
        assertSent("LOCUS_ACTIVATE_GSM_SIM_BUNDLE", "pinProductId", "705", "imei", "356938035643809");
    }

    @Test
    public void activatesAGsmAfCodePhoneBundle() {
        String receipt = send("Locus GSM AF Code Phone Bundle", "Activate", "Plan", "Unlimited + 10GB Data",
                "AF code", "123456", "IMEI (15 digits)", "356938035643809", "Clerk code", "1234");
        assertCharged(receipt, "60.00", "440.00");
        assertSent("LOCUS_ACTIVATE_GSM_AFCODE_BUNDLE", "pinProductId", "706", "afcode", "123456");
    }

    @Test
    public void activatesTwoLinesOneFormALine() {
        // The multi-line form takes a type and a code for each line. After Next, each line runs as
        // its own GSM step in the same activity.
        Activity form = form("SIM Activations", "Locus Mobile", "Locus Multi-Line 2 Lines");
        fill(form, "Activation type", "SIM", "Line 1: SIM or AF code", SIM_1,
                "Activation type", "AFCODE", "Line 2: SIM or AF code", "123456", "Clerk code", "1234");
        // Next itself sends the multi-line purchase, before the first line's step form appears.
        click(form, "Next");
        // step waits for the line's code to show in a locked field, checks the step's title, fills
        // place and taps Activate.
        step(form, SIM_1, "Locus GSM SIM Activation");
        String receipt = step(form, "123456", "Locus GSM AF Code Activation");
        // Only the last step's receipt is returned. Its balance of 455.00 = 500.00 − 45.00 shows
        // that the line steps charged nothing on top of the purchase.
        assertTrue(receipt, receipt.contains("AF code: 123456<br>Area code (NPA): 305") && receipt.contains("Balance: $455.00"));
        assertSent("LOCUS_ACTIVATE_MULTILINE_AF_CODE", "activationProductId", "603", "clerkId", "1234");
        List<State.Activation> sent = run.server.state().activations();
        // Recorded in order: the 2-line purchase at 45.00, then one step for each line at amount
        // 0. The SIM step comes before the AF code step, as the lines were entered.
        assertEquals("LOCUS_ACTIVATE_MULTILINE_2_LINES 45.00 | LOCUS_ACTIVATE_MULTILINE_SIM 0 | LOCUS_ACTIVATE_MULTILINE_AF_CODE 0",
                sent.get(0).tagact + " " + sent.get(0).amount + " | " + sent.get(1).tagact + " " + sent.get(1).amount
                        + " | " + sent.get(2).tagact + " " + sent.get(2).amount);
    }

    @Test
    public void activatesFourLinesOneFormALine() {
        Activity form = form("SIM Activations", "Locus Mobile", "Locus Multi-Line 4 Lines");
        fill(form, "Activation type", "AFCODE", "Line 1: SIM or AF code", "1111",
                "Activation type", "SIM", "Line 2: SIM or AF code", SIM_1,
                "Activation type", "SIM", "Line 3: SIM or AF code", SIM_2,
                "Activation type", "AFCODE", "Line 4: SIM or AF code", "2222", "Clerk code", "5678");
        click(form, "Next");
        step(form, "1111", "Locus GSM AF Code Activation");
        step(form, SIM_1, "Locus GSM SIM Activation");
        step(form, SIM_2, "Locus GSM SIM Activation");
        String receipt = step(form, "2222", "Locus GSM AF Code Activation");
        assertTrue(receipt, receipt.contains("Clerk: 5678") && receipt.contains("Balance: $420.00"));
        // One multi-line purchase plus four line steps make five records.
        assertEquals(5, run.server.state().activations().size());
    }

    @Test
    public void portsANumberToH2o() {
        String receipt = send("H2O Wireless Port-In", "Port number", "E-mail address", "ana@mail.com",
                "Call back number", "3055550101", "Old service provider", "ATT", "Cell number to transfer", "3055550199",
                "Is the number under contract?", "No", "Account holder first name", "Ana", "Account holder last name", "Diaz",
                "Account number", "ACC778", "Account password or PIN", "4321", "Account address", "1 Main St",
                "State", "Florida", "New SIM (never used)", SIM_1, "IMEI", "356938035643809", "Plan", "Unlimited + 8GB Data",
                "Clerk code", "1234");
        assertCharged(receipt, "30.00", "470.00");
        // The state and plan are recorded as codes, FL and 722, not as the names picked on screen.
        // Both assertions read the same last record.
        assertSent("H2O_WIRELESS_PORTIN", "plan", "722", "oldServiceProvider", "ATT");
        assertSent("H2O_WIRELESS_PORTIN", "state", "FL", "cellNumberContract", "No");
    }

    @Test
    public void activatesALycaPin() {
        String receipt = send("Lyca PIN Activation", "Activate", "Plan", "Unlimited + 10GB 30 days", "Language", "Spanish",
                "SIM number (ICCID)", SIM_1, "Contact e-mail", "ana@mail.com", "Clerk code", "1234");
        assertCharged(receipt, "23.00", "477.00");
        assertSent("LYCA_ACTIVATE_PIN", "plan", "712", "email", "ana@mail.com");
    }

    @Test
    public void activatesALycaRtr() {
        String receipt = send("Lyca RTR Activation", "Activate", "Plan", "Unlimited 30 days", "Language", "English",
                "SIM number (ICCID)", SIM_1, "Contact e-mail", "ana@mail.com", "Clerk code", "1234");
        assertCharged(receipt, "29.00", "471.00");
        assertSent("LYCA_ACTIVATE_RTR", "plan", "713", "sim", SIM_1);
    }

    @Test
    public void portsANumberToLyca() {
        String receipt = send("Lyca Port-In", "Port number", "SIM number (ICCID)", SIM_1, "Number to port", "3055550199",
                "Account number", "ACC778", "Account password", "pw12", "Language", "Spanish", "Contact e-mail", "ana@mail.com",
                "Plan", "Unlimited 30 days", "Clerk code", "1234");
        assertCharged(receipt, "23.00", "477.00");
        // The number to port goes out as msisdn, the field that LycaPortinPinDto adds.
        assertSent("LYCA_PORTIN_PIN", "plan", "723", "msisdn", "3055550199");
    }

    @Test
    public void refusesAShortOrEmptyFieldAndSendsNothing() {
        Activity form = form("SIM Activations", "Locus Mobile", "Locus GSM SIM Phone Bundle");
        // The IMEI has 14 digits and City is never filled. The first tap shows only the IMEI
        // error; once the IMEI is fixed, the second tap reaches the city check.
        fill(form, "Plan", "Unlimited + 10GB Data", "Area code (NPA)", "305", "SIM number (ICCID)", SIM_1, "ZIP code", "33101",
                "IMEI (15 digits)", "35693803564380", "Clerk code", "1234");
        click(form, "Activate");
        assertEquals("The IMEI has 15 digits", field(form, "IMEI (15 digits)").getError().toString());
        fill(form, "IMEI (15 digits)", "356938035643809");
        click(form, "Activate");
        assertEquals("Enter the city", field(form, "City").getError().toString());
        assertNothingSent(form);
    }

    // ---- rules ----

    /** Lyca port-in shows each field's own error text, an empty one's on the screen; the multi-line clerk field follows the clerk rules; a Lyca form with its plan or ZIP code missing sends nothing. */
    @Test
    public void fieldChecksShowTheFieldsOwnErrors() {
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        // formOf skips the list and opens product 622 directly. detailsOf gives 622 the LYCAPORT
        // class, so the Lyca port-in form opens.
        Activity lyca = formOf(home, 622);
        fill(lyca, "Contact e-mail", "ana@mail");
        // Only the e-mail is filled, so the other checks fail as well. The e-mail error sits on
        // its field, while the SIM and clerk messages come as toasts.
        click(lyca, "Port number");
        assertEquals("Enter a valid e-mail", field(lyca, "Contact e-mail").getError().toString());
        assertTrue(ShadowToast.showedToast("The SIM number has 19 or 20 digits"));
        assertTrue(ShadowToast.showedToast("Enter a valid clerk code"));
        assertNothingSent(lyca);
        Activity lines = formOf(home, 607);
        // Six digits pass the multi-line form's clerk check and an empty value fails it. The error
        // shows without any button tap.
        fill(lines, "Clerk code", "123456");
        assertNull(field(lines, "Clerk code").getError());
        fill(lines, "Clerk code", "");
        assertEquals("Enter a valid clerk code", field(lines, "Clerk code").getError().toString());
        // Lyca RTR with its plan left on "-", Lyca PIN with no ZIP code: each form keeps the request back.
        Activity rtr = formOf(home, 612);
        fill(rtr, "Language", "English", "SIM number (ICCID)", SIM_1, "ZIP code", "33101", "Contact e-mail", "ana@mail.com", "Clerk code", "1234");
        click(rtr, "Activate");
        assertNothingSent(rtr);
        Activity pin = formOf(home, 611);
        fill(pin, "Plan", "Unlimited + 10GB 30 days", "Language", "Spanish", "SIM number (ICCID)", SIM_1,
                "Contact e-mail", "ana@mail.com", "Clerk code", "1234");
        click(pin, "Activate");
        assertNothingSent(pin);
    }

    /** Two lines of the same type and number are refused; a step the server refuses ends the chain, once, with its message. */
    @Test
    public void multiLineChainingRefusesRepeatsAndStopsAtARefusedStep() throws Exception {
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        Activity form = formOf(home, 607);
        fill(form, "Activation type", "SIM", "Line 1: SIM or AF code", SIM_1,
                "Activation type", "SIM", "Line 2: SIM or AF code", SIM_1, "Clerk code", "1234");
        // Both lines are SIM with the same ICCID, so Next is refused before any request goes out.
        click(form, "Next");
        assertNothingSent(form);
        fill(form, "Line 2: SIM or AF code", SIM_2);
        click(form, "Next");
        AppRun.idle();
        // The waiting note shows once the purchase request is under way.
        assertTrue(AppRun.texts(form.getWindow().getDecorView()).contains("Please wait... "));
        // The first line's step form is ready once its SIM field is on screen.
        AppRun.waitFor(() -> find(form.getWindow().getDecorView(), "SIM number (ICCID)") != null);
        // ZIP 3310 has only four digits. This is the step that gets refused, and its message, not
        // a field error, ends up in the result panel.
        fill(form, "ZIP code", "3310", "Area code (NPA)", "305", "City", "Miami");
        // Counts the merchantbalance requests made so far, so that those caused by the refusal can
        // be told apart.
        int refreshes = balanceRefreshes();
        click(form, "Activate");
        AppRun.waitFor(() -> form.findViewById(R.id.vr_act_ll).getVisibility() == View.VISIBLE);
        assertEquals("The ZIP code has 5 digits", shadowOf((WebView) form.findViewById(R.id.tv_result)).getLastLoadDataWithBaseURL().data);
        // The chain stops here: the step's form container is emptied rather than the second SIM's
        // step opening.
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.activ_form_ll1)).getChildCount());
        // The refusal is shown once, so the balance is asked for once.
        AppRun.waitFor(() -> balanceRefreshes() > refreshes);
        // Gives a late second refresh time to arrive before the count is checked: ten rounds of 50
        // ms, each running the queued main-thread work.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            AppRun.idle();
        }
        assertEquals(refreshes + 1, balanceRefreshes());
    }

    /** The details screen opens the form only for a product whose class has a builder. */
    @Test
    public void detailsOpenOnlyAFormWithABuilder() {
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        // Product 101 gets the LOCUS class in detailsOf, but it is expected to have no form
        // builder, so tapping the button starts no activity.
        Activity details = detailsOf(home, 101);
        details.findViewById(R.id.activ_go_to).performClick();
        AppRun.idle();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("Product not supported: Product 101"));
    }

    // ---- the app's screens, driven as a person does ----

    /** Opens the Locus, Lyca or port-in product's form, fills it, taps the button and returns the receipt. */
    private String send(String product, String button, String... labelValues) {
        // Port-In products have their own category; every other product is listed under SIM
        // Activations.
        String category = product.contains("Port-In") ? "Port-In" : "SIM Activations";
        // The carrier comes from the product name: Locus and H2O by prefix. Any other product is
        // taken as Lyca, split into the port-in list and the activation list by category.
        String carrier = product.startsWith("Locus") ? "Locus Mobile" : product.startsWith("H2O") ? "H2O Wireless"
                : category.equals("Port-In") ? "Lycamobile Port-In" : "Lycamobile";
        Activity form = form(category, carrier, product);
        fill(form, labelValues);
        place(form);
        return submit(form, button);
    }

    /** Registers T0001, opens the carrier's activation list, searches the product and opens its form. */
    private Activity form(String category, String carrier, String product) {
        Activity list = list(category, carrier);
        // Searching first narrows the list, so the card can be found by its name before it is
        // clicked.
        search(list, product);
        click(list, product);
        Activity details = AppRun.next(list);
        details.findViewById(R.id.activ_go_to).performClick();
        return AppRun.next(details);
    }

    private Activity list(String category, String carrier) {
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        AppRun.idle();
        click(home, category);
        Activity carriers = AppRun.next(home);
        click(carriers, carrier);
        return AppRun.next(carriers);
    }

    private static void search(Activity list, String text) {
        Toolbar bar = list.findViewById(R.id.toolBar_activation);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        AppRun.idle();
    }

    /** The details screen of a catalogue product, opened with the card data the list would pass. */
    private Activity detailsOf(Activity from, int productId) {
        Intent intent = new Intent(from, ActivationDetailsActivity.class);
        // The card data is built here: class LYCAPORT for 622, LYCA for 611 and 612, LOCUS for any
        // other id, with the same money fields 45.00 to 43.00 for all.
        intent.putExtra("ACTIVATION_OBJECT", new ProductEarningsDto(productId, "40", "Product " + productId,
                productId == 622 ? "LYCAPORT" : productId == 611 || productId == 612 ? "LYCA" : "LOCUS", "45.00", "1.00", "1.00", "2.00", "43.00", "SIMACTIVATIONS"));
        from.startActivity(intent);
        return AppRun.next(from);
    }

    private Activity formOf(Activity from, int productId) {
        Activity details = detailsOf(from, productId);
        details.findViewById(R.id.activ_go_to).performClick();
        return AppRun.next(details);
    }

    /**
     * Fills the form by label/value pairs: a field by its hint, a spinner by the label above it or
     * by the text it shows (the value is the item to pick).
     */
    private static void fill(Activity form, String... labelValues) {
        for (int i = 0; i < labelValues.length; i += 2) {
            // The label is matched by its hint or its shown text. A missing one fails with every
            // text on the screen, to show what was there.
            View label = find(form.getWindow().getDecorView(), labelValues[i]);
            if (label == null) throw new AssertionError("no " + labelValues[i] + " in\n" + AppRun.texts(form.getWindow().getDecorView()));
            ViewGroup parent = (ViewGroup) label.getParent();
            // An input layout takes the value as typed text; any other match is treated as naming
            // a spinner.
            if (label instanceof TextInputLayout) {
                ((TextInputLayout) label).getEditText().setText(labelValues[i + 1]);
            } else {
                // If the matched text is the spinner's shown item, its parent is the spinner.
                // Otherwise the label sits right before the spinner in the same group.
                choose(parent instanceof Spinner ? (Spinner) parent : (Spinner) parent.getChildAt(parent.indexOfChild(label) + 1), labelValues[i + 1]);
            }
        }
        // Runs queued UI work, so that text watchers and checks started by the changes have
        // finished before the caller looks.
        AppRun.idle();
    }

    private static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by toString, so the value must equal the shown item exactly. The
            // first match is picked.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Waits for a multi-line step's form (its SIM or AF code and product set), fills and sends it; the receipt after the last. */
    private static String step(Activity form, String line, String product) {
        // A step shows the line's code in a locked field. An EditText counts as a TextView in
        // find, so its typed text is matched here.
        AppRun.waitFor(() -> {
            View v = find(form.getWindow().getDecorView(), line);
            return v != null && !v.isEnabled();
        });
        assertEquals(product, ((TextView) form.findViewById(R.id.activ_form_title)).getText().toString());
        place(form);
        click(form, "Activate");
        // A step ends either with the result panel shown or with its form gone, once the next step
        // takes over.
        AppRun.waitFor(() -> form.findViewById(R.id.vr_act_ll).getVisibility() == View.VISIBLE
                || find(form.getWindow().getDecorView(), line) == null);
        // An intermediate step may have loaded no receipt yet, so null becomes an empty string.
        // Only the last step's return is used by the tests.
        return shadowOf((WebView) form.findViewById(R.id.tv_result)).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf((WebView) form.findViewById(R.id.tv_result)).getLastLoadDataWithBaseURL().data;
    }

    /** Fills the area code, city and ZIP code fields that the form shows. */
    private static void place(Activity form) {
        for (int i = 0; i < PLACE.length; i += 2) {
            // Only fields the form shows are filled, so one call serves forms with and without
            // these fields.
            if (find(form.getWindow().getDecorView(), PLACE[i]) != null) fill(form, PLACE[i], PLACE[i + 1]);
        }
    }

    /** Taps the button and returns the receipt the form shows (the server's receipt or message). */
    private static String submit(Activity form, String button) {
        click(form, button);
        // The result panel turns visible once the answer has been shown, which makes it a reliable
        // point to read the receipt.
        AppRun.waitFor(() -> form.findViewById(R.id.vr_act_ll).getVisibility() == View.VISIBLE);
        return shadowOf((WebView) form.findViewById(R.id.tv_result)).getLastLoadDataWithBaseURL().data;
    }

    /** The receipt shows the plan amount charged and the balance left, and the app refreshed its balance. */
    private void assertCharged(String receipt, String total, String balance) {
        assertTrue(receipt, receipt.contains("Total: $" + total + "</b><br>Balance: $" + balance));
        // The balance is refreshed in the background, so this waits until KEY_CREDIT holds the new
        // figure, for example "$475.00".
        AppRun.waitFor(() -> ("$" + balance).equals(AppRun.prefs(RuntimeEnvironment.getApplication()).getString("KEY_CREDIT", "")));
    }

    /** The last activation the server recorded has this tagact and these fields. */
    private void assertSent(String tagact, String... fieldValues) {
        List<State.Activation> sent = run.server.state().activations();
        // Only the newest record is checked, so in a chain of steps this is the final step.
        State.Activation last = sent.get(sent.size() - 1);
        assertEquals(tagact, last.tagact);
        for (int i = 0; i < fieldValues.length; i += 2) {
            // The field name doubles as the failure message.
            assertEquals(fieldValues[i], fieldValues[i + 1], last.fields.get(fieldValues[i]));
        }
    }

    /** The form's own checks kept the request back: no "Please wait" note, no receipt, nothing recorded. */
    private void assertNothingSent(Activity form) {
        AppRun.idle();
        assertFalse(AppRun.texts(form.getWindow().getDecorView()).contains("Please wait"));
        // The result panel must still be GONE, meaning no answer was shown.
        assertEquals(View.GONE, form.findViewById(R.id.vr_act_ll).getVisibility());
        assertTrue(run.server.state().activations().isEmpty());
    }

    private int balanceRefreshes() {
        int n = 0;
        for (Map<String, String> params : run.server.requests()) {
            // Each recorded merchantbalance request counts as one balance refresh.
            if ("merchantbalance".equals(params.get("action"))) n++;
        }
        return n;
    }

    private static EditText field(Activity form, String hint) {
        return ((TextInputLayout) find(form.getWindow().getDecorView(), hint)).getEditText();
    }

    private static void click(Activity screen, String text) {
        View found = find(screen.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no view shows " + text + " in\n" + AppRun.texts(screen.getWindow().getDecorView()));
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
    }

    /** The first shown input layout with the hint, or text view with the text. */
    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so only what the
        // user can see is matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first, so the first match in layout order wins. Input layouts match
        // on their hint, not on the text typed inside them.
        if (view instanceof TextInputLayout && text.equals(String.valueOf(((TextInputLayout) view).getHint()))) return view;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
