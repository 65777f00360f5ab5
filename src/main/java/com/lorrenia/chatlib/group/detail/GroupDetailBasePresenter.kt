package com.lorrenia.chatlib.group.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import chatapi.ChatApiClient
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import model.ContestResponse
import network.ResponseCallback
import rx.RxSchedulers

/**
 * What the group detail page asks of its presenter ([GroupDetailPresenter]): the page hands it its intent
 * (the group's id under "group_id") and each of the user's steps.
 */
abstract class GroupDetailBasePresenter : BasePresenter<GroupDetailView>() {

    /** The page was started (or started again) with [intent]. */
    open fun handleIntent(intent: Intent?) {
        setIntent(intent)
    }

    abstract fun updateSilentGroup(isOn: Boolean)

    abstract fun updateSticked(isTop: Boolean)

    abstract fun clearMessages()

    abstract fun dissolveGroup2(groupId: String)

    abstract fun openMembers(context: Context)

    abstract fun leaveGroup2()

    abstract fun updateGroupInfo(mark: Int, onNext: () -> Unit)

    abstract fun updateTopicOpenTime(startTime: Long, endTime: Long, showFormatStr: String)

    abstract fun updateSpeechRestriction(speechRestriction: Int, speechRestrictionDesc: String)

    abstract fun openTopicSettings()

    abstract fun editDescription(ctx: Context)

    abstract fun editGroupName(ctx: Context)

    abstract fun addMembers(ctx: Context)

    abstract fun showGroupOptions()

    abstract fun removeMembers(ctx: Context)

    abstract fun openGroupNotice()

    abstract fun openCreateTopic(ctx: Context)

    abstract fun updateDescription(description: String)

    abstract fun updateGroupName(name: String)

    abstract fun updateGroupAvatar(uri: Uri?)

    /** Leave was tapped: the page asks first. */
    fun onLeaveClicked() {
        getMvpView()?.showLeaveDialog()
    }

    /** Report was tapped: the page asks first. */
    fun onReportClicked() {
        getMvpView()?.showReportDialog()
    }

    /** Reports the group to the server; the answer shows as a toast. */
    fun reportGroup() {
        val groupId = getIntent()?.getStringExtra("group_id")
        if (groupId.isNullOrEmpty()) return
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse?) {
                com.lorrenia.chatlib.R.string.common_report_success.showShortRes()
            }

            override fun onApiError(code: Int, message: String?) {
                message?.showShort()
            }

            override fun onNetError(tr: Throwable) {
                com.lorrenia.common.R.string.L.showShortRes()
            }
        }
        ChatApiClient.getService().reportGroup(groupId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }
}
