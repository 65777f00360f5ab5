package com.lorrenia.quasato.trend.mixfeed

/**
 * A mix feed card that plays a post for the music square's listening reward: the square's screen
 * ([MixFeedListener]) hears of its playing and drives its reward ring, gold and gift animation.
 */
interface PublishViewModel {
    /** The post the card plays. */
    fun getTweetId(): String?

    fun showGold(gold: Int)

    /** The ring's progress towards the next reward, 0 to 1. */
    fun updateRingProgress(progress: Float)

    fun hideRing()

    fun onReward()

    fun onResumePlay()

    fun showDefaultCover()

    fun playGiftAnimation(onAnimalEnd: () -> Unit)
}
