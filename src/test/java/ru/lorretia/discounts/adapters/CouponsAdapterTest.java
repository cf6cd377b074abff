/*
 * Feeds CouponsAdapter directly through setData on a bare BaseActivity and reads its rows with the
 * AppScreen helpers, checking where ad rows fall, what a null list gives, and that rebinding a row
 * clears what the previous coupon left.
 */
package ru.lorretia.discounts.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorretia.discounts.AppScreen;
import ru.lorretia.discounts.BaseActivity;
import ru.lorretia.discounts.Model.Coupon;
import ru.lorretia.discounts.R;

public class CouponsAdapterTest extends AppScreen {

    @Test
    public void adRowsGoBetweenTheCouponsAndEveryCouponStays() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CouponsAdapter adapter = new CouponsAdapter(activity, null);
        RecyclerView list = show(adapter);
        List<Coupon> coupons = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            coupons.add(new Coupon("http://shop.test/" + i, "c" + i, "", "", "", "h" + i, "src", "coupon"));
        }
        adapter.setData(coupons);
        // Eight coupons give thirteen rows: all eight coupons stay in order, with five ad rows
        // placed among them.
        assertEquals(Arrays.asList("c1", "ad", "c2", "c3", "ad", "c4", "ad", "c5", "c6", "ad", "c7", "ad", "c8"),
                texts(list, R.id.name));

        // Null data leaves no rows at all, not even ad rows.
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aRecycledRowShowsNothingOfTheCouponBefore() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CouponsAdapter adapter = new CouponsAdapter(activity, null);
        RecyclerView list = show(adapter);
        adapter.setData(Arrays.asList(new Coupon("http://shop.test/1", "c1", "о c1", "", "/p.png", "h1", "src", "coupon")));
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // Rebinding the same holder with empty fields must blank both texts and hide the image
        // that the first coupon's photo had shown.
        adapter.setData(Arrays.asList(new Coupon("http://shop.test/2", "", "", "", "", "h2", "src", "coupon")));
        adapter.bindViewHolder(row, 0);
        assertEquals("", text(row.itemView, R.id.name));
        assertEquals("", text(row.itemView, R.id.subname));
        assertFalse(shown(row.itemView, R.id.image));
    }
}
