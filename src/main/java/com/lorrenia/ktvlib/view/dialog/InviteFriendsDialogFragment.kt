/*
 * Shows the user's friends in a list, lets them invite one, and opens a half-screen chat share
 * dialog for that friend. initObserver binds InviteViewModel's friend-list and error LiveData to
 * onFriendListChanged and onFriendListError. Both switch between the list and an empty
 * placeholder. initData starts the first load through reloadFriends. A missing list also asks the
 * host Listener to show the gather tab. Inviting goes through SeatViewModel.inviteFriend, whose
 * success and failure callbacks set the friend's invite flag and redraw that row.
 */
package com.lorrenia.ktvlib.view.dialog

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import chat.ChatShareSender
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.base.viewmodel.SeatViewModel
import com.lorrenia.ktvlib.component.FriendInviteAdapter
import com.lorrenia.ktvlib.utils.ReportParams
import com.lorrenia.ktvlib.viewmodel.InviteViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setClickListener
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.model.FriendUserModel
import com.lorrenia.quasato.user.model.UserModel
import databinding.DialogInviteFriendsBinding

class InviteFriendsDialogFragment : BaseFragment<DialogInviteFriendsBinding>(), FriendInviteAdapter.OnInviteClickListener {
    /**
     * Set by the host through setListener. While it is null, a missing friend list only shows the
     * placeholder and no tab switch happens.
     */
    private var listener: Listener? = null
    private val adapter: LegoAdapter by lazy { LegoAdapter() }
    /**
     * Both view models are scoped to this fragment, so they are shared by all its methods and kept
     * across its view being recreated.
     */
    private val inviteViewModel: InviteViewModel by lazy { ViewModelProvider(this).get(InviteViewModel::class.java) }
    private val friendViewModel by lazy { ViewModelProvider(this).get(SeatViewModel::class.java) }

    override fun initData() {
        super.initData()
        reloadFriends()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.rvDialogInviteFriends.layoutManager = LinearLayoutManager(requireContext())
        adapter.B(FriendInviteAdapter(this))
        binding.rvDialogInviteFriends.adapter = adapter
        // Tapping the empty placeholder retries loading the friend list
        if (binding.inviteFriendsEmptyPlaceholderLl.visibility == View.VISIBLE) {
            binding.inviteFriendsEmptyPlaceholderLl.setClickListener { reloadFriends() }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Observers are tied to viewLifecycleOwner, so callbacks that touch binding stop when the
        // view is destroyed.
        inviteViewModel.friendList().observe(viewLifecycleOwner) { onFriendListChanged(it) }
        inviteViewModel.errorMessage().observe(viewLifecycleOwner) { onFriendListError(it) }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogInviteFriendsBinding.inflate(layoutInflater, container, false)

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The chat dialog gets a bare UserModel that carries only the friend's userID.
     */
    override fun onInviteClick(userModel: FriendUserModel) {
        val model = UserModel()
        model.userID = userModel?.userID
        // A friend not yet invited is invited first; the chat dialog opens once that succeeds
        if (userModel?.isInviteFlag == false) {
            friendViewModel.let {
                // A null userID is sent as an empty string rather than skipping the call.
                friendViewModel.inviteFriend(requireContext(), userModel.userID ?: "", {
                    showHalfChatDialog(model)
                    userModel.isInviteFlag = true
                    adapter.updateItem(userModel)
                }, { userModel.isInviteFlag = false
                    adapter.updateItem(userModel)})
            }

        } else {
            showHalfChatDialog(model)
        }
        // The analytics event runs right after the branch without waiting for the invite
        // callbacks, so it is logged on every tap, whether or not the invite succeeds.
        val params = ReportParams.createParams()
        params.put("invitation_uid", NotifyUtils.getUserId())
        params.put("invited_uid", userModel?.userID ?: "")
        AnalyticsTracker.getInstance().logEvent("summon_players", "summon_players_gatheralltab_invite", null, params)

    }

    private fun onFriendListChanged(friendList: FriendListModel?) {

        // A non-null but empty userList still takes this branch and shows an empty list. Only a
        // null model or a null list shows the placeholder and switches to the gather tab.
        if (friendList?.userList != null) {
            binding.inviteFriendsEmptyPlaceholderLl.visibility = View.GONE
            binding.rvDialogInviteFriends.visibility = View.VISIBLE
            adapter.submitItems(friendList.userList)
        } else {
            binding.inviteFriendsEmptyPlaceholderLl.visibility = View.VISIBLE
            binding.rvDialogInviteFriends.visibility = View.GONE
            listener?.showGatherTab()
        }
    }

    /**
     * An error shows the placeholder but, unlike a null list, does not ask the host to switch
     * tabs.
     */
    private fun onFriendListError(msg: String?) {
        binding.inviteFriendsEmptyPlaceholderLl.visibility = View.VISIBLE
        binding.rvDialogInviteFriends.visibility = View.GONE
    }

    private fun showHalfChatDialog(userModel: UserModel?, avatar: String? = null, nickname: String? = null) {
        // The factory may return null, in which case nothing is shown. Using childFragmentManager
        // ties the chat dialog to this fragment.
        val dialog = ChatShareSender.createHalfChatFragment(userModel, "summon_players", nickname)
        dialog?.show(childFragmentManager, "InviteFriendHalfChatDialogFragment")
    }

    private fun reloadFriends() {
        inviteViewModel.loadFriends()
    }

    interface Listener{
        fun showGatherTab()
    }
}
