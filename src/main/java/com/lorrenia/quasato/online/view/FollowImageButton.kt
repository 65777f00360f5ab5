package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.user.UserManager

/** The follow icon on a live call's tile: an image that its view shows, hides and listens to. */
class FollowImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface FollowListener {
        fun onFailed(message: String?)

        fun onSuccess()
    }

    /** Follows [uid] (the click's [event]); [listener] hears how it went. */
    fun follow(uid: String, event: String, listener: FollowListener) {
        UserManager.follow(event, uid, event).subscribe({ listener.onSuccess() }, { listener.onFailed(it.message) })
    }
}
