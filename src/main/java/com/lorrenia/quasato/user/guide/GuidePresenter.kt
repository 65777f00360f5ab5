/*
 * Abstract presenter bound to GuideView that declares the guide steps: invite-code check,
 * adult-content setting, next-step posting, registration info and stage-name suggestions.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class GuidePresenter : BasePresenter<GuideView>() {
    abstract fun checkInviteCode(code: String)

    abstract fun getEighteenPlusSetting()

    abstract fun postNextStep()
    abstract fun getRegisterUserInfo()
    abstract fun getSuggestStageName(stageName: String)
}
