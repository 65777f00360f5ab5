/*
 * Shows a full-screen card for one user in a live room and routes the card's buttons to the
 * presenter, app-wide helpers or the host. Its arguments supply the shown user, a from-source
 * code, a message source and seat info; createPresenter builds a LiveUserPanelPresenter from them,
 * and onViewCreated binds the views, sets which buttons show and calls loadData. The UserPanelView
 * overrides fill the views from the panel data, and two event-bus subscriptions keep the card
 * current while the fragment is added. The from-source code and the viewer's role decide whether
 * the manage button opens the moderation menu or the report path.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.S3
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.lorrenia.common.view.AchievementView
import com.lorrenia.common.view.VerifiedView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.livelib.bean.LiveUserPanelBean
import com.lorrenia.livelib.room.LiveBaseActivity
import com.lorrenia.livelib.room.PkStatsTracker
import com.lorrenia.livelib.room.holder.BaseChatHolder
import com.lorrenia.livelib.room.presenter.LiveUserPanelPresenter
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.online.view.VideoAnimationView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.user.view.SuperSidView
import app.ui.util.Tracker
import ep.EffectManager
import fz.EventBus
import java.util.Objects
import live.event.AtUserEvent
import live.event.ManageChangedEvent
import live.event.RefreshUserPanelEvent
import o30.DialogUtils
import o30.RoomsInteractor
import app.session.UserManager
import s50.LiveConfig
import ty.ActivityLauncher
import v30.MenuItem
import yl.ImageLoader
import yq.UserPanelBasePresenter
import yq.UserPanelView
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.user.R as UserR

/**
 * The fragment is both the MVP view and the owner of its presenter, which comes from
 * createPresenter and is reached through the inherited presenter property.
 */
class LiveUserInfoDialogFragment : MVPDialogFragment<UserPanelBasePresenter, UserPanelView>(), UserPanelView {
    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView.
     */
    private var unbinder: Unbinder? = null
    /**
     * Read from the "msg_source" argument in onCreateDialog; only the follow button uses it,
     * passing it to RoomsInteractor.follow.
     */
    private var msgSource: String? = null

    /**
     * Set to null in onDestroyView, so a host that keeps the fragment across view recreation must
     * call setListener again.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Card background view. bindCardBackground shows it only when an effect image loads, and hides
     * it otherwise.
     */
    private val mIdentityBg: View? by viewBinding(R.id.D6)

    @BindView(R.id.v0)
    lateinit var root: View

    @BindView(R.id.S0)
    lateinit var mUserAvatar: BadgeAvatarView

    @BindView(R.id.D1)
    lateinit var mIvGender: ImageView

    @BindView(R.id.k2)
    lateinit var mUsername: LinearGradientTextView

    @BindView(R.id.P1)
    lateinit var mTxtSign: TextView

    @BindView(R.id.ma)
    lateinit var mTxtSid: TextView

    @BindView(R.id.na)
    lateinit var mTxtSuperSid: SuperSidView

    private var messageButton: ImageView? = null
    private var followButton: View? = null
    private var levelIcon: ImageView? = null

    @BindView(R.id.Q1)
    lateinit var mTxtManage: TextView

    /**
     * Plays the video background of the user's card effect; see bindCardBackground.
     */
    @BindView(R.id.l)
    lateinit var animView: VideoAnimationView

    @BindView(R.id.q2)
    lateinit var mTxtFollowingNum: TextView
    private var followText: TextView? = null
    /**
     * Read from the "seat_info" argument and handed to UserMoreMenuDialog; it stays null when
     * newInstance gets none.
     */
    private var seatInfo: LiveRoomMultiPlayerSeatInfo? = null
    @BindView(R.id.j2)
    lateinit var mTxtFollowersNum: TextView

    @BindView(R.id.D2)
    lateinit var mTxvReceiveNum: TextView

    @BindView(R.id.u2)
    lateinit var mTxvSendNum: TextView

    @BindView(R.id.t2)
    lateinit var mTxvStarNum: TextView

    @BindView(R.id.v2)
    lateinit var mTxvSendStarNum: TextView

    @BindView(R.id.B)
    lateinit var achievementView: AchievementView

    @BindView(R.id.Nb)
    lateinit var verifiedView: VerifiedView

    @BindView(R.id.q1)
    lateinit var mTailLightView: TailLightView

