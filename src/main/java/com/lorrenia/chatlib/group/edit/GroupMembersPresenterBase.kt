/*
 * Presenter contract for a member list: refreshing, loading the next page, and loading cached
 * members.
 */
package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class GroupMembersPresenterBase : BasePresenter<GroupMembersView>() {
    abstract fun refreshMembers()
    abstract fun loadMoreMembers()
    abstract fun loadCachedMembers()
}
