package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.TopicCardBean

/** The family moments' topic banner row: the topic cards it pages through. */
class MomentTopicBannerViewModel(var topicBannerList: MutableList<TopicCardBean>? = null)
