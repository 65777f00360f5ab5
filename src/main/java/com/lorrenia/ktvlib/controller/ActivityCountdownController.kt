package com.lorrenia.ktvlib.controller

/**
 * A room's count-down of its family activities, as the chat's activity card (MessageFamilyActivityViewBinder) follows
 * one (and RoomFamilyActivityView, which named it controller.MatchGameViewModel): the time left of an activity and the
 * listeners of its ticks, by activity id. No file of the first commit holds it or starts one: a room gives none
 * (KtvRoomController.getActivityCountdownController), and the card keeps its time badge as it is.
 */
interface ActivityCountdownController {

    interface CountdownListener {
        fun onTick(millisUntilFinished: Long)

        fun onFinish()
    }

    fun getRemainingMillis(activityId: Int): Long

    fun addListener(activityId: Int, listener: CountdownListener)

    fun removeListener(activityId: Int, listener: CountdownListener)
}
