// Stand-in for the Yandex Mobile Ads SDK, which is not served here: a plain ad service with just what the app calls.
package com.yandex.mobile.ads.nativeads;

/** What an ad request asks for: the ad unit. */
public class NativeAdRequestConfiguration {
    private final String adUnitId;

    private NativeAdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** Images are not loaded by the stand-in, so the choice changes nothing. */
        public Builder setShouldLoadImagesAutomatically(boolean load) {
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(adUnitId);
        }
    }
}
