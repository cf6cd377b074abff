/*
 * Drives each user-facing job of the app through the real activity against the scripted server and
 * checks what the screen shows, what is sent, copied or opened, and which events are logged. Each
 * test sets its answers, calls start, then acts through clicks, tabs, pulls or text input. Several
 * tests end with turn to check that the same screen and request come back after the activity is
 * rebuilt.
 */
package ru.lorretia.discounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import ru.lorretia.discounts.fragments.CategoriesFragment;
import ru.lorretia.discounts.fragments.CouponDetailBottomSheetFragment;
import ru.lorretia.discounts.fragments.StoresDetailBottomSheetFragment;

/** One test for each job of the app, started as a user starts it. */
public class JobsTest extends AppScreen {

    @Test
    public void startShowsTheCouponFeedWithAdRowsUnderTheProgressOverlay() {
        // The photo URL points at the mock server, which has no answer for that path and returns
        // 404; the test only checks that the image view is shown, not that it loads.
        String withPhoto = coupon("Суши", "action", "c2").replace("\"photo\":\"\"", "\"photo\":\"" + server.url("/p.png") + "\"");
        answer("/getCouponList", coupons(coupon("Пицца", "coupon", "c1"), withPhoto));
        // Holding the answer keeps the feed unanswered, so the overlay must still be visible when
        // start returns; the countdown then lets the list arrive.
        hold = new CountDownLatch(1);
        start();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        hold.countDown();
        assertTrue(events().get(0).startsWith("activate"));
        assertTrue(events().contains("reportEvent appStarted"));
        assertEquals("Купоны", activity.getTitle().toString());

        RecyclerView list = feed();
        assertEquals(View.GONE, overlay().getVisibility());
        // The main feed is requested with empty url and from parameters.
        assertEquals("/getCouponList?url=&from=", requests.get(0));
        assertEquals(Arrays.asList("Пицца", "ad", "Суши"), texts(list, R.id.name));
        List<View> rows = rows(list);
        View first = rows.get(0), last = rows.get(2);
        assertEquals("О Пицца", text(first, R.id.subname));
        // The button text joins a label chosen by type with the validity on a second line: one
        // label for type coupon, another for type action.
        assertEquals("Открыть купон\nдо 01.02.2027", text(first, R.id.actionButton));
        assertEquals("Открыть акцию\nдо 01.02.2027", text(last, R.id.actionButton));
        // The first coupon has an empty photo and its image is hidden; the last has a URL and its
        // image is shown.
        assertFalse(shown(first, R.id.image));
        assertTrue(shown(last, R.id.image));
        assertTrue(shown(first, R.id.share));
    }

