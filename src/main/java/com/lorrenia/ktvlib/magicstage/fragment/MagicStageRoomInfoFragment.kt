/*
 * Specializes the multi-mic room info screen for the magic stage by supplying its base class with
 * a seat view model from ServiceLocator, a content layout and a fixed room type. The bind override
 * adds a switch-room-mode icon after the base binding, and picking a user from the online list
 * also closes that list.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.common.fragment.AbstractMultiMicRoomInfoFragment
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

import locator.ServiceLocator

class MagicStageRoomInfoFragment : AbstractMultiMicRoomInfoFragment<ChorusGameViewModel>() {
    override fun createSeatViewModel(): MagicStageRoomInfoViewModel {
        return ServiceLocator.get(MagicStageRoomInfoViewModel::class.java)
    }

    override fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra) {
        super.showUserDialogFromList(userInfo, extra)
        // The online user list is closed only after the base has shown the user dialog.
        dismissOnlineUserFragment()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.N1, container, false)
        return view
    }

    override fun bindRoomViewModels() {
        super.bindRoomViewModels()
        // Set after super so it applies to the element as bound by the base. A null
        // basicRoomInfoElement skips it.
        basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.L3)
    }

    override fun getRoomType(): Int {
        // Constant room type reported for every instance of this fragment.
        return 104
    }
}
