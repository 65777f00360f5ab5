/*
 * Builds a bottom share panel that shows either a grid of share targets or, when the list includes
 * the friend share type, horizontal rows of share types, mutual-follower friends and extra
 * actions. The init block inflates the layout, sets up an optional promo banner from ShareManager
 * data, and attaches adapters and click handlers. Callers then pass items in through setShareItems
 * or updateShareItems. The friend row is filled by a network call whose result replaces a
 * placeholder list, and tapping a friend toggles it in shareFriends. Share-target taps, the 'more'
 * friend item and the bottom button all go to mShareItemListener, and pending requests are
 * disposed when the view detaches.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.share.ShareItemAdapter
import com.lorrenia.quasato.share.FriendShareAdapter
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.feature.web.WebPage
import app.prefs.AppPrefs
import app.session.UserPrefs
import rx.EventBus
import net.ResponseCallback
import io.reactivex.disposables.CompositeDisposable as DisposableContainer
import analytics.AnalyticsTracker
import account.AccountManager2
import image.ImageLoader
import animator.SlideItemAnimator
import events.ShareFriendsLoadedEvent

class BottomShareView(context: Context) : FrameLayout(context) {
    val shareAppList: ShareRecordGridLayout by bindView(R.id.gl_share_apps)
    val glShareFriend: RecyclerView by bindView(R.id.gl_share_user_rv)
    val bottomShare: TextView by bindView(R.id.tv_share)
    private var shareHelper: ShareHelper? = null
    private val mShareLogo: ImageView by bindView(R.id.share_logo)
    private val mShareContent: TextView by bindView(R.id.share_content)
    private val mLayoutShare: RelativeLayout by bindView(R.id.layout_share_top)
    private val mArrow: View by bindView(R.id.iv_arrow)
    private val mDot: View by bindView(R.id.dot)
    private val shareTypeRv: androidx.recyclerview.widget.RecyclerView by bindView(R.id.share_type_rv)
    private val shareUserRv: androidx.recyclerview.widget.RecyclerView by bindView(R.id.share_user_rv)
    private val shareMoreRv: androidx.recyclerview.widget.RecyclerView by bindView(R.id.share_more_rv)
    private val shareScrollView: View by bindView(R.id.share_scroll_view)
    private val shareGridsView: View by bindView(R.id.share_grids_view)
    /**
     * Holds the subscriptions from loadChatUsers. It is created in setupViews and disposed in
     * onDetachedFromWindow; after that, RxJava disposes anything added to it straight away.
     */
    private var disposable: DisposableContainer? = null
    /**
     * Holds the last state applied by setShareVisible, so a repeated call with the same value
     * returns early. It starts false.
     */
    private var shareVisible = false

    private val typeAdapter = LegoAdapter()
    private val userAdapter = LegoAdapter()
    private val moreAdapter = LegoAdapter()
    /**
     * Holds the friends picked in the user row, matched by id. The click handler toggles entries,
     * and the contents are saved as JSON to AppPrefs before the 'more' item or the bottom button
     * is forwarded.
     */
    private val shareFriends = arrayListOf<FriendModel>()
    /**
     * Receives share choices from the grid, the type and more rows, the 'more' friend item and the
     * bottom button. It is read at click time, so it may be assigned after construction.
     */
    var mShareItemListener: ShareRecordGridLayout.ShareItemListener? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        disposable = DisposableContainer()
        // The layout is inflated first, so the views bound above exist before any of them is used
        // below.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_share, this, true)

        shareHelper = ShareHelper

        val shareData = ShareManager.getShareData()
        // The banner is shown only for non-null data whose isNotEmpty is true; otherwise it is
        // hidden.
        if (shareData != null && shareData.isNotEmpty()) {
            setShareVisible(true)
            ImageLoader.with(context).load(shareData.urlImage).into(mShareLogo)
            mShareContent.text = shareData.bubbleContent
            mLayoutShare.setOnClickListener {
                // An offline tap only shows a toast and leaves both the dot state and the page
                // launch untouched.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShort(R.string.no_network_toast)
                } else {
                    // The first online tap swaps the dot for the arrow and stores that the dot
                    // need not be shown again. Later taps find the dot gone and skip this step.
                    if (mDot.visibility == View.VISIBLE) {
                        mDot.visibility = View.GONE
                        mArrow.visibility = View.VISIBLE
                        UserPrefs.setNeedShowShareDot(false)
                    }

                    WebPage.launchUrl(context, shareData.actionUrl)
                }
            }
        } else {
            setShareVisible(false)
        }

        // The dot or the arrow is chosen from the stored flag, whether or not the banner is shown.
        if (UserPrefs.isNeedShowShareDot2()) {
            mArrow.visibility = View.GONE
            mDot.visibility = View.VISIBLE
        } else {
            mArrow.visibility = View.VISIBLE
            mDot.visibility = View.GONE
        }
        // Grid taps are forwarded rather than handled here, so grid and row selections reach the
        // same outer listener.
        shareAppList.mShareItemListener = object : ShareRecordGridLayout.ShareItemListener {
            override fun onShareItemSelected(shareItem: ShareItemModel) {
                mShareItemListener?.onShareItemSelected(shareItem)
            }
        }

        shareTypeRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shareTypeRv.itemAnimator = SlideItemAnimator()
        shareTypeRv.adapter = typeAdapter

        shareUserRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shareUserRv.itemAnimator = SlideItemAnimator()
        shareUserRv.adapter = userAdapter

        glShareFriend.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        glShareFriend.itemAnimator = SlideItemAnimator()
        // This list uses the same adapter as shareUserRv, so both show the same friend items.
        glShareFriend.adapter = userAdapter

        shareMoreRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shareMoreRv.itemAnimator = SlideItemAnimator()
        shareMoreRv.adapter = moreAdapter

        // item components for the three horizontal lists
        val typeComponent = ShareItemAdapter()
        typeComponent.setListener(object : ShareItemAdapter.ShareItemListener {
            override fun onItemClick(item: ShareItemAdapter.ShareItem) {
                // The row item becomes a ShareItemModel with its name, icon and type, and 0 in the
                // third slot.
                mShareItemListener?.onShareItemSelected(ShareItemModel(item.name, item.iconRes, 0, item.type))
            }
        })

        val userComponent = FriendShareAdapter()
        userComponent.setListener(object : FriendShareAdapter.FriendItemListener {
            override fun onItemClick(item: FriendShareAdapter.FriendItem) {
                // An item with no userId is the 'more' placeholder added by updateShareItems and
                // showFriends; any other item is a friend to toggle.
                if (item.userId.isNullOrEmpty()) {
                    //更多
                    if (item.name != null) {
                        // The current selection is saved as JSON first, or as an empty string if
                        // serialization yields null, so whatever handles type 11 can read it.
                        val json = GsonUtils.toJson(shareFriends)
                        AppPrefs.setShareFriendsJson(json ?: "")
                        mShareItemListener?.onShareItemSelected(ShareItemModel(item.name, 0, 0, 11))
                    }
                } else {
                    // A second tap on the same friend removes it: the first tap adds a FriendModel
                    // built from the item, and the second finds it by id. For example, tapping A,
                    // then B, then A leaves only B selected.
                    val chatUser = shareFriends.firstOrNull { it.id == item.userId }
                    if (chatUser == null) {
                        shareFriends.add(FriendModel().apply {
                            id = item.userId
                            profileImage = item.avatar
                            stageName = item.name
                        })
                    } else {
                        shareFriends.remove(chatUser)
                    }

                    // The bottom button is visible only while at least one friend is selected.
                    if (shareFriends.isEmpty()) {
                        bottomShare.visibility = View.GONE
                    } else {
                        bottomShare.visibility = View.VISIBLE
                    }
                }
            }
        })

        val moreComponent = ShareItemAdapter()
        moreComponent.setListener(object : ShareItemAdapter.ShareItemListener {
            override fun onItemClick(item: ShareItemAdapter.ShareItem) {
                mShareItemListener?.onShareItemSelected(ShareItemModel(item.name, item.iconRes, 0, item.type))
            }
        })

        typeAdapter.M(true)
        typeAdapter.O(true)
        typeAdapter.B(typeComponent)

        userAdapter.B(userComponent)

        moreAdapter.M(true)
        moreAdapter.O(true)
        moreAdapter.B(moreComponent)

        // The button saves the selected friends as JSON, sets the red dot flag, forwards type 11
        // with an empty name, and logs a click for the current page.
        bottomShare.setOnClickListener {
            val json = GsonUtils.toJson(shareFriends)
            AppPrefs.setShareFriendsJson(json ?: "")
            AppPrefs.setShowRedDot(true)
            mShareItemListener?.onShareItemSelected(ShareItemModel("", 0, 0, 11))
            AnalyticsTracker.getInstance().logClick(AccountManager2.getInstance().getCurrentPage(), "share_btn", null, null)
        }
    }

    /**
     * Delegates to updateShareItems with no extra work.
     */
    fun setShareItems(shareList: MutableList<ShareItemModel>) {
        updateShareItems(shareList)
    }

    fun updateShareItems(shareList: MutableList<ShareItemModel>) {
        // An empty list returns early and leaves the rows and the grid exactly as they were.
        if (shareList.isEmpty()) {
            return
        }

        if (hasFriendShare(shareList)) {
            // The friend row starts with only the 'more' placeholder; loadChatUsers replaces it
            // when mutual followers arrive.
            val userList = arrayListOf<Any>(FriendShareAdapter.FriendItem(null, ResourceUtils.getString(R.string.more), ""))
            userAdapter.u(userList)

            loadChatUsers(hasFriendShare(shareList))

            val typeDatas = arrayListOf<Any>()
            val moreDatas = arrayListOf<Any>()

            // Copy-link and friend types go to the more row and all others go to the type row, in
            // input order. For example, [a, copy link, b] gives the type row [a, b] and the more
            // row [copy link].
            shareList.forEach {
                if (it.typeId == ShareType.TYPE_COPY_LINK.typeId || it.typeId == ShareType.TYPE_FRIEND.typeId) {
                    moreDatas.add(ShareItemAdapter.ShareItem(it.typeId, it.shareTypeName, it.icon))
                } else {
                    typeDatas.add(ShareItemAdapter.ShareItem(it.typeId, it.shareTypeName, it.icon))
                }
            }

            shareScrollView.visibility = View.VISIBLE
            shareGridsView.visibility = View.GONE
            typeAdapter.u(typeDatas)
            moreAdapter.u(moreDatas)
        } else {
            // Without the friend type, the full list goes to the grid and the scrolling rows are
            // hidden.
            shareScrollView.visibility = View.GONE
            shareGridsView.visibility = View.VISIBLE
            shareAppList.setShareItems(shareList)
        }
    }

    fun hasFriendShare(shareList: MutableList<ShareItemModel>): Boolean {
        // Returns true if any item has the friend type id, and false for an empty list.
        return shareList.any { it.typeId == ShareType.TYPE_FRIEND.typeId }
    }

    private fun loadChatUsers(hasFriend: Boolean) {
        // Only success is handled. Errors, failures and completion leave the friend row as it was,
        // which is usually the 'more' placeholder.
        val callback = object : ResponseCallback<List<ChatUserBean>>() {
            override fun onSuccess(data: List<ChatUserBean>?) {
                showFriends(data, hasFriend)
            }

            override fun onError(errorCode: Int, message: String) {
            }

            override fun onComplete() {
            }

            override fun onFailure(e: Throwable) {
            }
        }

        MelodiApplication.getApplicationComponent().getApiClient().getApiService().getMutualFollowers().subscribe(callback)
        // The subscription is kept so that onDetachedFromWindow can cancel it.
        disposable?.add(callback.getDisposable())
    }

    /**
     * Also switches the layout: with hasFriend the rows are shown, and without it the grid.
     */
    fun showFriends(data: List<ChatUserBean>?, hasFriend: Boolean) {
        if (hasFriend) {
            shareScrollView.visibility = View.VISIBLE
            shareGridsView.visibility = View.GONE
            // Null data skips both the update and the event and keeps the current row. An empty
            // list replaces the row with an empty one.
            data?.apply {
                val userList = arrayListOf<Any>()
                // Only indexes 0 to 9 are kept, so at most ten friends appear. With 15 followers
                // this gives ten friend items plus a trailing 'more' item; with 9, it gives nine
                // items and no 'more'.
                forEachIndexed { index, chatUserBean ->
                    if (index <= 9) {
                        userList.add(FriendShareAdapter.FriendItem(chatUserBean.id, chatUserBean.stageName, chatUserBean.profileImage))
                    }
                }

                // The 'more' item appears whenever there are ten or more followers, including
                // exactly ten, when none are dropped.
                if (this.size >= 10) {
                    userList.add(FriendShareAdapter.FriendItem(null, ResourceUtils.getString(R.string.more), ""))
                }

                userAdapter.u(userList)

                // Posted only after the friend row has received new data.
                EventBus.getInstance().post(ShareFriendsLoadedEvent())
            }
        } else {
            shareScrollView.visibility = View.GONE
            shareGridsView.visibility = View.VISIBLE
        }
    }

    fun setShareVisible(shareVisible: Boolean) {
        // Because the field starts false, a first call with false returns here and leaves the logo
        // and banner as the layout inflated them.
        if (shareVisible == this.shareVisible) {
            return
        }
        if (shareVisible) {
            mShareLogo.visibility = View.VISIBLE
            mLayoutShare.visibility = View.VISIBLE
            this.shareVisible = true
        } else {  //默认不显示
            mShareLogo.visibility = View.GONE
            mLayoutShare.visibility = View.GONE
            this.shareVisible = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing the container disposes every subscription added to it, including any pending
        // follower request.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
