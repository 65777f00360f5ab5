package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * onContentSaved gets the submitted text only after the update succeeds.
 */
interface GroupInfoView : MvpView {
    fun setEditTitle(newTitle: String?)
    fun setContent(content: String)
    fun setLoading(isLoading: Boolean)
    fun onContentSaved(content: String?)
    fun setMaxLength(maxLength: Int)
}
