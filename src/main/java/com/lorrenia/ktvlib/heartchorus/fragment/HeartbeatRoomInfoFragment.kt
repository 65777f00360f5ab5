/*
 * Supplies the heartbeat room info layout as the content view of BaseRoomInfoFragment and adds no
 * logging parameters of its own.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment

class HeartbeatRoomInfoFragment : BaseRoomInfoFragment() {
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_heartbeat_room_info, container, false)
        return view
    }

    /**
     * Returns a new empty map on each call.
     */
    override fun getLogParams(): Map<String, Any> = LinkedHashMap()
}
