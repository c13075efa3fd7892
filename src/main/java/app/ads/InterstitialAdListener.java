package app.ads;

import c.e.b.a.a.g;

/**
 * AdManager.loadInterstitialAd attaches BannerAdListener, not this class.
 */
public final class InterstitialAdListener extends c.e.b.a.a.a_2 {
    @Override
    public void a() {
    }

    @Override
    public void b(int i) {
        // Java's throw null raises a NullPointerException whenever no interstitialListener is set.
        if (AdManager.interstitialListener == null) {
            throw null;
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
        if (AdManager.interstitialListener == null) {
            throw null;
        }
        g ad = AdManager.interstitialAd;
        if (ad != null && ad.a()) {
            AdManager.interstitialAd.f();
        }
    }

    @Override
    public void f() {
    }

    @Override
    public void k() {
    }
}
