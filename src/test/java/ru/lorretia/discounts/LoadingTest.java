/*
 * Checks what the lists, the sheets and the progress overlay do when the server fails, sends
 * nothing usable, or answers after the user has moved on. Each test sets a failing or empty
 * answer, drives the app through the AppScreen helpers and waits until the overlay is gone before
 * reading the views.
 */
package ru.lorretia.discounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import ru.lorretia.discounts.fragments.CouponDetailBottomSheetFragment;
import ru.lorretia.discounts.fragments.StoresDetailBottomSheetFragment;

/** What the lists and the sheets do when the server gives nothing usable. */
public class LoadingTest extends AppScreen {

    @Test
    public void aServerErrorChangesNeitherViewButEndsTheProgress() {
        // A 500 answer, unlike a dropped connection, leaves the list shown and the error panel
        // hidden, yet the overlay must still end.
        answers.put("/getCouponList", new MockResponse().setResponseCode(500));
        start();
        until(() -> !requests.isEmpty() && overlay().getVisibility() == View.GONE);
        assertTrue(shown(screen(), R.id.recyler));
        assertFalse(shown(screen(), R.id.networkErrorPanel));
    }

    @Test
    public void aTabLeftWhileItsListLoadsStillEndsTheProgress() {
        answer("/getCouponList", FEED);
        answer("/getCategories", "{\"success\":true,\"categories\":[{\"link\":\"food\",\"name\":\"Еда\"}]}");
        // The feed answer is held while the tab changes, so both the feed and the categories
        // requests are in flight; the overlay must end only once both are answered.
        hold = new CountDownLatch(1);
        start();
        tab(R.id.category);
        hold.countDown();
        loaded(R.id.rv_categories);
        until(() -> requests.size() == 2 && overlay().getVisibility() == View.GONE);
    }

    @Test
    public void categoriesAndStoresShowTheErrorPanelForAFailureOrNoShops() {
        answer("/getCouponList", FEED);
        answers.put("/getCategories", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // An empty shops array is treated like a failure: the error panel shows, and the list and
        // search bar are hidden.
        answer("/getShops", "{\"success\":\"true\",\"shops\":[]}");
        start();
        tab(R.id.category);
        until(() -> shown(screen(), R.id.networkErrorPanel));
        assertFalse(shown(screen(), R.id.rv_categories));

        tab(R.id.stores);
        until(() -> shown(screen(), R.id.networkErrorPanel));
        assertFalse(shown(screen(), R.id.rv_stores));
        assertFalse(shown(screen(), R.id.search_view));
    }

    @Test
    public void aSheetKeepsItsCouponsWhenAReloadBringsNone() throws Exception {
        answer("/getCouponList", FEED);
        answer("/getCategories", "{\"success\":true,\"categories\":[{\"link\":\"food\",\"name\":\"Еда\"}]}");
        start();
        tab(R.id.category);
        rows(loaded(R.id.rv_categories)).get(0).performClick();
        StoresDetailBottomSheetFragment sheet = sheet();
        RecyclerView coupons = sheet.getDialog().findViewById(R.id.rv_couponsDetails);

        answer("/getCouponList", coupons());
        // The request count is taken before the pull so the wait can tell when the reload was
        // sent.
        int sent = requests.size();
        pull(sheet.getDialog().findViewById(R.id.swipeRefreshLayout));
        until(() -> requests.size() > sent && overlay().getVisibility() == View.GONE);
        // Three rows, two coupons and the ad between them, stay after the empty reload.
        assertEquals(3, coupons.getAdapter().getItemCount());
    }

    @Test
    public void theCouponSheetClosesWithAToastWhenNoCouponComes() {
        answer("/getCouponList", FEED);
        start();
        View coupon = rows(feed()).get(0);
        // An unsuccessful body, a 500 and a dropped connection must each close the coupon sheet
        // and show the same toast.
        MockResponse[] failures = {new MockResponse().setBody("{\"success\":false}"), new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)};
        for (MockResponse failure : failures) {
            answers.put("/getCoupon", failure);
            // The toast count is read before each click so every round waits for a toast of its
            // own.
            int toasts = ShadowToast.shownToastCount();
            coupon.findViewById(R.id.actionButton).performClick();
            until(() -> ShadowToast.shownToastCount() > toasts && fragment(CouponDetailBottomSheetFragment.class) == null);
            assertEquals("Ой, что-то пошло не так, попробуйте еще раз", ShadowToast.getTextOfLatestToast());
        }
    }
}
