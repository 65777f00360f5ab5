package com.lorrenia.ktvlib

import android.view.View
import android.widget.TextView
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.fragment.UserInfoAdvanceFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.OnlineFollowButton
import host.Requests
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * In a party room's page, a user's card opened as the room's info bar opens it (UserInfoAdvanceFragment.show with
 * the room user's param) shows the user's profile from the API replacement; a tap on follow by a signed-in user
 * follows the user there. Its own sandbox (the instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvUserCardFragmentTest {

    @Before
    fun start() {
        testRoom.signIn()
    }

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aRoomUsersCardShowsTheProfileAndFollows() {
        val card = openCard()

        val view = card.requireView()
        val name = view.findViewById<TextView>(R.id.tv_stage_name)
        Screens.waitFor(view) { name.text.toString() == "Ann Lee" }
        assertEquals("the profile's name", "Ann Lee", name.text.toString())
        assertEquals("12", view.findViewById<TextView>(R.id.tv_follower_count).text.toString())
        val asked = ApiServer.lastTo("/users/profile/9001")
        assertTrue("the profile was asked for in the room", asked != null && asked.query!!.contains("room_id=$ROOM_ID"))

        val follow = view.findViewById<OnlineFollowButton>(R.id.btn_follow)
        follow.performClick()
        Screens.waitFor(view) { follow.followStatus == 1 }
        assertEquals("followed", 1, follow.followStatus)
        assertNotNull("the follow went to the API", ApiServer.lastTo("/api/v17/users/9001/follow"))
    }

    @Test
    fun theCardsReportOpensTheReportPageForTheUser() {
        val card = openCard()
        val app = RuntimeEnvironment.getApplication()

        card.requireView().findViewById<View>(R.id.tv_report).performClick()
        val report = shadowOf(app).nextStartedActivity
        assertEquals("com.lorrenia.quasato.reported.NewReportActivity", report.component?.className)
        assertEquals("a user's report", 2, report.getIntExtra("report_type", 0))
        assertEquals("9001", report.getStringExtra("id"))
    }

    @Test
    fun anUnfollowTapAsksFirstAndItsConfirmUnfollows() {
        val card = openCard(followed = true)
        val view = card.requireView()
        val follow = view.findViewById<OnlineFollowButton>(R.id.btn_follow)
        Screens.waitFor(view) { follow.followStatus == 1 }
        assertEquals("the profile says followed", 1, follow.followStatus)

        // A followed user's follow tap asks first (showCancelFollowDialog), its confirm unfollows.
        follow.performClick()
        Screens.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the unfollow confirmation shows", dialog != null && dialog.isShowing)
        val question = dialog!!.findViewById<TextView>(com.lorrenia.quasato.share.R.id.d4)
        assertNotNull("the confirmation asks about the user", question)
        assertTrue("it names the user", question.text.toString().contains("Ann Lee"))
        dialog.findViewById<View>(com.lorrenia.quasato.share.R.id.q).performClick()
        Screens.waitFor(view) { follow.followStatus == 0 }
        assertEquals("unfollowed", 0, follow.followStatus)
        assertTrue("the unfollow went to the API", Requests.asked("/api/v17/users/9001/unfollow"))
        assertTrue("the confirmation is gone", !dialog.isShowing)
    }

    /** The room's page with user 9001's card open, as the room's info bar opens it. */
    private fun openCard(followed: Boolean = false): UserInfoAdvanceFragment {
        ApiServer.answer("GET", "/users/profile/9001", 200,
            "{\"user\":{\"id\":\"9001\",\"stage_name\":\"Ann Lee\",\"profile_image\":\"http://img/ann.png\",\"followers\":12" +
                (if (followed) ",\"is_following\":true" else "") + "}}")
        ApiServer.answer("POST", "/api/v17/users/9001/follow", 200, "{}")
        ApiServer.answer("POST", "/api/v17/users/9001/unfollow", 200, "{}")
        val room = testRoom.enter("Night Songs", 0)

        // The room's info bar opens a chat line's user so (BaseRoomInfoFragment.showUserInfoCardDialog).
        val param = UserInfoCardParam()
        param.setUserModel(RoomBean.buildUserBeanByUserInfo(UserInfo(9001L, "ann")))
        param.roomId = ROOM_ID
        param.from = "public_chat"
        val card = UserInfoAdvanceFragment.show(room.supportFragmentManager, param)
        assertNotNull("the card is shown", card)
        room.supportFragmentManager.executePendingTransactions()

        return card!!
    }

    private companion object {
        const val ROOM_ID = 81L
    }
}
