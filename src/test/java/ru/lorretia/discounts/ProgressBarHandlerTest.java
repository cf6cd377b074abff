/*
 * Checks that BaseActivity's progress overlay counts its shows: each show needs a matching hide
 * before the overlay goes, and a show after that brings it back.
 */
package ru.lorretia.discounts;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProgressBarHandlerTest extends AppScreen {

    @Test
    public void twoShowsNeedTwoHides() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.showProgressBar();
        activity.showProgressBar();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        activity.dissmissProgressBar();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        activity.dissmissProgressBar();
        assertEquals(View.GONE, overlay().getVisibility());
        activity.showProgressBar();
        assertEquals(View.VISIBLE, overlay().getVisibility());
    }

    @Test
    public void theOverlayIsHiddenUntilTheFirstShow() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Only constructing the handler must build the overlay in a hidden state.
        new ProgressBarHandler(activity);
        assertEquals(View.GONE, overlay().getVisibility());
    }
}
