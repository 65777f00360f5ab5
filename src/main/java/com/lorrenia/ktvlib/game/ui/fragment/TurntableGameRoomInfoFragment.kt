/*
 * Uses the standard game room info but hides its second room info layer once the room data is
 * initialized.
 */
package com.lorrenia.ktvlib.game.ui.fragment

class TurntableGameRoomInfoFragment: GameRoomInfoFragment() {

    override fun initRoomData() {
        super.initRoomData()
        basicRoomInfoElement?.setRoomInfoLayer2Shown(false)
    }
}
