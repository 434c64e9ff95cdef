/*
 * Drives the app end to end under Robolectric through an AppRun harness, which starts screens
 * against a stub server whose recorded requests and state the tests read back. Each test gets a
 * fresh AppRun from setUp. tearDown clears any remote-config system properties a test set, pauses
 * a login screen left in the code step, and then stops the run. The job tests register terminals,
 * pass the texted second factor, check the home screen's drawer and tabs, reload the catalogue
 * when its server stamp changes, and switch terminals. The rule tests cover refused input, the
 * second-factor attempt limit, the kept language choice and drawer items that follow flags and
 * stored data.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

import net.brasalia.emidapos.activities.ChangeTerminalActivity;
import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.LoginActivity;
import net.brasalia.emidapos.global.ApiConstant;
import net.brasalia.emidapos.global.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Start-up, registration (with its second factor), the home screen, the catalogue refresh and the terminal switch. */
@RunWith(RobolectricTestRunner.class)
public class StartAndRegistrationTest {

    /**
     * Prefix carried by the keys the login screen stores (registration code, terminal number,
     * password, language); credit, products, categories and the update stamp are read without it.
     */
    private static final String P = "net.brasalia.emidapost.";
    /**
     * Remote-config flags, each set as a system property named "remoteconfig." plus the flag;
     * tearDown clears every one so a value set by one test cannot reach the next.
     */
    private static final String[] FLAGS = {"USE_2AUTH_FACTOR", "USE_PULL_MESSAGE", "USE_INSTANT_TOPUP", "USE_SWITCH_ACCOUNT", "USE_LOGOUT"};

