/*
 * Room chat screen that builds its presenter from the room params and sets the chat list padding,
 * using no top padding and no extra offset.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseRoomChatFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils

import presenter.ChatPresenter
import presenter.ChatPresenterImpl

class KtvChatFragment : BaseRoomChatFragment() {
    override fun createPresenter(): ChatPresenter {
        return ChatPresenterImpl(getRoomParams())
    }

    /**
     * Returns the sum of two dimension resources while the bottom bar is visible, and 0 otherwise.
     * The sum is computed before the check either way.
     */
    override fun getListBottomPadding(): Int {
        var height = ResourceUtils.getDimension(R.dimen.p).toInt()
        height += ResourceUtils.getDimensionPixelSize(com.lorrenia.quasato.shared.resource.R.dimen.q)
        if (!isBottomBarVisible())
            return 0
        return height
    }

    override fun getListTopPadding(): Int = 0

    override fun getListExtraOffset(): Int = 0

}
