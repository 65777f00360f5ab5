/*
 * Shows a paged list of newly joined users for a room, plus a request button that runs a
 * minutes:seconds countdown before it can be used again. onViewCreated wires the RecyclerView,
 * LegoAdapter and LoadMoreHelper, then asks the presenter to initData and loadData(true). The
 * presenter answers through showUsers, which rebinds the header and button state, updates the
 * parent tab title, fills the list or shows the empty state, and logs an exposure event. Tapping
 * the button asks the shared invitation view model for exposure and sets mRequestPending, so only
 * the next welcome value repaints the button; any rewards value reloads the list.
 */
package com.lorrenia.ktvlib.onlineuser.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppHolder
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.viewmodel.NewUserInvitationViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.feature.onlineuser.bean.RequestWelcomeBean
import com.lorrenia.ktvlib.onlineuser.component.NewUserAdapter
import com.lorrenia.ktvlib.presenter.TraitLabelAdapter
import com.lorrenia.ktvlib.viewmodel.KtvOnlineUserViewModel
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.toIntSafe
import com.lorrenia.quasato.core.toolkit.ext.toStringSafe
import com.lorrenia.quasato.online.bean.NewUserListResponseBean
import com.lorrenia.quasato.online.presenter.ActivityStack
import com.lorrenia.quasato.online.presenter.MvpView
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.quavarex.lego.LegoAdapter
import itemclick.OnItemClickListener
import app.deeplink.DeeplinkRouter
import session.UserManager
import roomactions.RoomInfoActions
import refresh.LoadMoreHelper
import usercache.UserInfoCache
import analytics.AnalyticsTracker
import locator.ServiceLocator

/**
 * Acts as the view for the presenter from createPresenter, as the load-more listener for
 * mListHelper, and as the click listener handed to NewUserAdapter.
 */