    /**
     * Built anew before each test, so no server state or stored preference is shared between
     * tests.
     */
    private AppRun run;
    /** A login screen whose countdown may still run; paused after the test, which stops it. */
    private Activity codeScreen;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        for (String flag : FLAGS) {
            System.clearProperty("remoteconfig." + flag);
        }
        // Only waitForCodeStep sets codeScreen, so tests that never reach the code step skip this
        // pause.
        if (codeScreen != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(codeScreen);
        }
        // Stopped last, after the countdown screen has been paused.
        run.stop();
    }

    // ---- the jobs ----

    @Test
    public void startOpensLoginUntilATerminalIsRegisteredThenTheHomeScreen() {
        // The topic set is static, so it is emptied first; the check below then proves that this
        // start subscribed.
        FirebaseMessaging.SUBSCRIBED_TOPICS.clear();
        Activity first = run.start();
        assertTrue(first instanceof LoginActivity);
        // The login start points the API URL at the stub server.
        assertEquals(run.server.url(), ApiConstant.API_URL);
        assertTrue(FirebaseMessaging.SUBSCRIBED_TOPICS.contains("brasalia_pos"));
        AppRun.register(first, "T0001", "1234", "RC-1001-ALPHA");
        // Registration is kept in stored preferences, so a second start skips the login screen.
        assertTrue(run.start() instanceof DefaultInitActivity);
    }

    @Test
    public void registersATerminalAndOpensTheHomeScreen() {
        Activity login = run.start();
        Activity home = AppRun.register(login, "T0001", "1234", "RC-1001-ALPHA");
        assertTrue(home instanceof DefaultInitActivity);
        SharedPreferences prefs = AppRun.prefs(home);
        assertEquals("RC-1001-ALPHA", prefs.getString(P + "KEY_REG_CODE", ""));
        assertEquals("T0001", prefs.getString(P + "KEY_MILLENNIUM_NO", ""));
        assertEquals("1234", prefs.getString(P + "KEY_ADMIN_PASSWORD", ""));
        assertEquals("English", prefs.getString(P + "KEY_LANGUAGE", ""));
        // Credit is stored already formatted, with a dollar sign and two decimals.
        assertEquals("$500.00", prefs.getString("KEY_CREDIT", ""));
        assertTrue(prefs.getString("KEY_PRODUCTS", "").contains("\"id\":101"));
        // Each stored category carries one "description" key, so counting that key gives the
        // number of categories, which must equal the size of the list JsonUtil parsed.
        assertEquals(countOf(prefs.getString("KEY_CATEGORIES", ""), "\"description\""), JsonUtil.getInstance().getCategoriesList().size());
        // Registration schedules a repeating alarm; its first trigger falls at hour 5 and it
        // repeats once a day.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(home.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(5, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void twoFactorAsksForTheTextedCodeWithACountdown() {
        Activity login = codeStep();
        // While the code is asked for, the main login form is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.ll_main).getVisibility());
        // One-element array, so the anonymous watcher can change a flag the test reads afterwards.
        boolean[] offMainThread = {false};
        ((TextView) login.findViewById(R.id.txtCounter)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Set once any countdown update runs on a looper other than the main one; the flag
                // is never cleared.
                offMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
        // Waiting for a shown time lets at least one countdown update reach the watcher.
        waitForCountdown(login);
        assertFalse(offMainThread[0]);
        // The code the stub server generated and texted for T0002.
        AppRun.type(login, R.id.txt_auth_code, run.server.lastTwoFactorCode("T0002"));
        login.findViewById(R.id.login_btn).performClick();
        Activity home = AppRun.next(login);
        assertTrue(home instanceof DefaultInitActivity);
        assertEquals("RC-2002-BRAVO", AppRun.prefs(home).getString(P + "KEY_REG_CODE", ""));
    }

    @Test
    public void homeScreenShowsDrawerTabsAndLogsOut() {
        Activity home = registered();
        Menu drawer = drawer(home);
        // With no remoteconfig property set, each of these seven drawer items shows.
        for (int id : new int[]{R.id.nav_reports, R.id.nav_requests, R.id.nav_wallet, R.id.nav_pull_message,
                R.id.nav_instatopup, R.id.nav_changeterminal, R.id.nav_settings}) {
            assertTrue(drawer.findItem(id).isVisible());
        }
        assertEquals("$500.00", ((TextView) home.findViewById(R.id.menu_drawer_balance)).getText().toString());
        assertEquals(3, ((TabLayout) home.findViewById(R.id.main_tabs)).getTabCount());
        // The tab strip and the pager must agree on three pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.container)).getAdapter().getCount());
        home.findViewById(R.id.ll_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.next(home) instanceof LoginActivity);
        // Logout removes the stored registration code, which is why the next start opens the login
        // screen.
        assertFalse(AppRun.prefs(home).contains(P + "KEY_REG_CODE"));
        assertTrue(run.start() instanceof LoginActivity);
    }

    @Test
    public void aChangedCatalogueStampReRegistersAndReloads() {
        Activity home = registered();
        // The stamp stored at registration, taken from the server's catalogue update time.
        assertEquals("2024-06-01 08:00:00", AppRun.prefs(home).getString("KEY_LAST_UPDATE", ""));
        // The new credit only reaches the app through a reload, and the stamp change below is what
        // triggers one.
        run.server.state().setCredit("T0001", new BigDecimal("321.00"));
        run.server.setUpdatedAt("2024-07-01 09:30:00");
        Activity again = run.start();
        // The restarted screen sees the changed stamp, re-registers, opens a fresh home screen and
        // finishes itself.
        Activity reloaded = AppRun.next(again);
        assertTrue(reloaded instanceof DefaultInitActivity);
        assertTrue(again.isFinishing());
        assertEquals("2024-07-01 09:30:00", AppRun.prefs(home).getString("KEY_LAST_UPDATE", ""));
        assertEquals("$321.00", AppRun.prefs(home).getString("KEY_CREDIT", ""));
    }

    @Test
    public void switchesToARelatedTerminal() {
        Activity home = registered();
        // Fires the drawer item as if the user had picked it.
        drawer(home).performIdentifierAction(R.id.nav_changeterminal, 0);
        Activity change = AppRun.next(home);
        assertTrue(change instanceof ChangeTerminalActivity);
        Spinner terminals = change.findViewById(R.id.relatedTerminals);
        // Position 1 holds the related terminal's name.
        assertEquals("Corner Store Uptown", terminals.getItemAtPosition(1));
        // Picking the terminal starts the switch; no further click is needed.
        terminals.setSelection(1);
        // The switch passes through SplashScreen and then opens the other terminal's home screen.
        Activity splash = AppRun.next(change);
        assertTrue(splash instanceof SplashScreen);
        Activity other = AppRun.next(splash);
        assertTrue(other instanceof DefaultInitActivity);
        SharedPreferences prefs = AppRun.prefs(other);
        assertEquals("T0002", prefs.getString(P + "KEY_MILLENNIUM_NO", ""));
        assertEquals("RC-2002-BRAVO", prefs.getString(P + "KEY_REG_CODE", ""));
        // T0002's own credit is loaded from the server.
        assertEquals("$150.00", prefs.getString("KEY_CREDIT", ""));
    }

    // ---- the rules they rest on ----

    @Test
    public void aWrongRegistrationCodeFailsTheKeyCheckAndShowsTheSignatureError() {
        Activity login = run.start();
        // The suffix does not match the terminal, so the key check fails.
        fill(login, "T0001", "1234", "RC-1001-WRONG");
        waitForText(login, R.string.SHA1configurationError);
        // No screen of this app was started.
        assertNull(started(login));
        assertEquals("", AppRun.prefs(login).getString(P + "KEY_REG_CODE", ""));
    }

    @Test
    public void anEmptyFieldOrShortPasswordIsRefusedBeforeAnyRequest() {
        Activity login = run.start();
        // An empty registration code gives the general invalid-data message.
        fill(login, "T0001", "1234", "");
        waitForText(login, R.string.loginInvalidData);
        // A three-character password is refused with an error on the password field.
        fill(login, "T0001", "123", "RC-1001-ALPHA");
        assertEquals(login.getString(R.string.labelPasswordErr), ((TextView) login.findViewById(R.id.adminPassword)).getError().toString());
        // Runs pending work first, so any request the two attempts might have sent would be
        // recorded before the list is checked.
        AppRun.idle();
        assertTrue(run.server.requests().isEmpty());
        assertNull(started(login));
    }

    @Test
    public void aWrongSecondFactorCodeKeepsTheCountdownUntilTheAttemptsRunOut() {
        Activity login = codeStep();
        String code = run.server.lastTwoFactorCode("T0002");
        // Picks a six-digit code that cannot equal the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // The first two wrong codes keep the code step; the third ends it below.
        for (int attempt = 1; attempt <= 2; attempt++) {
            int before = seconds(waitForCountdown(login));
            submitCode(login, wrong);
            // The reply is handled once the code field is cleared (the last message may still show).
            AppRun.waitFor(() -> ((TextView) login.findViewById(R.id.txt_auth_code)).getText().length() == 0);
            waitForText(login, R.string.lbl_invalid_2auth);
            // The countdown goes on from the "mm:ss" it showed, read as minutes and seconds.
            int after = seconds(waitForCountdown(login));
            // The restarted countdown may lose at most 8 seconds to the round trip and must not
            // reset; for example, before 04:55 (295) accepts after from 287 to 295.
            assertTrue(before + " then " + after, after <= before && after >= before - 8);
            assertEquals(View.VISIBLE, login.findViewById(R.id.ll_auth_code).getVisibility());
        }
        submitCode(login, wrong);
        // After the third wrong code the main form returns, and AUTH_STEP is stored as "1".
        AppRun.waitFor(() -> login.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.ll_auth_code).getVisibility());
        assertEquals("1", AppRun.prefs(login).getString("AUTH_STEP", ""));
        assertNull(started(login));
    }

    /** A wrong code sent again before the restarted countdown has shown a time still keeps the code step. */
    @Test
    public void aWrongCodeResentBeforeTheCountdownShowsATimeKeepsTheCodeStep() {
        Activity login = codeStep();
        String wrong = run.server.lastTwoFactorCode("T0002").equals("000000") ? "111111" : "000000";
        int before = seconds(waitForCountdown(login));
        submitCode(login, wrong);
        AppRun.waitFor(() -> ((TextView) login.findViewById(R.id.txt_auth_code)).getText().length() == 0);
        // Between a wrong answer and the next tick, the counter shows "..." instead of a time.
        assertEquals("...", ((TextView) login.findViewById(R.id.txtCounter)).getText().toString());
        // Sent while "..." still shows, before the countdown has restarted.
        submitCode(login, wrong);
        AppRun.waitFor(() -> ((TextView) login.findViewById(R.id.txt_auth_code)).getText().length() == 0);
        int after = seconds(waitForCountdown(login));
        // Both wrong answers together must still leave the countdown within 8 seconds of its first
        // reading.
        assertTrue(before + " then " + after, after <= before && after >= before - 8);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_auth_code).getVisibility());
    }

    @Test
    public void theLanguagePickedOnTheLoginScreenIsKeptWhenItOpensAgain() {
        Spinner language = run.start().findViewById(R.id.language);
        language.setSelection(1);
        AppRun.idle();
        // The picked name is stored under the prefixed language key.
        assertEquals("Español", AppRun.prefs(language.getContext()).getString(P + "KEY_LANGUAGE", ""));
        // A new login screen restores position 1 from the stored language.
        assertEquals(1, ((Spinner) run.start().findViewById(R.id.language)).getSelectedItemPosition());
    }

    @Test
    public void theCatalogueIsReloadedOnlyWhenItsStampChangesAndTheStampIsAskedOnce() {
        Activity home = registered();
        // The credit changes on the server but the stamp does not, so no reload should pick it up.
        run.server.state().setCredit("T0001", new BigDecimal("321.00"));
        Activity again = run.start();
        // Waits for the home screen's stamp check to finish before looking for a started screen.
        settle();
        assertNull(started(again));
        // The stored credit keeps its registration value.
        assertEquals("$500.00", AppRun.prefs(home).getString("KEY_CREDIT", ""));
        // Once at registration, once for each home screen.
        assertEquals(3, count("lastupdate"));
        // The terminal update is requested only at registration, not again by the second home
        // screen.
        assertEquals(1, count("updateTerminal"));
    }

    @Test
    public void drawerItemsFollowTheFlagsAndTheStoredData() {
        // Turns every flag off before registering, so the home screens read them as false.
        for (String flag : FLAGS) {
            System.setProperty("remoteconfig." + flag, "false");
        }
        Activity home = registered();
        // Stores an empty payment-processor list and an admin list with a single entry, so the
        // drawer also depends on stored data.
        AppRun.prefs(home).edit()
                .putString("KEY_PAYMENT_PROCESSORS", "{\"PAYMENT_PROCESSORS\":[]}")
                .putString("KEY_ADMIN", "{\"ADMIN\":[{\"id\":412,\"type\":1,\"display\":0,\"description\":\"Daily\"}]}")
                .commit();
        JsonUtil.getInstance().cleanAll(); // as in a new process: the stored data is read again
        Activity again = run.start();
        Menu drawer = drawer(again);
        // Reports and settings stay visible with every flag off.
        assertTrue(drawer.findItem(R.id.nav_reports).isVisible());
        assertTrue(drawer.findItem(R.id.nav_settings).isVisible());
        for (int id : new int[]{R.id.nav_requests, R.id.nav_wallet, R.id.nav_pull_message, R.id.nav_instatopup, R.id.nav_changeterminal}) {
            assertFalse(drawer.findItem(id).isVisible());
        }
        // With USE_LOGOUT false the logout row is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ll_logout).getVisibility());
    }

    // ---- helpers ----

    /** With two-factor login on, T0002's login reaches the code step. */
    private Activity codeStep() {
        // Set before start, so the login screen reads the flag as on.
        System.setProperty("remoteconfig.USE_2AUTH_FACTOR", "true");
        Activity login = run.start();
        // T0002's valid credentials; with the flag on, they lead to the code step instead of the
        // home screen.
        fill(login, "T0002", "4321", "RC-2002-BRAVO");
        waitForCodeStep(login);
        return login;
    }

    /** Registers T0001 and returns the home screen once its catalogue check is over. */
    private Activity registered() {
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        // Waits for the catalogue check's progress dialog, so callers see a settled home screen.
        settle();
        return home;
    }

    /** Waits until no progress dialog is showing. */
    private static void settle() {
        // Only the latest dialog is checked; null means none has been shown yet.
        AppRun.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    /**
     * Types the three fields and clicks login without waiting; callers wait on the outcome.
     */
    private static void fill(Activity login, String siteId, String password, String regCode) {
        AppRun.type(login, R.id.siteId, siteId);
        AppRun.type(login, R.id.adminPassword, password);
        AppRun.type(login, R.id.regCode, regCode);
        login.findViewById(R.id.login_btn).performClick();
    }

    private static void submitCode(Activity login, String code) {
        AppRun.type(login, R.id.txt_auth_code, code);
        login.findViewById(R.id.login_btn).performClick();
    }

    private void waitForCodeStep(Activity login) {
        // Records the screen so tearDown can pause it and stop its countdown.
        codeScreen = login;
        AppRun.waitFor(() -> login.findViewById(R.id.ll_auth_code).getVisibility() == View.VISIBLE);
    }

    /** Waits for the countdown to show a time and returns it. */
    private static String waitForCountdown(Activity login) {
        TextView counter = login.findViewById(R.id.txtCounter);
        // Only two digits, a colon and two digits count, so a placeholder such as "..." is not
        // returned.
        AppRun.waitFor(() -> counter.getText().toString().matches("\\d\\d:\\d\\d"));
        return counter.getText().toString();
    }

    /**
     * Turns "mm:ss" into total seconds, for example "04:55" to 4 * 60 + 55 = 295; callers only
     * pass strings already matched by waitForCountdown.
     */
    private static int seconds(String mmss) {
        String[] parts = mmss.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void waitForText(Activity activity, int text) {
        String wanted = activity.getString(text);
        // Waits until the wanted string appears among all texts under the window's root view.
        AppRun.waitFor(() -> AppRun.texts(activity.getWindow().getDecorView()).contains(wanted));
    }

    private static Menu drawer(Activity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** The screen of this app the activity started, if any (other apps' screens passed over). */
    private static Intent started(Activity from) {
        // Peeks each queued start; one without a component (another app's screen) is consumed and
        // skipped, and the first with a component is returned still queued.
        for (Intent intent; (intent = shadowOf(from).peekNextStartedActivity()) != null; shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Counts the requests the stub server recorded whose "action" parameter equals the given
     * action.
     */
    private int count(String action) {
        int n = 0;
        for (Map<String, String> params : run.server.requests()) {
            if (action.equals(params.get("action"))) {
                n++;
            }
        }
        return n;
    }

    private static int countOf(String text, String part) {
        // With limit -1 trailing empty pieces are kept, so a match at the very end still counts;
        // "x\"description\"y\"description\"" splits into 3 pieces and gives 2, and empty text
        // gives 0.
        return text.split(part, -1).length - 1;
    }
}
