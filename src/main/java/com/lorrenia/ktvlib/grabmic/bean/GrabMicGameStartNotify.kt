/*
 * A game start notice that carries the song item to be sung.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import he.c_2
import kotlin.jvm.Transient

class GrabMicGameStartNotify : BaseGrabMicNotify() {
    @c_2("vocal_item")
    var vocalItem: VCSongInfo? = null

    /**
     * This field is JVM-transient and has no key tag, unlike vocalItem, and it starts at 0L.
     */
    @Transient
    var startAnimOffset:Long = 0L
}
