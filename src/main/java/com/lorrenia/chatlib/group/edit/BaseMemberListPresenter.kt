/*
 * Declares the member-list presenter contract and binds it to MemberListView, leaving first-page
 * and next-page loading to subclasses.
 */
package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class BaseMemberListPresenter : BasePresenter<MemberListView>() {
    abstract fun loadMembers(intId: String?)

    abstract fun loadMoreMembers()

    override fun getViewClass(): Class<MemberListView> {
        return MemberListView::class.java
    }
}
