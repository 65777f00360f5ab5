/*
 * A round stop notice that holds only the round and king round numbers.
 */
package com.lorrenia.ktvlib.grabmic.bean

import he.c_2

class GrabMicRoundStopNotify : BaseGrabMicNotify() {
    @c_2("round")
    var round: Int = 0

    @c_2("king_round")
    var kingRound: Int = 0
}
