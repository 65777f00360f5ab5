package com.lorrenia.quasato.online.presenter

import com.lorrenia.quasato.online.bean.NewUserListResponseBean

/** The room's new users' page as its presenter ([MvpView]) drives it (the name the page imports). */
interface ActivityStack : com.lorrenia.quasato.core.mvp.MvpView {
    fun showLoading()

    fun showError(msg: String)

    fun showEmpty()

    /** No page follows the last one shown. */
    fun onListEnd()

    /** A load ended: the refresh and loading row stop. */
    fun releaseList()

    /** The users so far ([models]), the page's answer, the room's count of new users; [isRefresh] for a first page. */
    fun showUsers(models: List<Any>, newUserListResponseBean: NewUserListResponseBean, totalCount: Int, isRefresh: Boolean)
}
