/*
 * Holds Android anim resource ids as compile-time int constants; every value shares the 0x7f01
 * prefix, and the private constructor blocks instantiation.
 */
package com.lorrenia.chatlib;

public final class R$anim {
    public static final int animResIdA = 0x7f01003f;
    public static final int animResIdB = 0x7f010040;
    public static final int animResIdC = 0x7f010041;
    public static final int animResIdD = 0x7f010042;
    public static final int mbridge_reward_activity_open = 0x7f01009f; // anim.mbridge_reward_activity_open
    public static final int mbridge_reward_activity_stay = 0x7f0100a0; // anim.mbridge_reward_activity_stay

    private R$anim() {
    }
}
