/*
 * Abstract presenter bound to FamilyNameView, holding a nullable search keyword.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description:加载家族列表logo、名字、成员数等数据
 */

abstract class FamilyNamePresenter : BasePresenter<FamilyNameView>() {
    override fun getViewClass(): Class<FamilyNameView> = FamilyNameView::class.java

    /**
     * Null until a caller assigns it.
     */
    var keyword: String? = null

}
