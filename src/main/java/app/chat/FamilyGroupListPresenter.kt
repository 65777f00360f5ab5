/*
 * Abstract presenter bound to FamilyGroupListView that loads and refreshes family groups, requests
 * joining, and exposes an optional popup item.
 */
package app.chat

import com.lorrenia.chatlib.bean.FamilyGroupListBean
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class FamilyGroupListPresenter : BasePresenter<FamilyGroupListView>() {
    override fun getViewClass() = FamilyGroupListView::class.java

    abstract fun loadFamilyGroups(userId: String?)

    abstract fun refreshFamilyGroups()

    abstract fun requestJoinFamily()

    abstract fun getPopupItem(): FamilyGroupListBean.PopupItem?
}
