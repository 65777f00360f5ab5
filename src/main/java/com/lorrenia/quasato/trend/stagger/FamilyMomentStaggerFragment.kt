/*
 * Shows a family's moments feed in a staggered list and mixes in extra cards: a task card, a
 * family announcement, a post-count header, topic banners, a daily report, rooms, a function
 * entrance and family recommendations. Arguments written by newInstance carry the family ID, the
 * page name and the membership flag. onCreate reads them before calling super.onCreate, and
 * createPresenter passes them to FamilyMomentPresenter. Event bus subscriptions made in init and
 * onCreate feed deletions, pin changes, refresh requests, topic removals and announcement changes
 * back into mAdapter.data or the presenter. Adapter callbacks log analytics and forward actions to
 * the presenter, such as rewarding tasks, following, pinning and shielding.
 */
package com.lorrenia.quasato.trend.stagger

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.activity.FamilyDailyDetailActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser
import com.lorrenia.quasato.familyinterface.bean.FamilyTrendAnnouncementBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as PageShowTracker
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.base.TrendBasePresenter as TrendPresenter
import com.lorrenia.quasato.trend.bean.MomentFamilyButtonViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyDailyViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyRoomViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskDialogBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import com.lorrenia.quasato.trend.bean.MomentTopicBannerViewModel
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.component.live.MomentFamilyButtonChildItemComponent as LiveRecommendCard
import com.lorrenia.quasato.trend.dial.FamilyTopingSetDialog
import com.lorrenia.quasato.trend.subpage.MomentFamilyTaskListener
import com.lorrenia.quasato.trend.tabchannel.TrendDiyCategory
import com.lorrenia.quasato.user.kit.FollowSceneTracker
import analytics.AnalyticsTracker
import adapter.ViewHolderDelegate
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import dialogs.DialogUtils
import eventbus.EventBus
import app.family2.FamilyMomentPresenter
import familynav.FamilyNavigator
import familynav.FamilyRouter
import family.model.FamilyAnnouncementState
import eltatra.FeedAdAdapter
import itembackground.ItemBackgroundConfig
import app.session.UserPrefs
import userevents.RecordingDeletedEvent as RecordingDeleteEvent
import livestate.LiveStatusChangedEvent as StateChangedEvent
import momentevent.TopRefreshEvent as TopBannerShownEvent
import events.TopRequestEvent
import familytop.TopStateEvent
import app.trend.adapter.FamilyDailyAdapter
import app.trend.adapter.FamilyRecommendAdapter2
import app.trend.adapter.FamilyRoomAdapter
import app.trend.adapter.FamilyRoomAdapter2
import app.trend.adapter.MomentFamilyTaskAdapter
import app.trend.adapter.MomentTopicBannerAdapter
import app.trend.adapter.TrendFamilyLiveAdapter
import app.trend.adapter.TrendFunctionEntranceAdapter
import app.trend.adapter.TrendRecordingPublishBarAdapter
import topicevent.Observable2
import topicevent.TopicRemovedEvent as TopicRemoveEvent
import feed.TrendFeedType

class FamilyMomentStaggerFragment : TrendStaggerBaseFragment(), FamilyTopingSetDialog.OnItemClickListener, MomentFamilyTaskListener {
    //add listener to the task card list, to reload the data and update the card
    private val taskCardListener = object : MomentFamilyTaskAdapter.TaskCardInteraction {
        // Forwards the card type and task key to rewardMomentTask. The safe cast turns this into a
        // no-op when the presenter is not a FamilyMomentPresenter.
        override fun onTaskAction(cardType: String, taskKey: String) {
            (presenter as? FamilyMomentPresenter)?.rewardMomentTask(cardType, taskKey)
        }

        // Reloads the task card for the current family so that the card reflects the finished
        // task.
        override fun onTaskDone() {
            (presenter as? FamilyMomentPresenter)?.loadMomentTaskCard(familyId)
        }

        override fun onSeeAll() {
            FamilyNavigator.openFamilyTasks(requireContext())

        }
        override fun onDeepLinkOpen(deepLink:String?) {
            DeeplinkRouter.launch(context, deepLink)
        }
    }

