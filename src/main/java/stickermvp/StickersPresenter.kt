package stickermvp

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The live's sticker panel's presenter: loads the stickers the anchor may put on the live. */
abstract class StickersPresenter : BasePresenter<StickersView>() {
    override fun getViewClass(): Class<*> = StickersView::class.java

    abstract fun loadStickers()
}
