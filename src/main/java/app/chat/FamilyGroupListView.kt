/*
 * MvpView contract for a family group list's loading, content, empty and failure states.
 */
package app.chat

import com.lorrenia.quasato.core.mvp.MvpView

interface FamilyGroupListView : MvpView {
    fun onLoadFailed()

    fun showGroupList(groupList: List<Any>)

    fun showFamilyName(familyName: String)

    fun showLoading()

    fun showEmptyView()
}
