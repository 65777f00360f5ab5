/*
 * Shows one topic's detail page. onCreate reads the topic id from the intent, wires the views and
 * asks the presenter to load data; the presenter then calls showTopicInfo, which fills the header,
 * avatars, tabs and float buttons and attaches the online-members, card, group and room fragments.
 * The app bar's scroll offset drives the top bar's fade and colours through updateTopBarAlpha, and
 * page changes tell PageVisibleListener fragments which page is showing. Follow requests disable
 * the button until the presenter calls setLoading. RxBus subscriptions made before super.onCreate
 * keep the pending source, clear the publish cache and jump to the latest tab.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.Resource
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.common.view.floatingButtonView.FloatingActionButton
import com.lorrenia.common.view.floatingButtonView.FloatingActionsMenu
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt as ContextChecker
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NumberUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils as ResUtils
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.general.bean.TopicButton
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.event.FamilyPostTweetEvent
import com.lorrenia.quasato.share.friend.ShareToFriendsActivity
import com.lorrenia.quasato.trend.subpage.TopicMembersActivity
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.lorrenia.quasato.shared.view.StackAvatarView

import account.UserManager

import analytics.AnalyticsTracker as Analytics

import bus.RxBus

import composer.ComposerLauncher

import events.TopicTagEvent

import androidx.palette.graphics.Palette

import g2.l_2

import groups.GroupFragmentFactory

import imageloader.ImageLoader

import java.security.MessageDigest
import java.util.ArrayList

import kotlin.math.roundToInt

import pager.PageVisibleListener

import captureevent.RoomBgType as RecordingEntry
import recording.RecordingEntryEvent

import router.RouteLinks
import router.Router

import span.AlignImageSpan

import topics.TopicPublishCache

import tracking.SourceChangedEvent

/**
 * Topic Detail Page.
 */
class TopicDetailActivity : MVPActivity<TopicDetailPresenter, TopicDetailView>(), TopicDetailView {

    /**
     * Set from the "id" extra, which is the key start() writes; stays null if the extra is absent,
     * in which case follow requests and the members screen receive "".
     */
    var topicId: String? = null
        private set
    /**
     * Read from the "targetId" extra and only passed on to GroupFragmentFactory.
     */
    private var targetId: String? = null
    /**
     * Copied from model.official in showTopicInfo (null counts as false); it controls the help
     * icon and whether updateTopBarAlpha moves the half round rect.
     */
    private var isOfficial: Boolean = false
    /**
     * These three hold the attached fragments so that a second showTopicInfo call, for example
     * after a retry, does not add the card, group or room fragment again.
     */
    private var groupFragment: Fragment? = null
    private var roomFragment: Fragment? = null
    private var cardFragment: Fragment? = null


    /**
     * Last loaded data; the FamilyPostTweetEvent handler reads its categories and does nothing
     * while it is still null.
     */
    private var detailData: TopicDetailData? = null
    /**
     * Set in bindTopicHeader; read by the extended float button, publishTopicEvent and setLoading,
     * all of which tolerate null.
     */
    private var topicModel: TopicModel? = null
    private var topicName: String? = null
    /**
     * Index of the page last selected; onPageSelected reads it before overwriting it, so the
     * outgoing page can be told it is hidden.
     */
    private var currentPage: Int = 0
    /**
     * Last app bar offset (0 when expanded, negative when scrolled), replayed into
     * updateTopBarAlpha on each page change.
     */
    private var appBarOffset: Int = 0
    private var pageSwitchTime = 0L

    /**
     * Latest source from SourceChangedEvent; createPresenter passes whatever value it holds at the
     * moment it is called.
     */
    private var pendingSource: String? = null

