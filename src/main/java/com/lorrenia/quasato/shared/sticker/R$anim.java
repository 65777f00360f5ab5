/*
 * Two consecutive integer identifier constants in a final, non-instantiable holder class.
 */
package com.lorrenia.quasato.shared.sticker;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 2130772127;
    public static final int mbridge_reward_activity_stay = 2130772128;

    private R$anim() {
    }
}
