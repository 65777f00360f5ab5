/*
 * Shows the users who sent gifts in the live room, with per-row follow/unfollow and a bulk
 * quick-follow for every unfollowed sender. Records come from the LiveData on
 * RoomManager.giftRecordStatusLogic(); each emission replaces the adapter items and decides
 * whether the quick-follow button is shown. Follow changes arrive from the follow request
 * callbacks and from FollowEvent on the event bus. They are written into the adapter's record
 * beans in place and refreshed with an "update_follow" payload. Row impressions and taps are
 * reported to AnalyticsTracker2 through the component's callbacks.
 */
package com.lorrenia.livelib.room.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import bus.EventBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.bean.SendGiftUserRecordBean
import com.lorrenia.livelib.component.LiveUserSendGiftRecordComponent
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UserModel
import dialogs.DialogHelper
import dialogs.LoadingDialog
import image.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import layoutbinding.LiveSendGiftUserBinding
import liveroom.RoomManager

class LiveSendGiftUserDetailFragment : BaseLiveFragment<LiveSendGiftUserBinding>(),
    LiveUserSendGiftRecordComponent.ItemClickListener,
    LiveUserSendGiftRecordComponent.LogInterface{

    companion object

    /**
     * Set only between showLoading and hideLoading, and null otherwise.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created once per fragment instance; follow updates change the userInfo of the beans it
     * already holds instead of submitting a new list.
     */
    private val adapter = LegoAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.quickFollowView?.setOnClickListener {
            showQuickFollowDialog()
        }
        // If the status logic is absent, the title is set to null.
        binding?.titleView?.text = RoomManager.giftRecordStatusLogic()?.getFinishTitle()
        binding?.avatarView?.let { ImageLoader.load(it, UserManager.currentUser()?.avatar) }
        // Registers the record row component, passing this fragment as both its item click
        // listener and its log interface.
        adapter.x(LiveUserSendGiftRecordComponent(true, this, this))
        binding?.closeView?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding?.recyclerView?.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration(){
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // With an empty adapter, itemCount - 1 is -1, which equals
                    // RecyclerView.NO_POSITION.
                    val position = parent.getChildAdapterPosition(view)
                    // Only the last row gets the 118dp bottom offset; every other row gets none.
                    if (position == this@LiveSendGiftUserDetailFragment.adapter.itemCount - 1) {
                        outRect.bottom = dp(118)
                    } else {
                        outRect.bottom = 0
                    }
                }
            })
            itemAnimator = CustomItemAnimator()
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare adapter would mean RecyclerView.adapter, so the fragment's
            // adapter needs the qualified this.
            adapter = this@LiveSendGiftUserDetailFragment.adapter
        }
    }

    override fun initObserver() {
        super.initObserver()
        RoomManager.giftRecordStatusLogic()?.records?.observe(viewLifecycleOwner){
            // Visible only when at least one record has a userInfo whose isFollowed is false; a
            // null list, an empty list, or records with null userInfo all hide it. For example,
            // records [followed, unfollowed] show the button, and [followed, followed] hide it.
            binding?.quickFollowView?.visibility = if(it?.any { bean -> bean.userInfo?.isFollowed == false } == true) View.VISIBLE else View.GONE
            adapter.submitItems(it)
            // Reads back the visibility set just above, so the show event fires only when the
            // button is actually displayed.
            if (binding?.quickFollowView?.visibility == View.VISIBLE){
                AnalyticsTracker2.trackEvent("live_giftsenders_quickfollow_show")
            }
            // contributor_num is the record count, or 0 when the emission is null.
            AnalyticsTracker2.trackEvent("live_giftsenders_page_show",AnalyticsTracker2.EventBuilder().putNumber("contributor_num",it?.size?:0))
        }
        // Follow changes made outside this screen update the matching row; results are handled on
        // the main thread because they touch the adapter.
        val disposable = EventBus.getDefault()
            .observeEvent(FollowEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateFollowState(it.userID, it.isFollow)
            }
        // Registered with the base fragment so the subscription can be disposed along with the
        // fragment.
        addDisposable(disposable)

    }

    /**
     * Rows without userInfo are ignored. Unfollowing asks for confirmation first, while following
     * starts right away.
     */
    override fun onGiftItemClick(item: SendGiftUserRecordBean) {
        item.userInfo?.let {
            if (it.isFollowed) {
                showUnfollowDialog(it)
            } else {
                followUser(it)
            }
        }
    }

    private fun showUnfollowDialog(user: UserModel) {
        // A null context means the fragment is not attached, so no dialog can be built.
        if (context == null) return
        val name = user.stageName ?: ""
        // A null stage name becomes an empty string inside the formatted message.
        val msg = ResourceUtils.getString(R.string.unfollow_confirm_name, name) + ResourceUtils.getString(R.string.unfollow_confirm_suffix)
        DialogHelper.showAlert(context,
            "",
            msg,
            ResourceUtils.getString(R.string.unfollow_confirm),
            { dialog, _ ->
                unfollowUser(user)
                dialog.dismiss()
            },
            ResourceUtils.getString(R.string.cancel),
            { dialog, _ -> dialog.cancel() }
        )?.also {
            // The dialog is shown only if isAlive accepts the context at that moment.
            if (isAlive(context)) {
                it.show()
            }
        }
    }

    private fun quickFollowAll() {
        // The loading dialog cannot be cancelled, so it stays up until hideLoading runs from one
        // of the two callbacks.
        showLoading()
        RoomManager.giftRecordStatusLogic()?.followAllUnfollowed("live_giftsenders_quickfollow_click",
            {
                // The success callback receives the user IDs that were followed, which are then
                // marked on their rows.
                markFollowedUsers(it)
                hideLoading()
            }, {
                hideLoading()
                // Shows the failure message, or the generic request-failed text when the message
                // is null.
                ToastUtils.show(it ?: ResourceUtils.getString(R.string.request_failed))
            })
    }

    private fun showLoading() {
        // requireContext throws if the fragment is detached at this point.
        loadingDialog = LoadingDialog(requireContext()).apply {
            setCancelable(false)
        }
        loadingDialog?.show()
    }

    private fun showQuickFollowDialog() {
        if(context == null) return
        val message = ResourceUtils.getString(R.string.quick_follow_message)
        DialogHelper.showAlert(context,
            "",
            message,
            ResourceUtils.getString(R.string.quick_follow_confirm),
            { dialog, _ ->
                quickFollowAll()
                dialog.dismiss()
                // The button is hidden as soon as the user confirms, before the request finishes.
                // If the request fails, it stays hidden until the records LiveData emits again.
                binding?.quickFollowView?.visibility = View.GONE

            },
            ResourceUtils.getString(R.string.cancel),
            { dialog, _ -> dialog.cancel() }
        )?.also {
            if (isAlive(context)) {
                it.show()
            }
        }
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun markFollowedUsers(followSuccessUserList: List<String>?) {
        if(followSuccessUserList == null) return
        val data = adapter.items
        if (data != null) {
            // Collects the index of every row whose userID is in the list. For example, IDs ["7"]
            // against rows with IDs [3, 7, 9] give indices [1].
            val tf = data.mapIndexed { index, any ->
                if (any is SendGiftUserRecordBean && followSuccessUserList?.any { it == any.userInfo?.userID } == true) {
                    index
                } else {
                    null
                }
            }.filterNotNull()
            if (tf.isNotEmpty()) {
                tf.forEach {
                    (data[it] as? SendGiftUserRecordBean)?.userInfo?.isFollowed = true
                }
                // Notifies the whole list rather than only the matched indices, using the same
                // payload as single-row updates.
                adapter.notifyItemRangeChanged(0, adapter.items.size, "update_follow")
            }
        }
    }

    private fun followUser(user: UserModel) {
        // Only a success callback is passed, so the row changes only after the follow succeeds.
        // The ID is passed as a string via toString().
        RoomManager.giftRecordStatusLogic()?.followUser(user.userID.toString(), {
            updateFollowState(user.userID.toString(), true)
        })
    }

    private fun unfollowUser(user: UserModel) {
        RoomManager.giftRecordStatusLogic()?.unfollowUser(user.userID.toString(), {
            updateFollowState(user.userID.toString(), false)
        })
    }

    private fun updateFollowState(uid: String?, isFollow: Boolean) {
        val data = adapter.items
        if (data != null) {
            // Only the first row whose userID matches is updated.
            val index = data.indexOfFirst { it is SendGiftUserRecordBean && it.userInfo?.userID == uid }
            if (index != -1) {
                (data[index] as? SendGiftUserRecordBean)?.also {
                    it.userInfo?.isFollowed = isFollow
                    adapter.notifyItemChanged(index, "update_follow")
                }
            }
        }
    }

    override fun onFollowChanged(record: SendGiftUserRecordBean, isFollow: Boolean) {
        // status is 2 when following and 1 when unfollowing.
        AnalyticsTracker2.trackEvent("live_giftsenders_followcontributor_click",AnalyticsTracker2.EventBuilder().putString("contributor_uid",record.userInfo?.userID).putNumber("price",record.coinNum).putNumber("status",if(isFollow)2 else 1))
    }

    override fun onChatClick(record: SendGiftUserRecordBean) {
        AnalyticsTracker2.trackEvent("live_giftsenders_sendmessage_click",AnalyticsTracker2.EventBuilder().putString("contributor_uid",record.userInfo?.userID).putNumber("price",record.coinNum))
    }

    override fun onLogShow(record: SendGiftUserRecordBean) {
        AnalyticsTracker2.trackEvent("live_giftsenders_contributor_show",AnalyticsTracker2.EventBuilder().putString("contributor_uid",record.userInfo?.userID).putNumber("price",record.coinNum))
    }

    override fun onRowOpened(record: SendGiftUserRecordBean) {
        AnalyticsTracker2.trackEvent("live_giftsenders_contributorinfo_click",AnalyticsTracker2.EventBuilder().putString("contributor_uid",record.userInfo?.userID).putNumber("price",record.coinNum))
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = LiveSendGiftUserBinding.inflate(inflater, container, false)
}
