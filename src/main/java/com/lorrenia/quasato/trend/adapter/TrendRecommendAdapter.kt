/*
 * Shows people-you-may-know cards in a RecyclerView, each card forced to 90% of the screen width.
 * setItems seeds the list and the set of seen user ids; deleting a card may fetch another page
 * from the friend-list API, keeping only ids not seen before. Click handlers find their item
 * through a view tag written in onBindViewHolder, then report to the callback, the interaction, or
 * both. itemsChangedCallback receives the whole list after each reset, each delete click and each
 * finished page load.
 */
package com.lorrenia.quasato.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getSafely
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.trend.component.TrendPYMKComponent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.view.UserNameView
import api.ApiSubscriber
import card.CardItemListener
import schedulers.RxSchedulers
import network.ApiService
import provider.ServiceProvider
import dialog.DialogBuilder

/**
 * interaction opens profiles and hears about deleted cards; callback gets show, click and follow
 * events.
 */
class TrendRecommendAdapter constructor(
    private var interaction: TrendPYMKComponent.PymkInteraction?
    , callback: TrendRecommendCallback?
) :
        RecyclerView.Adapter<TrendRecommendAdapter.ViewHolder>() {

    /**
     * Each of the five views is looked up lazily by id on the inflated card.
     */
    class ViewHolder(
        private var rootView: View,
    ) : RecyclerView.ViewHolder(rootView) {
        val avatarImg by bindView<BadgeAvatarView>(com.lorrenia.starmakerapp.R.id.Ie)
        val deleteImg by bindView<AppCompatImageView>(com.lorrenia.starmakerapp.R.id.Je)
        val followTxt by bindView<FollowButton>(com.lorrenia.starmakerapp.R.id.Ke)
        val usernameTxt by bindView<UserNameView>(com.lorrenia.starmakerapp.R.id.Me)
        val reasonTxt by bindView<AppCompatTextView>(com.lorrenia.starmakerapp.R.id.Le)
    }

    companion object

    private var callback: TrendRecommendCallback? = callback

    //数据来源 PYMK
    private val source: String = "people_you_may_know"
    //获取关注推荐用户服务
    private val friendService: ApiService by lazy { ServiceProvider.getApiService() }
    //卡片单 item 宽度
    private val itemWidth: Int by lazy { (ScreenUtils.getScreenWidth() * 0.9f).toInt() }

    //存放所有PYMK推荐用户数据
    private val recommendItems: MutableList<TrendRecommendItem> by lazy { mutableListOf() }
    /**
     * Gets the live recommendItems list, not a copy.
     */
    private var itemsChangedCallback: ItemsChangedCallback? = null
    /**
     * Next page number to request: setItems resets it to 2 and each successful load adds 1, so the
     * loads after a reset ask for pages 2, 3 and so on.
     */
    private var page = 2
    /**
     * Keeps loadMore from starting a second request while one is in flight; onFinish clears it.
     */
    private var loading = false
    /**
     * Never cleared, so a user recorded once is filtered out of later pages even after setItems
     * replaces the list.
     */
    private val seenUserIds = mutableSetOf<Long>()

    private var followListener: CardItemListener? = null


    fun setItemsChangedCallback(callback: ItemsChangedCallback) {
        this.itemsChangedCallback = callback
    }

    private fun notifyItemsChanged() {
        itemsChangedCallback?.onItemsChanged(recommendItems)
    }

    fun setFollowListener(findCardItemFollowListener: CardItemListener) {
        this.followListener = findCardItemFollowListener
    }

    /**
     * userID is parsed to a Long, so a non-numeric id matches nothing; every matching row is
     * updated and redrawn.
     */
    fun updateFollowState(userID: String, follow: Boolean) {
        recommendItems.forEachIndexed { index, trendRecommendItem ->
            if (trendRecommendItem.id == userID.toLongOrNull()) {
                trendRecommendItem.isFollow = follow
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Runs only when no request is pending, the list holds five or fewer items and page is not -1;
     * a delete that leaves 5 cards loads, one that leaves 6 does not.
     */
    private fun loadMore() {
        if (loading || recommendItems.size > 5 || page == -1) {
            return
        }
        loading = true
        // The mapping step filters out seen ids before the subscriber receives the list.
        friendService.api().getFindFriendList("following_pyml", page)
            .compose(RxSchedulers.applySchedulers())
            .map { model: RecommendFriendModel -> toRecommendItems(model) }
            .subscribe(object : ApiSubscriber<List<TrendRecommendItem>>() {
                override fun onSuccess(model: List<TrendRecommendItem>) {
                    page++
                    val insertStart = recommendItems.size
                    recommendItems.addAll(model)
                    notifyItemRangeInserted(insertStart, model.size)
                }

                override fun onApiError(code: Int, message: String) {}

                override fun onNetError(tr: Throwable) {}

                // Publishes the list after each request, whether or not it added rows.
                override fun onFinish() {
                    loading = false
                    notifyItemsChanged()
                }
            })
    }

    /**
     * Binding tags the card and both buttons with the current item, so click handlers set up once
     * per holder read the item at click time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = itemWidth
        holder.itemView.layoutParams = layoutParams
        val item = recommendItems.getSafely(position)
        holder.itemView.setTag(R.id.J1, item)
        holder.deleteImg.setTag(R.id.J1, item)
        holder.followTxt.setTag(R.id.J1, item)
        holder.avatarImg.applyAvatarData(
            item?.profileImage,
            item?.verifiedInfoModel?.verifiedType,
            item?.portraitInfo?.url,
            item?.portraitInfo?.type
        )
        holder.usernameTxt.name = item?.stageName ?: ""
        holder.reasonTxt.text = item?.reason
        // Followed users get a disabled button, so the same user cannot be followed again from
        // this card.
        if (item?.isFollow == true) {
            holder.followTxt.setFollowState(false, true)
            holder.followTxt.isEnabled = false
        } else {
            holder.followTxt.setFollowState(false, false)
            holder.followTxt.isEnabled = true
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(com.lorrenia.starmakerapp.R.layout.oc, parent, false).let {
            ViewHolder(it).apply {
                itemView.setOnClickListener { view ->
                    val tag = view.getTag(R.id.J1)
                    if (tag != null) {
                        val item = tag as? TrendRecommendItem
                        if (item != null) {
                            // Click and show events use 1-based positions, so the first card
                            // reports 1.
                            callback?.onItemClick(
                                this.adapterPosition + 1,
                                item.id.toString(),
                                item.recommendSource
                            )
                            interaction?.onOpenProfile(
                                view.context,
                                item.id.toString(),
                                item.rInfo
                            )
                        }
                    }
                }
                deleteImg.setOnClickListener { view ->
                    val tag = view.getTag(R.id.J1)
                    if (tag != null) {
                        val item = tag as? TrendRecommendItem
                        if (item != null) {
                            // The item is found by equality in the list, not by adapter position,
                            // so a stale tag that no longer matches removes nothing.
                            if (recommendItems.isEmpty()) return@setOnClickListener
                            val indexOfFirst = recommendItems.indexOf(item)
                            if (indexOfFirst >= 0) {
                                recommendItems.remove(item)
                                notifyItemRemoved(indexOfFirst)
                                interaction?.onItemUnfollowed(this.adapterPosition, item.id.toString())
                                // Removing a card can bring the list down to five or fewer, which
                                // lets loadMore request more users.
                                loadMore()
                            }
                            // Listeners are told about the list even when nothing was removed.
                            notifyItemsChanged()
                        }
                    }
                }
                followTxt.setOnClickListener {
                    // Guests get a dialog instead of a follow event.
                    if (UserManager.isGuest()) {
                        DialogBuilder(it.context).show(true)
                    } else {
                        val tag = followTxt.getTag(R.id.J1)
                        if (tag != null) {
                            val item = tag as? TrendRecommendItem
                            if (item != null) {
                                // Follow events pass the 0-based adapter position, unlike click
                                // and show events.
                                callback?.onFollowClick(
                                    item,
                                    this.adapterPosition,
                                    followListener
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    override fun getItemCount(): Int {
        return recommendItems.size
    }

    /**
     * isShowed is stored on the item itself, so each item reports its first showing only once.
     */
    fun markItemShown(holder: ViewHolder, position: Int) {
        val item = recommendItems.getSafely(position) ?: return
        if (!item.isShowed) {
            item.isShowed = true
            callback?.onItemShown(
                holder.adapterPosition + 1, item.id.toString(),
                item.recommendSource
            )
        }
    }

    /**
     * Replaces the whole list and resets paging, and records the new ids so later pages skip these
     * users.
     */
    fun setItems(items: List<TrendRecommendItem>?) {
        //去重
        items?.forEach { item ->
            seenUserIds.add(item.id)
        }
        page = 2
        recommendItems.clear()
        if (items != null) {
            recommendItems += items
        }
        notifyItemsChanged()
    }

    //解析PYMK推荐用户
    private fun toRecommendItems(model: RecommendFriendModel): ArrayList<TrendRecommendItem> {
        val (_, _, users) = model
        // An empty or missing user list sets page to -1, the value loadMore checks before
        // requesting.
        if (users.isEmptyOrNull()) {
            page = -1
        }

        // Each kept id joins seenUserIds right away, so repeats within one page are dropped too;
        // ids 5, 7, 5 with 7 already seen keep only the first 5.
        return ArrayList<TrendRecommendItem>().apply {
            users?.forEach { userBean ->
                val item = TrendRecommendItem.fromUserBean(userBean)
                if (!seenUserIds.contains(item.id)) {
                    add(item)
                    seenUserIds.add(item.id)
                }
            }
        }
    }

    /**
     * Implemented outside the adapter to track impressions and clicks and to carry out follows.
     */
    interface TrendRecommendCallback {
        fun onItemShown(adapterPosition: Int, userId: String, reason: String?)
        fun onItemClick(adapterPosition: Int, userId: String, reason: String?)
        fun onFollowClick(
            recommendItem: TrendRecommendItem,
            position: Int,
            findCardItemFollowListener: CardItemListener?,
        )
    }

    /**
     * Receives the adapter's own mutable list after each change.
     */
    interface ItemsChangedCallback {
        fun onItemsChanged(items: List<TrendRecommendItem>)
    }

}
