package com.lorrenia.quasato.newdetail

import activitystack.ActivityStack
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FixAppBarLayoutBounceBehavior
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.ContentDetailPresenter
import com.lorrenia.quasato.newdetail.contract.ContentDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.presenter.RecordingDetailPresenter
import com.lorrenia.quasato.player.PlayerManager
import com.lorrenia.quasato.shared.analytics.AnalyticsReporter
import com.lorrenia.quasato.splash.SplashActivity
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ProfileRouter
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import dialogs.DialogAction
import eventlog.LogManager
import gift.BaseGiftPresenter
import giftpanel.PanelCallback
import giftpanel.PanelStateListener
import image.ImageLoader
import imagetransform.ImageSizing
import logging.LogParams
import menu.ContentMenu
import playing.PlayingHelper
import playreport.AutoPlayReporter
import app.prefs.AppPrefs
import com.lorrenia.quasato.newdetail.RecordingDataSource
import sing.SingLauncher
import singlog.SingSourceTracker
import theme.ThemeClickLogHelper
import app.session.UserManager

class ContentActivity : MVPActivity<ContentDetailPresenter, ContentDetailView>(),
    ContentDetailView,
    AppBarLayout.e, GestureTouchListener.DirectionalGestureListener,
    HeaderElement.IHeader, ActionBehavior.VisibilityChecker, ActionElement.ActionListener,
    ContentMenu.OnItemClickListener, ContentMenu.OnDismissListener, BaseGiftPresenter.RechargeConfigListener, PanelCallback,
    PanelStateListener, RecordingDataSource, RankingTimer.Callback {
    private var rInfo: String? = null


    private var contentFragment: Fragment? = null


    private var hasScrolledToComment = false


    private val coordinatorLayout by bindView<CoordinatorLayout>(R.id.lyt_coord)

    private val appBarLayout by bindView<AppBarLayout>(R.id.lyt_appbar)

    private val actionContainer by bindView<ViewGroup>(R.id.lyt_action)

    private val contentContainer2 by bindView<ViewGroup>(R.id.lyt_content)

    private val giftHistoryStub by bindView<ViewStub>(R.id.vs_gift_history)





    private fun loadCoverImage(url: String?) {
        // A blank url leaves whatever image is already in the view.
        if (!url.isNullOrBlank()) {
            ImageLoader.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.c)
                .transform(ImageSizing.centerCrop(),
                    ImageSizing.blur(this, 2))
                .into(coverImage)
        }
    }

    private fun hideLoading() {
        showLoading(false)
    }

    private fun onReloadChanged(needReload: Boolean) {
        if (needReload) {
            reloadData()
        }
    }

    private fun registerTouchEvent(event: MotionEvent) {
        if (UserManager.canThumbUp()) {
            // A thumb-up turns the thumb guide off for later visits before playing the heart
            // animation.
            AppPrefs.setShowThumbGuide(false)
            ThemeClickLogHelper.showClickHeartThumbAnimation(bottomContainer, lottieViews, event)
        }
    }

    /**
     * Scrolls when the intent asks for it, or when the playing scene is 3 and the tweet is a
     * recording. It runs at most once per activity and waits until the tweet bean has loaded.
     */
    private fun scrollToCommentIfNeeded() {
        val scrollToComment = intent.getBooleanExtra("scroll_to_comment", false)
        if (!scrollToComment) {
            if (PlayingHelper.getScene() != 3) {
                return
            }
            if ((presenter.tweetContainer?.tweetBean?.tweetType ?: "") != "record") {
                return
            }
        }
        if (!hasScrolledToComment && presenter.tweetContainer?.tweetBean != null) {
            hasScrolledToComment = true
            // The 100 ms delay lets layout finish first. The activity may be finishing by then, so
            // it is checked again before touching views.
            collapsingToolbar.postDelayed({
                if (!isActivityAlive()) {
                    return@postDelayed
                }
                // Collapse the toolbar down to the header so the comments come into view
                val behavior = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior
                // Offset equals header height minus toolbar height. For example, an 800 px toolbar
                // and a 200 px header give -600, leaving only the header showing.
                behavior?.setTopAndBottomOffset(-collapsingToolbar.height + headerElement.height)
            }, 100L)
            val behavior = (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? FixAppBarLayoutBounceBehavior
            // Only a FixAppBarLayoutBounceBehavior takes the drag callback. With any other
            // behavior the safe casts give null and this is skipped.
            behavior?.setDragCallback(ScrollDragCallback())
        }
    }

    private fun showOverlays() {
        contentMask.visibility = View.VISIBLE
        overlayView.visibility = View.VISIBLE
    }

    private fun navigateOnExit() {
        // When going back to main and the top of the stack is empty, the splash or main, home is
        // opened and the profile route is skipped.
        if (presenter.needBackToMain()) {
            val activity = ActivityStack.getInstance().getTopActivity()
            if (activity == null || activity is SplashActivity || activity is MainActivity) {
                DeeplinkRouter.open(this, DeepLinks.homeLink())
                return
            }
        }
        val userId = presenter?.tweetContainer?.tweetBean?.userId
        // Opens the profile only when the tweet has a user id and the presenter asks for it.
        if (userId != null && presenter.shouldBackToProfile()) {
            ProfileRouter.launchProfile(this, userId)
        }
    }

    private fun showPlayIcon() {
        playIcon.alpha = 1.0f
        playIcon.visibility = View.VISIBLE
    }

    private fun hideOverlays() {
        contentMask.visibility = View.INVISIBLE
        overlayView.visibility = View.INVISIBLE

        // One-shot: the flag is cleared so the delayed report (5 s) and bottom update (8 s) are
        // posted only once. The handler must be initialised before this runs.
        if (isAutoPlay) {
            isAutoPlay = false
            handler.postDelayed({reportPageShow(this)}, 5000)
            handler.postDelayed({updateBottomElement(this)}, 8000)
        }
    }

    private fun reportPageShow(act : ContentActivity) {
        AutoPlayReporter.getInstance().report(act.getPage())

    }

    private fun logPageShow() {
        val map = logParams()
        map["duet_source"] = duetSource
        LogManager.getInstance().recordShow(getPage(), null, getSource(), map)
        AnalyticsReporter.report(
            "community_feeddetailspage_show",
            AnalyticsReporter.ParamsBuilder()
                .put("source", presenter?.trendLogBean?.source)
                .putAll(map)
        )
    }

    private fun logSingClick(bean: RecordingBean?) {
        val map = logParams()
        if (bean != null) {
            map["song_id"] = bean.song_id
            // "solo" only when the recording is neither a collab invite nor a collab join.
            map["sing_type"] = if (!bean.isCollabInvite() && !bean.isCollabJoin()) "solo" else "chorus"
            map["target_uid"] = bean.user_id
            map["sm_id"] = bean.smId
        }
        AnalyticsReporter.report(
            "community_feeddetailspage_sing_click",
            AnalyticsReporter.ParamsBuilder()
                .put("source", presenter?.trendLogBean?.source)
                .put("r_info", rInfo)
                .putAll(map)
        )
    }



}
