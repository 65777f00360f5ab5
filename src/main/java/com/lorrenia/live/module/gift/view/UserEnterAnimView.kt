package com.lorrenia.live.module.gift.view

import android.content.Context

/**
 * A user's entrance banner (no file held it; the realtime trajectory view makes it): the banner tells the listener when the user's entrance
 * shows and when it is done.
 */
open class UserEnterAnimView(context: Context) : GiftRealtimeAnimView(context) {

    private var trajectoryPlayListener: BaseTrajectoryPlayView.TrajectoryPlayListener? = null

    fun setUserTrajectoryPlayListener(listener: BaseTrajectoryPlayView.TrajectoryPlayListener?) {
        trajectoryPlayListener = listener
    }

    override fun afterBind() {
        super.afterBind()
        playModel?.userEnterModel?.let { trajectoryPlayListener?.onHorseShow(it) }
    }

    override fun finishGift(playNext: Boolean) {
        val horse = playModel?.userEnterModel
        super.finishGift(playNext)
        horse?.let { trajectoryPlayListener?.onHorseHide(it) }
    }
}
