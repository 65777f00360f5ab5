/*
 * Hosts the inbox list, registering the item binders for each row type and sending row clicks and
 * impressions to the screen or tracking call for that model type. The list type comes from the
 * is_half_page argument, and the friend-recommendation calls only act when the presenter is a
 * FriendRecommendFragment. The pageVisible and hasScrolledToRecommend flags, together with
 * recommendStartIndex, decide when the sticky header is refreshed after a load, and they supply
 * the index offset for recommendation analytics. Event-bus subscriptions remove family invite
 * rows, reset their unread counts, or redraw the list after follow changes.
 */
package com.lorrenia.chatlib.inbox

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteEntrance
import com.lorrenia.chatlib.chat.ChatPaperPlanesActivity
import com.lorrenia.chatlib.inbox.recall.InboxRecallActivity
import com.lorrenia.chatlib.inbox.recall.RecallBinder
import com.lorrenia.chatlib.inbox.stranger.InboxStrangerMessageActivity
import com.lorrenia.chatlib.inbox.stranger.StrangerBinder
import com.lorrenia.chatlib.invite.FamilyInviteListActivity
import com.lorrenia.chatlib.request.ChatRequestActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.component.FollowStates
import rxbus.EventBus
import rxbus.RxSchedulers
import sticky.StickyHeaderHelper
import family.model.FamilyLeaveIds
import familyroom.FamilyRoomInteractionHolder
import familyroom.RoomGatherViewModel
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import interaction.InboxItemInteraction
import components.ActivityStack
import components.MatchGameViewModel
import itembackground.ItemBackgroundConfig
import analytics.AnalyticsTracker as StatLogger

class InboxFragment : InboxBaseFragment<InboxListFragment, InboxView>(), InboxItemInteraction {
    /**
     * Read lazily from the arguments set by newInstance, so it is fixed after first access; it is
     * null when there are no arguments or no source key.
     */
    private val pageSource: String? by lazy { arguments?.getString("from_page_source") }
    /**
     * Nullable because arguments may be absent, in which case the safe call yields null rather
     * than the false default.
     */
    private val halfPage: Boolean? by lazy { arguments?.getBoolean("is_half_page", false) }

    override fun setupFragment(): InboxListFragment? {
        if (halfPage == true) {
            // This branch is reached only when halfPage is true, so the constructor receives true.
            return InboxListFragment(halfPage ?: false)
        } else {
            // Reached when halfPage is false or null, so the elvis passes false and the full page
            // gets the friend-recommendation list.
            return FriendRecommendFragment(halfPage ?: false)
        }
    }

    /**
     * 是否支持将Header置顶
     */
    override fun isSupportStickyHeader(): Boolean {
        return true
    }

    override fun getSourceName(): String? {
        return pageSource
    }

    override fun loadData(isFirstLoad: Boolean) {
        super.loadData(isFirstLoad)
        if (isFirstLoad) {
            presenter.refresh()
        }
    }

    fun setRefreshEnabled(enable: Boolean) {
        presenter.setRefreshEnabled(enable)
    }

    override fun onRefresh() {
        presenter.refresh()
    }

    override fun onLoadMore() {
        presenter.loadMore(loadMoreCursor)
    }

    override fun onFooterRetry() {
        presenter.retryLoadMore()
    }

