package com.lorrenia.quasato.online.utils

/**
 * The random PK's countdown (live.pk.RandomPkManager's), on the room's countdown timer [LeoTimer]: [start] gives it
 * its length in whole seconds from the server's time, [show] runs it, telling the [VideoExhibitModel] each second how
 * many seconds are left and then that the phase has ended; [cancel] stops it without ending.
 */
class VideoExhibitAdapter(private val model: VideoExhibitModel) {

    interface VideoExhibitModel {
        fun onTimeSync(seconds: Long)
        fun onPkEnd()
    }

    private val timer = LeoTimer(object : LeoTimer.Listener {
        override fun onTick(millisUntilFinished: Long) = model.onTimeSync(millisUntilFinished / 1000)

        override fun onFinish() = model.onPkEnd()
    })

    fun start(serverTime: Long, seconds: Long) = timer.setup(serverTime, seconds)

    fun show() = timer.start()

    fun cancel() = timer.cancel()
}
