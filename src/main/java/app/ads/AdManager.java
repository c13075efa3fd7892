package app.ads;

import c.e.b.a.a.g;

import com.google.android.gms.ads.AdView;

/**
 * The request and the interstitial are static, so every caller shares whatever was built or loaded
 * last.
 */
public class AdManager {
    public static c.e.b.a.a.c_2 adRequest;
    public static g interstitialAd;
    public static AdCallback interstitialListener;

    public interface AdCallback {
    }

    /**
     * BaseActivity.onCreate calls this, so each activity creation replaces the shared adRequest
     * with a new one.
     */
    public static void buildAdRequest() {
        c.e.b.a.a.c_2.a_2 builder = new c.e.b.a.a.c_2.a_2();
        builder.a.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.a.d.add("CC24A77BA695E9CA545F430BADBDB748");
        builder.a.d.add("C6E1737756694B4E4B1057F03FD49D46");
        builder.a.d.add("49C69EDF47B83C7CB63A4A2AAF03D358");
        builder.a.d.add("010057456B8B81406DAF2F2775EB38EE");
        builder.a.d.add("44276BD1A54B929333F153C1188B70D5");
        builder.a.d.add("28BDDC9724AE6F0A398627E1C05C2EB5");
        adRequest = new c.e.b.a.a.c_2(builder, null);
    }

    public static void loadBannerAd(AdView adView) {
        // Shows the banner only while an ad is loaded
        adView.setAdListener(new c.e.b.a.a.a_2() {
            @Override
            public void a() {
                adView.setVisibility(8);
            }

            @Override
            public void b(int i) {
                adView.setVisibility(8);
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
                adView.setVisibility(0);
            }

            @Override
            public void f() {
            }
        });
        adView.b(adRequest);
    }

    /**
     * Expects buildAdRequest to have run first; until then adRequest is still null when passed
     * here.
     */
    public static void loadInterstitialAd(g ad) {
        interstitialAd = ad;
        ad.d("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.b(adRequest);
        interstitialAd.c(new BannerAdListener());
    }

    /**
     * Does nothing when no interstitial has been set yet.
     */
    public static void showInterstitialAd() {
        g ad = interstitialAd;
        if (ad != null && ad.a()) {
            interstitialAd.f();
        }
    }
}
