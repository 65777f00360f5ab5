/*
 * Shows one family's moment feed as a list page, adding family cards to the generic trend list: a
 * task card, an announcement, a recording publish bar, topic banners, live and room entries, a
 * daily report and member recommendations. newInstance supplies the family id, membership flag and
 * page source, and onCreate reads them into fields before calling super.onCreate. Event bus
 * subscriptions from init and onCreate edit the adapter's list in place and then refresh it.
 * appendItems puts the post-count header and announcement at the head of each batch the presenter
 * delivers. Card clicks go to FamilyMomentPresenter methods or open deep links.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.text.TextUtils
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.activity.FamilyDailyDetailActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser
import com.lorrenia.quasato.familyinterface.bean.FamilyTrendAnnouncementBean
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskDialogBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import com.lorrenia.quasato.trend.bean.MomentTopicBannerViewModel
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import com.lorrenia.quasato.trend.component.live.MomentFamilyButtonChildItemComponent as LiveCard
import com.lorrenia.quasato.trend.dial.FamilyTopingSetDialog
import com.lorrenia.quasato.trend.tabchannel.TrendDiyCategory
import app.trend.adapter.FamilyDailyAdapter
import app.trend.adapter.FamilyRecommendAdapter2
import app.trend.adapter.FamilyRoomAdapter
import app.trend.adapter.FamilyRoomAdapter2
import app.trend.adapter.MomentFamilyTaskAdapter
import app.trend.adapter.MomentTopicBannerAdapter
import app.trend.adapter.TrendFamilyLiveAdapter
import app.trend.adapter.TrendFunctionEntranceAdapter
import app.trend.adapter.TrendRecordingPublishBarAdapter
import adapter.ComponentAdapter
import app.family2.FamilyMomentPresenter
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.UserPrefs
import livestate.LiveStatusChangedEvent
import app.core.state.TraitLabelsChangedEvent
import family.model.FamilyAnnouncementState
import eltatra.FeedAdAdapter
import rxbus.EventBus
import familynav.FamilyNavigator
import familynav.FamilyRouter
import topicevent.Observable2
import topicevent.TopicRemovedEvent
import userevents.RecordingDeletedEvent as RecordingDeleteEvent
import momentevent.TopRefreshEvent
import events.TopRequestEvent
import familytop.TopStateEvent
import dialogs.DialogUtils
import feedtype.TrendFeedType
import analytics.AnalyticsTracker

/**
 * Passes itself as the listener to each FamilyTopingSetDialog it creates, and receives task-card
 * callbacks through MomentFamilyTaskListener.
 */
class FamilyMomentFragment : TrendSubFragment(), FamilyTopingSetDialog.OnItemClickListener, MomentFamilyTaskListener {

    /**
     * Read from arguments in onCreate before super.onCreate, then passed to the presenter in
     * createPresenter. Defaults to false when the argument is missing.
     */
    private var isInFamily = false
    /**
     * Null until onCreate, which stores "" when the "page" argument is missing. "family_main"
     * changes the name from className and "trend_family" changes the name from getClassName.
     */
    private var pageSource: String? = null
    /**
     * A single instance is reused for every batch. appendItems sets its totalCount from postNum
     * and inserts this same object at index 0, and recording deletions decrement it.
     */
    private val headerCount: MomentsHeaderCountViewModel by lazy { MomentsHeaderCountViewModel(0) }
    /**
     * Created on first use by onTaskFinished or onTaskDismissed. requireContext throws if the
     * fragment is not attached at that moment.
     */
    private val headerView: LoadingView2 by lazy {
        LoadingView2(requireContext())
    }
    /**
     * Assigned in createAdapter and null before that, so the safe call in onDestroyView skips it
     * if no adapter was built.
     */
    private var dailyReportCard: FamilyDailyAdapter? = null
    /**
     * Makes the topic banner show event fire at most once per fragment instance, however many
     * batches contain a banner.
     */
    private var topicBannerExposed = false
    /**
     * Assigned in createAdapter. Live-status and trait-label events call refresh through a safe
     * call, so events that arrive before then are ignored.
     */
    private var liveCardPresenter: TrendFunctionEntranceAdapter? = null
    /**
     * Remembers the last pin dialog so showTopingDialog can skip creating a second one while the
     * first is still added.
     */
    private var topingDialog: DialogFragment? = null
    /**
     * Latest announcement for this family from the event bus. It is cleared when an event reports
     * isInFamily.
     */
    private var familyAnnouncement: FamilyTrendAnnouncementBean? = null
    /**
     * Set by the first appendItems call. Until then an announcement is only stored and is inserted
     * later by appendItems.
     */
    private var dataLoaded = false

