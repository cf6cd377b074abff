// Stand-in for the Yandex Mobile Ads SDK, which is not served here: a plain ad service with just what the app calls.
package com.yandex.mobile.ads.nativeads;

/** An ad could not be bound to its views. */
public class NativeAdException extends Exception {
}