    /**
     * Shown only when the card shows the signed-in user; bindUserInfo decides.
     */
    @BindView(R.id.v)
    lateinit var placeHolder: View

    /**
     * Both subscriptions are registered through addDisposable, so the base class owns their
     * disposal. The isAdded checks drop events that arrive after the fragment has left its host. A
     * RefreshUserPanelEvent calls S3(), and a ManageChangedEvent recomputes the manage button
     * text.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getDefault().toObservable(RefreshUserPanelEvent::class.java)
                .observeOn(yl0.a_2.a()).subscribe {
                    if (isAdded) {
                        S3()
                    }
                })
        addDisposable(EventBus.getDefault()
                .toObservable(ManageChangedEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    if (isAdded) {
                        refreshManageButton()
                    }
                })
    }

    /**
     * A null presenter uid is sent as an empty target_uid rather than leaving the key out.
     */
    private fun trackClick(event: String) {
        AnalyticsTracker.track(event, AnalyticsEventBuilder().put("target_uid", presenter.uid
                ?: "").put("live_id", LiveConfig.liveId()))
    }

    /**
     * Each count is turned into a string and passed through StringUtils.formatNumber before it is
     * shown.
     */
    private fun bindUserInfo(panelData: LiveUserPanelBean, showFollow: Boolean) {
        BaseChatHolder.bindUserName(mUsername, panelData.userInfo, GeneralR.color.z)

        mTxtSign.text = panelData.signature

        mTxtFollowersNum.text = StringUtils.formatNumber(panelData.followerCount.toString())

        mTxtFollowingNum.text = StringUtils.formatNumber(panelData.followingNum.toString())

        mTxvReceiveNum.text = StringUtils.formatNumber(panelData.receivedGold.toString())

        mTxvSendNum.text = StringUtils.formatNumber(panelData.wealth.toString())


        // With the follow button shown, a hidden sid stays INVISIBLE and keeps its space, so the
        // row does not shift; otherwise GONE collapses it.
        val noneV = if (showFollow) View.INVISIBLE else View.GONE

        // A sid of zero or less counts as having no sid, and both sid views are hidden.
        if (panelData.sid > 0) {
            val superSid = panelData.userInfo.extraBean?.superSid
            // The super sid view is used only when the shown user has a super sid.
            // Otherwise the plain sid is shown with a tablet or phone format string.
            if (!superSid.isNullOrEmpty()) {
                mTxtSuperSid.setSuperSid(panelData.sid, com.lorrenia.quasato.user.model.SuperSidModel())
                mTxtSid.visibility = noneV
                mTxtSuperSid.visibility = View.VISIBLE
            } else {
                // Tablets and phones use different format strings for the same sid value.
                if (ResourceUtils.isTablet()) {
                    mTxtSid.text = ResourceUtils.getString(UserR.string.o2, panelData.sid)
                } else {
                    mTxtSid.text = ResourceUtils.getString(UserR.string.n2, panelData.sid)
                }
                mTxtSid.visibility = View.VISIBLE
                mTxtSuperSid.visibility = View.GONE
            }
        } else {
            mTxtSid.visibility = noneV
            mTxtSuperSid.visibility = View.GONE
        }

        // Compares the signed-in uid with the shown user's uid as strings; TextUtils.equals treats
        // two nulls as equal and one null as unequal.
        if (TextUtils.equals(UserManager.getUid(), panelData.userInfo.uid.toString())) {
            placeHolder.visibility = View.VISIBLE
        } else {
            placeHolder.visibility = View.GONE
        }
    }


    /**
     * Gender codes 1, 2 and 3 each pick their own drawable. A null user or any other code hides
     * the icon.
     */
    private fun bindGender(user: UserInfo?) {
        when (user?.gender) {
            1 -> {
                mIvGender.visibility = View.VISIBLE
                mIvGender.setImageResource(OnlineR.drawable.R0)
            }
            2 -> {
                mIvGender.visibility = View.VISIBLE
                mIvGender.setImageResource(OnlineR.drawable.Q0)
            }
            3 -> {
                mIvGender.visibility = View.VISIBLE
                mIvGender.setImageResource(OnlineR.drawable.S0)
            }
            else -> mIvGender.visibility = View.GONE
        }
    }

    /**
     * Sends the host an empty id through onShowUser, the same callback showUser uses with a real
     * id.
     */
    override fun clearShowUser() {
        listener?.onShowUser("")
    }


