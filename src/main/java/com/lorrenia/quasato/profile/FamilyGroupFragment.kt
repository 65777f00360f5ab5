/*
 * Renders the family section of a profile page: a family card with rank or member count, a
 * join-request strip for family managers and moment-update avatars, or a guide that invites the
 * viewer to join a family. setFamilyData stores the group and viewer flags and calls refreshUi
 * once the fragment is added. onViewCreated binds the views and then calls refreshUi itself, so
 * data set before the views exist is drawn at that point. The host calls updateMomentAvatars
 * separately, and a MomentUpdateEvent calls it again with the last family info and no update bean.
 * Bus subscriptions start in onCreate, and every click goes through one onClick that dispatches on
 * the view id.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha
import com.lorrenia.quasato.core.toolkit.ext.setViewState
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.detail.bean.FamilyMomentUpdateBean
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familyinterface.bean.ProfileFamilyGroup
import com.lorrenia.quasato.message.activity.FamilyApplyMessageActivity
import com.lorrenia.quasato.profile.family.ProfileFamilySwitcher
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.user.view.EmptyUserView
import com.lorrenia.quasato.user.view.UserNameView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import eventbus.EventBus
import familyevent.FamilyEvent
import family.model.FamilyJoinIds
import familynavigator.FamilyNavigator
import guide.GuideAdapter
import imageloader.ImageLoader
import logparams.LogParams
import logrecord.LogRecorder
import moment.MomentUpdateEvent
import app.prefs.AppPrefs
import app.core.state.TraitLabelsChangedEvent
import userstore.UserManager
import app.session.UserPrefs
import yl0.AndroidSchedulers
import zl0.Disposable

/**
 * 家族部分内容
 */
class FamilyGroupFragment : BaseFragment(), LogParams, View.OnClickListener {


    private var notJoinFamilyLayout: EnhancedRelativeLayout? = null
    private var songMessageView: View? = null
    private var joinReqLayout: FrameLayout? = null

    private var bgReqLayout: RelativeLayout? = null
    private var redPoint: ImageView? = null
    private var joinUser1: AvatarView? = null
    private var joinUser2: AvatarView? = null
    private var joinUser3: AvatarView? = null
    private var joinUserMore: AvatarView? = null
    private var joinUserNumView: TextView? = null
    /**
     * Last family info passed to updateMomentAvatars; the MomentUpdateEvent handler reuses it,
     * because that event carries no family data of its own.
     */
    private var currentFamilyInfo: FamilyInfoBean? = null

    private var familyCardLayout: EnhancedRelativeLayout? = null
    private var familyImage: ImageView? = null
    private var almeLinIcon: ImageView? = null
    private var familyNameView: UserNameView? = null
    private var familyRoleView: TextView? = null
    private var almeLinView: TextView? = null
    private var guildDescView: TextView? = null
    private var guildTitleView: TextView? = null
    private var familyGuideImage: ImageView? = null
    private var joinFamilyButton: TextView? = null
    private var hasFamilyArrow: View? = null
    private var defaultJoinGuideLayout: View? = null
    private var starFamilyView: View? = null

    private var familyGroup: ProfileFamilyGroup? = null
    /**
     * Set from the userV2 argument of setFamilyData. When it is true, the guide branch can show
     * even without family info, and the join button is always hidden.
     */
    private var isOtherUser: Boolean = false
    private var userId: String? = null
    private var userTitleView: TextView? = null

    private var descSwitcher: ProfileFamilySwitcher<String, GuideAdapter.Item>? = null

    private var rootLayout: LinearLayout? = null

    private var momentUpdateLayout: RelativeLayout? = null
    private var avatarOne: AvatarView? = null
    private var avatarTwo: AvatarView? = null
    private var dotView: View? = null

    /**
     * Holds joinUser1 to joinUser3 in that order, filled in onViewCreated; joinUserMore is kept
     * out because it only shows the overflow icon, never a user's avatar.
     */
    private val joinUserViews = ArrayList<AvatarView>()

    /**
     * Hides every family container at once, the same set that refreshUi hides for an own profile
     * with no family.
     */
    fun hideFamilyViews() {
        rootLayout?.isVisible = false
        joinReqLayout?.isVisible = false
        familyCardLayout?.isVisible = false
        notJoinFamilyLayout?.isVisible = false
        defaultJoinGuideLayout?.isVisible = false
    }

