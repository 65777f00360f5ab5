/*
 * Pairs an sm_id with its supernova vote details; both are null when absent.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class VoteInfoItemBean(
    @c_2("sm_id")
    val smId: String? = null,
    @c_2("supernova_vote_info")
    val supernovaVoteInfo: SupernovaVoteInfoBean? = null
)
