/*
 * Tracks a hasCutFruit flag for the room and resets it to false each time the scene switches to
 * the live feed. Other scene changes keep the flag.
 */
package com.lorrenia.livelib.room.logic.common

import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import scene.FeedSource

class LiveCutFruitLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    var hasCutFruit: Boolean = false

    override fun onSceneChanged(oldScene: FeedSource, newScene: FeedSource) {
        super.onSceneChanged(oldScene, newScene)
        if (newScene == FeedSource.LIVE_FEED) {
            hasCutFruit = false
        }
    }

}