    override fun onTaskDismissed() {
        loadingView.dismiss()
    }

    /**
     * The first access to loadingView builds it with requireContext(), so this must run while the
     * fragment is attached.
     */
    override fun onTaskFinished() {
        loadingView.show()
    }

    /**
     * Finds the existing task card by its container type "moment_task_card". If the list has no
     * such card, the update is dropped rather than inserted.
     */
    override fun onTaskModeChanged(model: MomentFamilyTaskMode) {
        val index = mAdapter.data.indexOfFirst {
            (it as? MomentFamilyTaskMode)?.mContainerType == "moment_task_card"
        }
        if (index == -1) {
            return
        }
        // A model with no card data, or with no taskData, removes the card. The whole list is
        // redrawn because the positions after the index shift.
        if (model.mTaskCardData == null || model.mTaskCardData?.taskData == null) {
            mAdapter.data.removeAt(index)
            mAdapter.notifyDataSetChanged()

        } else {
            (mAdapter.data[index] as MomentFamilyTaskMode).apply {
                mTaskCardData = model.mTaskCardData
                mContainerType = model.mContainerType
            }
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Serialises the dialog payload with Gson. A thrown exception or an empty result skips the
     * dialog, but the task card is reloaded either way.
     */
    override fun showTaskDialog(data: MomentFamilyTaskDialogBean) {
        val json = try {
            Gsons.get().toJson(data.data)
        } catch (e: Exception) {
            null
        }
        if (!json.isNullOrEmpty()) {
            FamilyNavigator.showTaskDialog(activity, json)
        }
        (presenter as? FamilyMomentPresenter)?.loadMomentTaskCard(familyId)
    }

    /**
     * Recomputed on each access from the "trend_tabs" argument written by newInstance. It is null
     * when there are no arguments or the category has no tabId.
     */
    private val familyId
        get() = arguments?.getParcelable<TrendDiyCategory>("trend_tabs")?.tabId

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing arguments give false here and an empty page name on the next line. Both are read
        // before super.onCreate.
        isInFamily = arguments?.getBoolean(IS_IN_FAMILY_KEY) ?: false
        pageName5 = arguments?.getString("page") ?: ""
        super.onCreate(savedInstanceState)

        // Each subscription is handed to addDisposable so it can be disposed with the fragment.
        addDisposable(EventBus.getDefault()
                .toObservable(RecordingDeleteEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onMomentDeleted(it) })

        addDisposable(EventBus.getDefault()
                .toObservable(TopStateEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onTopingSetEvent(it) })

        addDisposable(EventBus.getDefault()
                .toObservable(Observable2::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onFamilyRefresh(it) })

        addDisposable(EventBus.getDefault()
                .toObservable(StateChangedEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onMomentsRefresh(it) })

        // Unlike the other subscriptions, this one uses toObservableSticky. onTweetTopChanged
        // handles an empty list by retrying later.
        addDisposable(EventBus.getDefault()
                .toObservableSticky(TopRequestEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onTweetTopChanged(it) })

        addDisposable(EventBus.getDefault().toObservable(TopicRemoveEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            removeTopicBanner(it)
        })
        // Adds FeedAdAdapter as a component during onCreate, separately from the binders that
        // onConfigureAdapter registers.
        mAdapter.addComponent(FeedAdAdapter())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the daily report binder that onConfigureAdapter stores. It stays null if the
        // adapter was never configured.
        dailyReportBinder?.release()
    }

    override fun onResumeFragment() {
        // Logs the page show only when isPageShowing() is false, and checks this before
        // super.onResumeFragment runs.
        if (!isPageShowing()) {
            PageShowTracker.trackPageShow("momenfamilypage", null)
        }
        super.onResumeFragment()
        //默认给 "发现/Family" tab 下的内容载入一个统一的绑定/解绑 SCENE
        FollowSceneTracker.bindScene2("square",
                mapOf(
                    "square_detail" to "square_tab_family"
                )
        )
    }

    override fun onPauseFragment() {
        super.onPauseFragment()
    }

    override fun onLeavePage() {
        // Unbinds the "square" scene that onResumeFragment binds.
        FollowSceneTracker.unbindScene2("square")
    }

    override fun onPageShown(isVisibleToUser: Boolean) {
        super.onPageShown(isVisibleToUser)
        // Every time the page is shown, the task card is refreshed, but only if one is already in
        // the list.
        refreshTaskCard()
    }

    //刷新任务卡
    private fun refreshTaskCard() {
        //如果列表已经存在任务卡,则重新拉取数据,保证card的状态
        val hasTaskCard =
            mAdapter.data.firstOrNull { (it as? MomentFamilyTaskMode)?.mContainerType == "moment_task_card" }
                ?.let { it as? MomentFamilyTaskMode } != null
        if (hasTaskCard) {
            (presenter as? FamilyMomentPresenter)?.loadMomentTaskCard(familyId)
        }
    }

    /**
     * The tab name equals the class name, so both depend on pageName5.
     */
    override fun getTabName(): String = getClassName()

    override fun getClassName(): String {
            // Returns "family_main_moment" only for the page "family_main". Any other page, or a
            // null one, gives "family_moment". This name also tags analytics and the toping
            // dialog, and onTopingSetEvent matches events against it.
            return if (pageName5 == "family_main") {
                "family_main_moment"
            } else {
                "family_moment"
            }
        }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)

