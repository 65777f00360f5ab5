/*
 * Screen callbacks for group editing: showing the name, full or appended lists, one item, empty,
 * saving and refreshing states, and closing.
 */
package com.lorrenia.chatlib.group.edit

import android.content.Context
import com.lorrenia.quasato.core.mvp.MvpView

interface GroupEditView : MvpView {
    fun showGroupName(name: String?)
    fun showList(list: List<Any>)
    fun showItem(it: Any)
    fun showEmpty()
    fun finish()
    fun showMoreList(list: List<Any>)
    fun setTitle2(newTitle: String)
    fun setSaving(isSaving: Boolean)
    fun getContext(): Context?
    fun setRefreshing(refreshing: Boolean)
}
