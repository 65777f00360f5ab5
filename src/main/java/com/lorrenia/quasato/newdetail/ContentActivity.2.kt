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
