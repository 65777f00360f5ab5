/*
 * Builds a bottom share panel that shows share targets, friends and extra actions, and passes the
 * user's picks to one PlayDetailShareListener. The init block inflates the layout, gives each
 * RecyclerView a horizontal LegoAdapter and wires item adapters whose clicks become ShareItemModel
 * or PlayDetailMoreModel callbacks. Tapping a friend toggles them in shareFriends, and that list
 * is saved to AppPrefs as JSON before the share-button or friend "more" callback fires. Call
 * setGrids or setIsGrids before updateShareTypes and updateFriends, because both read isGrids to
 * choose between the scrolling rows and the grid. bindActivityRecord fills an info section,
 * inflated from a ViewStub on first use, with text and up to three awards.
 */
package com.lorrenia.quasato.share.ui

import account.AccountManager
import analytics.AnalyticsTracker
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.SlideItemAnimator
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.bean.ActivityRecord
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.FriendShareAdapter
import com.lorrenia.quasato.share.ShareItemAdapter
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.model.FriendUserModel
import imageloader.ImageLoader
import app.prefs.AppPrefs
import app.deeplink.DeeplinkRouter
import zl0.a_2

/**
 * JvmOverloads creates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class PlayDetailShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private val bottomShare: TextView by bindView(R.id.tv_share)
    private val bottomCancel: TextView by bindView(R.id.tv_cancel)
    private val shareTv: TextView by bindView(R.id.share_tv)
    private val shareTypeRv: RecyclerView by bindView(R.id.share_type_rv)
    private val shareFriendRv: RecyclerView by bindView(R.id.share_user_rv)
    private val shareMoreRv: RecyclerView by bindView(R.id.share_more_rv)
    private val shareLine: View by bindView(R.id.share_type_line)
    private val shareScrollView: View by bindView(R.id.share_scroll_view)
    private val shareGridsView: View by bindView(R.id.share_grids_view)
    /**
     * Only used in grid mode, where it replaces the scrolling rows and reports picks through its
     * own listener.
     */
    private val shareGridView: ShareRecordGridLayout by bindView(R.id.share_srgl_view)
    private val glShareFriend: RecyclerView by bindView(R.id.gl_share_user_rv)
    private val shareContentItem: View by bindView(R.id.share_content_item)
    private val stvLoadingView: View by bindView(R.id.stv_loading)
    private val rlShareContainer: View by bindView(R.id.rl_share_container)
    private val vsShareInfo: ViewStub by bindView(R.id.vs_share_info)
    private val llGift: LinearLayout by bindView(R.id.ll_gift)
    private val ivGift1: ImageView by bindView(R.id.iv_gift1)
    private val tvGift1: TextView by bindView(R.id.tv_gift1)
    private val ivGift2: ImageView by bindView(R.id.iv_gift2)
    private val tvGift2: TextView by bindView(R.id.tv_gift2)
    private val ivGift3: ImageView by bindView(R.id.iv_gift3)
    private val tvGift3: TextView by bindView(R.id.tv_gift3)
    private val llShareBg: LinearLayout by bindView(R.id.ll_share_bg)

    /**
     * These lazy lookups run on first access, so in bindActivityRecord they happen only after the
     * stub has been inflated.
     */
    private val ivProfile: ImageView by lazy { findViewById<View>(R.id.iv_profile) as ImageView }
    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvContent: TextView by lazy { findViewById<TextView>(R.id.tv_content) }
    private val playShareText: TextView by lazy { findViewById<TextView>(R.id.play_share_text) }
    private val rlShareTitle: View by lazy { findViewById<View>(R.id.rl_share_title) }
    /**
     * Awards are shown by index in these three slots: award 0 in slot 0, and so on.
     */
    private val awardsTv: ArrayList<TextView> by lazy { arrayListOf(tvGift1, tvGift2, tvGift3) }
    private val awardsIv: ArrayList<ImageView> by lazy { arrayListOf(ivGift1, ivGift2, ivGift3) }


    /**
     * Stays null until setPlayDetailShareListener is called, so clicks before that are dropped by
     * the safe calls.
     */
    private var listener: PlayDetailShareListener? = null
    /**
     * Defaults to false, which means the scrolling rows are used unless a caller switches to
     * grids.
     */
    private var isGrids = false

    private var shareTypeAdapter = LegoAdapter()

    private var shareMoreAdapter = LegoAdapter()

    private var shareFriendAdapter = LegoAdapter()

    private var disposable = a_2()

    /**
     * Holds the friends currently selected, in the order they were tapped, and is the list written
     * to AppPrefs.
     */
    private var shareFriends = ArrayList<FriendModel>()

    init {
        LayoutInflater.from(context).inflate(R.layout.play_detail_view_bottom_share, this, true)
        // Builds a new ShareItemModel from the grid item's name, icon and typeId, with 0 as the
        // third argument.
        shareGridView.mShareItemListener = object : ShareRecordGridLayout.ShareItemListener {
            override fun onShareItemSelected(shareItem: ShareItemModel) {
                listener?.onItemShare(ShareItemModel(shareItem.shareTypeName, shareItem.icon, 0, shareItem.typeId))
            }

        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        shareTypeRv.setLayoutManager(layoutManager)
        shareTypeRv.setItemAnimator(SlideItemAnimator())
        shareTypeRv.setAdapter(shareTypeAdapter)

        val layoutManager2 = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        shareFriendRv.setLayoutManager(layoutManager2)
        shareFriendRv.setItemAnimator(SlideItemAnimator())
        shareFriendRv.setAdapter(shareFriendAdapter)

        // This row shares shareFriendAdapter with shareFriendRv, so both rows always show the same
        // friend list.
        val layoutManager2Gl = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        glShareFriend.setLayoutManager(layoutManager2Gl)
        glShareFriend.setItemAnimator(SlideItemAnimator())
        glShareFriend.setAdapter(shareFriendAdapter)

        val layoutManager3 = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        shareMoreRv.setLayoutManager(layoutManager3)
        shareMoreRv.setItemAnimator(SlideItemAnimator())
        shareMoreRv.setAdapter(shareMoreAdapter)

        bottomShare.setOnClickListener { onShareClick() }
        bottomCancel.setOnClickListener { onCancelClick() }

        // Handles the share-target row, turning a tapped item's name, icon and type into an
        // onItemShare call.
        val tweetExhibitAdapter = ShareItemAdapter()
        tweetExhibitAdapter.setListener(object : ShareItemAdapter.ShareItemListener {
            override fun onItemClick(item: ShareItemAdapter.ShareItem) {
                listener?.onItemShare(ShareItemModel(item.name, item.iconRes, 0, item.type))
            }
        })

        val friendShareAdapter = FriendShareAdapter()
        friendShareAdapter.setListener(object : FriendShareAdapter.FriendItemListener {
            override fun onItemClick(item: FriendShareAdapter.FriendItem) {
                // An item without a user id is the "more" entry
                if (item.userId.isNullOrEmpty()) {
                    if (item.name != null) {
                        // Saves the current selection first, so whatever handles the more action
                        // can read it back from AppPrefs.
                        val json = GsonUtils.toJson(shareFriends)
                        AppPrefs.setShareFriendsJson(json ?: "")
                        // Passes 0 as the icon and 17 as the type, not values from the adapter
                        // item.
                        listener?.onMoreShare(PlayDetailMoreModel(item.name, 0, 17))
                    }
                    return
                }
                // Each tap toggles a friend: the first tap adds a FriendModel built from the item,
                // and a second tap on the same id removes it.
                var friend = shareFriends.find { it.id == item.userId }
                if (null == friend) {
                    friend = FriendModel()
                    friend.id = item.userId
                    friend.profileImage = item.avatar
                    friend.stageName = item.name
                    shareFriends.add(friend)
                } else {
                    shareFriends.remove(friend)
                }
                // The share button is shown only while at least one friend is selected, so the
                // button never sends an empty selection.
                if (shareFriends.isEmpty()) {
                    bottomShare.visibility = View.GONE
                } else {
                    bottomShare.visibility = View.VISIBLE
                }
            }
        })

        shareTypeAdapter.M(true)
        shareTypeAdapter.O(true)
        shareTypeAdapter.B(tweetExhibitAdapter)

        shareFriendAdapter.B(friendShareAdapter)

        // Handles the more-actions row, so its taps go to onMoreShare and not onItemShare.
        val shareItemAdapter = ShareItemAdapter()
        shareItemAdapter.setListener(object : ShareItemAdapter.ShareItemListener {
            override fun onItemClick(item: ShareItemAdapter.ShareItem) {
                listener?.onMoreShare(PlayDetailMoreModel(item.name, item.iconRes, item.type))
            }
        })

        shareMoreAdapter.M(true)
        shareMoreAdapter.O(true)
        shareMoreAdapter.B(shareItemAdapter)
    }

    fun setPlayDetailShareListener(listener: PlayDetailShareListener) {
        this.listener = listener
    }

    fun showLoading() {
        shareContentItem.visibility = View.INVISIBLE
        stvLoadingView.visibility = View.VISIBLE
    }

    private fun onShareClick() {
        // Saves the selection and sets the red-dot flag before calling onItemShare with type 11
        // and an empty name, then logs the click for the current user.
        val json = GsonUtils.toJson(shareFriends)
        AppPrefs.setShareFriendsJson(json ?: "")
        AppPrefs.setShowRedDot(true)
        listener?.onItemShare(ShareItemModel("", 0, 0, 11))
        AnalyticsTracker.getInstance().logClick(AccountManager.instance().userId(), "share_btn", null, null)
    }

    private fun onCancelClick() {
        listener?.onCancel()
    }


    fun hideShareTv() {
        shareTv.visibility = View.GONE
    }

    /**
     * A null list is mapped to null and passed straight to the adapter.
     */
    fun updateMoreList(items: ArrayList<PlayDetailMoreModel>?) {
        shareMoreAdapter.u(items?.map {
            ShareItemAdapter.ShareItem(it.type, it.typeName, it.icon)
        })
    }

    fun updateFriends(items: List<FriendUserModel>?) {
        // In grid mode only the visibility changes. The friend rows are not filled here.
        if (isGrids) {
            shareScrollView.visibility = View.GONE
            shareGridsView.visibility = View.VISIBLE
        } else {
            shareScrollView.visibility = View.VISIBLE
            shareGridsView.visibility = View.GONE
            val friends = ArrayList<Any>()
            // Keeps only the first ten friends (indexes 0 to 9). For example, with 12 friends the
            // row gets 10 friend items and then the more entry, 11 in all.
            items?.forEachIndexed { index, friendModel ->
                if (index <= 9) {
                    friends.add(FriendShareAdapter.FriendItem(friendModel.userID, friendModel.stageName, friendModel.avatar))
                }
            }
            // The elvis operator binds tighter than >=, so a null list counts as 0 and gets no
            // more entry. A list of exactly 10 still gets one.
            if (items?.size ?: 0 >= 10) {
                friends.add(FriendShareAdapter.FriendItem(null, ResourceUtils.getString(R.string.more), ""))
            }
            // Replaces the whole friend list, so any rows set by updateShareTypes are overwritten.
            shareFriendAdapter.u(friends)
        }
    }

    fun updateShareTypes(items: List<ShareItemModel>?, hasMore: Boolean) {
        // When there are share types and hasMore is true, the friend rows are replaced by a single
        // more entry, whose tap goes through the more branch of the friend listener.
        if (!items.isNullOrEmpty() && hasMore) {
            val friends = ArrayList<Any>()
            friends.add(FriendShareAdapter.FriendItem(null, ResourceUtils.getString(R.string.more), ""))
            shareFriendAdapter.u(friends)
        }
        // Cancel is shown only when there are no share types.
        if (items.isNullOrEmpty()) {
            bottomCancel.visibility = View.VISIBLE
        } else {
            bottomCancel.visibility = View.GONE
        }
        if (isGrids) {
            shareScrollView.visibility = View.GONE
            shareGridsView.visibility = View.VISIBLE
            // The grid gets the raw list, which may be null or empty.
            shareGridView.setShareItems(items)
        } else {
            shareScrollView.visibility = View.VISIBLE
            shareGridsView.visibility = View.GONE
            val exhibitModels = items?.map {
                ShareItemAdapter.ShareItem(it.typeId, it.shareTypeName, it.icon)
            }
            // A null list leaves the share-type row as it was, while an empty list clears it.
            exhibitModels?.run {
                shareTypeAdapter.u(this)
            }
        }

    }

    /**
     * INVISIBLE keeps the loading view's space in the layout, so switching back and forth does not
     * shift the content.
     */
    fun showContent() {
        shareContentItem.visibility = View.VISIBLE
        stvLoadingView.visibility = View.INVISIBLE
    }

    /**
     * Only stores the mode. It takes effect the next time updateFriends or updateShareTypes runs.
     */
    fun setGrids(isGrids: Boolean) {
        this.isGrids = isGrids
    }

    fun setIsGrids(isGrids: Boolean) {
        this.isGrids = isGrids
    }


    fun hideMoreAndLine() {
        shareMoreRv.visibility = View.GONE
        shareLine.visibility = View.GONE
    }

    private fun openRecordActivity(activityRecord: ActivityRecord) {
        DeeplinkRouter.openUrl(context, activityRecord.shareInfo?.activityUrl)
    }

    fun bindActivityRecord(activityRecord: ActivityRecord) {
        // A ViewStub can be inflated only once, so later calls reuse the view kept in
        // inflatedShareInfo.
        val view = inflatedShareInfo ?: vsShareInfo.inflate()
        // Aligns the description to the reading direction: right for right-to-left locales, left
        // otherwise.
        if (ResourceUtils.isRtl())
            tvContent.gravity = Gravity.RIGHT
        else tvContent.gravity = Gravity.LEFT
        inflatedShareInfo = view
        // Hidden first, so a record with no description does not keep text from an earlier
        // binding.
        tvContent.visibility = View.GONE
        if (!activityRecord.desc.isNullOrEmpty()) {
            tvContent.text = activityRecord.desc
            tvContent.visibility = View.VISIBLE
        }
        // Replaces any earlier listener, so a tap opens the activityUrl of the most recently bound
        // record.
        llGift.setOnClickListener { openRecordActivity(activityRecord) }
        playShareText.text = Html.fromHtml(activityRecord.info)
        // Fills at most three slots. Extra awards are ignored, and slots with no matching award
        // keep whatever they showed before.
        awardsIv.forEachIndexed { index, imageView ->
            awardsTv.getOrNull(index)?.apply {
                activityRecord.awards?.getOrNull(index)?.let {
                    ImageLoader.with(this@PlayDetailShareView.context).load(it.imgUrl).transform(RoundedCorners(DensityUtils.dp2px(2f))).placeholder(R.drawable.song_place_holder)
                            .error(R.drawable.song_place_holder).dontAnimate().into(imageView)
                    text = it.text
                }
            }
        }
        llShareBg.setBackgroundColor(ResourceUtils.getColor(R.color.white))
    }

    /**
     * Caches the inflated stub view between calls to bindActivityRecord.
     */
    private var inflatedShareInfo: View? = null

    /**
     * The host implements this interface to receive share-target picks, more actions and cancel
     * taps from the panel.
     */
    interface PlayDetailShareListener {
        /**
         * 点击分享到
         */
        fun onItemShare(item: ShareItemModel)

        /**
         * 更多
         */
        fun onMoreShare(item: PlayDetailMoreModel)

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * Disposes the held subscription when the view leaves the window, unless it is already
     * disposed.
     */
    override fun onDetachedFromWindow() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDetachedFromWindow()
    }
}
