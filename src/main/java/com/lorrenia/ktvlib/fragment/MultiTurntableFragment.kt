package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.turntable.bean.req.JoinTurntableReq
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.JoinTurntableRes
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoicePendantFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus
import com.lorrenia.quasato.user.UserManager
import rx.RxSchedulers
import turntable.TurntableHandler

/**
 * The multi-seat room's seat turntable layer (MultiSeatRoomFragment adds it over its other pages): the room's round
 * (message 900404, from the page's turntable.TurntableHandler) in a panel with its stake, players and, while the round
 * takes players and the user isn't one, Join (the gateway's JoinTurntableReq; the round is asked for again after it).
 * The panel opens on message 770001 (the turntable pendant's tap, the menu's turntable entry); folded while a round
 * plays, the round's pendant shows in the pendant strip it is bound to. No file of the first commit holds it.
 */
class MultiTurntableFragment : PartyBaseFragment() {

    private var pendantFragment: MultiVoicePendantFragment? = null
    private var panel: View? = null
    private var stateText: TextView? = null
    private var playersText: TextView? = null
    private var joinButton: View? = null

    /** The pendant strip that shows this round's pendant while the panel is folded. */
    fun bindPendantFragment(pendant: MultiVoicePendantFragment) {
        pendantFragment = pendant
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_multi_turntable, container, false)
        panel = view.findViewById(R.id.turntable_panel)
        stateText = view.findViewById(R.id.turntable_state)
        playersText = view.findViewById(R.id.turntable_players)
        joinButton = view.findViewById<View>(R.id.turntable_join).also { it.setOnClickListener { join() } }
        view.findViewById<View>(R.id.turntable_fold).setOnClickListener { showPanel(false) }
        return view
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        if (!isViewReady()) return
        when (message.what) {
            900404 -> (message.obj as? RoomMessageCommand)?.turntableStatus?.let { showRound(it) }
            770001 -> if (roomData().currentTurntableStatus()?.isPlaying == true) showPanel(true)
        }
    }

    private fun showRound(status: TurntableStatus) {
        if (!status.isPlaying) {
            showPanel(false)
            return
        }
        stateText?.text = if (status.status == 1) getString(R.string.turntable_round_open, status.prize.toInt())
        else getString(R.string.turntable_round_spinning)
        playersText?.text = getString(R.string.turntable_players, status.gameUsers.orEmpty().joinToString { it.nickName ?: "${it.uid}" })
        val joined = status.gameUsers.orEmpty().any { UserManager.isCurrentUser("${it.uid}") }
        joinButton?.visibility = if (status.status == 1 && !joined) View.VISIBLE else View.GONE
        pendantFragment?.showTurntable(panel?.visibility != View.VISIBLE)
    }

    private fun showPanel(open: Boolean) {
        panel?.visibility = if (open) View.VISIBLE else View.GONE
        val round = roomData().currentTurntableStatus()
        if (open && round != null) showRound(round) else pendantFragment?.showTurntable(!open && round?.isPlaying == true)
    }

    private fun join() {
        val id = roomData().currentTurntableStatus()?.turntableId ?: return
        addDisposable(AppHolder.request<JoinTurntableRes>(JoinTurntableReq(id))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ addDisposable(TurntableHandler.fetch(roomViewModel())) }, { e -> e.message?.let { ToastUtils.show(it) } }))
    }
}