    private fun refreshUi() {
        // An own profile with no family info shows nothing at all. Another user's profile with no
        // info falls through to the guide branch below.
        if (!isOtherUser && (familyGroup == null || familyGroup?.familyInfo == null)) {
            rootLayout?.isVisible = false
            joinReqLayout?.isVisible = false
            familyCardLayout?.isVisible = false
            notJoinFamilyLayout?.isVisible = false
            defaultJoinGuideLayout?.isVisible = false
            return
        }
        // A missing canApply counts as false, so the join button shows its "applied" text unless
        // the group explicitly allows applying.
        updateJoinButton(familyGroup?.canApply ?: false)
        if (familyGroup != null && familyGroup?.familyInfo != null) {
            rootLayout?.isVisible = true
            familyCardLayout?.isVisible = true
            notJoinFamilyLayout?.isVisible = false
            defaultJoinGuideLayout?.isVisible = false

            if (familyCardLayout != null) {
                // Logged on each refresh that shows the card, as long as the card view exists, so
                // repeated refreshes log repeatedly.
                LogRecorder.get().trackClick("profile", "family_extrance", null, null)
            }

            val info = familyGroup?.familyInfo
            // Only admins, owners and elders see the pending join-request strip. Everyone else has
            // it hidden.
            if (info?.isAdmin != true && info?.isOwner != true && info?.isElder != true) {
                joinReqLayout?.isVisible = false
            } else {
                EventBus.getDefault().post(EmptyUserView())
                val joinUsers = familyGroup?.familyJoinUsers
                // All request avatars are hidden first, so a shorter list than the last refresh
                // leaves no stale faces behind.
                joinUser1?.isVisible = false
                joinUser2?.isVisible = false
                joinUser3?.isVisible = false
                joinUserMore?.isVisible = false
                if (joinUsers.isNullOrEmpty() || joinUserViews.isEmpty()) {
                    joinReqLayout?.isVisible = false
                } else {
                    if (joinReqLayout != null) {
                        LogRecorder.get().trackClick("profile", "family_info", null, null)
                    }
                    joinReqLayout?.isVisible = true
                    if (familyGroup?.useUnreadStyle == true) {
                        bgReqLayout?.background = ResourceUtils.getDrawable(R.drawable.bg_unread_join_family)
                        redPoint?.isVisible = true
                        joinUserNumView?.setTextColor(ResourceUtils.getColor(R.color.white))
                    } else {
                        bgReqLayout?.background = ResourceUtils.getDrawable(R.drawable.bg_readed_join_family)
                        redPoint?.isVisible = false
                        joinUserNumView?.setTextColor(ResourceUtils.getColor(R.color.c_FF9197A3))
                    }
                    familyCardLayout?.setViewState(4)
                    // At most three avatars are filled. For example, 5 applicants fill joinUser1
                    // to joinUser3, while a user with a null avatar leaves that slot hidden.
                    for (i in 0 until Math.min(joinUsers.size, joinUserViews.size)) {
                        val v = joinUserViews[i]
                        val user = joinUsers[i]
                        if (user.avatar != null) {
                            v.isVisible = true
                            v.setBorder(R.color.c_FFFAFAFA, 2f)
                            v.loadAvatar(user.avatar)
                        }
                    }
                    // joinUserNum drives the label and the overflow icon. A count of 1 uses the
                    // singular string; 3 uses the plural string with "3" and no overflow; 5 uses
                    // the plural with "5" and shows the feed_more icon.
                    familyGroup?.joinUserNum?.toInt()?.let {
                        if (it == 1) {
                            joinUserNumView?.text = ResourceUtils.getString(R.string.family_msg_application)
                        } else {
                            joinUserNumView?.text = ResourceUtils.getString(R.string.family_msg_applications, it.toString())
                        }
                        if (it > 3) {
                            joinUserMore?.setAvatarDrawable(ResourceUtils.getDrawable(R.drawable.feed_more))
                            joinUserMore?.isVisible = true
                        }
                    }
                }
            }

            // Fills the card from the family info; a null cover URL leaves the image view
            // unchanged.
            this.familyGroup?.familyInfo?.let { info ->
                info.coverUrl?.let { coverUrl ->
                    familyImage?.let { view ->
                        ImageLoader.with(this)
                            .load(coverUrl)
                            .L1()
                            .D1()
                            .k0(R.drawable.family_place_holder)
                            .into(view)
                    }
                }

                // The level icon loads only when a level and its icon exist, with the family
                // placeholder shown while it loads.
                if (almeLinIcon != null && info.level != null) {
                    info.level?.icon?.let { coverUrl ->
                        almeLinIcon?.let { view ->
                            ImageLoader.with(this)
                                .load(coverUrl)
                                .L1()
                                .D1()
                                .k0(R.drawable.family_place_holder)
                                .into(view)
                        }
                    }
                }
                familyNameView?.name = info.name
                familyRoleView?.text = info.role?.name
                // The role label shows only for someone in the family who is not a plain member.
                familyRoleView?.isVisible = info.isInFamily && !info.isMember
                // A null rank leaves almeLinView as the previous refresh left it.
                info.rank?.let {
                    val rank = it.toInt()
                    val rankStr = rank.toString()
                    // 排名超过100时改为显示成员数
                    if (rank > 100) {
                        if (familyGroup?.familyInfo?.isMember != null && familyGroup?.familyInfo?.isMember!! && familyGroup?.familyInfo?.totalCount != null && familyGroup?.familyInfo?.totalCount != 0) {
                            almeLinView?.isVisible = true
                            if (familyGroup?.familyInfo?.totalCount!!>1){
                                almeLinView?.text = ResourceUtils.getString(R.string.family_members,familyGroup?.familyInfo?.totalCount)
                            }else{
                                almeLinView?.text = ResourceUtils.getString(R.string.family_member,familyGroup?.familyInfo?.totalCount)
                            }

                        } else {
                            almeLinView?.isVisible = false
                        }
                    } else {
                        almeLinView?.text = ResourceUtils.getString(R.string.family_rank_str, rankStr)
                        almeLinView?.isVisible = true
                    }
                }

                starFamilyView?.isVisible = info.isStarFamily
                // The listener is reassigned on each refresh, so it always captures the latest
                // info object.
                starFamilyView?.setOnClickListener { onStarFamilyClick(info, it) }

                // A null familyTitle leaves the title view as it was; a title with an empty name
                // hides it.
                info.familyTitle?.let {
                    if (it.titleName.isNullOrEmpty()) {
                        userTitleView?.isVisible = false
                    } else {
                        userTitleView?.text = it.titleName
                        userTitleView?.isVisible = true
                    }
                }
                //家族标签
                info.familyLabel?.let { familyLabel ->
                    familyNameView?.setFamilyLabel(familyLabel.type, familyLabel.icon, familyLabel.deeplink)
                }
            }
        } else {
            // Guide branch, reached by another user's profile without family info or by a group
            // without info: the card and request strip are hidden, and the guide title and
            // rotating texts are set.
            rootLayout?.isVisible = true
            joinReqLayout?.isVisible = false
            familyCardLayout?.isVisible = false
            guildTitleView?.text = familyGroup?.guideTitle
            isAdded
            // With no guideTexts list, the switcher gets a one-item list made from
            // guideDescription.
            descSwitcher?.setTexts(familyGroup?.guideTexts ?: mutableListOf(familyGroup?.guideDescription
                    ?: ""))
            notJoinFamilyLayout?.isVisible = true
            if (notJoinFamilyLayout != null) {
                LogRecorder.get().trackClick("profile", "nofamily_card", null, null)
            }
            // A null or empty guideTexts counts as empty, because the safe call yields null and
            // null != false is true. If the title is also empty, the default guide layout replaces
            // the custom one.
            if (TextUtils.isEmpty(familyGroup?.guideTitle) && (familyGroup?.guideTexts?.isNullOrEmpty()
                            != false)
            ) {
                notJoinFamilyLayout?.isVisible = false
                defaultJoinGuideLayout?.isVisible = true
            } else {
                notJoinFamilyLayout?.isVisible = true
                defaultJoinGuideLayout?.isVisible = false
            }
        }
    }

