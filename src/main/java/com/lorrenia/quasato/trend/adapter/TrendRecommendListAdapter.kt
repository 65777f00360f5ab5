/*
 * Adapter for a vertical list of recommended users, each card showing avatar, name, reason, a
 * follow button and a delete button. setItems seeds the list, records its ids and resets paging.
 * Deleting a card removes it and, once five or fewer remain, fetches the next page, keeping only
 * users whose ids have not been shown before. Taps go to the interaction (profile opening,
 * removal) and to the callback (exposure, click, follow). Every list change ends in
 * notifyItemsChanged, which hands the full list to the ItemsUpdateListener.
 */
package com.lorrenia.quasato.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.trend.component.TrendPYMKVerticalComponent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.view.UserNameView
import viewmodel.BucketViewModel
import provider.ServiceProvider
import rxutil.RxSchedulers
import api.ApiSubscriber
import findcard.CardItemListener
import dialog.DialogBuilder

class TrendRecommendListAdapter(
    private var interaction: TrendPYMKVerticalComponent.PymkInteraction?, private var callback: RecommendActionListener?
) : RecyclerView.Adapter<TrendRecommendListAdapter.ViewHolder>() {
    companion object

    /**
     * Guards against overlapping page requests; set before a request and cleared only in onFinish.
     */
    private var loading = false
    private val sourceTag = "people_you_may_know"
    /**
     * Starts at 2 and setItems resets it to 2; toRecommendItems sets -1 when a page comes back
     * with no users.
     */
    private var page = 2 // next page to request, -1 when there is no more
    private val items by lazy { mutableListOf<TrendRecommendItem>() }
    private val userService: BucketViewModel by lazy {
        ServiceProvider.provide()
    }

    /**
     * Holds every id added through setItems or a fetched page and is never cleared, so a user
     * shown once is not appended again, even after setItems.
     */
    private val shownIds = HashSet<Long>()

    /**
     * Fetches only when idle, with at most five items left and more pages available; for example,
     * deleting down to five items requests the current page, and success advances it from 2 to 3.
     */
    private fun loadMoreFriends() {
        if (!loading && items.size <= 5 && page != -1) {
            loading = true
            userService.api().getFindFriendList("following_pyml", page)
                .compose(RxSchedulers.applySchedulers())
                .map(::toRecommendItems)
                .subscribe(object : ApiSubscriber<List<TrendRecommendItem>>() {
                    override fun onSuccess(model: List<TrendRecommendItem>) {
                        page++
                        val oldSize = items.size
                        // New items go to the end, so the inserted range starts at the old size;
                        // with 5 items and 3 new ones, positions 5 to 7 are inserted.
                        items.addAll(model)
                        notifyItemRangeInserted(oldSize, model.size)
                    }

                    override fun onNetError(tr: Throwable) {

                    }

                    override fun onApiError(code: Int, message: String) {

                    }

                    // Clearing the flag here lets the next deletion start another fetch, and the
                    // listener is told about the list.
                    override fun onFinish() {
                        loading = false
                        notifyItemsChanged()
                    }
                })
        }
    }

    /**
     * Takes the third component of the model as the user list; a null list yields an empty result.
     * A user whose id is already in shownIds is dropped, and each kept id is recorded at once, so
     * a repeat within the same page is also dropped.
     */
    private fun toRecommendItems(model: RecommendFriendModel): ArrayList<TrendRecommendItem> {
        val (_, _, users) = model
        if (users.isEmptyOrNull()) page = -1
        val subs = users?.map { user ->
            val recommendItem = TrendRecommendItem.fromUserBean(user)
            val newItem = !shownIds.contains(recommendItem.id)
            if (newItem) {
                shownIds.add(recommendItem.id)
                return@map recommendItem
            } else {
                return@map null
            }
        }?.filterNotNull()
        val result = ArrayList<TrendRecommendItem>()
        subs?.let { result.addAll(it) }
        return result
    }


    override fun getItemCount(): Int = items.size

    /**
     * The bound item is stored as a tag on four views so the click handlers read it from the
     * tapped view, not from a position. If safeGet returns null, every field is passed on as null.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recommendItem = items.safeGet(position)
        holder.itemView.setTag(R.id.J1, recommendItem)
        holder.usernameTxt.setTag(R.id.J1, recommendItem)
        holder.deleteImg.setTag(R.id.J1, recommendItem)
        holder.followTxt.setTag(R.id.J1, recommendItem)
        holder.avatarImg.setAvatarWithBadge(
            recommendItem?.profileImage,
            recommendItem?.verifiedInfoModel?.verifiedType,
            recommendItem?.portraitInfo?.url,
            recommendItem?.portraitInfo?.type
        )
        holder.usernameTxt.setUserName(
            recommendItem?.stageName,
            0,
            recommendItem?.vipLevelTag() ?: 0,
            recommendItem?.vipLevelIcon()
        )
        holder.usernameTxt.setFamilySlogan(recommendItem?.family)
        holder.reasonTxt.text = recommendItem?.reason
        // A user already followed shows the followed state with the button disabled, so it cannot
        // be tapped again.
        if (recommendItem?.isFollow == true) {
            holder.followTxt.setFollowState(false, true)
            holder.followTxt.isEnabled = false
        } else {
            holder.followTxt.setFollowState(false, false)
            holder.followTxt.isEnabled = true
        }
    }

    /**
     * Listeners are attached once per holder; they resolve the item through the tags, so a
     * recycled holder acts on whichever item it was last bound to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                com.lorrenia.starmakerapp.R.layout.nc, parent, false
            )
        ).also { holder ->
            holder.itemView.setOnClickListener { onItemClick(holder, it) }
            // A name tap opens the profile without reporting a click to the callback, unlike a tap
            // on the whole card.
            holder.usernameTxt.setOnClickListener { onAvatarClick(it) }
            holder.deleteImg.setOnClickListener { onDeleteClick(holder, it) }
            holder.followTxt.setOnClickListener { onFollowClick(holder, it) }
        }

    /**
     * Reports each item at most once, using its isShowed flag; the position is 1-based, so the
     * third row is reported as 3.
     */
    fun trackExposure(holder: ViewHolder, position: Int) {
        val recommendItem = items.safeGet(position) ?: return
        if (!recommendItem.isShowed) {
            recommendItem.isShowed = true
            callback?.onItemShow(
                holder.adapterPosition + 1,
                recommendItem.id.toString(),
                recommendItem.recommendSource
            )
        }
    }

    /**
     * Guests get a dialog and nothing else; other users' taps are passed to the callback's
     * onItemDelete with the position and the card item listener.
     */
    private fun onFollowClick(holder: ViewHolder, view: View) {
        if (UserManager.isGuest()) {
            DialogBuilder(view.context).show(true)
            return
        }
        val recommendItem = holder.followTxt.getTag(R.id.J1) as? TrendRecommendItem ?: return
        callback?.onItemDelete(recommendItem, holder.adapterPosition, itemListener)
    }

    /**
     * The item is found by equality in the list. When it is present, it is removed, the
     * interaction is told and more users may be fetched; the listener is told in either case.
     */
    private fun onDeleteClick(holder: ViewHolder, view: View) {
        val recommendItem = view.getTag(R.id.J1) as? TrendRecommendItem ?: return
        if (items.isEmpty()) return
        val index = items.indexOf(recommendItem)

        if (index >= 0) {
            items.remove(recommendItem)
            this.notifyItemRemoved(index)
            interaction?.onItemRemoved(holder.adapterPosition, recommendItem.id.toString())
            loadMoreFriends()
        }
        notifyItemsChanged()
    }

    private fun onAvatarClick(view: View) {
        val recommendItem = view.getTag(R.id.J1) as? TrendRecommendItem ?: return
        interaction?.onUserProfileClick(view.context, recommendItem.id.toString(), recommendItem.rInfo)
    }

    private fun onItemClick(holder: ViewHolder, view: View) {
        val recommendItem = view.getTag(R.id.J1) as? TrendRecommendItem ?: return
        callback?.onItemClicked(
            holder.adapterPosition + 1,
            recommendItem.id.toString(),
            recommendItem.recommendSource
        )
        interaction?.onUserProfileClick(view.context, recommendItem.id.toString(), recommendItem.rInfo)
    }

    /**
     * Passed along on follow taps; it stays null until setCardItemListener is called.
     */
    private var itemListener: CardItemListener? = null
    private var listener: ItemsUpdateListener? = null

    fun setItemsUpdateListener(callback: ItemsUpdateListener) {
        this.listener = callback
    }

    fun setCardItemListener(findCardItemFollowListener: CardItemListener) {
        this.itemListener = findCardItemFollowListener
    }

    /**
     * Replaces the whole list; the ids go into shownIds so later pages skip these users.
     */
    fun setItems(recommendItems: List<TrendRecommendItem>?) {
        recommendItems?.map { it.id }?.let { shownIds.addAll(it) }
        page = 2
        items.clear()
        recommendItems?.let {
            items.addAll(it)
        }
        notifyItemsChanged()
    }

    private fun notifyItemsChanged() {
        listener?.onItemsChanged(items)
    }

    /**
     * The id is compared as a Long; a non-numeric string becomes null and matches no item.
     */
    fun updateFollowState(userID: String, follow: Boolean) {
        items.forEachIndexed { index, user ->
            if (user.id == userID.toLongOrNull()) {
                user.isFollow = follow
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Receives the full current list after each change.
     */
    interface ItemsUpdateListener {
        fun onItemsChanged(items: List<TrendRecommendItem>)
    }

    interface RecommendActionListener {
        fun onItemShow(adapterPosition: Int, userId: String, reason: String)
        fun onItemDelete(
            recommendItem: TrendRecommendItem, position: Int, findCardItemFollowListener: CardItemListener?
        )

        fun onItemClicked(adapterPosition: Int, userId: String, reason: String)
    }

    /**
     * The row views are bound by id through bindView.
     */
    class ViewHolder(private var rootView: View) : RecyclerView.ViewHolder(rootView) {
        val avatarImg: BadgeAvatarView by bindView(this, com.lorrenia.starmakerapp.R.id.Ie)
        val deleteImg: AppCompatImageView by bindView(this, com.lorrenia.starmakerapp.R.id.Je)
        val followTxt: FollowButton by bindView(this, com.lorrenia.starmakerapp.R.id.Ke)
        val usernameTxt: UserNameView by bindView(this, com.lorrenia.starmakerapp.R.id.Me)
        val reasonTxt: AppCompatTextView by bindView(this, com.lorrenia.starmakerapp.R.id.Le)
    }
}
