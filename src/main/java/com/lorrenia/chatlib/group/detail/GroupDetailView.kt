package com.lorrenia.chatlib.group.detail

import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The group detail page ([ChatGroupDetailActivity]) as its presenter ([GroupDetailPresenter]) drives it: the group,
 * the user's role in it, the mute and stick switches, the topic group's open time and speech rule, and the
 * leave, report and dissolve steps.
 */
interface GroupDetailView : MvpView {
    fun bindGroupDetail(groupDetailBean: GroupDetailBean)

    /** 1 owner or manager, 2 member, 0 neither. */
    fun setUserRole(role: Int)

    fun setMuteNotifyChecked(checked: Boolean)

    fun setAllowSpeakChecked(allowSpeak: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showLeaveDialog()

    fun showReportDialog()

    /** The dissolve's outcome, with the server's message when it failed. */
    fun onDismissResult(success: Boolean, msg: String?)

    fun close()

    fun openGroupChat(groupId: String)

    fun setOpenTimeText(showFormatStr: String)

    fun setSpeechRestrictionText(speechRestrictionDesc: String)

    /*
     * The presenter's topic settings, group options and group notice steps (openTopicSettings, showGroupOptions,
     * openGroupNotice) ask for these; the page has no such dialogs and nothing calls those steps, so they show nothing.
     */
    fun showTopicSettings() {}

    fun showGroupOptionsDialog() {}

    fun showGroupNotice(groupId: String) {}
}
