package com.lorrenia.ktvlib

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.online.bean.FamilyUserProfileBean

/** The room user card as its presenter drives it: the loaded profile, and the family invite's outcome. */
interface KtvUserCardContract : MvpView {
    fun onProfileLoaded(model: FamilyUserProfileBean)

    fun onLoadProfileFailed(code: Int, message: String)

    /** The family invite can't be accepted any more (the server refused it). */
    fun onInviteCancelled()

    fun onAcceptFamilyInviteSuccess()
}
