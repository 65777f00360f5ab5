package com.lorrenia.livelib.bean

import com.lorrenia.quasato.live.model.LiveModel
import he.c_2

/**
 * The lives recommended at a live's end (LiveRecommendResponse); a null list hides them.
 */
class LiveInfoBean {

    @c_2("lives")
    var lives: List<LiveModel>? = null
}
