/*
 * Lists four style resource ids as constants, 0x7f140497 to 0x7f14049a, which javac inlines into
 * readers; the class is never instantiated.
 */
package com.lorrenia.quasato.purchase;

public final class R$style {

    private R$style() {
    }

    public static final int mbridge_common_activity_style = 0x7f140497;
    public static final int mbridge_reward_theme = 0x7f140498;
    public static final int mbridge_transparent_common_activity_style = 0x7f140499;
    public static final int mbridge_transparent_theme = 0x7f14049a;
}
