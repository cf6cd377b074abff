/*
 * Holds one list row that shows a Yandex native ad, with a skeleton placeholder while the ad
 * loads. loadNew hides the ad view, shows the skeleton and starts an asynchronous request for the
 * given ad unit id. The listener then binds the ad into the row's views and reveals it, or drops
 * the skeleton if loading or binding fails. Each call makes a new loader, so the same holder can
 * request again when the list reuses it.
 */
package ru.lorretia.discounts;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

public class ViewHolderYandexAds extends RecyclerView.ViewHolder {
    private NativeAdView adView;
    private Skeleton skeleton;

    /**
     * The item layout must contain views with the ids native_ad_view and skeletonLayout, and the
     * second must be a Skeleton. Otherwise the fields end up null or the assignment throws a
     * ClassCastException.
     */
    public ViewHolderYandexAds(@NonNull View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.native_ad_view);
        skeleton = itemView.findViewById(R.id.skeletonLayout);

    }



    public void loadNew(String id) {
        //адс не прогружается, ставим скелетон
        adView.setVisibility(View.GONE);

        final NativeAdLoader nativeAdLoader = new NativeAdLoader(adView.getContext());
        // Placeholder blocks take the skeleton_background color from resources, resolved against
        // the ad view's context.
        skeleton.setMaskColor(ContextCompat.getColor(adView.getContext(), R.color.skeleton_background));

        skeleton.showSkeleton();

        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                Log.v("ads-yandex", "YandexAds onAdLoaded");
                // Each setter requires the view with that id in the item layout to be of the type
                // it takes. Otherwise a ClassCastException is thrown here.
                NativeAdViewBinder binder = new NativeAdViewBinder.Builder(adView)
                        .setAgeView(adView.findViewById(R.id.age))
                        .setBodyView(adView.findViewById(R.id.body))
                        .setCallToActionView(adView.findViewById(R.id.call_to_action))
                        .setDomainView(adView.findViewById(R.id.domain))
                        .setFaviconView(adView.findViewById(R.id.favicon))
                        .setFeedbackView(adView.findViewById(R.id.feedback))
                        .setIconView(adView.findViewById(R.id.icon))
                        .setMediaView(adView.findViewById(R.id.media))
                        .setPriceView(adView.findViewById(R.id.price))
                        .setRatingView(adView.findViewById(R.id.rating))
                        .setReviewCountView(adView.findViewById(R.id.review_count))
                        .setSponsoredView(adView.findViewById(R.id.sponsored))
                        .setTitleView(adView.findViewById(R.id.title))
                        .setWarningView(adView.findViewById(R.id.warning))
                        .build();
                // Binding comes before the view is made visible, so a half-bound ad is never
                // shown. On failure the skeleton is removed and the ad view stays hidden.
                try {
                    nativeAd.bindNativeAd(binder);

                    skeleton.showOriginal();
                    adView.setVisibility(View.VISIBLE);

                } catch (NativeAdException e) {
                    skeleton.showOriginal();
                    adView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                skeleton.showOriginal();

            }
        });

        // The id passed to loadNew is the ad unit id for this request. Automatic image loading
        // makes the SDK fetch the ad's images as part of the load, with no separate call.
        final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(id)
                .setShouldLoadImagesAutomatically(true).build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);

    }
}
