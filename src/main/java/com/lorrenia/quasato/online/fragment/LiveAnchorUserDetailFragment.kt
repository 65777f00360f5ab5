/*
 * Shows one anchor's ranking detail: a header with the anchor's profile, rank, gold and up to two
 * rush-list actions, an optional countdown, and the ranked user list supplied by the base
 * fragment. createViewModel reads the arguments and sets up an AnchorDetailViewModel, and
 * initRecyclerView inflates the header and countdown views. observeState then sends each detail
 * response through handleRankDetail, which restarts the timer, binds the profile and updates the
 * rank views, in that order. The string "placeholder" is kept as the last list item, and a
 * finished countdown or a changed time range asks the view model for an automatic refresh.
 */
package com.lorrenia.quasato.online.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import bus.AppEventBus
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setViewPadding
import com.lorrenia.quasato.core.toolkit.ext.showDialogSafely
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.LiveAnchorRankDetailResp
import com.lorrenia.quasato.online.bean.LiveOnLineRankSubConfig
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.component.RankEmptyItemDelegate
import com.lorrenia.quasato.online.component.genderToIcon
import com.lorrenia.quasato.online.dialog.LiveAnchorRushListTipsDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.SlideAnimations
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.online.view.AnchorRushListActionView
import com.lorrenia.quasato.online.view.RankTimerManagerView
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.user.model.UserModel
import config.LiveConfig
import event.GiftSentEvent
import event.PrivilegeDescEvent
import viewmodel.AnchorDetailViewModel
import viewmodel.BaseRankViewModel
import viewmodel.ViewModelFactories

class LiveAnchorUserDetailFragment : BaseLiveAnchorDetailFragment(), RankTimerManagerView.RankTimerListener {

    /**
     * Set in onCreate from "params_user_rank_data"; createViewModel and initRecyclerView read
     * "params_tab_data" only if this is still null.
     */
    private var rankConfig: LiveOnLineRankSubConfig? = null
    private var anchorId: String? = null
    private var targetTabId: Int? = null

    /**
     * Written by updateRankViews and read only when the privilege area is clicked, so a click
     * always uses the latest response.
     */
    private var privilegeDescUrl: String? = null

    private var avatarView: BadgeAvatarView? = null
    private var stageNameView: TextView? = null
    private var goldView: TextView? = null
    private var privilegeView: View? = null
    private var rushUpView: AnchorRushListActionView? = null
    private var winRushView: AnchorRushListActionView? = null

    private var headerView: View? = null

    private var rankViewModel: AnchorDetailViewModel? = null

    private var tailLightView: TailLightView? = null
    private var genderIcon: android.widget.ImageView? = null
    private var rankIconView: android.widget.ImageView? = null
    private var rankDesView: TextView? = null
    private var lottieView: LottieAnimationView? = null

    private var countDownView: View? = null
    private var rankTimerView: RankTimerManagerView? = null

    /**
     * Each rush view has its own dialog field, so a dialog open for one action does not block the
     * other action.
     */
    private var rushDialog1: LiveAnchorRushListTipsDialog? = null
    private var rushDialog2: LiveAnchorRushListTipsDialog? = null

    /**
     * Initial range type given to the view model; onRankTimeChanged later replaces it with the
     * chosen time string.
     */
    private val currentTag = "current"
    /**
     * Non-model item added to the end of the adapter list after each load; resetLoadMoreState
     * keeps it in the last position.
     */
    private val placeholderTag = "placeholder"

    override fun createViewModel(): BaseRankViewModel {
        if (rankConfig == null) {
            rankConfig = arguments?.getParcelable("params_tab_data")
        }
        // If arguments is null, anchorId and targetTabId stay null; with arguments present, a
        // missing tab id reads as 0.
        anchorId = arguments?.getString("params_anchor_id")
        targetTabId = arguments?.getInt("params_target_tab_id")

        val viewModel = ViewModelProvider(this, ViewModelFactories.create())
            .get(AnchorDetailViewModel::class.java)
        viewModel.setAnchorId(anchorId)
        // A missing config gives rank type -1.
        viewModel.setRankType(rankConfig?.type ?: -1)
        viewModel.setRangeType(currentTag)
        rankViewModel = viewModel
        return viewModel
    }

