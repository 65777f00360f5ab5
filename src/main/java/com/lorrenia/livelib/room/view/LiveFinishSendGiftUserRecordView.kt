/*
 * Shows the viewers who sent gifts when a live room ends, with follow and unfollow actions and
 * analytics events. bindData hides the view when there are no records. Otherwise it subscribes to
 * follow updates, passes the first three records to the adapter, and decides whether the see-all
 * and follow-all buttons appear. Tapping a row follows that user, or asks for confirmation before
 * unfollowing. Follow state reaches the rows from success callbacks, FollowEvent bus posts and the
 * followed-uid list, and onDetachedFromWindow releases those subscriptions and the loading dialog.
 */
package com.lorrenia.livelib.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import bus.RxEventBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.bean.LiveFinishSendGiftUserData
import com.lorrenia.livelib.bean.SendGiftUserRecordBean
import com.lorrenia.livelib.component.LiveUserSendGiftRecordComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isCollectionEmpty
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UserModel
import databinding.LiveFinishSendGiftUserRecordBinding
import dialogs.DialogHelper
import dialogs.LoadingDialog
import manager.RoomManager
import q71.a_2
import r71.b_2

@SuppressLint("NotifyDataSetChanged")
class LiveFinishSendGiftUserRecordView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), LiveUserSendGiftRecordComponent.LogInterface {

    /**
     * Callback the host sets through itemClickListener to handle the see-all button.
     */
    interface ItemClickListener {
        fun onViewAll()
    }

    private val binding = LiveFinishSendGiftUserRecordBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the full record list from the last bindData, while the adapter is given at most the
     * first three.
     */
    private var items: List<SendGiftUserRecordBean>? = null
    var itemClickListener: ItemClickListener? = null
    /**
     * Subscription to FollowEvent posts; it is replaced on each subscribeFollowEvents call and
     * disposed on detach.
     */
    private var followEventDisposable: b_2? = null

    private val adapter: LegoAdapter = LegoAdapter().apply {
        // A tap on a followed user opens a confirmation dialog before unfollowing. A tap on an
        // unfollowed user follows at once, and a record without userInfo is ignored. The view
        // itself is passed as the LogInterface that receives the analytics callbacks below.
        x(LiveUserSendGiftRecordComponent(false, object : LiveUserSendGiftRecordComponent.ItemClickListener {
            override fun onGiftItemClick(item: SendGiftUserRecordBean) {
                val user = item.userInfo ?: return
                if (user.isFollowed) {
                    showUnfollowDialog(user)
                } else {
                    followUser(user)
                }
            }
        }, this@LiveFinishSendGiftUserRecordView))
    }

    init {
        // Starts hidden; bindData makes it visible only when there are records to show.
        visibility = View.GONE
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.adapter = adapter
        binding.seeAll.setOnClickListener {
            itemClickListener?.onViewAll()
            AnalyticsTracker2.logEvent("live_liveroomfinish_viewall_click")
        }
        binding.followAll.setOnClickListener {
            showFollowAllDialog()
        }
    }

    /**
     * 关注用户
     */
    private fun followUser(user: UserModel) {
        // Does nothing when the room has no gift-record logic; on success the matching row is
        // marked as followed.
        RoomManager.getGiftRecordStatusLogic()?.followUser("${user.userID}", {
            // 成功后的回调
            onFollowUserDone(user)
        })
    }

    private fun onFollowUserDone(user: UserModel) {
        updateFollowState("${user.userID}", true)
    }

    private var loadingDialog: LoadingDialog? = null
    /**
     * The non-cancelable loading dialog is shown before the request and dismissed in both the
     * success and the error callback.
     */
    private fun quickFollowAll() {
        showLoading()
        RoomManager.getGiftRecordStatusLogic()?.followAllUnfollowed(
            "live_liveroomfinish_quickfollow_click",
            { onQuickFollowSuccess(it) },
            { onQuickFollowError(it) }
        )
    }

