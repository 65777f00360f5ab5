/*
 * Shows one song's detail screen: a collapsing header with cover, title, artists, tags, a family
 * naming card, live-party rooms and a coach recording, above a tab strip and a ViewPager of chart,
 * collab and video child pages. onViewCreated reads the arguments into fields, builds
 * SingSongDetailPresenterImpl and SongDetailPagerAdapter, and wires click listeners and RxBus
 * subscriptions. The presenter is started in onStart and stopped in onStop, and it calls back into
 * the show* methods, which fill the views. The flags hasConnoisseur, hasLive and hasTeachRecording
 * are set by those callbacks, and each change re-runs updateTopLayout to recompute the collapsing
 * toolbar height. Navigation is left to the host: clicks post fragment results under string keys,
 * and five result keys from child pages are re-posted upward, so the host must listen on those
 * keys.
 */
package com.lorrenia.quasato.fragment

import account.UserManager
import app.song.adapter.SongDetailPagerAdapter
import analytics.LogRecorder
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.App
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.quasato.feature.web.WebPage
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.bean.SingSongDetailInnerJumpEvent
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.invisible
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.online.view.MarqueeTextView
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2 as AnalyticsLogger
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.tourist.LoginGuard as TouristLoginHelper
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.util.PagePauseUtil
import com.lorrenia.quasato.util.ProfileTagDecorator
import com.lorrenia.quasato.view.CompatCollapsingToolbarLayout
import com.lorrenia.quasato.familylib.view.FamilyRecommendCardView
import com.lorrenia.quasato.view.PlayStatusBar
import com.lorrenia.quasato.general.view.SpecificRadiusCardView as RadiusCardView
import com.lorrenia.quasato.view.RoomRecommendListView
import com.lorrenia.quasato.shared.view.StackAvatarViewV2
import config.RemoteConfig
import contract.SingSongDetailPresenter
import contract.SingSongDetailView
import event.SongDetailTabUpdateEvent
import event.SwitchToTotalRankEvent
import commonevents.VipSongUnlockedEvent
import com.lorrenia.quasato.core.toolkit.StringUtils as NumberFormatter
import guide.LoginGuideManager
import imageloader.ImageLoader
import ktv.KtvRoomState as LiveRoomState
import loginteraction.LivePartyLogInteraction as LivePartyPageSource
import loginteraction.LivePartyLogInteraction as RoomRecommendLogger
import app.trend.recommend.LivePartyAdapter
import log.Trackable
import player.PlayerStatus
import event.PlayStatusChangedEvent as PlayStatusEvent
import presenter.SingSongDetailPresenterImpl
import record.RecordEntryLogger
import app.deeplink.DeeplinkRouter.RouteInterceptor as OnRouteInterceptListener
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks as DeeplinkUrls
import rxbus.RxBus
import rxbus.RxSchedulers
import analytics.AnalyticsTracker as StatLogger
import account.AccountManager2 as PageTrace
import tracker.ActivityStateTracker
import zl0.b_2
import kotlin.math.abs

/**
 * Acts as the presenter's view, as the callback that the four child page types receive in
 * onAttachFragment, as the app bar offset listener, as the pager page listener and as the route
 * interceptor handed to the user name view.
 */
