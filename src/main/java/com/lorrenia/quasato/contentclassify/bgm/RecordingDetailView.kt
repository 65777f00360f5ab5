/*
 * Contract the detail presenters report to. showLoading and showInvalid default to doing nothing;
 * the other three methods must be implemented.
 */
package com.lorrenia.quasato.contentclassify.bgm

import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingTabsResponseModel
import com.lorrenia.quasato.core.mvp.MvpView

interface RecordingDetailView<T : RecordingTabsResponseModel> : MvpView {
    fun showLoading() {}
    fun showError(msg: String, isApiError: Boolean?)
    fun showInvalid() {}
    fun showDetail(detailModel: T)
    fun showDeletedMessage(msg: String?)
}