    /**
     * Subscribed at construction, so an announcement event that arrives before any data is kept in
     * familyAnnouncement rather than lost.
     */
    init {
        addDisposable(EventBus.getDefault().ofType(FamilyAnnouncementState::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                // Only index 0 is checked for an existing announcement, because insertAnnouncement
                // only ever places it there.
                if (it.isInFamily) {
                    familyAnnouncement = null
                    //只刷新header
                    val dataList = mAdapter.data
                    if (dataList.isNotEmpty() && dataList[0] is FamilyTrendAnnouncementBean) {
                        dataList.removeAt(0)
                        mAdapter.notifyDataSetChanged()
                    }
                } else if (it.bean.id == getFamilyId()) {
                    familyAnnouncement = it.bean
                    if (dataLoaded) {
                        val list = mAdapter.data
                        insertAnnouncement(list)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * A null pageSource is passed as "". The page key ties the presenter's view-model holder to
     * the family page feed type.
     */
    override fun createPresenter(): TrendBasePresenter =
        FamilyMomentPresenter(isInFamily, pageSource ?: "", true).also {
            it.viewModelHolder.setPageKey(TrendFeedType.FAMILY_PAGE.key)
        }

    /**
     * Runs on every show, so an existing task card is reloaded each time the page comes back into
     * view.
     */
    override fun onPageShown(isFirstShow: Boolean) {
        super.onPageShown(isFirstShow)
        requestMomentTaskCard()
    }

    override fun getTabName(): String = className()

    /**
     * Adds the family-specific component binders on top of the base adapter. It also keeps the
     * daily report and entrance adapters in fields for later refreshes.
     */
    override fun createAdapter(): ComponentAdapter {
        val adapter = super.createAdapter()
        adapter.addComponent(MomentFamilyTaskAdapter(cardClickListener))
        adapter.addComponent(FamilyNavigator.createAnnouncementBinder())
        adapter.addComponent(TrendRecordingPublishBarAdapter(getRecordingComponentListener()))
        adapter.addComponent(MomentTopicBannerAdapter())
        adapter.addComponent(TrendFamilyLiveAdapter())
        // With no family id argument the daily adapter gets "" rather than null.
        dailyReportCard = FamilyDailyAdapter(dailyReportListener, getFamilyId().orEmpty(), className())
        adapter.addComponent(dailyReportCard!!)
        adapter.addComponent(FamilyRoomAdapter2(recommendListener))
        liveCardPresenter = TrendFunctionEntranceAdapter(liveActionListener, className(), presenter.sourceName, getFamilyId())
        adapter.addComponent(liveCardPresenter!!)
        adapter.addComponent(FamilyRecommendAdapter2(followCardListener))
        return adapter
    }

    /**
     * Updates the first tweet model whose tweet id matches, changing its isTop flag in place and
     * rebinding only that model. If nothing matches, nothing happens. A null tweetId matches a
     * tweet whose tweetBean or tweetId is null, because the safe call yields null and compares
     * equal.
     */
    fun setTweetTop(tweetId: String?, isTop: Boolean) {
        mAdapter.data.find { it is TrendBaseTweetViewModel && (it as TrendBaseTweetViewModel).tweetBean?.tweetId == tweetId }?.run {
            this as TrendBaseTweetViewModel
            this.isTop = isTop
            mAdapter.updateModel(this)
        }
    }

    /**
     * Example: pageSource "family_main" gives "family_main_moment", while "" or "trend_family"
     * gives "family_moment". The result is the analytics page name and the filter for
     * TopStateEvent and TopRequestEvent.
     */
    fun className(): String = if (pageSource == "family_main") "family_main_moment" else "family_moment"

    override fun isPreloadEnabled(): Boolean = true

    /**
     * The page view is tracked on every visibility change, including when isVisible is false.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        AnalyticsTracker.getInstance().trackPageView(className(), null, null, null)
    }

    /**
     * The message arguments are ignored: any error shows the empty view.
     */
    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        showEmptyView()
    }


    /**
     * Reads the id from the TrendDiyCategory that newInstance stores under "trend_tabs". Returns
     * null when there are no arguments or no tab. It reads the arguments again on each call.
     */
    private fun getFamilyId(): String? {
        val tab = arguments?.getParcelable<TrendDiyCategory>("trend_tabs")
        return tab?.id
    }

    /**
     * Inserts the stored announcement only when the viewer is an admin or the text is non-empty,
     * replacing an announcement already at index 0 instead of duplicating it. Example: [oldAnn,
     * tweet] becomes [bean, tweet]. If the bean is null, or not admin with empty text, the list is
     * left as is, including any old announcement.
     */
    private fun insertAnnouncement(list: MutableList<Any>) {
        val bean = familyAnnouncement
        if (bean != null && (bean.isAdmin || !bean.announcement.isNullOrEmpty())) {
            if (list.isNotEmpty() && list[0] is FamilyTrendAnnouncementBean) {
                list.removeAt(0)
            }
            list.add(0, bean)
        }
    }

    /**
     * Arguments are read first so isInFamily and pageSource are already set while super.onCreate
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isInFamily = arguments?.getBoolean(IS_IN_FAMILY_KEY) ?: false
        pageSource = arguments?.getString("page") ?: ""
        super.onCreate(savedInstanceState)

        // The cast requires a TrendListPresenter and throws otherwise. Example: postNum 5 and
        // totalCount 5 both become 4, and onRefreshComplete redraws the header.
        addDisposable(EventBus.getDefault().ofType(RecordingDeleteEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                val presenter = presenter as TrendListPresenter
                presenter.postNum = presenter.postNum?.minus(1)
                // The header count is decremented even when postNum is null, because the nullable
                // minus leaves null unchanged.
                headerCount.totalCount = headerCount.totalCount - 1
                onRefreshComplete()
            }
        )
        // Only events for this page name open the pin dialog. A null top value is treated as
        // false.
        addDisposable(EventBus.getDefault().ofType(TopStateEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                if (it.page == className()) {
                    showTopingDialog(it.tweetId, it.top == true)
                }
            }
        )
        // Any event of this type asks the presenter to refresh the whole list.
        addDisposable(EventBus.getDefault().ofType(Observable2::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { _ ->
                presenter.setRefreshing(true)
            }
        )
        // Live status changes redraw the entrance card with refresh, leaving the rest of the list
        // unchanged.
        addDisposable(EventBus.getDefault().ofType(LiveStatusChangedEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { _ ->
                liveCardPresenter?.refresh()
            }
        )
        // Trait label changes refresh the same entrance card as live status changes.
        addDisposable(EventBus.getDefault().ofType(TraitLabelsChangedEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { _ ->
                liveCardPresenter?.refresh()
            }
        )
        // Requests for other pages are ignored. The delayed retry runs only once and does not
        // check the list again, so if the list is still empty setTweetTop finds no match and does
        // nothing.
        addDisposable(EventBus.getDefault().ofTypeSticky(TopRequestEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                if (it.page != className()) {
                    return@subscribe
                }
                if (mAdapter.data.isEmpty()) {
                    // list not filled yet, retry once it may be
                    TaskExecutor.postDelayed({
                        setTweetTop(it.tweetId, it.top == true)
                    }, 1000L)
                } else {
                    setTweetTop(it.tweetId, it.top == true)
                }
            }
        )
        // Removes the card from every topic banner that contains it and marks its topic shown in
        // UserPrefs. It records the remaining size and index of the last banner that matched.
        // Example: a banner at index 2 holding [t1, t2] keeps t2. One holding only [t1] ends with
        // size 0 and is removed at index 2. A null topicCard changes nothing and skips the
        // refresh.
        addDisposable(EventBus.getDefault().ofType(TopicRemovedEvent::class.java).observeOn(yl0.a_2.a()).subscribe { model: TopicRemovedEvent ->
            if (this.mAdapter.data.isEmpty()) {
                return@subscribe
            }
            val topicCard = model.topicCard
            if (topicCard != null) {
                var flag2 = -1
                var position = -1
                for (it in this.mAdapter.data.withIndex()) {
                    val target = it.value
                    if ((target is MomentTopicBannerViewModel)) {
                        val count: Int
                        val list = target.topicBannerList
                        if (!list.isNullOrEmpty() && list.contains(topicCard)) {
                            list.remove(topicCard)
                            count = list.size
                            topicCard.topic?.topicId?.run {
                                UserPrefs.markTopicBannerShown(this)
                            }
                            flag2 = count
                            position = it.index
                        }
                    }
                }
                // flag2 stays -1 when no banner matched, so the removal only happens when the last
                // matching banner became empty.
                if (flag2 == 0) {
                    this.mAdapter.data.removeAt(position)
                }
                onRefreshComplete()
            }
        })
        // Adds the feed ad binder to the adapter in addition to the components registered in
        // createAdapter.
        mAdapter.addComponent(FeedAdAdapter())
    }

    /**
     * Dialog requests that arrive while the fragment is not resumed are dropped, not queued. The
     * trailing 0 is passed to the dialog unchanged.
     */
    private fun showTopingDialog(tweetId: String?, isTop: Boolean) {
        if (!isResumed) {
            return
        }
        val df = topingDialog
        // A new dialog is created only if none was shown before or the previous one is no longer
        // added. This stops repeated events from stacking dialogs.
        if (df == null || !df.isAdded) {
            val dialog = FamilyTopingSetDialog(tweetId, isTop, this, 0)
            topingDialog = dialog
            dialog.showDialog(childFragmentManager, className())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_moment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dailyReportCard?.startAutoScroll()
    }

    /**
     * Sources other than "family_main" also load the family board through the presenter, using the
     * id from getFamilyId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageSource == "family_main") {
            view.findViewById<View>(R.id.top_line)?.visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.top_line)?.visibility = View.GONE
            presenter.let {
                if (it is FamilyMomentPresenter) {
                    it.loadFamilyBoard(getFamilyId())
                }
            }
        }
    }

    /**
     * Created at construction, unlike the lazy listeners below, and passed to the task card
     * adapter in createAdapter. Each task action is ignored if the presenter is not a
     * FamilyMomentPresenter.
     */
    private val cardClickListener = object : MomentFamilyTaskAdapter.TaskCardInteraction {
        override fun onSeeAll() {
            FamilyNavigator.openFamilyTasks(requireContext())
        }

        // The presenter handles the reward for this card type and task key.
        override fun onTaskAction(cardType: String, taskKey: String) {
            (presenter as? FamilyMomentPresenter)?.rewardMomentTask(cardType, taskKey)
        }

        // A finished task reloads the task card for this family.
        override fun onTaskDone() {
            (presenter as? FamilyMomentPresenter)?.loadMomentTaskCard(getFamilyId())
        }

        // The deeplink is passed on as given, even if null.
        override fun onDeepLinkOpen(deeplink: String?) {
            DeeplinkRouter.openUrl(context, deeplink)
        }
    }

    /**
     * Tracks the room click with the family and room ids, then opens the room's deeplink.
     */
    private val recommendListener: FamilyRoomAdapter.ItemClickListener by lazy {
        object : FamilyRoomAdapter.ItemClickListener {
            override fun onItemClick(room: FamilyRoomAdapter.FamilyRoom) {
                AnalyticsTracker.getInstance().trackClick(className(), "family_room", presenter.sourceName, mapOf(Pair("family_id", getFamilyId()), Pair("room_id", room.id)))
                DeeplinkRouter.openUrl(context, room.deeplink)
            }
        }
    }

    /**
     * The detail screen opens only while the fragment is attached to an activity. The click is
     * still tracked when it is not.
     */
    private val dailyReportListener: FamilyDailyAdapter.SeeAllListener by lazy {
        object : FamilyDailyAdapter.SeeAllListener {
            override fun onSeeAll() {
                AnalyticsTracker.getInstance().trackClick(className(), "daily_report", className(), null)
                activity?.let {
                    FamilyDailyDetailActivity.start(it, getFamilyId())
                }
            }
        }
    }

    /**
     * Every button click is tracked with the button key as the element name. The "Invite" key
     * starts the invite flow with the presenter's family info, and every other key opens the
     * button's deeplink.
     */
    private val liveActionListener: LiveCard.Interaction by lazy {
        object : LiveCard.Interaction { override fun onClick(it: LiveCard.ButtonModel) {
            AnalyticsTracker.getInstance().trackClick(className(), it.key, presenter.sourceName, mapOf(Pair("family_id", getFamilyId())))
            if (it.key == "Invite") {
                FamilyRouter.inviteFriends((presenter as FamilyMomentPresenter?)?.getFamilyInfo2())
            } else {
                DeeplinkRouter.openUrl(context, it.deeplink)
            }
        } }
    }

    /**
     * trackShow and trackAvatarClick do nothing. trackFollowClick reports a show event named
     * "follow_card" rather than a click.
     */
    private val followCardListener: FamilyRecommendAdapter2.FamilyRecommendInteraction by lazy {
        object : FamilyRecommendAdapter2.FamilyRecommendInteraction {
            override fun trackShow(logParam: Map<String, Any?>) {
            }

            override fun trackClick(logParam: Map<String, Any?>) {
                AnalyticsTracker.getInstance().trackClick(className(), "follow", presenter.sourceName, logParam)
            }

            override fun trackSeeAll(logParam: Map<String, Any?>) {
                AnalyticsTracker.getInstance().trackClick(className(), "follow_them", presenter.sourceName, logParam)
            }

            override fun trackAvatarClick(logParam: Map<String, Any?>) {
            }

            override fun trackFollowClick(logParam: Map<String, Any?>) {
                AnalyticsTracker.getInstance().trackShow(className(), "follow_card", presenter.sourceName, logParam)
            }

            override fun trackSeeAllClick(logParam: Map<String, Any?>) {
                AnalyticsTracker.getInstance().trackClick(className(), "see_all", presenter.sourceName, logParam)
            }

            /**
             * Rebuilds each recommendation model's users without the FamilyRecommendUser entries
             * whose user id equals userID. Other entry types are kept but do not clear empty.
             * Example: users [A, B] with A removed become [B] and the model stays. Users [A] alone
             * leave empty true and the model is dropped. The flag is shared across all
             * recommendation models and is not reset between them.
             */
            override fun onUserRemoved(userID: String?, model: TrendRecommendFamilyViewModel) {
                //初始需要去掉id相同的成员
                var empty = true
                var toRemove: Any? = null
                (presenter as TrendBasePresenter).getItems().forEach { vm ->
                    if (vm is TrendRecommendFamilyViewModel) {
                        val newUsers: MutableList<Any> = mutableListOf()
                        vm.users?.forEach { u ->
                            if (u is FamilyRecommendUser) {
                                if (u.familyMember?.user?.userID != userID) {
                                    newUsers.add(u)
                                    empty = false
                                }
                            } else {
                                newUsers.add(u)
                            }
                        }
                        if (empty) {
                            toRemove = vm
                        } else {
                            vm.users = newUsers
                        }
                    }
                }
                // The announcement is put back at the head of the presenter's items before the
                // change is pushed, replacing any announcement already at index 0.
                insertAnnouncement((presenter as TrendBasePresenter).getItems() as MutableList<Any>)
                if (empty) {
                    (toRemove as? TrendRecommendFamilyViewModel)?.let {
                        ((presenter as TrendBasePresenter).getItems() as MutableList<Any>).remove(it)
                    }
                }
                // Pushes the edited presenter items to the view after the user removal.
                presenter.notifyModelChanged(true)
            }

            /**
             * The full updated user list is handed to the presenter to follow.
             */
            override fun onUsersUpdated(users: List<Any>) {
                (presenter as FamilyMomentPresenter).followRecommendedUsers(users)
            }

            /**
             * A single follow goes through the presenter's followFamily with the user id.
             */
            override fun onUserFollowed(userID: String) {
                (presenter as FamilyMomentPresenter).followFamily(userID)
            }

            /**
             * The members page URL uses the presenter's tab id, which may be null.
             */
            override fun onSeeAllClick() {
                val tabCategory =
                    (presenter as FamilyMomentPresenter).trendTab
                DeeplinkRouter.open(App.INSTANCE, DeepLinks.getFamilyMembersUrl(tabCategory?.id))
            }

            /**
             * A null or empty user id opens nothing.
             */
            override fun onUserClick(userID: String?) {
                if (!userID.isNullOrEmpty()) {
                    DeeplinkRouter.open(App.INSTANCE, DeepLinks.getFamilyHomeUrl(userID))
                }
            }
        }
    }

    /**
     * Example: pageSource "trend_family" gives "trend_family_main_moment" here, while className()
     * gives "family_moment" for the same source.
     */
    override fun getClassName(): String? = if (pageSource == "trend_family") {
        "trend_family_main_moment"
    } else {
        super.getClassName()
    }

    /**
     * Example: postNum 12 and models [t1, t2] become [header(12), t1, t2], and then [ann, header,
     * t1, t2] when an announcement qualifies. An empty batch, or a postNum of 0 or null, gets no
     * header. models must be an ArrayList, otherwise the cast throws.
     */
    override fun appendItems(models: List<Any>, flagNoMore: Boolean) {
        val postNum = (presenter as TrendListPresenter).postNum ?: 0
        if (models.isNotEmpty() && postNum > 0) {
            headerCount.totalCount = postNum
            (models as ArrayList<Any>).add(0, headerCount)
        }
        // Set even for an empty batch, so later announcement events insert straight into the
        // adapter list.
        dataLoaded = true
        insertAnnouncement(models as ArrayList<Any>)
        for (it in models) {
            if (it is MomentTopicBannerViewModel && !topicBannerExposed) {
                AnalyticsTracker.getInstance().trackShow("family_main", "family_topic", null, null)
                topicBannerExposed = true
            }
        }
        // TopRefreshEvent is posted before the batch reaches the base class.
        EventBus.getDefault().post(TopRefreshEvent())
        super.appendItems(models, flagNoMore)
    }

    /**
     * The confirm dialog appears only when the device is connected and the tip text is non-empty.
     * context!! throws if the fragment is detached. Confirming reports the delete click and
     * shields the moment through the presenter, but only when smId is non-null and the context is
     * still present.
     */
    override fun onShieldSelected(smId: String?, shieldTipStr: String) {
        if (ActivityUtils.isConnected(context) && !TextUtils.isEmpty(shieldTipStr)) {
            val alertDialog = DialogUtils.createAlertDialog(
                context!!,
                "",
                shieldTipStr,
                ResourceUtils.getString(R.string.CANCEL),
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    run {
                        dialog?.dismiss()
                        return@OnClickListener
                    }
                },
                ResourceUtils.getString(R.string.txt_confirm),
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    if (context != null && smId != null) {
                        AnalyticsTracker.getInstance().trackClick("family_main", "del_moment_btn", null, null)
                        val presenter = presenter as FamilyMomentPresenter
                        presenter.shieldMoment(smId)
                    }
                }
            )
            alertDialog?.show()
        }
    }

    /**
     * Passes the pin choice and its end time straight to the presenter. The cast throws if the
     * presenter is of another type.
     */
    override fun onTopSelected(smId: String?, isTop: Boolean, endTime: Long) {
        val presenter = presenter as FamilyMomentPresenter
        presenter.pinMoment(smId, isTop, endTime)
    }

    /**
     * Reloads only when a task card is already in the list. Otherwise nothing is requested.
     */
    private fun requestMomentTaskCard() {
        val tabMode = mAdapter.data.find { it is MomentFamilyTaskMode && it.mContainerType == "moment_task_card" }
        if (tabMode != null) {
            (presenter as? FamilyMomentPresenter)?.loadMomentTaskCard(getFamilyId())
        }
    }

    /**
     * Updates only the first task card. If the new model has task data, its data and container
     * type are copied into the existing instance and that row is rebound. Otherwise the card is
     * removed. The method returns right after the first match, so the loop never continues over a
     * list that has just shifted.
     */
    override fun onTaskModeChanged(model: MomentFamilyTaskMode) {
        mAdapter.data.forEachIndexed { index, it ->
            if (it is MomentFamilyTaskMode && it.mContainerType == "moment_task_card") {
                if (model.mTaskCardData?.taskData != null) {
                    (mAdapter.data[index] as MomentFamilyTaskMode).let {
                        it.mTaskCardData = model.mTaskCardData
                        it.mContainerType = model.mContainerType
                    }
                    mAdapter.notifyItemChanged(index)
                } else {
                    mAdapter.data.removeAt(index)
                    mAdapter.notifyDataSetChanged()
                }
                return
            }
        }
    }

    /**
     * If Gson throws or produces an empty string, no dialog is shown. The task card is reloaded in
     * every case.
     */
    override fun showTaskDialog(data: MomentFamilyTaskDialogBean) {
        var dataJson: String? = null
        try {
            dataJson = Gsons.gson().toJson(data.data)
        } catch (e: Exception) {
        }
        if (!dataJson.isNullOrEmpty()) {
            FamilyNavigator.showTaskDialog(activity, dataJson)
        }
        (presenter as? FamilyMomentPresenter)?.loadMomentTaskCard(getFamilyId())
    }

    /**
     * Shows the loading header view when a task finishes.
     */
    override fun onTaskFinished() {
        headerView.show()
    }

    /**
     * Hides the loading header view when a task is dismissed.
     */
    override fun onTaskDismissed() {
        headerView.hide()
    }

    companion object {
        private val IS_IN_FAMILY_KEY = "is_in_family"

        /**
         * The family id is wrapped in a TrendDiyCategory under "trend_tabs". fromPage is stored as
         * "page" and read into pageSource, while page goes under "PAGE", which this class never
         * reads. A null isInFamily leaves the key absent, so onCreate falls back to false.
         */
        fun newInstance(
            familyId: String?,
            isInFamily: Boolean?,
            fromPage: String,
            page: String = ""
        ): FamilyMomentFragment {
            val result = FamilyMomentFragment()
            val tabCategory = TrendDiyCategory()
            tabCategory.id = familyId
            val args = Bundle()
            args.putParcelable("trend_tabs", tabCategory)
            args.putString("page", fromPage)
            args.putString("PAGE", page)
            isInFamily?.run {
                args.putBoolean(isInFamilyKey, this)
            }
            result.arguments = args
            return result
        }

        /**
         * Exposes the membership key so other code can build or read the same arguments.
         */
        val isInFamilyKey: String
            get() = IS_IN_FAMILY_KEY
    }
}
