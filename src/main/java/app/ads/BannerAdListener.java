/*
 * Ad listener that AdManager attaches to interstitials. Every callback is empty apart from
 * onAdLoaded, which reads AdManager.interstitialAd.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        // Dereferences the static interstitial, so it relies on loadInterstitialAd having stored
        // that ad first.
        AdManager.interstitialAd.isLoaded();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }
}
