/*
 * Drives the terminal's message features through Robolectric. Each test starts the app, registers
 * terminal T0001 and works from the home screen that registration returns. The tests read the
 * badge count stored under KEY_COUNT_BADGER and the list stored under KEY_PULL_MESSAGES, and check
 * the server's state after reads and deletes. Each build of the home menu starts a background
 * count fetch, so tests call quiet() before reading that count, and tearDown calls it too. quiet()
 * depends on the thread snapshot that setUp takes first. The push tests build the messaging
 * services directly and hand them RemoteMessage objects.
 */
package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.zoho.commons.ChatComponent;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.PullMessageActivity;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.services.pushNotification.BrasaliaFirebaseMessagingService;
import net.brasalia.emidapos.services.pushNotification.ChatMessaginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Pull messages, push notifications and chat, each run from SplashScreen after registration. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * A new app and server for each test, stopped in tearDown.
     */
    private AppRun run;
    /**
     * The screen registration returns; badge() and openMessages() both work from it.
     */
    private Activity home;

    /** Threads left by earlier tests: not the app's badge counts of this one. */
    private static Set<Thread> earlier;

    @Before
    public void setUp() throws Exception {
        // Taken before the app starts, so quiet() waits only on threads created by this test's
        // app.
        earlier = Thread.getAllStackTraces().keySet();
        run = new AppRun();
        // The chat library keeps this state in static fields, so it is cleared before the app sets
        // it; values from an earlier test cannot then satisfy the chat assertions.
        ZohoLiveChat.Notification.HANDLED.clear();
        ZohoLiveChat.Notification.pushToken = null;
        ZohoLiveChat.Chat.VISIBILITY.clear();
        ZohoSalesIQ.Visitor.INFO.clear();
        ZohoSalesIQ.application = null;
        home = AppRun.register(run.start(), "T0001", "1234", "RC-1001-ALPHA");
    }

    @After
    public void tearDown() {
        // Lets any running count fetch end before the app and server are stopped under it.
        quiet();
        run.stop();
    }

    // ---- jobs ----

    @Test
    public void menuBadgeCountsUnreadMessagesAndOpensThem() {
        // Waits for the fetch the first menu build started, so the stored count is the server's:
        // two unread messages for T0001.
        quiet();
        assertEquals(2, AppRun.prefs(home).getInt("KEY_COUNT_BADGER", -1));
        View badge = badge();
        assertEquals("2", ((TextView) badge.findViewById(R.id.badges_text)).getText().toString());
        // A click on the badge's action view opens the message list.
        badge.performClick();
        assertTrue(AppRun.next(home) instanceof PullMessageActivity);
    }

    @Test
    public void listsMessagesAndReadingNotifiesTheServer() {
        PullMessageActivity screen = openMessages();
        // Each row ends with a newline in the joined text, and the two rows are the server's
        // messages for T0001.
        assertEquals("Welcome! New SIM activations are available in Categories.\n"
                + "Maintenance on Sunday 2:00-3:00 AM; sales may be slow.\n", rows(screen));
        // Loading the list marks every T0001 message read on the server and leaves other
        // terminals' messages unread, so read must equal the terminal match for each message.
        for (State.PullMessage m : run.server.state().pullMessages()) {
            assertEquals(m.terminalId.equals("T0001"), m.read);
        }
        // The stored unread count drops to zero once the list has loaded.
        assertEquals(0, AppRun.prefs(screen).getInt("KEY_COUNT_BADGER", -1));
    }

    @Test
    public void tappingAMessageCopiesIt() {
        PullMessageActivity screen = openMessages();
        // Row 1 is the second message, and its text reaches the clipboard without the newline that
        // rows() adds.
        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Maintenance on Sunday 2:00-3:00 AM; sales may be slow.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.labelTextCopied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipingAMessageDeletesThatRow() throws Exception {
        // Adds messages 3 to 30, which makes 30 rows, so the swiped row lies beyond the first
        // screen.
        for (int i = 3; i <= 30; i++) {
            run.server.state().addMessage("T0001", "Message " + i);
        }
        PullMessageActivity screen = openMessages();
        RecyclerView list = list(screen);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so row 29
        // is scrolled into view and laid out first.
        list.scrollToPosition(29);
        AppRun.idle();
        swipe(list, 29);
        confirm();
        // 30 rows less the swiped one leaves 29: Message 29 still shows, and Message 30, the last
        // row, is gone.
        assertEquals(29, list.getAdapter().getItemCount());
        assertTrue(rows(screen).contains("Message 29\n"));
        assertFalse(rows(screen).contains("Message 30\n"));
        assertEquals(screen.getString(R.string.labelDeleteMessageInf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllEmptiesTheList() {
        PullMessageActivity screen = openMessages();
        // action_b is the delete-all action, and the positive button of its dialog confirms it.
        screen.findViewById(R.id.action_b).performClick();
        confirm();
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.labeldeleteallmessagesinf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushMessageShowsANotificationAndRaisesTheBadge() {
        // Waits for the home menu's fetch so it cannot overwrite the count that the push sets.
        quiet();
        // Gives the server a third unread message for the push to announce.
        run.server.state().addMessage("T0001", "New rates from Monday");
        BrasaliaFirebaseMessagingService service = Robolectric.buildService(BrasaliaFirebaseMessagingService.class).create().get();
        // The PUSH_MESSAGE data key marks this push as a new pull message.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("PUSH_MESSAGE", "1"),
                new RemoteMessage.Notification("Brasalia", "New rates from Monday")));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message notification is posted under id 0, and the channel it names must have been
        // created.
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("New rates from Monday", shadowOf(shown).getContentText());
        // Tapping the notification opens the message list.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PullMessageActivity.class.getName(), opens.getComponent().getClassName());
        // The count goes from 2 to 3, and the rebuilt menu shows it.
        assertEquals(3, AppRun.prefs(home).getInt("KEY_COUNT_BADGER", -1));
        assertEquals("3", ((TextView) badge().findViewById(R.id.badges_text)).getText().toString());
    }

    @Test
    public void chatStartsOnTheHomeScreenAndTakesItsPushes() {
        // Starting the home screen sets up chat: the application, its key, the terminal id as the
        // visitor's SiteID, and operator images shown.
        assertEquals(home.getApplication(), ZohoSalesIQ.application);
        assertEquals("YOUR_SALESIQ_APP_KEY_2", ZohoSalesIQ.appKey);
        assertEquals("T0001", ZohoSalesIQ.Visitor.INFO.get("SiteID"));
        assertEquals(Boolean.TRUE, ZohoLiveChat.Chat.VISIBILITY.get(ChatComponent.Operator_Image));

        // The chat service passes its new token and each data message on to the chat library, and
        // it sets the library's notification icon.
        ChatMessaginService service = Robolectric.buildService(ChatMessaginService.class).create().get();
        service.onNewToken("token-1");
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("chat", "hello"), null));
        assertEquals("token-1", ZohoLiveChat.Notification.pushToken);
        assertEquals(Collections.singletonMap("chat", "hello"), ZohoLiveChat.Notification.HANDLED.get(0));
        assertEquals(R.drawable.ic_notify, ZohoLiveChat.Notification.notificationIcon);
    }

    // ---- rules ----

    @Test
    public void badgeShowsTheServersUnreadCountAndHidesAtZero() {
        // Opening the list brings the stored count to 0.
        openMessages();
        quiet();
        // This rebuild starts a fetch, and quiet() waits for it. The next rebuild shows the
        // result: with no unread messages, the badge text is GONE.
        badge();
        quiet();
        assertEquals(View.GONE, badge().findViewById(R.id.badges_text).getVisibility());
        quiet();
        assertEquals(0, AppRun.prefs(home).getInt("KEY_COUNT_BADGER", -1));

        // A refused request (the terminal's code changed) leaves the stored count.
        AppRun.prefs(home).edit().putInt("KEY_COUNT_BADGER", 5)
                .putString("net.brasalia.emidapost.KEY_REG_CODE", "RC-WRONG").commit();
        // Had the fetch been accepted, this message would have changed the count, so the unchanged
        // 5 shows that the refusal kept the stored value.
        run.server.state().addMessage("T0001", "Not seen");
        badge();
        quiet();
        assertEquals("5", ((TextView) badge().findViewById(R.id.badges_text)).getText().toString());
    }

    @Test
    public void deletedMessagesStayDeletedAndNewOnesFollow() throws Exception {
        PullMessageActivity screen = openMessages();
        // Swiping row 1 and answering no keeps both rows.
        swipe(list(screen), 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals(2, list(screen).getAdapter().getItemCount());
        // Row 0, the welcome message, is then swiped and deleted.
        swipe(list(screen), 0);
        confirm();
        run.server.state().addMessage("T0001", "Price list updated.");
        screen = openMessages();
        // Waits until the reopened screen has stored the server's list with the new message, then
        // reads the rows.
        AppRun.waitFor(() -> AppRun.prefs(home).getString("KEY_PULL_MESSAGES", "").contains("Price list"));
        AppRun.idle();
        // The deleted welcome message does not return; the kept message and the new one follow in
        // that order.
        assertEquals("Maintenance on Sunday 2:00-3:00 AM; sales may be slow.\nPrice list updated.\n", rows(screen));
    }

    @Test
    public void deleteAllStaysDeleted() {
        PullMessageActivity screen = openMessages();
        screen.findViewById(R.id.action_b).performClick();
        confirm();
        // Reopening shows zero rows again, with the delete-all action hidden.
        screen = openMessages();
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.action_b).getVisibility());
    }

    @Test
    public void plainPushGoesOnTheTopicChannelAndDataOnlyIsIgnored() {
        quiet();
        BrasaliaFirebaseMessagingService service = Robolectric.buildService(BrasaliaFirebaseMessagingService.class).create().get();
        // A message with data and no notification part posts nothing and leaves the count at 2.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"), null));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(2, AppRun.prefs(home).getInt("KEY_COUNT_BADGER", -1));

        // A notification with no data is posted under id 1 on the brasalia_pos channel, and it
        // opens the start screen.
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Brasalia", "Closed on Monday")));
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("brasalia_pos", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("brasalia_pos"));
        assertEquals(DefaultInitActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Its body is stored under PUSH_NOTIFICATION, and the count rises from 2 to 3 even though
        // the server gained no message.
        assertEquals("Closed on Monday", AppRun.prefs(home).getString("PUSH_NOTIFICATION", ""));
        assertEquals(3, AppRun.prefs(home).getInt("KEY_COUNT_BADGER", -1));
    }

    // ---- helpers ----

    /** Opens the messages from the drawer and waits for the server's list. */
    private PullMessageActivity openMessages() {
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The drawer item must be visible before it is triggered.
        assertTrue(drawer.findItem(R.id.nav_pull_message).isVisible());
        drawer.performIdentifierAction(R.id.nav_pull_message, 0);
        PullMessageActivity screen = (PullMessageActivity) AppRun.next(home);
        // The screen is ready once its preferences hold a zero count and a non-empty stored list.
        AppRun.waitFor(() -> AppRun.prefs(screen).getInt("KEY_COUNT_BADGER", -1) == 0 && !AppRun.prefs(screen).getString("KEY_PULL_MESSAGES", "").isEmpty());
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rv_pm);
    }

    /** The rows' texts, as laid out now. */
    private static String rows(Activity screen) {
        return AppRun.texts(list(screen));
    }

    /** The home screen's menu, built again, and its message badge. */
    private View badge() {
        // invalidateOptionsMenu makes the activity build its menu again, which also starts a new
        // count fetch; idle runs the rebuild.
        home.invalidateOptionsMenu();
        AppRun.idle();
        return ((Toolbar) home.findViewById(R.id.toolBar)).getMenu().findItem(R.id.action_pm).getActionView();
    }

    /** Waits until no badge count is being fetched (each menu build starts one). */
    private static void quiet() {
        // A thread counts as a fetch when its default name starts with Thread-, it did not exist
        // at setUp, and it either has no stack frames yet or is running code in Util or a class
        // nested in Util, since all their names start with Util's name.
        AppRun.waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getName().startsWith("Thread-")
                && !earlier.contains(t.getKey())
                && (t.getValue().length == 0 || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(Util.class.getName())))));
    }

    /** What ItemTouchHelper does at the end of a swipe: hands the row to its callback's onSwiped. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // ItemTouchHelper attaches itself as an item decoration; if there are several, the last
        // one found is used.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // mCallback is private, so reflection reads it in order to call onSwiped as a finished
        // left swipe would, with no touch events.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        AppRun.idle();
    }

    private static void confirm() {
        // Presses the latest dialog's positive button and runs the work its click posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }
}
