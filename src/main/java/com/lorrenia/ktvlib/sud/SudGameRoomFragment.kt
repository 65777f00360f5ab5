package com.lorrenia.ktvlib.sud

import com.lorrenia.ktvlib.base.fragment.RoomModeFragment

/**
 * The Sud game room's mode page, which the room content page (arch.NewContentFragment) resets when the room's game
 * changes. No file of the first commit holds it and no sub-mode maps to it (partyfactory.FragmentFactory); written
 * from its one call.
 */
class SudGameRoomFragment : RoomModeFragment() {
    fun resetSudGame() {}
}
