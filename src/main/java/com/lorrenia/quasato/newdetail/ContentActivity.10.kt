package com.lorrenia.quasato.newdetail

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.z_2
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyVisibility
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.SmRankInfo
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.newdetail.fragments.ImageContentFragment
import com.lorrenia.quasato.newdetail.fragments.RecordingScreenFragment
import com.lorrenia.quasato.newdetail.fragments.VideoScreenFragment
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playdetail.CollabListActivity
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import analytics.AnalyticsTracker
import app.session.LoginSource
import app.session.UserManager
import comment.CommentManager
import contenthost.ContentHost
import contenthost.ContentPageHost
import dialogs.DialogUtils
import fragmenttrack.FragmentPageTracker
import gift.BaseGiftPresenter
import loading.LoadingDialogHelper
import pagelog.PageLogInfo
import playback.MediaSourceEntity
import playback.PlayLogRecorder
import playcontent.PlayContentCallback
import playcontent.PlayContentHost
import reactive.Observable2
import recharge.RechargeDialog
import scheduler.RxSchedulers
import java.util.concurrent.TimeUnit

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(),
    NewDetailView,
    AppBarLayout.OnOffsetChangedListener,
    GestureTouchListener.DirectionalGestureListener,
    HeaderElement.ActionListener,
    ActionBehavior.VisibilityChecker,
    ActionElement.ActionListener,
    CommentManager.CommentListener,
    CommentManager.CommentHost,
    BaseGiftPresenter.RechargeConfigListener,
    ContentHost,
    ContentPageHost,
    RecordingGiftController.RecordingDataSource,
    RankingTimer.Listener {
    private var extraSource: String? = null
    private val extraInfoElement by bindView<DetailExtraInfoElement>(R.id.detail_extra_info_view)
    private val actionLayout by bindView<View>(R.id.lyt_action)
    private val contentContainer2 by bindView<ViewGroup>(R.id.lyt_content)



    private val fettlePager by bindView<CompatibleRtlViewPager>(R.id.vpg_fettle)
    private val giftAnimationView by bindView<View>(R.id.lav_gift)
    private val rankCountLayout by bindView<View>(R.id.ll_rank_count)

    private var anchorView: View? = null

    override fun onScrollProgress(progress: Float) {
        // Progress above 0.99 counts as fully scrolled, which absorbs float rounding near 1.
        if (progress > 0.99f) {
            setStatusBarStyle(true)
        } else {
            setStatusBarStyle(false)
        }
    }


    fun setCommentsLocked(commentsLocked: Boolean) {
        this.commentsLocked = commentsLocked
    }

    override fun hideLoading() {
        LoadingDialogHelper.dismiss(this)
    }

    override fun showTweetContainer(tweetContainerBean: TweetContainerBean) {
        // A refreshed bean without rInfo keeps the value cached earlier, so a later reload does
        // not drop it.
        tweetContainerBean.tweetBean?.rInfo = tweetContainerBean.tweetBean?.rInfo
            ?: cachedRInfo
        headerElement.setData(tweetContainerBean)
        actionElement.bindTweetBean(tweetContainerBean.tweetBean, false)
        personalInfoElement.bindUser(tweetContainerBean.tweetBean?.user, tweetContainerBean.tweetBean?.userStatus)
        collabInfoElement.tweetBeanInfo = tweetContainerBean.tweetBean
        tweetInfoElement.tweetBeanInfo = tweetContainerBean.tweetBean
        tweetInfoElement.novaTag = tweetContainerBean.topTag
        extraInfoElement.tweetBeanInfo = tweetContainerBean.tweetBean

        if (tweetContainerBean.tweetBean?.tweetType == "record") {
            // The comment manager is created only once, after a one-second timer on the main
            // thread. Later calls reuse it and only update the playing item.
            if (commentManager == null) {
                addDisposable(Observable2.timer(1, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread())
                    .subscribe { onLiveGiftEvent(it) })
            } else {

                // The current media is passed only when its id matches this page's comment id.
                // Otherwise null is passed, so comments never bind to a different item that
                // happens to be playing.
                setPlayerPlayingItem(if (PlayerHelper.getCurrentMedia()?.getMediaId() == presenter.getCommentId()) PlayerHelper.getCurrentMedia() else null)

            }
        } else {
            // For non-record tweets the gift presenter is created once, after the same one-second
            // delay.
            if (commentPresenter == null) {
                addDisposable(Observable2.timer(1, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread())
                    .subscribe { initGiftPresenter(it) })
            }
        }

        reportPendantPlay(tweetContainerBean.tweetBean)

        // Private tweets viewed by someone other than the owner get a tip instead of the readiness
        // check.
        if (tweetContainerBean.tweetBean?.isPublic != true && tweetContainerBean.tweetBean?.userId != UserManager.getCurrentUserId()) {
            showShortRes(R.string.play_detail_close_comment_tip)
        } else {
            checkTweetReady()
        }

        scrollToCommentIfNeeded()

        // The pager is rebuilt only when a different tweet id arrives or the tab count no longer
        // matches the titles. Repeated calls for the same tweet keep the existing pages.
        // currentTweetType holds the tweet id here, not the tweet type.
        if (currentTweetType == null || currentTweetType != tweetContainerBean.tweetBean?.tweetId || fettleTabs.tabCount != createTabTitles().size) {
            tweetContainerBean.tweetBean?.tweetId?.let {
                currentTweetType = it
                setupViewPager()
            }
        }

        (fettlePager.adapter as? TabPagerAdapter)?.let {
            // Every page is scanned, not just the visible one, because setUserIdIfAbsent must
            // reach each comment fragment held by the adapter.
            for (i in 0 until it.count) {
                val item = it.getItem(i)
                if (item is ContentCommentFragment) {
                    item.setUserIdIfAbsent(tweetContainerBean.tweetBean?.userId)
                }
            }
        }

        rankInfo = tweetContainerBean.rankInfo
        tweetContainerBean.rankInfo?.let {
            bindRankInfo(it, tweetContainerBean.tweetBean)
        }

        tweetContainerBean.tweetBean?.let {
            //资料卡数据设置
            personalInfoElement.bindUser(it.user, it.userStatus)
            //标签设置
            tweetInfoElement.tweetBeanInfo = it
            //额外信息设置
            extraInfoElement.tweetBeanInfo = it
            //创建具体的内容片段

            if (currentFragment == null) {
                // This runs only when no content fragment exists yet, so the feed-show event is
                // tracked once per fragment creation. Later calls only rebind content.
                trackFeedShow()
                when (it.tweetType) {
                    "video" -> {
                        //设置播放按钮样式
                        recordButton.setImageResource(R.drawable.fg_detail_floating_video)
                        currentFragment = VideoScreenFragment()
                        recordButton.isVisible = false
                    }
                    "image" -> {
                        currentFragment = ImageContentFragment.newInstance(presenter.getPageName(), presenter.getTweetContainer()?.containerType, presenter.getTweetTrendLog())
                        recordButton.isVisible = false
                    }
                    "record" -> {
                        if (it.recoding?.recording?.isCollabInvite == true) {
                            recordButton.setImageResource(R.drawable.fg_detail_floating_halfduet)
                        } else {
                            recordButton.setImageResource(R.drawable.fg_detail_floating_solo)
                        }
                        currentFragment = RecordingScreenFragment()
                        recordButton.isVisible = false
                    }
                    else -> {
                        currentFragment = ImageContentFragment.newInstance(presenter.getPageName(), presenter.getTweetContainer()?.containerType, presenter.getTweetTrendLog())
                        headerElement.title = ResourceUtils.getString(R.string.play_detail_title)
                        headerElement.refreshTitle()
                        contentContainer2.applyVisibility(View.VISIBLE)
                    }
                }
                (currentFragment as PlayContentHost).attachCallback(bottomBehaviorState)
                //内容设置
                (currentFragment as PlayContentHost).bindContent(it, null, presenter.getTweetTrendLog())
                // commitAllowingStateLoss lets the replace go through even after state has been
                // saved, where commit() would throw. The cost is that this transaction may be lost
                // on restore.
                currentFragment?.let { fm ->
                    supportFragmentManager.beginTransaction().replace(R.id.lyt_content, fm).commitAllowingStateLoss()
                }
            } else {
                (currentFragment as? PlayContentHost)?.bindContent(it, null, presenter.getTweetTrendLog())
            }

            (currentFragment as? PlayContentHost)?.setTrendRecommend(presenter.getTrendRecommend())
            presenter.loadRecordings()
            //是否处理排行榜 传递来的事件
            val intent = presenter.getIntent()
            // The intent is marked handled before acting, so a later showTweetContainer for the
            // same intent does not repeat the gift-ranking action.
            if (intent != null && TextUtils.equals("action_gift_rank", intent.action) && !intent.getBooleanExtra("action_handled", false)) {
                intent.putExtra("action_handled", true)
                trackGiftRankingClick()
                onCommentsReady(false)
            }
        }
        likedLiveData.m(true)
    }


    override fun onLikeClicked() {
        AnalyticsTracker.getInstance().logClick("playdetail", "like_bottom", null, mapOf(
            "sm_type" to presenter?.getTweetContainer()?.tweetBean?.tweetType
        ))
        // A null or false like flag both count as not liked.
        if (presenter?.getTweetContainer()?.tweetBean?.isLiked != true) {
            handleTouchEvent(null)
        }
        requireLoginForAction()
    }





}
