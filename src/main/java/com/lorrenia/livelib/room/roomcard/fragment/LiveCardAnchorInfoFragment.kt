/*
 * Shows the anchor's avatar and name on a live card, plus a follow button that is visible only
 * while the anchor is not followed. The anchor uid and the LiveModel are read lazily from the
 * fragment arguments. setupViews passes the uid to the view model's setupAnchor and wires the
 * clicks, and bindData fills in the avatar and name and then calls bindAnchor. bindObservers
 * listens to the global follow event stream and to the view model's follow-state and margin
 * LiveData. Guests who tap follow get a login guide dialog, while other users follow through the
 * button itself, and a successful follow triggers a toast and tracker reports.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import avatar.loadAvatar
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.online.fragment.LiveAnchorUserDetailFragment
import com.lorrenia.quasato.online.view.FollowImageButton
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import databinding.LiveCardAnchorInfoBinding
import login.LoginSource
import loginguide.LoginGuideDialog
import room.RoomManager
import tracker.LiveShowTracker
import viewmodel.LiveCardAnchorViewModel

class LiveCardAnchorInfoFragment : BaseFragment<LiveCardAnchorInfoBinding>() {
    private val viewModel by viewModels<LiveCardAnchorViewModel>()
    /**
     * Null when there are no arguments or no "data" parcelable, so every use goes through a safe
     * call.
     */
    private val liveModel by lazy { loadLiveModel() }
    /**
     * Becomes an empty string when no "anchor_uid" argument is given, and that empty uid is still
     * passed to the view model and the follow call.
     */
    private val anchorUid by lazy { loadAnchorUid() }

    /**
     * Neither callback changes the button's visibility; that happens only in onFollowStateChanged
     * and onFollowEvent.
     */
    private val followListener = object : FollowImageButton.FollowListener {
        override fun onFailed(message: String?) {
            ToastUtils.show(R.string.follow_failed)
        }

        override fun onSuccess() {
            ToastUtils.show(R.string.follow_success)
            LiveShowTracker
                .reportFollow(RoomManager.getRoomData(anchorUid).getEnterInfo().enterSource,true, anchorUid)

            // The room-level follow report is sent in addition to the general one, and only when
            // the room config enables room reporting.
            if (RoomManager.getRoomConfig().isRoomReportEnabled()) {
                LiveShowTracker
                    .reportRoomFollow(RoomManager.getRoomData(anchorUid).getEnterInfo().enterSource, true, anchorUid)
            }
        }
    }

    //用户点击了关注按钮
    private fun onFollowClicked() {
        if (UserManager.isGuest()) {
            // When the fragment has no activity, the chain yields null and the tap does nothing.
            activity?.supportFragmentManager?.let {
                LoginGuideDialog.showLoginGuideDialog(
                    LoginSource.FOLLOW,
                    it,
                    true,
                    true
                )
            }
        } else {
            requestFollow()
        }
    }

    private fun requestFollow() {
        binding.liveRlytAnchorFollow.follow(
            anchorUid,
            "live_liveroom_follow_click",
            followListener
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LiveCardAnchorInfoBinding {
        return LiveCardAnchorInfoBinding.inflate(inflater, container, false)
    }

    override fun bindData() {
        super.bindData()
        liveModel?.let { model ->
            binding.vAvatar.loadAvatar(model.creator)
            binding.tvName.text = model.creator?.getNickName()
        }
        viewModel.bindAnchor(anchorUid)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        viewModel.setupAnchor(anchorUid)
        binding.liveRlytAnchorFollow.setOnDebouncedClick {
            onFollowClicked()
        }
        // The anchor's avatar opens the anchor's rank page (its own standing and the anchors around it) over the screen.
        binding.vAvatar.setOnDebouncedClick {
            // The fragment is added over android.R.id.content and put on the back stack, so
            // pressing back removes it and returns to the card.
            activity?.supportFragmentManager?.beginTransaction()?.add(android.R.id.content, LiveAnchorUserDetailFragment.newInstance(null, anchorUid, null))?.addToBackStack(null)?.commit()
        }
    }


    override fun bindObservers() {
        super.bindObservers()

        // The subscription is registered with addDisposable rather than kept in a field of this
        // fragment.
        addDisposable(UserManager.followEventObservable().subscribe { followEvent ->
            onFollowEvent(followEvent)
        })

        //关注状态发生了变化
        viewModel.followStateLiveData().observe(viewLifecycleOwner) {
            onFollowStateChanged(it)
        }

        //边距调整了
        viewModel.marginLiveData().observe(viewLifecycleOwner) {
            applyPadding(it)
        }
    }

    /**
     * first and second fill the first and third margin arguments, while the second argument is 0
     * and the last is a fixed 8dp; for example, Pair(12, 16) passes 12, 0, 16 and 8dp.
     */
    private fun applyPadding(padding: Pair<Int, Int>) {
        binding.root.setMarginsAll(
            padding.first, 0, padding.second, 8.dp
        )
    }

    //关注状态发生了变化，做对应更新
    private fun onFollowStateChanged(isFollow: Boolean) {
        liveModel?.isFollow = isFollow
        binding.liveRlytAnchorFollow.visibility = if (isFollow.not()) View.VISIBLE else View.GONE
    }

    //关注状态发生变化，主动通知了
    private fun onFollowEvent(followEvent: FollowEvent) {
        // Events for other users are ignored, and a matching event updates the model and the
        // button the same way onFollowStateChanged does.
        if (anchorUid == followEvent.userID) {
            liveModel?.isFollow = followEvent.isFollow
            binding.liveRlytAnchorFollow.visibility = if (followEvent.isFollow.not()) View.VISIBLE else View.GONE
        }
    }



    //加载主播ID
    private fun loadAnchorUid(): String {
        return arguments?.getString("anchor_uid") ?: ""
    }

    //加载直播信息
    private fun loadLiveModel(): LiveModel? {
        return arguments?.getParcelable("data")
    }
}
