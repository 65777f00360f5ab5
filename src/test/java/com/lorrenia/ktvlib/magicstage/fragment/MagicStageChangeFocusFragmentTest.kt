package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.magicstage.bean.MagicStageScenePlayer
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.event.MagicStageComeStageEvent
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import roomstate.FamilyRoomInteractionHolder

/**
 * The magic stage's focus picker (MagicStageChangeFocusFragment; no built page opens it, so the test adds it to the room
 * page): while a song is sung, the players on the stage's scene (no scene is built: the test gives them and the scene's
 * event) show as the stage's places, the front one picked; a tap on another place in the opened list focuses that one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MagicStageChangeFocusFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val round = ServiceLocator.get(MagicStageSingViewModel::class.java)
    private val character = ServiceLocator.get(MagicStageCharacterViewModel::class.java)

    @After
    fun stop() {
        FamilyRoomInteractionHolder.stagePlayers.clear()
        character.stageEvent.value = null
        character.setFocusIndex(-1)
        round.reset()
        testRoom.leave()
    }

    @Test
    fun theStagePlayersShowWhileASongIsSungAndATapFocusesOne() {
        testRoom.signIn()
        val room = testRoom.enter("Magic Night", 1)
        val page = MagicStageChangeFocusFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        round.getStatusLiveData().value = MagicStageStatus(1, 101)
        FamilyRoomInteractionHolder.stagePlayers += listOf(MagicStageScenePlayer(0, UserInfo(7L, "Ann")),
            MagicStageScenePlayer(2, UserInfo(8L, "Bo")))
        character.stageEvent.value = MagicStageComeStageEvent(2)
        shadowOf(Looper.getMainLooper()).idle()
        val label = view.findViewById<TextView>(R.id.index_label)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.change_index_frame).visibility)
        assertEquals("the front place is picked", "A4 1", Screens.shownText(label))

        Screens.tap(view.findViewById(R.id.lay_expand))
        val places = view.findViewById<RecyclerView>(R.id.rcy_stage_list)
        Screens.waitFor(view) { places.childCount == 2 }
        Screens.tap(places.getChildAt(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("A4 3", Screens.shownText(label))
        assertEquals("the scene is told the place", 2, character.focusIndex)
    }

    private companion object {
        const val ROOM_ID = 88L
    }
}
