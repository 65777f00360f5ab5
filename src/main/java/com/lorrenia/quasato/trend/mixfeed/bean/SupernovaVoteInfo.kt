/*
 * Pairs an identifier string with its VoteInfo; VoteResult holds a nullable list of these.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2
import com.lorrenia.quasato.general.bean.tweet.VoteInfo

class SupernovaVoteInfo(@c_2("sm_id")
                        val smId: String,
                        @c_2("supernova_vote_info")
                        val voteInfo: VoteInfo)