        AnalyticsTracker.getInstance().logPageView(getClassName(), null, null, null)
    }

    override fun getPageTag(): String {
            // Only the page "trend_family" overrides the tag. Every other page, including
            // "family_main", keeps the base tag.
            return if (pageName5 == "trend_family") {
                "trend_family_main_moment"
            } else {
                super.getPageTag()
            }
        }

    override fun onShieldSelected(smId: String?, shieldTipStr: String) {
        // Shows the confirm dialog only when the network is available and the tip text is
        // non-empty. Otherwise the shield request is dropped. Confirm runs deleteMoment and cancel
        // only dismisses.
        if (NetworkUtils2.isNetworkAvailable(context) && !TextUtils.isEmpty(shieldTipStr)) {
            val dialog = DialogUtils.createAlertDialog(context!!,
                "", shieldTipStr,
                ResourceUtils.getString(R.string.CANCEL), { dialog, which -> dismissDialog(dialog, which) },
                ResourceUtils.getString(R.string.txt_confirm), { dialog, which -> deleteMoment(smId, dialog, which) })
            dialog?.show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun deleteMoment(id: String?, dialog: DialogInterface, which: Int) {
        // The click is logged first. A null moment ID then returns without calling shieldMoment.
        if (context != null) {
            AnalyticsTracker.getInstance().logClick("family_main", "del_moment_btn", null, null)
            (presenter as FamilyMomentPresenter).shieldMoment(id ?: return)
        }
    }

    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        // Errors only hide the loading state. The message, reloadMessage and haveNoContent are
        // ignored.
        hideLoading()
    }

    override fun getCustomParams(): Map<String, Any> {
        return mapOf(
            "page_class_name" to "FamilyMomentStaggerFragment"
        )
    }

    /* **************************
     * To show the announcement in the TAB of family.
     **************************/
    private var announcement: FamilyTrendAnnouncementBean? = null

    //add announcement to the top.
    //接口不是同步返回结果，添加公告前检查数据是否已经添加
    private var momentsLoaded = false

    /**
     * Runs at construction, before onCreate, so announcement changes are received as soon as the
     * fragment exists. The subscription is handed to addDisposable like those in onCreate.
     */
    init {
        EventBus.getDefault().toObservable(FamilyAnnouncementState::class.java).observeOn(yl0.a_2.a())
                .subscribe {
                    onFamilyChanged(it)
                }.let {
                    addDisposable(it)
                }
    }

    private fun onFamilyChanged(detail: FamilyAnnouncementState) {
        // A state with isInFamily true drops the cached announcement and removes it if it sits at
        // index 0. Otherwise the bean is kept only when its id matches this tab's family ID.
        if (detail.isInFamily) {
            //这是当前的家族,已经在这个 TAB 了,把公告删除就可以了
            announcement = null
            val data = mAdapter.data
            if (!data.isNullOrEmpty() && data[0] is FamilyTrendAnnouncementBean) {
                mAdapter.data.removeAt(0)
                mAdapter.notifyDataSetChanged()
            }

        } else {
            //以防有多个页面,每个页面都需要更新公告,只有当家族一致时才更新
            val id = detail.bean.id
            val category = arguments?.getParcelable<TrendDiyCategory?>("trend_tabs")
            val tabId = category?.tabId
            if (id == tabId) {
                announcement = detail.bean
                // Before the first appendItems call, the bean is only cached, and appendItems
                // inserts it later.
                if (momentsLoaded) {
                    addAnnouncementToList(mAdapter.data)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private var dailyReportBinder: FamilyDailyAdapter? = null

    /**
     * Registers binders for the extra card types. The announcement binder comes from
     * FamilyNavigator and may be null; in that case announcement beans are neither handled nor
     * inserted. The daily report and function entrance binders are kept in fields so they can be
     * released and refreshed later. familyId and getClassName() are read at this point, so the
     * arguments must already be set.
     */
    override fun onConfigureAdapter(adapter: LegoAdapter) {
        super.onConfigureAdapter(adapter)
        adapter.B(MomentFamilyTaskAdapter(taskCardListener))
        adBinder = FamilyNavigator.createAnnouncementBinder() as? ViewHolderDelegate<*, *>
        adBinder?.let {
            adapter.B(it)
        }
        adapter.B(TrendRecordingPublishBarAdapter(recordingListener))
        adapter.B(MomentTopicBannerAdapter())
        adapter.B(TrendFamilyLiveAdapter())
        adapter.B(FamilyDailyAdapter(dailyReportListener, familyId, getClassName()).also { dailyReportBinder = it })
        adapter.B(FamilyRoomAdapter2(familyRoomListener))
        adapter.B(TrendFunctionEntranceAdapter(liveRecommendListener, getClassName(), sourceName, familyId).also { liveRecommendBinder = it })
        adapter.B(FamilyRecommendAdapter2(followCardListener))
        adapter.B(ItemBackgroundConfig(PlaceholderCallback(), 1))
    }

    private var adBinder: ViewHolderDelegate<*, *>? = null

    /**
     * Returns true for each card model type this fragment registers binders for. Announcement
     * beans count only when an announcement binder exists.
     */
    override fun shouldSkipModel(model: Any): Boolean {
        return model is MomentFamilyTaskMode
                || model is FamilyTrendAnnouncementBean && adBinder != null
                || model is TrendRecordingPublishBarViewModel
                || model is MomentTopicBannerViewModel
                || model is TrendFamilyLiveRecommendViewModel
                || model is MomentFamilyDailyViewModel
                || model is MomentFamilyRoomViewModel
                || model is MomentFamilyButtonViewModel
                || model is TrendRecommendFamilyViewModel
    }

    /**
     * Puts the cached announcement at index 0 and replaces any announcement already there, so
     * repeated calls never stack duplicates. Nothing is added when there is no binder or no bean,
     * or when a non-admin bean has empty text.
     */
    private fun addAnnouncementToList(list: MutableList<Any>?) {
        if (adBinder == null) return
        val data = announcement ?: return
        if (data.isAdmin || !data.announcement.isNullOrEmpty()) {
            if (list != null && !list.isEmpty() && list[0] is FamilyTrendAnnouncementBean) {
                list.removeAt(0)
            }
            list?.add(0, data)
        }
    }

    override fun appendItems(items: List<Any>, append: Boolean) {
        // Prepends the shared header model when there are items and postNum is above zero. For
        // example, a postNum of 12 sets totalCount to 12 at index 0. The announcement is then
        // inserted in front of it. The casts require items to be an ArrayList.
        val postNum = (presenter as TrendListPresenter).postNum ?: 0
        if (items.isNotEmpty() && postNum > 0) {
            headerCount.totalCount = postNum
            (items as ArrayList<Any>).add(0, headerCount)
        }
        // Set before the announcement is inserted, so later FamilyAnnouncementState events insert
        // directly into the list.
        momentsLoaded = true
        addAnnouncementToList(items as ArrayList<Any>)
        // Logs the topic banner show once per fragment instance, because topicBannerShown stays
        // true after the first banner is seen.
        for (item in items) {
            if (item !is MomentTopicBannerViewModel || this.topicBannerShown) {
                continue
            } else {
                AnalyticsTracker.getInstance().logShow("family_main", "family_topic", null, null)
                this.topicBannerShown = true
            }
        }
        // Posted on every append, whether or not a banner was found.
        EventBus.getDefault().post(TopBannerShownEvent())
        super.appendItems(items, append)

    }

    private var topicBannerShown = false

    private var pageName5: String? = null

    private var isInFamily: Boolean = false

    override val isSkipHandleEvent: Boolean
        get() = false

    override fun createPresenter(): TrendPresenter {
        // Uses isInFamily and pageName5 as set in onCreate. A null page name is passed as an empty
        // string.
        return FamilyMomentPresenter(isInFamily, pageName5 ?: "", true, true).also {
            it.viewModelHolder.setPageKey(TrendFeedType.FAMILY_MOMENT.key)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both branches hide top_line. Only pages other than "family_main" also load the family
        // board. After that, the recycler view is attached to the presenter's view model holder.
        if (pageName5 == "family_main") {
            view.findViewById<View>(R.id.top_line)?.visibility = View.GONE

        } else {
            view.findViewById<View>(R.id.top_line)?.visibility = View.GONE
            (presenter as? FamilyMomentPresenter)?.loadFamilyBoard(familyId)
        }
        (presenter as? FamilyMomentPresenter)?.viewModelHolder?.attachRecyclerView(mRecyclerView)
    }

    companion object {
        /**
         * Builds the argument bundle that onCreate and familyId read. A null isInFamily leaves its
         * key absent, so onCreate falls back to false. fromPage is stored under "page" and page
         * under "PAGE"; only "page" is read in this class.
         */
        fun newInstance(
                familyId: String?,
                isInFamily: Boolean?,
                fromPage: String,
                page: String = ""

        ): FamilyMomentStaggerFragment {
            return FamilyMomentStaggerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("trend_tabs", TrendDiyCategory().apply { tabId = familyId })
                    putString("page", fromPage)
                    putString("PAGE", page)
                    if (isInFamily != null) {
                        putBoolean(IS_IN_FAMILY_KEY, isInFamily)
                    }
                }
            }
        }

        val IS_IN_FAMILY_KEY = "is_in_family"
    }

    /**
     * HeaderCountFactory creates the header model with a count of zero on first use. The same
     * instance is then reused across appends.
     */
    private val headerCountLazy = lazy(HeaderCountFactory)

    private val headerCount: MomentsHeaderCountViewModel by headerCountLazy

    private val loadingViewLazy = lazy {
        LoadingView2(requireContext())
    }

    private val loadingView: LoadingView2 by loadingViewLazy

    private val familyRoomListener: FamilyRoomAdapter.ItemClickListener = object : FamilyRoomAdapter.ItemClickListener {

        override fun onItemClick(data: FamilyRoomAdapter.FamilyRoom) {
            // Logs the room click with the family and room IDs before opening the room's deep
            // link.
            AnalyticsTracker.getInstance().logClick(getClassName(), "family_room", sourceName, mapOf("family_id" to familyId, "room_id" to data.id))
            DeeplinkRouter.launch(context, data.deeplink)
        }
    }

    private val dailyReportListener = object : FamilyDailyAdapter.SeeAllListener {
        override fun onSeeAll() {
            AnalyticsTracker.getInstance().logClick(getClassName(), "daily_report", getClassName(), null)
            // Returns without opening the activity if the fragment is detached.
            FamilyDailyDetailActivity.start(activity ?: return, familyId)
        }
    }
    /**
     * Kept so that a second pin event does not stack another dialog while one is still added.
     */
    private var topingDialog: Fragment? = null
    private fun onTopingSetEvent(event: TopStateEvent) {
        // Only events whose page matches this fragment's class name open the dialog, so other
        // moment pages ignore them.
        if (event.page == getClassName()) {
            showTopingDialog(event.tweetId, event.top == true)
        }
    }

    private fun onFamilyRefresh(event: Observable2) {
        presenter.setRefreshing(true)
    }

    private fun onMomentsRefresh(event: StateChangedEvent) {
        // Only the function entrance binder is refreshed. It stays null until onConfigureAdapter
        // runs.
        liveRecommendBinder?.refresh()
    }

    private fun onTweetTopChanged(event: TopRequestEvent) {
        // With an empty list, the update is retried once after 1000 ms. If the list is still empty
        // then, no item matches and nothing changes.
        if (mAdapter.data.isNullOrEmpty()) {
            TaskExecutor.postDelayed(Runnable { updateTweetTopDelayed(event) }, 1000L)
        } else {
            updateTweetTop(event.tweetId, event.top == true)
        }
    }

    private fun updateTweetTopDelayed(event: TopRequestEvent) {
        updateTweetTop(event.tweetId, event.top == true)
    }

    /**
     * Stops at the first tweet whose tweetId equals id. A null id matches tweets that have a null
     * bean or a null tweetId.
     */
    fun updateTweetTop(id: String?, top: Boolean) {
        for (item in mAdapter.data) {
            if (item is TrendBaseTweetViewModel) {
                if (item.tweetBean?.tweetId == id) {
                    item.isTop = top
                    mAdapter.A(item)
                    break
                }
            }
        }
    }

    private fun showTopingDialog(momentId: String?, istop: Boolean) {
        // Shows nothing unless the fragment is resumed. A previous dialog that is still added
        // blocks a new one.
        if (isResumed) {
            if (topingDialog != null && topingDialog?.isAdded == true) {
                return
            } else {
                val dialog = FamilyTopingSetDialog(momentId, istop, this, 0)
                topingDialog = dialog
                dialog.showSafely(childFragmentManager, getClassName())
            }
        }
    }

    override fun onTopSelected(tweetId: String?, istop: Boolean, topTime: Long) {
        (presenter as FamilyMomentPresenter).pinMoment(tweetId, istop, topTime)
    }

    private fun onMomentDeleted(event: RecordingDeleteEvent) {
        // Decrements postNum, leaving a null as null, and also decrements the header count. For
        // example, a count of 5 becomes 4.
        val postNums = (presenter as TrendListPresenter).postNum
        (presenter as TrendListPresenter).postNum = if (postNums != null) postNums - 1 else null
        headerCount.totalCount = headerCount.totalCount - 1
        onRefreshComplete()
    }

    /**
     * Removes the topic from each banner that contains it and marks the topic as shown in
     * UserPrefs. If the last banner changed ends up empty, totalCount is 0 and that banner is
     * removed at index count. For example, a banner with two topics keeps one and stays in the
     * list.
     */
    private fun removeTopicBanner(event: TopicRemoveEvent) {
        if (mAdapter.data.isNullOrEmpty()) {
            return
        }
        val track = event.topicCard ?: return
        var count = -1
        var totalCount = -1
        mAdapter.data.forEachIndexed { index, model ->
            if (model is MomentTopicBannerViewModel) {
                // The chain yields the list only if it is non-empty, contains the topic, and the
                // removal succeeded.
                val remove = model.topicBannerList?.takeIf { !it.isNullOrEmpty() }?.takeIf { it.contains(track) }?.takeIf { it.remove(track) }
                remove?.let {
                    totalCount = it.size
                    track.topic?.topicId?.let { UserPrefs.markTopicBannerShown(it) }
                    count = index
                }
            }
        }
        if (totalCount == 0) {
            mAdapter.data.removeAt(count)
        }
        onRefreshComplete()
    }
    private val liveRecommendListener = object : LiveRecommendCard.Interaction {

        override fun onClick(data: LiveRecommendCard.ButtonModel) {
            AnalyticsTracker.getInstance().logClick(getClassName(), data.key, sourceName, mapOf("family_id" to familyId))
            // The "Invite" key opens the invite flow with the presenter's family info. Every other
            // key opens the button's deep link.
            if (data.key == "Invite") {
                FamilyRouter.inviteFriends((presenter as FamilyMomentPresenter?)?.getFamilyInfo2())
            } else {
                DeeplinkRouter.launch(context, data.deeplink)
            }
        }
    }
    private var liveRecommendBinder: TrendFunctionEntranceAdapter? = null
    private val followCardListener = object : FamilyRecommendAdapter2.FamilyRecommendInteraction {

        override fun trackClick(params: Map<String, Any?>) {
            AnalyticsTracker.getInstance().logClick(getClassName(), "follow", sourceName, params)
        }

        override fun trackSeeAll(params: Map<String, Any?>) {
            AnalyticsTracker.getInstance().logClick(getClassName(), "follow_them", sourceName, params)
        }

        override fun trackFollowClick(params: Map<String, Any?>) {
            // Recorded as a show event even though the callback is named as a click.
            AnalyticsTracker.getInstance().logShow(getClassName(), "follow_card", sourceName, params)
        }

        override fun trackShow(params: Map<String, Any?>) {

        }

        override fun trackAvatarClick(params: Map<String, Any?>) {

        }

        override fun trackSeeAllClick(params: Map<String, Any?>) {
            AnalyticsTracker.getInstance().logClick(getClassName(), "see_all", sourceName, params)
        }

        override fun onUserClick(familyId: String?) {
            // This parameter shadows the fragment's familyId. Null or empty IDs are ignored.
            if (familyId.isNullOrEmpty()) return
            DeeplinkRouter.open(App.INSTANCE, DeepLinks.getFamilyTitleUrl(familyId))
        }

        override fun onUserFollowed(followUid: String) {
            (presenter as FamilyMomentPresenter).followFamily(followUid)
        }

        override fun onUsersUpdated(datas: List<Any>) {
            (presenter as FamilyMomentPresenter).followRecommendedUsers(datas)
        }

        override fun onSeeAllClick() {
            DeeplinkRouter.open(App.INSTANCE, DeepLinks.getFamilyMembersUrl(
                ((presenter as FamilyMomentPresenter).trendTab)?.tabId
            ))
        }

        // Rebuilds each recommend card's user list, dropping the FamilyRecommendUser whose user ID
        // equals followUid. If no other FamilyRecommendUser is kept, the card is removed from the
        // presenter's items instead of being updated. The announcement is reinserted at index 0
        // before the presenter is notified.
        override fun onUserRemoved(followUid: String?, data: TrendRecommendFamilyViewModel) {
            val data = presenter.getItems()
            var oneUserResidue = true
            var needRemove: Any? = null
            data?.forEach {
                if (it is TrendRecommendFamilyViewModel) {
                    val users = ArrayList<Any>()
                    it.users?.forEach {
                        // Entries that are not FamilyRecommendUser are kept and skip the ID check.
                        if (it is FamilyRecommendUser) {
                        } else {
                            users.add(it)
                            return@forEach
                        }
                        // The matching user is left out. Any other user is kept and clears
                        // oneUserResidue.
                        if (it.familyMember?.user?.userID == followUid) return@forEach
                        else {
                            oneUserResidue = false
                            users.add(it)
                        }
                    }
                    if (oneUserResidue) {
                        //没有用户了, 删除这个Card
                        needRemove = it
                        return@forEach
                    } else {
                        it.users = users
                    }
                }
            }
            addAnnouncementToList(presenter.getItems() as MutableList<Any>)
            if (oneUserResidue) {
                needRemove?.let { (presenter.getItems() as MutableList<Any>).remove(it) }
            }
            presenter.notifyModelChanged(true)
        }
    }

}