    private val appBarLayout: AppBarLayout by bindView(R.id.app_bar_layout)
    private val contentContainer: ContentContainer by bindView(R.id.content_container)
    private val tvTopic: TextView by bindView(R.id.tv_topic)
    private val tvDesc: TextView by bindView(R.id.tv_desc)
    private val tabLayout: SlidingTabLayout by bindView(R.id.stl_tab_activity_tag)
    private val viewPager: ViewPager by bindView(R.id.view_pager)
    private val lytTitle: TranslucentTopBar by bindView(R.id.lyt_title)
    private val txtTitle: TextView by bindView(R.id.txt_title)
    private val lytBackButton: AppCompatImageButton by bindView(R.id.imb_backward)
    private val ivHelp: ImageView by bindView(R.id.iv_help)
    private val ivShare: ImageView by bindView(R.id.iv_share)
    private val topicCover: ImageView by bindView(R.id.topic_cover)
    private val lytCover: View by bindView(R.id.lyt_topic_cover)
    private val tvTopicNum: TextView by bindView(R.id.tv_topic_plays)
    private val tvRecordingUseNum: TextView by bindView(R.id.tv_recording_use_num)
    private val tvViewNum: TextView by bindView(R.id.tv_view_num)
    private val btnFollow: TextView by bindView(R.id.btn_follow)
    private val tvPostNum: TextView by bindView(R.id.tv_post_num)
    private val blackView: View by bindView(R.id.black_view)
    private val layoutTopContent: View by bindView(R.id.layout_top_content)
    private val floatMenu: FloatingActionsMenu by bindView(R.id.iv_add)
    private val floatBt1: FloatingActionButton by bindView(R.id.float_bt1)
    private val floatBt2: FloatingActionButton by bindView(R.id.float_bt2)
    private val floatBt3: FloatingActionButton by bindView(R.id.float_bt3)
    private val floatBt4: FloatingActionButton by bindView(R.id.float_bt4)
    private val floatSingleBtn: FloatingActionButton by bindView(R.id.float_single_btn)
    private val floatExtendBtn: TextView by bindView(R.id.fab)
    private val floatLayout: View by bindView(R.id.layout_fab)
    private val vHalfRoundRect: View by bindView(R.id.v_half_round_rect)
    private val flTopicGroupContainer: ViewGroup by bindView(R.id.fl_topic_group_container)
    private val flTopicRoomContainer: ViewGroup by bindView(R.id.fl_topic_room_container)
    private val flTopicCardContainer: ViewGroup by bindView(R.id.layout_card)
    private val layoutAvatars: StackAvatarView by bindView(R.id.layout_avatars)

    /**
     * Filled in initViews in the order bt1 to bt4; bindFloatButtons pairs server buttons with
     * these views by index, so at most four menu buttons can be bound.
     */
    private val floatButtonList: ArrayList<FloatingActionButton> = ArrayList()

    /**
     * Built on first access through the pagerAdapter getter, which happens at the latest when
     * initViews assigns it to the ViewPager.
     */
    private val pagerAdapterLazy by lazy {
        TopicPagerAdapter(supportFragmentManager)
    }

