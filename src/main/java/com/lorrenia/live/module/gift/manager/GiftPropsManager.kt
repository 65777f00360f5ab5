package com.lorrenia.live.module.gift.manager

/** The gift props of a page that gives gifts: preload readies the gift resources (GiftManager.prepare) before its gift panel opens. */
class GiftPropsManager private constructor() {
    fun preload(scene: String) = GiftManager.prepare()

    companion object {
        private val INSTANCE = GiftPropsManager()

        @JvmStatic
        fun getInstance(): GiftPropsManager = INSTANCE
    }
}
