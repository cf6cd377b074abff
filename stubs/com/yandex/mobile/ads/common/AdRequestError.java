// Stand-in for the Yandex Mobile Ads SDK, which is not served here: a plain ad service with just what the app calls.
package com.yandex.mobile.ads.common;

/** Why an ad request failed. */
public class AdRequestError {
}
