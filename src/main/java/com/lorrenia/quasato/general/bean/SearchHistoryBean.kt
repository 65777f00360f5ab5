package com.lorrenia.quasato.general.bean

/**
 * One entry of the search history: the text searched, when, and whether it was an official topic.
 * type 2 marks a topic entry (shown only where topics are searched), which opens actionUrl.
 */
class SearchHistoryBean(
    @JvmField var name: String?,
    @JvmField var time: Long,
    @JvmField var isOfficial: Boolean
) {
    /** An entry saved at [updateTime]; an unknown official flag counts as not official. */
    constructor(name: String?, updateTime: Long, isOfficial: Boolean?) : this(name, updateTime, isOfficial == true)

    @JvmField var type: Int = 0
    @JvmField var actionUrl: String? = null
}
