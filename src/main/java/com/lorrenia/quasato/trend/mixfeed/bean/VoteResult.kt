/*
 * Bundles a nullable list of per-id vote info with one non-null VoteReward.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class VoteResult(@c_2("vote_info")
                 val voteInfo: List<SupernovaVoteInfo>?,
                 @c_2("vote_reward")
                 val voteReward: VoteReward)
