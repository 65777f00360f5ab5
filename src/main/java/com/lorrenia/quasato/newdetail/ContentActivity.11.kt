/*
 * Hosts a content detail screen: it sets up window transitions, passes the intent to the
 * presenter, inflates the layout and wires its view elements back to itself or to shared
 * listeners. onCreate fixes the order of setup. Transition settings and the content id come first,
 * then the presenter gets the id and intent, then the layout is inflated, which triggers
 * onContentChanged to attach listeners. Event bus streams are subscribed on the main thread and
 * stored through addDisposable. Only after that is the activity marked initialized and its data
 * loaded.
 */
package com.lorrenia.quasato.newdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.transition.Fade
import android.transition.Transition
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.x_2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FixAppBarLayoutBounceBehavior
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.live.utils.RechargeDialogFactory
import com.lorrenia.quasato.bean.VoteAlertResponse
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.SmRankInfo
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.playdetail.bean.DataInfo
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.ui.ShareResultDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.util.RoomGatherViewModel
import app.session.UserManager
import bus.EventBus
import bus.RxSchedulers
import config.ConfigHolder
import detail.DetailCallback
import detail.DetailHost
import detailevents.ShowEvent
import dialogs.ShareResultDialogHelper
import events.DialogClickEvent
import events.FollowActionEvent
import events.MoreActionEvent
import follow.FollowStarEvent
import gift.BaseGiftPresenter
import giftpanel.GiftComponent
import image.ImageLoader
import interaction.PlayContentCallback
import interaction.PlayFragmentOperateCallback
import log.LogSession
import log.Logger
import fragmenttrack.FragmentPageTracker
import playing.PlayingHelper
import app.prefs.AppPrefs
import reactive.Stream
import recharge.RechargeDialog
import refresh.RefreshEvent
import app.deeplink.DeeplinkRouter
import scheduler.MainThreadScheduler
import signal.Signal
import tracking.LogParams
import transitions.SharedElementTransition

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView,
    AppBarLayout.OnOffsetChangedListener, GestureTouchListener.DirectionalGestureListener,
    HeaderElement.ActionListener, ActionBehavior.VisibilityChecker,
    ActionElement.ActionListener, GiftComponent.SendListener, GiftComponent.DismissListener,
    BaseGiftPresenter.RechargeConfigListener, DetailHost, DetailCallback, CommonViewModel.Listener,
    RankingTimer.Listener {

    /**
     * The framework calls this after setContentView, so every view lookup below finds inflated
     * views; it runs from within onCreate, so anything it reads, such as gestureHelper, must be
     * assigned before setContentView is called.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onContentChanged() {
        super.onContentChanged()
        contentContainer().setWarningClickListener { onWarningClick(it) }
        // The gesture listener intercepts touches on the whole content container before its
        // children see them.
        contentContainer().setOnInterceptTouchListener(gestureHelper)
        appBarLayout().addOnOffsetChangedListener(this)
        headerElement.setElementListener(this)
        headerElement.setOnActionListener(personalInfoListener)
        personalInfoElement().setMOnActionListener(personalInfoListener)
        duetElement().setMOnActionListener(duetListener)
        // The action view gets this activity as its visibility lookup only when its behavior is an
        // ActionBehavior inside CoordinatorLayout params; with any other params or behavior this
        // step does nothing.
        actionView().layoutParams.let {
            if (it is CoordinatorLayout.LayoutParams) {
                val b = it.behavior
                if (b is ActionBehavior) (b as ActionBehavior).setLookup(this)
            }
        }
        bottomElement().setListener(this)
        // The drag callback is installed only when the app bar uses FixAppBarLayoutBounceBehavior;
        // a plain AppBarLayout behavior is left untouched.
        appBarLayout().layoutParams.let {
            if (it is CoordinatorLayout.LayoutParams) {
                val b = it.behavior
                if (b is FixAppBarLayoutBounceBehavior) {
                    b.setDragCallback(DragCallback())
                }
            }
        }
        toggleView().setOnClickListener {
            onToggleClick(it)
        }
        // bottomBehaviorState is handed over as the tweet info element's play content callback, so
        // that element reports its operations through it.
        tweetInfoElement().setPlayContentOperatCallback(bottomBehaviorState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is parsed from the intent before super.onCreate, so it is already set by the time
        // the presenter receives it below.
        contentId = RoomGatherViewModel.parseId(intent)
        // Window transitions are set only on Lollipop and later; on older versions the window
        // keeps its default animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both shared element transitions last 300 ms.
            window.sharedElementEnterTransition = SharedElementTransition().setDuration(300)
            window.sharedElementExitTransition = SharedElementTransition().setDuration(300)
            window.enterTransition = Fade()
            window.exitTransition = Fade()
        }

        super.onCreate(savedInstanceState)
        // The safe calls skip the listener when the window has no shared element enter transition.
        window?.apply {
            sharedElementEnterTransition?.addListener(object : Transition.TransitionListener {
                override fun onTransitionCancel(transition: Transition) {
                    // A cancelled transition still swaps the aspect layout for the real content,
                    // so the screen is never left showing the placeholder.
                    aspectLayout.visibility = View.INVISIBLE
                    contentLayout().visibility = View.VISIBLE
                }

                override fun onTransitionEnd(transition: Transition) {
                    aspectLayout.visibility = View.INVISIBLE
                    contentLayout().visibility = View.VISIBLE
                    // onEnterTransitionEnd is called only when the transition ends normally, not
                    // when it is cancelled.
                    onEnterTransitionEnd()
                }

                override fun onTransitionStart(transition: Transition) {
                    setTransitioning(true)
                }

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}
            })
        }
        // This must run before setContentView, because onContentChanged registers gestureHelper as
        // the container's intercept listener.
        gestureHelper = GestureTouchListener(this, this, false)

        // The presenter receives the id first and then the rest of the intent.
        presenter.setContentId(contentId)
        presenter.parseIntent(intent)

        // Each source falls back from the intent extra to the PlayingHelper value and then to an
        // empty string; msgSourceId has no fallback and stays null when the extra is missing.
        duetSource = intent.getStringExtra("duet_source") ?: (PlayingHelper.getDuetSource() ?: "")
        msgSource = intent.getStringExtra("msg_source") ?: (PlayingHelper.getMsgSource() ?: "")
        msgSourceId = intent.getStringExtra("msg_source_id")

        // ShowEvent(0) is posted before the layout is inflated.
        EventBus.getDefault().post(ShowEvent(0))
        setContentView(R.layout.activity_newdetail_content)
        initViews()
        setFullScreen(true)
        presenter.start()
        // All bus subscriptions deliver on the main thread so their handlers can touch views. This
        // one is added only if subscribe returns a non-null disposable; the others are passed
        // directly.
        EventBus.getDefault().toObservable(RefreshEvent::class.java)
            .observeOn(MainThreadScheduler.get())
            .subscribe { event -> onRefreshEvent(event) }
            ?.let { addDisposable(it) }
        addDisposable(EventBus.getDefault().toObservable(MoreActionEvent::class.java)
            .observeOn(MainThreadScheduler.get())
            .subscribe { event -> onMoreActionEvent(event) })
        addDisposable(EventBus.getDefault().toObservable(DialogClickEvent::class.java)
            .observeOn(MainThreadScheduler.get())
            .subscribe { event -> onDialogClickEvent(event) })
        addDisposable(EventBus.getDefault().toObservable(FollowActionEvent::class.java)
            .observeOn(MainThreadScheduler.get())
            .subscribe { event -> onFollowActionEvent(event) })
        addDisposable(EventBus.getDefault().toObservable(FollowStarEvent::class.java)
            .observeOn(MainThreadScheduler.get())
            .subscribe { event -> onFollowStarEvent(event) })
        initObservers()
        contentState.i(this) { state -> onContentStateChanged(state) }
        // The flag is set after views, observers and subscriptions are in place, and before
        // initData starts loading.
        hasInitialized = true
        // The personal info element tags avatar navigation from this screen with this enter source
        // string.
        personalInfoElement().setEnterSource("feeddetailspage_avatar")
        initData()
    }

}
