/*
 * Holds style resource identifiers: four prefixed constants numbered 2132018327 to 2132018330,
 * copied into callers when they are compiled, plus styleA and styleB, which the static block
 * assigns.
 */
package com.lorrenia.quasato.familylib;

public final class R$style {
    public static final int mbridge_common_activity_style = 2132018327;
    public static final int mbridge_reward_theme = 2132018328;
    public static final int mbridge_transparent_common_activity_style = 2132018329;
    public static final int mbridge_transparent_theme = 2132018330;
    public static final int styleA;
    public static final int styleB;

    private R$style() {
    }

    static {
        styleA = 2132017570;
        styleB = 2132018299;
    }
}
