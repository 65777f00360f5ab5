/*
 * Abstract presenter bound to FamilySquareView, whose one abstract call loadSquare fetches the
 * square data.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description:加载家族广场上活动、相册、排行、精选等数据
 */

abstract class FamilySquarePresenter : BasePresenter<FamilySquareView>() {
    override fun getViewClass(): Class<FamilySquareView> = FamilySquareView::class.java

    /**
     * 加载活动、相册数据
     */
    abstract fun loadSquare()

}
