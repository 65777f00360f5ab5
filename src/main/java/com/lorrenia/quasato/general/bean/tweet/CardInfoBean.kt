package com.lorrenia.quasato.general.bean.tweet

import json.JsonKey

/**
 * 推文卡片盒子
 */
class CardInfoBean(
    @JsonKey("sm_infos")
    val tweetBeanList: List<TweetBean>? = null
)
