/*
 * Concrete presenter with no behaviour beyond binding FamilyBlankView to BasePresenter.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族页空白页面
 */
class FamilyBlankPresenter : BasePresenter<FamilyBlankView>() {
    override fun getViewClass(): Class<*> = FamilyBlankView::class.java

}
