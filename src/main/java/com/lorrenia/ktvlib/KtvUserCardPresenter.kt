package com.lorrenia.ktvlib

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.ktv.bean.AcceptFamilyRequestBean
import com.lorrenia.quasato.online.feature.usercard.bean.UserCardOption

/** The room user card's logic: its options, the user's profile, the manage dialog's lines, the family invite. */
abstract class KtvUserCardPresenter : BasePresenter<KtvUserCardContract>() {
    /** A line of the card's manage dialog: its title, and the action the card takes for it. */
    class ManageOption(val title: String, val action: Int)

    override fun getViewClass(): Class<*> = KtvUserCardContract::class.java

    abstract fun getOptions(options: List<Int>?): List<UserCardOption>?

    abstract fun loadUserProfile(userId: String)

    abstract fun getManageOptions(userId: Long): List<ManageOption>

    abstract fun acceptFamilyInvite(request: AcceptFamilyRequestBean)
}
