// Stand-in for the Yandex Mobile Ads SDK, which is not served here: a plain ad service with just what the app calls.
package com.yandex.mobile.ads.nativeads;

/** A loaded ad. */
public interface NativeAd {
    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;
}
