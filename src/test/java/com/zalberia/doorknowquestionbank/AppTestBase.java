/*
 * Gives each test class one BackendServer and each test a fresh app. Before a test it resets the
 * server, drops EventBus's default instance, creates Picasso's provider and points the app at the
 * server. After a test it stops the Rx schedulers, empties FileProvider's folder cache and drains
 * replies in flight. Subclass tests drive the app through the static helpers, most of which loop
 * through await: idle the main looper for 20 ms, test a condition, fail after ten seconds.
 */
package com.zalberia.doorknowquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils;
import com.lzy.okgo.OkGo;
import okhttp3.OkHttpClient;
import com.zalberia.doorknowquestionbank.ui.LaunchActivity;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Runs the app against the backend stand-in, which the setting questionbank.server points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so the class-level start and stop methods can reach it; every test of the class
     * shares it.
     */
    protected static BackendServer server;

    @BeforeClass public static void startServer() {
        // Port 0 here, while AppStart takes its port from a property; pointAppAtServer hands the
        // address from url() to the app.
        server = BackendServer.start(0);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    @Before public void pointAppAtServer() throws ReflectiveOperationException {
        server.reset();
        // Each test is a fresh start of the app: screens of earlier tests leave the event bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private, so reflection opens it before setting the static field to null;
        // the next EventBus.getDefault() then builds a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // Android creates the providers that the manifest declares; Robolectric leaves that to us.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Set before any screen is built, so the first request already goes to this class's
        // server.
        System.setProperty("questionbank.server", server.url());
        // Restarts the scheduler pools that stopTimers shut down after the previous test.
        io.reactivex.schedulers.Schedulers.start();
    }

    /** The app's Rx timers (the launch countdown, the answer and SMS clocks) tick on real threads: they stop with the test,
     *  or a tick between tests would lay out this test's screens while no app is running. */
    @After public void stopTimers() {
        io.reactivex.schedulers.Schedulers.shutdown();
    }

    /** FileProvider keeps each authority's folders in a static cache, which would hand the next test this test's folders. */
    @After public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static map; reflection reaches it so it can be emptied in place.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Replies still on their way are delivered to this test's screens, not into the next test's start. */
    @After public void deliverRepliesInFlight() throws InterruptedException {
        // Five seconds at most, so a request that never ends cannot hang the suite; the idle after
        // the loop still runs.
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            // Read before idling, so once the count is 0 this pass still handles the replies that
            // landed just before, and only then breaks.
            int running = requestsInFlight();
            shadowOf(Looper.getMainLooper()).idle();
            if (running == 0) break;
            Thread.sleep(20);
        }
        // Handles whatever the last pass or a timeout left posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's requests (OkGo's and its own OkHttpUtils') sent or waiting to be sent. */
    private static int requestsInFlight() {
        try {
            Field instance = OkHttpUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Field client = OkHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            // null when no OkHttpUtils has been created yet; then only OkGo's client is counted.
            Object utils = instance.get(null);
            int count = 0;
            for (OkHttpClient c : new OkHttpClient[] {OkGo.getInstance().getOkHttpClient(),
                    utils == null ? null : (OkHttpClient) client.get(utils)}) {
                // Running calls are on the wire and queued ones wait in the dispatcher for a slot;
                // both count.
                if (c != null) count += c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount();
            }
            return count;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until every request the app sent has been answered and its reply handled, as a user who waits for the screen to settle. */
    protected static void awaitReplies() {
        await(() -> {
            if (requestsInFlight() > 0) return false;
            // A reply posted just before the count fell is handled now, and may send a request of its own.
            shadowOf(Looper.getMainLooper()).idle();
            // Only a count of 0 both before and after that idle ends the wait.
            return requestsInFlight() == 0;
        });
    }

    /** Runs the main looper until the condition holds, as the app's requests and timers answer. */
    protected static void await(BooleanSupplier condition) {
        // Ten real seconds from the call. Each pass idles the looper through the next 20 ms of its
        // clock, so posts delayed up to that long run on that pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so even a condition that already holds lets one 20 ms step
            // run.
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives background threads, such as network calls and Rx timers, time
            // to post their results.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Opens the screen that the app asked for with this intent. */
    protected static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails unless the app asked for exactly this screen, then builds it from the same intent
        // so its extras arrive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs the user in at the backend as the app would have. */
    protected static void signedIn(String mobile) {
        SpTool.INSTANCE.savePrivacyStatus(true);
        SpTool.INSTANCE.saveIsGuideFinished(true);
        SpTool.INSTANCE.saveLoginStatus(true);
        // Stores the token that server.login returns for this mobile, as the app would after
        // signing in.
        SpTool.INSTANCE.saveToken(server.login(mobile));
        java.util.Map<String, Object> user = server.state().user(mobile);
        SpTool.INSTANCE.saveUserId(user.get("id").toString());
        SpTool.INSTANCE.saveNickname(user.get("nickname").toString());
        SpTool.INSTANCE.saveHeadPortrait(user.get("headUrl").toString());
        // A password sign-in (LoginActivity) also records its type and the mobile (a WeChat account's key is none).
        com.zalberia.doorknowquestionbank.tool.ToolData.getInstance().put(RuntimeEnvironment.getApplication(), "ll", "1");
        // Only an all-digit account is saved as the mobile; any other key leaves it unset.
        if (mobile.matches("\\d+")) SpTool.INSTANCE.saveMobile(mobile);
    }

    /** A signed-in user who chose the categories reaches the main screen from the launch. */
    protected static MainActivity mainScreen(String mobile, String... categories) {
        signedIn(mobile);
        server.state().select(server.state().user(mobile), Arrays.asList(categories));
        SpTool.INSTANCE.saveDefaultCategoryStatus(true);
        // Storage was granted before, so the main screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only built here; the screen it goes on to start is caught by awaitStarted and must be
        // MainActivity.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return open(awaitStarted(), MainActivity.class);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a row of the list that shows the text, and clicks it. */
    protected static void clickRow(RecyclerView list, String text) {
        View[] row = new View[1];
        // A one-slot array carries the row out of the lambda, which cannot assign to a local.
        await(() -> (row[0] = rowWithText(list, text)) != null);
        row[0].performClick();
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Only rows the list has laid out are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits for a toast with this text. */
    protected static void awaitToast(String text) {
        // Only the latest toast counts; an earlier toast with this text does not end the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen that the app started, or null. */
    protected static Intent nextStarted() {
        // Takes the intent off Robolectric's queue, so each started screen is returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen and returns the intent. */
    protected static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        // Each poll consumes one intent; the first found ends the wait and later ones stay queued.
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Waits for a view that shows the text, and clicks it. */
    protected static void tap(View root, String text) {
        View[] view = new View[1];
        await(() -> (view[0] = find(root, text)) != null);
        view[0].performClick();
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The main screen switched to the Home tab, as the signed-in user who chose category 3001. */
    protected static MainActivity homeTab(String mobile) {
        MainActivity main = mainScreen(mobile, "3001");
        // The Brush tab sends the user to sign in if its title has not loaded 3 s on (a test may jump the clock).
        await(() -> !text(main.getWindow().getDecorView(), R.id.tv_brushTitle).isEmpty());
        main.findViewById(R.id.ll_home).performClick();
        return main;
    }

    /** Taps the Home tab's menu tile with this name, as the signed-in user who chose category 3001. */
    protected static Intent homeMenu(String mobile, String tile) {
        return tapTile(homeTab(mobile), tile);
    }

    /** Taps the menu tile with this name on the main screen's Home tab. */
    protected static Intent tapTile(MainActivity main, String tile) {
        View[] found = new View[1];
        // Searches only inside menu_pager, so the same text elsewhere on the screen is not tapped.
        await(() -> (found[0] = find(main.findViewById(R.id.menu_pager), tile)) != null);
        // From the found text the loop below climbs to the direct child of the RecyclerView, the
        // whole tile, which is what gets clicked.
        View item = found[0];
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        return awaitStarted();
    }

    /** The row at this adapter position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        await(() -> {
            // The holder is null while the position is not laid out. Waiting also for no pending
            // adapter updates keeps a row from before a change from being returned.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return !list.hasPendingAdapterUpdates() && holder != null && (row[0] = holder.itemView) != null;
        });
        return row[0];
    }

    /** Types the text into the latest dialog's field and taps its button. */
    protected static void fillDialog(int field, String text, int button) {
        // Uses the dialog that showed last, so the caller waits for the right one first, for
        // example with awaitDialog.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
    }

    /** Waits for a dialog of this class to show. */
    protected static <T extends Dialog> T awaitDialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            // Scans every shown dialog; the last one that matches and is still showing wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Drags a finger over the view from one height to another (up asks for more, down refreshes). */
    protected static void drag(View view, int fromY, int toY) {
        long t = android.os.SystemClock.uptimeMillis();
        // x stays at 100 and only y moves, so the drag is vertical; the middle move gives a
        // halfway point.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
