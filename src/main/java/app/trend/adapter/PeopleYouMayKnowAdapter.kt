/*
 * Shows a list of recommended users, each with avatar, name, recommendation reason, follow button
 * and an optional horizontal row of recording cards. The list lives in `recordings`; setRecordings
 * fills it, the delete button shrinks it, and each change is reported to the registered
 * RecordingsListener. Click handlers are attached once per holder in onCreateViewHolder and read
 * the bound data back from the R.id.key_model view tags set in onBindViewHolder, so both places
 * must agree on what each tag holds. Follow requests, clicks and impressions go to
 * RecommendCallback and are logged through UserEventTracker and AnalyticsTracker, while `page` and
 * `seenIds` are shared by setRecordings, loadMoreFriends and mapRecommendedItems.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager2
import app.analytics.AnalyticsTracker
import app.common.listener.PositionListener
import app.core.AppComponent
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.network.ResponseCallback
import app.rx.RxSchedulers
import app.session.UserManager
import app.trend.recommend.RecordingAdapter
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.FollowButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingItem
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.user.guide.UserEventTracker
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.user.view.UserNameView

class PeopleYouMayKnowAdapter(
    private var interaction: TrendRecordingsDelegate.RecordingsInteraction?,
    private var callback: RecommendCallback?
) :
    RecyclerView.Adapter<PeopleYouMayKnowAdapter.RecommendViewHolder>(), RecordingAdapter.RecordingClickListener {

    /**
     * Source name passed to every UserEventTracker and AnalyticsTracker call in this adapter.
     */
    private val source: String = "people_you_may_know"

    interface RecordingsListener {
        fun onRecordingsChanged(list: List<TrendRecommendUserRecordingItem>)
    }

    interface RecommendCallback {
        fun onFollowRequested(model: TrendRecommendItem, position: Int, callback: PositionListener?)
        fun onItemShown(rank: Int, uid: String, source: String?)
        fun onItemClickedEvent(rank: Int, uid: String, source: String?)
    }

    companion object {

    }

    /**
     * Next page to request from the friend list endpoint; setRecordings resets it to 2 and
     * mapRecommendedItems sets it to -1 once a response has no users, after which loadMoreFriends
     * sends no more requests.
     */
    private var page: Int = 2
    private val recordings: MutableList<TrendRecommendUserRecordingItem> by lazy {
        ArrayList()
    }
    private val service by lazy {
        AppComponent.getWorkConfiguration().getApiClient()
    }
    /**
     * Width in pixels given to every RecordingAdapter card; computed once in init.
     */
    private val cardWidth: Int
    /**
     * User ids already received; mapRecommendedItems drops any user whose id is in here, so a user
     * comes back from paging at most once. setRecordings adds to it and nothing here clears it.
     */
    private val seenIds: MutableSet<Long> = HashSet()
    private var followListener: PositionListener? = null
    /**
     * True while a page request is running; only onComplete sets it back to false.
     */
    private var loading: Boolean = false
    private var recordingsListener: RecordingsListener? = null

    /**
     * Converts a response into items and skips repeats. Example: with seenIds {1, 2} and users 2,
     * 3, 3 the result is [3] and seenIds becomes {1, 2, 3}. A null or empty user list also marks
     * paging as finished.
     */
    private fun mapRecommendedItems(model: RecommendFriendModel): ArrayList<TrendRecommendItem> {
        if (model.users.isNullOrEmpty()) {
            page = -1
        }

        val res: MutableList<TrendRecommendItem> = ArrayList()

        model.users?.map { TrendRecommendItem.fromUserBean(it) }?.forEach {
            // 过滤掉已经遇到过的人
            if (!seenIds.contains(it.id)) {
                res += it
                seenIds.add(it.id)
            }
        }

        // res was created as an ArrayList, so this cast holds.
        return res as ArrayList<TrendRecommendItem>
    }

    private fun notifyRecordingsChanged() {
        recordingsListener?.onRecordingsChanged(recordings)
    }

    /**
     * When UserManager.hasLogined() returns true this only starts the login guard and returns;
     * otherwise it requests a follow for the model tagged on the follow button, passing the
     * holder's current adapter position and followListener, and tracks the click with that 0-based
     * index.
     */
    private fun onFollowClicked(holder: RecommendViewHolder, view: View) {
        if (UserManager.hasLogined()) {
            LoginGuard(view.context).requireLogin(true)
            return
        }// 登录成功以后并且是可以关注的，执行关注
        val model = holder.followTxt.getTag(R.id.key_model) as? TrendRecommendItem
        model?.let {
            callback?.onFollowRequested(it, holder.adapterPosition, followListener)
            // 埋点
            val params = ParamMap()
            params.put("index", holder.adapterPosition)
            UserEventTracker.trackFollowClick(
                it.id.toString(),
                source,
                AccountManager2.instance().getUserId(),
                it.rInfo,
                params
            )
        }
    }

    /**
     * Sends RecommendCallback a 1-based rank (adapterPosition + 1), opens the user through the
     * interaction by id, and tracks the click with the 0-based index.
     */
    private fun onItemClicked(holder: RecommendViewHolder, view: View) {
        val model = view.getTag(R.id.key_model) as? TrendRecommendItem
        model?.let {
            callback?.onItemClickedEvent(holder.adapterPosition + 1, it.id.toString(),it.recommendSource)
            interaction?.onOpenUrl(view.context, it.id.toString())
            val params = ParamMap()
            params.put("index", holder.adapterPosition)
            UserEventTracker.trackUserItemClick(
                it.id.toString(),
                source,
                AccountManager2.instance().getUserId(),
                it.rInfo,
                params
            )
        }
    }

    /**
     * Bound to the username view; opens the user and tracks the click like onItemClicked, but
     * sends no RecommendCallback event.
     */
    private fun onAvatarClicked(
        holder: RecommendViewHolder,
        view: View
    ) {
        val model = view.getTag(R.id.key_model) as? TrendRecommendItem
        model?.let {
            interaction?.onOpenUrl(view.context, it.id.toString())
            val params = ParamMap()
            params.put("index", holder.adapterPosition)
            UserEventTracker.trackUserItemClick(
                it.id.toString(),
                source,
                AccountManager2.instance().getUserId(),
                it.rInfo,
                params
            )
        }
    }

    /**
     * The delete button's tag is the whole recordings item, not the user. Nothing happens if the
     * tag is missing, the list is empty or the item has no user; if the item is not in the list,
     * the close click is still tracked and the listener still notified.
     */
    private fun onDeleteClicked(
        holder: RecommendViewHolder,
        view: View
    ) {
        val item = view.getTag(R.id.key_model) as? TrendRecommendUserRecordingItem ?: return

        if (recordings.isEmpty()) {
            return
        }
        val user = item.recommendItem ?: return

        // The index is taken before removal so notifyItemRemoved gets the row's old position.
        val index = recordings.indexOf(item)
        if (index >= 0) {
            recordings.remove(item)
            notifyItemRemoved(index)
            interaction?.onPageChanged(holder.adapterPosition, user.id.toString())
            loadMoreFriends()
        }
        val params = ParamMap()
        params.put("index", holder.adapterPosition)
        UserEventTracker.trackCloseClick(
            user.id.toString(),
            source,
            AccountManager2.instance().getUserId(),
            user.rInfo,
            params
        )
        notifyRecordingsChanged()
    }

    private fun loadMoreFriends() {
        // No request while one is running or while more than five items remain, so deleting down
        // to five or fewer items starts a fetch.
        if (loading || recordings.size > 5) return

        if (page != -1) {
            loading = true

            // The response is mapped on the io scheduler through mapRecommendedItems, which
            // updates seenIds and page there.
            service.apiService.getFindFriendList("following_pyml", page)
                .subscribeOn(RxSchedulers.io())
                .map { mapRecommendedItems(it) }
                .subscribe(object : ResponseCallback<List<TrendRecommendItem>> {
                    override fun onError(code: Int, message: String) {

                    }

                    override fun onNext(model: List<TrendRecommendItem>) {

                    }

                    override fun onFailure(tr: Throwable) {

                    }

                    // Clears the loading flag and reports the current list to the
                    // RecordingsListener.
                    override fun onComplete() {
                        loading = false
                        notifyRecordingsChanged()
                    }
                })
        }
    }


    /**
     * Example: on a 1080 px wide screen where 12 dp is 36 px, the card width is (0.35 * (1080 -
     * 72)).toInt() = 352.
     */
    init {
        val width = ScreenUtils2.getScreenWidth()
        val horizontalPadding = DensityUtils.dp2px(12.0f).toFloat()
        val layoutWidth = (0.35f * (width - 2 * horizontalPadding)).toInt()
        cardWidth = layoutWidth
    }

    override fun getItemCount(): Int = recordings.size

    /**
     * Redraws every row whose user id equals userID parsed as a number; a non-numeric userID
     * becomes null and matches nothing. The `return` inside forEachIndexed leaves the whole method
     * at the first item that has no user.
     */
    fun updateFollowState(userID: String, isFollow: Boolean) {
        recordings.forEachIndexed { index, item ->
            val user = item.recommendItem ?: return
            if (user.id == userID.toLongOrNull()) {
                user.isFollow = isFollow
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        val item = recordings.getOrNull(position)
        val model = item?.recommendItem
        // Item view, username and follow button carry the user model; the click handlers cast the
        // tag to TrendRecommendItem.
        holder.itemView.setTag(R.id.key_model, model)
        holder.usernameTxt.setTag(R.id.key_model, model)
        // the delete handler looks up the whole recordings item
        holder.deleteImg.setTag(R.id.key_model, item)
        holder.followTxt.setTag(R.id.key_model, model)

        holder.avatarImg.setAvatar(
            avatarUrl = model?.profileImage,
            verifyType = model?.verifiedInfoModel?.verifiedType,
            userPendantUrl = model?.portraitInfo?.url,
            userPendantType = model?.portraitInfo?.type,
            honourIcon = model?.honourIcon
        )
        holder.usernameTxt.setStageName(model?.stageName, 0, vipLevel = model?.vipLevelTag() ?: 0)
        holder.usernameTxt.setFamilySlogan(model?.family)
        holder.reasonTxt.setText(model?.reason)
        // 判断是否已经关注
        if (model?.isFollow == true) {
            holder.followTxt.setFollowStatus(animate = false, isFollowed =  true)
            holder.followTxt.setEnabled(false)
        } else {
            holder.followTxt.setFollowStatus(animate = false, isFollowed = false)
            holder.followTxt.setEnabled(true)
        }

        // This local shadows the adapter's `recordings` field and holds only this item's
        // recordings.
        val recordings = item?.recordings

        if (recordings.isNullOrEmpty()) {
            holder.recordingList.visibility = View.GONE
        } else {
            holder.recordingList.visibility = View.VISIBLE
            // A new LegoAdapter is built on every bind, with this adapter as the cards' click
            // listener.
            val adapterItems = LegoAdapter()
            adapterItems.register(
                RecordingAdapter(
                    cardWidth,
                    this
                )
            )

            holder.recordingList.adapter = adapterItems
            adapterItems.u(recordings)
        }
    }

    /**
     * Listeners are set once per holder and take the holder itself, so they read the position and
     * tags current at click time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_trend_recommend_user_recordings_item,
            parent,
            false
        )
        val holder = RecommendViewHolder(view)
        holder.itemView.setOnClickListener { onItemClicked(holder, it) }
        holder.usernameTxt.setOnClickListener { onAvatarClicked(holder, it) }
        holder.deleteImg.setOnClickListener { onDeleteClicked(holder, it) }
        holder.followTxt.setOnClickListener { onFollowClicked(holder, it) }
        return holder
    }

    /**
     * Exposure is reported at most once per user model, guarded by the isShowed flag stored on the
     * model. The callback gets a 1-based rank and the tracker a 0-based index; card exposure is
     * logged only when the item has recordings.
     */
    fun trackImpression(holder: RecommendViewHolder, position: Int) {
        val item = recordings.getOrNull(position)
        val model = item?.recommendItem ?: return

        if (!model.isShowed) {
            model.isShowed = true
            callback?.onItemShown(holder.adapterPosition + 1, model.id.toString(), model.recommendSource)
            val param = ParamMap()
            param.put("index", holder.adapterPosition)
            UserEventTracker.trackUserItemExposure(
                model.id.toString(),
                source,
                AccountManager2.instance().getUserId(),
                model.rInfo,
                param
            )
            val urls = recordings.getOrNull(position)?.recordings
            if (!urls.isNullOrEmpty()) {
                AnalyticsTracker.instance().logExposure(source, "card", AccountManager2.instance().getUserId(), null)
            }
        }
    }

    /**
     * Each view is looked up by id through bindView.
     */
    class RecommendViewHolder(private var rootView: View) : RecyclerView.ViewHolder(rootView) {
        val usernameTxt: UserNameView by bindView(R.id.item_recommend_card_username)

        val deleteImg: AppCompatImageView by bindView(R.id.item_recommend_card_delete)

        val recordingList: RecyclerView by bindView(R.id.recording_list)

        val avatarImg: BadgeAvatarView by bindView(R.id.item_recommend_card_avatar)

        val reasonTxt: AppCompatTextView by bindView(R.id.item_recommend_card_reason)


        val followTxt: FollowButton by bindView(R.id.item_recommend_card_follow)
    }

    fun setRecordingsListener(callback: RecordingsListener) {
        recordingsListener = callback
    }

    fun setFollowListener(findCardItemFollowListener: PositionListener) {
        followListener = findCardItemFollowListener
    }


    /**
     * Opens the playback deep link for the tapped card's recording and logs a cover card click.
     */
    override fun onRecordingClick(v: View, model: TrendResponseItemModel) {
        DeeplinkRouter.openUrl(v.context, DeepLinks.getPlayRecordingUrl(model.recording.id))
        AnalyticsTracker.instance().logClick(source, "cover_card", AccountManager2.instance().getUserId(), null)
    }

    /**
     * Replaces the list with items (null empties it), adds their user ids to seenIds and sets
     * paging back to page 2 before notifying the RecordingsListener.
     */
    fun setRecordings(items: List<TrendRecommendUserRecordingItem>?) {
        items?.forEach {
            it.recommendItem?.id?.let { id ->
                seenIds.add(id)
            }
        }

        page = 2
        recordings.clear()
        if (items != null) {
            recordings.addAll(items)
        }
        notifyRecordingsChanged()
    }
}
