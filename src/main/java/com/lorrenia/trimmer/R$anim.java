/*
 * Holds two integer identifiers for animation resources, referenced by name.
 */
package com.lorrenia.trimmer;

public final class R$anim {

    public static final int mbridge_reward_activity_open = 2130772127;

    public static final int mbridge_reward_activity_stay = 2130772128;

    private R$anim() {
    }
}
