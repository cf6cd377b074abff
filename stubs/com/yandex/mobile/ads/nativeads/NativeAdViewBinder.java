// Stand-in for the Yandex Mobile Ads SDK, which is not served here: a plain ad service with just what the app calls.
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one ad row that an ad is bound to. */
public class NativeAdViewBinder {
    private final Builder views;

    private NativeAdViewBinder(Builder views) {
        this.views = views;
    }

    public TextView getTitleView() {
        return views.title;
    }

    public static class Builder {
        private final NativeAdView adView;
        /**
         * Only the title view is read back, through getTitleView; this stub never uses the other
         * views, whereas the real SDK binds the ad's other assets to them.
         */
        private TextView age, body, callToAction, domain, price, reviewCount, sponsored, title, warning;
        private ImageView favicon, feedback, icon;
        private MediaView media;
        private View rating;

        public Builder(NativeAdView adView) {
            this.adView = adView;
        }

        public Builder setAgeView(TextView view) { age = view; return this; }

        public Builder setBodyView(TextView view) { body = view; return this; }

        public Builder setCallToActionView(TextView view) { callToAction = view; return this; }

        public Builder setDomainView(TextView view) { domain = view; return this; }

        public Builder setFaviconView(ImageView view) { favicon = view; return this; }

        public Builder setFeedbackView(ImageView view) { feedback = view; return this; }

        public Builder setIconView(ImageView view) { icon = view; return this; }

        public Builder setMediaView(MediaView view) { media = view; return this; }

        public Builder setPriceView(TextView view) { price = view; return this; }

        public <T extends View & Rating> Builder setRatingView(T view) { rating = view; return this; }

        public Builder setReviewCountView(TextView view) { reviewCount = view; return this; }

        public Builder setSponsoredView(TextView view) { sponsored = view; return this; }

        public Builder setTitleView(TextView view) { title = view; return this; }

        public Builder setWarningView(TextView view) { warning = view; return this; }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
