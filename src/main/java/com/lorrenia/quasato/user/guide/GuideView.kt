/*
 * Callbacks the guide presenter uses to show languages, profile and invite results, the next step
 * and a stage-name suggestion.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.model.NuxStep

interface GuideView : MvpView {
    fun showLanguageList(addHeader: List<Any>, addBottom: Boolean)
    fun showProfileSaved()
    fun showInviteSuccess()
    fun showNextStep(data: NuxStep?)
    fun showStageNameSuggestion(data: Any)
}