    /**
     * Fills the card in a fixed order: text and sid, avatar, gender icon, tail lights, then the
     * card background.
     */
    private fun bindPanel(panelData: LiveUserPanelBean, showFollow: Boolean) {
        bindUserInfo(panelData, showFollow)

        UserAvatarBinder.bind(mUserAvatar, panelData.userInfo, true)

        bindGender(panelData.userInfo)

        updateTailLights(panelData)

        bindCardBackground(panelData.userInfo.extraBean.cardInfoId)
    }

    /**
     * A null panel, or one with no anchor level, clears the tail lights. Otherwise the user's own
     * anchor level model is tagged with the source "live_user_card" before TailLightUtils builds
     * the lights from the user info.
     */
    override fun updateTailLights(panelData: LiveUserPanelBean?) {
        val anchorLevel = panelData?.anchorLevelModel
        if (anchorLevel == null) {
            mTailLightView.setTailLights(null)
        } else {
            val lightBean = panelData.userInfo.extraBean.anchorLevelModel
            lightBean?.source = "live_user_card"
            val model = TailLightUtils.buildTailLights(panelData.userInfo, true, -1, -11)
            mTailLightView.setTailLights(model)
        }
    }

    /**
     * Looks up the effect for the card id. If it has an image, the image is loaded as an ARGB_8888
     * bitmap; if it has a video, the video plays. The image load is asynchronous, so both
     * callbacks check again that the activity is alive and the fragment is added before they touch
     * views.
     */
    private fun bindCardBackground(cardId: String?) {
        if (!ActivityUtils.isAlive(activity)) return

        val model = EffectManager.instance().getEffect(cardId)
        if (model != null && !TextUtils.isEmpty(model.newImg)) {
            ImageLoader
                    .with(activity!!)
                    .asBitmap()
                    .load(model.newImg)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .dontAnimate()
                    .into(object : w2.i_2<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (!ActivityUtils.isAlive(this@LiveUserInfoDialogFragment.activity) || !isAdded)
                                return
                            mIdentityBg?.visibility = View.GONE
                        }

                        override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                            if (!ActivityUtils.isAlive(this@LiveUserInfoDialogFragment.activity) || !isAdded)
                                return
                            // Scale the card image so it spans the screen width
                            val metrics = activity!!.resources.displayMetrics
                            // The drawn width is width × densityDpi ÷ density. With a 720 px
                            // bitmap, densityDpi 440 and a 1080 px screen, density = 720×440/1080
                            // = 293 after integer division, and the drawn width is 720×440/293 ≈
                            // 1081 px.
                            resource.density = resource.width * metrics.densityDpi / metrics.widthPixels
                            mIdentityBg?.background = BitmapDrawable(resources, resource)
                            mIdentityBg?.visibility = View.VISIBLE
                        }
                    })
        } else {
            mIdentityBg?.visibility = View.GONE
        }

        // The isPlaying check keeps a later rebind, for example after a refresh, from restarting a
        // video that is already running.
        if (model != null && !TextUtils.isEmpty(model.videoBackground) && !animView.isPlaying) {
            animView.setVideoSource(model.videoBackground)
            animView.start()
        }
    }

    /**
     * Does nothing if the activity is gone. Item 100 grants admin and 101 removes it. Item 103
     * calls S3() and then opens the user page with code 2. Any other id returns false to mark the
     * click as not handled, and every handled id returns true.
     */
    private fun showMoreMenu() {
        val activity = activity
        if (activity != null) {
            if (!ActivityUtils.isAlive(activity))
                return

            UserMoreMenuDialog(activity, presenter.panelData.userInfo, seatInfo, object : UserMoreMenuDialog.Listener {
                // Passes the menu list through unchanged, so the menu dialog decides which items
                // appear.
                override fun filterItems(itemList: MutableList<MenuItem>): MutableList<MenuItem> {
                    return itemList
                }

                override fun onItemClick(item: MenuItem, dialog: UserMoreMenuDialog): Boolean {
                    when (item.id) {
                        100 -> {
                            presenter.setAdmin(true)
                        }
                        101 -> {
                            presenter.setAdmin(false)
                        }
                        103 -> {
                            if (this@LiveUserInfoDialogFragment.activity != null) {
                                S3()
                                ActivityLauncher.launchUserPage(this@LiveUserInfoDialogFragment.activity, 2, presenter.uid)
                            }
                        }

                        else -> {
                            return false
                        }

                    }
                    return true
                }
            }).show()

        }
    }

    /**
     * The message joins two strings, the first formatted with the shown user's nickname. The
     * confirm button toggles follow and then cancels; the other button only cancels. The dialog is
     * shown only if it was created and the activity is still alive.
     */
    private fun showUnfollowConfirm() {
        val message = ResourceUtils.getString(OnlineR.string.o2, presenter.panelData.userInfo.nickName) + ResourceUtils.getString(CommonR.string.v0)
        val dialog = DialogUtils.showConfirm(activity, "", message,
                ResourceUtils.getString(GeneralR.string.E3),
                DialogInterface.OnClickListener { dialog, _ ->
                    presenter.toggleFollow(presenter.uid)
                    dialog.cancel()
                },
                ResourceUtils.getString(GeneralR.string.b),
                DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }, null
        )
        if (ActivityUtils.isAlive(activity) && dialog != null) {
            dialog.show()
        }
    }

    /**
     * Users this viewer can manage get one label, and their tail lights are rebuilt from the
     * current panel data; everyone else gets the other label.
     */
    private fun refreshManageButton() {
        if (activity == null) {
            return
        }
        if (presenter.canManageViewer()) {
            updateTailLights(presenter.panelData)
            mTxtManage.setText(GeneralR.string.e0)
        } else {
            mTxtManage.setText(GeneralR.string.h0)
        }
    }

    /**
     * Makes the manage button visible with the text the presenter supplies.
     */
    override fun showManageButton(btnStr: String) {
        mTxtManage.visibility = View.VISIBLE
        mTxtManage.text = btnStr
    }

    override fun showUser(showUseId: String) {
        listener?.onShowUser(showUseId)
    }

    /**
     * Requires the "show_user_info" parcelable. requireNonNull throws NullPointerException with
     * the given message when it is missing. from_source falls back to the fromSource field, and to
     * -1 when there are no arguments at all.
     */
    override fun createPresenter(): UserPanelBasePresenter {
        val arguments = arguments
        val showUser = arguments?.getParcelable<UserInfo>("show_user_info")
        Objects.requireNonNull(showUser, "userinfo not be null")
        return LiveUserPanelPresenter(showUser!!, arguments?.getInt("from_source", fromSource)
                ?: -1)
    }

    /**
     * -1 when no source was given. The code checks 0 (the at button and message button), 4 (the
     * message button) and 2 (which blocks the moderation menu).
     */
    private var fromSource = -1

    /**
     * Reads all arguments before the window is set up. On Lollipop and later, the status bar is
     * drawn transparent by the window itself. Full screen is added only when the host is a
     * non-tablet LiveBaseActivity, so other hosts keep their status bar. setLayout runs after
     * apply on the same window, so the dialog fills the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        fromSource = arguments?.getInt("from_source", -1)!!
        msgSource = arguments?.getString("msg_source")
        seatInfo = arguments?.getParcelable("seat_info")

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }

            val host = activity as? LiveBaseActivity
            if ((host != null) && !host.isTablet) {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.k)
        }.also {
            it?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    /**
     * The owner gets the moderation menu when the source is not 2. An admin viewer gets it only
     * for a target who is not an admin. For example, an admin opening another admin's card falls
     * through to the report path. On that path, a report on the anchor first goes to the listener,
     * and a true result stops the user page from opening with code 6 and the room id.
     */
    @OnClick(R.id.Q1)
    fun onClickMnager(view: View) {
        // Owners and admins get the moderation menu instead of reporting
        if (presenter.isSelfOwner() && fromSource != 2) {
            showMoreMenu()
            return
        }
        if (presenter.isAdmin(UserManager.getUid() ?: "") && fromSource != 2 && !presenter.isAdmin(presenter.uid)) {
            showMoreMenu()
            return
        }
        if (activity != null) {
            trackClick("live_liveroom_personalcardreport_click")
            PkStatsTracker.track("personal_card", "report")
            S3()
            // The anchor uid is a number in LiveConfig, so it is turned into a string to compare
            // with the presenter uid.
            if (presenter.uid == LiveConfig.anchorUid().toString()) {
                if (listener?.onReportAnchor(presenter.uid) == true) {
                    return
                }
            }
            ActivityLauncher.launchUserPage(activity, 6, LiveConfig.liveModel()?.roomId.toString())
        }
    }

    /**
     * Tapping the avatar tracks the click, asks the host to open the profile, then calls S3().
     */
    @OnClick(R.id.S0)
    fun onClickPosts(view: View) {
        trackClick("live_liveroom_personalcardavatar_click")
        PkStatsTracker.track("personal_card", "personal_page")
        listener?.onOpenProfile(presenter.uid)
        S3()
    }

    /**
     * Taps on the root view call S3().
     */
    @OnClick(R.id.v0)
    fun onClickRoot(view: View) {
        S3()
    }

    /**
     * setStyle must run before onCreateDialog, which is why it sits in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, OnlineR.style.e)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_user_info_dialog, container, false)
    }

    /**
     * Unbinds the ButterKnife views and drops the host listener so the host is not held after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        listener = null
    }

    /**
     * Assigned in onViewCreated. Shown only for from-source 0 and when the card is not for the
     * signed-in user.
     */
    lateinit var mAtView: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        super.onViewCreated(view, savedInstanceState)
        mAtView = view.findViewById(R.id.I)
        messageButton = view.findViewById(R.id.K)
        followButton = view.findViewById(R.id.ca)
        levelIcon = view.findViewById(R.id.E2)
        followText = view.findViewById(R.id.Og)
        // Button rules: the at button appears for source 0 only, the message button for sources 0
        // and 4, and the follow button for any source; none of the three appears on the viewer's
        // own card.
        mAtView.visibility = if (fromSource == 0 && !presenter.isSelfUser()) View.VISIBLE else View.GONE
        followButton?.visibility = if (presenter.isSelfUser()) View.GONE else View.VISIBLE
        messageButton?.visibility = if ((fromSource == 0 || fromSource == 4) && !presenter.isSelfUser()) View.VISIBLE else View.GONE
        // Loading starts only after the button visibility is set.
        presenter.loadData()

        view.findViewById<View>(R.id.v3).setOnClickListener {
            S3()
        }

        mAtView.setOnClickListener {
            trackClick("live_liveroom_personalcardat_click")
            PkStatsTracker.track("personal_card", "at")
            S3()
            // Posts the mention with the uid as a long and the nickname, then a
            // RefreshUserPanelEvent that every added card subscribed through subscribeEvents
            // receives, this one included.
            EventBus.getDefault().post(AtUserEvent(presenter.uid!!.toLong(), presenter.panelData.userInfo.nickName))
            EventBus.getDefault().post(RefreshUserPanelEvent())
        }
        view.findViewById<View>(R.id.ea).setOnClickListener {
            S3()
            listener?.onOptionClick(presenter.uid)
        }
        view.findViewById<View>(R.id.da).setOnClickListener {
            listener?.onActionClick(presenter.uid)
            S3()
        }
        view.findViewById<View>(R.id.ha).setOnClickListener {
            listener?.onOpenProfile(presenter.uid)
            S3()
        }
        view.findViewById<View>(R.id.ja).setOnClickListener {
            listener?.onOpenProfile(presenter.uid)
            S3()
        }
        messageButton?.setOnClickListener {
            trackClick("live_liveroom_personalcardmsg_click")
            PkStatsTracker.track("personal_card", "message")
            // The host gets the user model only when the login check emits true.
            LoginGuard(context)
                    .checkLogin(true)
                    .subscribe { t ->
                        if (t) {
                            listener?.onSendMessage(presenter.userModel)
                        }
                    }

        }
        // Tourists are sent to the login check and nothing else happens. Signed-in users get three
        // tracking calls. A user already followed gets the unfollow confirm dialog; anyone else is
        // followed with msgSource and reported to the presenter.
        followButton?.setOnClickListener {
            if (UserManager.isTourist()) {
                LoginGuard(activity).checkLogin(true, "")
                return@setOnClickListener
            }
            trackClick("live_liveroom_personalcardfollow_click")

            val refererParam = ArrayMap<String, Any>()
            refererParam["follow_source"] = "personcard"
            Tracker.track("live_liveroom_follow_click", refererParam)

            PkStatsTracker.track("personal_card", "follow_user", hashMapOf<String, Any?>("user_id" to presenter.uid))

            if (presenter.isFollowed()) {
                showUnfollowConfirm()
            } else {
                RoomsInteractor.follow(presenter.uid, msgSource)
                presenter.reportUser(presenter.uid)
            }
        }
        // Subscriptions start only after all views and click handlers are set.
        subscribeEvents()
    }

    /**
     * showUserLevel wins over showNewLevel. Those two states share the same background and color
     * and differ only in text; the third state uses a different background, text and color.
     */
    override fun updateFollowButton(showUserLevel: Boolean, showNewLevel: Boolean) {
        if (showUserLevel) {
            followButton?.setBackgroundResource(OnlineR.drawable.n1)
            followText?.text = ResourceUtils.getString(GeneralR.string.O)
            followText?.setTextColor(ResourceUtils.getColor(OnlineR.color.e))
        } else if (showNewLevel) {
            followButton?.setBackgroundResource(OnlineR.drawable.n1)
            followText?.text = ResourceUtils.getString(GeneralR.string.P)
            followText?.setTextColor(ResourceUtils.getColor(OnlineR.color.e))
        } else {
            followButton?.setBackgroundResource(OnlineR.drawable.m1)
            followText?.text = ResourceUtils.getString(GeneralR.string.N)
            followText?.setTextColor(ResourceUtils.getColor(CommonR.color.f0))
        }
    }

    /**
     * INVISIBLE rather than GONE, so the button's space stays in the layout.
     */
    override fun hideManageButton() {
        mTxtManage.visibility = View.INVISIBLE
    }

    /**
     * A null panel leaves the current views unchanged.
     */
    override fun showPanel(panelData: LiveUserPanelBean?, showFollow: Boolean) {
        if (panelData == null) {
            return
        }

        bindPanel(panelData, showFollow)

    }

    /**
     * What the card's host does on its buttons. The hosts' listeners (the admin list's, the rank
     * pages') give the same steps other names: each step comes to them unless a host takes it.
     */
    interface Listener {
        /**
         * Does nothing when the model or its user id is null; otherwise it calls onChatClick and
         * then onMessageClick with the same id.
         */
        fun onSendMessage(model: UserModel?) = model?.userID?.let { onChatClick(it); onMessageClick(it) } ?: Unit
        /**
         * onOptionClick and onActionClick both lead to onUserActions, so a host that overrides
         * only onUserActions handles both buttons the same way.
         */
        fun onOptionClick(userId: String?) = userId?.let { onUserActions(it) } ?: Unit
        fun onOpenProfile(userId: String?) = userId?.let { onProfileClick(it) } ?: Unit
        fun onActionClick(userId: String?) = userId?.let { onUserActions(it) } ?: Unit
        /**
         * True only for a non-null id where onAnchorClick or shouldBlock returns true. shouldBlock
         * is skipped when onAnchorClick already returns true. A true result stops onClickMnager
         * from opening the report page.
         */
        fun onReportAnchor(anchorUid: String?): Boolean = anchorUid != null && (onAnchorClick(anchorUid) || shouldBlock(anchorUid))

        /**
         * Both showUser and clearShowUser come here; the empty id is the clearing case.
         */
        fun onShowUser(showUseId: String) {}

        fun onChatClick(userId: String) {}
        fun onMessageClick(userId: String) {}
        fun onProfileClick(userId: String) {}
        fun onUserActions(userId: String) {}
        fun onAnchorClick(anchorUid: String): Boolean = false
        fun shouldBlock(anchorUid: String): Boolean = false
        fun onReportClick(userId: String) {}
        fun onReport(userId: String) {}
        fun onUserClick(model: UserModel) {}
        fun onModelUpdate(model: UserModel?) {}
        fun onRemoveAdminClick(userId: String) {}
    }

    companion object {

        /**
         * Writes the four argument keys that onCreateDialog and createPresenter read back.
         */
        @JvmStatic
        fun newInstance(userInfo: UserInfo, fromSource: Int, msgSource: String? = null, seatInfo: LiveRoomMultiPlayerSeatInfo? = null): LiveUserInfoDialogFragment {
            val fragment = LiveUserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("from_source", fromSource)
            bundle.putParcelable("show_user_info", userInfo)
            bundle.putString("msg_source", msgSource)
            bundle.putParcelable("seat_info", seatInfo)
            fragment.arguments = bundle
            return fragment
        }

        /** [newInstance] as the admin list and the rank pages call it. */
        @JvmStatic
        fun create(userInfo: UserInfo, fromSource: Int): LiveUserInfoDialogFragment = newInstance(userInfo, fromSource)
    }
}
