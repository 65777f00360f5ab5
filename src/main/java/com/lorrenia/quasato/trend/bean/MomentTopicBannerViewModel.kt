package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.TopicCardBean

/** The moments feed's row of topic banners. */
class MomentTopicBannerViewModel {
    @JvmField var id: String? = null
    @JvmField var topicBannerList: List<TopicCardBean>? = null
}
