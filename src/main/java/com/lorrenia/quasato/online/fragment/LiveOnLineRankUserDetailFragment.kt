/*
 * Shows a live room's online-user ranking, with a header for the signed-in user's own standing, an
 * optional countdown and region-time bar, and an optional podium for the top three. onCreate reads
 * the arguments, and createViewModel builds a RankViewModel set to the room id, the rank type
 * (12001 if absent) and the "current" time type. observeState watches the rank detail, restarts
 * the countdown and fills the header. A finished countdown or a new time selection calls
 * refreshRank to reload. showUserList rebuilds the adapter items, putting the podium first and a
 * "placeholder" string last.
 */
package com.lorrenia.quasato.online.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.removeWhere
import com.lorrenia.quasato.core.toolkit.ext.setMargins
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.LiveOnLineRankPodiumUserInfo
import com.lorrenia.quasato.online.bean.LiveOnLineRankSubConfig
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.bean.LiveOnLineUserRankDetailResp
import com.lorrenia.quasato.online.bean.OnlineUserListExtra
import com.lorrenia.quasato.online.component.LiveRankPodiumAdapter
import com.lorrenia.quasato.online.component.RankEmptyItemDelegate
import com.lorrenia.quasato.online.component.genderToIcon
import com.lorrenia.quasato.online.dialog.LiveOnlineRushListTipsDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.SlideAnimations
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.bindAvatar
import com.lorrenia.quasato.online.utils.bindNickName
import com.lorrenia.quasato.online.view.LiveRoomExclusiveTagView
import com.lorrenia.quasato.online.view.RankTimerManagerView
import com.lorrenia.quasato.online.view.UserRushListActionView
import com.lorrenia.quasato.onlinelib.R
import session.UserManager
import bus.AppBus
import viewmodel.OnlineUserListViewModel
import viewmodel.RankViewModel
import viewmodel.ViewModelFactories
import event.GiftSentEvent
import event.PrivilegeDescEvent
import cache.UserInfoCache
import analytics.AnalyticsTracker

/**
 * Also acts as the countdown listener, so the timer view can call back here when the period ends.
 */
class LiveOnLineRankUserDetailFragment : BaseLiveOnLineUserDetailFragment(), RankTimerManagerView.RankTimerListener {

    companion object {

        /**
         * The same config is stored under both "params_tab_data" and "params_user_rank_data"; this
         * class only reads the second key, plus "params_user_extra".
         */
        fun newInstance(data: LiveOnLineRankSubConfig?, extra: OnlineUserListExtra?): LiveOnLineRankUserDetailFragment {
            val fragment = LiveOnLineRankUserDetailFragment()

            val bundle = Bundle()
            bundle.putParcelable("params_tab_data", data)
            bundle.putParcelable("params_user_rank_data", data)
            bundle.putParcelable("params_user_extra", extra)
            fragment.arguments = bundle

            return fragment
        }

    }

    /**
     * The ranking period has ended, so the first page is reloaded to pick up the new period.
     */
    override fun onCountdownFinished(position: Int) {
        refreshRank(true)
    }

    /**
     * Runs the base click handling first, then logs the rank config id as the event type.
     */
    override fun onUserClick(userInfo: UserInfo) {
        super.onUserClick(userInfo)
        trackEvent("live_user_rank_detail", hashMapOf("type" to subConfig?.id))
    }

    /**
     * Header views from here to rankIcon are looked up once in setupHeader and stay null if the
     * header layout lacks them; every use goes through a null-safe call.
     */
    private var tailLightView: TailLightView? = null
    /**
     * Filled from each rank response; until a response brings a non-empty URL, tapping the
     * privilege area posts nothing.
     */
    private var privilegeDescUrl: String? = null
    private var winRushView: UserRushListActionView? = null
    private var rushUpView: UserRushListActionView? = null
    private var profileView: View? = null
    private var goldText: TextView? = null
    private var nicknameText: LinearGradientTextView? = null
    private var avatarView: BadgeAvatarView? = null
    private var rankText: TextView? = null
    private var genderIcon: ImageView? = null
    private var rankIcon: ImageView? = null

    private  var extra: OnlineUserListExtra? = null
    private var rankViewModel: RankViewModel? = null
    private var subConfig: LiveOnLineRankSubConfig? = null

    /**
     * Reads the arguments itself when the fields are still null, so the view model gets the room
     * and rank type even if this runs before onCreate has set them.
     */
    override fun createViewModel(): OnlineUserListViewModel {
        if(extra == null){
            extra = arguments?.getParcelable("params_user_extra")
        }
        if(subConfig == null){
            subConfig = arguments?.getParcelable("params_user_rank_data")
        }
        // The RankViewModel is scoped to this fragment, and the same instance is kept in
        // rankViewModel for later reloads and for observing the rank detail.
        return ViewModelProvider(this, ViewModelFactories.getInstance()).get(RankViewModel::class.java).also {
            it.updateRoomId(extra?.roomId)
            it.updateRankType(subConfig?.type?:12001)
            it.updateTimeType(currentTag)
            rankViewModel = it }
    }