    override fun clickCall(view: View, itemData: Any?, vararg extra: Any?) {
        if (itemData is LegoIndexBinder.LegoIndexModel) {
            // A missing interceptor, or one that returns false, lets the click proceed. The same
            // code 6 is passed for every intercepted row type, with the model placed ahead of the
            // extras.
            if (clickInterceptor?.intercept(6, arrayOf(itemData, *extra)) != true) {
                ChatManager.getInstance().onRequestEntranceClick()
                context?.let {
                    ChatRequestActivity.start(it)
                }
            }
        } else if (itemData is FamilyInviteEntrance) {
            if (clickInterceptor?.intercept(6, arrayOf(itemData, *extra)) != true) {
                context?.let {
                    FamilyInviteListActivity.launch(it, itemData.familyInviteListDays)
                }
            }
        } else if (itemData is StrangerBinder.StrangerModel) {
            if (clickInterceptor?.intercept(6, arrayOf(itemData, *extra)) != true) {
                context?.let {
                    val intent = Intent(it, InboxStrangerMessageActivity::class.java)
                    it.startActivity(intent)
                }
            }
        } else if (itemData is RecallBinder.RecallModel) {
            if (clickInterceptor?.intercept(6, arrayOf(itemData, *extra)) != true) {
                context?.let {
                    val intent = Intent(it, InboxRecallActivity::class.java)
                    it.startActivity(intent)
                }
            }
        } else if (itemData is PaperPlaneBinder.PaperPlaneModel) {
            // Paper-plane clicks skip the interceptor and always log the click before opening the
            // screen.
            StatLogger.getInstance().logClick("notification_chat", "airplane", "", null)
            ChatPaperPlanesActivity.start(context)
        } else if (itemData is ConversationBinder.ConversationModel) {
            // Conversation rows fall back to the base class handling; unmatched types are ignored.
            super.clickCall(view, itemData, *extra)
        }
    }

    override fun registerDataBinders() {
        super.registerDataBinders()
        adapter.boundClass(LegoIndexBinder(this))
        adapter.boundClass(FamilyInviteAdapter(this))
        adapter.boundClass(StrangerBinder(this))
        adapter.boundClass(RecallBinder(this))
        adapter.boundClass(PaperPlaneBinder(this))
        // One FollowStates binder serves all recommendation rows, with follow enabled and both
        // listeners attached before it is bound.
        val followStates = FollowStates()
        followStates.setupFollow(true)
        followStates.followListener = object : FollowStates.FollowListener {
            override fun onFollowClick(userID: String) {
                // Following works only when the presenter is a FriendRecommendFragment; otherwise
                // only the analytics event is sent.
                val friendRecommendFragment = presenter as? FriendRecommendFragment
                friendRecommendFragment?.followUser(userID)
                AnalyticsTracker.track("social_messagechatpage_follow_click", AnalyticsEventBuilder()
                        .putString("target_uid", userID))
            }

            override fun onUserClick(userID: String) {
                DeeplinkRouter.route(context, DeepLinks.userPage(userID, "chat_friend_rec"))
            }
        }
        followStates.recommendListener = object : FollowStates.RecommendListener {
            override fun onItemShow(model: FollowStates.FollowState, position: Int) {
                // The index is relative to the first recommendation. For example, with
                // recommendStartIndex 8 and position 10 the event reports 2, but while it is still
                // -1 the event reports 11.
                AnalyticsTracker.track("social_messagechatpage_friendrecommendlist_show",
                        buildTrackParams(model.userId, model.rInfo, position - getRecommendStartIndex()))
            }

            override fun onItemClick(model: FollowStates.FollowState, position: Int) {
                AnalyticsTracker.track("social_messagechatpage_friendrecommendlist_click",
                        buildTrackParams(model.userId, model.rInfo, position - getRecommendStartIndex()))
            }

            override fun onFollowClick(model: FollowStates.FollowState, position: Int) {
                AnalyticsTracker.track("social_messagechatpage_follow_click",
                        buildTrackParams(model.userId, model.rInfo, position - getRecommendStartIndex()))
            }
        }
        adapter.boundClass(followStates)
        adapter.boundClass(MatchGameViewModel())
        adapter.boundClass(ActivityStack())
        adapter.boundClass(ItemBackgroundConfig(object : ItemBackgroundConfig.ItemBinderListener {}))
    }

    private fun buildTrackParams(id: String?, rInfo: String?, index: Int) = AnalyticsEventBuilder().putString("target_uid", id)
            .putString("r_info", rInfo)
            .putInt("index", index)

    /**
     * Each non-conversation branch casts extra[0] to Point, so callers must pass a Point first.
     * The method returns false for every type, including conversations handled by the base class.
     */
    override fun handleView(itemView: View, itemData: Any?, vararg extra: Any?): Boolean {
        if (itemData is LegoIndexBinder.LegoIndexModel) {
            trackImpTopic(itemView, itemData.conversationId, null, itemData.isTop, (extra.get(0) as Point), null)
        } else if (itemData is ConversationBinder.ConversationModel) {
            super.handleView(itemView, itemData, *extra)
        } else if (itemData is StrangerBinder.StrangerModel) {
            trackImpTopic(itemView, itemData.conversationId, null, itemData.isTop, (extra.get(0) as Point), null)
        } else if (itemData is RecallBinder.RecallModel) {
            trackImpTopic(itemView, itemData.conversationId, null, itemData.isTop, (extra.get(0) as Point), null)
        }
        return false
    }

