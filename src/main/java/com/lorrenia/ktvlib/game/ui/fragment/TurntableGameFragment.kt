/*
 * Turntable game room screen that fills the base room layout with turntable versions of the chat,
 * room info and voice menu fragments, plus the showy fragment. handleMessage reacts to three
 * codes. 910000 replaces any guide dialog with a new one. 910001 adds or removes an info panel
 * whose container is sized from the message. 910002 carrying status type 3 parses the reward JSON
 * and shows the reward dialog. Each popup is tracked in a field, so a later message can close it,
 * replace it or be skipped because it is already there.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.dialog.TurntableGameGuideDialog
import com.lorrenia.ktvlib.game.bean.GameShowTurntableInfoPanelMsg
import com.lorrenia.ktvlib.game.bean.GameTurntableRewardMsg
import com.lorrenia.ktvlib.game.ui.fragment.turntable.TurntableGameInfoPanelGroupFragment
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import message.GameStatusMsg

class TurntableGameFragment : BaseGameRoomFragment() {

    override fun getGameVoiceSeatIds(): ArrayList<Int> {
        return SeatItem.SEAT_IDS_TURNTABLE_VOICE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_turntable_game
    }

    /**
     * Each field holds the instance this fragment last showed, or null, and is reset when that
     * popup is removed or replaced.
     */
    private var rewardFragment: GameTurntableRewardDialogFragment? = null
    private var guideDialog: TurntableGameGuideDialog? = null
    private var infoPanelFragment: TurntableGameInfoPanelGroupFragment? = null

    override fun addChatFragment(transaction: FragmentTransaction) {
        val fragment = obtainFragment(TurntableGameChatFragment::class.java)
        transaction.replace(R.id.z6, fragment)
    }

    override fun addRoomInfoFragment(transaction: FragmentTransaction) {
        val fragment = obtainFragment(TurntableGameRoomInfoFragment::class.java)
        transaction.replace(R.id.b6, fragment)
    }

    override fun addVoiceMenuFragment(transaction: FragmentTransaction) {
        val fragment = obtainFragment(TurntableGameVoiceMenuFragment::class.java)
        transaction.replace(R.id.y6, fragment)
    }

    /**
     * All four fragments go into separate containers within the single transaction passed in by
     * the caller.
     */
    override fun addGameFragments(transaction: FragmentTransaction) {
        addRoomInfoFragment(transaction)
        addVoiceMenuFragment(transaction)
        addChatFragment(transaction)
        addShowyFragment(transaction)
    }

    /**
     * The field is cleared even when no panel exists, so the next show message always gets
     * through.
     */
    private fun removeInfoPanel() {
        infoPanelFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        infoPanelFragment = null
    }

    private fun showInfoPanel(msg: GameShowTurntableInfoPanelMsg) {
        // Only one panel exists at a time; a show message that arrives while a panel is present is
        // ignored, including its new bounds.
        if (infoPanelFragment != null) return
        val fm = childFragmentManager
        val fragment = TurntableGameInfoPanelGroupFragment()
        infoPanelFragment = fragment
        // The message's fix values set the container's size and position before the fragment is
        // added, but only when it uses margin layout params; assigning layoutParams back makes the
        // new values take effect.
        view?.findViewById<View>(R.id.x6)?.let {
            val lp = it.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.height = msg.fixH()
                lp.width = msg.fixW()
                lp.topMargin = msg.fixY()
                lp.marginStart = msg.fixX()
            }
            it.layoutParams = lp
        }
        fm.beginTransaction().replace(R.id.x6, fragment).commitAllowingStateLoss()
    }

    private fun showRewardDialog(msg: GameStatusMsg) {
        // When parsing yields null, no new dialog is shown, but a visible old one is still
        // dismissed below.
        val rewardMsg = JsonUtils.fromJson(msg.data, GameTurntableRewardMsg::class.java)
        // A dialog that already closed itself, for example through its five-second timer, is not
        // showing, so its stale reference is simply overwritten below.
        if (rewardFragment?.dialog?.isShowing == true) {
            rewardFragment?.dismissAllowingStateLoss()
            rewardFragment = null
        }
        rewardMsg?.let {
            rewardFragment = GameTurntableRewardDialogFragment.newInstance(it)
            rewardFragment?.safeShow(childFragmentManager, "GameTurntableRewardDialogFragment")
        }
    }

    private fun dismissGuideDialog() {
        guideDialog?.dismissAllowingStateLoss()
        guideDialog = null
    }

    override fun handleMessage(msg: Message) {
        // The base class handles the message first; the codes below are specific to the turntable
        // game.
        super.handleMessage(msg)
        when (msg.what) {
            // show the game guide
            910000 -> {
                dismissGuideDialog()
                guideDialog = TurntableGameGuideDialog()
                guideDialog?.also {
                    it.show(childFragmentManager, "TurntableGameGuideDialog")
                }
            }
            // show or hide the info panel
            910001 -> {
                (msg.obj as? GameShowTurntableInfoPanelMsg)?.also {
                    if (it.isShow) {
                        showInfoPanel(it)
                    } else {
                        removeInfoPanel()
                    }
                }
            }
            // game status update; type 3 carries the reward result
            910002 -> {
                val rewardMsg = msg.obj as? GameStatusMsg
                // Any other status type, or an obj that is not a GameStatusMsg, is ignored.
                if (rewardMsg != null && rewardMsg.type == 3) {
                    showRewardDialog(rewardMsg)
                }
            }
        }
    }
}
