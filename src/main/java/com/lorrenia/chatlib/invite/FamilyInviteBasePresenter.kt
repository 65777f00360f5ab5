/*
 * Holds one current invite for an InviteView presenter and exposes it through a getter and setter.
 * Loading and refreshing the list are left to subclasses.
 */
package com.lorrenia.chatlib.invite

import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class FamilyInviteBasePresenter : BasePresenter<InviteView>() {

    private var invite: FamilyInviteInfoBean? = null

    abstract fun loadInvites()

    abstract fun refreshInvites()

    fun getInvite(): FamilyInviteInfoBean? = invite

    fun setInvite(invite: FamilyInviteInfoBean?) {
        this.invite = invite
    }

    override fun getViewClass(): Class<*> = InviteView::class.java
}
