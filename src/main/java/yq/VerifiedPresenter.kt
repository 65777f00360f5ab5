package yq

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads an anchor's live verification for its [VerifiedView2]. */
abstract class VerifiedPresenter : BasePresenter<VerifiedView2>() {
    abstract fun loadVerifiedInfo()

    override fun getViewClass(): Class<*> = VerifiedView2::class.java
}
