package com.lorrenia.livelib.room.videocall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveConnectUserModel
import com.lorrenia.livelib.room.fragment.LiveCallStateListener
import com.lorrenia.quasato.user.UserManager
import framework.RxSchedulers
import io.reactivex.disposables.Disposable
import liveconfig.LiveConfig
import xz.ApiClient

/**
 * The live call's wait list (the call dialog's, `LiveCallDialogFragment`): the users waiting to join the live's call in
 * its mode, from the server. The dialog is told the list and whether the user is on it; on the anchor's page
 * ([forAnchor]) a tapped user is the one the anchor connects.
 */
class LiveVideoCallWaitFragment : Fragment() {
    private var listener: LiveCallStateListener? = null
    private var users: List<LiveConnectUserModel> = emptyList()
    private var loading: Disposable? = null

    private val callMode get() = arguments?.getInt(ARG_CALL_MODE) ?: 0
    private val isAnchorPage get() = arguments?.getBoolean(ARG_ANCHOR) ?: false

    fun setCallStateListener(listener: LiveCallStateListener?) {
        this.listener = listener
    }

    fun getWaitlistCount(): Int = users.size

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.live_call_wait_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = ApiClient.getService().getCallWaitList(LiveConfig.getLiveId(), callMode)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ answer ->
                if (answer.isSuccess) show(answer.data?.userList.orEmpty())
            }, { })
    }

    private fun show(list: List<LiveConnectUserModel>) {
        users = list
        val rows = view?.findViewById<LinearLayout>(R.id.live_call_wait_users) ?: return
        rows.removeAllViews()
        list.forEach { user ->
            val row = layoutInflater.inflate(R.layout.live_call_wait_item, rows, false) as TextView
            row.text = user.stageName ?: user.name
            if (isAnchorPage) row.setOnClickListener { listener?.onUserConnected(user, DATA_TYPE_WAITLIST) }
            rows.addView(row)
        }
        requireView().findViewById<View>(R.id.live_call_wait_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        listener?.onWaitlistUpdated(list)
        if (!isAnchorPage) listener?.onConnectStateChanged(list.any { UserManager.isCurrentUser(it.userID) })
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CALL_MODE = "call_mode"
        private const val ARG_USER_NUM = "user_num"
        private const val ARG_ANCHOR = "anchor"

        /** The list a connected user came from: the wait list. */
        const val DATA_TYPE_WAITLIST = 0

        /** The viewer's wait list. */
        fun newInstance(userNum: Int, callMode: Int): LiveVideoCallWaitFragment = create(userNum, callMode, false)

        /** The anchor's page of the wait list, whose rows connect. */
        fun forAnchor(userNum: Int, callMode: Int): LiveVideoCallWaitFragment = create(userNum, callMode, true)

        private fun create(userNum: Int, callMode: Int, anchor: Boolean) = LiveVideoCallWaitFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_USER_NUM, userNum)
                putInt(ARG_CALL_MODE, callMode)
                putBoolean(ARG_ANCHOR, anchor)
            }
        }
    }
}
