/*
 * A rating bar that also implements the Yandex native ad Rating interface, so the ad binder can
 * accept it as the view that shows an ad's rating.
 */
package ru.lorretia.discounts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.yandex.mobile.ads.nativeads.Rating;

public class RatingView extends AppCompatRatingBar implements Rating {
    public RatingView(Context context) {
        super(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
