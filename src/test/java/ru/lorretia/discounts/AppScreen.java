/*
 * Gives each screen test a running app and a scripted HTTP server. Before each test the server
 * binds to the host and port of api_url, records every request path in requests, can stall on
 * hold, and answers from answers by path. The helpers start or recreate MainActivity, switch tabs,
 * and read lists, sheets, the progress overlay and logged events. Answers are looked up when each
 * request arrives, so a test may change them between requests, as the pull tests do. Any wait for
 * app state goes through until, which lets network replies reach the main looper.
 */
package ru.lorretia.discounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ru.lorretia.discounts.fragments.StoresDetailBottomSheetFragment;

/**
 * Starts the app as a user does, against a server at api_url that gives each test the answers it
 * sets, and reads the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreen {
    /**
     * Bound in startServer to the address in api_url, so the client built by the application at
     * startup reaches it with no change of address.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path without the query, so "/getCouponList?url=food&from=category" and
     * "/getCouponList?url=&from=" share one answer; a path with no entry gets a 404.
     */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Full paths with their queries, in arrival order; the server thread appends while the test
     * thread reads, hence a concurrent list.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected BaseActivity activity;
    protected ActivityController<MainActivity> controller;
    /** While set, the server holds every answer until it is counted down. */
    protected volatile CountDownLatch hold;

    @Before
    public void startServer() throws Exception {
        // The dispatcher records the request before it waits on hold, so a test can see that a
        // request was sent while its answer is still held back.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getPath());
                if (hold != null) {
                    // The wait gives up after 10 seconds and then answers anyway, so a test that
                    // never counts down still ends rather than hanging.
                    hold.await(10, TimeUnit.SECONDS);
                }
                // The answer is read at dispatch time, not at setup, so replacing an entry affects
                // only later requests.
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        URI api = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_url));
        server.start(InetAddress.getByName(api.getHost()), api.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * A 200 answer with the given body for every request to that path.
     */
    protected void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    protected static String coupon(String title, String type, String hash) {
        return "{\"title\":\"" + title + "\",\"descr\":\"О " + title + "\",\"valid\":\"до 01.02.2027\",\"type\":\"" + type
                + "\",\"couponHash\":\"" + hash + "\",\"source\":\"src\",\"link\":\"http://shop.test/" + hash + "\",\"photo\":\"\"}";
    }

    /**
     * With no arguments this gives an empty coupons array, which the tests use as the empty
     * answer.
     */
    protected static String coupons(String... coupons) {
        return "{\"success\":true,\"coupons\":[" + String.join(",", coupons) + "]}";
    }

    /**
     * Two coupons, one of type coupon and one of type action, which the tests expect to show as
     * three rows with an ad row between them.
     */
    protected static final String FEED = coupons(coupon("Пицца", "coupon", "c1"), coupon("Суши", "action", "c2"));

    /** The tab's list, once its rows have come. */
    protected RecyclerView loaded(int listId) {
        // The list is found once and captured, so the wait rereads the adapter's count on each
        // round.
        RecyclerView list = screen().findViewById(listId);
        until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    protected RecyclerView feed() {
        return loaded(R.id.recyler);
    }

    /**
     * setSelectedItemId runs the item listener as a tap would; the single until round idles the
     * looper so the fragment switch is carried out.
     */
    protected void tab(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
        until(() -> true);
    }

    protected Intent sent() {
        // Takes the next queued started activity, so each call consumes one; the app's share must
        // wrap its ACTION_SEND intent in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    protected StoresDetailBottomSheetFragment sheet() {
        // The sheet's views live in its dialog, so they are read through getDialog rather than
        // getView, and only after its coupon rows have arrived.
        until(() -> fragment(StoresDetailBottomSheetFragment.class) != null);
        StoresDetailBottomSheetFragment sheet = fragment(StoresDetailBottomSheetFragment.class);
        RecyclerView list = sheet.getDialog().findViewById(R.id.rv_couponsDetails);
        until(() -> list.getAdapter().getItemCount() > 0);
        return sheet;
    }

    protected MainActivity start() {
        // setup runs create, start, resume and visible, so the first list request is already under
        // way when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return (MainActivity) activity;
    }

    /** The screen turned: the system makes the activity and its fragments anew from their saved state. */
    protected void turn() {
        // recreate destroys the old activity, so the field must point at the new one before any
        // lookup; the until round lets the restored fragments attach.
        activity = controller.recreate().get();
        until(() -> true);
    }

    /** A screen of its own (BaseActivity) showing the given adapter's rows. */
    protected RecyclerView show(RecyclerView.Adapter<?> adapter) {
        // The list is not attached to any window; rows() binds each position directly, so no
        // layout pass is needed.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    /** Lets the main thread and the network run until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        // Each of the up to 250 rounds moves the main looper clock on 20 ms and then sleeps 20 ms
        // of real time so OkHttp's threads can deliver. The condition is checked after the idle,
        // so even an always-true condition costs one idle pass, which tab and turn rely on.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the screen never showed what was awaited");
    }

    /** Each row of the list, bound as the user scrolls to it. */
    protected static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made for every position with that position's view type, bypassing
            // recycling and layout, so positions past the visible area are bound as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The rows as the user reads them: a row's text in the given view, or "ad" for an ad row. */
    protected static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // A row counts as an ad when it contains native_ad_view; any other row must hold a
            // TextView with textId.
            texts.add(row.findViewById(R.id.native_ad_view) != null ? "ad" : text(row, textId));
        }
        return texts;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        // Only the view's own visibility is checked, not whether a parent hides it.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected View screen() {
        // The fragment container, so lookups reach the active tab's views but not the bottom
        // navigation.
        return activity.findViewById(R.id.main_fragment_container);
    }

    /** The progress overlay that ProgressBarHandler lays over the window, or null before it is built. */
    protected View overlay() {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay is taken to be the decor view's last child, and counts only when it is a
        // RelativeLayout whose first child is a ProgressBar.
        View last = window.getChildAt(window.getChildCount() - 1);
        return last instanceof RelativeLayout && ((ViewGroup) last).getChildAt(0) instanceof ProgressBar ? last : null;
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        // Only fragments held directly by the activity's manager are searched, and the first match
        // wins; null when none is present, which tests use to wait for a sheet to close.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** A pull on the list: SwipeRefreshLayout calls its listener when the pull is let go. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        // The private listener field is read by reflection and onRefresh is called on it directly,
        // so the refreshing flag is not set by this call.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        // Messages logged under the AppMetrica tag, in the order they were logged; tests compare
        // them with strings such as "reportEvent appStarted".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) {
            events.add(item.msg);
        }
        return events;
    }
}
