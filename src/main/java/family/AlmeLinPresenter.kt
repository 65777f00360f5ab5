package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族财富榜、亲密度排行榜
 */
abstract class AlmeLinPresenter : BasePresenter<AlmeLinView>() {
    /**
     * Binds this presenter to AlmeLinView; subclasses load data through loadIntimacy.
     */
    override fun getViewClass(): Class<AlmeLinView> = AlmeLinView::class.java
    abstract fun loadIntimacy()
}
