package app.ads;

/**
 * Despite its name, AdManager.loadInterstitialAd installs this listener on the interstitial ad,
 * not on a banner.
 */
public final class BannerAdListener extends c.e.b.a.a.a_2 {
    @Override
    public void a() {
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
        AdManager.interstitialAd.a();
    }

    @Override
    public void f() {
    }

    @Override
    public void k() {
    }
}
