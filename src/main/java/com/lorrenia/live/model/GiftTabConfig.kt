package com.lorrenia.live.model

/**
 * The gift panel's tab types and the names they go by in sources and logs.
 */
object GiftTabConfig {
    const val TYPE_GIFT = 1
    const val TYPE_RECOMMEND = 2
    const val TYPE_BACKPACK = 3

    @JvmField
    val TYPE_TO_NAME: Map<Int, String> = mapOf(
        TYPE_GIFT to "gift",
        TYPE_RECOMMEND to "recommend",
        TYPE_BACKPACK to "backpack"
    )
}