class NewUserListFragment : MVPFragment<MvpView, ActivityStack>(), ActivityStack,
    LoadMoreHelper.LoadMoreListener, OnItemClickListener {

    private val mAdapter = LegoAdapter()
    private val mListHelper = LoadMoreHelper()
    private val ivHint: ImageView by bindView(R.id.p9)
    private val tvRecord: TextView by bindView(R.id.rr)
    private val tvHint: TextView by bindView(R.id.gq)
    private val contentContainer: ContentContainer by bindView(R.id.s2)
    private val tvRequestExposure: TextView by bindView(R.id.vr)
    private val tvPrompt: TextView by bindView(R.id.jr)
    /**
     * Makes onResume log the inviter exposure once per fragment instance, not on every return to
     * the foreground.
     */
    private var mFirstResume = true

    /**
     * Read lazily from the arguments that newInstance fills; item clicks do nothing while this is
     * null.
     */
    private val mExtra: KtvOnlineUserListExtra? by lazy {
        arguments?.getParcelable<KtvOnlineUserListExtra>(EXTRA)
    }

    private var mRecyclerView: RecyclerView? = null
    private var mParentViewModel: KtvOnlineUserViewModel? = null
    private var mInviteViewModel: NewUserInvitationViewModel? = null
    private var mOnlineUserComponent: NewUserAdapter? = null
    private var mListener: RoomInfoActions? = null
    private var newUserNum: Int = 0
    /**
     * Kept so close() can cancel it; startCountdown replaces the reference each time it runs.
     */
    private var countDownAnimator: ValueAnimator? = null // 倒计时动画
    /**
     * Set by the button tap so the welcome observer ignores values it did not ask for, such as the
     * last value LiveData delivers when the observer is first added.
     */
    private var mRequestPending: Boolean = false

    private fun setListener(listener: RoomInfoActions?) {
        mListener = listener
    }


    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    private fun showContent() {
        contentContainer.showContentState()
    }

    override fun showError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    override fun showEmpty() {
        contentContainer.showEmptyState()
    }


    /**
     * Stops scrolling only when the last visible position is the final adapter item: with 20
     * items, a last visible position of 19 stops it and 18 does not.
     */
    override fun onListEnd() {
        if (findLastVisiblePosition() == mAdapter.y().size - 1) {
            mRecyclerView?.stopScroll()
        }
    }

    /**
     * Clears both the pull-refresh indicator and the load-more footer, whichever is showing.
     */
    override fun releaseList() {
        mListHelper.stopRefreshing()
        mListHelper.hideLoadingItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any loading so the empty and warning states are already set up when the
        // presenter reports back.
        initContentContainer()
        mRecyclerView = view.findViewById(R.id.al)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.minimumHeight = DensityUtils.dpToPx(127f)
        mRecyclerView?.setBackgroundColor(ResourceUtils.getColor(CommonR.color.f0))
        mRecyclerView?.itemAnimator = DefaultItemAnimator()
        mOnlineUserComponent = NewUserAdapter(this)
        mAdapter.B(mOnlineUserComponent)
        mListHelper.setLoadMoreListener(this)
        mRecyclerView?.adapter = mAdapter
        mListHelper.attachRecyclerView(mRecyclerView)
        // initData comes before the first load; the true flag is used here, on retry and after
        // rewards, while false is used only by onLoadMore.
        presenter.initData()
        contentContainer.showLoadingIfHidden()
        presenter.loadData(true)
        // Tracking and the pending flag follow the request, so the welcome value answering this
        // tap is the one that repaints the button.
        tvRequestExposure.setOnClickListener {
            requestInvite(mExtra?.roomId.toIntSafe())
            trackRequestShown(newUserNum)
            mRequestPending = true
        }

        // Bound to viewLifecycleOwner, so the observer goes away with the view; mInviteViewModel
        // was set earlier in onAttach.
        mInviteViewModel?.welcomeLiveData?.observe(viewLifecycleOwner, Observer{
            if (mRequestPending) {
                updateWelcomeButton(it)
                mRequestPending = false
            }
        })

        // Any rewards value reloads from the start, and showUsers then rebinds the button state
        // too.
        mInviteViewModel?.rewardsLiveData?.observe(viewLifecycleOwner, Observer {
            presenter.loadData(true)
        })

    }

    /**
     * Copies the four button fields into a RequestWelcomeBean so the first load and a request
     * result go through the same updateWelcomeButton path. The link listeners are replaced on
     * every bind, so they always open the newest URLs.
     */
    private fun bindResponse(response: NewUserListResponseBean) {
        tvHint.text = response.todayJoinFamily
        val requestWelcomeBean = RequestWelcomeBean()
        requestWelcomeBean.countdown = response.countdown
        requestWelcomeBean.remainingTimes = response.remainingTimes
        requestWelcomeBean.welcomeButton = response.welcomeButton
        requestWelcomeBean.welcomePrompt = response.welcomePrompt
        updateWelcomeButton(requestWelcomeBean)

        ivHint.setOnClickListener { DeeplinkRouter.route(activity, response.invitePopupDescUrl) }
        tvRecord.setOnClickListener { DeeplinkRouter.route(activity, response.inviteHistoryUrl) }
    }

    /**
     * A positive countdown starts the timer on the g1 background; zero or less shows i1 at once.
     * An empty button text or prompt leaves the text already shown.
     */
    private fun updateWelcomeButton(bean: RequestWelcomeBean) {
        if (bean.countdown > 0) {
            startCountdown(bean.countdown, bean.welcomeButton.toString(), bean.remainingTimes)
            tvRequestExposure.background = ResourceUtils.getDrawable(OnlineR.drawable.g1)
        } else {
            tvRequestExposure.background = ResourceUtils.getDrawable(OnlineR.drawable.i1)
            if (!TextUtils.isEmpty(bean.welcomeButton)) {
                tvRequestExposure.text = bean.welcomeButton
            }
        }
        if (!TextUtils.isEmpty(bean.welcomePrompt)) {
            tvPrompt.text = bean.welcomePrompt
        }
    }

    /**
     * 关闭动画
     */
    private fun close() {
        // Listeners are removed before cancel so the update listener cannot run again for this
        // animator.
        countDownAnimator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        countDownAnimator = null
    }

    /**
     * 新用户列表数据曝光
     *
     * @param requestNum 新用户列表个数
     */
    private fun trackUserListShown(requestNum: Int) {
        // Adds the user type and the list count to the shared room-mode parameters.
        val data = buildTrackParams()
        data["user_type"] = UserManager.getUserType()
        data["new_user_num"] = requestNum
        AnalyticsTracker.getInstance().recordShow("new_invite", "users", null, data)

    }

    /**
     * 被邀请人曝光
     *
     */
    private fun trackInviterShown() {
        AnalyticsTracker.getInstance().recordShow("new_invite", "new_inviter",  null, buildTrackParams())

    }


    /**
     * [countdown] 倒计时时间
     * [btnText] 邀请按钮上的文案
     * [chance] 是否还有曝光机会
     */
    private fun startCountdown(countdown: Int, btnText: String, chance: Int) {
        // Animates linearly from countdown to 0 over countdown seconds, so the value drops about
        // one per second. For 90, the duration is 90000 ms and at 30 s the text reads "1:00".
        countDownAnimator = ValueAnimator.ofInt(countdown, 0)
        countDownAnimator?.apply {
            addUpdateListener {
                tvRequestExposure.text = formatCountdown(it.animatedValue.toString().toIntSafe())

                // At zero the animator is closed, so this branch runs once; the button text comes
                // back, and the i1 background returns only while chance is non-zero, otherwise g1
                // stays.
                if (animatedValue == 0) {
                    close()
                    tvRequestExposure.text = btnText
                    if (0 != chance) {
                        // 倒计时结束并且还有次数
                        tvRequestExposure.background = ResourceUtils.getDrawable(OnlineR.drawable.i1)
                    }
                }
            }

            setDuration(countdown.toLong() * 1000L)
            interpolator = LinearInterpolator()
            start()
        }
    }


    /**
     * 将倒计时秒数转换成分钟+秒数
     *
     */
    private fun formatCountdown(countdown: Int): String {
        // Only seconds are zero-padded: 125 gives "2:05", 600 gives "10:00", 59 gives "0:59".
        val minute = countdown / 60
        val second = countdown % 60

        return if (second.toString().length == 1) {
            "$minute:0$second"
        } else {
            "$minute:$second"
        }
    }

    /**
     * 请求邀请
     *
     * @param roomId 房间id
     */
    private fun requestInvite(roomId: Int) {
        ServiceLocator.getSharedViewModel(NewUserInvitationViewModel::class.java).requestExposure(roomId)
    }

    override fun createPresenter(): MvpView {
        // The presenter is built with the room id taken from the arguments extra.
        return TraitLabelAdapter(mExtra?.roomId.toIntSafe())
    }

    override fun showUsers(
        models: List<Any>,
        newUserListResponseBean: NewUserListResponseBean,
        totalCount: Int,
        isRefresh: Boolean
    ) {
        // Binds the button state even when the list is empty, so the countdown still runs.
        bindResponse(newUserListResponseBean)
        val tabTitle = ResourceUtils.getString(R.string.s2, totalCount.toString())
        mParentViewModel?.updateTabTitle("new", tabTitle)
        if (totalCount > 0) {
            showContent()
            mAdapter.u(models)
            // The isRefresh flag passed by the presenter decides whether further pages may load.
            mListHelper.setLoadMoreEnabled(isRefresh)
        } else {
            showEmpty()
        }
        val requestNum = totalCount
        // Logged for every response, empty ones included, with the total count instead of the page
        // size.
        trackUserListShown(requestNum)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the parent fragment so the tab title update reaches the hosting screen; both
        // view models exist before onViewCreated observes them.
        mParentViewModel = ServiceLocator.getViewModel(KtvOnlineUserViewModel::class.java, parentFragment)
        mInviteViewModel = ServiceLocator.getSharedViewModel(NewUserInvitationViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (mFirstResume) {
            // 被邀请人曝光
            trackInviterShown()
            mFirstResume = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.a2, container, false)
    }

    /**
     * Returns -1 when there is no layout manager or it is of another type; for a staggered grid it
     * uses the entry of the last span.
     */
    private fun findLastVisiblePosition(): Int {
        var lastVisibleItemPosition = -1
        val layoutManager = mRecyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            lastVisibleItemPosition =
                layoutManager.findLastVisibleItemPositions(null).lastOrNull() ?: -1
        }
        return lastVisibleItemPosition
    }

    override fun onLoadMore() {
        presenter.loadData(false)
    }

    override fun onRefresh() {

    }

    /**
     * Only user rows react; nothing happens when the cached profile is missing, the extra is null,
     * or no listener was set.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        if (item is NewUserListResponseBean.NewUserInfoListBean) {
            val profile = UserInfoCache.getInstance().getUserInfo(item.userId.toStringSafe(), item.stageName)
            if (profile != null) {
                mExtra?.let {
                    mListener?.showUserDialogFromList(profile, it)
                }
            }
        }
    }

    private fun initContentContainer() {
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.N7))
        // Tapping the warning retries a full reload from the start.
        contentContainer.setWarningClickListener { presenter.loadData(true) }
        contentContainer.setBackgroundColor(Color.WHITE)
        contentContainer.setWarmingBackground(Color.WHITE)
        contentContainer.setEmptyBackground(Color.WHITE)
        contentContainer.setEmptyDrawable(R.drawable.K2)
    }

    /**
     * 打点埋点参数
     *
     */
    private fun buildTrackParams(): HashMap<String, Any?> {
        val data = hashMapOf<String, Any?>()
        // A missing room bean gives the string "null" here, because toString runs on the nullable
        // result.
        data["room_mode"] = AppHolder.getRoomController().getRoomBean()?.roomMode.toString()
        data["sub_room_mode"] = AppHolder.getRoomController().getRoomBean()?.subRoomMode.toString()

        return data
    }

    /**
     * 邀请请求后埋点
     *
     */
    private fun trackRequestShown(requestNum: Int) {
        val data = buildTrackParams()
        data["new_user_num"] = requestNum
        AnalyticsTracker.getInstance().recordClick("new_invite", "request", null, data)
    }

    companion object {
        private const val EXTRA = "key_extra"

        /**
         * The extra goes into the arguments bundle, but the listener is set directly on this
         * instance.
         */
        fun newInstance(
            extra: KtvOnlineUserListExtra,
            listener: RoomInfoActions?
        ): NewUserListFragment {
            val fragment = NewUserListFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA, extra)
            fragment.arguments = bundle

            fragment.setListener(listener)
            return fragment
        }
    }
}
