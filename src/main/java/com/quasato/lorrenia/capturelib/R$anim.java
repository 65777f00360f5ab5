/*
 * Exposes animation resource identifiers as static final int constants, which the Java compiler
 * copies into every class that reads them.
 */
package com.quasato.lorrenia.capturelib;

public final class R$anim {
    public static final int animSlotOne = 2130772028;
    public static final int animSlotThree = 2130772030;
    public static final int animSlotTwo = 2130772029;
    public static final int mbridge_reward_activity_open = 2130772127;
    public static final int mbridge_reward_activity_stay = 2130772128;

    private R$anim() {
    }
}
