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
    override fun setupElements() {
        super.setupElements()
        // The switch-mode icon is mirrored under RTL so it points the right way.
        elements?.setSwitchRoomModeIcon(R.drawable.ic_switch_room_mode)
        if (ResourceUtils.isRtlLayout()) {
            // 翻转icon
            elements?.switchModeIcon?.scaleX = -1f
        }
    }

    /**
     * Online data is unbound each time the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        unbindOnlineData()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_party_room_info, container, false)
}
