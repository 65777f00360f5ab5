/*
 * Gives the default showy fragment the magic stage room view model from ServiceLocator. When the
 * showy user changes, it points the gift controller at that user, or at the room creator when
 * there is none.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import com.lorrenia.ktvlib.base.fragment.AbstractDefaultShowyFragment
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import app.AppHolder
import cache.UserInfoCache
import locator.ServiceLocator

class MagicStageShowyFragment : AbstractDefaultShowyFragment<MagicStageRoomInfoViewModel>() {

    override fun createSeatViewModel(): MagicStageRoomInfoViewModel {
        return ServiceLocator.get(MagicStageRoomInfoViewModel::class.java)
    }

    /**
     * The creator is looked up by id and name; without a current room both are null.
     */
    override fun onShowyUserChanged(info: UserInfo?) {
        // Without a showy user, fall back to the room creator
        val targetInfo = info ?: UserInfoCache.instance()
            .findUserInfo(roomManager.currentRoom?.creatorId, roomManager.currentRoom?.creatorName)
        giftController?.updateUser(targetInfo)
    }

}
