/*
 * Edits either a group's name or its description on one screen, chosen by an integer mode from the
 * launching intent. setIntent must run first: it reads the group id, current text and mode, then
 * sets the view's title, length limit and text. submitEdit sends the typed text to the matching
 * update. That update builds an UpdateGroupInfoRequest with one field filled and sends it through
 * sendUpdateRequest. The outcome is handled in the callback's onFinish, which ends the loading
 * state, shows a toast and, on success, hands the saved text back to the view.
 */
package com.lorrenia.chatlib.group.edit

import android.content.Intent
import api.AlbumImageLoadUtil
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.request.UpdateGroupInfoRequest
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import network.ResponseCallback
import rx.RxSchedulers

class GroupInfoPresenterImpl : GroupInfoPresenter() {
    private var content = ""
    private var groupId = ""
    private var editMode = 0

    /**
     * Each view call here is skipped while view is null, so the view must be attached before this
     * runs.
     */
    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        groupId = intent.getStringExtra(PARAM_GROUP_ID) ?: ""
        content = intent.getStringExtra(PARAM_CONTENT) ?: ""
        // A missing mode falls back to EDIT_MODE_NAME; any other value than the two constants sets
        // neither title nor length limit.
        editMode = intent.getIntExtra(PARAM_EDIT_MODE, EDIT_MODE_NAME)
        when (editMode) {
            EDIT_MODE_NAME -> {
                view?.setEditTitle(ResourceUtils.getString(R.string.chatlib_group_name))
                view?.setMaxLength(32)
            }
            EDIT_MODE_DESCRIPTION -> {
                view?.setEditTitle(ResourceUtils.getString(R.string.chatlib_group_description))
                view?.setMaxLength(500)
            }
        }
        view?.setContent(content)
    }

    /**
     * Any mode other than the two constants leaves the text unsent.
     */
    override fun submitEdit(newText: String) {
        when (editMode) {
            EDIT_MODE_NAME -> updateName(newText)
            EDIT_MODE_DESCRIPTION -> updateDescription(newText)
        }
    }

    private fun updateDescription(newText: String) {
        view?.setLoading(true)
        val callback = object : ResponseCallback<GroupDetailBean>() {
            override fun onSuccess(result: GroupDetailBean) {}

            override fun onError(code: Int, msg: String?) {}

            // Success and failure are both decided here from getSuccess(), so onFinish alone
            // updates the screen while the other overrides do nothing.
            override fun onFinish() {
                view?.setLoading(false)
                if (getSuccess()) {
                    ToastUtils.showShortRes(R.string.chatlib_update_group_description_success)
                    view?.onContentSaved(newText)
                } else {
                    ToastUtils.showShortRes(R.string.chatlib_update_group_description_failed)
                }
            }

            override fun onFailure(e: Throwable) {}
        }

        // Only the third constructor argument carries the text; the rest are null.
        sendUpdateRequest(
            UpdateGroupInfoRequest(
                null,
                null,
                newText,
                null
            ),
            callback
        )
    }

    private fun updateName(newText: String) {
        view?.setLoading(true)
        val callback = object : ResponseCallback<GroupDetailBean>() {
            override fun onSuccess(result: GroupDetailBean) {}

            override fun onError(code: Int, msg: String?) {}

            override fun onFinish() {
                view?.setLoading(false)
                if (getSuccess()) {
                    ToastUtils.showShortRes(R.string.chatlib_update_group_name_success)
                    view?.onContentSaved(newText)
                } else {
                    ToastUtils.showShortRes(R.string.chatlib_update_group_name_failed)
                }
            }

            override fun onFailure(e: Throwable) {}
        }

        // Here the text goes in the first argument, the others null.
        sendUpdateRequest(
            UpdateGroupInfoRequest(
                newText,
                null,
                null,
                null
            ),
            callback
        )
    }

    private fun sendUpdateRequest(
        request: UpdateGroupInfoRequest,
        callback: ResponseCallback<GroupDetailBean>
    ) {
        // Targets the groupId read in setIntent, which is empty when the intent had none.
        AlbumImageLoadUtil.get()
            .updateGroupDetail(groupId, request)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)

        addDisposable(callback.getDisposable())
    }

    companion object {
        protected const val PARAM_EDIT_MODE = "edit_mode"
        protected const val PARAM_CONTENT = "edit_content"
        protected const val PARAM_GROUP_ID = "group_id"
        protected const val EDIT_MODE_NAME = 9961
        protected const val EDIT_MODE_DESCRIPTION = 9962
    }

    override fun getViewClass(): Class<*> {
        return GroupInfoView::class.java
    }

}
