package com.lorrenia.photoalbum;

public final class R$style {
    private R$style() {
    }

    /**
     * Set in the static block. Its value, 2132017636, lies below the constant range
     * 2132018327–2132018330.
     */
    public static final int firstStyle;

    public static final int mbridge_common_activity_style = 2132018327;
    public static final int mbridge_reward_theme = 2132018328;
    public static final int mbridge_transparent_common_activity_style = 2132018329;
    public static final int mbridge_transparent_theme = 2132018330;

    // Assigned here so this id is not a compile-time constant.
    static {
        firstStyle = 2132017636;
    }
}
