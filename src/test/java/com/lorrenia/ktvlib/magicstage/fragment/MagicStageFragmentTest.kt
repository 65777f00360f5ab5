package com.lorrenia.ktvlib.magicstage.fragment

import host.TestRoom
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A magic stage room (mode 1, sub-mode 104) entered in the room page (PartyActivity) shows its mode page,
 * MagicStageFragment, with its pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MagicStageFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aMagicStageRoomShowsItsPages() {
        testRoom.signIn()
        val room = testRoom.enter("Magic Night", 1, "\"sub_room_mode\":104,")
        TestRoom.shown(room, MagicStageFragment::class.java)
        TestRoom.shown(room, MagicStageRoomInfoFragment::class.java)
        TestRoom.shown(room, MagicStagePendantFragment::class.java)
        TestRoom.shown(room, MagicStageShowyFragment::class.java)
    }

    private companion object {
        const val ROOM_ID = 86L
    }
}
