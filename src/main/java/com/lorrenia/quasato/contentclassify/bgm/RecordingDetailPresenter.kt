/*
 * Base for the detail presenters: each subclass loads its data in fetchData and answers
 * checkContent, reporting to a RecordingDetailView.
 */
package com.lorrenia.quasato.contentclassify.bgm

import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingTabsResponseModel
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class RecordingDetailPresenter : BasePresenter<RecordingDetailView<RecordingTabsResponseModel>>() {
    abstract fun fetchData()
    abstract fun checkContent(): Boolean
}
