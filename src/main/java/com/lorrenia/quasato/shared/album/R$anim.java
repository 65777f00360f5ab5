/*
 * Holds two animation resource identifiers; the private constructor prevents instances.
 */
package com.lorrenia.quasato.shared.album;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 0x7f01009f;

    public static final int mbridge_reward_activity_stay = 0x7f0100a0;

    private R$anim() {
    }
}