    private fun onQuickFollowSuccess(uidList: Any?) {
        dismissLoading()
    }

    private fun onQuickFollowError(msg: String?) {
        // Falls back to a generic string resource when the error carries no message.
        ToastUtils.show(msg ?: ResourceUtils.getString(R.string.ML))
        dismissLoading()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun subscribeFollowEvents() {
        // Disposes any earlier subscription first, so repeated bindData calls do not stack bus
        // subscribers.
        followEventDisposable?.dispose()
        followEventDisposable = RxEventBus.getInstance().toObservable(FollowEvent::class.java)
            .w0(a_2.a())
            .O0 { onFollowEvent(it) }

        // When the followed-uid list changes, follow-all is hidden and the matching rows are
        // marked followed. observeForever has no lifecycle owner, so this observer stays
        // registered until it is removed in onDetachedFromWindow.
        followObserver = Observer { uidList ->
            binding.followAll.visibility = View.GONE
            markFollowedUsers(uidList)
        }
        RoomManager.getGiftRecordStatusLogic()?.followedUidsSubject
            ?.observeForever(followObserver!!)
    }

    private fun onFollowEvent(event: FollowEvent) {
        updateFollowState(event.userID, event.isFollow)
    }

    private var followObserver: Observer<List<String>>? = null

    override fun onLogShow(item: SendGiftUserRecordBean) {
        AnalyticsTracker2.logEventWithParams("live_liveroomfinish_contributor_show", AnalyticsTracker2.EventBuilder().apply {
            putString("contributor_uid", item.userInfo?.userID)
            putNumber("price", item.coinNum)
        })
    }

    override fun onChatClick(item: SendGiftUserRecordBean) {
    }

    override fun onFollowChanged(item: SendGiftUserRecordBean, isFollow: Boolean) {
        AnalyticsTracker2.logEventWithParams("live_liveroomfinish_followcontributor_click", AnalyticsTracker2.EventBuilder().apply {
            putString("contributor_uid", item.userInfo?.userID)
            putNumber("price", item.coinNum)
            // status is 2 when the new state is followed and 1 when it is unfollowed.
            putNumber("status", if (isFollow) 2 else 1)
        })
    }

    override fun onRowOpened(item: SendGiftUserRecordBean) {
        AnalyticsTracker2.logEventWithParams("live_liveroomfinish_contributorinfo_click", AnalyticsTracker2.EventBuilder().apply {
            putString("contributor_uid", item.userInfo?.userID)
            putNumber("price", item.coinNum)
        })
    }

    override fun onDetachedFromWindow() {
        // Removes the observer added with observeForever and clears the reference; the bus
        // subscription is disposed next.
        followObserver?.let { RoomManager.getGiftRecordStatusLogic()?.followedUidsSubject?.removeObserver(it) }
        followObserver = null

        followEventDisposable?.dispose()

        // Closes a loading dialog still open from quick follow, so it does not outlive the view.
        dismissLoading()
        super.onDetachedFromWindow()
    }

    fun bindData(finishSendGiftUserData: LiveFinishSendGiftUserData?) {
        // A null or empty record list is treated like null data, and the view is hidden.
        val items = finishSendGiftUserData?.items?.takeUnless { isCollectionEmpty(it) }
        if (finishSendGiftUserData == null || items == null) {
            this.gone()
        } else {
            subscribeFollowEvents()
            this.items = finishSendGiftUserData.items
            adapter.q(items.take(3))
            binding.title.text = finishSendGiftUserData.title
            // With 5 records, three rows are shown and see-all appears; with exactly 3, it stays
            // hidden. For follow-all, a record whose userInfo is null does not count as
            // unfollowed, because null never equals false.
            binding.seeAll.visibility = if (items.size > 3) View.VISIBLE else View.GONE
            // 如果存在未关注用户，就显示快捷关注按钮
            binding.followAll.visibility =
                if (items.any { it.userInfo?.isFollowed == false }) View.VISIBLE else View.GONE
            visible()
            AnalyticsTracker2.logEvent("live_liveroomfinish_contributionlist_show")
            // The quick-follow show event is logged only when follow-all was made visible just
            // above.
            if (binding.followAll.visibility == View.VISIBLE) {
                AnalyticsTracker2.logEvent("live_liveroomfinish_quickfollow_show")
            }
        }
    }

    /**
     * Finds the first SendGiftUserRecordBean whose user ID equals uid and sets its isFollowed flag
     * in place. It then notifies only that index with the "update_follow" payload, and a uid that
     * is not found is ignored.
     */
    private fun updateFollowState(uid: String?, followStatus: Boolean) {
        val items = adapter.u() ?: return
        val index = items.indexOfFirst { (it as? SendGiftUserRecordBean)?.userInfo?.userID == uid }
        if (index == -1) {
            return
        }
        (items.get(index) as? SendGiftUserRecordBean)?.let {
            it.userInfo?.isFollowed = followStatus
            adapter.notifyItemChanged(index, "update_follow")
        }
    }

    /**
     * Marks each record whose user ID is in the list as followed. A single range notification
     * covers every item, and none is sent when nothing matched or the list is null.
     */
    private fun markFollowedUsers(followSuccessUserList: List<String>?) {
        val items = adapter.u() ?: return
        var changed = false
        items.indices.forEach {
            val item = items.get(it) as? SendGiftUserRecordBean ?: return@forEach
            if (followSuccessUserList?.any { u -> u == item.userInfo?.userID } == true) {
                changed = true
                item.userInfo?.isFollowed = true
            }
        }
        if (changed) {
            adapter.notifyItemRangeChanged(0, items.size, "update_follow")
        }
    }

    private fun showFollowAllDialog() {
        // Confirm starts quick follow, and cancel only closes the dialog. The dialog is shown only
        // when createAlertDialog returned one and the context is still valid.
        val alertMessage = ResourceUtils.getString(R.string.XA)
        val dialog = DialogHelper.createAlertDialog(
                context,
                "",
                alertMessage,
                ResourceUtils.getString(R.string.Qz),
                { dialogInterface, _ ->
                    quickFollowAll()
                    dialogInterface.dismiss()
                    // Follow-all is hidden as soon as the user confirms, whatever the request's
                    // outcome.
                    binding.followAll.visibility = View.GONE
                },
                ResourceUtils.getString(R.string.c),
                { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
        )
        if (dialog?.let { isValidContext(context) } == true) {
            dialog.show()
        }
    }

    private fun showLoading() {
        loadingDialog = LoadingDialog(context).apply {
            // The user cannot dismiss it; only dismissLoading closes it.
            setCancelable(false)
        }
        loadingDialog?.show()
    }

    private fun showUnfollowDialog(user: UserModel) {
        if (context == null) {
            return
        }

        // The message is the formatted name string followed by a second string; a null stageName
        // is formatted as an empty name.
        val alertMessage =
                ResourceUtils.formatString(R.string.tU, user.stageName ?: "") + ResourceUtils.getString(R.string.Nh0)
        val dialog = DialogHelper.createAlertDialog(
                context,
                "",
                alertMessage,
                ResourceUtils.getString(R.string.Fh0),  /* ok */
                { dialogInterface, _ ->
                    unfollowUser(user)
                    dialogInterface.dismiss()
                },
                ResourceUtils.getString(R.string.c),  /* cancel */
                { dialogInterface, _ ->
                    dialogInterface.cancel()
                })
        if (dialog?.let { isValidContext(context) } == true) {
            dialog.show()
        }
    }

    private fun unfollowUser(user: UserModel) {
        // On success the row is marked as unfollowed; nothing happens when the room has no
        // gift-record logic.
        RoomManager.getGiftRecordStatusLogic()?.unfollowUser("${user.userID}", {
            // 成功后的回调
            onUnfollowUserDone(user)
        })
    }

    private fun onUnfollowUserDone(user: UserModel) {
        updateFollowState("${user.userID}", false)
    }
}