    private fun onStarFamilyClick(info: FamilyInfoBean, it: View) {

        // Opens the star-family description link with the clicked view's context.
        DeeplinkRouter.openDeeplink(it.context, info.starFamilyDescUrl)
    }

    private fun registerEvents() {

        // Join notices are filtered to the displayed family's id. A match switches the button to
        // its disabled "applied" state.
        addDisposable3(EventBus.getDefault().observe(FamilyJoinIds::class.java)
                .filter {
                    it.familyId == familyGroup?.familyInfo?.id
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateJoinButton(false)
                })
        // Re-runs the moment display with the saved info and a null bean, which takes the
        // empty-avatar path.
        addDisposable3(EventBus.getDefault().observe(MomentUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateMomentAvatars(currentFamilyInfo, null)
                })
        // A trait-label change only hides the moment dot and touches nothing else.
        addDisposable3(EventBus.getDefault().observe(TraitLabelsChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dotView?.isVisible = false
                })
    }

    /**
     * Decides whether the join button shows at all. It is hidden, with the arrow shown instead,
     * when the current user already has a non-empty family id, when isOtherUser is set, or when
     * userId equals the logged-in user's id. Otherwise canApply sets the enabled state and picks
     * between the join and applied texts.
     */
    private fun updateJoinButton(canApply: Boolean) {
        val currentUser = UserManager.getCurrentUser()
        val family = currentUser?.family
        val isInFamily = family != null && !TextUtils.isEmpty(family.familyId)
        val isMineProfile = userId != null && userId == UserManager.getUserId()
        if (isInFamily || isOtherUser || isMineProfile) {
            joinFamilyButton?.isVisible = false
            hasFamilyArrow?.isVisible = true
        } else {
            joinFamilyButton?.isEnabled = canApply
            joinFamilyButton?.isVisible = true
            hasFamilyArrow?.isVisible = false
            if (canApply) {
                joinFamilyButton?.text = ResourceUtils.getString(R.string.join)
            } else {
                joinFamilyButton?.text = ResourceUtils.getString(R.string.family_home_operate_applied)
            }
        }
    }

