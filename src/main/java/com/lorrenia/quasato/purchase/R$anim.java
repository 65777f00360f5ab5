/*
 * Holds two animation resource ids as compile-time constants that javac inlines into every class
 * reading them.
 */
package com.lorrenia.quasato.purchase;

public final class R$anim {

    private R$anim() {
    }

    public static final int mbridge_reward_activity_open = 0x7f01009f;
    public static final int mbridge_reward_activity_stay = 0x7f0100a0;
}
