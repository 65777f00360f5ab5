/*
 * Describes vote progress with a text, a mutable count and a never-null list of gift options.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class VoteProcessInfo(
    @c_2("desc")
    val desc: String? = "",
    @c_2("vote_cnt")
    var voteCnt: Int = 0,
    @c_2("vote_conf")
    val voteConf: List<VoteConf> = mutableListOf()
)
