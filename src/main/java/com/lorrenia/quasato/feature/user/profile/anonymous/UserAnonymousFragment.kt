/*
 * Shows the profile screen for a user who is not logged in: a header with avatar and cover image,
 * a collapsing app bar whose title fades in as it scrolls, and a list of recording drafts.
 * onViewCreated sets the starting state: the empty message is shown, the list is hidden and bounce
 * is off. It then asks the presenter for drafts. When the ProfileView callback showRecordings
 * receives a non-empty list, it swaps in the list and turns bounce on. Taps on the login button,
 * the following area and draft items all go to LoginGuard. A one-time guide tip is scheduled on
 * every page show and after every list update.
 */
package com.lorrenia.quasato.feature.user.profile.anonymous

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tracking.PageNameProvider

import settings.AppSettings

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.FixAppBarLayoutBounceBehavior
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.R.dimen
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.feature.user.R
import com.lorrenia.quasato.feature.user.profile.component.RecordingDraftComponent
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel

import app.core.Recording

import com.lorrenia.quasato.user.tourist.LoginGuard

import com.lorrenia.quasato.profile.view.ProfileGuideTip

import router.CommunityRouter
import router.DeepLinkRouter

import schedulers.RxSchedulers

import eventbus.EventBus

import events.UserLoginEvent

import com.lorrenia.quasato.profile.presenter.DraftListPresenter
import contract.ProfilePresenter
import contract.ProfileView

class UserAnonymousFragment : MVPFragment<ProfilePresenter, ProfileView>(), PageNameProvider, AppBarLayout.OnOffsetChangedListener, ProfileView {
    /**
     * Set to true by a login event when UserManager reports a logged-in user, and cleared in
     * onPageShown on every show after the first.
     */
    private var loginPending = false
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
    /**
     * Registered with RecordingDraftComponent in onViewCreated; scheduleGuideTip checks its
     * contents before posting a tip.
     */
    private val recordingAdapter = LegoAdapter()
    /**
     * Holds the delayed guide-tip runnable, so reposting can first drop any tip still pending.
     */
    private val handler = Handler()

    private fun setupViews() {
    }

    fun getPageName(): String {
        return "UserAnonymousFragment"
    }

    override fun getSourceName(): String {
        return "profile"
    }

    override fun getCurrentPageName(): String {
        return "profile"
    }

    /**
     * The tip is scheduled on every show; the first show stops there, and later shows also reload
     * drafts and clear loginPending.
     */
    override fun onPageShown(isFirst: Boolean) {
        super.onPageShown(isFirst)
        scheduleGuideTip()
        if (isFirst) {
            return
        }
        presenter().loadDrafts()
        this.loginPending = false
    }

