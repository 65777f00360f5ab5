/*
 * Groups an optional card-info list and an optional activity guide, both null by default.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class RecommendSupernovaBean(
    @c_2("card_info")
    val cardInfo:List<CardInfoBean>? = null,
    @c_2("activity_guide")
    val activityGuide: ActivityGuide? = null
)
