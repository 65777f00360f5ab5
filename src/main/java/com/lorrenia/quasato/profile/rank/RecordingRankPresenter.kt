/*
 * Presenter for the recording rank screen. setIntent reads recordingId, rankType and source from
 * the launching Intent and picks which tab the view shows. fetchDetail loads the rank detail
 * through the API and caches it, and sharing and the detail click read that cached detail.
 * setIntent must run before the other calls, because they use the fields it fills. Until
 * fetchDetail succeeds, every share parameter is null and onDetailClick for source 1 passes a null
 * URL to openUrl.
 */
package com.lorrenia.quasato.profile.rank

import android.app.Activity
import android.content.Intent
import app.AppComponent
import app.api.ApiClient
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.profile.bean.RecordingRankDetailRspBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.ui.ShareItemModel
import rx.NetworkCall
import rx.RxSchedulers
import network.ResponseCallback

class RecordingRankPresenter : BaseRecordingRankPresenter() {
    private var recordingId: String? = null
    /**
     * Sent as is to the detail API; the default of 6 remains only if setIntent never gets as far
     * as parsing.
     */
    private var rankType: Int = 6
    /**
     * Only 0 and 1 are accepted; the value picks the tab that is shown and the action
     * onDetailClick takes.
     */
    private var sourceType: Int? = -1
    private var recordingDetail: RecordingRankDetailRspBean? = null

    private val rankApiDelegate: ApiClient by lazy {
        AppComponent.getWorkConfiguration().apiClient()
    }

    override fun getViewClass(): Class<*> = RecordingRankView::class.java

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        this.recordingId = intent?.getStringExtra("recordingId")
        val mRankTypeStr = intent?.getStringExtra("rankType")
        val mSourceStr = intent?.getStringExtra("source")
        // Any missing or empty extra closes the view and returns before the numeric fields are
        // parsed.
        if (recordingId.isNullOrEmpty() || mRankTypeStr.isNullOrEmpty() || mSourceStr.isNullOrEmpty()) {
            view?.close()
            return
        }
        // toInt throws NumberFormatException for non-numeric text, such as a source of "abc", and
        // that also closes the view.
        try {
            this.sourceType = mSourceStr?.toInt()
            this.rankType = mRankTypeStr?.toInt() ?: 0
            if (sourceType != 0 && sourceType != 1) {
                // 数据错误
                view?.close()
            }
        } catch (e: NumberFormatException) {
            // 数据错误
            view?.close()
        }
        // Source 1 shows the recording tab and source 0 shows the rank tab; any other value shows
        // neither.
        when (sourceType) {
            1 -> {
                // 排行榜详情
                view?.showRecordingTab()
            }
            0 -> {
                // RB详情
                view?.showRankTab()
            }
        }
    }

    override fun fetchDetail() {
        val observer: ResponseCallback<RecordingRankDetailRspBean> = object : ResponseCallback<RecordingRankDetailRspBean>() {
            override fun onFinish() {
            }

            override fun onApiError(code: Int, message: String?) {
                view?.showToast(message)
            }

            override fun onNetworkError(tr: Throwable) {
                view?.showToast(ResourceUtils.getString(R.string.network_error_tips))
            }

            // Caches the bean, which may be null, so that getShareParams and onDetailClick can use
            // it later.
            override fun onSuccess(t: RecordingRankDetailRspBean?) {
                this@RecordingRankPresenter.recordingDetail = t
                view?.showRankDetail(t)
            }
        }.apply {
            rankApiDelegate.getUserRecordingRankDetail(recordingId, rankType)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this)
        }

        // Passes the callback's disposable to addDisposable2 in BasePresenter.
        observer.let { addDisposable2(it.disposable()) }
    }


    override fun shareRecordingRank(activity: Activity, model: ShareItemModel) {
        // Does nothing if setIntent read no recordingId.
        recordingId?.let {
            ShareDialogHelper.shareRecording(
                    activity,
                    it,
                    model.typeId,
                    getShareParams()
            )
        }
    }


    /**
     * Builds the share content from the cached detail's shareInfo; each field is null when no
     * detail has loaded, and the fourth argument is always null.
     */
    private fun getShareParams(): ShareParams {
        val shareInfo = recordingDetail?.shareInfo
        return ShareParams(
                shareInfo?.title,
                shareInfo?.link,
                shareInfo?.pic,
                null,
                shareInfo?.content
        )
    }

    override fun onDetailClick() {
        // Source 1 opens the detail's actionUrl and source 0 navigates to the recording; each
        // branch logs which target it used.
        when (sourceType) {
            1 -> {
                // 排行榜详情
                view?.openUrl(recordingDetail?.actionUrl)
                RankReportHelper.reportRankDetailSource("ranking")
            }
            0 -> {
                // RB详情
                view?.navigateToRecording(recordingId)
                RankReportHelper.reportRankDetailSource("recording")
            }
        }
    }
}
