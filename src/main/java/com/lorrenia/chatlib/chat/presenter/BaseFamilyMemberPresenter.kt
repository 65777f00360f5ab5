/*
 * Declares the presenter contract for the member screen: it binds FamilyMemberView as the view
 * type and leaves transfer, first load, paging and search to subclasses.
 */
package com.lorrenia.chatlib.chat.presenter

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class BaseFamilyMemberPresenter : BasePresenter<FamilyMemberView>() {

    override fun getViewClass(): Class<FamilyMemberView> {
        return FamilyMemberView::class.java
    }

    abstract fun transferFamily(userId: String, name: String)

    abstract fun loadGroupMembers(groupId: String)

    abstract fun loadMoreMembers()

    abstract fun searchMembers(content: String)
}
