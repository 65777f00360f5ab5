/*
 * Abstract presenter for a join welcome page, bound to FamilyWelcomeView; subclasses render a
 * FamilyWelcomeBean that the caller passes in rather than one the presenter loads.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.familyinterface.bean.FamilyWelcomeBean

/**
 * description: 加入家族欢迎页Presenter
 */
abstract class FamilyWelcomePresenter : BasePresenter<FamilyWelcomeView>() {
    override fun getViewClass(): Class<FamilyWelcomeView> = FamilyWelcomeView::class.java

    /**
     * 展示欢迎页
     * @param welcome 页面数据
     */
    abstract fun showWelcome(welcome: FamilyWelcomeBean)

}