    override fun createPresenter(): DraftListPresenter {
        return DraftListPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_anonymous, viewGroup, false)
    }

    override fun showRecordings(recordings: List<Recording>) {
        // 8 and 0 are View.GONE and View.VISIBLE. An empty list only turns bounce off, so the
        // empty message and list keep whatever visibility they already had.
        if (!recordings.isEmpty()) {
            emptyTvView.visibility = 8
            rvList.visibility = 0
            setAppBarBounce(true)
        } else {
            setAppBarBounce(false)
        }
        recordingAdapter.q(recordings)
        scheduleGuideTip()
    }

    /**
     * Pairs with lytHeader.addOnOffsetChangedListener(this) in onViewCreated, before the view is torn down.
     */
    override fun onDestroyView() {
        lytHeader.removeOnOffsetChangedListener(this)
        super.onDestroyView()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Divides the offset by the collapsible range, which is header height minus the 48dp
        // toolbar minus the status bar. Example: header 600px, toolbar 144px, status bar 72px
        // gives a range of 384, so an offset of -192 yields 0.5. abs makes the fraction positive
        // because the offset goes negative as the header collapses.
        val fAbs = Math.abs(verticalOffset * 1.0f / (lytHeader.height - ResourceUtils.dpToPx(48) - ResourceUtils.getDimen(dimen.status_bar_height)))
        lytTitle?.alpha = fAbs
        // When fully expanded, the title alpha is set but the status bar mode is left as it was.
        if (fAbs == 0.0f) {
            return
        }
        // Below 0.7 the mode is true and at 0.7 or above it is false; 0.5 from the example above
        // gives true.
        if (fAbs.toDouble() < 0.7) {
            setStatusBarMode(true)
        } else if (fAbs.toDouble() >= 0.7) {
            setStatusBarMode(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Events are observed on the main thread and the subscription is handed to addDisposable.
        val loginEvents = EventBus.getInstance().toObservable(UserLoginEvent::class.java).observeOn(RxSchedulers.mainThread())
        addDisposable(loginEvents.subscribe {
            if (UserManager.isLogin()) {
                loginPending = true
            }
        })
        // Starting state holds until showRecordings gets drafts.
        emptyTvView.visibility = 0
        setAppBarBounce(false)
        rvList.visibility = 8
        lytHeader.addOnOffsetChangedListener(this)
        val model: BaseUserModel? = UserManager.getCurrentUser()
        // Passes null as the avatar when there is no current user.
        imgAvatar.setAvatarInfo(model?.avatar, -1, "", 0)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = recordingAdapter
        // Every login-related tap goes through trackLoginClick; only the empty message goes
        // elsewhere, to the record URL.
        recordingAdapter.x(RecordingDraftComponent(View.OnClickListener { trackLoginClick() }))
        tvLogin.setOnClickListener { trackLoginClick() }
        llUserFollowingView.setOnClickListener { trackLoginClick() }
        emptyTvView.setOnClickListener { DeepLinkRouter.open(activity, CommunityRouter.getRecordUrl()) }
        val user: UserModel? = UserManager.getCurrentUser()
        val coverImage = user?.coverImage
        // The cover image is loaded only for a non-null, non-empty value.
        if (coverImage != null && coverImage.length != 0) {
            var requestManager: RequestManager? = null
            val backgroundView: View? = ivBackground
            // Only load through Glide while the hosting context is still usable
            if (backgroundView != null && isActivityAlive(backgroundView.context)) {
                requestManager = Glide.with(backgroundView)
            }
            requestManager?.load(coverImage)?.centerCrop()?.into(ivBackground)
        }
        adjustUserInfoLayout()
        presenter().loadDrafts()
        emptyTvView.text = ResourceUtils.getString(string.profile_empty_recordings)
    }

    /**
     * Makes the user info area a square of screen width and places the 84dp following view so it
     * overlaps that square's bottom 37dp. Example: width 1080px with 37dp = 111px gives a top
     * margin of 969px. -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then replaced by
     * 84dp.
     */
    private fun adjustUserInfoLayout() {
        flUserInfoView.setLayoutHeight(ScreenUtils.getScreenWidth())
        val horizontalMargin = ResourceUtils.dpToPx(16)
        val layoutParams = CollapsingToolbarLayout.LayoutParams(-1, -2)
        layoutParams.height = ResourceUtils.dpToPx(84)
        layoutParams.setMargins(horizontalMargin, ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(37), horizontalMargin, 0)
        llUserFollowingView.layoutParams = layoutParams
    }

    private fun setAppBarBounce(enabled: Boolean) {
        // Skipped when the fragment is not added; the cast requires the header to sit in a
        // CoordinatorLayout.
        if (isAdded) {
            val layoutParams = lytHeader.layoutParams
            val layoutParams2 = layoutParams as CoordinatorLayout.LayoutParams
            if (enabled) {
                layoutParams2.behavior = FixAppBarLayoutBounceBehavior()
            } else {
                // Removing the behavior also hides the title by resetting its alpha to 0.
                layoutParams2.behavior = null
                val title: View? = lytTitle
                if (title != null) {
                    title.alpha = 0.0f
                }
            }
        }
    }

    private fun scheduleGuideTip() {
        // Runs only while visible, before the tip was ever shown, and with at least one draft in
        // the adapter.
        if (isVisible && !AppSettings.isDraftGuideShown() && !recordingAdapter.u().isEmpty()) {
            this.handler.removeCallbacksAndMessages(null)
            // The 40ms delay comes after layout is requested; visibility and the flag are checked
            // again when the runnable runs.
            this.handler.postDelayed({
                // Point the one-time guide tip at the first visible draft
                if (isVisible && !AppSettings.isDraftGuideShown()) {
                    // The flag is set before an anchor is looked up, so if no view is found at the
                    // first visible position the tip is never shown and not retried.
                    AppSettings.setDraftGuideShown(true)
                    if (rvList.layoutManager is LinearLayoutManager) {
                        val layoutManager = rvList.layoutManager as LinearLayoutManager
                        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        val currentActivity: FragmentActivity? = activity
                        if (currentActivity != null) {
                            val anchorView = rvList.layoutManager?.findViewByPosition(firstVisiblePosition)
                            if (anchorView != null) {
                                ProfileGuideTip(currentActivity).anchor(anchorView).show(3000)
                            }
                        }
                    }
                }
            }, 40L)
        }
    }

    private fun trackLoginClick() {
        // Uses LoginSource.PROFILE with page "main_me" for every login entry on this screen.
        LoginGuard(activity).checkLogin(false, LoginSource.PROFILE, page = "main_me")
    }
}