    /**
     * Empty and error states add a 120dp bottom margin to the content container; showUserList sets
     * it back to 0.
     */
    override fun showEmpty() {
        binding?.contentContainer?.setMargins(
            l = 0,
            t = 0,
            r = 0,
            b = ResourceUtils.dpToPx(120),
        )
        super.showEmpty()
    }

    override fun showUserList(list: List<*>?) {
        binding?.contentContainer?.setMargins(
            l = 0,
            t = 0,
            r = 0,
            b = 0,
        )
        // The old items are cleared before the new list is added, so a refresh replaces the rows
        // instead of appending to them.
        adapter.y()?.clear()
        binding?.contentContainer?.showContentState()
        adapter.u(list)
        val rankDetailConfig = subConfig
        // Example: with five LiveOnLineRankUserInfo entries, the first three go to the podium and
        // the items become [podium, user4, user5, placeholder]. With two entries, the podium holds
        // two and no plain rows remain. Only indices 0 to 2 are checked, and removal is by
        // equality, so any equal entry later in the list is removed too.
        if(rankDetailConfig?.isShowPodium == true){
            // the top three users move from the list onto the podium
            val mutableList = mutableListOf<LiveOnLineRankUserInfo>()
            list?.forEachIndexed { index, any ->
                val temp = any as? LiveOnLineRankUserInfo
                if(temp != null && index < 3){
                    mutableList.add(temp)
                    (adapter.y() as? MutableList<Any?>)?.removeWhere { it is LiveOnLineRankUserInfo && it == temp }
                }
            }
            // One podiumInfo instance is reused across refreshes; setList replaces its users each
            // time.
            podiumInfo.setList(mutableList)
            (adapter.y() as? MutableList<Any?>)?.add(0,podiumInfo)
        }
        // The load-more state is updated before the placeholder is appended, so the placeholder is
        // always the last item.
        updateLoadMoreState()
        (adapter.y() as? MutableList<Any?>)?.run {
            add(placeholderTag)
        }
        adapter.notifyDataSetChanged()
    }

    private val placeholderTag = "placeholder"

    /**
     * Removes the placeholder before the base reset and adds it back afterwards, so it stays at
     * the end of the items.
     */
    override fun resetLoadMoreState() {
        if(adapter.y()?.contains(placeholderTag) == true){
            (adapter.y() as? ArrayList<Any?>)?.remove(placeholderTag)
        }
        super.resetLoadMoreState()
        (adapter.y() as? ArrayList<Any?>)?.add(placeholderTag)
        adapter.notifyDataSetChanged()
    }

    override fun showError(message: String?) {
        binding?.contentContainer?.setMargins(
            l = 0,
            t = 0,
            r = 0,
            b = ResourceUtils.dpToPx(120),
        )
        super.showError(message)
    }

