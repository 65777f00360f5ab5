/*
 * Each entrance is built as a closure in show() that adds a banner and schedules its end. When a
 * queue manager is set, the closure waits its turn in that queue; with none set, it runs at once.
 * After SHOW_MILLIS, endEffect() removes the banner and calls onFinished() so the queue can start
 * its next effect. release() sets a flag, cancels the pending end and ends the current banner
 * straight away.
 */
package com.lorrenia.quasato.online.view.enter.effect

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.live.module.effect.GlobalEffectsQueueManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * Shows a user's entrance over the room (a banner with the user's name; with an intimate partner,
 * both names) for a while, one at a time in the room's queue of full-screen effects.
 */
class UserEnterEffectPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var queueManager: GlobalEffectsQueueManager? = null
    private var banner: TextView? = null
    /**
     * The handler uses the main looper, so the banner is removed on the UI thread. endBanner is a
     * single Runnable so that release() can cancel it with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val endBanner = Runnable { endEffect() }
    /**
     * An entrance still waiting in the queue reads this flag when its turn comes.
     */
    private var released = false

    fun setGlobalEffectsQueueManager(manager: GlobalEffectsQueueManager?) {
        queueManager = manager
    }

    fun playEnterEffect(userInfo: UserInfo) = show(userInfo.getUserNameSafe())

    /**
     * A missing partner is left out, so the text is "A & B" or just "A".
     */
    fun playIntimacyEffect(userInfo: UserInfo, intimacyUserInfo: UserInfo?, intimacyType: Int) =
        show(listOfNotNull(userInfo.getUserNameSafe(), intimacyUserInfo?.getUserNameSafe()).joinToString(" & "))

    private fun show(text: String) {
        val play = play@{
            // A view released while its entrance waited gives its turn on.
            if (released) return@play queueManager?.onFinished() ?: Unit
            val view = TextView(context).apply {
                this.text = text
                setTextColor(Color.WHITE)
                setBackgroundColor(0xCC6A1B9A.toInt())
                setPadding(24, 12, 24, 12)
            }
            banner = view
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START))
            // The banner is removed after SHOW_MILLIS, 3000 ms.
            handler.postDelayed(endBanner, SHOW_MILLIS)
            Unit
        }
        queueManager?.enqueue(play) ?: play()
    }

    private fun endEffect() {
        // This returns early when no banner is shown, so a second call does not tell the queue a
        // second time.
        val view = banner ?: return
        banner = null
        removeView(view)
        queueManager?.onFinished()
    }

    fun release() {
        released = true
        handler.removeCallbacks(endBanner)
        endEffect()
    }

    companion object {
        private const val SHOW_MILLIS = 3000L
    }
}