    /**
     * Subscriptions are made before super.onCreate, and the sticky SourceChangedEvent is removed
     * right after subscribing; the layout must be set before initViews because the bindView
     * properties resolve against it, and readIntentExtras must run before loadData so that topicId
     * is filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        subscribeEvents()
        RxBus.getInstance().removeStickyEvent(SourceChangedEvent::class.java)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        readIntentExtras()
        initViews()
        presenter.loadData(topicId)
    }

    override fun onPause() {
        // Only the current page is told; fragments that do not implement PageVisibleListener are
        // skipped.
        super.onPause()
        (pagerAdapter.getFragment(currentPage) as? PageVisibleListener)?.onPageInvisible()
    }

    override fun onResume() {
        // Passes false here, while a tab switch in onPageSelected passes true.
        super.onResume()
        (pagerAdapter.getFragment(currentPage) as? PageVisibleListener)?.onPageVisible(false)
    }

    private fun subscribeEvents() {
        addDispose(RxBus.getInstance().toObservable(SourceChangedEvent::class.java).subscribe { pendingSource = it.getSource() })
        // Cancelling login drops the topic that publishTopicEvent saved before opening the
        // composer or a route.
        addDispose(RxBus.getInstance().toObservable(LoginCancelEvent::class.java).subscribe {
            TopicPublishCache.clear()
        })

        // Uses the main-thread observable because the handler changes the ViewPager.
        addDispose(RxBus.getInstance().toMainThreadObservable(FamilyPostTweetEvent::class.java).subscribe {
            // Finds the last category whose key is "topic_latest"; when detailData or categories
            // is null the elvis gives -1 and nothing happens. Example: categories [hot,
            // topic_latest] give index 1, so the pager moves to page 1 and that page starts its
            // refresh timer if it is a TopicDetailSubFragment.
            val index = detailData?.categories?.indexOfLast { it.getKey() == "topic_latest" } ?: -1
            if (index != -1) {
                viewPager.setCurrentItem(index)
                val pager = pagerAdapter.getFragment(index)
                (pager as? TopicDetailSubFragment)?.startRefreshTimer()
            }
        })
    }

    private fun readIntentExtras() {
        topicId = intent.getStringExtra("id")
        targetId = intent.getStringExtra("targetId")
    }

    private fun initViews() {
        // The insertion order decides which view shows the first, second, third and fourth server
        // button.
        floatButtonList.add(floatBt1)
        floatButtonList.add(floatBt2)
        floatButtonList.add(floatBt3)
        floatButtonList.add(floatBt4)
        // The black overlay is visible only while the menu is expanded; tapping it collapses the
        // menu, which hides it again.
        floatMenu.setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuCollapsed() {
                blackView.visibility = View.GONE
            }

            override fun onMenuExpanded() {
                blackView.visibility = View.VISIBLE
            }
        })
        // With no usable buttonLink (also when topicModel is null, because null counts as blank)
        // it saves the topic for publishing, marks the recording source "hashtag", posts
        // RecordingEntryEvent(10) and opens the composer; otherwise it only routes to the link.
        floatExtendBtn.setOnClickListener {
            if (topicModel?.buttonLink.isNullOrBlank()) {
                publishTopicEvent()
                RecordingEntry.markSource("hashtag")
                RxBus.getInstance().post(RecordingEntryEvent(10))
                ComposerLauncher.open(this, topic = topicModel)
            } else {
                Router.open(this, topicModel?.buttonLink)
            }
        }
        blackView.setOnClickListener { floatMenu.collapse() }
        // Opaque white fading to transparent from top to bottom; it is applied to the tab bar only
        // while the app bar is fully collapsed.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0xffffffff.toInt(), 0))
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                findViewById<View>(R.id.layout_tab).background = gradientDrawable
            } else {
                findViewById<View>(R.id.layout_tab).setBackgroundColor(Color.TRANSPARENT)
            }
            appBarOffset = verticalOffset
            updateTopBarAlpha(verticalOffset)
        })
        lytBackButton.setOnClickListener {
            finish()
        }
        // The adapter has to be set before setViewPager so that the tab layout can read the pages.
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // currentPage still holds the old index on the next line, so the outgoing page is
            // hidden before the new one is shown; updating currentPage first would skip the
            // invisible call.
            override fun onPageSelected(position: Int) {
                (pagerAdapter.getFragment(currentPage) as? PageVisibleListener)?.onPageInvisible()
                (pagerAdapter.getFragment(position) as? PageVisibleListener)?.onPageVisible(true)
                pageSwitchTime = System.currentTimeMillis()
                currentPage = position
                updateTopBarAlpha(appBarOffset)
                // Inside this callback currentItem equals position; the adapter decides whether
                // this page shows the float layout.
                if (pagerAdapter.shouldShowFloatButton(viewPager.currentItem)) {
                    showFloatLayout()
                } else {
                    hideFloatLayout()
                }
            }
        })
        // Retrying after an error repeats the initial load with the same id.
        contentContainer.setWarningClickListener {
            presenter.loadData(topicId)
        }
        btnFollow.setOnClickListener {
            // Selected means already following: unfollowing needs confirmation, following does
            // not. In both branches the button is disabled before the request so it cannot be sent
            // twice; setLoading enables it again.
            if (it.isSelected) {
                SMAlertDialog.Builder(this)
                        .setMessage(R.string.topic_detail_dialog_unfollow_content)
                        .setPositiveButton(R.string.unFollow) { _, _ ->
                            btnFollow.isEnabled = false
                            presenter.followTopic(topicId ?: "", false)
                        }
                        .setNegativeButton(R.string.topic_detail_dialog_not_now) { di, _ -> di.dismiss() }
                        .create()
                        .show()
            } else {
                btnFollow.isEnabled = false
                presenter.followTopic(topicId ?: "", true)
            }
        }
    }

    override fun showTopicInfo(model: TopicDetailData) {
        // A missing post count is shown as 0.
        tvPostNum.text = ResUtils.formatString(R.string.topic_detail_tab_posts,
                NumberUtils.formatLongCount(model.model?.smPostNum?.toLong() ?: 0L))
        detailData = model
        bindTopicHeader(model)
        bindAvatars(model.model?.members)
        // The page style is passed before the categories, then the tabs are rebuilt and reset to
        // the first one on every call.
        pagerAdapter.setPageStyle(model.model?.pageStyle)
        pagerAdapter.setCategories(model.categories?.toMutableList())
        tabLayout.notifyDataSetChanged()
        tabLayout.currentTab = 0
        contentContainer.showContentState()
        bindFloatButtons(model)

        // The member and view labels are only set and shown for positive counts; otherwise they
        // keep their layout state.
        model.model?.let{
            it.memberNum?.let { num ->
                if (num > 0) {
                    tvRecordingUseNum.text = ResUtils.getQuantityString(R.plurals.trend_topic_popular_sm_member, num, NumberUtils.formatShortCount(num))
                    tvRecordingUseNum.visibility = View.VISIBLE
                }
            }

            it.viewNum?.let { viewNum ->
                if (viewNum > 0) {
                    // The two spans cover the first numStr.length characters of the label,
                    // enlarging them 1.25 times and making them bold. Example: numStr "1.2K" gives
                    // spans over characters 0 to 4.
                    val numStr = NumberUtils.formatShortCount(viewNum)
                    val label = ResUtils.formatString(R.string.user_profile_collab_num_view_s, numStr)
                    tvViewNum.text = SpannableStringBuilder(label).apply {
                        setSpan(RelativeSizeSpan(1.25f), 0, numStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), 0, numStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    tvViewNum.visibility = View.VISIBLE
                }
            }
        }

        // bindTopicHeader has just replaced tvTopic's text, so the single-space span carrying the
        // square official icon ends up after the topic name once per call.
        if (model.official == true) {
            SpannableString(" ").apply {
                val icon = ResUtils.getDrawable(R.drawable.ic_official_tag)
                val iconSize = ResUtils.getDimension(R.dimen.normal_official_topic_icon).toInt()
                icon.setBounds(0, 0, iconSize, iconSize)
                setSpan(AlignImageSpan(icon, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.also {
                tvTopic.append(" ")
                tvTopic.append(it)
            }
        }

        isOfficial = model.official ?: false
        ivHelp.visibility = if(isOfficial) View.VISIBLE else View.GONE
        // Reads the "id" extra again instead of the topicId field; a missing extra sends "".
        ivHelp.setOnClickListener {
            val topicId = intent.getStringExtra("id")
            OfficialTopicDescActivity.start(this, topicId ?: "")
        }
        ivShare.setOnClickListener {
            // Shares the model captured by this call of showTopicInfo.
            shareTopic(this@TopicDetailActivity, model.model)
        }

        // online members
        val transaction = supportFragmentManager.beginTransaction()
        val f = TopicOnlineMembersFragment()
        f.setClickListener {
            openTopicMembers()
            Analytics.getInstance().logClick("topic_detail", "topic_detail_onlinemembers_seeall", null, null)
        }
        val args = Bundle()
        args.putString("extra_topic_id", topicId)
        f.arguments = args
        transaction.replace(R.id.layout_online_members, f).commitAllowingStateLoss()
        //card
        detailData?.extra?.let { extra ->
            extra.cards?.let {
                // Added only when cards are present and no card fragment has been attached yet.
                if (cardFragment == null) {
                    val offlineEvent = TopicDetailCardsFragment.newInstance(it, topicId)
                    supportFragmentManager.beginTransaction().replace(flTopicCardContainer.id, offlineEvent).commitAllowingStateLoss()
                    cardFragment = offlineEvent
                }
            }
        }
        //groups
        detailData?.extra?.let{ extra ->
            extra.groups?.let{
                // If serialising the groups throws, the fragment is still created with an empty
                // string.
                var group = ""
                try {
                    group = Gsons.getInstance().toJson(it)
                } catch (ignore: Exception) { }

                if (groupFragment == null) {
                    // The room count (0 when there are no rooms) is passed along; if the factory
                    // returns null, groupFragment stays null and the next call tries again.
                    val count = detailData?.extra?.rooms?.size ?: 0
                    GroupFragmentFactory.createTopicGroupFragment(group, count, topicId, targetId)?.let{ fr ->
                        supportFragmentManager.beginTransaction().replace(flTopicGroupContainer.id, fr).commitAllowingStateLoss()
                        groupFragment = fr
                    }
                }
            }
        }

        //房间
        detailData?.extra?.let { extra ->
            extra.rooms?.let {
                if (roomFragment == null) {
                    // This local shadows the field; the assignment below uses this. to store it in
                    // the field.
                    val roomFragment = TopicDetailRoomFragment.newInstance(it)
                    supportFragmentManager.beginTransaction().replace(flTopicRoomContainer.id, roomFragment).commitAllowingStateLoss()
                    this.roomFragment = roomFragment
                }
            }
        }

        // The click listener goes on the avatar view's parent, cast to View, so the whole avatar
        // row opens the members screen.
        layoutAvatars.parent.let {
            (it as View).setOnClickListener {
                openTopicMembers()
                Analytics.getInstance().logClick("topic_detail", "topic_members_enter", null, null)
            }
        }
    }

    private fun bindAvatars(members: List<UserModel>?) {
        // A null member list shows no avatars, and members without an avatar contribute "".
        layoutAvatars.setPad(4)
        val avatars = members ?: emptyList()
        layoutAvatars.setAvatar(avatars.map { it.avatar ?: "" })
    }

    private fun bindFloatButtons(detail: TopicDetailData) {
        // Blank or missing text leaves the extended button's existing text.
        detail.model?.buttonText?.let {
            if (it.isNotBlank()) {
                floatExtendBtn.text = it
            }
        }
        // Nothing changes when there are no buttons. With one button the single button is used and
        // the menu hidden; with two or more the menu is used. Example: six buttons bind only the
        // first four views; three buttons leave floatBt4 as the layout set it.
        if (detail.model?.buttons?.isNotEmpty() == true && floatButtonList.isNotEmpty()) {
            detail.model?.buttons?.let {
                val size = it.size
                if (size == 1) {
                    floatSingleBtn.visibility = View.VISIBLE
                    floatMenu.visibility = View.GONE
                    bindSingleButton(it.get(0))
                } else {
                    floatSingleBtn.visibility = View.GONE
                    floatMenu.visibility = View.VISIBLE
                    for (b in 0 until size) {
                        // Stops once every view in floatButtonList is used.
                        if (b > floatButtonList.size - 1) break
                        bindFloatButton(floatButtonList.get(b), it.get(b))
                    }
                }
            }
        }
    }

    private fun bindFloatButton(view: FloatingActionButton, buttonBean: TopicButton) {
        // Unknown or null types fall back to the sing icon, which is shown as the placeholder
        // until the remote icon loads into the button.
        val defaultImg = when (buttonBean.type) {
            "text" -> R.drawable.ic_topic_choose_from_text
            "album" -> R.drawable.ic_topic_choose_from_album
            "camera" -> R.drawable.ic_topic_choose_from_video
            "sing" -> R.drawable.ic_topic_choose_from_sing
            else -> R.drawable.ic_topic_choose_from_sing
        }
        val bitmap = ResUtils.getBitmap(defaultImg)
        ImageLoader.with(this).asBitmap().placeholder(BitmapUtils.toDrawable(bitmap)).load(buttonBean.icon).into(FloatButtonIconTarget(view))
        view.visibility = View.VISIBLE
        val url = buttonBean.actionUrl
        view.setOnClickListener {
            publishTopicEvent()
            // A null URL fails the check; only capture links mark the source and post
            // RecordingEntryEvent(10).
            if (url?.contains("publish/capture") == true) {
                RecordingEntry.markSource("hashtag")
                RxBus.getInstance().post(RecordingEntryEvent(10))
            }
            // The topic id and type are added to the log only when they are non-null.
            Analytics.getInstance().logClick(pageName, "topic_add_button", getSourceName(), mutableMapOf<String, Any>().apply {
                topicId?.let { put("data_topic_id", it) }
                buttonBean.type?.let { put("type", it) }
            })
            Router.open(this, buttonBean.actionUrl)
        }
    }

    private fun bindSingleButton(button: TopicButton) {
        // Same type-to-icon mapping as bindFloatButton, but the placeholder is tinted white.
        val defaultImg = when (button.type) {
            "text" -> R.drawable.ic_topic_choose_from_text
            "album" -> R.drawable.ic_topic_choose_from_album
            "camera" -> R.drawable.ic_topic_choose_from_video
            "sing" -> R.drawable.ic_topic_choose_from_sing
            else -> R.drawable.ic_topic_choose_from_sing
        }
        val floatIcon = BitmapUtils.tint(ResUtils.getBitmap(defaultImg), ResUtils.getColor(R.color.white))
        floatSingleBtn.visibility = View.VISIBLE
        ImageLoader.with(this).asBitmap().placeholder(BitmapUtils.toDrawable(floatIcon)).load(button.icon)
                .into(object : w2.d_2<ImageView, Bitmap>(floatSingleBtn) {
                    override fun onResourceReady(resource: Bitmap, transition: x2.d_2<in Bitmap>?) {
                        floatSingleBtn.iconDrawable = BitmapDrawable(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }
                })
        val url = button.actionUrl
        // Same click flow as the menu buttons: save and post the topic, mark capture links, log,
        // then route.
        floatSingleBtn.setOnClickListener {
            publishTopicEvent()
            if (url?.contains("publish/capture") == true) {
                RecordingEntry.markSource("hashtag")
                RxBus.getInstance().post(RecordingEntryEvent(10))
            }
            Analytics.getInstance().logClick(pageName, "topic_add_button", getSourceName(), mutableMapOf<String, Any>().apply {
                topicId?.let { id -> put("data_topic_id", id) }
                button.type?.let { type -> put("type", type) }
            })
            Router.open(this, button.actionUrl)
        }
    }


    private fun shareTopic(context: Context?, model: TopicModel?) {
        // Does nothing when either argument is null. A logged-out user still produces a share
        // bean: userID then becomes the text "null", and the description uses "".
        if (context != null && model != null) {
            val myInfo = UserManager.getCurrentUser()
            val userID = myInfo?.userID.toString()
            val avatar: String? = myInfo?.avatar
            val userName: String? = myInfo?.name
            val verifiedInfo: VerifiedInfoModel? = myInfo?.verifiedInfo
            val trackId = model.topicId.toString()
            val title = model.name
            val description = ResUtils.formatString(R.string.topic_detail_share_content, myInfo?.name ?: "")
            val imgUrl = model.coverUrl
            val openButtonName = ResUtils.getString(R.string.GO)
            // The open button links to this topic's detail page.
            val openButtonAction = RouteLinks.topicDetail(model.topicId.toString())
            val shareBean = ChatShareBean(userID, avatar, userName, false, verifiedInfo, trackId, title,
                    description, imgUrl, true, openButtonName, openButtonAction, "topic")
            ShareToFriendsActivity.launchChatShare(context, shareBean)

            Analytics.getInstance().logClick(pageName, "topic_share", null, null)
        }
    }

    private fun hideFloatLayout() {
        floatLayout.gone()
    }


    private fun showFloatLayout() {
        floatLayout.visible()
    }

    private fun publishTopicEvent() {
        // The sticky TopicTagEvent is posted only when the name is non-null, but the model is
        // saved to TopicPublishCache either way; LoginCancelEvent clears that cache.
        topicModel?.let { model ->
            val topicName = model.name
            if (topicName != null) {
                val event = TopicTagEvent(topicName, model.isOfficial)
                RxBus.getInstance().postSticky(event)
            }
        }
        topicModel?.let {
            TopicPublishCache.save(it)
        }
    }

    private fun bindTopicHeader(detail: TopicDetailData) {
        this.topicModel = detail.model
        topicName = topicModel?.name
        val topicDesc = topicModel?.description
        // An empty name hides the title. Otherwise "#" is replaced by a white-tinted icon aligned
        // to the baseline, followed by the name.
        tvTopic.text = if (topicName.isNullOrEmpty()) {
            tvTopic.visibility = View.GONE
            null
        } else {
            tvTopic.visibility = View.VISIBLE
            SpannableStringBuilder().apply {
                val icon = ResUtils.getDrawable(R.drawable.ic_topic_popular_name_left)
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                icon.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                append("#", ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(topicName)
            }
        }
        // Both texts follow the app's layout direction rather than the direction of their content.
        if (ResUtils.isRtl()) {
            tvTopic.textDirection = View.TEXT_DIRECTION_RTL
            tvDesc.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            tvTopic.textDirection = View.TEXT_DIRECTION_LTR
            tvDesc.textDirection = View.TEXT_DIRECTION_LTR
        }
        tvDesc.text = if (topicDesc.isNullOrEmpty()) {
            tvDesc.visibility = View.GONE
            null
        } else {
            tvDesc.visibility = View.VISIBLE
            topicDesc
        }
        // The elvis binds tighter than ==, so this is (isFollow ?: 0) == 1: only 1 counts as
        // following, and a null model or value counts as not following.
        btnFollow.isSelected = detail.model?.isFollow ?: 0 == 1
        btnFollow.text = if (btnFollow.isSelected) getString(R.string.following_new) else getString(R.string.follow_new)

        val cover = detail.model?.coverUrl
        // The cover is loaded only while the activity is alive according to ContextChecker.
        if (!cover.isNullOrEmpty() && ContextChecker.isAlive(this)) {

            ImageLoader.with(this)
                    .load(cover)
                    .transform(object : l_2<Bitmap> {
                        // Returns the bitmap unchanged and only reads its palette; when there is a
                        // dark vibrant swatch, bg_view gets a gradient from that colour to
                        // transparent, posted to the UI thread because it touches views. Without a
                        // swatch the background stays as it is.
                        override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
                            val palette = Palette.from(resource.get()).generate()

                            val colorDark = palette.darkVibrantSwatch?.rgb
                            colorDark?.let {
                                val drawable = ResUtils.getDrawable(R.drawable.ic_topic_top_image_bg) as GradientDrawable
                                drawable.colors = intArrayOf(it, 0)
                                runOnUiThread {
                                    findViewById<View>(R.id.bg_view).background = drawable
                                }
                            }
                            return resource
                        }

                        override fun updateDiskCacheKey(messageDigest: MessageDigest) {

                        }
                    }).into(topicCover)
        }

        // A missing or zero hot count hides the label.
        val hotNum = detail.model?.hotNum ?: 0
        if (hotNum > 0) {
            val num = NumberUtils.formatCount(hotNum)
            tvTopicNum.text = ResUtils.formatString(R.string.topic_reading_count, num)
            tvTopicNum.visibility = View.VISIBLE
        } else {
            tvTopicNum.visibility = View.GONE
        }
    }

    private fun updateTopBarAlpha(verticalOffset: Int) {
        if (!isOfficial) {
            // Only for non-official topics: the bottom margin is half the offset's size, so -300
            // gives 150. The params are set again so the new margin is applied.
            val params = vHalfRoundRect.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = Math.abs(verticalOffset / 2)
            vHalfRoundRect.layoutParams = vHalfRoundRect.layoutParams
        }
        // Offset times 100, divided by the top bar height minus the cover height, rounded, then
        // divided by 100, which gives a value with two decimals. Example: a 150 bar and a 750
        // cover give -600, so an offset of -300 yields 0.5 and -600 yields 1.0, the collapsed
        // branch.
        val alpha = (verticalOffset * 100f / (ResUtils.getDimension(R.dimen.top_bar_height) - topicCover.getHeight())).roundToInt() / 100f

        // Expanded side: the header fades as 1 - alpha, the bar's alpha is alpha - 0.5, the title
        // is cleared and the icons and status bar use light colours.
        if (alpha < 1) {
            layoutTopContent.alpha = 1 - alpha
            txtTitle.text = null
            lytTitle.alpha = alpha - 0.5f
            txtTitle.alpha = 1f
            lytCover.alpha = 1f
            txtTitle.setTextColor(Color.WHITE)
            ivHelp.setColorFilter(Color.WHITE)
            ivShare.setColorFilter(Color.WHITE)
            lytBackButton.setImageResource(R.drawable.ic_arrow_back_white_left)
            StatusBarUtils.setLightIcons(this)

        } else {
            layoutTopContent.alpha = 1f
            txtTitle.text = ResUtils.formatString(R.string.topic_template, topicName)
            lytTitle.alpha = 1f
            txtTitle.alpha = 1f
            lytCover.alpha = 0f
            val textColor = ResUtils.getColor(R.color.common_text_color_333)
            txtTitle.setTextColor(textColor)
            ivHelp.setColorFilter(textColor)
            ivShare.setColorFilter(textColor)
            lytBackButton.setImageResource(R.drawable.navigation_back_black)
            StatusBarUtils.setDarkIcons(this)
        }
    }

    override fun onLoadComplete() {
        contentContainer.showLoadingIfHidden()
    }

    /**
     * true is taken as a finished follow request: the shown state flips. false, a failed one, keeps
     * it. Either way the button is on again.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            topicModel?.let { it.isFollow = if (btnFollow.isSelected) 1 else 0 }
            btnFollow.isSelected = !btnFollow.isSelected
            btnFollow.text = if (btnFollow.isSelected) getString(R.string.following_new) else getString(R.string.follow_new)
        }
        btnFollow.isEnabled = true
    }

    override fun showError(msg: String?, isApiError: Boolean?) {
        // An API error shows only the message; false or null adds the warning icon.
        if (isApiError == true) {
            contentContainer.showWarningMessage(msg)
        } else {
            contentContainer.showWarningWithIcon(msg)
        }
    }

    /**
     * Both analytics maps carry the topic id only when it is known.
     */
    override fun getCloseExtraParams(): MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
        topicId?.let { put("data_topic_id", it) }
    }

    override fun getOpenExtraParams(): MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
        topicId?.let { put("data_topic_id", it) }
    }

    override fun getPageName(): String = "topic_detail"

    /**
     * Hands the presenter the value pendingSource holds at this moment.
     */
    override fun createPresenter(): TopicDetailPresenter = TopicDetailPresenterImpl(pendingSource)

    private fun openTopicMembers() {
        TopicMembersActivity.start(this, topicId ?: "")
    }

    private val pagerAdapter
        get() = pagerAdapterLazy

    companion object {
        /**
         * Puts only the "id" extra, so targetId stays null for pages opened this way.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
