/*
 * Opens SettingsActivity from the home drawer through the admin keypad and checks what each
 * settings button does. Save writes the preferences and registers again through SplashScreen, and
 * resync refreshes the credit while keeping the password and the favourites. Reset asks for
 * confirmation and then clears the registration, the batch tables and the preferences;
 * forget-printer clears the paired device name. Each test builds its own AppRun in setUp,
 * registers T0001 inside settings(), and stops the run in tearDown. Database access goes through
 * onWorker, which turns checked failures into AssertionError so it can be called inside waitFor
 * lambdas.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.LoginActivity;
import net.brasalia.emidapos.activities.SettingsActivity;
import net.brasalia.emidapos.data.db.AppDatabase;
import net.brasalia.emidapos.data.db.GlobalAppDatabase;
import net.brasalia.emidapos.data.entities.ProductBatch;
import net.brasalia.emidapos.data.entities.ProductBatchSettlement;
import net.brasalia.emidapos.fragments.FavoritesFragment;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Favorites;
import net.brasalia.emidapos.mvp.favorites.FavoritesImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, opened from the home screen through the local admin password: save, save and resync,
 * reset the terminal, forget the Bluetooth printer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The preference key under which the admin password is kept; it holds "1234" after
     * registration, as the tests read it.
     */
    private static final String PASSWORD = "net.brasalia.emidapost.KEY_ADMIN_PASSWORD";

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
    public void saveStoresTheSettingsAndRegistersTheTerminalWithThem() {
        Activity settings = settings();
        // The form opens showing the stored password and the first easy amount, "2.00".
        assertEquals("1234", text(settings, R.id.setting_password));
        assertEquals("2.00", text(settings, R.id.setting_eamount_1));
        AppRun.type(settings, R.id.setting_password, "5678");
        ((Spinner) settings.findViewById(R.id.setting_lang_spinner)).setSelection(1);
        // The amount is typed as "7.5" and is stored as the float 7.5f under EASY_AMOUNT_1.
        AppRun.type(settings, R.id.setting_eamount_1, "7.5");
        settings.findViewById(R.id.setting_btn_update).performClick();

        // Saving restarts at SplashScreen, which registers the terminal again using the new
        // settings.
        Activity splash = AppRun.next(settings);
        assertTrue(splash instanceof SplashScreen);
        SharedPreferences prefs = AppRun.prefs(settings);
        assertEquals("5678", prefs.getString(PASSWORD, ""));
        // Spinner index 1 is saved as the language name "Español", not as the index.
        assertEquals("Español", prefs.getString("net.brasalia.emidapost.KEY_LANGUAGE", ""));
        assertEquals(7.5f, prefs.getFloat("EASY_AMOUNT_1", 0), 0);
        // The registration went out in Spanish (language 2), as the server's answer shows.
        assertEquals("TERMINAL REGISTRADA", prefs.getString("KEY_RESPONSE_MESSAGE", ""));
        // The splash screen then moves on to the home screen.
        assertTrue(AppRun.next(splash) instanceof DefaultInitActivity);
    }

    @Test
    public void updateProductsResyncsTheTerminal() {
        Activity settings = settings();
        // The server's credit is changed before resync, so the "$77.00" checked below can only
        // come from the new sync; the plain 77 is shown with two decimals.
        run.server.state().setCredit("T0001", new BigDecimal("77"));
        settings.findViewById(R.id.setting_btn_update_products).performClick();
        Activity splash = AppRun.next(settings);
        assertTrue(splash instanceof SplashScreen);
        assertEquals("$77.00", AppRun.prefs(settings).getString("KEY_CREDIT", ""));
        // Resync leaves the admin password unchanged.
        assertEquals("1234", AppRun.prefs(settings).getString(PASSWORD, ""));
    }

    @Test
    public void resetSendsTheTerminalBackToLogin() {
        Activity settings = settings();
        settings.findViewById(R.id.setting_btn_reset).performClick();
        // Reset acts only after the positive button of the confirm dialog is pressed.
        confirm(DialogAction.POSITIVE);
        assertTrue(AppRun.next(settings) instanceof LoginActivity);
        assertEquals("", AppRun.prefs(settings).getString("net.brasalia.emidapost.KEY_REG_CODE", ""));
    }

    @Test
    public void forgetPrinterClearsTheKeptBluetoothPrinter() {
        Activity settings = settings();
        // commit writes synchronously, so the printer name is stored before the button is tapped.
        AppRun.prefs(settings).edit().putString("BLUETOOTH_DEVICE_NAME_PAIRED", "Receipt printer").commit();
        settings.findViewById(R.id.btn_unselect_bluetooth).performClick();
        assertTrue(AppRun.next(settings) instanceof SplashScreen);
        // The default here is null, so an empty string proves the key was set to "" rather than
        // removed.
        assertEquals("", AppRun.prefs(settings).getString("BLUETOOTH_DEVICE_NAME_PAIRED", null));
    }

    // ---- rules ----

    @Test
    public void resetEmptiesTheBatchTablesAndEveryPreferenceCancelKeepsThem() throws Exception {
        Activity settings = settings();
        SharedPreferences prefs = AppRun.prefs(settings);
        // One row is inserted into each batch table, so batchRows starts at 2.
        onWorker(() -> {
            db().productBatchDAO().create(new ProductBatch());
            db().productBatchSettlementDAO().create(new ProductBatchSettlement());
            return null;
        });

        settings.findViewById(R.id.setting_btn_reset).performClick();
        // Cancelling must keep both rows and the registration code.
        confirm(DialogAction.NEGATIVE);
        assertEquals(2, batchRows());
        assertEquals("RC-1001-ALPHA", prefs.getString("net.brasalia.emidapost.KEY_REG_CODE", ""));

        settings.findViewById(R.id.setting_btn_reset).performClick();
        confirm(DialogAction.POSITIVE);
        AppRun.next(settings);
        // The rows are polled for, because they disappear some time after the confirm rather than
        // at once.
        AppRun.waitFor(() -> batchRows() == 0);
        assertEquals("", prefs.getString("net.brasalia.emidapost.KEY_REG_CODE", ""));
        // Reset removes these keys entirely instead of blanking them, so contains() is false for
        // each of them.
        assertFalse(prefs.contains("KEY_CREDIT") || prefs.contains("KEY_PRODUCTS") || prefs.contains(PASSWORD));
    }

    @Test
    public void resyncKeepsTheFavourites() {
        Activity settings = settings();
        // Product 102 is the "Movil Red $10" that the wait below looks for.
        ProductDto product = JsonUtil.getInstance().getProductById(102);
        // The presenter needs a view, and NoView ignores its callbacks.
        new FavoritesImpl(AppRun.prefs(settings), new NoView()).setFavoriteProduct(product);
        AppRun.waitFor(() -> AppRun.prefs(settings).getString("KEY_PRODUCTS_FAVORITES", "").contains("Movil Red $10"));

        settings.findViewById(R.id.setting_btn_update_products).performClick();
        // Resync passes through SplashScreen, so two next() calls are needed to reach the home
        // screen.
        Activity home = AppRun.next(AppRun.next(settings));
        assertTrue(JsonUtil.isFavoriteProduct(JsonUtil.getInstance().getProductById(102), AppRun.prefs(home)));
        // Both the stored favourites and the product's own flag must survive the resync, and the
        // favourites tab must list the product.
        assertTrue(JsonUtil.getInstance().getProductById(102).isFavorite());
        assertTrue(AppRun.texts(HomeScreenTest.fragment(home, FavoritesFragment.class).getView()).contains("Movil Red $10"));
    }

    @Test
    public void saveRefusesAZeroAmountAndAShortPassword() {
        Activity settings = settings();
        // A zero amount is refused with an error on that field.
        AppRun.type(settings, R.id.setting_eamount_2, "0");
        settings.findViewById(R.id.setting_btn_update).performClick();
        assertEquals("Invalid amount", ((EditText) settings.findViewById(R.id.setting_eamount_2)).getError().toString());

        AppRun.type(settings, R.id.setting_eamount_2, "3");
        // A two-digit password is refused through a dialog; the stored password stays "1234" and
        // no screen is started.
        AppRun.type(settings, R.id.setting_password, "12");
        settings.findViewById(R.id.setting_btn_update).performClick();
        AppRun.idle();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Admin password is required"));
        assertEquals("1234", AppRun.prefs(settings).getString(PASSWORD, ""));
        Intent started = shadowOf(settings).peekNextStartedActivity();
        // Either nothing was started or the intent has no component, so no activity was opened.
        assertTrue(started == null || started.getComponent() == null);

        // An amount that is only the decimal point is refused the same way, without a crash.
        AppRun.type(settings, R.id.setting_eamount_3, ".");
        // The lone "." entered in the third amount field must produce the same field error as
        // zero.
        settings.findViewById(R.id.setting_btn_update).performClick();
        assertEquals("Invalid amount", ((EditText) settings.findViewById(R.id.setting_eamount_3)).getError().toString());
    }

    // ---- helpers ----

    /** Home screen, drawer Settings, the local admin password typed on the keypad. */
    private Activity settings() {
        // Registers T0001 from a fresh start and returns the home screen.
        Activity home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
        Activity login = HomeScreenTest.drawer(home, R.id.nav_settings);
        // Taps 1, 2, 3 and 4 on the keypad, matching the admin password stored at registration.
        HomeScreenTest.keys(login, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4);
        Activity settings = AppRun.next(login);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    /**
     * Casts the latest dialog to MaterialDialog and asserts it is showing before pressing the
     * chosen button; it idles before and after the press.
     */
    private static void confirm(DialogAction action) {
        AppRun.idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog == null || !dialog.isShowing());
        dialog.getActionButton(action).performClick();
        AppRun.idle();
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static AppDatabase db() {
        return GlobalAppDatabase.getInstance().getAppDatabase();
    }

    private static int batchRows() {
        // Sums the rows of both batch tables, so each table counts toward the total.
        return onWorker(() -> db().productBatchDAO().getAll().size() + db().productBatchSettlementDAO().getAll().size());
    }

    /** Room refuses the main thread. */
    private static <T> T onWorker(Callable<T> work) {
        // Runs the work on a new single-thread executor; any failure becomes an AssertionError,
        // and the executor is shut down in finally.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            worker.shutdown();
        }
    }

    /** A product screen's side of the favourites presenter, which this test doesn't show. */
    private static class NoView implements Favorites.View {
        /**
         * Left empty; the test reads favourites from the preferences instead.
         */
        @Override
        public void showFavoriteProducts(java.util.List<ProductDto> products) {
        }

        /**
         * Left empty for the same reason.
         */
        @Override
        public void refreshFavoriteProducts(java.util.List<ProductDto> products) {
        }
    }
}