    override fun initRecyclerView() {
        if (rankConfig == null) {
            rankConfig = arguments?.getParcelable("params_tab_data")
        }
        // Registered before super.initRecyclerView runs, so empty rows can be rendered from the
        // first bind.
        adapter.register(RankEmptyItemDelegate())
        headerView = LayoutInflater.from(context)
            .inflate(R.layout.layout_anchor_user_detail_header, null, false)
        binding?.headerContainer?.addView(headerView)

        // The countdown is built only when the config asks for it; otherwise rankTimerView stays
        // null and every timer call later is skipped.
        if (rankConfig?.isNeedCountDownTime == true) {
            countDownView = LayoutInflater.from(context)
                .inflate(R.layout.layout_rank_count_down, null, false)
            binding?.countDownContainer?.addView(countDownView)
            rankTimerView = countDownView?.findViewById(R.id.rank_timer_view)
            rankTimerView?.setTimeChangeEnable(false)
            // With no region time text, the region row is hidden and the timer's alarm is shown;
            // with text, the row is shown and the alarm is hidden.
            if (rankConfig?.regionTime.isNullOrEmpty()) {
                (binding?.countDownContainer?.findViewById<View>(R.id.region_time_container))?.visibility =
                    View.GONE
                rankTimerView?.setAlarmVisible(View.VISIBLE)
            } else {
                (binding?.countDownContainer?.findViewById<View>(R.id.region_time_container))?.visibility =
                    View.VISIBLE
                binding?.countDownContainer?.findViewById<TextView>(R.id.tv_region_time)?.text =
                    rankConfig?.regionTime
                rankTimerView?.setAlarmVisible(View.GONE)
            }
        }
        super.initRecyclerView()
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at 0, which is SCROLL_STATE_IDLE, so scroll events before any state change do
            // not hide the header.
            private var lastScrollState: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The header hides only during a drag or fling and only once, because it must be
                // visible to enter this branch.
                if (lastScrollState != RecyclerView.SCROLL_STATE_IDLE && binding?.headerContainer?.visibility == View.VISIBLE) {
                    binding?.headerContainer?.visibility = View.GONE
                    binding?.headerContainer?.animation = SlideAnimations.hideAnimation()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling settles, the header slides back in; lastScrollState is updated
                // afterwards so onScrolled sees the newest state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && binding?.headerContainer?.visibility != View.VISIBLE) {
                    binding?.headerContainer?.visibility = View.VISIBLE
                    binding?.headerContainer?.animation = SlideAnimations.showAnimation()
                }
                lastScrollState = newState
            }
        })
    }

    override fun observeState() {
        super.observeState()
        rankViewModel?.rankDetailLiveData()?.observe(
            viewLifecycleOwner,
            Observer<LiveAnchorRankDetailResp> {
                handleRankDetail(it)
            }
        )
    }

    /**
     * Runs on each detail response, so it looks up the header views again and replaces all click
     * listeners each time. A null model returns before any view is looked up, which leaves the
     * view fields unset on a first response.
     */
    private fun bindUserInfo(userModel: UserModel?) {
        if (userModel == null) {
            return
        }
        val userInfo = UserInfo.parseFromUserModel(userModel)
        headerView?.findViewById<View>(R.id.user_info_container)?.setOnClickListener {
            openUserInfo(userInfo)
        }

        lottieView = headerView?.findViewById(R.id.lottie_view)
        genderIcon = headerView?.findViewById(R.id.iv_gender)
        tailLightView = headerView?.findViewById(R.id.tail_light_view)
        rankDesView = headerView?.findViewById(R.id.tv_rank_des)
        rankIconView = headerView?.findViewById(R.id.iv_rank_icon)
        avatarView = headerView?.findViewById(R.id.avatar_view)
        stageNameView = headerView?.findViewById(R.id.tv_stage_name)
        goldView = headerView?.findViewById(R.id.tv_gold)
        privilegeView = headerView?.findViewById(R.id.privilege_container)
        winRushView = headerView?.findViewById(R.id.win_rush_view)
        winRushView?.setOnSendGiftListener {
            // Ignores taps while this action's dialog is still added, so one tap cannot stack a
            // second copy of the dialog.
            if (rushDialog1?.isAdded == true) {
                return@setOnSendGiftListener
            }
            trackEvent(
                "live_anchor_rank_rush",
                hashMapOf("type" to rankConfig?.id, "rush_type" to it?.rushType())
            )
            // A missing rush type is passed as -1, and the user shown in the dialog is parsed from
            // the rush info, not from the anchor.
            rushDialog1 = LiveAnchorRushListTipsDialog.newInstance(
                it?.rushType() ?: -1,
                it?.count(),
                it?.giftInfo()?.iconUrl,
                it?.rushDesc(),
                it?.rushAction(),
                UserInfo.parseFromUserModel(it?.userModel())
            )
            rushDialog1?.setOnConfirmListener {
                // The gift event is posted only after the user confirms, and a missing count is
                // sent as 0.
                AppEventBus.getDefault().post(
                    GiftSentEvent(
                        it?.giftInfo(),
                        it?.count() ?: 0,
                        System.currentTimeMillis(),
                        rankConfig?.id,
                        it?.rushType()
                    )
                )
            }
            rushDialog1?.showDialogSafely(childFragmentManager, "mCurrentUserRankActionView1")
        }
        rushUpView = headerView?.findViewById(R.id.rush_up_view)
        // Same flow as the win-rush action, but it uses its own dialog field and its own fragment
        // tag.
        rushUpView?.setOnSendGiftListener {
            if (rushDialog2?.isAdded == true) {
                return@setOnSendGiftListener
            }
            trackEvent(
                "live_anchor_rank_rush",
                hashMapOf("type" to rankConfig?.id, "rush_type" to it?.rushType())
            )
            rushDialog2 = LiveAnchorRushListTipsDialog.newInstance(
                it?.rushType() ?: -1,
                it?.count(),
                it?.giftInfo()?.iconUrl,
                it?.rushDesc(),
                it?.rushAction(),
                UserInfo.parseFromUserModel(it?.userModel())
            )
            rushDialog2?.setOnConfirmListener {
                AppEventBus.getDefault().post(
                    GiftSentEvent(
                        it?.giftInfo(),
                        it?.count() ?: 0,
                        System.currentTimeMillis(),
                        rankConfig?.id,
                        it?.rushType()
                    )
                )
            }
            rushDialog2?.showDialogSafely(childFragmentManager, "mCurrentUserRankActionView2")
        }

        avatarView?.let { UserAvatarBinder.bind(it, UserInfo.parseFromUserModel(userModel), true) }

        // Sets the level source on the parsed info before that info is turned into tail lights on
        // the next line.
        userInfo.extraBean.anchorLevelModel?.source = "live_rank"

        tailLightView?.setTailLights(TailLightUtils.createTailLights(userInfo, true, -11))

        val genderIconId = userInfo.gender.genderToIcon()
        // A non-positive icon id from genderToIcon means no icon, so the view is hidden rather
        // than showing an old image.
        if (genderIconId > 0) {
            genderIcon?.visibility = View.VISIBLE
            genderIcon?.setImageResource(genderIconId)
        } else {
            genderIcon?.visibility = View.GONE
        }
        stageNameView?.text = userModel.stageName
        privilegeView?.setOnClickListener {
            if (!privilegeDescUrl.isNullOrEmpty()) {
                AppEventBus.getDefault().post(PrivilegeDescEvent(privilegeDescUrl))
            }
        }
    }

    private fun handleRankDetail(dataBean: LiveAnchorRankDetailResp?) {
        if (dataBean != null) {
            // The timer is attached only while it has no handler, so repeated responses reuse the
            // same handler.
            if (rankTimerView?.mHandler == null) {
                rankTimerView?.attach(activity)
            }

            // Restarts the countdown with each response's remaining time, and this fragment
            // receives onCountDownFinished.
            rankTimerView?.start(dataBean.remainingTime, rankConfig?.type, this@LiveAnchorUserDetailFragment)

            // bindUserInfo must run first because it looks up the header views that
            // updateRankViews writes to.
            bindUserInfo(dataBean.anchorInfo.userInfo)
            updateRankViews(dataBean)
        }
    }

    private fun updateRankViews(data: LiveAnchorRankDetailResp?) {
        // Text is computed even when an icon is shown; it is only displayed in the else branch
        // below.
        val rankDes = data?.anchorInfo?.getCurrentRankDes(data.totalCount)
        val currentRankingRes = data?.anchorInfo?.currentRankingRes
        // A ranking drawable, for example for a top position, takes priority over the text
        // description, and only one of the two is visible.
        if (currentRankingRes != null) {
            rankIconView?.visibility = View.VISIBLE
            rankDesView?.visibility = View.GONE
            rankIconView?.setImageResource(data!!.anchorInfo.currentRankingRes!!)
        } else {
            rankIconView?.visibility = View.GONE
            rankDesView?.visibility = View.VISIBLE
            rankDesView?.text = rankDes
        }
        goldView?.text = data?.anchorInfo?.gold?.toString()
        privilegeDescUrl = data?.privilegeDescUrl
        val rankUpInfo = data?.anchorRankRushUpInfo
        val winRankInfo = data?.anchorWinRankRushInfo

        // Case table: with both infos, rushUp shows the rank-up info and winRush shows the win
        // info. With only rank-up, winRush becomes invisible. With only win info, it moves into
        // rushUp and winRush is hidden. With neither, both are hidden. INVISIBLE keeps the layout
        // space.
        if (rankUpInfo != null) {
            rushUpView?.visibility = View.VISIBLE
            rushUpView?.setData(rankUpInfo)
            if (winRankInfo != null) {
                winRushView?.visibility = View.VISIBLE
                winRushView?.setData(winRankInfo)
            } else {
                winRushView?.visibility = View.INVISIBLE
            }
        } else {
            winRushView?.visibility = View.INVISIBLE
            if (winRankInfo != null) {
                rushUpView?.visibility = View.VISIBLE
                rushUpView?.setData(winRankInfo)
            } else {
                rushUpView?.visibility = View.INVISIBLE
            }
        }
        // Shown after every update, including one with no rank or rush data.
        lottieView?.visibility = View.VISIBLE
    }

    override fun showUserList(data: List<*>?) {
        // Clears before replacing, so the old placeholder is not carried into the new list.
        adapter.items?.clear()
        binding?.let {
            it.contentContainer.showContentState()
        }
        // Null entries are dropped, and a null list gives an empty list.
        adapter.replaceItems(data.orEmpty().filterNotNull())
        updateLoadMoreState()
        (adapter.items as? MutableList<Any?>)?.add(placeholderTag)
        adapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        binding?.let {
            with(it.contentContainer) {
                // Adds 60 dp of bottom padding, converted to pixels, before the base class shows
                // the empty state; showError does the same.
                setViewPadding(0, 0, 0, ResourceUtils.toPx(60))
            }
        }
        super.showEmpty()
    }

    override fun showError(message: String?) {
        binding?.let {
            with(it.contentContainer) {
                setViewPadding(0, 0, 0, ResourceUtils.toPx(60))
            }
        }
        super.showError(message)
    }

    fun refreshRank(autoRefresh: Boolean) {
        // Loading is delegated to the view model; this fragment only changes the auto-refresh
        // flag.
        rankViewModel?.setAutoRefresh(autoRefresh)
    }

    /**
     * Every countdown end triggers an automatic refresh, whatever the type value.
     */
    override fun onCountDownFinished(type: Int) {
        refreshRank(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before createViewModel and initRecyclerView, so their "params_tab_data" fallback is
        // used only when this key gives null.
        rankConfig = arguments?.getParcelable("params_user_rank_data")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the timer after the base teardown; it is null when no countdown was built.
        rankTimerView?.release()
    }

    override fun resetLoadMoreState() {
        // The placeholder item is taken out while loading state resets and added back as the last item
        if (adapter.items?.contains(placeholderTag) == true) {
            (adapter.items as? ArrayList<Any>)?.remove(placeholderTag)
        }
        // The base reset runs with the placeholder removed, then it is appended again; without the
        // removal, a second copy would pile up.
        super.resetLoadMoreState()
        (adapter.items as? ArrayList<Any>)?.add(placeholderTag)
        adapter.notifyDataSetChanged()
    }

    override fun onRankUserClick(userInfo: LiveOnLineRankUserInfo) {
        rankViewModel?.rankDetailLiveData()?.value?.run {
            // A click on the anchor, or any click while inside a live room, opens the profile
            // directly. Other clicks are tracked and go to the base handler, which also runs when
            // no detail has arrived yet.
            if (anchorInfo.userInfo?.userID == userInfo.userInfo?.userID || LiveConfig.isInLiveRoom()) {
                val info = UserInfo.parseFromUserModel(userInfo.userInfo)
                openUserInfo(info)
                return@run
            }
            trackEvent("live_anchor_rank_detail", hashMapOf("type" to rankConfig?.id))
            super.onRankUserClick(userInfo)
        } ?: super.onRankUserClick(userInfo)
    }

    override fun onRankTimeChanged(time: String) {
        // The chosen time string becomes the range type, replacing the initial "current", before
        // the refresh is requested.
        rankViewModel?.setRangeType(time)
        refreshRank(true)
    }

    override fun openUserInfo(userInfo: UserInfo) {
        super.openUserInfo(userInfo)
        // Tracked after the base opens the profile, so direct opens from the header or the list
        // are also recorded.
        trackEvent("live_anchor_rank_detail", hashMapOf("type" to rankConfig?.id))
    }

    fun trackEvent(obj: String, params: Map<String, Any?>) {
        // Each event from this fragment is sent with the same first two values, "live_room" and
        // "other"; only the event name and parameters vary.
        AnalyticsTracker.get().track(
            "live_room", "other", obj, params
        )
    }

    companion object Factory {
        fun newInstance(rankDataBean: LiveOnLineRankSubConfig?, anchorId: String?, tabGroupId: Int?): LiveAnchorUserDetailFragment {
            val fragment = LiveAnchorUserDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("params_tab_data", rankDataBean)
            bundle.putString("params_anchor_id", anchorId)
            // A null tab group is stored as 0, so a reader cannot tell it apart from tab 0.
            bundle.putInt("params_target_tab_id", tabGroupId ?: 0)
            fragment.arguments = bundle
            return fragment
        }
    }
}
