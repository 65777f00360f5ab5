/*
 * Party-room variant of the shared room info screen. It inflates its own layout, installs the
 * switch-mode icon on the basic room info element and mirrors that icon in right-to-left layouts.
 * It also unbinds online data whenever it pauses and reports no log parameters.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class PartyRoomInfoFragment : BaseRoomInfoFragment() {

    /**
     * 设置view元素
     */
    override fun bindRoomViewModels() {
        super.bindRoomViewModels()
        basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.ic_switch_room_mode)
        if (ResourceUtils.isRtlLayout()) {
            // 翻转icon
            basicRoomInfoElement?.switchModeIcon?.scaleX = -1f
        }
    }

    override fun onPause() {
        super.onPause()
        unbindOnlineData()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_party_room_info, container, false)

    override fun getLogParams(): Map<String, Any> = emptyMap()
}
