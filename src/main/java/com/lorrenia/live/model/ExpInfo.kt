package com.lorrenia.live.model

import he.c_2

/** The room experience an experience card added. */
class ExpInfo {
    @c_2("incr")
    var incr: Int = 0
}
