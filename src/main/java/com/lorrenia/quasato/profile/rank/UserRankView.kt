/*
 * Contract for the user-rank screen, driven by BaseUserRankPresenter: it shows rank data and
 * record lists, plus loading, empty and error states.
 */
package com.lorrenia.quasato.profile.rank

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.profile.bean.UserRankRspBean

interface UserRankView : MvpView {
    fun showUserRank(bean: UserRankRspBean?)

    fun showError(msg: String, isApiError: Boolean? = false)

    fun showRecords(records: List<Any>?)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()
}
