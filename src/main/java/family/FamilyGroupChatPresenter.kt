/*
 * Abstract presenter bound to FamilyGroupChatView, generic in an input-only type T.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族页群组语聊房
 */
abstract class FamilyGroupChatPresenter<in T> : BasePresenter<FamilyGroupChatView>() {
    override fun getViewClass(): Class<FamilyGroupChatView> = FamilyGroupChatView::class.java

}
