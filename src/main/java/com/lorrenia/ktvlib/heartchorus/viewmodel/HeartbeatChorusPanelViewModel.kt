package com.lorrenia.ktvlib.heartchorus.viewmodel

import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.controller.ShowyPanel

/** The heartbeat chorus room's gift panel, as its showy page binds it (no file held it), for the room's pages. */
class HeartbeatChorusPanelViewModel : BaseRoomViewModel() {
    var panel: ShowyPanel? = null
        private set

    fun bindPanel(panel: ShowyPanel) {
        this.panel = panel
    }
}