    @Test
    public void aCouponOpensItsSheetWithTheCodeToCopy() {
        answer("/getCouponList", FEED);
        answer("/getCoupon", "{\"success\":true,\"coupon_data\":{\"coupon_name\":\"Пицца -10%\",\"coupon_expired\":\"до 01.02.2027\","
                + "\"coupon_promocod\":\"PIZZA10\",\"link__promocod\":\"http://shop.test/go\"}}");
        start();
        // Row 0 is a coupon of type coupon; its button opens the coupon sheet rather than a page.
        rows(feed()).get(0).findViewById(R.id.actionButton).performClick();
        until(() -> fragment(CouponDetailBottomSheetFragment.class) != null
                && shown(fragment(CouponDetailBottomSheetFragment.class).getView(), R.id.couponData));
        View sheet = fragment(CouponDetailBottomSheetFragment.class).getView();
        // Index 1 because the feed request is index 0; the sheet asks for the coupon by its
        // couponHash and source.
        assertEquals("/getCoupon?hash=c1&source=src", requests.get(1));
        assertFalse(shown(sheet, R.id.loader));
        assertEquals("Пицца -10%", text(sheet, R.id.couponHeader));
        assertEquals("до 01.02.2027", text(sheet, R.id.couponExpired));
        assertEquals("PIZZA10", text(sheet, R.id.couponCode));

        // Copy puts coupon_promocod on the clipboard and shows a toast.
        sheet.findViewById(R.id.couponCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PIZZA10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Скопировано!", ShadowToast.getTextOfLatestToast());

        // The shop button opens link__promocod as a view intent.
        sheet.findViewById(R.id.goToShop).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://shop.test/go", shop.getDataString());

        // After the rebuild the sheet comes back and requests the same coupon again, so hash and
        // source must survive in its saved state.
        turn();
        until(() -> shown(fragment(CouponDetailBottomSheetFragment.class).getView(), R.id.couponData));
        assertEquals("/getCoupon?hash=c1&source=src", requests.get(requests.size() - 1));
    }

    @Test
    public void aPromotionOpensItsLink() {
        answer("/getCouponList", FEED);
        start();
        // Row 2 is the action coupon, since row 1 is the ad; an action opens its link directly,
        // with no sheet and no coupon request.
        rows(feed()).get(2).findViewById(R.id.actionButton).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://shop.test/c2", page.getDataString());
        assertTrue(events().contains("reportEvent actionPageOpened"));
    }

    @Test
    public void shareSendsTheCouponsLink() {
        answer("/getCouponList", FEED);
        start();
        rows(feed()).get(0).findViewById(R.id.share).performClick();
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).contains("http://shop.test/c1"));
    }

    @Test
    public void aCategoryOpensItsCouponsInASheetThatCloses() {
        answer("/getCouponList", FEED);
        answer("/getCategories", "{\"success\":true,\"categories\":[{\"link\":\"food\",\"name\":\"Еда\"},{\"link\":\"tech\",\"name\":\"Техника\"}]}");
        start();
        // Waiting for the feed first makes sure its request is answered before the tab changes.
        feed();
        tab(R.id.category);
        RecyclerView categories = loaded(R.id.rv_categories);
        assertEquals(Arrays.asList("Еда", "Техника"), texts(categories, R.id.categoryName));

        rows(categories).get(0).performClick();
        StoresDetailBottomSheetFragment sheet = sheet();
        // A category is requested through getCouponList with its link as url and from=category.
        assertEquals("/getCouponList?url=food&from=category", requests.get(requests.size() - 1));
        assertEquals("Еда", ((TextView) sheet.getDialog().findViewById(R.id.storeName)).getText().toString());
        RecyclerView coupons = sheet.getDialog().findViewById(R.id.rv_couponsDetails);
        assertEquals(Arrays.asList("Пицца", "ad", "Суши"), texts(coupons, R.id.name));
        rows(coupons).get(0).findViewById(R.id.share).performClick();
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).contains("http://shop.test/c1"));

        turn();
        // The rebuilt activity restores the sheet, which asks for the same category again; its
        // close button then removes the fragment.
        sheet = sheet();
        assertEquals("/getCouponList?url=food&from=category", requests.get(requests.size() - 1));
        assertEquals("Еда", ((TextView) sheet.getDialog().findViewById(R.id.storeName)).getText().toString());
        sheet.getDialog().findViewById(R.id.storeDetailCloseBtn).performClick();
        until(() -> fragment(StoresDetailBottomSheetFragment.class) == null);
    }

    @Test
    public void storesListEachNameOnceAndTheSearchFiltersThem() {
        answer("/getCouponList", FEED);
        // Two shops share the name Альфа with different links, and success is sent as the string
        // "true".
        answer("/getShops", "{\"success\":\"true\",\"shops\":[{\"link\":\"a\",\"name\":\"Альфа\"},{\"link\":\"b\",\"name\":\"Бета\"},"
                + "{\"link\":\"a2\",\"name\":\"Альфа\"}]}");
        start();
        feed();
        tab(R.id.stores);
        RecyclerView stores = loaded(R.id.rv_stores);
        // The duplicate name shows once, so two store rows plus one ad row make three.
        assertEquals(Arrays.asList("Альфа", "Бета", "ad"), texts(stores, R.id.shopName));

        EditText search = screen().findViewById(R.id.search_edit);
        // "Б" matches only Бета; "Я" matches nothing, which must hide the list and show the
        // no-result panel.
        search.setText("Б");
        until(() -> stores.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Бета"), texts(stores, R.id.shopName));
        assertTrue(shown(screen(), R.id.clear));
        search.setText("Я");
        until(() -> shown(screen(), R.id.noResultPanel));
        assertEquals(0, stores.getAdapter().getItemCount());
        assertFalse(shown(screen(), R.id.rv_stores));

        // Clearing empties the search text and brings back all three rows, hiding the panel and
        // the clear button.
        screen().findViewById(R.id.clear).performClick();
        until(() -> stores.getAdapter().getItemCount() == 3);
        assertEquals("", search.getText().toString());
        assertFalse(shown(screen(), R.id.noResultPanel));
        assertFalse(shown(screen(), R.id.clear));

        // Row 1 is Бета, so the sheet requests url=b with from=shop.
        rows(stores).get(1).performClick();
        StoresDetailBottomSheetFragment sheet = sheet();
        assertEquals("/getCouponList?url=b&from=shop", requests.get(requests.size() - 1));
        assertEquals("Бета", ((TextView) sheet.getDialog().findViewById(R.id.storeName)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionSharesTheAppAndLinksTheMail() {
        answer("/getCouponList", FEED);
        start();
        tab(R.id.about);
        assertEquals("Версия приложения: 1.5.0", text(screen(), R.id.appVersion));
        TextView mail = screen().findViewById(R.id.sendEmailText);
        // The mail text carries a URLSpan whose URL begins with mailto.
        URLSpan[] links = ((Spanned) mail.getText()).getSpans(0, mail.length(), URLSpan.class);
        assertTrue(links[0].getURL().startsWith("mailto:support@mail.example"));

        screen().findViewById(R.id.shareAppButton).performClick();
        // Sharing the app sends text holding the app's package id.
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).contains("details?id=ru.lorretia.discounts"));
        assertTrue(events().contains("reportEvent appShared"));
    }

    @Test
    public void theTabsSwitchAndReuseEachFragment() {
        answer("/getCouponList", FEED);
        answer("/getCategories", "{\"success\":true,\"categories\":[{\"link\":\"food\",\"name\":\"Еда\"}]}");
        MainActivity main = start();
        feed();
        tab(R.id.category);
        CategoriesFragment categories = fragment(CategoriesFragment.class);
        assertEquals("Категории", main.getTitle().toString());
        tab(R.id.stores);
        assertEquals("Магазины", main.getTitle().toString());
        tab(R.id.about);
        assertEquals("О приложении", main.getTitle().toString());
        tab(R.id.cupons);
        // Returning to a tab must reuse the fragment already made, not a new one.
        assertSame(main.couponsFragment, main.activeFragment);
        tab(R.id.category);
        assertSame(categories, main.activeFragment);
        // The reused category fragment still has its view, so its list is not fetched again.
        assertNotNull(categories.getView());

        // Each list is fetched once in spite of the repeat visits.
        assertEquals(1, requests.stream().filter(path -> path.startsWith("/getCategories")).count());
        assertEquals(1, requests.stream().filter(path -> path.startsWith("/getCouponList")).count());
        // The first two log entries come from startup; after them comes one open event per tab
        // shown, including the second visit to categories.
        assertEquals(Arrays.asList("reportEvent categoryFragmentOpened", "reportEvent shopFragmentOpened",
                "reportEvent aboutFragmentOpened", "reportEvent categoryFragmentOpened"), events().subList(2, 6));

        turn();
        // After the rebuild the selected tab stays on categories, and its list loads again.
        assertEquals(R.id.category, ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).getSelectedItemId());
        assertEquals("Еда", texts(loaded(R.id.rv_categories), R.id.categoryName).get(0));
    }

    @Test
    public void aPullReloadsTheListAndAnEmptyOrFailedAnswerShowsTheErrorPanel() throws Exception {
        // Dropping the connection makes the first load fail, which shows the network error panel
        // and hides the list.
        answers.put("/getCouponList", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        start();
        until(() -> shown(screen(), R.id.networkErrorPanel));
        assertFalse(shown(screen(), R.id.recyler));

        answer("/getCouponList", FEED);
        pull(screen().findViewById(R.id.swipeRefreshLayout));
        RecyclerView list = feed();
        assertEquals(Arrays.asList("Пицца", "ad", "Суши"), texts(list, R.id.name));
        assertFalse(shown(screen(), R.id.networkErrorPanel));
        // After a successful pull the refresh indicator must be off again.
        assertFalse(((SwipeRefreshLayout) screen().findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // An empty coupons array is handled like a failure and brings back the error panel.
        answer("/getCouponList", coupons());
        pull(screen().findViewById(R.id.swipeRefreshLayout));
        until(() -> shown(screen(), R.id.networkErrorPanel));
        assertFalse(shown(screen(), R.id.recyler));
    }

    @Test
    public void anAdRowShowsItsSkeletonThenTheLoadedAd() {
        answer("/getCouponList", FEED);
        start();
        View ad = rows(feed()).get(1);
        SkeletonLayout skeleton = ad.findViewById(R.id.skeletonLayout);
        // A fresh ad row shows its skeleton until the ad loads.
        assertTrue(skeleton.isSkeleton());
        assertFalse(shown(ad, R.id.native_ad_view));

        until(() -> shown(ad, R.id.native_ad_view));
        assertFalse(skeleton.isSkeleton());
        // The loaded ad's title shows the ad unit id after a fixed prefix.
        assertEquals("Реклама: YOUR_AD_UNIT_ID", text(ad, R.id.title));

        // An ad layout with its title view removed must still end the skeleton, but leaves the ad
        // view hidden.
        View noTitle = LayoutInflater.from(activity).inflate(R.layout.list_item_yandexads, null);
        View title = noTitle.findViewById(R.id.title);
        ((ViewGroup) title.getParent()).removeView(title);
        new ViewHolderYandexAds(noTitle).loadNew("YOUR_AD_UNIT_ID");
        until(() -> !((SkeletonLayout) noTitle.findViewById(R.id.skeletonLayout)).isSkeleton());
        assertFalse(shown(noTitle, R.id.native_ad_view));
    }
}
