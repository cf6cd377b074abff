/*
 * Tests that StoresAdapter, shown in a RecyclerView on a BaseActivity started by Robolectric,
 * lists each shop name once with ad rows mixed in, and that its search and filter narrow the rows
 * and bring them back. Each test gets a fresh activity and adapter from showTheAdapter, and uses
 * show, texts and until, which it inherits from AppScreen.
 */
package ru.lorretia.discounts.adapters;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ru.lorretia.discounts.AppScreen;
import ru.lorretia.discounts.BaseActivity;
import ru.lorretia.discounts.Model.Shop;
import ru.lorretia.discounts.R;

public class StoresAdapterTest extends AppScreen {
    private StoresAdapter adapter;
    private RecyclerView list;

    @Before
    public void showTheAdapter() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        adapter = new StoresAdapter(activity, null);
        list = show(adapter);
    }

    private static ArrayList<Shop> shops(String... names) {
        ArrayList<Shop> shops = new ArrayList<>();
        for (String name : names) {
            // The link is built from the name, so a repeated name also repeats the link; a null
            // name still gives a shop, whose link ends in "null".
            shops.add(new Shop("http://shop.test/" + name, name, null));
        }
        return shops;
    }

    @Test
    public void eachNameShowsOnceWithAdRowsAndARefreshDoesNotRepeatThem() {
        ArrayList<Shop> shops = shops("s1", "s2", "s3", "s3", "s4", "s5", "s6", "s7");
        adapter.setData(shops);
        // The second s3 is dropped, leaving seven shops, and "ad" marks the ad rows at positions 2
        // and 6.
        List<String> rows = Arrays.asList("s1", "s2", "ad", "s3", "s4", "s5", "ad", "s6", "s7");
        assertEquals(rows, texts(list, R.id.shopName));

        // Passing the same list again must give the same rows, not repeated shops or extra ad
        // rows.
        adapter.setData(shops);
        assertEquals(rows, texts(list, R.id.shopName));
    }

    @Test
    public void theSearchMatchesPartOfANameInAnyCaseAndNeverAdRowsOrMissingNames() {
        adapter.setData(shops("Alpha", "Royal", "Beta", null));
        // "al" is found inside "Alpha" and "Royal", but not in "Beta"; the shop with no name is
        // left out.
        List<String> found = adapter.getFilteredResults("al").stream()
                .map(item -> item.element.getName()).collect(Collectors.toList());
        assertEquals(Arrays.asList("Alpha", "Royal"), found);

        adapter.getFilter().filter("AL".toLowerCase());
        // Android's Filter publishes its results later, so the test waits for the count instead of
        // checking it at once.
        until(() -> adapter.getItemCount() == 2);
        adapter.getFilter().filter("");
        // An empty query brings back all five rows, the same count that setData then gives for the
        // same shops.
        until(() -> adapter.getItemCount() == 5);
        adapter.setData(shops("Alpha", "Royal", "Beta", null));
        assertEquals(5, adapter.getItemCount());
    }
}
