package com.lorrenia.quasato.general.bean.tweet

import json.SerializedName

/**
 * Vote tallies for an activity entry, each count being null whenever its key is missing from the
 * JSON.
 */
class SupernovaVoteInfoBean(@SerializedName("like_cnt") val likeCnt: Int? = null,//支持数
                            @SerializedName("dislike_cnt") val dislikeCnt: Int? = null,//不支持数
                            @SerializedName("one_like_cnt") val oneLikeCnt: Int? = null)
