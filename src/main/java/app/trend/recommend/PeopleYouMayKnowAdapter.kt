/*
 * Shows "people you may know" cards in a RecyclerView and reports clicks, follows, dismissals and
 * first exposures to the owner's callbacks and to UserEventTracker. setItems supplies the first
 * batch; dismissing a card can trigger requestRecommendations, which fetches the next page and
 * appends only users not seen before. Each bound view carries its item as a tag, and the click
 * handlers read the item from that tag. pageIndex, isLoading and seenUserIds are shared by
 * setItems and the fetch, and every change to the list is passed to the DataChangeListener through
 * notifyChangeListener.
 */
package app.trend.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager2
import app.api.ApiClient
import app.core.AppEnvironment
import app.listener.PositionListener
import app.network.ResponseCallback
import app.rx.RxSchedulers
import app.session.UserManager
import app.trend.adapter.TrendPymkDelegate
import com.melodi.android.melodi.R
import com.lorrenia.common.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.user.guide.UserEventTracker
import com.lorrenia.quasato.user.model.RecommendFriendItem
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.user.view.UserNameView
import app.util.collections.a_2

class PeopleYouMayKnowAdapter(
    private var interactionListener: TrendPymkDelegate.PymkInteraction?,
    private var itemCallback: RecommendCallback?
) : RecyclerView.Adapter<PeopleYouMayKnowAdapter.RecommendViewHolder>() {

    /**
     * Receives the whole current list after setItems, after each dismissal and when a fetch
     * finishes.
     */
    private var changeListener: DataChangeListener? = null
    private var findCardFollowListener: PositionListener? = null
    /**
     * Backing list for the adapter; positions in RecyclerView notifications are indexes into this
     * list.
     */
    private val items by lazy { mutableListOf<TrendRecommendItem>() }
    private val findFriendApi: ApiClient by lazy {
        AppEnvironment.getWorkConfiguration().apiClient
    }
    /**
     * Guards against overlapping fetches; set before the request and cleared in onFinish.
     */
    private var isLoading: Boolean = false
    private val sourceName = "people_you_may_know"
    /**
     * Next page to request; paging restarts at 2 on every setItems call.
     */
    private var pageIndex: Int = 2
    /**
     * Ids of every user already shown or fetched, used to drop duplicates from later pages;
     * setItems adds to it without clearing it, so ids build up across calls.
     */
    private val seenUserIds = mutableSetOf<Long>()

    interface RecommendCallback {
        fun onItemSelected(position: Int, userId: String, recommendSource: String)
        fun onItemShown(position: Int, userId: String, recommendSource: String)
        fun onFollowClick(item: TrendRecommendItem, position: Int, listener: PositionListener?)
    }

    interface DataChangeListener {
        fun onListChanged(list: List<TrendRecommendItem>)
    }

    class RecommendViewHolder(private val itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {
        val avatarImg: BadgeAvatarView by bindView(R.id.item_recommend_card_avatar)

        val reasonTxt: AppCompatTextView by bindView(R.id.item_recommend_card_reason)

        val deleteImg: AppCompatImageView by bindView(R.id.item_recommend_card_delete)

        val followTxt: FollowButton by bindView(R.id.item_recommend_card_follow)

        val usernameTxt: UserNameView by bindView(R.id.item_recommend_card_username)

    }

    /**
     * Each card is 90% of the screen width, for example 972 px on a 1080 px wide screen.
     */
    private val itemWidth: Int by lazy {
        (ScreenUtils.getScreenWidth() * 0.9f).toInt()
    }

    private fun requestRecommendations() {
        // Fetches only while no request is running, paging has not been marked finished, and at
        // most 5 cards remain; with 6 or more cards this does nothing.
        if (isLoading || items.size > 5 || pageIndex == -1) {
            return
        }
        isLoading = true
        findFriendApi
            .getApiService()
            .getFindFriendList("following_pyml", pageIndex)
            .p(RxSchedulers.applySchedulers())
            .l0 { (_, _, friendList): RecommendFriendModel ->
                // -1 marks that no further pages are requested
                if (friendList.isEmptyOrNull()) {
                    pageIndex = -1
                }
                val result = ArrayList<TrendRecommendItem>()
                // Users already in seenUserIds are skipped, so a page whose users were all seen
                // adds nothing.
                friendList?.forEach { friend: RecommendFriendItem ->
                    val recommendItem = TrendRecommendItem.fromUserBean(friend)
                    if (!seenUserIds.contains(recommendItem.id)) {
                        result.add(recommendItem)
                        seenUserIds.add(recommendItem.id)
                    }
                }
                result
            }
            .d(object : ResponseCallback<List<TrendRecommendItem>> {
                override fun onFinish() {
                    // Clearing the flag here lets the next dismissal start another fetch.
                    isLoading = false
                    notifyChangeListener()
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onSuccess(model: List<TrendRecommendItem>) {
                    // Appends after the last existing card so cards already shown keep their
                    // positions.
                    pageIndex += 1
                    val size = items.size
                    items.addAll(model)
                    notifyItemRangeInserted(size, model.size)
                }

                override fun onApiError(code: Int, message: String) {
                }

            })
    }

    private fun notifyChangeListener() {
        this.changeListener?.onListChanged(items)
    }

    private val onItemRootClick: (holder: RecommendViewHolder, view: View) -> Unit = { holder, view ->

        val item = view.getTag(R.id.key_model)
        if (item is TrendRecommendItem) {
            // The callback gets a one-based position (card 0 is reported as 1), while the tracked
            // bundle below uses the zero-based adapter position.
            itemCallback?.onItemSelected(holder.adapterPosition + 1, "${item.id}", item.recommendSource)
            interactionListener?.onOpenUrl(view.context, "${item.id}")
            val bundle: MutableMap<String, Any> = a_2();
            bundle.put("index", holder.adapterPosition)
            UserEventTracker
                .trackUserItemClick("${item.id}", sourceName, AccountManager2.getInstance().getCurrentUserId(), item.rInfo, bundle)

        }

    }

    private val onDeleteClicked: (holder: RecommendViewHolder, view: View) -> Unit = { holder, view ->
        val item = view.getTag(R.id.key_model)
        if (item is TrendRecommendItem && items.isNotEmpty()) {
            // The removal index comes from the data list instead of the holder, so the
            // notification matches what was actually removed.
            val index = items.indexOf(item)
            if (index >= 0) {
                items.remove(item)
                notifyItemRemoved(index)
                interactionListener?.onPageChanged(holder.adapterPosition, "${item.id}")
                val bundle: MutableMap<String, Any> = a_2();
                bundle.put("index", holder.adapterPosition)
                UserEventTracker
                    .trackCloseClick("${item.id}", sourceName, AccountManager2.getInstance().getCurrentUserId(), item.rInfo, bundle)
                // A dismissal can drop the list to 5 or fewer cards, which lets this call load the
                // next page.
                requestRecommendations()

            }
            // Runs even when the tagged item was not found in the list.
            notifyChangeListener()
        }
    }

    private val onFollowClicked: (holder: RecommendViewHolder, view: View) -> Unit = { holder, v ->
        if (UserManager.isTourist()) {
            LoginGuard(v.context).showLogin(true)
        } else {
            val item = holder.followTxt.getTag(R.id.key_model)
            if (item is TrendRecommendItem) {
                // The follow itself is left to the owner; findCardFollowListener is passed through
                // so the owner can report back by position.
                itemCallback?.onFollowClick(item, holder.adapterPosition, findCardFollowListener)
                val bundle: MutableMap<String, Any> = a_2();
                bundle.put("index", holder.adapterPosition)
                UserEventTracker
                    .trackFollowClick("${item.id}", sourceName, AccountManager2.getInstance().getCurrentUserId(), item.rInfo, bundle)

            }
        }
    }

    /**
     * Called by the owner once a follow succeeds. A userID that is not numeric never matches; "42"
     * updates and redraws only the card whose id is 42.
     */
    fun updateFollowState(userID: String, isFollow: Boolean) {
        items.forEachIndexed { index, item ->
            // 遍历数据，更新给定 userID 的 isFollow 字段，并刷新 UI
            val id = item.id
            val uid = userID.toLongOrNull()
            if (uid != null && id == uid) {
                item.isFollow = isFollow
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        // Sets the width on every bind because inflated items do not carry the 90% width.
        holder.itemView.updateLayoutParams {
            width = itemWidth
        }
        val item = items.safeGet(position)
        // The same item is tagged on the root, delete and follow views so each click handler can
        // read it from the view it receives.
        holder.itemView.setTag(R.id.key_model, item)
        holder.deleteImg.setTag(R.id.key_model, item)
        holder.followTxt.setTag(R.id.key_model, item)

        holder.avatarImg.loadAvatar(
            item?.profileImage,
            item?.verifiedInfoModel?.verifiedType,
            item?.portraitInfo?.url,
            item?.portraitInfo?.type
        )
        // The item can be null, so fields are read with safe calls and the name falls back to an
        // empty string.
        holder.usernameTxt.setName(item?.stageName ?: "")
        holder.reasonTxt.text = item?.reason
        // A card that is already followed shows the followed state and is disabled, so it cannot
        // be followed twice.
        if (item?.isFollow == true) {
            holder.followTxt.setFollowState(false, true)
            holder.followTxt.isEnabled = false
        } else {
            holder.followTxt.setFollowState(false, false)
            holder.followTxt.isEnabled = true

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_recommend_vertical_list_item_small, parent, false)
        val holder = RecommendViewHolder(view)
        // Listeners are set once per holder; the handlers read the holder's position when clicked,
        // so recycled holders report the right card.
        holder.itemView.setOnClickListener {
            onItemRootClick(holder, it)
        }
        holder.deleteImg.setOnClickListener {
            onDeleteClicked(holder, it)
        }
        holder.followTxt.setOnClickListener {
            onFollowClicked(holder, it)
        }
        return holder
    }

    override fun getItemCount() = items.size
    /**
     * Meant to be called when a card becomes visible; the isShowed flag limits the exposure
     * callback and tracking to the first time each item is shown.
     */
    fun trackItemShown(holder: PeopleYouMayKnowAdapter.RecommendViewHolder, position: Int) {
        val item = items.safeGet(position)
        item?.let {
            if (!it.isShowed) {
                it.isShowed = true
                // The position is one-based here as well, while the tracked bundle index below is
                // zero-based.
                itemCallback?.onItemShown(holder.adapterPosition + 1, "${it.id}", it.recommendSource)

                val bundle: MutableMap<String, Any> = a_2();
                bundle.put("index", holder.adapterPosition)
                UserEventTracker
                    .trackUserItemExposure("${item.id}", sourceName, AccountManager2.getInstance().getCurrentUserId(), item.rInfo, bundle)

            }
        }
    }

    fun setChangeListener(listener: DataChangeListener) {
        this.changeListener = listener
    }

    fun setFollowListener(listener: PositionListener) {
        this.findCardFollowListener = listener
    }

    /**
     * Replaces the list and restarts paging at page 2. Passing null empties the list. The ids are
     * recorded first so later pages skip these users.
     */
    fun setItems(findFriendItems: List<TrendRecommendItem>?) {
        findFriendItems?.run {
            this.forEach {
                seenUserIds.add(it.id)
            }
        }
        pageIndex = 2
        items.clear()
        findFriendItems?.run {
            items.addAll(findFriendItems)
        }
        notifyChangeListener()
    }
}
