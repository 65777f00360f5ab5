/*
 * Room chat panel for the magic stage that supplies a chat presenter built on the app's room
 * manager, uses chat mode 0, and sizes the chat container to the stage height.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.view.View
import com.lorrenia.ktvlib.base.fragment.BaseRoomChatFragment
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import locator.ServiceLocator
import presenter.ChatPresenter as BaseChatPresenter
import presenter.ChatPresenterImpl as ChatPresenter
import app.AppHolder

class MagicStageChatFragment : BaseRoomChatFragment() {

    /**
     * Read from the sing view model once, on first use in onViewCreated.
     */
    private val stageHeight: Int by lazy {
        ServiceLocator.get(MagicStageSingViewModel::class.java).getStageHeight()
    }

    override fun createChatPresenter(): BaseChatPresenter = ChatPresenter(AppHolder.getRoomManager())

    override fun getChatMode(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a chat container, the height is left unchanged.
        val chatLayout = chatContainer() ?: return
        //设置高度
        chatLayout.layoutParams = chatLayout.layoutParams.apply {
            height = stageHeight
        }
    }
}
