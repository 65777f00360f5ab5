/*
 * A round guide notice with round counters, two time values, and the current and next song items.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import he.c_2

class GrabMicGuideNotify : BaseGrabMicNotify() {
    @c_2("round")
    var round: Int = 0

    /**
     * It is kept separate from round, and both default to 0.
     */
    @c_2("king_round")
    var kingRound: Int = 0

    @c_2("rob_time")
    var robTime: Int = 0

    @c_2("not_rob_time")
    var notRobTime: Int = 0

    @c_2("vocal_item")
    var vocalItem: VCSongInfo? = null

    /**
     * This plain string id sits beside vocalItem under its own key and may be null.
     */
    @c_2("vocal_id")
    var vocalId: String? = null


    @c_2("next_vocal_item")
    var nextVocalItem: VCSongInfo? = null
}
