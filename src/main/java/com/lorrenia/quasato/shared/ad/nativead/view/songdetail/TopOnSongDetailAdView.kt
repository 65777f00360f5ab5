/*
 * TopOn form of the song-detail ad view, giving BaseTopOnAdView a DefaultAdRender, the same
 * renderer the play-detail form uses.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.songdetail

import adrender.AdRender
import adrenderimpl.DefaultAdRender
import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView

class TopOnSongDetailAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTopOnAdView(context, attrs, defStyleAttr) {

    /**
     * A new renderer instance is built on every call.
     */
    override fun getRender(): AdRender {
        return DefaultAdRender()
    }

}
