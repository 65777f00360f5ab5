/*
 * Presenter contract whose single operation submits text edited on a group-info screen.
 */
package com.lorrenia.chatlib.group.edit

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class GroupInfoPresenter : BasePresenter<GroupInfoView>() {
    abstract fun submitEdit(newText: String)
}
