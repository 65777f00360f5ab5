/*
 * Shows the profile-detail tab for one user: bio rows, top-fan avatars, album strip, party card
 * and the covers, videos and playlist previews. onViewCreated sets the order: setupViews wires
 * listeners and event subscriptions and creates the gift-rank presenter, bindUser then stores the
 * user from the arguments and fills the static rows, and fetchProfileTab finally loads the four
 * content sections. Later events re-run parts of this path: ProfileUpdatedEvent and
 * CommentDeletedEvent reload the sections, and RefreshEvent re-reads the top fans from the
 * presenter. The fields userModel, myToolsModel, albumPhotos and topFanList are shared by the
 * binders and the click handler in onClick.
 */
package com.lorrenia.quasato.profile.profiletab.fragment

import app.profile.tab.AlbumListController
import com.lorrenia.quasato.profile.profiletab.adapter.ProfileMyPartyMinorPhotoAdapter as PartyTabAdapter
import app.profile.tab.PlaylistTabAdapter
import app.profile.tab.SongTabAdapter
import adapter.VideoTabAdapter
import album.AlbumRequests as UserAlbumLoader
import analytics.AnalyticsTracker
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.live.model.StarModel
import com.lorrenia.quasato.core.mvp.base.BaseMainFragment
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.general.album.AlbumExtra
import com.lorrenia.quasato.shared.models.bean.TabType
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.profile.bean.PersonHomepageCoversBean
import com.lorrenia.quasato.profile.bean.PersonHomepagePartyBean
import com.lorrenia.quasato.profile.bean.PersonHomepagePlayListBean
import com.lorrenia.quasato.profile.bean.PersonHomepageVideosBean
import com.lorrenia.quasato.profile.bean.PersonProfileTabBean
import com.lorrenia.quasato.profile.editprofile.activity.EditProfileActivity
import com.lorrenia.quasato.profile.view.ProfileTabDetailView
import com.lorrenia.quasato.user.model.MyToolsModel
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.web.WebPage
import app.core.state.CommentDeletedEvent
import fans.RefreshEvent
import app.AppComponent
import image.ImageLoader
import log.LogParams
import social.ProfileUpdatedEvent
import giftrank.GiftRankPresenterImpl
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import rx.EventBus
import rx.RxSchedulers
import session.UserManager
import tabselect.TabSelectEvent
import throttle.ClickThrottle
import profile.BirthdayFormatter
import userinfo.GenderHelper
import profile.MaritalStatusFormatter
import java.util.Objects

/**
 * 个人主页 Profile Tab Detail
 */
class ProfileTabFragment : BaseMainFragment(), LogParams, View.OnClickListener {

    fun getTabName(): String = TabType.PROFILE.name

    /**
     * Falls back to an empty string when sourceName is null, so analytics calls and the party
     * deeplink never receive null.
     */
    override fun getSourceName(): String = sourceName ?: ""

    /**
     * Uses the same empty-string fallback for pageName.
     */
    override fun getPageName(): String = pageName ?: ""

