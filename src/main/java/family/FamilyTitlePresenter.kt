/*
 * Abstract presenter declaring nothing beyond binding FamilyTitleView as its view class.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 管家变更称号界面
 */
abstract class FamilyTitlePresenter : BasePresenter<FamilyTitleView>() {
    override fun getViewClass(): Class<FamilyTitleView> = FamilyTitleView::class.java

}
