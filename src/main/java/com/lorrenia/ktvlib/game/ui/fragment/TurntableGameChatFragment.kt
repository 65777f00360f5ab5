/*
 * Configures the room chat for the turntable game: always visible, chat type 1, mode 0, a
 * GameChatPresenter, and a height fitted to the screen.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseRoomChatFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import presenter.ChatPresenter
import presenter.GameChatPresenter

class TurntableGameChatFragment : BaseRoomChatFragment() {

    override fun isChatVisible(): Boolean {
        return true
    }

    override fun getChatType(): Int {
        return 1
    }

    override fun getChatMode(): Int {
        return 0
    }

    override fun createChatPresenter(): ChatPresenter {
        return GameChatPresenter(getChatContext())
    }

    override fun getChatHeight(): Int {
        // For example, a 2000px screen, a 200px dimension and 150dp at 2x density (300px) give a
        // chat height of 1500px.
        return ScreenUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.T) - 150.dp2px()
    }

}
