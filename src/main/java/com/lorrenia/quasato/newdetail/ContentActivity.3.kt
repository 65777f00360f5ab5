package com.lorrenia.quasato.newdetail

import analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.ui.DownloadShareFileDialogFragment
import contentpage.ContentPageCallback
import contentpage.ContentPageHost
import gift.BaseGiftPresenter
import logging.LogParams
import logrecord.LogRecordManager
import panel.ContentPanel
import playback.PlayContentCallback
import app.prefs.AppPrefs
import state.StateManager

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView,
        AppBarLayout.OnOffsetChangedListener, GestureTouchListener.DirectionalGestureListener,
        HeaderElement.HeaderListener,
        ActionBehavior.VisibilityChecker,
        ActionElement.ActionListener,
        ContentPanel.Host, ContentPanel.Callback,
        BaseGiftPresenter.RechargeConfigListener,
        ContentPageHost,
        ContentPageCallback,
        RecordingGiftController.RecordingDataSource,
        RankingTimer.Listener {



    private var anchorView: View? = null


    private val pendantView: View by bindView(R.id.play_detail_pendant_view)



    /**
     * Does nothing unless granted is true. info is shared by every callback below and gets its
     * "result" key overwritten before each event is logged.
     */
    private fun downloadTweetMedia(activity: ContentActivity, info: MutableMap<String, Any>, granted: Boolean) {
        if (granted) {
            //先判断图片还是视频、图片取img  视频取视频
            val container = activity.getPresenter().getTweetContainer()
            // Returns quietly when there is no container or no tweetBean.
            var tweetBean: TweetBean? = container?.tweetBean ?: return

            //分析tweet的type
            if (tweetBean.tweetType == "image" || tweetBean.repost?.tweetType == "image") {
                // For a repost, the URLs and the author details passed to the dialog come from the
                // reposted tweet, not the wrapper.
                if (tweetBean.tweetType == "repost") tweetBean = tweetBean.repost
                val urls = tweetBean?.images?.mapNotNull { it.url } ?: listOf()

                val fragment = DownloadShareFileDialogFragment.newInstance(tweetBean?.tweetId, tweetBean?.user?.stageName, tweetBean?.user?.sid, tweetBean?.user?.avatar, urls, object : DownloadShareFileDialogFragment.DownloadListener {
                    override fun onSuccess(paths: List<String>) {
                        info.put("result","success")
                        AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", StateManager.getInstance().getLogSource(), info)
                        ToastUtilKt.showShortRes(R.string.download_success)
                        // The daily counter only moves on a successful download.
                        AppPrefs.incrementDailyCount()
                    }

                    override fun onFailed(msg: String) {
                        info.put("result","failed")
                        AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", StateManager.getInstance().getLogSource(), info)
                        ToastUtilKt.showShortRes(R.string.download_failed_and_later)
                    }
                }, isDownload = true, trendLogBean = activity.getPresenter().getTweetTrendLog(), null, sourcePage = StateManager.getInstance().getSourcePage())
                // This branch shows the dialog on the activity held by StateManager, cast to
                // SMBaseActivity. The cast throws if that activity is another type. The other
                // branches use this activity's own manager.
                fragment?.showDialog((StateManager.getInstance().getCurrentActivity() as SMBaseActivity).supportFragmentManager, DownloadShareFileDialogFragment::class.java.name)
            } else if (tweetBean.tweetType == "video" || tweetBean.repost?.tweetType == "video") {
                // The share URL is looked up with the outer tweet's id, before the repost swap
                // below.
                val shareModel = TweetShareHelper.getShareVideoUrl(tweetBean.tweetId)
                if (tweetBean.tweetType == "repost") tweetBean = tweetBean.repost
                // A non-empty share URL replaces the media list entirely. Otherwise every non-null
                // mediaUrl of the videos is used.
                val videoUrls = if (!shareModel.isNullOrEmpty()) mutableListOf(shareModel) else
                    tweetBean?.videos?.mapNotNull { it.mediaUrl } ?: listOf()
                val fragment = DownloadShareFileDialogFragment.newInstance(tweetBean?.tweetId, tweetBean?.user?.stageName, tweetBean?.user?.sid, tweetBean?.user?.avatar, videoUrls, object : DownloadShareFileDialogFragment.DownloadListener {
                    override fun onSuccess(paths: List<String>) {
                        info.put("result","success")
                        AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", StateManager.getInstance().getLogSource(), info)
                        ToastUtilKt.showShortRes(R.string.download_success)
                        AppPrefs.incrementDailyCount()
                    }

                    override fun onFailed(msg: String) {
                        info.put("result","failed")
                        AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", StateManager.getInstance().getLogSource(), info)
                        ToastUtilKt.showShortRes(R.string.download_failed_and_later)
                    }
                }, isDownload = true, trendLogBean = activity.getPresenter().getTweetTrendLog(), null, sourcePage = StateManager.getInstance().getSourcePage())
                fragment?.showDialog(activity.supportFragmentManager, DownloadShareFileDialogFragment::class.java.name)
            } else if (tweetBean.tweetType == "record") {
                if (tweetBean.tweetType == "repost") tweetBean = tweetBean.repost
                val urls = mutableListOf<String>()
                // The list always holds one entry, which is "" when the recording has no media
                // URL.
                urls.add(tweetBean?.recoding?.recording?.media_url ?: "")
                val fragment = DownloadShareFileDialogFragment.newRecordingInstance(tweetBean?.tweetId, tweetBean?.user?.stageName, tweetBean?.user?.sid, tweetBean?.user?.avatar, true, urls, object : DownloadShareFileDialogFragment.DownloadListener {
                    override fun onSuccess(paths: List<String>) {
                        info.put("result","success")
                        AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", StateManager.getInstance().getLogSource(), info)
                        ToastUtilKt.showShortRes(R.string.download_success)
                        AppPrefs.incrementDailyCount()
                    }

                    override fun onFailed(msg: String) {
                        info.put("result","failed")
                        AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", StateManager.getInstance().getLogSource(), info)
                        ToastUtilKt.showShortRes(R.string.download_failed_and_later)
                    }
                }, isDownload = true, trendLogBean = activity.getPresenter().getTweetTrendLog(), null, sourcePage = StateManager.getInstance().getSourcePage())
                fragment?.showDialog(activity.supportFragmentManager, DownloadShareFileDialogFragment::class.java.name)
            }
        }
    }



}