    private val recyclerView: RecyclerView by bindView(R.id.rv_personal_album)
    private val personalTitle: AppCompatTextView by bindView(R.id.personal_info)
    private val contributeTextView: AppCompatTextView by bindView(R.id.tv_contribute)
    private val albumTop: AppCompatTextView by bindView(R.id.tv_album_top)
    private val personalDesc: AppCompatTextView by bindView(R.id.personal_info_desc)
    private val signatureInfo: AppCompatTextView by bindView(R.id.tv_signature_info)
    private val albumLayout: LinearLayout by bindView(R.id.rl_album)
    private val receiveStars: AppCompatTextView by bindView(R.id.tv_receive_stars)
    private val contribute: RelativeLayout by bindView(R.id.rl_contribute)
    private val topFans: RelativeLayout by bindView(R.id.rl_top_fans)
    private val personalLayout: RelativeLayout by bindView(R.id.rl_personal_info)
    private val personalInfoArrow: AppCompatImageView by bindView(R.id.iv_personal_info_arrow)
    private val topFans1th: CircleImageView by bindView(R.id.iv_top_fans_first)
    private val topFans2th: CircleImageView by bindView(R.id.iv_top_fans_second)
    private val topFans3th: CircleImageView by bindView(R.id.iv_top_fans_third)
    private val myToolsView2: AppCompatTextView by bindView(R.id.tv_mytools)
    private val albumTitleView: AppCompatTextView by bindView(R.id.tv_album_title)
    private val topFansArrowView: AppCompatTextView by bindView(R.id.tv_top_fan_end)
    private val contributeArrowView: AppCompatTextView by bindView(R.id.tv_contribute_end)
    private val mytoolsBottomDivider: View by bindView(R.id.mytools_bottom_divider)
    private val info: AppCompatTextView by bindView(R.id.tv_info)
    private val sid: AppCompatTextView by bindView(R.id.tv_sid)
    private val maritalStatus: AppCompatTextView by bindView(R.id.tv_marital_status)
    private val hometown: AppCompatTextView by bindView(R.id.tv_hometown)
    private val school: AppCompatTextView by bindView(R.id.tv_school)
    private val jobs: AppCompatTextView by bindView(R.id.tv_jobs)
    private val infoLayout: LinearLayout by bindView(R.id.fl_info_layout)
    private val sidLayout: LinearLayout by bindView(R.id.fl_sid_layout)
    private val maritalStatusLayout: LinearLayout by bindView(R.id.fl_marital_status_layout)
    private val hometownLayout: LinearLayout by bindView(R.id.fl_hometown_layout)
    private val schoolLayout: LinearLayout by bindView(R.id.fl_school_layout)
    private val jobsLayout: LinearLayout by bindView(R.id.fl_jobs_layout)
    private val bioLayout: LinearLayout by bindView(R.id.ll_bio)
    private val personalMyParty: RelativeLayout by bindView(R.id.rl_personal_my_party)
    private val myParty: LinearLayout by bindView(R.id.ll_my_party)
    private val myPartyMainPhoto: ImageView by bindView(R.id.iv_my_party_main_photo)
    private val myPartyInfo: TextView by bindView(R.id.tv_my_party_info)
    private val myPartyMinorPhoto: RecyclerView by bindView(R.id.rv_my_party_minor_photo)
    private val myPartyOnlineCount: TextView by bindView(R.id.tv_my_party_online_count)
    private val profileViewSong2: ProfileTabDetailView by bindView(R.id.profile_view_song)
    private val profileViewVideo2: ProfileTabDetailView by bindView(R.id.profile_view_video)
    private val profileViewPlaylist2: ProfileTabDetailView by bindView(R.id.profile_view_playlist)
    private val container: LinearLayout by bindView(R.id.profile_tab_container)
    /**
     * Rebuilt each time a party section is bound; onlineAdvars comes straight from that response.
     */
    private var partyAdapter: PartyTabAdapter? = null
    private var myToolsModel: MyToolsModel? = null
    /**
     * Filled only from profileManager when a RefreshEvent arrives; null until then, which makes
     * refreshTopFans do nothing.
     */
    private var topFanList: List<StarModel>? = null
    /**
     * Replaced by each album load; onClick reads its size to decide whether a visitor may open the
     * album.
     */
    private var albumPhotos: ArrayList<UserAlbum.UserAlbumPhoto> = ArrayList()
    private var albumAdapter: AlbumListController? = null
    /**
     * Created in setupViews, or by the fallback in refreshUserViews; bindUser asks it for the
     * gifter rank only when it already exists.
     */
    private var profileManager: GiftRankPresenterImpl? = null
    private var userModel: AdvanceUserModel? = null
    /**
     * A getter, so the API client is looked up again from AppComponent on every access rather than
     * cached.
     */
    private val profileApi get() = AppComponent.getWorkConfiguration().apiClient()

    /**
     * Read lazily on first access. The !! throws if the fragment has no arguments; newInstance
     * always sets them, though the parcelable itself may be null.
     */
    private val profileArgument by lazy<UserProfileBean?> {
        arguments!!.getParcelable<UserProfileBean>(EXTRA_PROFILE_USER)
    }

