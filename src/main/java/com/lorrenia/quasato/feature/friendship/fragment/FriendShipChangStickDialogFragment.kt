/*
 * Lists the friends from the activity's friendship page data by name. A tap pins that friend as
 * the special friend and the clear button unpins, both through the dialog's own stick view model.
 * On success a relation event goes out on the bus and the dialog closes; on failure the server's
 * message is shown and the dialog stays open.
 */
package com.lorrenia.quasato.feature.friendship.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.viewmodel.allnew.FriendShipStickViewModel
import com.lorrenia.quasato.feature.friendship.viewmodel.allnew.FriendShipViewModel
import friendshipcommon.RelationEvent
import rxbus.RxBus

/**
 * Picks the special (pinned) friend among the friends on the page, or unpins the current one;
 * the page's header reloads once the server took the change.
 */
class FriendShipChangStickDialogFragment : DialogFragment() {

    private val stickViewModel: FriendShipStickViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_friend_ship_change_stick, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so this reads the page data the hosting page already loaded; with no
        // page data yet the list is empty. The one filtered list gives both the row names and the
        // tapped friend, so each row position points at its friend.
        val friends = ViewModelProvider(requireActivity()).get(FriendShipViewModel::class.java)
            .pageData()?.items.orEmpty().filter { it.userIdValid() }
        val list = view.findViewById<ListView>(R.id.stick_friend_list)
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, friends.map { it.getUserName() })
        list.setOnItemClickListener { _, _, position, _ ->
            stickViewModel.replaceStickUser(friends[position].getUserId(), ::onChanged, ::onFailed)
        }
        view.findViewById<View>(R.id.stick_clear).setOnClickListener {
            stickViewModel.clearStick(::onChanged, ::onFailed)
        }
    }

    private fun onChanged() {
        // Posted before dismissing, so the page hears of the change even though the dialog goes
        // away at once; state loss is allowed because the callback can arrive after the host saved
        // its state.
        RxBus.getInstance().post(RelationEvent(2))
        dismissAllowingStateLoss()
    }

    private fun onFailed(message: String?) {
        message?.let { ToastUtils.show(it) }
    }

    companion object {
        fun newInstance() = FriendShipChangStickDialogFragment()
    }
}
