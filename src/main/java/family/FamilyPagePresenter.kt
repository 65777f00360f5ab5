/*
 * Abstract presenter generic over any FamilyPageView, with one abstract loadData entry point.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族页面基本数据载入 Presenter
 */
abstract class FamilyPagePresenter<T : FamilyPageView> : BasePresenter<T>() {

    abstract fun loadData()

}
