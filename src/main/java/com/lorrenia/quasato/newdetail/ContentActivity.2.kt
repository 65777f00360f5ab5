package com.lorrenia.quasato.newdetail

import android.Manifest
import android.content.DialogInterface
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.CollabPersonInfoElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.playdetail.bean.DataInfo
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import app.deeplink.DeeplinkRouter
import app.session.LoginSource
import contentbridge.ContentBridge
import dialog.DialogClickInfo
import eventlog.EventLogger
import fragmenttrack.FragmentPageTracker
import gift.BaseGiftPresenter
import logging.LogParams
import pageevent.PageListener
import pageevent.ShareListener
import permission.PermissionRequest
import playcontent.PlayContentCallback
import playcontent.PlayContentHost
import playing.PlayingHelper
import tracking.MapBuilder
import visitorguide.VisitorGuideManager

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView, AppBarLayout.OnOffsetChangedListener, GestureTouchListener.DirectionalGestureListener, HeaderElement.ActionListener, ActionBehavior.VisibilityChecker, ActionElement.ActionListener, ContentBridge.ContentCallback, ContentBridge.ContentHost, BaseGiftPresenter.RechargeConfigListener, PageListener, ShareListener, RecordingGiftController.RecordingDataSource, RankingTimer.Listener {

    //页面资源以及交互
    private val coverImage by bindView<ImageView>(R.id.iv_cover)

    private val fettleLayout by bindView<ViewGroup>(R.id.lyt_fettle)
    private val fettlePager by bindView<ViewPager>(R.id.vpg_fettle)
    private val recordButton by bindView<View>(R.id.imb_record)
    private val rankCountLayout by bindView<LinearLayout>(R.id.ll_rank_count)


    /**
     * Both flags start with no value, so the shared observer gets nothing from them until a value
     * is set.
     */

    // One observer listens to both flags
    private val contentState: MediatorLiveData<Unit> = MediatorLiveData<Unit>().apply {
        // Both flags share this observer, so a change to either one calls notifyIfBothReady with
        // the mediator and the value that changed. MediatorLiveData only listens to its sources
        // while it has an active observer of its own.
        val observer = Observer<Boolean> { notifyIfBothReady(this@ContentActivity, this, it) }
        addSource(firstReadyFlag, observer)
        addSource(likedLiveData, observer)
    }



    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, which is the
     * main thread.
     */


    //top&bottom
    private val bottomContainerView by bindView<RecordingBottomContainer>(R.id.content_container)


    //分享
    private var callbackManager: FacebookCallback<Sharer.Result> = object : FacebookCallback<Sharer.Result> {
        // Only a completed share calls shareRecording. Cancel and error leave the presenter
        // untouched.
        override fun onSuccess(result: Sharer.Result) {
            presenter.shareRecording()
        }

        override fun onCancel() {
        }

        override fun onError(error: FacebookException) {
        }
    }


    //合唱
    private val duetListener = object : CollabPersonInfoElement.DuetListener {
        override fun onDuetClick() {
            val recoding = presenter.tweetContainer?.tweetBean?.recoding
            // The duet click is tracked and recordings are shown only when the tweet has a
            // recording.
            recoding?.let {
                EventLogger.getInstance().trackClick(pageName, "duet_click", sourceName, null)
                showRecordings(recoding)
            }
        }

    }

    private val personalInfoListener = object : PersonalInfoElement.Listener {
        override fun onProfileClick() {
            val params = getExtraParams(this@ContentActivity)
            MapBuilder.putUserParams(params, presenter.tweetContainer?.tweetBean?.userId, pageName, sourceName)
        }

        override fun onMoreClick() {
            val tweetBean = presenter.tweetContainer?.tweetBean
            showMoreActions(this@ContentActivity, tweetBean)
            val params = getExtraParams(this@ContentActivity)
            MapBuilder.putShareParams(params, pageName, sourceName, presenter?.tweetContainer?.tweetBean?.userId)
        }

        override fun onFollowChanged(model: UserModel, success: Boolean) {
            trackFollowResult(model, success)
        }

    }


    fun refreshContent(activity: ContentActivity) {
        activity.hideOverlays()
    }


    private fun requestStoragePermission() {
        val params = buildLogParams()
        TweetTrendLogBean.toParams(params, presenter.tweetTrendLog)
        // The params are built before the permission request, and the same map goes to
        // downloadTweetMedia along with the permission result.
        addDisposable(PermissionRequest(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    downloadTweetMedia(this, params, it)
                })
    }

    private fun showVisitorGuide() {
        val loginBean = VisitorGuideManager.loadLoginBean("play_detail")
        // The guide is shown only when a login bean is stored for "play_detail".
        if (loginBean != null) {
            VisitorGuideManager.show(this, loginBean)
        }
    }



}
