package com.lorrenia.live.model

import he.c_2

/** A gift that multiplied the receiver's stars: the multiple and the stars it added. */
class StarMultipleGiftBean {
    @c_2("star_multiple")
    var starMultiple: Int = 0

    @c_2("add_star")
    var addStar: Int = 0

    /** Worth an animation only when the stars were really multiplied. */
    fun isValid(): Boolean = starMultiple > 1 && addStar > 0
}
