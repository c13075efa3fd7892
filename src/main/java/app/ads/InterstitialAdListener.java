/*
 * Ad listener that shows the shared interstitial as soon as it finishes loading. The failure and
 * loaded callbacks require AdManager.interstitialListener to be set, and otherwise throw a
 * NullPointerException.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdListener extends AdListener {
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (AdManager.interstitialListener == null) {
            // A throw of null raises a NullPointerException when no callback object has been set.
            throw null;
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        if (AdManager.interstitialListener == null) {
            throw null;
        }
        InterstitialAd ad = AdManager.interstitialAd;
        // Checks readiness again before showing, in the same way as AdManager.showInterstitialAd.
        if (ad != null && ad.isLoaded()) {
            AdManager.interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }
}
