/*
 * Declares the presenter contract for group editing: loading and paging a list, and saving
 * description, announcement and name.
 */
package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class GroupEditPresenter : BasePresenter<GroupEditView>() {
    abstract fun loadInfo()
    abstract fun refresh()
    abstract fun loadMore()
    abstract fun updateDescription(newDescription: String)
    abstract fun updateAnnouncement(content: String)
    abstract fun updateName(name: String)
}
