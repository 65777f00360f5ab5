/*
 * Lists what the share callbacks ask of the screen. They reach refreshRecordingState and
 * dismissDialog through presenter.view with ?., so both are skipped when the view is null.
 */
package com.lorrenia.quasato.share.ui

import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.model.FriendListModel

/**
 * View driven by the play detail share presenter.
 */
interface RecordingView : MvpView {

    fun refreshRecordingState()

    val fragment: Fragment

    fun dismissDialog()

    fun setCommentEnabled(enabled:Boolean)

    fun showFriendList(list: FriendListModel?)
}
