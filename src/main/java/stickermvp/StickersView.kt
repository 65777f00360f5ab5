package stickermvp

import com.lorrenia.livelib.bean.LiveStickersData
import com.lorrenia.quasato.core.mvp.MvpView

/** The live's sticker panel (StickersDialogFragment): the stickers by category, loading, and a failed load's message. */
interface StickersView : MvpView {
    fun showStickers(data: LiveStickersData?)

    fun showLoading()

    fun showError(message: String?)
}
