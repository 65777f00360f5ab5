/*
 * Profile screen for a user who is not signed in: a collapsing header with cover image and avatar,
 * login prompts, and a list of draft recordings. onViewCreated wires status bar handling, a
 * login-event subscription, click handlers that open LoginGuard, and header sizing, then asks
 * DraftListPresenter for drafts. The presenter answers through showRecordings, which swaps the
 * empty message for the list and turns header overscroll on or off. onOffsetChanged fades the
 * title bar and switches status bar mode as the header collapses, and a one-time guide tip is
 * scheduled through delayHandler, gated by AppPrefs.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.FixAppBarLayoutBounceBehavior
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.profile.presenter.DraftListPresenter
import com.lorrenia.quasato.profile.view.ProfileGuideTip
import com.lorrenia.quasato.user.tourist.LoginGuard
import eventbus.EventBus
import events.UserLoginEvent
import imageloader.ImageLoader
import app.prefs.AppPrefs
import contract.ProfilePresenter
import contract.ProfileView
import app.core.Recording
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import schedulers.RxSchedulers
import app.session.LoginSource
import session.UserManager
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import tracking.LogParams
import kotlin.math.abs

class UserAnonymousFragment : MVPFragment<ProfilePresenter, ProfileView>(), ProfileView, LogParams,
    AppBarLayout.OnOffsetChangedListener {

    private val ivBackground: ImageView by bindView(R.id.iv_background)

    private val tvLogin: TextView by bindView(R.id.tv_login)

    private val flUserInfoView: FrameLayout by bindView(R.id.fl_user_info)

    private val llUserFollowingView: View by bindView(R.id.ll_user_following_view)

    private val lytTopbar: CollapsingToolbarLayout? by bindOptionalView(R.id.lyt_topbar)

    private val lytTitle: TranslucentTopBar? by bindOptionalView(R.id.lyt_title)

    private val imgAvatar: BadgeAvatarView by bindView(R.id.img_avatar)

    private val lytHeader: AppBarLayout by bindView(R.id.lyt_header)

    private val emptyTvView: TextView by bindView(R.id.tv_empty_message)

    private val rvList: RecyclerView by bindView(R.id.rv_list)


    private val adapter: LegoAdapter = LegoAdapter()
    /**
     * Set by the login-event subscription and cleared each time the page is hidden.
     */
    private var loggedIn = false
    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment; it only
     * carries the delayed guide-tip callback.
     */
    private val delayHandler = Handler()

    override fun getPageName(): String = "profile"

    override fun getSourceName(): String = sourceName

    override fun getClassName(): String = "UserAnonymousFragment"

    override fun createPresenter(): DraftListPresenter {
        return DraftListPresenter()
    }

    /** 设置状态栏. */
    private fun initStatesBar() {
        val window = activity?.window
        // Only when the status bar is enabled does the collapsed toolbar keep the status bar
        // height as its minimum, and the title bar get adjusted for it.
        StatusBarHelper.observe(window, object : StatusBarCallback {
            override fun onStatusBarChanged(enabled: Boolean, paddingTop: Int, statusBarHeight: Int) {
                if (enabled) {
                    lytTopbar?.minimumHeight = statusBarHeight
                    lytTitle?.adjustForStatusBar(statusBarHeight, paddingTop)
                }
            }
        })
    }

    private fun initContentView() {
        // Makes the user info area square: its height equals the screen width.
        flUserInfoView.setViewHeight(ScreenUtils.getScreenWidth())
        val layoutParams = CollapsingToolbarLayout.LayoutParams(
            CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
            CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.height = ResourceUtils.dp2px(84)
        // The top margin is the screen width minus 37dp, so the 84dp following strip starts 37dp
        // above the bottom of the square info area and extends 47dp below it, inset 16dp on both
        // sides.
        val intt = ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(37)
        val lpadding = ResourceUtils.dp2px(16)
        layoutParams.setMargins(lpadding, intt, lpadding, 0)
        llUserFollowingView.layoutParams = layoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_anonymous, container, false)
    }

    override fun onDestroyView() {
        // Paired with addOnOffsetChangedListener in onViewCreated; the listener is this fragment
        // and touches its views.
        lytHeader.removeOnOffsetChangedListener(this)
        super.onDestroyView()
    }

    private fun setEnableOverScroll(enabled: Boolean) {
        // Returns early when the fragment is not added, so the header is not touched then.
        if (!isAdded) {
            return
        }
        val lps = lytHeader.layoutParams as ViewGroup.LayoutParams
        // The cast requires the header to be a direct child of a CoordinatorLayout; otherwise it
        // throws.
        val params = (lps as CoordinatorLayout.LayoutParams)
        if (enabled) {
            params.behavior = FixAppBarLayoutBounceBehavior()
        } else {
            params.behavior = null
            // Turning overscroll off also makes the title bar fully transparent until
            // onOffsetChanged sets its alpha again.
            lytTitle?.alpha = 0F
        }
    }

    override fun onPageShown(firstResume: Boolean) {
        super.onPageShown(firstResume)
        onVisibleChanged(true)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        onVisibleChanged(false)
    }

    /**
     * Both showing and hiding try the guide tip; hiding also reloads drafts and clears loggedIn.
     */
    private fun onVisibleChanged(visibleToUser: Boolean) {
        tryReportAnimation()
        if (!visibleToUser) {
            presenter.loadDrafts()
            loggedIn = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatesBar()
        // Events are handled on the main thread, and only a login that UserManager confirms sets
        // loggedIn.
        addDisposable(EventBus.getInstance().toObservable(UserLoginEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { event ->
            if (UserManager.isLoggedIn()) {
                loggedIn = true
            }
        })
        // Starts in the empty state, list hidden and overscroll off, until showRecordings reports
        // drafts.
        emptyTvView.visibility = View.VISIBLE
        setEnableOverScroll(false)
        rvList.visibility = View.GONE
        lytHeader.addOnOffsetChangedListener(this)


        // Passes null as the avatar when there is no current user.
        imgAvatar.setAvatarInfo(UserManager.currentUser()?.avatar, -1, "", 0)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        // Any tap reported by AnonymousRecordingComponent opens the login flow; its argument is
        // ignored.
        adapter.B(AnonymousRecordingComponent { _ ->
            openSignMenu()
        })
        tvLogin.setOnClickListener {
            openSignMenu()
        }
        llUserFollowingView.setOnClickListener {
            openSignMenu()
        }
        emptyTvView.setOnClickListener {
            // Unlike the other views, the empty message opens the empty-recordings deeplink
            // instead of the login flow.
            DeeplinkRouter.open(activity, DeepLinks.emptyRecordingsUrl())
        }
        val coverImage = UserManager.currentUser()?.coverImage
        // The background is loaded only for a non-empty cover image; otherwise the layout's own
        // image stays.
        if (!coverImage.isNullOrEmpty()) {
            ImageLoader.with(AppContext.getContext()).load(coverImage).centerCrop().into(ivBackground)
        }
        initContentView()
        // First draft load; the result arrives in showRecordings.
        presenter.loadDrafts()
    }

    private fun tryReportAnimation() {
        // Scheduled only while visible, before the guide is marked shown, and when the adapter's
        // y() result is not empty.
        if (isVisible && !AppPrefs.isRecordingGuideShown() && !adapter.y().isEmpty()) {
            // Drops any earlier pending post, so calls from showRecordings and visibility changes
            // close together yield one tip.
            delayHandler.removeCallbacksAndMessages(null)
            // The 40 delay gives the list time to lay out newly submitted rows; visibility and the
            // pref are checked again because either may change meanwhile.
            delayHandler.postDelayed({
                if (isVisible && !AppPrefs.isRecordingGuideShown()) { //判断一下是不是没有显示过，是否可见
                    // The flag is saved before the view lookup, so if no row view is found the tip
                    // is never retried.
                    AppPrefs.setRecordingGuideShown(true)
                    if (rvList.layoutManager is LinearLayoutManager) {
                        val manager = rvList.layoutManager as LinearLayoutManager
                        // On an empty list this returns RecyclerView.NO_POSITION,
                        // findViewByPosition then gives null, and no tip is shown.
                        val pos = manager.findFirstVisibleItemPosition()
                        activity?.let { ctx ->
                            rvList.layoutManager?.findViewByPosition(pos)?.let {
                                // The tip is anchored to the first visible row.
                                ProfileGuideTip(ctx).anchor(it).show(3000)
                            }
                        }
                    }
                }
            }, 40)
        }
    }

    override fun showRecordings(recordings: List<Recording>) {
        // Non-empty drafts show the list and enable overscroll; an empty result only disables
        // overscroll and leaves the current visibility of the list and message as is.
        if (recordings.isNotEmpty()) {
            emptyTvView.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            setEnableOverScroll(true)
        } else {
            setEnableOverScroll(false)
        }
        adapter.u(recordings)
        // Runs after the new data is submitted, so the adapter check sees the drafts.
        tryReportAnimation()
    }

    private fun openSignMenu(){
        LoginGuard(activity).checkLogin(
            false,
            LoginSource.PROFILE
        )
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // ratio is the collapsed fraction of the header: |offset| divided by header height minus
        // 48dp and the top bar padding. With a 300px range, offset −150 gives 0.5, so title alpha
        // 0.5 and mode true; offset −240 gives 0.8, so mode false.
        val ratio =
            abs(offset * 1F / ((lytHeader.height - ResourceUtils.dp2px(48) - ResourceUtils.getDimensionPixelSize(R.dimen.top_bar_padding_top))))
        lytTitle?.alpha = ratio
        // At 0 the header is fully expanded and the status bar mode is left unchanged.
        if (ratio == 0F) {// 完全展开
        } else {
            //判断状态栏
            if (ratio < 0.7) {
                setStatusBarMode(true)
            } else if (ratio >= 0.7) {
                setStatusBarMode(false)
            }
        }
    }

    /**
     * Returns the same "profile" value as getPageName.
     */
    fun getPageTag(): String {
        return "profile"
    }
}
