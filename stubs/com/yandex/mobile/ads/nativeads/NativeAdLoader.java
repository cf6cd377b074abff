// Stand-in for the Yandex Mobile Ads SDK, which is not served here: a plain ad service with just what the app calls.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers each request on the main thread with an ad whose title is one plain line naming the ad
 * unit. Binding it to a row without a title view fails.
 */
public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        NativeAd ad = binder -> {
            // The title is the one asset that every ad has: a row without its view can't show the ad.
            if (binder.getTitleView() == null) {
                throw new NativeAdException();
            }
            binder.getTitleView().setText("Реклама: " + configuration.getAdUnitId());
        };
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }
}
