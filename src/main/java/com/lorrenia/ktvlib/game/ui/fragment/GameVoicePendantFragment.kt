/*
 * Forwards the Boolean carried by message 820014 to the pendant manager's game voice state, and
 * fetches the pendant view model from the service locator when the fragment attaches.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.content.Context
import android.os.Message
import com.lorrenia.ktvlib.base.fragment.BasePendantFragment
import com.lorrenia.ktvlib.game.viewmodel.GamePendantViewModel
import wm.ServiceLocator

class GameVoicePendantFragment : BasePendantFragment() {

    private lateinit var pendantViewModel: GamePendantViewModel
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 820014) {
            (msg.obj as? Boolean)?.apply {
                pendantManager.gameVoiceState().update(this)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        pendantViewModel = ServiceLocator.get(GamePendantViewModel::class.java)
    }

}
