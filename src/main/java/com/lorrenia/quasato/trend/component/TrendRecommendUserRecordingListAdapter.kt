/*
 * Binds a list of recommended users to a RecyclerView, each card showing avatar, name, reason, a
 * follow button, a delete button and an optional nested recordings list. setItems replaces the
 * list and remembers every user id it has seen, and toTrendItems filters later pages against those
 * ids. Click listeners are attached once per holder and read the current data from view tags
 * written in onBindViewHolder, so a recycled holder always acts on its latest item. Deleting a
 * card reports the dismissal and may start another friend-recommendation request. The
 * ItemsChangedListener receives the whole list after setItems, after each removal and after each
 * finished request.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendUserRecordingItem
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.trend.adapter.RecommendUserRecordingComponent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R as AppR
import ra0.RxSchedulers
import s50.ServiceProvider
import t90.ApiSubscriber
import u60.CardItemListener
import v31.DialogBuilder
import x90.CommunityRouter
import x90.DeepLinkRouter

/**
 *
 * @param[interaction] 事件处理
 *
 */
class TrendRecommendUserRecordingListAdapter(
    interaction: TrendRecommendUserRecordingsComponent.Interaction?,
    callback: ActionListener?
) : RecyclerView.Adapter<TrendRecommendUserRecordingListAdapter.ViewHolder>(),
    RecommendUserRecordingComponent.ClickCallback {

    /**
     * Callbacks to the host; the positions passed to onItemShown and onItemClicked are 1-based
     * (adapter position + 1), while onFollowRequested gets the raw adapter position.
     */
    interface ActionListener {
        fun onItemShown(adapterPosition: Int, userId: String, reason: String?)
        fun onItemClicked(adapterPosition: Int, userId: String, reason: String?)
        fun onFollowRequested(
            recommendItem: TrendRecommendItem,
            adapterPosition: Int,
            followListener: CardItemListener?
        )
    }

    //关注监听
    private var followListener: CardItemListener? = null
    //标记是否正在加载数据
    private var isLoading: Boolean = false
    //数据变化监听
    private var itemsListener: ItemsChangedListener? = null
    private val source = "people_you_may_know"
    //数据页码,为-1时表示没有更多数据
    private var page = 2
    //列表数据
    private val itemsLazy = lazy { createItems() }
    /**
     * The backing list is created on first access and then mutated in place by setItems and
     * onRemoveClick; it is never reassigned.
     */
    private val items get() = itemsLazy.value
    //API
    private val apiLazy = lazy { createApi() }
    private val api get() = apiLazy.value
    //内容宽度
    private val itemWidth = ((ScreenUtils2.getScreenWidth() - (DensityUtils.dpToPx(12f) * 2)) * 0.35f).toInt()
    //用户 ID
    private val userIds = hashSetOf<Long>()

    /**
     * Both listeners are nullable, and every call through them uses a safe call, so a null
     * listener only skips that notification.
     */
    private var interaction: TrendRecommendUserRecordingsComponent.Interaction? = interaction
    private var callback: ActionListener? = callback


    /**
     *
     * 加载更多数据
     *
     */
    private fun loadFriendRecommendations() {
        // The guards run in this order: an in-flight request, more than five items (six skips,
        // five still loads), or a page of -1 set by toTrendItems on an empty response.
        if (isLoading) {
            //正在加载的情况下
            //直接退出
            return
        }
        if (items.size > 5) {
            //当前已超过5条数据的情况下
            //不加载数据
            return
        }
        if (page == -1) {
            //到达最后一页
            //忽略数据请求
            return
        }
        // Set before the request so repeated removals cannot start overlapping loads; onFinish
        // clears it again.
        isLoading = true

        // Requests the "following_pyml" list for the current page, converting the response with
        // toTrendItems, which also updates page and userIds.
        api
            .getApiService()
            .getFindFriendList("following_pyml", page)
            .q(RxSchedulers.applySchedulers())
            .s0 { toTrendItems(it) }
            .a(object : ApiSubscriber<List<TrendRecommendItem>>() {
                override fun onSuccess(model: List<TrendRecommendItem>) {
                }

                override fun onFinish() {
                    // Clearing the flag here allows the next removal to request again, and the
                    // list listener is told about the current items.
                    isLoading = false
                    notifyItemsChanged()
                }

                override fun onApiError(code: Int, message: String) {
                }

                override fun onNetError(tr: Throwable) {
                }
            })
    }

    /**
     *
     * ViewHolder
     *
     * @param[rootView] 根 view
     *
     */
    class ViewHolder(private var rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * 头像
         */
        val avatarImg by bindView<BadgeAvatarView>(AppR.id.Ie)
        /**
         * 用户昵称
         */
        val usernameTxt by bindView<UserNameView>(AppR.id.Me)
        /**
         * 推荐理由
         */
        val reasonTxt by bindView<AppCompatTextView>(AppR.id.Le)
        /**
         * 删除
         */
        val deleteImg by bindView<AppCompatImageView>(AppR.id.Je)
        /**
         * 关注
         */
        val followTxt by bindView<FollowButton>(AppR.id.Ke)

        /**
         * 录音列表
         */
        val recordingList by bindView<RecyclerView>(AppR.id.dv)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater
            .from(parent.context)
            .inflate(AppR.layout.kc, parent, false)
            .run { ViewHolder(this) }.apply {
                itemView.setOnClickListener {
                    this@TrendRecommendUserRecordingListAdapter.onItemViewClick(this, it)
                }
                usernameTxt.setOnClickListener {
                    this@TrendRecommendUserRecordingListAdapter.onNameClick(it)
                }
                deleteImg.setOnClickListener {
                    this@TrendRecommendUserRecordingListAdapter.onRemoveClick(this, it)
                }
                followTxt.setOnClickListener {
                    this@TrendRecommendUserRecordingListAdapter.onFollowClick(this, it)
                }
            }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // safeGet may yield null, so every field below is read through safe calls and binds as
        // empty.
        val item = items.safeGet(position)
        val recommendItem = item?.recommendItem
        //设置标志
        holder.apply {
            // The delete button is tagged with the whole list item so onRemoveClick can find and
            // remove it; the other views carry only the recommended user.
            itemView.setTag(R.id.J1, recommendItem)
            usernameTxt.setTag(R.id.J1, recommendItem)
            deleteImg.setTag(R.id.J1, item)
            followTxt.setTag(R.id.J1, recommendItem)
            avatarImg.setAvatarWithBlur(
                recommendItem?.profileImage,
                recommendItem?.verifiedInfoModel?.verifiedType,
                recommendItem?.portraitInfo?.url,
                recommendItem?.portraitInfo?.type,
                honourInfo = recommendItem?.honourIcon
            )
            usernameTxt.setUserName(
                recommendItem?.stageName,
                0,
                recommendItem?.vipLevelTag() ?: 0,
                recommendItem?.vipLevelIcon()
            )
            usernameTxt.setFamilySlogan(recommendItem?.family)
            reasonTxt.text = recommendItem?.reason
            // A user already followed shows the followed state with the button disabled, so only
            // unfollowed users can trigger onFollowRequested.
            if (recommendItem?.isFollow == true) {
                followTxt.setFollowState(false, true)
                followTxt.isEnabled = false
            } else {
                followTxt.setFollowState(false, false)
                followTxt.isEnabled = true
            }
            val recordings = item?.recordings
            // A fresh nested adapter is built on every bind, with this adapter as the component's
            // click callback, so recording taps arrive at onItemClick.
            if (!recordings.isEmptyOrNull()) {
                holder.recordingList.visibility = View.VISIBLE
                val adapter = LegoAdapter()
                val component = RecommendUserRecordingComponent(itemWidth, this@TrendRecommendUserRecordingListAdapter)
                adapter.x(component)
                holder.recordingList.adapter = adapter
                adapter.q(recordings)
            } else {
                // Hidden with GONE, so a card without recordings takes no space for the nested
                // list.
                holder.recordingList.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the recording detail deep link for the tapped recording's id, carrying the rInfo from
     * its recordings model.
     */
    override fun onItemClick(v: View, model: TrendResponseItemModel) {
        DeepLinkRouter.open(
            v.context,
            CommunityRouter.buildRecordingDetailUrl(model.recording.id, rInfo = model.recordings?.rInfo)
        )
    }

    /**
     * Receives the full current list, not just the change.
     */
    interface ItemsChangedListener {
        fun onItemsChanged(items: List<TrendRecommendUserRecordingItem>)
    }

    /**
     *
     * 显示统计
     *
     * @param[holder] view holder
     * @param[position] 列表位置
     *
     */
    fun reportShown(
        holder: ViewHolder, position: Int
    ) {
        // Reports each user at most once: isShowed is set on the first report and takes priority
        // over later binds of the same item. Position 0 is reported as 1.
        items
            .safeGet(position)
            ?.recommendItem
            ?.takeUnless { item ->
                item.isShowed
            }
            ?.let { item ->
                item.isShowed = true
                callback?.onItemShown(holder.adapterPosition + 1, "${item.id}", item.recommendSource)
            }
    }

    /**
     * 通知数据变化
     */
    private fun notifyItemsChanged() {
        itemsListener?.onItemsChanged(items)
    }

    /**
     * 设置数据变化监听
     */
    fun setItemsListener(listener: ItemsChangedListener) {
        itemsListener = listener
    }

    /**
     * 设置关注状态监听
     */
    fun setFollowListener(listener: CardItemListener) {
        followListener = listener
    }

    /**
     * 设置数据
     */
    fun setItems(items: List<TrendRecommendUserRecordingItem>?) {
        // Ids are added to userIds before the list is replaced and are kept across calls, so later
        // pages skip users that were shown earlier.
        items?.forEach {
            it.recommendItem?.let {
                userIds.add(it.id)
            }
        }
        // Each new data set restarts paging at 2 and clears a previous end-of-data marker of -1.
        page = 2
        this.items.apply {
            clear()
            items?.let {
                addAll(it)
            }
        }
        notifyItemsChanged()
    }

    /**
     * 更新关注状态
     *
     * @param[userID] 用户ID
     * @param[follow] 关注状态
     *
     */
    fun updateFollowState(userID: String, follow: Boolean) {
        items.forEachIndexed { index, item ->
            val itemId = item.recommendItem?.id ?: return
            // userID is parsed as a number, so a non-numeric string becomes null and matches no
            // item; each matching card is rebound with its new follow state.
            if (itemId == userID.toLongOrNull()) {
                item.recommendItem?.isFollow = follow
                notifyItemChanged(index)
            }
        }
    }

    companion object {
        /**
         * 创建 API
         */
        private fun createApi() = ServiceProvider.getApi()

        /**
         * 创建列表
         */
        private fun createItems() = mutableListOf<TrendRecommendUserRecordingItem>()

        private fun TrendRecommendUserRecordingListAdapter.toTrendItems(
            model: RecommendFriendModel
        ): ArrayList<TrendRecommendItem> {
            // Only the third component of the model, the friend list, is used.
            val (_, _, friendList) = model
            // A null or empty friend list marks the end of data, which makes
            // loadFriendRecommendations return early from then on.
            if (friendList.isEmptyOrNull()) {
                //结束标志
                page = -1
            }
            val result = ArrayList<TrendRecommendItem>()
            friendList?.forEach {
                val trendItem = TrendRecommendItem.fromUserBean(it)
                //过滤已存在的用户
                if (trendItem.id !in userIds) {
                    result.add(trendItem)
                    userIds.add(trendItem.id)
                }
            }
            return result
        }

        private fun TrendRecommendUserRecordingListAdapter.onRemoveClick(
            holder: ViewHolder,
            v: View
        ) = (v.getTag(R.id.J1) as? TrendRecommendUserRecordingItem)
            ?.takeUnless {
                // Ignores taps when the list is empty or the tagged item has no recommended user.
                items.isEmpty()
            }?.takeIf {
                it.recommendItem != null
            }?.let {
                // indexOf finds the item by equality; if it is no longer in the list, nothing is
                // removed, but the list listener is still notified.
                val index = items.indexOf(it)
                if (index >= 0) {
                    items.remove(it)
                    notifyItemRemoved(index)
                    // The dismissal is reported with the holder's position, then a reload is
                    // attempted to refill the list, subject to the guards in
                    // loadFriendRecommendations.
                    interaction?.onRecommendUserDismiss(holder.adapterPosition, "${it.recommendItem?.id}")
                    loadFriendRecommendations()
                }
                notifyItemsChanged()
            }

        private fun TrendRecommendUserRecordingListAdapter.onFollowClick(
            holder: ViewHolder,
            v: View
        ) {
            // Guests see a dialog and no follow request is made.
            if (UserManager.isGuest()) {
                DialogBuilder(v.context).show(true)
                return
            }
            (holder.followTxt.getTag(R.id.J1) as? TrendRecommendItem)
                ?.apply {
                    // followListener is passed through so the host can report the follow result
                    // back.
                    callback?.onFollowRequested(this, holder.adapterPosition, followListener)
                }
        }

        private fun TrendRecommendUserRecordingListAdapter.onItemViewClick(
            holder: ViewHolder,
            v: View
        ) = (v.getTag(R.id.J1) as? TrendRecommendItem)
            ?.run {
                // Reports the tap with a 1-based position before opening the user's profile.
                callback?.onItemClicked(holder.adapterPosition + 1, "${id}", recommendSource)
                interaction?.openUserProfile(v.context, "${id}")
            }

        private fun TrendRecommendUserRecordingListAdapter.onNameClick(
            v: View
        ) = (v.getTag(R.id.J1) as? TrendRecommendItem)
            ?.run {
                // Tapping the name only opens the profile, with no click report.
                interaction?.openUserProfile(v.context, "${id}")
            }
    }
}
