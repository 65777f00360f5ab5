/*
 * Drives TeamFightViewModel directly, with no page, against ApiServer. The first test loads room
 * 7's config, switches the fight on and picks a duration, checking the LiveData values and the
 * JSON bodies posted. The second answers the config with HTTP 500 and checks that the server's
 * message reaches recordState. Each step waits with Screens.idleUntil because the requests
 * complete asynchronously.
 */
package com.lorrenia.ktvlib.feature.teamfight

import com.lorrenia.quasato.online.bean.ReqState
import host.Screens
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** A host's team-fight settings through the room's view model, against the API replacement. */
@RunWith(RobolectricTestRunner::class)
class TeamFightViewModelTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun loadsTheSettingsThenStartsAFightAndPicksADuration() {
        // In the raw string, \\n reaches the JSON parser as an escaped backslash, so content holds
        // a, a backslash, n, b; formatContent turns that into a real newline. selected_dur 5
        // matches the first option, giving [true, false].
        ApiServer.answer("GET", "/team-fight/config", 200, """{"open_model":false,"open_gold_fight_type":true,
            "directions":{"title":"Rules","content":"a\\nb"},
            "dur":{"list":[{"dur":5,"text":"5 min"},{"dur":10,"text":"10 min"}],"selected_dur":5}}""")
        val vm = TeamFightViewModel()

        vm.loadData(7)
        Screens.idleUntil { vm.recordState.value?.state == ReqState.SUCCESS }
        assertEquals(false, vm.isFighting.value)
        assertTrue(vm.isCoinOnly())
        assertEquals("5 min", vm.duration.value?.text)
        assertEquals(listOf(true, false), vm.timeOptions?.map { it.isSelected })
        assertEquals("a\nb", TeamFightDetailFormatter.formatContent(vm.direction.value?.content))

        vm.switchTeamFight(7, true)
        Screens.idleUntil { vm.actionState.value?.state == ReqState.SUCCESS }
        assertEquals(true, vm.isFighting.value)
        // The last POST to the switch path is read, in case earlier requests also went there.
        val switched = JSONObject(ApiServer.received.last { it.method == "POST" && it.path.endsWith("/team-fight/switch") }.body)
        assertEquals("the room's fight switched on", "7 true", "${switched.optLong("room_id")} ${switched.optBoolean("open")}")

        // 10 matches the second option's dur, so that option becomes the selected one and its text
        // becomes the duration.
        vm.updateDuration(7, 10)
        Screens.idleUntil { vm.duration.value?.text == "10 min" }
        assertEquals(listOf(false, true), vm.timeOptions?.map { it.isSelected })
        assertEquals("the picked duration sent", 10, JSONObject(ApiServer.lastTo("/team-fight/duration")!!.body).optInt("dur"))
    }

    @Test
    fun aFailedLoadReportsTheServersMessage() {
        // The message is read from the error object of a non-2xx body.
        ApiServer.answer("GET", "/team-fight/config", 500, """{"error":{"code":500,"message":"busy"}}""")
        val vm = TeamFightViewModel()

        vm.loadData(7)
        Screens.idleUntil { vm.recordState.value?.state == ReqState.FAIL }
        assertEquals("busy", vm.recordState.value?.message)
    }
}
