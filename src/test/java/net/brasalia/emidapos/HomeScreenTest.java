/*
 * Tests the home screen by driving the real app under Robolectric against the replacement server,
 * one fresh AppRun per test. setUp starts the server, points the app at it and empties the static
 * printer job list; tearDown stops the server and clears the one system property some tests set.
 * Most tests reach the home screen by registering terminal T0001 through the login form, then pick
 * a tab by moving the ViewPager and finding that page's fragment. Helpers wait on the main looper
 * for dialogs, started screens and stored preferences, because the app's background work only
 * reports back through posted tasks.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.LocalLoginActivity;
import net.brasalia.emidapos.activities.ProductSaleActivity;
import net.brasalia.emidapos.activities.PullMessageActivity;
import net.brasalia.emidapos.activities.QRCodeActivity;
import net.brasalia.emidapos.activities.QuickTokenTopupActivity;
import net.brasalia.emidapos.activities.ReportActivity;
import net.brasalia.emidapos.activities.SettingsActivity;
import net.brasalia.emidapos.fragments.CategoriesFragment;
import net.brasalia.emidapos.fragments.DashboardFragment;
import net.brasalia.emidapos.fragments.FavoritesFragment;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's tabs and what they reach: the dashboard (balance, goals, sales chart, refresh,
 * last payment request, fast-access tiles, balance printout), the Categories and Favorites tabs,
 * the local admin password before Reports and Settings, and the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Rebuilt in setUp for each test, so no server state or app pointer is shared between tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Starts the replacement server on a free port with its seeded data and sets
        // ApiConstant.API_URL_DEV to it, so every request the app makes in this test reaches this
        // server.
        run = new AppRun();
        // JOBS is static and outlives the test; clearing it lets the print test count exactly one
        // job after its first print and two after its second.
        PrinterDeviceShadow.JOBS.clear();
    }

    @After
    public void tearDown() {
        // Stopping the server here, after every test, frees its port even when an assertion
        // failed.
        run.stop();
        // A system property outlives the test; two tests set this one, and without clearing it
        // every later test would run with that behaviour on.
        System.clearProperty("remoteconfig.USE_CWC_BEHAVIOR");
    }

    // ---- jobs ----

    @Test
    public void dashboardShowsBalanceGoalsAndTheLastSevenDaysSales() {
        // tab selects the Dashboard page first, so the view returned is the one on screen.
        View dash = tab(home(), DashboardFragment.class);
        // The shown balance carries a leading space; the stored KEY_CREDIT value, checked in
        // failedRefreshKeepsTheBalanceAndSaysWhy, is "$500.00" without it.
        assertEquals(" $500.00", text(dash, R.id.txt_dash_balance));
        assertEquals("Corner Store LLC", text(dash, R.id.hiMessageDba));
        assertEquals("Terminal ID T0001", text(dash, R.id.siteId));
        // One goal: top-ups of the last 7 days (25 + 10 + 40 + 15.50) against a target of 300.
        GridView goals = dash.findViewById(R.id.gridDashboard);
        // The adapter count is the number of goals, so this proves exactly one goal came back.
        assertEquals(1, goals.getAdapter().getCount());
        // The sum 25 + 10 + 40 + 15.50 = 90.50, and 90.50 / 300 = 0.30167, shown as 30.17%; the
        // assertion message is the grid's text, so a failure prints what was shown instead.
        assertTrue(AppRun.texts(goals), AppRun.texts(goals).contains("30.17%"));
        // The seeded sales, oldest day first, today last.
        assertEquals("[25.0, 10.0, 10.0, 40.0, 51.5, 15.5, 0.0]", chart(dash).toString());
        // day7 is only checked for having some text, not a particular label.
        assertFalse(text(dash, R.id.day7).isEmpty());
    }

    @Test
    public void pullToRefreshShowsTheServersNewBalanceAndSales() {
        Activity home = home();
        DashboardFragment dashboard = fragment(home, DashboardFragment.class);
        // The server now reports 123.4 for this terminal; the dashboard shows it with two decimals
        // as " $123.40".
        run.server.state().setCredit("T0001", new BigDecimal("123.4"));
        // What the refresh must bring back besides the credit.
        AppRun.prefs(home).edit().remove("KEY_LAST_7_DAILY_SALES").remove("KEY_MERCHANT_GOALS").commit();

        // Called directly, as the pull-to-refresh gesture would call it.
        dashboard.onRefresh();
        // With USE_SWITCH_ACCOUNT the home screen is then built again from the refreshed data.
        AppRun.waitFor(home::isFinishing);
        // The old dashboard's view is read after the home screen finishes; it already holds the
        // new balance.
        assertEquals(" $123.40", text(dashboard.getView(), R.id.txt_dash_balance));
        // AppRun.next builds the rebuilt home screen from the intent the finishing one started,
        // and its dashboard must show the refreshed balance, the seven sales and the goal again,
        // though the two removed keys had to come back from the refresh.
        View dash = tab(AppRun.next(home), DashboardFragment.class);
        assertEquals(" $123.40", text(dash, R.id.txt_dash_balance));
        assertEquals("[25.0, 10.0, 10.0, 40.0, 51.5, 15.5, 0.0]", chart(dash).toString());
        assertEquals(1, ((GridView) dash.findViewById(R.id.gridDashboard)).getAdapter().getCount());
    }

    @Test
    public void lastPaymentRequestStatusOpensFromTheDashboard() {
        View dash = tab(home(), DashboardFragment.class);
        // The click opens a dialog; dialog() waits until a shown one holds txtview_1.
        dash.findViewById(R.id.dash_last_payment).performClick();
        View status = dialog(R.id.txtview_1);
        // The expected id, date, amount, bank and status are the server's seeded last payment
        // request for T0001.
        assertEquals("7001", text(status, R.id.txtview_1));
        assertEquals("06/01/2024", text(status, R.id.txtview_2));
        assertEquals("250.00", text(status, R.id.txtview_3));
        assertEquals("First National Bank", text(status, R.id.txtview_4));
        assertEquals("Pending", text(status, R.id.txtview_5));
    }

    @Test
    public void fastAccessTilesOpenTheTopUpQrScannerAndTokenScreens() {
        // Set before home() so it is in place while the login and home screens are built; tearDown
        // clears it.
        System.setProperty("remoteconfig.USE_CWC_BEHAVIOR", "true");
        Activity home = home();
        View dash = tab(home, DashboardFragment.class);
        RecyclerView tiles = dash.findViewById(R.id.fast_access_fragment);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        // Three tiles: top-up, QR code and token, each tapped below.
        assertEquals(3, tiles.getAdapter().getItemCount());

        // The country picked at login (the first one, United States) names the top-up product.
        click(tiles, "Movil Red Top Up");
        // startedScreen only peeks, so the top-up intent can be read for its extras before being
        // removed from the queue.
        Intent topUp = startedScreen(home);
        assertEquals(ProductSaleActivity.class.getName(), topUp.getComponent().getClassName());
        // The tile passes the product object itself, and its id must be 101.
        assertEquals(101, ((ProductDto) topUp.getSerializableExtra("PRODUCT_OBJECT")).getId());
        // Removes the top-up intent so the next opened() sees the QR screen's intent, not this
        // one.
        shadowOf(home).getNextStartedActivity();
        click(tiles, "QR code");
        // opened reads and removes the intent without building QRCodeActivity.
        assertEquals(QRCodeActivity.class.getName(), opened(home));
        // The third tile is scrolled to and the posted work run, so its view is in the tree when
        // click searches for "Token".
        tiles.scrollToPosition(2);
        AppRun.idle();
        click(tiles, "Token");
        assertEquals(QuickTokenTopupActivity.class.getName(), opened(home));
    }

    @Test
    @Config(shadows = PrinterDeviceShadow.class)
    public void balancePrintsOnThePairedBluetoothPrinter() throws Exception {
        // The printer is paired before the home screen is built.
        PrinterDeviceShadow.pair("Receipt printer");
        Activity home = home();
        View dash = tab(home, DashboardFragment.class);

        // First print: the paired printers are offered and the one picked is kept.
        dash.findViewById(R.id.card_balance).performClick();
        // The device list is the first dialog shown; row 0 is the only paired printer.
        ListView printers = dialog(R.id.bluetooth_devices_list).findViewById(R.id.bluetooth_devices_list);
        shadowOf(printers).performItemClick(0);
        // Waits for both the printed job and the device dialog closing, so the second click below
        // does not meet the old dialog.
        AppRun.waitFor(() -> PrinterDeviceShadow.JOBS.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // The picked printer's name is stored, and that is what lets the second print skip the
        // list.
        assertEquals("Receipt printer", AppRun.prefs(home).getString("BLUETOOTH_DEVICE_NAME_PAIRED", ""));
        String printed = PrinterDeviceShadow.printed(1);
        assertTrue(printed, printed.contains("Corner Store LLC / T0001\nCurrent Balance = 500.00\n"));

        // Next print goes straight to the kept printer.
        dash.findViewById(R.id.card_balance).performClick();
        AppRun.waitFor(() -> PrinterDeviceShadow.JOBS.size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PrinterDeviceShadow.printed(2).contains("Current Balance = 500.00\n"));
    }

    @Test
    public void categoriesTabShowsTheStoredCategoriesAndOpensTheirCarriers() {
        Activity home = home();
        View categories = tab(home, CategoriesFragment.class);
        // texts writes one line for each visible text, so this is the full category list in its
        // shown order.
        assertEquals("Top Up\nPIN\nBill Payment\nServices\nInternational Top Up\nVoid\nSIM Activations\nPort-In\n",
                AppRun.texts(categories.findViewById(R.id.rv_categories_fragment)));
        click(categories, "Bill Payment");
        Activity carriers = AppRun.next(home);
        // The carrier screen gets the category as an id string, not the label shown.
        assertEquals("BILLPAYMENT", carriers.getIntent().getStringExtra("CATEGORY_ID"));
        assertTrue(AppRun.texts(carriers.getWindow().getDecorView()).contains("City Utilities"));
    }

    @Test
    public void favouriteAddedOnAProductScreenShowsInFavoritesAndGoesWhenRemoved() {
        // The controller is kept because this test leaves the home screen and returns to it, which
        // needs pause, stop, restart and resume.
        ActivityController<DefaultInitActivity> home = homeController();
        View favorites = tab(home.get(), FavoritesFragment.class);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.ll_not_favorites).getVisibility());

        // Categories > Top Up > Movil Red > Movil Red $10, then the heart.
        click(tab(home.get(), CategoriesFragment.class), "Top Up");
        // away waits for the carrier screen's intent, stops home under it, then builds that
        // screen.
        Activity carriers = away(home);
        click(carriers.getWindow().getDecorView(), "Movil Red");
        // Tapping the carrier opens a product list dialog; dialog() waits until it shows.
        ListView products = dialog(R.id.products_by_carrier_list).findViewById(R.id.products_by_carrier_list);
        // Row 1 is the second product, the $10 one.
        shadowOf(products).performItemClick(1);
        Activity product = AppRun.next(carriers);
        product.findViewById(R.id.product_img_favorite).performClick();
        // The heart writes the favourites into preferences from background work, so the test waits
        // for the product's name to appear in the stored value.
        AppRun.waitFor(() -> AppRun.prefs(product).getString("KEY_PRODUCTS_FAVORITES", "").contains("Movil Red $10"));
        // Both screens above home are finished before home comes back, as when a user backs out of
        // them.
        product.finish();
        carriers.finish();
        back(home);

        // The tab is looked up again after the return rather than reusing the earlier view.
        favorites = tab(home.get(), FavoritesFragment.class);
        ListView list = favorites.findViewById(R.id.lv_favorites_fragment);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.ll_not_favorites).getVisibility());
        // Exactly one favourite; its first shown text is the product name.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppRun.texts(list), AppRun.texts(list).startsWith("Movil Red $10\n"));

        // The favourite opens its product screen, where the heart takes it off again.
        shadowOf(list).performItemClick(0);
        // The favourite's tap opens a product screen from home, so away is used again.
        Activity again = away(home);
        again.findViewById(R.id.product_img_favorite).performClick();
        // Removal is also stored in the background; the wait ends when the name is gone from the
        // stored value.
        AppRun.waitFor(() -> !AppRun.prefs(again).getString("KEY_PRODUCTS_FAVORITES", "").contains("Movil Red $10"));
        again.finish();
        back(home);

        // After the second return the empty message shows and the list is hidden.
        favorites = tab(home.get(), FavoritesFragment.class);
        assertEquals(View.GONE, favorites.findViewById(R.id.lv_favorites_fragment).getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.ll_not_favorites).getVisibility());
    }

    @Test
    public void localAdminPasswordOpensSettingsAndReports() {
        // Settings and Reports both sit behind the local password screen.
        Activity home = home();
        Activity login = drawer(home, R.id.nav_settings);
        assertTrue(login instanceof LocalLoginActivity);
        // The keys 1, 2, 3, 4 form the same "1234" given as the admin password at registration.
        keys(login, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4);
        assertTrue(AppRun.next(login) instanceof SettingsActivity);

        // Reports asks for the password again, separately from Settings.
        Activity reportsLogin = drawer(home, R.id.nav_reports);
        keys(reportsLogin, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4);
        // opened only reads the class; ReportActivity is not built.
        assertEquals(ReportActivity.class.getName(), opened(reportsLogin));
    }

    @Test
    public void mainMenuOnEveryScreenSearchesShowsTheMessageBadgeAndOpensSettings() {
        // The two unread messages are seeded on the server for T0001.
        Activity home = home();

        // Dashboard: no search; the badge shows the server's two unread messages and opens them.
        AppRun.waitFor(() -> AppRun.prefs(home).getInt("KEY_COUNT_BADGER", 0) == 2);
        // menu() rebuilds the options menu, so the visibility seen is that of the Dashboard tab.
        Menu menu = menu(home);
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        View badge = menu.findItem(R.id.action_pm).getActionView();
        // The badge text is the stored count KEY_COUNT_BADGER that the wait above reached.
        assertEquals("2", text(badge, R.id.badges_text));
        badge.performClick();
        assertEquals(PullMessageActivity.class.getName(), opened(home));

        // Categories: the search filters the grid, and says when nothing matches.
        View categories = tab(home, CategoriesFragment.class);
        // Rebuilt after switching tabs, since search visibility depends on the page shown.
        menu = menu(home);
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // false means the query filters without being submitted; idle runs the posted filtering.
        search.setQuery("pay", false);
        AppRun.idle();
        // Only "Bill Payment" contains "pay" among the categories listed in
        // categoriesTabShowsTheStoredCategoriesAndOpensTheirCarriers.
        assertEquals("Bill Payment\n", AppRun.texts(categories.findViewById(R.id.rv_categories_fragment)));
        search.setQuery("zzz", false);
        AppRun.idle();
        // No category matches "zzz", so the not-found panel shows.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.ll_not_found).getVisibility());

        // Settings, through the local password, where the menu keeps only the badge.
        shadowOf(home).clickMenuItem(R.id.option_settings);
        // The options item goes through the local login screen, which is told where to go on
        // success.
        Activity login = AppRun.next(home);
        assertEquals("ADMIN_SETTINGS", login.getIntent().getStringExtra("GO_TO_ACTIVITY"));
        keys(login, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4);
        Activity settings = AppRun.next(login);
        menu = menu(settings);
        // On Settings, search and the Settings item are hidden; only the message badge stays.
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.option_settings).isVisible());
        assertTrue(menu.findItem(R.id.action_pm).isVisible());
    }

    // ---- rules ----

    @Test
    public void badgeCountsTheServersUnreadMessagesUntilTheyAreRead() {
        Activity home = home();
        // The count is fetched in the background and stored; the badge reads the stored value when
        // the menu is built.
        AppRun.waitFor(() -> AppRun.prefs(home).getInt("KEY_COUNT_BADGER", 0) == 2);
        assertEquals("2", text(badge(home), R.id.badges_text));

        // Each menu build asks for the count; the next build shows it.
        run.server.state().addMessage("T0001", "Price list updated.");
        // This build starts the fetch that picks up the third message, but still shows the old
        // count.
        badge(home);
        // Only after the fetch stores 3 does a new build show "3".
        AppRun.waitFor(() -> AppRun.prefs(home).getInt("KEY_COUNT_BADGER", 0) == 3);
        assertEquals("3", text(badge(home), R.id.badges_text));

        // Opening the messages reads them: no badge afterwards.
        badge(home).performClick();
        assertTrue(AppRun.next(home) instanceof PullMessageActivity);
        // Waits until the server holds no unread message for T0001 and the stored count is 0; the
        // default -1 keeps a missing key from passing.
        AppRun.waitFor(() -> run.server.state().pullMessages().stream().noneMatch(m -> m.terminalId.equals("T0001") && !m.read)
                && AppRun.prefs(home).getInt("KEY_COUNT_BADGER", -1) == 0);
        // With a zero count the badge text is hidden rather than showing "0".
        assertEquals(View.GONE, badge(home).findViewById(R.id.badges_text).getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheBalanceAndSaysWhy() {
        Activity home = home();
        DashboardFragment dashboard = fragment(home, DashboardFragment.class);
        // A wrong registration code under the app's key makes the server refuse the refresh.
        AppRun.prefs(home).edit().putString("net.brasalia.emidapost.KEY_REG_CODE", "RC-WRONG").commit();
        dashboard.onRefresh();
        // The failure text is shown on screen, so the test waits until some view of the home
        // window shows it.
        AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("No value for CREDIT"));
        // The stored balance keeps the value from registration.
        assertEquals("$500.00", AppRun.prefs(home).getString("KEY_CREDIT", ""));
    }

    @Test
    public void withoutAPaymentRequestTheStatusSaysConnectionError() {
        // Terminal T0002 registers with its own credentials; the test expects no payment request
        // for it.
        View dash = tab(AppRun.register(run.start(), "T0002", "4321", "RC-2002-BRAVO"), DashboardFragment.class);
        dash.findViewById(R.id.dash_last_payment).performClick();
        // The error comes in a dialog holding the content view.
        View error = dialog(R.id.content);
        assertEquals("CONNECTION ERROR", text(error, R.id.content));
        // Checks every dialog shown so far, so no status dialog opened alongside the error.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull(d.findViewById(R.id.txtview_1));
        }
    }

    @Test
    public void withoutAPairedPrinterTheBalanceSaysSo() {
        View dash = tab(home(), DashboardFragment.class);
        dash.findViewById(R.id.card_balance).performClick();
        // With nothing paired, the balance card gives a toast instead of the device list.
        assertEquals("No Bluetooth device available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesListShowsAgainAfterItWasEmpty() {
        Activity home = home();
        // The fragment, not just its view, is needed to hand it to the presenter below.
        FavoritesFragment fragment = fragment(home, FavoritesFragment.class);
        View favorites = fragment.getView();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.ll_not_favorites).getVisibility());
        // A product screen's presenter reporting to this tab.
        ProductDto product = JsonUtil.getInstance().getProductById(102);
        // The presenter gets the same preferences the app uses and reports straight to this tab,
        // as a product screen's presenter would.
        new FavoritesImpl(AppRun.prefs(home), fragment).setFavoriteProduct(product);
        // The list shows only after the presenter reports back through the main thread.
        AppRun.waitFor(() -> favorites.findViewById(R.id.lv_favorites_fragment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favorites.findViewById(R.id.ll_not_favorites).getVisibility());
    }

    @Test
    public void localLoginRefusesAWrongPasswordAndItsRemoveKeyCorrects() {
        Activity login = drawer(home(), R.id.nav_settings);
        // The reverse of the admin password, "4321", is refused.
        keys(login, R.id.button_4, R.id.button_3, R.id.button_2, R.id.button_1);
        assertEquals("Invalid password", text(dialog(R.id.content), R.id.content));
        // The refused entry is cleared from the password field.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.localPasswordLogin));
        Intent started = shadowOf(login).peekNextStartedActivity();
        // Only a null intent or one without a component, such as a permission request, may be
        // queued; no screen of the app opened.
        assertTrue(started == null || started.getComponent() == null);

        // The remove key deletes the 9 just typed, so the entry is 1, 2, 3, 4.
        keys(login, R.id.button_1, R.id.button_2, R.id.button_9, R.id.button_remove, R.id.button_3, R.id.button_4);
        assertTrue(AppRun.next(login) instanceof SettingsActivity);
    }

    @Test
    public void withCwcBehaviourSettingsOpenWithoutThePassword() {
        // Set before home() so both screens are built with it.
        System.setProperty("remoteconfig.USE_CWC_BEHAVIOR", "true");
        Activity login = drawer(home(), R.id.nav_settings);
        // The next screen of the local login is Settings at once, with no key pressed.
        assertTrue(AppRun.next(login) instanceof SettingsActivity);
    }

    // ---- helpers ----

    private Activity home() {
        // T0001's admin password and registration code as the replacement server seeds them.
        return AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
    }

    /** The home screen with its controller, for runs that leave it and come back. */
    private ActivityController<DefaultInitActivity> homeController() {
        // Registration is done by hand here because AppRun.register builds the next screen through
        // AppRun.next, which keeps no controller.
        Activity login = run.start();
        AppRun.type(login, R.id.siteId, "T0001");
        AppRun.type(login, R.id.adminPassword, "1234");
        AppRun.type(login, R.id.regCode, "RC-1001-ALPHA");
        login.findViewById(R.id.login_btn).performClick();
        // startedScreen peeks and leaves the intent queued; the home screen is built from it by a
        // controller this test keeps.
        return Robolectric.buildActivity(DefaultInitActivity.class, startedScreen(login)).setup();
    }

    /** The screen the home screen opened, the home screen paused and stopped under it. */
    private static Activity away(ActivityController<DefaultInitActivity> home) {
        // Only waits for the intent; AppRun.next then reads and removes it.
        startedScreen(home.get());
        // Home is paused and stopped before the new screen is built, so its fragments see the same
        // lifecycle as on a device.
        home.pause().stop();
        return AppRun.next(home.get());
    }

    private static Intent startedScreen(Activity from) {
        // Each pass removes queued intents without a component, such as permission requests, then
        // checks whether an app screen's intent is next.
        AppRun.waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            return i != null;
        });
        // The intent is peeked, not removed; callers remove it when they need the queue clear.
        return shadowOf(from).peekNextStartedActivity();
    }

    /** The class of the app's screen started last (permission requests passed over). */
    private static String opened(Activity from) {
        Intent intent = startedScreen(from);
        // Removed so a later wait on the same activity does not find this screen again.
        shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /** Back on the home screen, as the system brings it back when the screens above close. */
    private static void back(ActivityController<DefaultInitActivity> home) {
        // restart then resume replays the lifecycle a stopped activity goes through when shown
        // again; idle runs what that posts.
        home.restart().resume();
        AppRun.idle();
    }

    /** The view of the tab's fragment, after selecting the tab. */
    private static View tab(Activity home, Class<? extends Fragment> type) {
        return fragment(home, type).getView();
    }

    static <T extends Fragment> T fragment(Activity home, Class<T> type) {
        // Page order: Dashboard is 0, Categories is 1, and any other type maps to 2, the Favorites
        // page.
        int position = type == DashboardFragment.class ? 0 : type == CategoriesFragment.class ? 1 : 2;
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(position, false);
        // Runs the posted work of the page change before the fragments are searched.
        AppRun.idle();
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // A fragment kept alive off screen can have a view; the menu-visible check picks the
            // current page.
            if (type.isInstance(f) && f.getView() != null && f.isMenuVisible()) {
                return type.cast(f);
            }
        }
        // Reached when the page for this type has no built view.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen a drawer item opens. */
    static Activity drawer(Activity home, int item) {
        // Drawer items are invoked through the navigation menu rather than by tapping a row.
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Fails on a hidden item instead of invoking it anyway.
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
        // The started screen is built and returned.
        return AppRun.next(home);
    }

    private static Menu menu(Activity screen) {
        // Invalidating and idling makes the activity rebuild its options menu, so visibility and
        // badge reflect the current state.
        screen.invalidateOptionsMenu();
        AppRun.idle();
        return ((Toolbar) screen.findViewById(R.id.toolBar)).getMenu();
    }

    /** The message badge of a newly built main menu. */
    private static View badge(Activity screen) {
        // Each call builds the menu again, which also asks the server for the count, as the badge
        // test relies on.
        return menu(screen).findItem(R.id.action_pm).getActionView();
    }

    static void keys(Activity screen, int... keys) {
        for (int key : keys) {
            // Clicks go in the given order, which is the order the password is typed.
            screen.findViewById(key).performClick();
        }
        // One idle after all keys runs whatever the last key posted, such as checking the
        // password.
        AppRun.idle();
    }

    /** Taps the view showing the text (its nearest clickable holder). */
    private static void click(View root, String label) {
        // Unlike AppRun.find, this search does not skip invisible views.
        View view = find(root, label);
        assertNotNull(label, view);
        // Climbs to the first holder with a click listener, not the first clickable one as
        // AppRun.click does.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, such as a started screen or a dialog.
        AppRun.idle();
    }

    private static View find(View view, String label) {
        // contentEquals compares the shown CharSequence without converting it to a String.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown dialog holding the view, once it shows. */
    private static View dialog(int id) {
        // A one-slot array lets the lambda hand back the found view.
        View[] found = new View[1];
        AppRun.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also keeps dialogs already closed; isShowing leaves only the
                // open ones.
                if (d.isShowing() && d.findViewById(id) != null) {
                    // The decor view is returned so later lookups search the whole dialog.
                    found[0] = d.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        // Set by the lambda before waitFor returns; a timeout throws instead.
        return found[0];
    }

    private static String text(View root, int id) {
        // Reads the view's text as a String for equality checks.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<Float> chart(View dash) {
        List<Float> amounts = new ArrayList<>();
        // Only the first data set of the chart is read; its entries' y values come out in entry
        // order.
        for (Entry e : ((LineDataSet) ((LineChart) dash.findViewById(R.id.line_chart)).getData().getDataSets().get(0)).getEntries()) {
            amounts.add(e.getY());
        }
        // A List of Float prints like "[25.0, 10.0, ...]", the form the tests compare against.
        return amounts;
    }
}
