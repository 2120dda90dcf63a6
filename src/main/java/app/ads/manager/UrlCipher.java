package app.ads.manager;

/**
 * The ad-settings address is kept encrypted in SplashActivity. It is not decoded here: decrypt
 * always refuses, and the splash keeps the address it already holds (ADS_SplashActivity's
 * requestUrl, taken from its setting).
 */
public final class UrlCipher {

    private UrlCipher() {
    }

    public static String decrypt(String encrypted) {
        throw new UnsupportedOperationException("encrypted address not decoded; requestUrl comes from its setting");
    }
}
