package com.tnkfactory.ad;

/**
 * Stand-in for the offerwall ad SDK's TnkAdConfig, which Maven Central does not serve. It only
 * keeps the point effect type it is given.
 */
public final class TnkAdConfig {
    private static int pointEffectType;

    private TnkAdConfig() {}

    public static void setPointEffectType(int type) {
        pointEffectType = type;
    }

    public static int getPointEffectType() {
        return pointEffectType;
    }
}
