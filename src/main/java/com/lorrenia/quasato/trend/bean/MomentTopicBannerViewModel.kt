package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.TopicCardBean

/** The moments feed's row of topic banners: the topic cards it pages through. */
class MomentTopicBannerViewModel(@JvmField var topicBannerList: MutableList<TopicCardBean>? = null) {
    @JvmField var id: String? = null
}