    fun requestMoreData() {
        presenter.requestMoreData()
    }

    override fun loadMoreCompleted(dataList: List<Any>) {
        super.loadMoreCompleted(dataList)
        // The sticky-header adjustment runs at most once per fragment, and only while the page is
        // selected.
        if (!pageVisible || hasScrolledToRecommend) {
            return
        }
        // The search covers only the page just loaded, so the start index is taken from dataList,
        // not the whole adapter. A page without recommendations stores -1 and leaves the flag
        // unset, so a later page can still trigger it.
        val index = dataList.indexOfFirst { it is FollowStates.FollowState }
        recommendStartIndex = index
        if (index != -1) {
            hasScrolledToRecommend = true
            // The sticky header update is posted with a 100 ms delay rather than run inline.
            scrollListView.postDelayed({
                StickyHeaderHelper.update(scrollListView)
            }, 100)
        }
    }

    private var pageVisible = false
    private var hasScrolledToRecommend = false
    override fun onPageSelect(isVisible2User: Boolean) {
        // Set true on every select, whatever isVisible2User says; only onPageUnSelect clears it.
        pageVisible = true
        val friendRecommendFragment = presenter as? FriendRecommendFragment
        friendRecommendFragment?.refreshOnResume(isVisible2User)
    }

    override fun onPageUnSelect() {
        pageVisible = false
        val friendRecommendFragment = presenter as? FriendRecommendFragment
        friendRecommendFragment?.hideHeader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The sticky header is re-evaluated each time scrolling settles, but only while
                // the page is selected.
                if (pageVisible && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListView.postDelayed({
                        StickyHeaderHelper.update(scrollListView)
                    }, 100)
                }
            }
        })
    }

    /**
     * Stays at -1 until a loaded page contains a FollowState.
     */
    private var recommendStartIndex: Int = -1
    private fun getRecommendStartIndex() = recommendStartIndex

    override fun bindLifecycle() {
        registerSubscription(EventBus.getInstance().toObservable(FamilyRoomInteractionHolder::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            // Iterating from the end keeps removeAt from shifting unvisited rows. With invites at
            // 2 and 3, a forward loop would remove 2, move 3 into slot 2, and skip it.
            for (index in adapter.data.size - 1 downTo 0) {
                if (adapter.data[index] is FamilyInviteEntrance) {
                    adapter.data.removeAt(index)
                }
            }
            // A full refresh is used because any number of rows may have been removed.
            adapter.notifyDataSetChanged()
        })
        registerSubscription(EventBus.getInstance().toObservable(FamilyLeaveIds::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            for (index in adapter.data.size - 1 downTo 0) {
                if (adapter.data[index] is FamilyInviteEntrance) {
                    adapter.data.removeAt(index)
                }
            }
            adapter.notifyDataSetChanged()
        })
        // Any follow event redraws the whole list.
        registerSubscription(EventBus.getInstance().toObservable(FollowEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            adapter.notifyDataSetChanged()
        })
        registerSubscription(EventBus.getInstance().toObservable(RoomGatherViewModel::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            for (index in adapter.data.size - 1 downTo 0) {
                val message = adapter.data[index]
                if (message is FamilyInviteEntrance) {
                    // The model is changed in place and refreshed one row at a time, so the list
                    // keeps its length.
                    message.unread = 0
                    adapter.notifyModelChanged(message)
                }
            }
        })
    }

    companion object {
        /**
         * 参数： [String] 来源页面
         * 参数： [Boolean] 是否是半屏页面
         */
        fun newInstance(fromPageSource: String?, isHalfPage: Boolean): InboxFragment {
            // Both values go into the fragment arguments, where the lazy properties read them back
            // under the same keys.
            return InboxFragment().apply {
                arguments = bundleOf("from_page_source" to fromPageSource, "is_half_page" to isHalfPage);
            }
        }
    }
}
