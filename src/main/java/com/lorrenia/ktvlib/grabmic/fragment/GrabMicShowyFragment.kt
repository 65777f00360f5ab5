/*
 * Backs the grab-mic room's showy layer by giving its base fragment the GrabMicGameViewModel from
 * ServiceLocator and showing user info cards through the room controller; broadcast announcements
 * are ignored.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import app.AppHolder
import com.lorrenia.ktvlib.base.fragment.AbstractDefaultShowyFragment
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.BroadcastAnnouncementCommand
import service.ServiceLocator

class GrabMicShowyFragment : AbstractDefaultShowyFragment<GrabMicGameViewModel>() {



    override fun createSeatViewModel(): GrabMicGameViewModel {
        return ServiceLocator.get(GrabMicGameViewModel::class.java)
    }

    override fun onBroadcastAnnouncement(command: BroadcastAnnouncementCommand) {
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        // Does nothing when getRoomController returns null.
        getRoomController()?.showUserInfoCard(userInfo)

    }

}
