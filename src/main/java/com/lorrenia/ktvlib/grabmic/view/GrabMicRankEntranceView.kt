package com.lorrenia.ktvlib.grabmic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.shared.view.StackAvatarView

/** The grab-mic rank's entrance on the game's content page (no file held it): the rank's top users' avatars. */
class GrabMicRankEntranceView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.grab_mic_rank_entrance, this, true)
    }

    private val avatars: StackAvatarView = findViewById(R.id.grab_mic_rank_avatars)

    fun setAvatarData(urls: List<String?>?) {
        avatars.setAvatar(urls.orEmpty().filterNotNull())
    }
}
