/*
 * Holds two consecutive animation resource identifiers, 0x7f01009f and 0x7f0100a0, as compile-time
 * constants in a class that cannot be instantiated.
 */
package com.lorrenia.quasato.shared.widget;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 0x7f01009f;
    public static final int mbridge_reward_activity_stay = 0x7f0100a0;

    private R$anim() {
    }
}