    /**
     * Makes the album strip scroll horizontally; the adapter is attached later in
     * refreshUserViews.
     */
    private fun setupAlbumList() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Reloads party, covers, videos and playlist for userModel's id, so it must run after bindUser
     * has set userModel. The request runs on the IO scheduler and delivers on the main thread; its
     * disposable is registered with addDisposable.
     */
    private fun fetchProfileTab() {
        val callback = createTabCallback()
        profileApi.getPersonProfileTab(userModel?.userID)
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    private fun setupViews() {
        // Everything here is skipped when there is no activity or it is destroyed, which leaves no
        // click listeners, no event subscriptions and no presenter.
        if (activity != null && !ActivityChecker.isDestroyed(activity)) {
            setupAlbumList()
            albumLayout.setOnClickListener(this)
            contribute.setOnClickListener(this)
            topFans.setOnClickListener(this)
            personalLayout.setOnClickListener(this)
            personalTitle.setOnClickListener(this)
            myToolsView2.setOnClickListener(this)
            profileManager = GiftRankPresenterImpl(null)
            // RTL layouts use the left-pointing arrow drawable on every row; the other branch uses
            // the common right arrow.
            if (ResourceUtils.isRtl()) {
                personalInfoArrow.setBackgroundResource(R.drawable.ic_profile_right_arrow_left)
                topFansArrowView.setBackgroundResource(R.drawable.ic_profile_right_arrow_left)
                contributeArrowView.setBackgroundResource(R.drawable.ic_profile_right_arrow_left)
                albumTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_profile_right_arrow_left, 0
                )
                myToolsView2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_profile_right_arrow_left, 0
                )
            } else {
                personalInfoArrow.setBackgroundResource(R.drawable.common_right_arrow_icon)
                topFansArrowView.setBackgroundResource(R.drawable.common_right_arrow_icon)
                contributeArrowView.setBackgroundResource(R.drawable.common_right_arrow_icon)
                albumTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.common_right_arrow_icon, 0
                )
                myToolsView2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.common_right_arrow_icon, 0
                )
            }

            // A RefreshEvent pulls the current top-fan list from the presenter and redraws the
            // three avatars.
            addDisposable(
                EventBus.getDefault()
                    .toObservable(RefreshEvent::class.java)
                    .observeOn(yl0.a_2.a())
                    .subscribe { event: RefreshEvent ->
                        topFanList = profileManager?.getTopFans()
                        refreshTopFans()
                    }
            )

            // A profile update and a deleted comment both reload the tab sections from the
            // network, not the user rows.
            addDisposable(
                EventBus.getDefault()
                    .toObservable(ProfileUpdatedEvent::class.java)
                    .observeOn(yl0.a_2.a())
                    .subscribe { event: ProfileUpdatedEvent ->
                        fetchProfileTab()
                    }
            )
            addDisposable(
                EventBus.getDefault().toObservable(CommentDeletedEvent::class.java)
                    .observeOn(yl0.a_2.a())
                    .subscribe {
                        fetchProfileTab()
                    })
            // Records a profile show event; the "self" flag is 1 only when userModel's id equals
            // the signed-in user's id.
            AnalyticsTracker.getInstance()
                .recordShow(
                    getPageName(),
                    "profile",
                    getSourceName(),
                    CollectionUtils.toMap(
                        "self",
                        if (userModel?.userID == UserManager.getCurrentUserId()) 1 else 0
                    )
                )
        }
    }

    /**
     * Only onSuccess acts on the result; API errors, failures and finish leave every section as it
     * was.
     */
    private fun createTabCallback(): ResponseCallback<PersonProfileTabBean> {
        return object : ResponseCallback<PersonProfileTabBean>() {
            @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
            override fun onSuccess(bean: PersonProfileTabBean?) {
                bindProfileTab(bean)
            }

            @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
            override fun onApiError(code: Int, message: String?) {
            }

            @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
            override fun onFailure(tr: Throwable) {
            }

            override fun onFinish() {}
        }
    }

    /**
     * A null party hides the whole card. Otherwise the cover falls back to a fixed placeholder
     * when its URL is empty, and the card opens that party room by deeplink, tagged with the
     * source name and "personalpage_roomcard".
     */
    private fun bindPartySection(bean: PersonHomepagePartyBean?) {
        if (bean != null) {
            myParty.visibility = View.VISIBLE
            if (TextUtils.isEmpty(bean.coverImageUrl)) {
                myPartyMainPhoto.setImageResource(R.drawable.place_holder_ktv_room_cover)
            } else {
                // The image loader is tied to the activity, so a detached fragment loads no cover;
                // the room name and online count below are still set.
                val activity1 = activity
                if (activity1 != null) {
                    ImageLoader.with(activity1).load(bean.coverImageUrl)
                        .placeholder(R.drawable.ic_party_feed_item_place_holder)
                        .error(R.drawable.ic_party_feed_item_place_holder)
                        .centerCrop()
                        .into(myPartyMainPhoto)
                }
            }
            myPartyInfo.text = bean.roomName
            partyAdapter = PartyTabAdapter(bean.onlineAdvars)
            myPartyMinorPhoto.layoutManager = LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            myPartyMinorPhoto.adapter = partyAdapter
            // The online user count is put into the person_online_count format string.
            myPartyOnlineCount.text = ResourceUtils.getFormatString(R.string.person_online_count, bean.onlineUsersCount)
            personalMyParty.setOnClickListener {
                DeeplinkRouter.open(
                    activity,
                    DeepLinks.getPartyRoomUrlByRoomId(
                        bean.roomId.toString(), getSourceName(), "personalpage_roomcard"
                    )
                )
            }
        } else {
            myParty.visibility = View.GONE
        }
    }

    /**
     * Each section binder accepts null, so a null response still runs all four; the party binder
     * then hides its card.
     */
    private fun bindProfileTab(bean: PersonProfileTabBean?) {
        bindPartySection(bean?.party)
        bindCoversSection(bean?.covers)
        bindVideosSection(bean?.videos)
        bindPlaylistSection(bean?.playList)
    }

    /**
     * The section is made visible only when the list is non-empty; no branch here hides it, so an
     * empty or null list keeps the layout's visibility. Tapping the section posts a TabSelectEvent
     * for the PLAYLIST tab.
     */
    private fun bindPlaylistSection(bean: PersonHomepagePlayListBean?) {
        bean?.let {
            it.playLists?.let { playlist ->
                if (playlist.size > 0) profileViewPlaylist2.visibility = View.VISIBLE
            }
        }
        profileViewPlaylist2.tvTitleName.text = ResourceUtils.getString(R.string.person_playlist)
        // Kotlin's toString on a nullable Int yields the text "null" when bean is null.
        profileViewPlaylist2.tvcount.text = bean?.total.toString()
        profileViewPlaylist2.rvContentList.layoutManager =
            LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false)
        val playlistTabAdapter = PlaylistTabAdapter(
            bean?.playLists
        )
        profileViewPlaylist2.rvContentList.adapter = playlistTabAdapter
        profileViewPlaylist2.setOnClickListener {
            EventBus.getDefault().post(TabSelectEvent(TabType.PLAYLIST.name))
        }
    }

    /**
     * Covers show as a three-column grid, and a tap selects the POSTS tab, not a covers tab. As
     * with the playlist, this method only ever makes the section visible.
     */
    private fun bindCoversSection(bean: PersonHomepageCoversBean?) {
        bean?.let {
            it.coversLists?.let { coverlist ->
                if (coverlist.size > 0) profileViewSong2.visibility = View.VISIBLE
            }
        }
        val manager = GridLayoutManager(context, 3)
        val songRankPost = SongTabAdapter(bean?.coversLists)
        profileViewSong2.tvTitleName.text = ResourceUtils.getString(R.string.person_covers)
        profileViewSong2.tvcount.text = bean?.total?.toString()
        profileViewSong2.rvContentList.layoutManager = manager
        profileViewSong2.rvContentList.adapter = songRankPost
        profileViewSong2.setOnClickListener {
            EventBus.getDefault().post(TabSelectEvent(TabType.POSTS.name))
        }
    }

    /**
     * Videos also use a three-column grid, and a tap selects the VIDEOS tab; this binder sets no
     * count text.
     */
    private fun bindVideosSection(bean: PersonHomepageVideosBean?) {
        bean?.let {
            it.videoLists?.let { videolist ->
                if (videolist.size > 0) profileViewVideo2.visibility = View.VISIBLE
            }
        }
        val manager = GridLayoutManager(context, 3)
        profileViewVideo2.rvContentList.layoutManager = manager
        profileViewVideo2.tvTitleName.text = ResourceUtils.getString(R.string.person_short_video)
        val videoTabAdapter = VideoTabAdapter(bean?.videoLists)
        profileViewVideo2.rvContentList.adapter = videoTabAdapter
        profileViewVideo2.setOnClickListener {
            EventBus.getDefault().post(TabSelectEvent(TabType.VIDEOS.name))
        }
    }


    /**
     * A null argument leaves every row as laid out. Otherwise the user and tools model are stored,
     * the gifter rank is requested for the user's id when the presenter exists, and the rows are
     * redrawn.
     */
    private fun bindUser(bean: UserProfileBean?) {
        if (bean == null) return
        userModel = bean.user
        myToolsModel = bean.myToolsModel
        if (profileManager != null) {
            userModel?.userID?.let {
                profileManager?.loadRank(
                    it, GiftRankPresenterImpl.gifters()
                )
            }
        }
        refreshUserViews()
    }

    /**
     * Returns early if the fragment is not attached, or if the user or its id is null. In that
     * case no album adapter is set and no album load starts.
     */
    private fun refreshUserViews() {
        if (!isAdded) return

        val user = userModel ?: return
        val uid = user.userID ?: return

        // A new album adapter is built for this user id on every refresh.
        albumAdapter = AlbumListController(uid)
        recyclerView.adapter = albumAdapter
        albumAdapter?.C(ArrayList())

        // Fallback for when setupViews skipped creating the presenter because the activity was
        // gone; like that one, it runs without a page of its own.
        if (activity != null && profileManager == null) {
            profileManager = GiftRankPresenterImpl(null)
        }
        // The bio heading is a fixed string; the signature, starlight and wealth texts come from
        // the user model and may be null.
        personalDesc.text = this.getString(R.string.user_bio1)
        val advanceUser = userModel
        signatureInfo.text = advanceUser?.signature
        receiveStars.text = advanceUser?.starlightStr
        contributeTextView.text = advanceUser?.wealthStr

        // The info row is shown only when buildUserInfoText returns a non-empty string; it is
        // built twice, once to test and once to display.
        if (!TextUtils.isEmpty(buildUserInfoText())) {
            info.text = buildUserInfoText()
            infoLayout.visibility = View.VISIBLE
        } else {
            infoLayout.visibility = View.GONE
        }
        // The id is shown only when it parses to a positive Long. For example "12345" shows as
        // "12345", "007" shows as "7", and null or "abc" become 0, which hides the row.
        val sidValue = user.sid?.toLongOrNull() ?: 0L
        if (sidValue > 0L) {
            sidLayout.visibility = View.VISIBLE
            sid.text = sidValue.toString()
        } else {
            sidLayout.visibility = View.GONE
        }
        val hometownVal = userModel
        if (!TextUtils.isEmpty(hometownVal?.hometown)) {
            hometown.text = hometownVal?.hometown
            hometownLayout.visibility = View.VISIBLE
        } else {
            hometownLayout.visibility = View.GONE
        }
        // The row is hidden when the formatter returns empty text or when the status equals 8.
        if (!TextUtils.isEmpty(MaritalStatusFormatter.getMaritalStatusText(user.maritalStatus)) && user.maritalStatus != 8) {
            maritalStatus.text = MaritalStatusFormatter.getMaritalStatusText(user.maritalStatus)
            maritalStatusLayout.visibility = View.VISIBLE
        } else {
            maritalStatusLayout.visibility = View.GONE
        }
        val advanceUser7 = userModel
        // With more than one education entry the last one's school is shown. For example, with
        // three entries index 2 is used; a single entry uses index 0.
        if (!CollectionUtils.isEmpty(advanceUser7?.education)) {
            val schoolResult: String?
            val length = advanceUser7?.education?.size
            if (length != null && length > 1) {
                schoolResult = advanceUser7?.education?.get(length - 1)?.school
                school.text = schoolResult
            } else {
                schoolResult = advanceUser7?.education?.get(0)?.school
                school.text = schoolResult
            }
            schoolLayout.visibility = View.VISIBLE
        } else {
            schoolLayout.visibility = View.GONE
        }
        val advanceUser8 = userModel
        // Career follows the same rule as education: the last entry's position when there are
        // several, else the only entry.
        if (!CollectionUtils.isEmpty(advanceUser8?.career)) {
            val jobbResult: String?
            val length = advanceUser8?.career?.size
            if (length != null && length > 1) {
                jobbResult = advanceUser8?.career?.get(length - 1)?.careerPosition
                jobs.text = jobbResult
            } else {
                jobbResult = advanceUser8?.career?.get(0)?.careerPosition
                jobs.text = jobbResult
            }
            jobsLayout.visibility = View.VISIBLE
        } else {
            jobsLayout.visibility = View.GONE
        }
        // Only visitors get 50dp of bottom padding on the container; the owner's own profile gets
        // none.
        if (user.userID == UserManager.getCurrentUserId()) {
            container.setPadding(0, 0, 0, ResourceUtils.dp2px(0))
        } else {
            container.setPadding(0, 0, 0, ResourceUtils.dp2px(50))
        }
        // Hidden when there is no tools model or its URL is null or empty. Otherwise only the
        // label text is set, and the view keeps its current visibility.
        if (myToolsModel == null || myToolsModel!!.myToolsUrl.isNullOrEmpty()) {
            myToolsView2.visibility = View.GONE
        } else {
            myToolsView2.text = myToolsModel?.myToolsName
        }
        // When the info, jobs, school, hometown and marital rows are all gone, the bio block loses
        // its 13dp top padding; 10dp of bottom padding is kept either way.
        if (infoLayout.visibility == View.GONE && jobsLayout.visibility == View.GONE && schoolLayout.visibility == View.GONE && hometownLayout.visibility == View.GONE && maritalStatusLayout.visibility == View.GONE) {
            bioLayout.setPadding(0, 0, 0, ResourceUtils.dp2px(10))
        } else {
            bioLayout.setPadding(0, ResourceUtils.dp2px(13), 0, ResourceUtils.dp2px(10))
        }

        // 拉取用户相册
        UserAlbumLoader.loadAlbum(user.userID, null) { _first, isHttpError, album, index, msg ->
            if (!isAdded) return@loadAlbum
            // The callback can arrive after the fragment is detached, which is why isAdded is
            // checked first. A null photo list hides the album block.
            val photos = album?.photos
            if (photos != null) {
                // The clear empties the previous list object before the field is pointed at the
                // new one. The cast throws ClassCastException if the loader returns a List that is
                // not an ArrayList.
                albumPhotos.clear()
                albumPhotos = photos as ArrayList<UserAlbum.UserAlbumPhoto>
                // An empty album hides both the strip and the block; a non-empty one shows them
                // and hides the album-top label.
                if (albumPhotos.size <= 0) {
                    recyclerView.visibility = View.GONE

                    albumLayout.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    albumLayout.visibility = View.VISIBLE
                    albumTop.visibility = View.GONE
                }
                // The strip shows at most four photos. For example, seven photos give subList(0,
                // 4); three photos are passed whole.
                val subList: List<Any> = if (photos.size > 4) photos.subList(0, 4) else photos
                albumAdapter?.u(subList)
                albumAdapter?.notifyDataSetChanged()
            } else {
                albumLayout.visibility = View.GONE
            }
        }
        // While ClickThrottle.isActive() is true, all gift, tools, party and content sections are
        // forced hidden, after the earlier steps may have shown them.
        if (ClickThrottle.isActive()) {
            topFans.visibility = View.GONE
            contribute.visibility = View.GONE
            myToolsView2.visibility = View.GONE
            myParty.visibility = View.GONE
            profileViewSong2.visibility = View.GONE
            profileViewVideo2.visibility = View.GONE
            profileViewPlaylist2.visibility = View.GONE
        }
        // The divider mirrors the tools row's final visibility, so this check must come after the
        // ClickThrottle block, which can hide that row.
        if (myToolsView2.visibility == View.VISIBLE) {
            mytoolsBottomDivider.visibility = View.VISIBLE
        } else {
            mytoolsBottomDivider.visibility = View.GONE
        }
    }

    fun onUserVisibleChanged(visible: Boolean) {}

    /**
     * An empty list resets all three avatars to their numbered defaults. Otherwise each slot up to
     * the list size loads that fan's portrait, with the matching default as placeholder. With two
     * fans only slots one and two change, and slot three keeps its current image.
     */
    private fun refreshTopFans() {
        if (!isAdded) return
        topFanList?.let {
            val activity = activity
            val topFanLists = topFanList
            if (activity != null) {
                if (it.size == 0) {
                    ImageLoader.with(activity).load(R.drawable.top_fans_1).into(topFans1th)
                    ImageLoader.with(activity).load(R.drawable.top_fans_2).into(topFans2th)
                    ImageLoader.with(activity).load(R.drawable.top_fans_3).into(topFans3th)
                }
                if (topFanLists != null && topFanLists.size >= 1) {
                    ImageLoader.with(activity).load(topFanLists[0].portrait).dontAnimate().placeholder(R.drawable.top_fans_1).centerCrop().into(topFans1th)
                }
                if (topFanLists != null && topFanLists.size >= 2) {
                    ImageLoader.with(activity).load(topFanLists[1].portrait).dontAnimate().placeholder(R.drawable.top_fans_2).centerCrop().into(topFans2th)
                }
                if (topFanLists != null && topFanLists.size >= 3) {
                    ImageLoader.with(activity).load(topFanLists[2].portrait).dontAnimate().placeholder(R.drawable.top_fans_3).centerCrop().into(topFans3th)
                }
            }
        }
    }

    /**
     * Joins the gender label and a birthday string. Genders 0 and 3 add no label, and birthdays
     * that are empty or start with "0" are left out.
     */
    private fun buildUserInfoText(): String? {
        val advanceUser = userModel
        var str = ""
        if (advanceUser?.gender != 0 && userModel?.gender != 3) {
            str = str + GenderHelper.instance.toGenderLabel(userModel?.gender ?: 0) + "; "
        }
        if (!StringUtils.isEmpty(userModel?.birthday) && userModel?.birthday?.startsWith("0") != true) {
            str += BirthdayFormatter.getAppendPointYearConstellation(StringUtils.parseDate(userModel?.birthday))
        }
        // Removes a dangling separator. For example, a label "Male" with no birthday gives "Male;
        // ", which trims to "Male;" and returns "Male".
        if (str.trim().endsWith(";")) {
            str = str.trim().substring(0, str.trim().length - 1)
        }
        return str
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.personal_info -> {
                // The analytics value is concatenated as info_userinfo_maritalLabel+status_. A
                // null status becomes the text "null" through string templates.
                val infoValue = getString(R.string.info) + "_" + buildUserInfoText() + "_" + getString(R.string.personal_marital_status) + userModel?.maritalStatus + "_"
                getString(R.string.user_info_hometown)
                getString(R.string.user_text_education)
                Objects.toString(school.text)
                getString(R.string.user_text_career)
                Objects.toString(jobs.text)
                // Logs the click with the user id and that info string, then opens profile editing
                // for userModel.
                AnalyticsTracker.getInstance()
                    .recordClick(
                        getPageName(),
                        "personal_info",
                        getSourceName(),
                        CollectionUtils.toMap(
                            "user_id",
                            userModel?.userID,
                            "info",
                            infoValue
                        )
                    )
                EditProfileActivity.launch(activity, userModel)
            }

            R.id.rl_album -> {
                // With no photos loaded, only the profile owner gets past this check; visitors'
                // taps are ignored.
                if (albumPhotos.size <= 0) {
                    if (this.userModel?.userID != UserManager.getCurrentUserId()) {
                        return
                    }
                }
                AnalyticsTracker.getInstance()
                    .recordClick(
                        getPageName(),
                        "album",
                        getSourceName(),
                        null
                    )
                val albumExtra = AlbumExtra.create()
                var activity = getActivity()
                var uid = this.userModel?.userID
                ActivityUtils.launchAlbum(activity, uid, albumExtra)
            }

            // The contribution row opens the rank list in stars() mode, titled
            // personal_contribute_new and passed the user's wealth text.
            R.id.rl_contribute -> ActivityUtils.launchRankList(
                getActivity(),
                userModel?.userID,
                GiftRankPresenterImpl.stars(),
                this.getString(R.string.personal_contribute_new),
                userModel?.wealthStr
            )

            // Builds the same analytics string as the personal_info branch, with a StringBuilder,
            // so both ids log the same "personal_info" click and open the same editor.
            R.id.rl_personal_info -> {
                val sb = StringBuilder()
                sb.append(getString(R.string.info)).append('_')
                    .append(buildUserInfoText()).append('_')
                    .append(getString(R.string.personal_marital_status))
                    .append(userModel?.maritalStatus).append('_')
                getString(R.string.user_info_hometown)
                getString(R.string.user_text_education)
                Objects.toString(school.text)
                getString(R.string.user_text_career)
                Objects.toString(jobs.text)
                val infoValue = sb.toString()
                AnalyticsTracker.getInstance()
                    .recordClick(
                        getPageName(),
                        "personal_info",
                        getSourceName(),
                        CollectionUtils.toMap(
                            "user_id", userModel?.userID,
                            "info", infoValue
                        )
                    )
                EditProfileActivity.launch(activity, userModel)
            }

            // The top-fans row opens the rank list in gifters() mode, passed the starlight text.
            R.id.rl_top_fans -> ActivityUtils.launchRankList(
                getActivity(),
                userModel?.userID,
                GiftRankPresenterImpl.gifters(),
                this.getString(R.string.personal_top_fans_new),
                userModel?.starlightStr
            )

            R.id.tv_mytools -> {
                // Opens the tools URL in the in-app web page; the row is hidden when that URL is
                // empty.
                WebPage.launch(activity, myToolsModel?.myToolsUrl)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; views are bound by ButterKnife and bindView once
        // onViewCreated runs.
        val view = inflater.inflate(R.layout.fragment_profile_tab_detail, container, false)
        return view
    }

    /**
     * Order matters here. setupViews must run first so bindUser finds the presenter for the rank
     * request, and bindUser must run before fetchProfileTab so the request has a user id. The tab
     * fetch is skipped while ClickThrottle.isActive() is true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        setupViews()
        bindUser(profileArgument)
        if (!ClickThrottle.isActive()) {
            fetchProfileTab()
        }
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the user profile and profileArgument reads it
         * back.
         */
        private const val EXTRA_PROFILE_USER = "key_profile_user"

        /**
         * Puts the source and page strings under "SOURCE" and "PAGE" and the profile under
         * EXTRA_PROFILE_USER; a null profile is stored as null, which leads bindUser to return
         * early.
         */
        fun newInstance(source: String, page: String, userProfileBean: UserProfileBean?): ProfileTabFragment {
            val fragment = ProfileTabFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putString("PAGE", page)
            bundle.putParcelable(EXTRA_PROFILE_USER, userProfileBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