    override fun getSource4(): String {
        return source
    }

    override fun getPage(): String {
        return page
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.not_join_family_layout, R.id.default_join_guide_layout -> {
                // The event carries the group's textKey so the guide entry can be told apart in
                // the logs.
                LogRecorder.get().trackEvent("profile", "nofamily_card", null, mutableMapOf("text_key" to familyGroup?.textKey))
                // The guide opens only after the login check succeeds and the fragment still has
                // an activity.
                LoginGuard(activity)
                    .checkLogin(false)
                    .subscribe { isLogin ->
                        if (isLogin) {
                            val activity = activity
                            if (activity != null) {
                                FamilyNavigator.openFamilyGuide(activity)
                            }
                        }
                    }
            }
            R.id.family_card_layout -> {
                LogRecorder.get().trackEvent("profile", "family_extrance", null, null)
                LoginGuard(activity)
                    .checkLogin(false)
                    .subscribe { isLogin ->
                        if (isLogin) {
                            val activity = activity
                            if (activity != null) {
                                // The moment layout's visibility is passed twice, once as a string
                                // and once as a boolean, then 0.
                                FamilyNavigator.openFamilyDetail(activity, familyGroup?.familyInfo?.id, (momentUpdateLayout?.isVisible == true).toString(), momentUpdateLayout?.isVisible == true, 0)
                            }
                        }
                    }
                // The collector-banner click is logged at once, whatever the result of the login
                // check.
                if (songMessageView?.isVisible == true) {
                    AnalyticsTracker.logEvent("social_personalpage_familybannercollector_click")
                }
            }
            R.id.join_req_layout -> {
                // The request strip is hidden before the login check runs, so it disappears even
                // if login does not succeed.
                familyCardLayout?.setViewState(ResourceUtils.dp(0))
                joinReqLayout?.isVisible = false
                LogRecorder.get().trackEvent("profile", "family_info", null, null)
                LoginGuard(activity)
                    .checkLogin(false)
                    .subscribe { isLogin ->
                        if (isLogin) {
                            // After login, the new-application flag is cleared and a
                            // FamilyEvent(1, false) is posted, and only then does the application
                            // list open with the viewer's role type.
                            UserPrefs.setHasNewApplyJoinFamily(false)
                            EventBus.getDefault().post(FamilyEvent(1, false))
                            activity?.let {
                                FamilyApplyMessageActivity.start(it, 0, familyGroup?.familyInfo?.role?.type,"profile")
                            }
                        }
                    }
            }
            R.id.tv_join_family -> {
                // A logged-in user goes through the login check and then gets the button in its
                // joinable state. Otherwise checkJoinFamily runs, and its callback switches the
                // button to "applied".
                if (UserManager.isLogin()) {
                    LoginGuard(activity)
                        .checkLogin(false)
                        .subscribe { isLogin ->
                            if (isLogin) {
                                updateJoinButton(true)
                            }
                        }
                } else {
                    val disposable = FamilyNavigator.checkJoinFamily(familyGroup?.familyInfo?.id, true, {
                        updateJoinButton(false)
                    }, "profile", null)
                    (disposable as? Disposable)?.let { addDisposable3(it) }
                }
            }
            R.id.txt_user_title -> {
                familyGroup?.familyInfo?.id?.let {
                    // Opens the family title page only when the family has an id.
                    DeeplinkRouter.openUrl(context, DeepLinks.builder.getFamilyTitleUrl(it))
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscriptions start here, before any view exists. Each handler uses safe calls, so an
        // event that arrives without views does nothing.
        registerEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_group, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The switcher rotates only while the fragment is started and stops in onStop.
        descSwitcher?.start()
    }

    override fun onStop() {
        super.onStop()
        descSwitcher?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById<View>(R.id.family_group_root_layout) as? LinearLayout
        notJoinFamilyLayout = view.findViewById<View>(R.id.not_join_family_layout) as? EnhancedRelativeLayout
        joinReqLayout = view.findViewById<View>(R.id.join_req_layout) as? FrameLayout
        bgReqLayout = view.findViewById<View>(R.id.bg_req_layout) as? RelativeLayout
        redPoint = view.findViewById<View>(R.id.red_point) as? ImageView
        joinUser1 = view.findViewById<View>(R.id.join_user1) as? AvatarView
        joinUser2 = view.findViewById<View>(R.id.join_user2) as? AvatarView
        joinUser3 = view.findViewById<View>(R.id.join_user3) as? AvatarView
        joinUserMore = view.findViewById<View>(R.id.join_user_more) as? AvatarView
        joinUserNumView = view.findViewById<View>(R.id.join_user_num) as? TextView
        guildDescView = view.findViewById<View>(R.id.family_guild_desc) as? TextView
        guildTitleView = view.findViewById<View>(R.id.family_guild_title) as? TextView
        familyGuideImage = view.findViewById<View>(R.id.family_guide_image) as? ImageView
        joinFamilyButton = view.findViewById<View>(R.id.tv_join_family) as? TextView
        hasFamilyArrow = view.findViewById(R.id.tv_has_family_arrow)
        defaultJoinGuideLayout = view.findViewById(R.id.default_join_guide_layout)
        descSwitcher = view.findViewById(R.id.v_desc_switch)
        userTitleView = view.findViewById(R.id.txt_user_title)
        momentUpdateLayout = view.findViewById(R.id.moment_update)
        avatarOne = view.findViewById(R.id.avatar_one)
        avatarTwo = view.findViewById(R.id.avatar_two)
        dotView = view.findViewById(R.id.dot)
        starFamilyView = view.findViewById(R.id.tv_star_family)
        songMessageView = view.findViewById(R.id.tv_song_message)
        // Order matters: refreshUi pairs joinUsers[i] with joinUserViews[i].
        joinUser1?.let { joinUserViews.add(it) }
        joinUser2?.let { joinUserViews.add(it) }
        joinUser3?.let { joinUserViews.add(it) }


        familyCardLayout = view.findViewById<View>(R.id.family_card_layout) as? EnhancedRelativeLayout
        familyImage = view.findViewById(R.id.family_image)
        almeLinIcon = view.findViewById<View>(R.id.family_rank) as? ImageView
        familyNameView = view.findViewById<View>(R.id.family_title) as? UserNameView
        familyRoleView = view.findViewById<View>(R.id.family_role) as? TextView
        almeLinView = view.findViewById<View>(R.id.tv_family_rank) as? TextView

        notJoinFamilyLayout?.setOnClickListener(this)
        defaultJoinGuideLayout?.setOnClickListener(this)
        joinReqLayout?.setOnClickListener(this)
        familyCardLayout?.setOnClickListener(this)
        joinFamilyButton?.setOnClickListener(this)
        userTitleView?.setOnClickListener(this)

        // The button is dimmed to half alpha once at bind time, separate from its enabled state.
        joinFamilyButton?.setViewAlpha(0.5f)

        descSwitcher?.setAdapter(GuideAdapter())

        // Draws any data that setFamilyData stored before the views existed.
        refreshUi()
    }

    fun setFamilyData(familyGroup: ProfileFamilyGroup?, userV2: Boolean, userId: String?) {
        this.familyGroup = familyGroup
        this.isOtherUser = userV2
        this.userId = userId
        // Before the fragment is added only the fields are stored, and onViewCreated draws them
        // later.
        if (isAdded) {
            refreshUi()
        }
    }

    /**
     * Chooses between the moment-update avatars, the collector-song banner and the owner-only dot.
     * A null bean or an empty avatar list hides the avatars and the dot.
     */
    fun updateMomentAvatars(familyInfoBean: FamilyInfoBean?, familyMomentUpdateBean: FamilyMomentUpdateBean?) {
        currentFamilyInfo = familyInfoBean
        val avatars = familyMomentUpdateBean?.avatars
        if (avatars.isNullOrEmpty()) {
            momentUpdateLayout?.isVisible = false
            avatarOne?.isVisible = false
            avatarTwo?.isVisible = false
            dotView?.isVisible = false
            // A bean with isConnoisseurSong true shows the song banner, logs its impression and
            // returns early, so the owner dot below is skipped. A null bean leaves the banner's
            // visibility unchanged.
            familyMomentUpdateBean?.let {
                songMessageView?.isVisible = it.isConnoisseurSong == true
                if (it.isConnoisseurSong == true) {
                    AnalyticsTracker.logEvent("social_personalpage_familybannercollector_show")
                    return
                }
            }

            // For an owner with setting282 on and live disabled, the moment layout shows just the
            // dot, pushed 10 dp from its start.
            if (familyInfoBean?.isOwner == true) {
                if (AppPrefs.setting282 && !AppPrefs.isLiveEnabled) {
                    momentUpdateLayout?.isVisible = true
                    dotView?.layoutParams = (dotView?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                        marginStart = ResourceUtils.dp(10)
                    }
                    dotView?.isVisible = true
                }
            }

        } else {
            songMessageView?.isVisible = false
            // Avatars show only while the family card is visible; otherwise nothing beyond the
            // banner changes.
            if (familyCardLayout?.visibility == View.VISIBLE) {
                avatarOne?.isVisible = false
                avatarTwo?.isVisible = false
                // Two or more avatars show the first two; a single avatar shows only the first.
                // Extra entries are ignored.
                if (avatars.size >= 2) {
                    avatarOne?.setBorder(R.color.c_FFFAFAFA, 1f)
                    avatarOne?.loadAvatar(avatars[0])
                    avatarTwo?.setBorder(R.color.c_FFFAFAFA, 1f)
                    avatarTwo?.loadAvatar(avatars[1])
                    avatarOne?.isVisible = true
                    avatarTwo?.isVisible = true
                } else {
                    avatarOne?.setBorder(R.color.c_FFFAFAFA, 1f)
                    avatarOne?.loadAvatar(avatars[0])
                    avatarOne?.isVisible = true
                }
                dotView?.layoutParams = (dotView?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // A negative margin of 6 dp pulls the dot back over the avatars, unlike the 10
                    // dp gap used when no avatars show.
                    marginStart = -ResourceUtils.dp(6)
                }
                dotView?.isVisible = true
                momentUpdateLayout?.isVisible = true
            }
        }
    }

    companion object {
        /**
         * Stores source and page in the arguments under the keys "SOURCE" and "PAGE".
         */
        fun newInstance(source: String, page: String): FamilyGroupFragment {
            val fragment = FamilyGroupFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putString("PAGE", page)
            fragment.arguments = bundle
            return fragment
        }
    }
}
