package com.lorrenia.quasato.trend.mixfeed

/**
 * The screen that holds the music square's mix feed: its playing cards tell it when they are
 * prepared, start, pause and move on, and hand it a tapped reward bag; it says whether a post's
 * reward is still open.
 */
interface MixFeedListener {
    fun onPageSelect()

    fun onPausePlay(observer: PublishViewModel)

    fun onPrepared(observer: PublishViewModel)

    fun onProgressChange(observer: PublishViewModel)

    fun onStartPlay(observer: PublishViewModel)

    fun onBagClick(smId: String?, observer: PublishViewModel)

    fun checkRewardStatus(smId: String?): Boolean

    fun getSource(): String
}
