/*
 * Shows a vertical list of recommended users to follow, and loads more pages from the API as cards
 * are removed. `replaceItems` seeds the list, and each deletion can call `loadMore`. `loadMore`
 * fetches the next page, drops users already recorded in `shownIds`, and appends the rest. Click
 * handlers read the bound item from view tags at click time. They then forward the event to the
 * two listeners passed to the constructor and record a tracking event. `dispatchItems` pushes the
 * current list to the optional `ItemsListener` after each replacement, deletion and finished
 * fetch.
 */
package app.trend.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import app.findcard.PositionListener
import app.network.ResponseCallback
import app.rx.RxSchedulers
import app.session.UserManager
import app.track.RecommendPullTrack
import app.trend.adapter.TrendPYMKVerticalAdapter
import com.melodi.android.melodi.R
import com.lorrenia.common.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.user.guide.UserEventTracker
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.user.view.UserNameView

class RecommendAdapter(
    private var interaction: TrendPYMKVerticalAdapter.InteractionListener?,
    private var callback: ItemActionListener?
) : RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {

    /**
     * Tracking source attached to every `UserEventTracker` call; it differs from the list name
     * sent in the fetch request.
     */
    private val source = "people_you_may_know"

    interface ItemsListener {
        fun onItemsChanged(items: List<TrendRecommendItem>)
    }

    interface ItemActionListener {
        fun onFollowClicked(user: TrendRecommendItem, index: Int, listener: PositionListener?)
        fun onItemImpression(index: Int, id: String, source: String)
        fun onItemClicked(index: Int, id: String, source: String)
    }

    companion object {
        private const val PAGE_SIZE = 5
    }

    private var itemsListener: ItemsListener? = null
    private var findCardFollowListener: PositionListener? = null
    /**
     * Set while a fetch is running so that repeated deletions start only one request at a time.
     */
    private var loading = false
    /**
     * Next page number to request. -1 means the server returned an empty page and no more pages
     * are fetched until `replaceItems` resets it to 2.
     */
    private var page = 2

    private val repository by lazy {
        MelodiApplication.getWorkConfiguration().getApiClient()
    }
    private val itemList by lazy {
        mutableListOf<TrendRecommendItem>()
    }
    /**
     * Ids are only ever added here, so a user seen in any earlier list or page stays excluded from
     * later pages.
     */
    private val shownIds: MutableSet<Long> = hashSetOf()

    private fun loadMore() {
        // Fetches only when 5 or fewer cards remain; for example, 6 cards left after a deletion
        // means nothing is requested.
        if (loading || itemList.size > PAGE_SIZE || page == -1) {
            return
        }
        loading = true
        repository.apiService
            .getFindFriendList("following_pyml", page)
            .compose(RxSchedulers.ioToMain())
            .map { toTrendItems(it) }
            .subscribe(object : ResponseCallback<List<TrendRecommendItem>>() {
                override fun onSuccess(t: List<TrendRecommendItem>) {
                    // The page advances only on success, so the same page number is used again on
                    // the next attempt.
                    page++
                    val startPosition = itemList.size
                    itemList.addAll(t)
                    notifyItemRangeInserted(startPosition, t.size)
                }

                override fun onComplete() {
                    loading = false
                    dispatchItems()
                }

                override fun onError(code: Int, message: String) {
                }

                override fun onFailure(e: Throwable) {
                }
            })
    }

    // An empty page stops further loading; users already shown are skipped.
    private fun toTrendItems(model: RecommendFriendModel): ArrayList<TrendRecommendItem> {
        // Only the third component of the model, the section's user list, is used.
        val (_, _, sectionItems) = model
        if (sectionItems.isNullOrEmptyList()) {
            page = -1
        }
        val trendItems = ArrayList<TrendRecommendItem>()
        if (sectionItems != null) {
            for (item in sectionItems) {
                val trend = TrendRecommendItem.fromUserBean(item)
                // This check also removes duplicates within a single page, because each id is
                // recorded as soon as it is accepted.
                if (!shownIds.contains(trend.id)) {
                    trendItems.add(trend)
                    shownIds.add(trend.id)
                }
            }
        }
        return trendItems
    }

    private fun dispatchItems() {
        val itemListener = itemsListener
        if (itemListener != null) {
            itemListener.onItemsChanged(itemList)
        }
    }

    class RecommendViewHolder(private var rootView: View) : RecyclerView.ViewHolder(rootView) {
        val avatarImg: BadgeAvatarView by bindView(R.id.item_recommend_card_avatar)
        val deleteImg: AppCompatImageView by bindView(R.id.item_recommend_card_delete)
        val followTxt: FollowButton by bindView(R.id.item_recommend_card_follow)
        val usernameTxt: UserNameView by bindView(R.id.item_recommend_card_username)
        val reasonTxt: AppCompatTextView by bindView(R.id.item_recommend_card_reason)
    }

    private fun onRecommendFollowClick(holder: RecommendViewHolder, v: View) {
        if (UserManager.isLogin()) {
            LoginGuard(v.context).showLogin(true)
            return
        }
        // The item is read from the follow button's tag, which `onBindViewHolder` refreshes, so a
        // recycled holder acts on the item it currently shows.
        val item = holder.followTxt.getTag(R.id.key_model) as? TrendRecommendItem
        if (item != null) {
            callback?.onFollowClicked(item, holder.adapterPosition, findCardFollowListener)
            UserEventTracker.trackFollowClick(
                usid = item.id.toString(),
                source = source,
                position = RecommendPullTrack.instance.getCurrentPosition(),
                rInfo = item.rInfo,
                extraParams = ArrayMap<String, Any>().apply {
                    put("index", holder.adapterPosition)
                }
            )
        }
    }

    private fun onItemClick(holder: RecommendViewHolder, v: View) {
        val item = v.getTag(R.id.key_model) as? TrendRecommendItem
        if (item != null) {
            // The callback receives a 1-based index while the tracker's "index" is 0-based; for
            // the first card that is 1 and 0.
            callback?.onItemClicked(holder.adapterPosition + 1, item.id.toString(), item.recommendSource)
            interaction?.onMoreClick(v.context, item.id.toString())
            UserEventTracker.trackUserItemClick(
                usid = item.id.toString(),
                source = source,
                position = RecommendPullTrack.instance.getCurrentPosition(),
                rInfo = item.rInfo,
                extraParams = ArrayMap<String, Any>().apply {
                    put("index", holder.adapterPosition)
                })

        }
    }

    private fun onUsernameClick(holder: RecommendViewHolder, v: View) {
        val item = v.getTag(R.id.key_model) as? TrendRecommendItem
        if (item != null) {
            interaction?.onMoreClick(v.context, item.id.toString())
            UserEventTracker.trackUserItemClick(
                usid = item.id.toString(),
                source = source,
                position = RecommendPullTrack.instance.getCurrentPosition(),
                rInfo = item.rInfo,
                extraParams = ArrayMap<String, Any>().apply {
                    put("index", holder.adapterPosition)
                })
        }
    }

    private fun onDeleteClick(holder: RecommendViewHolder, v: View) {
        val item = v.getTag(R.id.key_model) as? TrendRecommendItem
        if (item != null) {
            // `indexOf` finds the card in the current list by equality, so its position is taken
            // from the data rather than from the holder. The tracking event and `dispatchItems`
            // still run when the card is no longer in the list.
            if (itemList.isEmpty()) {
                return
            }
            val index = itemList.indexOf(item)
            if (index >= 0) {
                itemList.remove(item)
                notifyItemRemoved(index)
                interaction?.onItemDismiss(holder.adapterPosition, item.id.toString())
                // Removing a card may bring the list down to the 5-card threshold, which triggers
                // the next page fetch.
                loadMore()
            }
            UserEventTracker.trackCloseClick(
                usid = item.id.toString(),
                source = source,
                position = RecommendPullTrack.instance.getCurrentPosition(),
                rInfo = item.rInfo,
                extraParams = ArrayMap<String, Any>().apply {
                    put("index", holder.adapterPosition)
                }
            )
            dispatchItems()
        }
    }

    fun updateFollowState(userID: String, isFollow: Boolean) {

        // `userID` is parsed as a Long, so a non-numeric id matches nothing. Every entry with that
        // id is updated and redrawn.
        itemList.forEachIndexed { index, trendRecommendItem ->
            if (trendRecommendItem.id == userID.toLongOrNull()) {
                trendRecommendItem.isFollow = isFollow
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        // `safeGet` can return null for an out-of-range position; the tags are then cleared and
        // the fields are bound to nulls.
        val item = itemList.safeGet(position)
        holder.itemView.setTag(R.id.key_model, item)
        holder.usernameTxt.setTag(R.id.key_model, item)
        holder.deleteImg.setTag(R.id.key_model, item)
        holder.followTxt.setTag(R.id.key_model, item)
        holder.avatarImg.loadAvatar(
            imageUrl = item?.profileImage,
            badge = item?.verifiedInfoModel?.verifiedType,
            portraitInfo = item?.portraitInfo?.url,
            levelTag = item?.portraitInfo?.type
        )

        holder.usernameTxt.updateUserInfo(item?.stageName, 0, vipLevel = item?.vipLevelTag() ?: 0)
        holder.usernameTxt.familySlogan = item?.family
        holder.reasonTxt.text = item?.reason
        // A followed user gets a disabled button, so it cannot be followed twice from this card.
        if (item?.isFollow ?: false) {
            holder.followTxt.setFollow(false, true)
            holder.followTxt.isEnabled = false
        } else {
            holder.followTxt.setFollow(false, false)
            holder.followTxt.isEnabled = true

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_trend_recommend_vertical_list_item, parent, false)
        // Listeners are attached once per holder; each one resolves its item when the click
        // happens, not when the holder is created.
        return RecommendViewHolder(view).apply {
            itemView.setOnClickListener {
                onItemClick(this, it)
            }
            usernameTxt.setOnClickListener {
                onUsernameClick(this, it)
            }
            deleteImg.setOnClickListener {
                onDeleteClick(this, it)
            }
            followTxt.setOnClickListener {
                onRecommendFollowClick(this, it)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun setItemsListener(callback: ItemsListener) {
        itemsListener = callback
    }

    fun setFindCardFollowListener(findCardItemFollowListener: PositionListener) {
        findCardFollowListener = findCardItemFollowListener
    }

    /**
     * Resets paging to page 2 and records the given ids so that later pages do not repeat them.
     * The list is replaced in place and `itemsListener` is notified.
     */
    fun replaceItems(items: List<TrendRecommendItem>?) {
        items?.forEach {
            shownIds += it.id
        }
        page = 2
        itemList.clear()
        if (items != null) {
            itemList.addAll(items)
        }
        dispatchItems()
    }

    /**
     * Reports an impression at most once per item object, because `isShowed` is set before the
     * callback and tracker run. Like clicks, the callback index is 1-based and the tracker index
     * is 0-based.
     */
    fun onItemShown(holder: RecommendViewHolder, position: Int) {
        val item = itemList.safeGet(position) ?: return
        if (!item.isShowed) {
            item.isShowed = true
            callback?.onItemImpression(holder.adapterPosition + 1, item.id.toString(), item.recommendSource)
            UserEventTracker.trackUserItemExposure(
                usid = item.id.toString(),
                source = source,
                position = RecommendPullTrack.instance.getCurrentPosition(),
                rInfo = item.rInfo,
                extraParams = ArrayMap<String, Any>().apply {
                    put("index", holder.adapterPosition)
                }
            )
        }
    }
}
