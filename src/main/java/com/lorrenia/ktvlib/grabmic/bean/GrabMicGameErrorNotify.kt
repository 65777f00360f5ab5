/*
 * A game error notice that carries one integer error code, which is 0 until it is set.
 */
package com.lorrenia.ktvlib.grabmic.bean

import he.c_2

class GrabMicGameErrorNotify : BaseGrabMicNotify() {
    @c_2("error_code")
    var errorCode:Int = 0
}
