/*
 * A FrameLayout that inflates the detail extra-info layout and fills each section from tweet,
 * recording, star, topic and live-party data, hiding a section when its data is missing or too
 * small. setTweetBeanInfo stores the TweetBean that the star-list click and the live-party show
 * and click logs later read, so it should run before those interactions. For "record" tweets it
 * also fills the contest row and grade and loads the family recommend card, whose has-data and
 * empty callbacks toggle a divider. setData keeps the last non-null star bean, which the avatar
 * clicks index into.
 */
package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.bean.ContestBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.familylib.view.FamilyRecommendCardView
import com.lorrenia.quasato.view.RoomRecommendListView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.trend.recommend.LivePartyAdapter2 as LivePartyAdapter
import livelog.LivePartyLogger
import loginteraction.LivePartyLogInteraction
import loginteraction.LivePartyLogInteraction as RoomRecommendLogInteraction
import format.SizeFormatter
import analytics.AnalyticsTracker
import imageloader.ImageLoader
import pagelog.AccountManager2
import score.GradeUtils

class DetailExtraInfoElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Used only as the title size handed to the room recommend list view in setLivePartyData.
     */
    private val textSize = 16f

    private val lytContest by bindView<View>(R.id.lyt_contest)
    private val tvContest by bindView<TextView>(R.id.tv_contest)
    private val tvGradeDesc by bindView<TextView>(R.id.tv_grade_desc)
    private val tvPlayTimes by bindView<TextView>(R.id.tv_play_times)
    /**
     * Slots 0 to 2 line up with starBean.users indices 0 to 2, both in setData and in onClick.
     */
    private val avtAvatars by bindViews<AvatarView>(R.id.avt_avatar0, R.id.avt_avatar1, R.id.avt_avatar2)
    /**
     * Holds the last non-null bean passed to setData; while it is null, avatar clicks open a
     * profile with a null user id.
     */
    private var starBean: Recordings.StarBean? = null
    private val llTopic by bindView<ViewGroup>(R.id.ll_topic)
    private val ivTopicIcon by bindView<ImageView>(R.id.topic_iv_icon)
    private val ivTopicHot by bindView<ImageView>(R.id.topic_iv_hot)
    private val tvTopicName by bindView<TextView>(R.id.topic_popular_name)
    private val tvTopicNum by bindView<TextView>(R.id.topic_popular_num)
    private val lytStar by bindView<ViewGroup>(R.id.lyt_star)
    private val txtStar by bindView<TextView>(R.id.txt_star)
    private val roomRecommendListView by bindView<RoomRecommendListView>(R.id.recommend_room_view)
    private val llRecommendLiveParty by bindView<View>(R.id.ll_recommend_live_party)
    private val tvRecommendLivePartyTitle by bindView<TextView>(R.id.tv_recommend_live_title)
    private val rccRecommendLiveParty by bindView<RecyclerView>(R.id.rcc_recommend_live_party)
    /**
     * Built lazily, so the adapter exists only once the RecyclerView branch of setLivePartyData
     * runs; the first lambda routes item shows to trackLivePartyItem and the trailing one routes
     * clicks to reportLivePartyClick.
     */
    private val mLiveRecommendAdapter: LivePartyAdapter by lazy {
        LivePartyAdapter({ view, data, position -> trackLivePartyItem(view, data, position) }, LivePartyLogInteraction("playdetail", AccountManager2.getInstance().getSourcePage()), "feeddetailspage") { livePartyItem: LivePartyItem? ->
            reportLivePartyClick(livePartyItem)
        }
    }
    /**
     * Set by setTweetBeanInfo; while null, the live-party logs get a null tweet id and type, and
     * the star list gets a null tweet id.
     */
    private var tweetBean: TweetBean? = null
    private val mFamilyRecommendCardViewLine by bindView<View>(R.id.family_recommend_card_view_line)
    private val mFamilyRecommendCardView by bindView<FamilyRecommendCardView>(R.id.family_recommend_card_view)

    init {
        // The listeners below reach child views of this layout, so inflation has to come first.
        inflate(context, R.layout.layout_detail_extra_element, this)
        mFamilyRecommendCardView.setOnHasDataListener {
            showFamilyLine()
        }
        mFamilyRecommendCardView.setOnEmptyListener {
            hideFamilyLine()
        }
        avtAvatars.forEach {
            it.setOnClickListener(this)
        }
        lytStar.setOnClickListener(this)
    }

    private fun showFamilyLine() {
        mFamilyRecommendCardViewLine.visibility = View.VISIBLE
    }

    private fun hideFamilyLine() {
        mFamilyRecommendCardViewLine.visibility = View.GONE
    }

    private fun openUserProfile(view: View?, index: Int, userModel: UserModel?) {
        // Uses the application instance as the context instead of this view's context.
        DeeplinkRouter.open(App.INSTANCE, DeepLinks.getProfileUrl(userModel?.userID))
    }

    private fun openContestUrl(contest: ContestBean, view: View) {
        // setRecordingInfo attaches this only after checking that contest.url is non-empty.
        DeeplinkRouter.open(context, contest.url)
    }

    private fun openTopicPage(topic: TopicModel, view: View) {
        // A topic without an id neither logs the click nor navigates.
        val topicId = topic.topicId ?: return
        AnalyticsTracker.getInstance().logClick(
            AccountManager2.getInstance().getCurrentPage(),
            "topic_card",
            AccountManager2.getInstance().getSourcePage(),
            null)
        DeeplinkRouter.open(view.context, DeepLinks.getTopicUrl(topicId))
    }

    private fun trackLivePartyItem(view: View?, data: Any?, position: Array<out Any?>?) {
        // data is cast to LivePartyItem for each field, so any other type logs nulls, and a null
        // roomId becomes the string "null" through Kotlin's nullable toString.
        LivePartyLogger.logShow(tweetBean?.tweetId, tweetBean?.tweetType, AccountManager2.getInstance().getSourcePage(), (data as? LivePartyItem)?.rInfo, (data as? LivePartyItem)?.type, (data as? LivePartyItem)?.roomId.toString())
    }

    private fun reportLivePartyClick(item: LivePartyItem?) {
        // As with the show log, a null item or roomId yields the string "null" for the room id.
        LivePartyLogger.logClick(tweetBean?.tweetId, tweetBean?.tweetType, AccountManager2.getInstance().getSourcePage(), item?.rInfo, item?.type, (item?.roomId).toString())
    }

    private fun setRecordingInfo(element: TweetBean) {
        // The contest row is hidden first so it becomes visible only when both text and url are
        // present; for example, text "Weekly" with a null url stays GONE.
        lytContest.visibility = View.GONE
        val recoding = element.recoding
        if (recoding != null) {
            val contest = recoding.contest
            if (contest != null) {
                if (contest.text.isNullOrEmpty()) {
                    lytContest.visibility = View.GONE
                } else if (contest.url.isNullOrEmpty()) {
                    lytContest.visibility = View.GONE
                } else {
                    lytContest.visibility = View.VISIBLE
                    tvContest.text = contest.text
                    lytContest.setOnClickListener { openContestUrl(contest, it) }
                }
            }
            // With no recording, the grade view keeps whatever visibility and text an earlier call
            // left.
            recoding.recording?.let {
                if (!TextUtils.isEmpty(it.grade)) {
                    // Levels 0 and 1 hide the grade; level 2 and above show the raw grade string.
                    if (GradeUtils.getGradeLevel(it.grade) < 2) {
                        tvGradeDesc.visibility = View.GONE
                    } else {
                        tvGradeDesc.text = it.grade
                        tvGradeDesc.visibility = View.VISIBLE
                    }
                } else {
                    tvGradeDesc.visibility = View.GONE
                }
            }
        }
    }

    fun setLivePartyData(livePartyItems: List<LivePartyItem>?, title: String?, showRecommendRoom: Boolean) {
        // The section is only shown for more than two parties
        if (livePartyItems.isEmptyOrNull() || (livePartyItems?.size ?: 0) <= 2) {
            llRecommendLiveParty.visibility = View.GONE
            return
        }
        llRecommendLiveParty.visibility = View.VISIBLE
        // The room recommend view and the RecyclerView with its title are alternatives, so each
        // branch hides the other's views.
        if (showRecommendRoom) {
            roomRecommendListView.setRoomRecommendLogInteraction(RoomRecommendLogInteraction("playdetail", AccountManager2.getInstance().getSourcePage()))
            roomRecommendListView.bindData(title, livePartyItems, "feeddetailspage")
            roomRecommendListView.setTitleStyle(textSize, Typeface.DEFAULT_BOLD)
            rccRecommendLiveParty.gone()
            tvRecommendLivePartyTitle.gone()
            roomRecommendListView.setVisibility(View.VISIBLE)
        } else {
            if (title.isNullOrEmpty()) {
                tvRecommendLivePartyTitle.visibility = View.GONE
            } else {
                tvRecommendLivePartyTitle.text = title
                tvRecommendLivePartyTitle.visibility = View.VISIBLE
            }
            roomRecommendListView.gone()
            // The adapter and a new horizontal layout manager are reassigned on every call, and
            // the item list is replaced and fully refreshed.
            rccRecommendLiveParty.adapter = mLiveRecommendAdapter
            rccRecommendLiveParty.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mLiveRecommendAdapter.items = livePartyItems
            mLiveRecommendAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Avatar ids map to user indices 0, 1 and 2, while the second argument is their
            // 1-based position; a missing user passes null.
            R.id.avt_avatar0 -> openUserProfile(view, 1, starBean?.users?.getOrNull(0))
            R.id.avt_avatar1 -> openUserProfile(view, 2, starBean?.users?.getOrNull(1))
            R.id.avt_avatar2 -> openUserProfile(view, 3, starBean?.users?.getOrNull(2))
            R.id.lyt_star -> {
                val recoding =
                    tweetBean?.recoding
                // Passes the recording owner's id, the recording id, the tweet id and the stored
                // star bean; any of them can be null when tweetBean or the recording is missing.
                ActivityUtils.launchStarList(context, recoding?.user?.userID, recoding?.recording?.id,
                    tweetBean?.tweetId, null, starBean, 2)
            }
        }
    }

    fun setData(starBean: Recordings.StarBean?) {
        // A null argument keeps the previous bean and renders it again; if none was ever set,
        // nothing changes.
        starBean?.let { this.starBean = it }
        this.starBean?.let {
            // With starlight 5 and two users, avatars 0 and 1 show and avatar 2 is hidden;
            // starlight 0 or below hides all avatars and the star row.
            if (it.starlight > 0) {
                for (i in 0 until 3) {
                    val user: BaseUserModel? = it.users?.getOrNull(i)
                    if (user != null) {
                        avtAvatars[i].visibility = View.VISIBLE
                        avtAvatars[i].loadAvatar(user.avatar)
                    } else {
                        avtAvatars[i].visibility = View.GONE
                    }
                }
                txtStar.text = it.starlight.toString()
                lytStar.visibility = View.VISIBLE
            } else {
                avtAvatars.forEach {
                    it.visibility = View.GONE
                }
                lytStar.visibility = View.GONE
            }
        }
    }

    fun setTopicGroup(topic: TopicModel?) {
        // Each non-null call logs a show event, so binding the same topic again logs it again.
        if (topic == null) {
            llTopic.visibility = View.GONE
            return
        }
        llTopic.visibility = View.VISIBLE
        AnalyticsTracker.getInstance().logShow(
            AccountManager2.getInstance().getCurrentPage(),
            "topic_card",
            AccountManager2.getInstance().getSourcePage(),
            null)
        llTopic.setOnClickListener { openTopicPage(topic, it) }
        tvTopicName.text = ResourceUtils.wrapText(topic.name.toString())
        val icon = topic.icon
        // The official flag takes precedence over a custom icon; with neither, the badge is
        // hidden.
        if (topic.isOfficial == true) {
            ivTopicHot.visibility = View.VISIBLE
            ivTopicHot.setImageResource(R.drawable.ic_official_tag)
        } else if (!icon.isNullOrBlank()) {
            ivTopicHot.visibility = View.VISIBLE
            ImageLoader.with(ivTopicHot).load(icon).into(ivTopicHot)
        } else {
            ivTopicHot.visibility = View.GONE
        }
        // The small cover is preferred unless it is null or blank; the chosen image is
        // center-cropped and then given corners rounded by 8 dp.
        val coverUrl = if (topic.smCover.isNullOrBlank()) topic.coverUrl else topic.smCover
        ImageLoader.with(ivTopicIcon).load(coverUrl)
            .placeholder(R.drawable.ic_topic_default_icon).transform(
                i_2(), y_2(ResourceUtils.dpToPx(8))).into(
                ivTopicIcon)
        var viewTotal = ""
        // Null counts are treated as 0 and produce empty text.
        if ((topic.viewNum?.toInt() ?: 0) > 0) {
            viewTotal = ResourceUtils.getString(
                R.string.user_profile_collab_num_view_s, StringUtils.formatCount((topic.viewNum?.toInt() ?: 0)))
        }
        var memberTotal = ""
        if ((topic.memberNum?.toInt() ?: 0) > 0) {
            memberTotal = ResourceUtils.getQuantityString(
                R.plurals.trend_topic_popular_sm_member,
                topic.memberNum?.toInt() ?: 0,
                StringUtils.formatCount((topic.memberNum?.toInt() ?: 0)))
        }
        var welt = ""
        // The separator appears only when both counts are positive; for example, 1200 members and
        // 0 views give just the member text with no separator.
        if ((topic.viewNum?.toInt() ?: 0) > 0 && (topic.memberNum?.toInt() ?: 0) > 0) {
            welt = " · "
        }
        tvTopicNum.text = ResourceUtils.wrapText("${memberTotal}${welt}${viewTotal}")
    }

    fun setTweetBeanInfo(tweetBean: TweetBean?) {
        this.tweetBean = tweetBean
        // A null tweet or a null displayNum shows a play count of 0.
        tvPlayTimes.text = ResourceUtils.getString(
            R.string.play_detail_userinfo_play_more, SizeFormatter.formatCount(tweetBean?.displayNum
                ?: 0))
        // A true comparison implies that tweetBean is non-null, so the calls below need no null
        // check; other tweet types leave the contest and grade views as they were.
        if (tweetBean?.tweetType == "record") {
            setRecordingInfo(tweetBean)
            mFamilyRecommendCardView.loadData(tweetBean.tweetId, null)
        }
        // Only the first group topic is shown; a null tweet or an empty list hides the topic row.
        setTopicGroup(tweetBean?.groupTopics?.firstOrNull())
    }
}