class SingSongDetailFragment : BaseFragment(), SingSongDetailView, SongDetailCallback,
    AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, OnRouteInterceptListener, Trackable,
    DeeplinkRouter.Callback {
    private val ablHeader: AppBarLayout by bindView(R.id.abl_activity_sing_song_detail_new)
    private val ctlToolBar: CompatCollapsingToolbarLayout by bindView(R.id.ctl_activity_sing_song_detail_new)
    private val ttbTopBar: TranslucentTopBar by bindView(R.id.ttb_activity_sing_song_detail_new)
    private val tvTitle: TextView by bindView(R.id.atv_title_activity_sing_song_detail_new)
    private val tvTitleOnCover: TextView by bindView(R.id.atv_title_oncover_activity_sing_song_detail_new)
    private val tagContainerView: MultiTagTextView by bindView(R.id.tcv_sing_tags)
    private val tvSinger: TextView by bindView(R.id.tv_singer_name_oncover_activity_sing_song_detail_new)
    private val ivCover: ImageView by bindView(R.id.iv_cover_activity_sing_song_detail_new)
    private val ivCoverBg: ImageView by bindView(R.id.iv_cover_bg_activity_sing_song_detail_new)
    private val tvSingNum: TextView by bindView(R.id.tv_sing_num_activity_sing_song_detail_new)
    private val ivUploader: ImageView by bindView(R.id.iv_uploader_activity_sing_song_detail_new)
    private val tvUploader: TextView by bindView(R.id.tv_uploader_activity_sing_song_detail_new)
    private val tlTab: SlidingTabLayout by bindView(R.id.tl_tab_activity_sing_song_detail_new)
    private val vpSong: ViewPager by bindView(R.id.vp_activity_sing_song_detail_new)
    private val rlDailyIsTop: RelativeLayout by bindView(R.id.rl_daily_is_top)
    private val ivRankAvatar: BadgeAvatarView by bindView(R.id.iv_rank_user_avatar)
    private val txtSingUserName: UserNameView by bindView(R.id.txt_sing_user_name)
    private val txtSingRankDesc: TextView by bindView(R.id.txt_sing_rank_desc)
    private val btSingStart: View by bindView(R.id.bt_sing_start)
    private val tvSingStart: TextView by bindView(R.id.tv_sing_start)
    private val btSingSongStart: View by bindView(R.id.bt_sing_activity_sing_song_detail)
    private val btSingSongStartBottom: View by bindView(R.id.bt_sing_activity_sing_song_detail_bottom)
    private val rlSingSongStartBottom: View by bindView(R.id.rl_sing_activity_sing_song_detail_bottom)
    private val container: CoordinatorLayout by bindView(R.id.cl_container_sing_song_detail)
    private val back: ImageView by bindView(R.id.iv_back_activity_sing_song_detail_new)
    private val playStatusBar: PlayStatusBar by bindView(R.id.play_status_bar)
    private val search: ImageView by bindView(R.id.iv_search_activity_sing_song_detail_new)
    private val flSongLiveState: LinearLayout by bindView(R.id.fl_song_live_state)
    private val rvSongLivePeople: RecyclerView by bindView(R.id.rv_song_live_people)
    /**
     * This view is bound optionally and can be null, so every use goes through a safe call.
     */
    private val tvRecommendLiveTitle: TextView? by bindOptionalView(R.id.tv_recommend_party_live_title)
    private val songLiveStateLine: View by bindView(R.id.song_live_state_line)
    private val vDailyIsTopShadow: View by bindView(R.id.v_daily_is_top_shadow)
    private val flSingCourse: RelativeLayout by bindView(R.id.fl_sing_course)
    private val singCourseLine: View by bindView(R.id.sing_course_line)
    private val singCourseAvatar: AvatarView by bindView(R.id.iv_sing_course_user_avatar)
    private val tvSingCourseTitle: TextView by bindView(R.id.tv_sing_course_title)
    private val tvSingCourseContent: TextView by bindView(R.id.tv_sing_course_content)
    private val tvSingCourseViewers: TextView by bindView(R.id.tv_sing_course_viewers)
    private val ivFree: ImageView by bindView(R.id.iv_free)
    private val llLoginGuide: View by bindView(R.id.ll_login_guide)
    private val ivCloseLoginGuide: ImageView by bindView(R.id.iv_close_login_guide)
    private val familyRecommendCardView: FamilyRecommendCardView by bindView(R.id.family_recommend_card_view)
    private val llSingSongDetail: LinearLayout by bindView(R.id.ll_singer_name_oncover_activity_sing_song_detail_new)
    private val rlTitleBar: RelativeLayout by bindView(R.id.rl_title_bar)
    private val viewShadowBg: View by bindView(R.id.view_shadow_bg)
    private val rlSingSongDetail: RelativeLayout by bindView(R.id.rl_sing_song_detail)
    private val llSongLiveState: LinearLayout by bindView(R.id.ll_song_live_state)
    private val llTitleRight: LinearLayout by bindView(R.id.ll_title_right)
    private val cvNamingCard: RadiusCardView by bindView(R.id.cv_naming_card)
    private val tvSongNamingLabel: MarqueeTextView by bindView(R.id.tv_song_naming_label)
    private val tvFamilyName: TextView by bindView(R.id.tv_family_name)
    private val ivSongForegroundBg: View by bindView(R.id.iv_song_foreground_bg)
    private val layoutAvatars: View by bindView(R.id.layout_avatars)
    private val layoutAvatarV2: StackAvatarViewV2 by bindView(R.id.layout_avatar_v2)
    /**
     * Stays null until the presenter calls showSongInfo. onStartSing and onRecordingClick do
     * nothing while it is null, and reloadIfNeeded restarts the presenter only in that state.
     */
    private var songBean: SongBean? = null
    private var songId: String? = null
    private var playerController: SingSongDetailPresenter? = null
    private var artists: ArrayList<Artist>? = null
    private var fromKey: String? = null
    /**
     * Holds the integer from "key_from_int". The bit with value 8 marks a search origin (see
     * isFromSearch), and the exact values 16 and 17 choose the first tab in
     * computeCurrentPageIndex.
     */
    private var fromType = 0
    /**
     * Read from "key_sourcename". When it is non-null it replaces the activity's source name in
     * getSourceName.
     */
    private var sourceName4: String? = null
    private var playDataSource: String? = null
    /**
     * Holds the cover URL last loaded into ivCover and ivCoverBg, so that a repeated showSongInfo
     * with the same URL does not reload both images.
     */
    private var coverImage: String? = null
    /**
     * Holds the logical tab positions already logged as page views. recordPage appends on every
     * call, so a position can appear more than once, but it is logged only the first time.
     */
    private var shownPages = ArrayList<Int>()
    private var pagerAdapter: SongDetailPagerAdapter? = null
    private var liveAdapter: LivePartyAdapter? = null
    private var disposable: b_2? = null
    /**
     * Set to 1 when showLiveParties receives a non-null list.
     */
    private var liveRoomShown = 0
    /**
     * Read from "activity_source". The value 0 enables the naming card, the family recommend card
     * and ActivityStateTracker. The value 1 pins and compacts the header, hides the share button
     * and makes onInterceptRoute return true.
     */
    private var activitySource: Int? = 0
    /**
     * Both flags come from arguments as nullable Booleans, so the code compares them with == true
     * or != true rather than using them directly.
     */
    private var hideFriendsSing: Boolean? = false
    private var showRecordingBack: Boolean? = false
    private var recordingInfo: String? = null
    /**
     * These three flags are inputs to updateTopLayout and decide which header sections show and
     * how tall the toolbar becomes.
     */
    private var hasLive = false
    private var hasTeachRecording = false
    private var hasConnoisseur = false
    private var recommendRoomView: RoomRecommendListView? = null
    /**
     * Captured by showRankDetail and sent with the "jump_to_record_rank_detail" result when the
     * share button (tag 1) is tapped.
     */
    private var recordingId = ""
    private var rankPosition = 0

    /**
     * Posts "jump_to_recording_by_song_bean" with the loaded song, so the host can open recording.
     * The flag sent with it is true only when the currently selected pager page is a
     * SongDetailCollabFragment. Before the song is loaded, nothing happens.
     */
    override fun onStartSing(title: String?, coverImage: String?) {
        val page = PageTrace.get().getCurrentPageName()
        val block = PageTrace.get().getSourceName()
        if (songBean != null) {
            val isHideJoinCollab = if (pagerAdapter?.getItem(vpSong.currentItem) != null) {
                pagerAdapter?.getItem(vpSong.currentItem) is SongDetailCollabFragment
            } else {
                false
            }
            // The rInfo from the arguments overrides the song's value only when it is non-empty,
            // so an empty or missing argument keeps whatever the bean already carries.
            if (!TextUtils.isEmpty(recordingInfo)) {
                songBean?.rInfo = recordingInfo
            }
            // Records the recording entry with this screen's page and source names and -1 before
            // the result is posted.
            RecordEntryLogger.setEntry(getPageName(), getSourceName(), -1)
            setFragmentResult(
                "jump_to_recording_by_song_bean",
                bundleOf("song_bean" to songBean, "is_hide_join_collab" to isHideJoinCollab)
            )

            // For search-originated visits, the sing action is logged to both analytics sinks with
            // the label "sing".
            if (isFromSearch(fromType)) {
                StatLogger.getInstance(App.getContext()).logEvent("search", "search_song_success_new", "sing")
                LogRecorder.get().click(
                    page,
                    null,
                    block,
                    mutableMapOf<String, Any>().apply {
                        this["label"] = "sing"
                    }
                )
            }
        }

    }

    /**
     * Tests only the bit with value 8. For example, 9 (8 + 1) gives true, while 16 and 17 give
     * false because neither has that bit set.
     */
    fun isFromSearch(from: Int) = (from and 8) == 8

    /**
     * Stores the bean and forwards it to the pager adapter, then fills the header. With a null
     * bean only the title is cleared; the teach-recording and header blocks are skipped, but the
     * "locker_song_sing" check at the end still runs.
     */
    override fun showSongInfo(songBean: SongBean?) {
        this.songBean = songBean
        pagerAdapter?.updateSong(songBean)

        // A coach recording sets hasTeachRecording. updateTopLayout then grows the header by
        // 130dp, binds the recording views and plays the slide-in, and a "guide_video" show is
        // logged with the song and recording ids.
        if (this.songBean?.teachRecording != null) {
            hasTeachRecording = true
            updateTopLayout()
            MapUtils.of("song_id", this.songBean?.id, "recording_id", this.songBean?.teachRecording?.recording?.id).run {
                LogRecorder.get().show("song_detail", "guide_video", getSourceName(), this)
            }
        }
        tvTitle.text = songBean?.title
        if (songBean != null) {
            // With a description, the uploader row shows it with the transparent uploader icon.
            // Without one, it shows the app name with the official icon. The text view is made
            // visible in both cases.
            if (!TextUtils.isEmpty(songBean.description)) {
                tvUploader.visibility = View.VISIBLE
                ivUploader.setImageResource(R.drawable.icon_song_uploader_transparent)
                tvUploader.text = songBean.description
            } else {
                tvUploader.visibility = View.VISIBLE
                tvUploader.setText(org.libpag.R.string.app_name)
                ivUploader.setImageResource(R.drawable.icon_song_official)
            }
            // 显示演唱次数
            if (songBean.sing_count > 0) {
                tvSingNum.text = songBean.sing_count.toString()
                tvSingNum.visibility = View.VISIBLE
            } else {
                tvSingNum.visibility = View.GONE
            }
            // Reloads only when the cached URL is empty, the new URL is empty, or the two differ.
            // On the first call coverImage is null, so it loads. A later call with the same URL is
            // skipped. An empty cover URL loads again every time and ends at the placeholder
            // drawable.
            if (TextUtils.isEmpty(coverImage) || TextUtils.isEmpty(songBean.cover_image) || coverImage != songBean.cover_image) {
                ImageLoader.with(this)
                    .load(songBean.cover_image)
                    .transform(RoundedCorners(DensityUtils.dpToPx(8.0f)))
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .into(ivCover)
                // The background loads the same image through BlurTransformation with radius 50
                // and sampling 3, so it appears as a blurred backdrop behind the sharp, rounded
                // (8dp) cover.
                ImageLoader.with(this)
                    .load(songBean.cover_image)
                    .transform(jp.wasabeef.glide.transformations.BlurTransformation(50, 3))
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .into(ivCoverBg)
                // The cache is updated only after both loads are requested, which makes the next
                // identical URL a no-op.
                this.coverImage = songBean.cover_image
            }

            // The free badge follows the bean's unlock flag here; the VipSongUnlockedEvent
            // subscription can also turn it on later without a reload.
            ivFree.visibility = if (this.songBean?.isUnlockVipSongPlayad == true) View.VISIBLE else View.GONE
            tvTitleOnCover.text = songBean.title
            ProfileTagDecorator.applyTags(
                tagContainerView,
                songBean.is_vip,
                songBean.token_price,
                songBean.hd,
                songBean.showScore,
                songBean.isSupoortCorrectAudio(),
                songBean.isLimitFree
            )

            // The naming card is used only in activity source 0 and only when the bean has a
            // connoisseur id. updateTopLayout runs right after, so the header height includes the
            // naming label.
            this.hasConnoisseur = (this.activitySource == 0 && (songBean.connoisseur?.connoisseurId != null))
            updateTopLayout()
            if (hasConnoisseur) {
                cvNamingCard.visibility = View.VISIBLE
                val voteFamily = songBean.connoisseur?.voteFamily
                var activityType = ""

                // A connoisseur state of 2 takes the collected branch; any other state is treated
                // as still collecting, and the value stored in activityType is sent with every
                // show and click event.
                val isCollected = songBean.connoisseur?.state == 2
                if (isCollected) {
                    activityType = "song_collected"
                    // In the collected case without a voting family, the family views are left
                    // untouched and only the show event is logged.
                    if (voteFamily != null) {
                        layoutAvatars.setBackgroundResource(R.drawable.bg_song_naming_family)
                        tvFamilyName.text = voteFamily.familyName ?: ""
                        tvSongNamingLabel.text = ResourceUtils.formatString(
                            R.string.family_collector_title_2,
                            voteFamily.familyName ?: ""
                        )
                        tvSongNamingLabel.visibility = View.VISIBLE
                        ivSongForegroundBg.visibility = View.VISIBLE
                        tvFamilyName.visibility = View.VISIBLE
                        val users = voteFamily.users
                        if (!users.isNullOrEmpty()) {
                            // The stacked avatars use 6 as padding, a 2dp inner margin and three
                            // ranking border icons. Null avatar URLs are mapped to empty strings
                            // so that every user keeps a slot.
                            layoutAvatarV2.apply {
                                setPad(6)
                                innerMargin = ResourceUtils.dpToPx(2)
                                setBorderIcon(
                                    arrayOf(
                                        R.drawable.ic_song_detail_ranking_1,
                                        R.drawable.ic_song_detail_ranking_2,
                                        R.drawable.ic_song_detail_ranking_3
                                    )
                                )
                                setAvatar(users.map { it.avatar ?: "" })
                            }
                            // Tapping the avatar stack opens the family home page through a
                            // deeplink when familyId is present. The click event is logged even
                            // when there is no familyId.
                            layoutAvatars.setOnClickListener {
                                voteFamily.familyId?.let { familyId ->
                                    DeeplinkRouter.open(context, DeeplinkUrls.getFamilyHomeUrl(familyId.toLong().toString()))
                                }
                                AnalyticsLogger.logEvent(
                                    "social_songdetailspage_familycollector_click",
                                    AnalyticsLogger.Params()
                                        .put("activity_type", activityType)
                                        .put("button_name", "family_protrait")
                                )
                            }
                            layoutAvatarV2.visibility = View.VISIBLE
                        }

                        // 家族名称点击
                        tvFamilyName.setOnClickListener {
                            // Unlike the avatar click above, the family-name click logs its event
                            // only when a familyId exists.
                            voteFamily.familyId?.let {
                                DeeplinkRouter.open(context, DeeplinkUrls.getFamilyHomeUrl(it.toLong().toString()))
                                AnalyticsLogger.logEvent(
                                    "social_songdetailspage_familycollector_click",
                                    AnalyticsLogger.Params()
                                        .put("activity_type", activityType)
                                        .put("button_name", "family_frame")
                                )
                            }
                        }
                    }
                    AnalyticsLogger.logEvent(
                        "social_songdetailspage_familycollector_show",
                        AnalyticsLogger.Params()
                            .put("activity_type", activityType)
                    )
                } else {
                    activityType = "song_collecting"
                    // While collecting, the label uses the "early_1" string with an empty argument
                    // when no family has voted yet, and otherwise names the leading family. The
                    // avatar background is cleared.
                    if (voteFamily == null) {
                        tvSongNamingLabel.text = ResourceUtils.formatString(
                            R.string.family_collector_early_1,
                            ""
                        )
                    } else {
                        tvSongNamingLabel.text = ResourceUtils.formatString(
                            R.string.family_collector_early,
                            voteFamily.familyName ?: ""
                        )
                    }
                    tvSongNamingLabel.visibility = View.VISIBLE
                    layoutAvatars.background = ColorDrawable(Color.TRANSPARENT)

                    AnalyticsLogger.logEvent(
                        "social_songdetailspage_familycollector_show",
                        AnalyticsLogger.Params()
                            .put("activity_type", activityType)
                    )
                }
                // The whole card becomes clickable only when the connoisseur has a deeplink, which
                // is opened as a web page. The click event carries the activityType already set
                // above.
                songBean.connoisseur?.deeplink?.let { deeplink ->
                    cvNamingCard.setOnClickListener {
                        openConnoisseurPage(deeplink)

                        AnalyticsLogger.logEvent(
                            "social_songdetailspage_familycollector_click",
                            AnalyticsLogger.Params()
                                .put("activity_type", activityType)
                        )
                    }
                }
            } else {
                // Without a naming card, the card, its foreground and the avatar background are
                // cleared, so a bean reloaded without a connoisseur drops any earlier card.
                layoutAvatars.background = ColorDrawable(Color.TRANSPARENT)
                ivSongForegroundBg.visibility = View.INVISIBLE
                cvNamingCard.visibility = View.GONE
            }

            (llSongLiveState.layoutParams as FrameLayout.LayoutParams).topMargin = if (hasConnoisseur) {
                // The live-state block's top margin follows the same header dimensions that
                // updateTopLayout uses. With the naming card, it is the sum of the taller top
                // height and the label height.
                ResourceUtils.getDimension(R.dimen.song_detail_top_height_with_naming_label).toInt() +
                    ResourceUtils.getDimension(R.dimen.song_detail_naming_label_height).toInt()
            } else {
                ResourceUtils.getDimension(R.dimen.song_detail_top_height).toInt()
            }
        }

        // Arriving with the "locker_song_sing" key starts the sing action through the presenter as
        // soon as song info arrives.
        if (fromKey == "locker_song_sing") {
            stopPlayback()
        }
    }

    /**
     * Joins the non-empty artist names with "/" into the singer label and keeps the list for
     * onSingerClick. A null or empty list returns early and leaves the previous artists in place.
     */
    override fun showArtists(artistList: ArrayList<Artist>?) {
        if (artistList.isNullOrEmpty()) {
            return
        }
        artists = artistList
        val artistName = StringBuilder()
        artistList.forEachIndexed { index, artist ->
            if (!artist.name.isNullOrEmpty()) {
                artistName.append(artist.name).apply {
                    // The separator depends on the index, not on the next name. For example, ["A",
                    // "", "C"] gives "A/C": "A" adds a slash, the empty name is skipped, and "C"
                    // is last.
                    if (index != artistList.size - 1) {
                        append("/")
                    }
                }
            }
        }

        tvSinger.text = artistName

    }

    /**
     * Maps the selected pager page to an analytics page name. In right-to-left layouts the
     * position is mirrored first. For example, with 4 pages, RTL position 0 becomes 3 and gives
     * "song_detail:shortvideo". Any index outside 0–3 falls back to "song_detail:top".
     */
    override fun getPageName(): String {
        if (vpSong != null) {
            var currentSubpageIndex = vpSong.currentItem
            if (ResourceUtils.isRtl()) {
                currentSubpageIndex = (pagerAdapter?.count ?: 0) - 1 - currentSubpageIndex
            }
            when (currentSubpageIndex) {
                0 -> return "song_detail:daily"
                1 -> return "song_detail:total"
                2 -> return "song_detail:collab"
                3 -> return "song_detail:shortvideo"
            }
        }
        return "song_detail:top"
    }

    override fun getPageTitle() = "songdetailspage"

    /**
     * Reasons 1, 2 and 4 show the daily-top bar and its shadow and reserve 50dp of bottom padding
     * for them. Reason 3 removes all three. Any other reason shows the bar but leaves the padding
     * as it was.
     */
    override fun showDailyTopState(reason: Int) {
        when (reason) {
            1 -> {
                rlDailyIsTop.visibility = View.VISIBLE
                vDailyIsTopShadow.visibility = View.VISIBLE
                container.setPadding(0, 0, 0, ResourceUtils.dpToPx(50))
            }
            2 -> {
                container.setPadding(0, 0, 0, ResourceUtils.dpToPx(50))
                rlDailyIsTop.visibility = View.VISIBLE
                vDailyIsTopShadow.visibility = View.VISIBLE
            }
            3 -> {
                container.setPadding(0, 0, 0, 0)
                rlDailyIsTop.visibility = View.GONE
                vDailyIsTopShadow.visibility = View.GONE
            }
            4 -> {
                container.setPadding(0, 0, 0, ResourceUtils.dpToPx(50))
                rlDailyIsTop.visibility = View.VISIBLE
                vDailyIsTopShadow.visibility = View.VISIBLE
            }
            else -> {
                rlDailyIsTop.visibility = View.VISIBLE
                vDailyIsTopShadow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Has the same effect as showDailyTopState(3).
     */
    override fun hideDailyTop() {
        container.setPadding(0, 0, 0, 0)
        rlDailyIsTop.visibility = View.GONE
        vDailyIsTopShadow.visibility = View.GONE
    }

    /**
     * Returns true only in activity source 1. Because this fragment is set as the user name view's
     * intercept listener in showRankDetail, routes from that view are intercepted only in that
     * mode.
     */
    override fun onInterceptRoute(context: Context, url: String?, requestCode: Int?): Boolean {
        return activitySource == 1
    }

    /**
     * Records the rank type and recording id for the share click, fills the bottom row with the
     * current user's avatar and name styling, and sets btSingStart's tag to 1 (share), 2 (sing) or
     * 3 (shoot). onShareClick dispatches on that tag.
     */
    override fun showRankDetail(rank: RankDetail?, type: Int) {
        this.rankPosition = type
        if (rank?.recordingDetail != null) {
            this.recordingId = rank.recordingDetail?.recording?.id ?: ""
        }
        UserManager.getCurrentUser()?.let { userModel ->
            ivRankAvatar.setAvatarInfo(
                userModel.avatar,
                BaseUserModel.CREATOR.getVerifiedType(userModel),
                BaseUserModel.CREATOR.getPendantUrl(userModel),
                BaseUserModel.CREATOR.getPendantType(userModel)
            )
            txtSingUserName.setOnRouteInterceptListener(this)
            txtSingUserName.setName(userModel.stageName)
            // The VIP level tag comes from the ranked user when the rank carries one, and falls
            // back to the current user's own tag.
            val vipLevelTagV = rank?.user?.vipLevelTag() ?: userModel.vipLevelTag()
            txtSingUserName.setVipLevel(vipLevelTagV)
            txtSingUserName.setTextColor(ResourceUtils.getColor(if (userModel.isVip) R.color.common_base_color else R.color.text_title_color_primary))
            txtSingUserName.setFamilySlogan(userModel.family)
            // A name gradient animation runs only for visible noble users who have both a base and
            // a light color. Otherwise the noble image is cleared and the animation is turned off.
            if (userModel.isNoble && userModel.isNobleVisiable) {
                txtSingUserName.setNobleUserImg(userModel.nobleUserModel.nobleImage)
                if (StringUtils.isEmpty(userModel.userNameColorModel.baseColor) || StringUtils.isEmpty(userModel.userNameColorModel.lightColor)) {
                    txtSingUserName.setColorAnimationStart(false)
                } else {
                    txtSingUserName.setNameGradientColors(
                        userModel.userNameColorModel.baseColor,
                        userModel.userNameColorModel.lightColor
                    )
                    txtSingUserName.setColorAnimationStart(true)
                }
            } else {
                txtSingUserName.setNobleUserImg("")
                txtSingUserName.setColorAnimationStart(false)
            }
            txtSingUserName.refreshView()
        }

        val isTop = rank?.rank?.isTop ?: false
        // When the user is already on top, the button becomes a share action, except in activity
        // source 1, where it is hidden and its tag is left unchanged.
        if (isTop) {
            LogRecorder.get().show("song_detail", "share", PageTrace.get().getSourceName(), null)
            if (activitySource == 1) {
                btSingStart.visibility = View.GONE
            } else {
                btSingStart.visibility = View.VISIBLE
                tvSingStart.text = ResourceUtils.getString(R.string.SHARE)
                btSingStart.tag = 1
            }
        } else {
            LogRecorder.get().show("song_detail", "sing_2", PageTrace.get().getSourceName(), null)
            // A rank type of 9 turns the button into a shoot action (tag 3); any other type is a
            // plain sing action (tag 2).
            if (type == 9) {
                btSingStart.tag = 3
                tvSingStart.text = ResourceUtils.getString(R.string.shoot_str)
            } else {
                btSingStart.tag = 2
                tvSingStart.text = ResourceUtils.getString(R.string.sing_capital)
            }
        }
        rank?.rank?.let {
            // The rank title is rendered as HTML.
            txtSingRankDesc.text = ResourceUtils.fromHtml(it.title)
        }
    }


    /**
     * The collapse ratio is |offset| divided by the scroll range (toolbar height minus minimum
     * height). For example, with height 600, minimum 200 and offset -300, the ratio is 0.75: the
     * top bar is 75% opaque and dark icons are used. At offset -380 the ratio is 0.95.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val alpha = abs(verticalOffset.toFloat() / (ctlToolBar.height - ctlToolBar.minimumHeight)) // 0 ~ 1
        ttbTopBar.alpha = abs(verticalOffset.toFloat() / (ctlToolBar.height - ctlToolBar.minimumHeight))
        val ratio = alpha.toDouble()
        // Below 0.7, the header image still dominates, so light status-bar mode, white icons and
        // the light wave color are used. At 0.7 and above, the bar has turned opaque enough for
        // dark icons.
        if (ratio < 0.7) {
            setStatusBarMode(true)
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.white))
            back.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_back_white_left))
            playStatusBar.setWaveColor(ResourceUtils.getColor(R.color.common_play_status_bar_light))
            search.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_search_white))
        } else if (ratio >= 0.7) {
            setStatusBarMode(false)
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
            back.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_back_black))
            playStatusBar.setWaveColor(ResourceUtils.getColor(R.color.common_play_status_bar_dark))
            search.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_navigation_search))
        }
        // Below 0.9, the header's sing button is active and the bottom one is hidden. Once nearly
        // collapsed, the header button stops taking clicks and updateBackVisibility shows the
        // bottom button on every tab except logical tab 3.
        if (ratio < 0.9) {
            btSingSongStart.isClickable = true
            btSingSongStartBottom.visibility = View.GONE
        } else {
            btSingSongStart.isClickable = false
            updateBackVisibility(vpSong.currentItem)
        }
    }

    /**
     * Posts "jump_to_combined_detail" with the recording list copied into an ArrayList for the
     * bundle, together with the play extras, the position and both data sources. Nothing is posted
     * before the song bean has loaded.
     */
    override fun onRecordingClick(recordingList: List<Recordings>?, currentRecording: Recordings?, playController: PlayExtras?, position: Int, dataFrom: String?) {

        if (songBean != null) {
            setFragmentResult(
                "jump_to_combined_detail",
                bundleOf(
                    "recording_list" to recordingList?.let { ArrayList(it) },
                    "play_extras" to playController,
                    "position" to position,
                    "data_from" to dataFrom,
                    "play_data_source" to playDataSource,
                    "record_recording" to currentRecording,
                    "rInfo" to currentRecording?.rInfo,
                )
            )

            // Search-originated listens are logged with the label "listen".
            if (isFromSearch(fromType)) {
                StatLogger.getInstance(App.getContext()).logEvent("search", "search_song_success_new", "listen")
                LogRecorder.get().click(
                    PageTrace.get().getCurrentPageName(),
                    null,
                    PageTrace.get().getSourceName(),
                    mutableMapOf<String, Any>().apply {
                        this["label"] = "listen"
                    }
                )
            }
        }
    }

    /**
     * Posts "jump_to_profile" with the user id. Unlike the recording click, this does not wait for
     * the song bean, and it logs the search event with the label "listen" as well.
     */
    override fun onUserClick(userId: String?) {
        setFragmentResult("jump_to_profile", bundleOf("songdetail_userid" to userId))
        if (isFromSearch(fromType)) {
            StatLogger.getInstance(App.getContext()).logEvent("search", "search_song_success_new", "listen")
            LogRecorder.get().click(
                PageTrace.get().getCurrentPageName(),
                null,
                PageTrace.get().getSourceName(),
                mutableMapOf<String, Any>().apply {
                    this["label"] = "listen"
                }
            )
        }
    }

    /**
     * A non-null "key_sourcename" argument wins, including an empty string, which newInstance
     * stores by default. The activity's name is used only when the argument is absent, and "" is
     * used when the activity is not an SMBaseActivity.
     */
    override fun getSourceName(): String {
        val activitySourceName = if (activity is SMBaseActivity) (activity as SMBaseActivity).getSourceName() else ""
        return sourceName4 ?: activitySourceName
    }

    /**
     * A null list marks the screen as having no live section. Any non-null list, even an empty
     * one, sets hasLive. Both paths re-run updateTopLayout so the header height follows.
     */
    override fun showLiveParties(list: List<LivePartyItem>?, title: String?, isRecommendMore: Boolean) {
        if (null != list) {
            liveRoomShown = 1
            // In the "recommend more" mode the horizontal room list replaces the people row and
            // its title. Because the room view is visible, updateTopLayout adds the extra 36dp.
            if (isRecommendMore) {
                // 显示横向列表的其他推荐房间
                recommendRoomView?.setRoomRecommendLogInteraction(
                    RoomRecommendLogger("song_detail", getSourceName())
                )
                recommendRoomView?.bindData(title, list, "songdetailpage")
                rvSongLivePeople.invisible()
                tvRecommendLiveTitle?.invisible()
                recommendRoomView?.visible()
            } else {
                // 显示推荐主播列表
                recommendRoomView?.invisible()
                if (TextUtils.isEmpty(title)) {
                    tvRecommendLiveTitle?.visibility = View.INVISIBLE
                } else {
                    tvRecommendLiveTitle?.text = title
                    tvRecommendLiveTitle?.visibility = View.VISIBLE
                }
                // In the people mode the adapter receives the list, and the title is shown only
                // when non-empty; otherwise it stays INVISIBLE, so its space is kept.
                liveAdapter?.let {
                    it.setItems(list)
                    it.notifyDataSetChanged()
                }
            }
            hasLive = true
            updateTopLayout()
        } else {
            hasLive = false
            updateTopLayout()
        }
    }


    /**
     * Recomputes the collapsing toolbar height from the current flags and sets section
     * visibilities. For example, source 1 with recording-back gives a base of 150dp. Live rooms
     * that are not hidden add 124dp, a visible room list adds 36dp and a teach recording adds
     * 130dp, which makes 440dp in total.
     */
    private fun updateTopLayout() {
        val mPlay = ctlToolBar.layoutParams as AppBarLayout.LayoutParams
        var height = if (hasConnoisseur) {
            ResourceUtils.getDimension(R.dimen.song_detail_top_height_with_naming_label).toInt() +
                ResourceUtils.getDimension(R.dimen.song_detail_naming_label_height).toInt() + ResourceUtils.dpToPx(10)
        } else {
            ResourceUtils.getDimension(R.dimen.song_detail_top_height).toInt() + ResourceUtils.dpToPx(10)
        }
        // Activity source 1 replaces the base height entirely, so the naming-label height has no
        // effect in that mode.
        if (activitySource == 1) {
            height = ResourceUtils.dpToPx(if (showRecordingBack == true) 150 else 170)
        }

        if (hasLive) {
            if (hideFriendsSing != true) {
                flSongLiveState.visibility = View.VISIBLE
                songLiveStateLine.visibility = View.VISIBLE
                height += DensityUtils.dpToPx(124f)
                if (recommendRoomView?.visibility == View.VISIBLE) {
                    height += ResourceUtils.dpToPx(36)
                }
            } else {
                flSongLiveState.visibility = View.GONE
                songLiveStateLine.visibility = View.GONE
            }
        } else {
            flSongLiveState.visibility = View.GONE
            songLiveStateLine.visibility = View.GONE
        }
        // 教练录音
        if (hasTeachRecording) {
            height += DensityUtils.dpToPx(130f)
            bindTeachRecording()
            singCourseLine.visibility = View.VISIBLE
            // The slide-in plays only when the section goes from not visible to visible, so
            // repeated calls do not replay it. It moves up from -114dp and fades from 0.3 to full
            // opacity over 600ms.
            if (flSingCourse.visibility != View.VISIBLE) {
                flSingCourse.visibility = View.VISIBLE
                val st = AnimatorSet()
                val alphaAnim = ObjectAnimator.ofFloat(flSingCourse, "alpha", 0.3f, 1f)
                val translationAnim = ObjectAnimator.ofFloat(flSingCourse, "translationY", -DensityUtils.dpToPx(114f).toFloat(), 0f)
                st.play(alphaAnim).with(translationAnim)
                st.duration = 600
                st.start()
            }
        } else {
            singCourseLine.visibility = View.GONE
            flSingCourse.visibility = View.GONE
        }
        // A visible family recommend card overrides everything computed above with a fixed 364dp.
        // It reuses the live-state container, hides the rooms, people row and teach section, and
        // paints the divider white.
        if (familyRecommendCardView.visibility == View.VISIBLE) {
            height = ResourceUtils.dpToPx(364)
            flSongLiveState.visibility = View.VISIBLE
            recommendRoomView?.visibility = View.GONE
            rvSongLivePeople.visibility = View.GONE
            tvRecommendLiveTitle?.visibility = View.GONE
            songLiveStateLine.setBackgroundColor(Color.WHITE)
            singCourseLine.visibility = View.GONE
            flSingCourse.visibility = View.GONE
        }
        mPlay.height = height
        ctlToolBar.layoutParams = mPlay
    }

    /**
     * Logs one page-show event with the source, song id and rInfo. It is called from onViewCreated
     * after songId has been read from the arguments.
     */
    private fun trackPageShow() {
        val properties = AnalyticsLogger.Params()
        properties.put("source", getSourceName())
        properties.put("song_id", songId)
        properties.put("r_info", recordingInfo)
        AnalyticsLogger.logEvent("sing_songdetailpage_show", properties)
    }

    private fun openConnoisseurPage(deeplink: String?) {
        // The web page needs an attached activity, so clicks after detaching do nothing.
        if (activity != null) {
            WebPage.launchUrl(activity!!, deeplink)
        }
    }

    /**
     * Registered on the daily-top bar. A click listener makes the bar clickable, so taps on it are
     * consumed there instead of reaching views below.
     */
    private fun onEmptyClick(view: View) {

    }

    fun getCurrentSongBean(): SongBean? = this.songBean

    fun back() {
        // The host decides how to go back. Bundle.EMPTY is shared and immutable, so listeners must
        // not write to it.
        val bundle = Bundle.EMPTY
        setFragmentResult("click_back", bundle)
    }

    fun openPlayManager() {
        setFragmentResult("jump_to_playmanager", bundleOf())
    }

    /**
     * Hides the login guide and brings back the bottom sing row, tells LoginGuideManager, and logs
     * a "close" action. It also runs on every LoginEvent.
     */
    fun closeLoginGuide() {
        llLoginGuide.visibility = View.GONE
        rlSingSongStartBottom.visibility = View.VISIBLE
        LoginGuideManager.closeSongLoginGuide()
        LogRecorder.get().click(getPageName(), "login_sing_btn", getSourceName(), mutableMapOf<String, Any>().apply {
            this["action"] = "close"
        })
    }

    fun reloadIfNeeded() {
        // Restarts the presenter only when no song has been loaded yet. Once a bean is present,
        // this does nothing.
        playerController?.takeIf { songBean == null }?.start()
    }

    /**
     * Handles the header sing button. It logs "sing_1" with rInfo, then logs the sing click with
     * the activity's source name, which is null when the activity is not an SMBaseActivity, and
     * finally calls stopPlayback.
     */
    private fun onRecordClick(view: View) {
        val map = mutableMapOf<String, Any>()
        recordingInfo?.let { map += "r_info" to it }
        val extra = PageTrace.get().getSourceName()
        LogRecorder.get().click("song_detail", "sing_1", extra, map)

        AnalyticsLogger.logEvent(
            "sing_sing_click",
            AnalyticsLogger.Params().put("source", (this@SingSongDetailFragment.activity as? SMBaseActivity)?.getSourceName()).put("r_info", this@SingSongDetailFragment.recordingInfo)
        )
        stopPlayback()
    }

    fun onSingerClick() {
        // A single artist with both a name and an id jumps to the singer's song list. Two or more
        // open the singer picker dialog. A missing or empty list, or a lone artist without a name
        // or id, does nothing.
        val list = artists ?: return
        if (list.isEmpty()) {
            return
        }
        if (list.size == 1) {
            val artist = list[0]
            if (artist != null && !TextUtils.isEmpty(artist.name) && !TextUtils.isEmpty(artist.id)) {
                setFragmentResult(
                    "jump_to_singer_song_list",
                    bundleOf(
                        "artists_name" to artist.name,
                        "artists_id" to artist.id
                    )
                )
            }
        } else {
            showSingerList(artists)
        }
    }

    /**
     * Opens search with the source code 13 in the result bundle.
     */
    fun search() {
        setFragmentResult(
            "jump_to_search",
            bundleOf("search_activity_source" to 13)
        )
    }

    /**
     * All sing entry points go through here. It delegates to the presenter's sing() and does
     * nothing before the presenter exists.
     */
    fun stopPlayback() {
        playerController?.sing()
    }

    override fun getTrackSource(): String {
        // Falls back to the page name when the source name is empty.
        return if (getSourceName().isNotEmpty()) getSourceName() else getPageName()
    }

    /**
     * Marquee scrolling in a TextView needs single-line mode and the selected state; the focus
     * flags are set along with them.
     */
    fun enableMarquee(textView: TextView?) {
        textView?.let {
            it.ellipsize = TextUtils.TruncateAt.MARQUEE
            it.isSingleLine = true
            it.isSelected = true
            it.isFocusable = true
            it.isFocusableInTouchMode = true
        }
    }

    fun showSingerList(artists: ArrayList<Artist>?) {
        if (artists != null) {
            SingerListDialogFragment.show(childFragmentManager, artists)
        }
    }

    /**
     * Re-posts these five child-page result keys from this fragment, so the host sees them. The
     * listeners are tied to this fragment's lifecycle and are registered in onViewCreated before
     * the pager creates its children.
     */
    private fun registerResultListeners() {
        forwardResult("jump_to_recording_by_recording")
        forwardResult("jump_to_room")
        forwardResult("jump_to_recording_3")
        forwardResult("jump_to_recording_by_media_bean")
        forwardResult("jump_to_friends_rank")
    }

    // Passes results of child fragments on to this fragment's own result listeners
    private fun forwardResult(requestKey: String) {
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
            setFragmentResult(key, bundle)
        }
    }

    /**
     * Used only in activity source 1. Clearing the scroll flags pins the toolbar so it no longer
     * collapses. The header is then tightened in two ways, depending on whether the recording-back
     * variant hides the title bar entirely or only shrinks it to 40dp.
     */
    private fun applyTopLayoutParams() {
        val pToolBar = ctlToolBar.layoutParams as AppBarLayout.LayoutParams
        pToolBar.setScrollFlags(0)
        ctlToolBar.layoutParams = pToolBar
        val pSingSongDetail = rlSingSongDetail.layoutParams as FrameLayout.LayoutParams
        val pSongLiveState = llSongLiveState.layoutParams as FrameLayout.LayoutParams
        if (showRecordingBack == true) {
            rlTitleBar.visibility = View.GONE // 隐藏 Title
            viewShadowBg.visibility = View.GONE
            pSingSongDetail.topMargin = ResourceUtils.dpToPx(20)
            pSingSongDetail.height = ResourceUtils.dpToPx(150)
            pSongLiveState.topMargin = ResourceUtils.dpToPx(140)
        } else {
            llTitleRight.visibility = View.GONE
            val pTitle = rlTitleBar.layoutParams as FrameLayout.LayoutParams
            rlTitleBar.setPadding(0, ResourceUtils.dpToPx(5), 0, 0)
            pTitle.height = ResourceUtils.dpToPx(40)
            pSingSongDetail.topMargin = ResourceUtils.dpToPx(30)
            pSingSongDetail.height = ResourceUtils.dpToPx(150)
            pSongLiveState.topMargin = ResourceUtils.dpToPx(160)
        }
    }

    override fun onSourceChanged(from: String?) {

    }

    /**
     * Chooses the first tab. A fromType of 16 selects logical tab 2 (collab) and 17 selects tab 1
     * (total); anything else uses the clamped remote default. In RTL, positions are mirrored: with
     * 4 pages and fromType 16 the pager index is 4 - 1 - 2 = 1.
     */
    private fun computeCurrentPageIndex(): Int {
        return if (ResourceUtils.isRtl()) {
            when (fromType) {
                16 -> (pagerAdapter?.count ?: 0) - 1 - 2
                // getDefaultPageIndex already mirrors for RTL, so this branch is the same in both
                // directions.
                17 -> getDefaultPageIndex()
                else -> (pagerAdapter?.count ?: 0) - 1 - computeDefaultIndex()
            }
        } else {
            when (fromType) {
                16 -> 2
                17 -> getDefaultPageIndex()
                else -> computeDefaultIndex()
            }
        }
    }

    /**
     * Clamps the remote default tab into range. With 4 pages, a remote value of 5 becomes 3. With
     * no adapter or no pages, the clamp gives -1, which becomes 0, and a negative remote value
     * also becomes 0.
     */
    private fun computeDefaultIndex(): Int {
        var defaultCollect = RemoteConfig.getSongDetailDefaultTab()
        if (defaultCollect >= (pagerAdapter?.count ?: 0)) {
            defaultCollect = (pagerAdapter?.count ?: 0) - 1
        }
        return if (defaultCollect >= 0) defaultCollect else 0
    }

    /**
     * Shows the login guide instead of the bottom sing row when LoginGuideManager asks for it, and
     * logs its display. Otherwise the sing row is shown.
     */
    private fun updateLoginButtonState() {
        if (LoginGuideManager.shouldShowSongLoginGuide()) {
            llLoginGuide.visibility = View.VISIBLE
            rlSingSongStartBottom.visibility = View.GONE
            LogRecorder.get().show(getPageName(), "login_sing_btn", getSourceName(), null)
        } else {
            llLoginGuide.visibility = View.GONE
            rlSingSongStartBottom.visibility = View.VISIBLE
        }
    }

    fun showLoginGuide() {
        // After the tourist login flow emits, the bottom sing button's click is replayed, so the
        // user continues straight to singing. The subscription is added with addDisposable.
        addDisposable(
            TouristLoginHelper(this@SingSongDetailFragment.activity)
                .showLogin(false, ResourceUtils.getString(R.string.login_guide_title_song_btn))
                .subscribe {
                    btSingSongStartBottom.callOnClick()
                }
        )
        LogRecorder.get().click(getPageName(), "login_sing_btn", getSourceName(), mutableMapOf<String, Any>().apply {
            this["action"] = "login"
        })
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Logs the page view against the logical tab, mirrored for RTL, and updates the bottom sing
     * button for the new tab.
     */
    override fun onPageSelected(position: Int) {
        if (ResourceUtils.isRtl()) {
            recordPage((pagerAdapter?.count ?: 0) - 1 - position)
        } else {
            recordPage(position)
        }
        updateBackVisibility(position)
    }

    /**
     * Hides the bottom sing button on logical tab 3 (short video) and shows it on every other tab.
     * For example, in RTL with 4 pages, pager position 0 maps to 3 and hides it.
     */
    private fun updateBackVisibility(position: Int) {
        val index = if (ResourceUtils.isRtl()) {
            (pagerAdapter?.count ?: 0) - 1 - position
        } else {
            position
        }
        if (index == 3) {
            btSingSongStartBottom.visibility = View.GONE
        } else {
            btSingSongStartBottom.visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * The mini player bar shows only when a song is playing and the user is not in a live room.
     */
    private fun updatePlayStatusVisibility() {
        if (!LiveRoomState.isInRoom() && PlayerStatus.hasPlayingSong()) {
            playStatusBar.visibility = View.VISIBLE
        } else {
            playStatusBar.visibility = View.GONE
        }
    }

    private fun onStartClick(view: View) {
        onSingerClick()
    }

    private fun onLoginClick(view: View) {
        showLoginGuide()
    }

    private fun onCloseLoginClick(view: View) {
        closeLoginGuide()
    }

    private fun onPlayStatusClick(view: View) {
        openPlayManager()
    }

    private fun onSearchClick(view: View) {
        search()
    }

    private fun onShareClick(view: View) {
        // Dispatches on the tag that showRankDetail set: 1 posts the rank detail result for
        // sharing, 2 starts singing, and any other value posts "jump_to_mixrecord" with the song
        // id.
        if (btSingStart.tag as Int == 1) {
            LogRecorder.get().click("song_detail", "share", PageTrace.get().getSourceName(), null)
            setFragmentResult(
                "jump_to_record_rank_detail",
                bundleOf(
                    "songdetail_recordid" to recordingId,
                    "songdetail_current_click_rankpage" to rankPosition
                )
            )
        } else if (btSingStart.tag as Int == 2) {
            // Outside activity source 0, the click is attributed to "practice" instead of the
            // page's source name.
            LogRecorder.get().click("song_detail", "sing_2", if (activitySource == 0) PageTrace.get().getSourceName() else "practice", null)
            stopPlayback()
        } else {
            setFragmentResult(
                "jump_to_mixrecord",
                bundleOf("songdetail_songid" to songId)
            )
        }
    }

    /**
     * A SongDetailTabUpdateEvent refreshes both the pager adapter and the tab strip, so the tab
     * titles and the page set stay in step. Delivery is switched to the main thread.
     */
    private fun subscribeEvents() {
        RxBus.getInstance().toObservable(SongDetailTabUpdateEvent::class.java).compose(RxSchedulers.ioToMain()).subscribe {
            pagerAdapter?.let {
                it.notifyDataSetChanged()
                tlTab.notifyDataSetChanged()
            }
        }.apply {
            addDisposable(this)
        }
    }

    /**
     * Hands this fragment as the callback to each of the four child page types as they attach.
     * Pages created by the adapter and pages restored by the FragmentManager both get it, which
     * routes their sing, recording and user clicks here.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is SongDetailVideoSubFragment) {
            childFragment.setCallback(this)
        } else if (childFragment is SongDetailCollabFragment) {
            childFragment.callback = (this)
        } else if (childFragment is SongDetailHotChartsFragment) {
            childFragment.callback = (this)
        } else if (childFragment is SongDetailDailyChartsFragment) {
            childFragment.callback = (this)
        }
    }

    /**
     * Fills the coach section from the song's teachRecording: the user's avatar and stage name,
     * the song's teach description, and a formatted view count (0 when views are missing). Tapping
     * it posts "jump_to_combined_detail" and logs a "guide_video" click.
     */
    private fun bindTeachRecording() {
        songBean?.teachRecording?.let { teachRecording ->
            teachRecording.user?.let {
                singCourseAvatar.loadAvatar(it.avatar)
                tvSingCourseTitle.text = it.stageName
            }
            tvSingCourseContent.text = songBean?.teachDesc
            tvSingCourseViewers.text = ResourceUtils.formatString(
                R.string.play_detail_userinfo_play_more,
                NumberFormatter.formatCount(teachRecording.recording?.views ?: 0)
            )
            flSingCourse.setOnClickListener {
                setFragmentResult("jump_to_combined_detail", bundleOf("record_recording" to teachRecording))
                MapUtils.of(
                    "song_id", songBean?.id,
                    "recording_id", teachRecording.recording?.id
                ).run {
                    LogRecorder.get().click("song_detail", "guide_video", getSourceName(), this)
                }
            }
        }
    }

    private fun updateDailyWidth() {
        // The header sing button is at least 100dp wide or 27% of the screen width, whichever is
        // larger. For example, on a 1080px screen at density 3, 100dp is 300px and 27% is 291px,
        // so the width is 300px.
        val minWidth = Math.max(DensityUtils.dpToPx(100f), (ScreenUtils2.getScreenWidth() * 0.27f).toInt())
        btSingSongStart.layoutParams = btSingSongStart.layoutParams.also {
            it.width = minWidth
        }
    }

    /**
     * Jumps to logical tab 2 (collab) on SingSongDetailInnerJumpEvent. In RTL with 4 pages this is
     * pager index 1. With no pages, nothing changes.
     */
    private fun selectDefaultPage() {
        if ((pagerAdapter?.count ?: 0) > 0) {
            vpSong.currentItem = if (ResourceUtils.isRtl()) {
                (pagerAdapter?.count ?: 0) - 1 - 2
            } else {
                2
            }
        }
    }

    /**
     * Returns the pager index of logical tab 1 (total), or 0 when there are no pages. In RTL with
     * exactly 2 pages the result is also 0, so the SwitchToTotalRankEvent handler skips the
     * switch.
     */
    private fun getDefaultPageIndex(): Int {
        if ((pagerAdapter?.count ?: 0) <= 0) {
            return 0
        }
        return if (ResourceUtils.isRtl()) {
            (pagerAdapter?.count ?: 0) - 1 - 1
        } else {
            1
        }
    }

    private fun recordPage(position: Int) {
        // A page view is logged once per position and only when a song id is known. The position
        // is added either way, so without a song id that position is never logged later.
        if (!TextUtils.isEmpty(songId) && !shownPages.contains(position)) {
            LogRecorder.get().logPageView(null, mutableMapOf<String, Any>().apply {
                songId?.let { this@apply += "song_id" to it }
            })
        }
        shownPages.add(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sing_song_detail, container, false)
        return view
    }

    /**
     * Sets up in order: the arguments are read first, because the header mode, presenter and
     * adapter depend on them. The adapter gets its default position before being attached. The tab
     * strip is bound before currentItem is set. The offscreen limit of count - 1 keeps every tab
     * alive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val roomView = view.findViewById<View>(R.id.recommend_room_view)
        recommendRoomView = roomView as? RoomRecommendListView
        recordingInfo = arguments?.getString("info")
        hideFriendsSing = arguments?.getBoolean("key_is_hide_friends_sing")
        showRecordingBack = arguments?.getBoolean("key_is_show_recording_back")
        activitySource = arguments?.getInt("activity_source")
        // Tells the host that the fragment's view is ready, through an empty result bundle.
        setFragmentResult("songdetail_bind_activity", bundleOf())
        subscribeEvents()
        registerResultListeners()

        if (activitySource == 1) {
            applyTopLayoutParams()
        }

        fromKey = arguments?.getString("key_from")
        this.fromType = arguments?.getInt("key_from_int") ?: 0
        playDataSource = arguments?.getString("data_source")
        sourceName4 = arguments?.getString("key_sourcename")
        val songName = arguments?.getString("key_song_name")
        if (!TextUtils.isEmpty(songName)) {
            tvTitle.text = songName
        }
        songId = arguments?.getString("key_song_id")
        trackPageShow()
        // The presenter is created here but only started in onStart, where the song data is
        // requested.
        playerController = SingSongDetailPresenterImpl(songName, songId, this)
        pagerAdapter = SongDetailPagerAdapter(childFragmentManager, songId, activitySource ?: 0, 0)
        val currentIndex = computeCurrentPageIndex()
        pagerAdapter?.setDefaultPosition(currentIndex)
        vpSong.adapter = pagerAdapter
        tlTab.setViewPager(vpSong)
        vpSong.currentItem = currentIndex
        pagerAdapter?.let {
            vpSong.offscreenPageLimit = it.count - 1
        }
        ablHeader.addOnOffsetChangedListener(this)
        vpSong.addOnPageChangeListener(this)
        updateDailyWidth()

        enableMarquee(tvTitle)

        // The initial currentItem is set before the page listener is added, so no onPageSelected
        // fires for it. Position 0 is recorded here directly instead.
        recordPage(0)
        updateTopLayout()
        playStatusBar.setWaveColor(ResourceUtils.getColor(R.color.common_play_status_bar_light))
        // The live adapter starts empty and is filled by showLiveParties. Its log source uses the
        // song id read above.
        liveAdapter = LivePartyAdapter(null, LivePartyPageSource("song_detail", getSourceName(), songId))
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvSongLivePeople.layoutManager = layoutManager
        rvSongLivePeople.adapter = liveAdapter
        rlDailyIsTop.setOnClickListener { onEmptyClick(it) }
        back.setOnClickListener { back() }
        llSingSongDetail.setOnClickListener { onStartClick(it) }
        updateLoginButtonState()
        llLoginGuide.setOnClickListener { onLoginClick(it) }
        ivCloseLoginGuide.setOnClickListener { onCloseLoginClick(it) }
        playStatusBar.setOnClickListener { onPlayStatusClick(it) }
        search.setOnClickListener { onSearchClick(it) }
        btSingStart.setOnClickListener {
            onShareClick(it)
        }
        btSingSongStart.setOnClickListener {
            onRecordClick(it)
        }
        btSingSongStartBottom.setOnClickListener {
            onSingClick(it)
        }
        RxBus.getInstance().toObservable(SingSongDetailInnerJumpEvent::class.java).subscribe {
            selectDefaultPage()
        }.apply {
            addDisposable(this)
        }
        // A completed login closes the guide and brings back the bottom sing row.
        RxBus.getInstance().toObservable(LoginEvent::class.java).subscribe {
            closeLoginGuide()
        }.apply {
            addDisposable(this)
        }
        RxBus.getInstance().toObservable(SwitchToTotalRankEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            // Switches to the total tab only when its index is non-zero.
            val defaultIndex = getDefaultPageIndex()
            if (defaultIndex != 0) {
                vpSong.setCurrentItem(defaultIndex)
            }
        }.apply {
            addDisposable(this)
        }
        // A matching song id marks the loaded song as unlocked and shows the free badge without
        // waiting for a reload.
        RxBus.getInstance().toObservable(VipSongUnlockedEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            songBean?.let { songBean ->
                if (TextUtils.equals(songBean.id, it.songId)) {
                    songBean.isUnlockVipSongPlayad = (true)
                    ivFree.visibility = View.VISIBLE
                }
            }
        }.apply {
            addDisposable(this)
        }
        // The sticky observable replays the last play-status event on subscribe, so the mini
        // player bar is correct right away and then follows later changes.
        RxBus.getInstance().toStickyObservable(PlayStatusEvent::class.java).observeOn(yl0.a_2.a())
            .subscribe {
                updatePlayStatusVisibility()
            }.apply {
                addDisposable(this)
            }
        // The family recommend card loads only in activity source 0. Whether it reports data or
        // empty, the header height is recomputed, since a visible card forces the 364dp layout.
        if (activitySource == 0) {
            familyRecommendCardView.setOnHasDataListener {
                updateTopLayout()
            }
            familyRecommendCardView.setOnEmptyListener {
                updateTopLayout()
            }
            familyRecommendCardView.loadData(null, songId)
        }
    }

    /**
     * Handles the bottom sing button and logs exactly as the header button does before calling
     * stopPlayback. showLoginGuide replays this click after a login.
     */
    private fun onSingClick(view: View) {
        val map = mutableMapOf<String, Any>()
        recordingInfo?.let { map += "r_info" to it }
        val extra = PageTrace.get().getSourceName()
        LogRecorder.get().click("song_detail", "sing_1", extra, map)

        AnalyticsLogger.logEvent(
            "sing_sing_click", AnalyticsLogger.Params()
                .put("source", (this@SingSongDetailFragment.activity as? SMBaseActivity)?.getSourceName())
                .put("r_info", this@SingSongDetailFragment.recordingInfo)
        )

        stopPlayback()
    }

    override fun onStart() {
        super.onStart()
        // ActivityStateTracker is fed start and stop only in activity source 0.
        if (activitySource == 0) {
            activity?.let {
                ActivityStateTracker.onStart(it)
            }
        }
        // The presenter is started on every start and stopped in onStop, so each return to the
        // screen starts it again.
        playerController?.start()
    }

    override fun onResume() {
        super.onResume()
        updatePlayStatusVisibility()
    }

    override fun onPause() {
        // Reports the page pause before the superclass handles onPause.
        PagePauseUtil.onPagePause()
        super.onPause()
    }

    override fun onStop() {
        if (activitySource == 0) {
            activity?.let {
                ActivityStateTracker.onStop(it)
            }
        }
        // Stops the presenter and disposes the held disposable, when set and not yet disposed,
        // before the superclass stop.
        playerController?.stop()
        disposeTimer()
        super.onStop()
    }

    private fun disposeTimer() {
        val d = disposable
        if (d != null && !d.isDisposed) {
            d.dispose()
        }
    }

    companion object {
        /**
         * Creates the fragment through newInstance without the two view flags, so hide-friends and
         * recording-back both default to false.
         */
        fun create(
            activitySource: Int,
            songId: String,
            rInfo: String?,
            from: String?,
            fromInt: Int?,
            playListDataSource: String?,
            sourceName: String?,
            songName: String?
        ): SingSongDetailFragment =
            newInstance(activitySource, songId, rInfo, from, fromInt, playListDataSource, sourceName, songName)

        fun newInstance(
            activitySource: Int,
            songId: String,
            rInfo: String? = "",
            from: String? = "",
            fromInt: Int? = 0,
            playListDataSource: String? = "",
            sourceName: String? = "",
            songName: String? = "",
            isHideFriendsSing: Boolean? = false,
            isShowRecordingBack: Boolean? = false
        ): SingSongDetailFragment {
            val fragment = SingSongDetailFragment()
            // Null Int and Boolean arguments are stored as 0 and false, while string arguments are
            // stored as given, nulls included. onViewCreated reads them back under the same keys.
            fragment.arguments = Bundle().apply {
                putInt("activity_source", activitySource)
                putString("key_song_id", songId)
                putString("info", rInfo)
                putString("key_from", from)
                putInt("key_from_int", fromInt ?: 0)
                putString("data_source", playListDataSource)
                putString("key_sourcename", sourceName)
                putString("key_song_name", songName)
                putBoolean("key_is_hide_friends_sing", isHideFriendsSing ?: false)
                putBoolean("key_is_show_recording_back", isShowRecordingBack ?: false)
            }
            return fragment
        }
    }
}
