package com.lorrenia.quasato.general.bean

import he.c_2

/** A ranking a recording stands in (its tag), with the rank type and its description. */
class RecordingRankTagBean {
    @JvmField @c_2("rank_type") var rankType: Int = 0
    @JvmField @c_2("tag") var tag: String? = null
    @JvmField @c_2("desc") var desc: String? = null
}
