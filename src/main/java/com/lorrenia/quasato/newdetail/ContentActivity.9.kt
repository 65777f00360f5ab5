/*
 * Content detail activity that serves as the view for an MVP presenter and as a listener for many
 * UI callbacks. The shown code plays a thumb-up heart animation in response to a touch when
 * allowed. On exit, it asks the presenter whether to route home through a deep link or to the
 * author's profile.
 */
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

/**
 * The presenter comes from MVPActivity, and every exit decision is delegated to it, so this class
 * only carries out the navigation.
 */
class ContentActivity : MVPActivity<ContentDetailPresenter, ContentDetailView>(),
    ContentDetailView,
    AppBarLayout.e, GestureTouchListener.DirectionalGestureListener,
    HeaderElement.IHeader, ActionBehavior.VisibilityChecker, ActionElement.ActionListener,
    ContentMenu.OnItemClickListener, ContentMenu.OnDismissListener, BaseGiftPresenter.RechargeConfigListener, PanelCallback,
    PanelStateListener, RecordingDataSource, RankingTimer.Callback {

    /**
     * Does nothing unless the user may thumb up. When allowed, it first records that the thumb
     * guide should no longer show, then passes the raw event along with the bottom container and
     * lottie views to the animation helper.
     */
    private fun registerTouchEvent(event: MotionEvent) {
        if (UserManager.canThumbUp()) {
            AppPrefs.setShowThumbGuide(false)
            ThemeClickLogHelper.showClickHeartThumbAnimation(bottomContainer, lottieViews, event)
        }
    }

    /**
     * Home routing takes priority. If the presenter asks to go back to main and the top activity
     * is missing, the splash screen or the main screen, the home link opens and the method
     * returns. With any other top activity, control falls through to the profile check.
     */
    private fun navigateOnExit() {
        if (presenter.needBackToMain()) {
            val activity = ActivityStack.getInstance().getTopActivity()
            if (activity == null || activity is SplashActivity || activity is MainActivity) {
                DeeplinkRouter.open(this, DeepLinks.homeLink())
                return
            }
        }
        // A null at any step of this chain skips the profile launch, and shouldBackToProfile is
        // only asked once a user id exists.
        val userId = presenter?.tweetContainer?.tweetBean?.userId
        if (userId != null && presenter.shouldBackToProfile()) {
            ProfileRouter.launchProfile(this, userId)
        }
    }

}
