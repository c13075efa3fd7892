/*
 * Keeps one shared ad request and the current interstitial in static fields, so buildAdRequest
 * must run before either load method; otherwise they pass a null request to the ads SDK.
 * loadBannerAd makes a banner's visibility follow its load result. loadInterstitialAd stores the
 * ad, starts loading it and attaches a listener. showInterstitialAd later shows that stored ad,
 * but only once the SDK reports it loaded.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    /**
     * Set by buildAdRequest and reused by both load methods; it is null until buildAdRequest has
     * run.
     */
    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    public static AdCallback interstitialListener;

    public interface AdCallback {
    }

    /**
     * Each call builds a fresh request and replaces the shared one; BaseActivity calls this from
     * onCreate, so every new activity rebuilds it.
     */
    public static void buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("CCF44CB5E49CE52C3263F6E6A4B60331");
        builder.addTestDevice("C6408C64522D0B6F917D9BE0977759A0");
        builder.addTestDevice("49C0FF81DB9F30829086B904F0EF3E93");
        builder.addTestDevice("0120481EFCAC6A858829B180365CFC1F");
        builder.addTestDevice("444582A36B52F378953FC68B6C090073");
        builder.addTestDevice("28AC7F53122708A3ED63D61D808EF55A");
        adRequest = builder.build();
    }

    public static void loadBannerAd(AdView adView) {
        // Shows the banner only while an ad is loaded
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A closed banner is set to GONE, so it takes up no layout space.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed banner is hidden the same way, so no empty ad slot stays on screen.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
            }
        });
        // The listener is attached before loading starts, so the loaded or failed callback cannot
        // arrive before it is in place.
        adView.loadAd(adRequest);
    }

    public static void loadInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new BannerAdListener());
    }

    public static void showInterstitialAd() {
        InterstitialAd ad = interstitialAd;
        // Does nothing when no interstitial has been stored or it has not finished loading, so
        // callers may call this at any time.
        if (ad != null && ad.isLoaded()) {
            interstitialAd.show();
        }
    }
}
