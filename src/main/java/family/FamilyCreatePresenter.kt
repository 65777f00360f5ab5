/*
 * Abstract presenter with no abstract operations; it only binds FamilyCreateView as its view
 * class.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * @Description: 创建家族presenter
 */
abstract class FamilyCreatePresenter : BasePresenter<FamilyCreateView>() {
    override fun getViewClass(): Class<FamilyCreateView> = FamilyCreateView::class.java

}