    /**
     * The item delegates are registered and the header is inflated before the base setup. The
     * header views therefore exist when the first rank response reaches bindRankData.
     */
    override fun initRecyclerView() {
        adapter.B(RankEmptyItemDelegate())
        adapter.B(LiveRankPodiumAdapter(this))
        headerView = LayoutInflater.from(context).inflate(R.layout.live_rank_user_header, null, false)
        binding?.headerContainer?.addView(headerView)
        setupHeader()
        val rankDetailConfig = subConfig
        // Without the countdown flag, timerView stays null and the timer calls in observeState do
        // nothing.
        if(rankDetailConfig?.isNeedCountDownTime == true){
            countdownView = LayoutInflater.from(context).inflate(R.layout.live_rank_countdown_header, null, false)
            binding?.countdownContainer?.addView(countdownView)
            timerView = countdownView?.findViewById(R.id.rank_timer_view)
            // With a region time, its text is shown and the timer's alarm is hidden. Without one,
            // the region bar is hidden and the alarm is shown.
            if(!subConfig?.regionTime.isNullOrEmpty()) {
                binding?.countdownContainer?.findViewById<View>(R.id.region_time_layout)?.visibility = View.VISIBLE
                binding?.countdownContainer?.findViewById<TextView>(R.id.region_time_text)?.text = subConfig?.regionTime
                timerView?.setAlarmVisible(View.GONE)
            }else{
                binding?.countdownContainer?.findViewById<View>(R.id.region_time_layout)?.visibility = View.GONE
                timerView?.setAlarmVisible(View.VISIBLE)
            }
        }
        super.initRecyclerView()

        binding?.recyclerView?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            // Starts at 0, which equals SCROLL_STATE_IDLE, so scroll callbacks that come while the
            // list is idle (for example during layout) leave the header visible.
            private var lastScrollState = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once scrolling stops, the header slides back in if it was hidden.
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                    && binding?.headerContainer?.visibility != View.VISIBLE ){
                    binding?.headerContainer?.visibility = View.VISIBLE
                    binding?.headerContainer?.setAnimation(SlideAnimations.slideIn())
                }
                lastScrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The header slides out only while a drag or fling is in progress, which
                // lastScrollState tracks.
                if(lastScrollState != RecyclerView.SCROLL_STATE_IDLE && binding?.headerContainer?.visibility == View.VISIBLE){
                    binding?.headerContainer?.visibility = View.GONE
                    binding?.headerContainer?.setAnimation(SlideAnimations.slideOut())
                }
            }
        })
    }

    private var timerView: RankTimerManagerView? = null
    private var countdownView: View? = null

    /**
     * Null responses are ignored. The timer handler is created once, on the first response, and
     * the countdown restarts from each response's remainingTime before the header is rebound.
     */
    override fun observeState() {
        super.observeState()
        rankViewModel?.getRankDetail()?.observe(viewLifecycleOwner) {
            it ?: return@observe
            if(timerView?.mHandler == null){
                timerView?.initHandler(activity)
            }
            timerView?.start(it.remainingTime, subConfig?.type,this)
            bindRankData(it)
        }
    }

    /**
     * The new time type is stored first so that the reload uses it.
     */
    override fun onTimeSelected(time: String) {
        rankViewModel?.updateTimeType(time)
        refreshRank(true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subConfig = arguments?.getParcelable("params_user_rank_data")
        extra = arguments?.getParcelable("params_user_extra")
        // Subscribed once per fragment instance, after the arguments have been read.
        subscribeEvents()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown timer when the fragment is destroyed.
        timerView?.release()
    }


    /**
     * Each rush button keeps its own dialog reference, so a second tap while that dialog is still
     * added opens nothing.
     */
    private var mCurrentUserRankActionView1: LiveOnlineRushListTipsDialog? = null
    private var mCurrentUserRankActionView2: LiveOnlineRushListTipsDialog? = null

    fun setupHeader(){
        val currentUser = UserManager.getCurrentUser()
        // The current user is looked up in the cache by numeric id (0 when missing or not a
        // number) and stage name. If the cache has no entry, the user model is converted instead.
        val userInfo = (UserInfoCache.getInstance().getUserInfo(currentUser?.userID?.toLongOrNull() ?: 0L, currentUser?.stageName) ?: UserInfo.parseFromUserModel(currentUser))
        val headerView = headerView?:return
        headerView.findViewById<View>(R.id.header_user_layout)?.setOnClickListener{
            // Tapping the header opens the signed-in user's own profile and logs it through
            // onUserClick.
            onUserClick(userInfo)
        }
        tailLightView = headerView.findViewById(R.id.tail_light_view)
        genderIcon = headerView.findViewById(R.id.gender_icon)
        rankText = headerView.findViewById(R.id.rank_text)
        rankIcon = headerView.findViewById(R.id.rank_icon)
        avatarView = headerView.findViewById(R.id.avatar_view)
        nicknameText = headerView.findViewById(R.id.nickname_text)
        goldText = headerView.findViewById(R.id.gold_text)
        profileView = headerView.findViewById(R.id.privilege_layout)
        winRushView = headerView.findViewById(R.id.win_rush_action_view)

        nicknameText?.let { it.bindNickName(userInfo) }

        headerView.findViewById<LiveRoomExclusiveTagView>(R.id.exclusive_tag_view)
            ?.setExclusiveTagData(userInfo?.extraBean?.roomExclusiveIds)

        // The listener's argument is the rush item. A missing rushType becomes -1 for the dialog,
        // and the dialog's confirm posts a GiftSentEvent with its gift, its count (0 if absent),
        // the current time and the rank config id.
        winRushView?.setOnSendGiftListener {

            if (mCurrentUserRankActionView1?.isAdded == true)
                return@setOnSendGiftListener
            trackEvent("live_user_rank_rush", hashMapOf("type" to subConfig?.id, "rush_type" to it?.rushType))

            mCurrentUserRankActionView1 = LiveOnlineRushListTipsDialog.newInstance(it?.rushType
                    ?: -1, it?.giftCount, it?.gift?.iconUrl,it?.description, id = it?.id)
                    .apply {
                        setOnConfirmListener {
                            AppBus.getInstance().post(GiftSentEvent(it?.gift, it?.giftCount ?: 0, System.currentTimeMillis(), id = subConfig?.id, rushItem = it?.rushType))
                        }
                    }
            mCurrentUserRankActionView1?.showSafely(childFragmentManager, "mCurrentUserRankActionView1")
        }
        rushUpView = headerView.findViewById(R.id.rush_up_action_view)

        // Same flow as the win-rush button, but with its own dialog reference and tag.
        rushUpView?.setOnSendGiftListener {

            if (mCurrentUserRankActionView2?.isAdded == true)
                return@setOnSendGiftListener

            trackEvent("live_user_rank_rush", hashMapOf("type" to subConfig?.id, "rush_type" to it?.rushType))


            mCurrentUserRankActionView2 = LiveOnlineRushListTipsDialog.newInstance(it?.rushType
                    ?: -1, it?.giftCount, it?.gift?.iconUrl, it?.description, id = it?.id)
                    .apply {
                        setOnConfirmListener {
                            AppBus.getInstance().post(GiftSentEvent(it?.gift, it?.giftCount ?: 0, System.currentTimeMillis(), id = subConfig?.id, rushItem = it?.rushType))
                        }
                    }
            mCurrentUserRankActionView2?.showSafely(childFragmentManager, "mCurrentUserRankActionView2")
        }

        avatarView?.let { bindAvatar(it, userInfo, true) }
        tailLightView?.setTailLights(TailLightUtils.getTailLights(userInfo, true, -11))
        // Sets the plain nickname as text after bindNickName has run at the top of this method.
        nicknameText?.text = userInfo?.nickName

        // A null user gives -1, and the gender icon is shown only for a positive resource id.
        val genderRes = if (userInfo != null) {
            userInfo.gender.genderToIcon()
        } else {
            -1
        }

        if (genderRes > 0) {
            genderIcon?.visibility = View.VISIBLE
            genderIcon?.setImageResource(genderRes)
        } else {
            genderIcon?.visibility = View.GONE
        }

        profileView?.setOnClickListener {
            if (!privilegeDescUrl.isNullOrEmpty()) {
                AppBus.getInstance().post(PrivilegeDescEvent(privilegeDescUrl))
            }
        }
    }

    private fun bindRankData(resp: LiveOnLineUserRankDetailResp?) {
        // The position text is worked out from the anchor info and the total count, and is shown
        // only when there is no rank icon resource.
        val rankDes = resp?.anchorInfo?.getCurrentRankDes(resp.totalCount)
        val rankRes = resp?.anchorInfo?.currentRankingRes
        if (rankRes != null) {
            rankIcon?.visibility = View.VISIBLE
            rankText?.visibility = View.GONE
            rankIcon?.setImageResource(rankRes)
        } else {
            rankIcon?.visibility = View.GONE
            rankText?.visibility = View.VISIBLE
            rankText?.text = rankDes
        }

        goldText?.text = resp?.anchorInfo?.gold?.toString()
        privilegeDescUrl = resp?.privilegeDescUrl

        // Both infos present: both buttons are shown. Only rankRushUpInfo: rushUpView is shown and
        // winRushView is invisible. Only winRankRushInfo: its data is shown in the rushUpView
        // slot. Neither: both are invisible. INVISIBLE keeps the buttons' space in the header
        // layout.
        val rankRushActionInfo = resp?.rankRushUpInfo
        val winRushActionInfo = resp?.winRankRushInfo
        if (rankRushActionInfo != null) {
            rushUpView?.visibility = View.VISIBLE
            rushUpView?.setData(rankRushActionInfo)
            if (winRushActionInfo != null) {
                winRushView?.visibility = View.VISIBLE
                winRushView?.setData(winRushActionInfo)
            } else {
                winRushView?.visibility = View.INVISIBLE
            }
    } else {
        winRushView?.visibility = View.INVISIBLE
        if (winRushActionInfo != null) {
            rushUpView?.visibility = View.VISIBLE
            rushUpView?.setData(winRushActionInfo)
        } else {
            rushUpView?.visibility = View.INVISIBLE
        }
    }
}

    /**
     * The time type given to the view model when it is created, before any time is selected.
     */
    private val currentTag = "current"

    fun refreshRank(isRefresh: Boolean) {
        // True reloads from the first page; used by both the countdown end and a new time
        // selection.
        rankViewModel?.loadData(isRefresh)
    }

    private var headerView : View? = null

    fun trackEvent(obj: String, params: Map<String, Any?>) {
        // Every event from this screen is logged under the fixed "live_room" and "other" values,
        // with the given name and parameters.
        AnalyticsTracker.getInstance().logEvent("live_room", "other", obj, params)
    }

    /**
     * Holds the top-three users; showUserList places it at index 0 of the items when the config
     * enables the podium.
     */
    private val podiumInfo = LiveOnLineRankPodiumUserInfo()

}
