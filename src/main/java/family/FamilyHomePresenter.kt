/*
 * Abstract presenter that declares nothing beyond binding FamilyHomeView as its view class.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族首页
 */
abstract class FamilyHomePresenter : BasePresenter<FamilyHomeView>() {
    override fun getViewClass(): Class<FamilyHomeView> = FamilyHomeView::class.java

}
