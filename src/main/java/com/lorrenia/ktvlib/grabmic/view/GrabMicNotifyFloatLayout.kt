package com.lorrenia.ktvlib.grabmic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import app.ui.callback.PrioritizedAnimation
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRankNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRankNotifyType
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.NotTouchHorizontalScrollView
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/**
 * A floating notice of the grab-mic content page (no file held it: written from its calls): a rank's news (first on
 * the rank, a new first, a new user in the top) or a changed song library, with the user's avatar and a line that
 * scrolls when long. The page queues the notices (the lowest priority value first) and plays one with
 * addAnimationListener, which shows it; it is ready (not to be interrupted) while it shows.
 */
class GrabMicNotifyFloatLayout(context: Context, attrs: AttributeSet? = null) :
    BaseGrabMicNotifyFloatLayout(context, attrs), PrioritizedAnimation {

    init {
        LayoutInflater.from(context).inflate(R.layout.grab_mic_notify_float, this, true)
        visibility = View.GONE
    }

    private val avatar: AvatarView = findViewById(R.id.grab_mic_notify_avatar)
    private val content: TextView = findViewById(R.id.grab_mic_notify_content)
    private var rank = 4

    override val scrollContentView: View get() = content
    override val scrollFrameView: NotTouchHorizontalScrollView = findViewById(R.id.grab_mic_notify_frame)

    fun setRankNotifyData(notify: GrabMicRankNotify) {
        avatar.loadAvatar(notify.profileImage)
        val (priority, text) = when (notify.notifyType) {
            GrabMicRankNotifyType.RANK_FIRST_BORN -> 1 to ResourceUtils.getString(R.string.grab_mic_rank_first_born, notify.userName)
            GrabMicRankNotifyType.RANK_FIRST_CHANGE ->
                2 to ResourceUtils.getString(R.string.grab_mic_rank_first_change, notify.userName, notify.lastUserName)
            else -> 3 to ResourceUtils.getString(R.string.grab_mic_rank_top_join, notify.userName)
        }
        rank = priority
        content.text = text
    }

    fun setLibraryChangeNotifyAvatar(url: String?) {
        rank = 4
        avatar.loadAvatar(url)
    }

    fun setLibraryChangeNotifyContent(text: CharSequence?) {
        content.text = text
    }

    override fun priority(): Int = rank

    override fun addAnimationListener(listener: Animation.AnimationListener) = show(listener)

    override fun isReady(): Boolean = isAttached()
}
