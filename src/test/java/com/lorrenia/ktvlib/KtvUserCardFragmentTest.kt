/*
 * Robolectric tests of a user's card in a party room. Each test signs in, stubs user 9001's
 * profile and follow endpoints on ApiServer, enters room 81 through TestRoom and shows
 * UserInfoAdvanceFragment with a param built the way the room's info bar builds one. The tests
 * then tap the card's controls and check the views, dialogs, toasts, started activities and
 * requests that follow. The founder tests also put a gateway join answer in AppHolder that gives
 * the signed-in user role 1. After each test, stop clears that answer and leaves the room.
 */
package com.lorrenia.ktvlib

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.fragment.UserInfoAdvanceFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse
import com.lorrenia.quasato.online.proto.RoomRoles
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.user.UserManager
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
import org.robolectric.shadows.ShadowToast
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
        // testRoom is declared below this method, but Kotlin initializes properties when the
        // instance is built, before JUnit calls it.
        testRoom.signIn()
    }

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        // The founder tests store their join answer in AppHolder, so it is cleared here to keep it
        // out of later tests.
        AppHolder.setJoinRoomRes(null)
        testRoom.leave()
    }

    @Test
    fun aRoomUsersCardShowsTheProfileAndFollows() {
        // This is the default card: not followed, mode 0, and no extra room or profile fields.
        val card = openCard()

        val view = card.requireView()
        val name = view.findViewById<TextView>(R.id.tv_stage_name)
        // The name appears only after the profile request returns, so the test waits for it.
        Screens.waitFor(view) { name.text.toString() == "Ann Lee" }
        assertEquals("the profile's name", "Ann Lee", Screens.shownText(name))
        // The follower count text comes from the profile's followers field, 12.
        assertEquals("12", view.findViewById<TextView>(R.id.tv_follower_count).text.toString())
        val asked = ApiServer.lastTo("/users/profile/9001")
        // The card asks for the profile with the room's id in the query, for example room_id=81.
        assertTrue("the profile was asked for in the room", asked != null && asked.query!!.contains("room_id=$ROOM_ID"))

        val follow = view.findViewById<OnlineFollowButton>(R.id.btn_follow)
        follow.performClick()
        // followStatus turns to 1 once the follow request has succeeded.
        Screens.waitFor(view) { follow.followStatus == 1 }
        assertEquals("followed", 1, follow.followStatus)
        assertNotNull("the follow went to the API", ApiServer.lastTo("/api/v17/users/9001/follow"))
    }

    @Test
    fun theCardsReportOpensTheReportPageForTheUser() {
        val card = openCard()
        val app = RuntimeEnvironment.getApplication()

        card.requireView().findViewById<View>(R.id.tv_report).performClick()
        // The report tap starts an activity, and nextStartedActivity takes its intent.
        val report = shadowOf(app).nextStartedActivity
        assertEquals("com.lorrenia.quasato.reported.NewReportActivity", report.component?.className)
        // The default of 0 makes a missing extra fail rather than pass; 2 is the value expected
        // for a user's report.
        assertEquals("a user's report", 2, report.getIntExtra("report_type", 0))
        // The id is passed as a string, not as a long.
        assertEquals("9001", report.getStringExtra("id"))
    }

    @Test
    fun anUnfollowTapAsksFirstAndItsConfirmUnfollows() {
        // followed = true adds is_following to the profile, so the button starts at status 1.
        val card = openCard(followed = true)
        val view = card.requireView()
        val follow = view.findViewById<OnlineFollowButton>(R.id.btn_follow)
        Screens.waitFor(view) { follow.followStatus == 1 }
        assertEquals("the profile says followed", 1, follow.followStatus)

        // A followed user's follow tap asks first (showCancelFollowDialog), its confirm unfollows.
        follow.performClick()
        // The dialog comes up through the main looper, so the test idles until one shows.
        Screens.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the unfollow confirmation shows", dialog != null && dialog.isShowing)
        // d4 and q come from the share module's resources: the question text and the button that
        // confirms.
        val question = dialog!!.findViewById<TextView>(com.lorrenia.quasato.share.R.id.d4)
        assertNotNull("the confirmation asks about the user", question)
        assertTrue("it names the user", Screens.shownText(question).contains("Ann Lee"))
        dialog.findViewById<View>(com.lorrenia.quasato.share.R.id.q).performClick()
        Screens.waitFor(view) { follow.followStatus == 0 }
        assertEquals("unfollowed", 0, follow.followStatus)
        assertTrue("the unfollow went to the API", Requests.asked("/api/v17/users/9001/unfollow"))
        // Confirming also dismisses the dialog.
        assertTrue("the confirmation is gone", !dialog.isShowing)
    }

    @Test
    fun theFoundersMakeCoOwnerTapInvitesTheUserOnceConfirmed() {
        // A multi-voice room (mode 1, where the card shows manage) that offers roles by invitation; the signed-in
        // user is its founder (role 1 in the gateway's join answer).
        val card = openCard(mode = 1, roomExtra = "\"isKtvAddRoleInvite\":true,")
        // The join answer is stored after the room is entered and before the manage tap, using the
        // signed-in user's own id.
        val me = UserManager.currentUserIdLong()
        AppHolder.setJoinRoomRes(JoinRoomRes(KTVJoinRoomResponse.newBuilder()
            .addRoomRoleList(RoomRoles.newBuilder().setUid(me).setRole(1)).build().toByteArray()))
        // With isKtvAddRoleInvite on, the role is asked for through this invite endpoint.
        ApiServer.answer("POST", "/party/room/$ROOM_ID/role/invite", 200, "{}")
        val view = card.requireView()
        val name = view.findViewById<TextView>(R.id.tv_stage_name)
        // Manage is tapped only after the profile has loaded.
        Screens.waitFor(view) { name.text.toString() == "Ann Lee" }

        view.findViewById<View>(R.id.tv_manager).performClick()
        // The manage dialog is ready once it shows and contains the "Make co-owner" text.
        Screens.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && Screens.find(it.window!!.decorView, "Make co-owner") != null } == true }
        val manage = ShadowDialog.getLatestDialog()!!
        var item: View = Screens.find(manage.window!!.decorView, "Make co-owner")!!
        // Walks up from the text view to the direct child of the RecyclerView, which is the row
        // that takes the click.
        while (item.parent !is RecyclerView) item = item.parent as View
        item.performClick()

        // The invitation asks first (showInviteRoleDialog); its confirm sends the invitation.
        Screens.idleUntil { ShadowDialog.getLatestDialog().let { it != null && it !== manage && it.isShowing } }
        // The check against manage above makes sure this is the new invitation dialog and not the
        // manage list.
        val invite = ShadowDialog.getLatestDialog()!!
        // Ll and G3 are this dialog's title and the button that sends the invitation.
        val title = invite.findViewById<TextView>(R.id.Ll)
        assertNotNull("the invitation shows its title", title)
        invite.findViewById<View>(R.id.G3).performClick()
        Screens.idleUntil { Requests.asked("/party/room/$ROOM_ID/role/invite") }
        val sent = ApiServer.lastTo("/party/room/$ROOM_ID/role/invite")!!.body
        // The body names the user by a numeric target_uid and asks for the co_owner role.
        assertTrue("the invitation is for the user as co-owner", sent.contains("\"target_uid\":9001") && sent.contains("co_owner"))
        assertTrue("the invitation is gone", !invite.isShowing)
    }

    @Test
    fun aRefusedMakeCoOwnerShowsTheServersMessage() {
        // A multi-voice room that gives roles at once; the signed-in user is its founder.
        val card = openCard(mode = 1)
        // This is the same founder join answer as in the invite test.
        AppHolder.setJoinRoomRes(JoinRoomRes(KTVJoinRoomResponse.newBuilder()
            .addRoomRoleList(RoomRoles.newBuilder().setUid(UserManager.currentUserIdLong()).setRole(1)).build().toByteArray()))
        // Without isKtvAddRoleInvite the role is asked for at once on this path, with no /invite;
        // the 403 body carries the message to show.
        ApiServer.answer("POST", "/party/room/$ROOM_ID/role", 403, "{\"error\":{\"code\":403,\"message\":\"Only the founder may\"}}")
        val view = card.requireView()
        Screens.waitFor(view) { view.findViewById<TextView>(R.id.tv_stage_name).text.toString() == "Ann Lee" }

        view.findViewById<View>(R.id.tv_manager).performClick()
        Screens.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && Screens.find(it.window!!.decorView, "Make co-owner") != null } == true }
        var item: View = Screens.find(ShadowDialog.getLatestDialog()!!.window!!.decorView, "Make co-owner")!!
        while (item.parent !is RecyclerView) item = item.parent as View
        item.performClick()

        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The text inside error.message must reach the toast, not a status such as 403.
        assertEquals("the server's message, not the HTTP status", "Only the founder may", ShadowToast.getTextOfLatestToast().toString())
    }

    @Test
    fun aRefusedFamilyInviteShowsTheServersMessage() {
        // The profile says the user's family may take the user: the card offers the family invite.
        val view = openCard(profileExtra = ",\"family_info\":{\"family_invite\":{\"can_without_review\":true}}").requireView()
        // This stub is set after the card opens, because it is needed only when the dialog's send
        // is tapped.
        ApiServer.answer("POST", "/family/invite", 403, "{\"error\":{\"code\":403,\"message\":\"The family is full\"}}")
        val invite = view.findViewById<TextView>(R.id.tv_invite_family)
        // The invite view shows only after the profile with its family_info has loaded.
        Screens.waitFor(view) { invite.isShown }
        invite.performClick()

        // The send button sits in the dialog that the invite tap opens.
        Screens.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_send)?.isShown == true }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_send).performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("the server's message, not the HTTP status", "The family is full", ShadowToast.getTextOfLatestToast().toString())
    }

    /** The room's page with user 9001's card open, as the room's info bar opens it. */
    private fun openCard(followed: Boolean = false, mode: Int = 0, roomExtra: String = "", profileExtra: String = ""): UserInfoAdvanceFragment {
        // profileExtra is spliced after the user object's closing brace, so it must start with a
        // comma: ,"family_info":{...} gives {"user":{...},"family_info":{...}}.
        ApiServer.answer("GET", "/users/profile/9001", 200,
            "{\"user\":{\"id\":\"9001\",\"stage_name\":\"Ann Lee\",\"profile_image\":\"http://img/ann.png\",\"followers\":12" +
                (if (followed) ",\"is_following\":true" else "") + "}" + profileExtra + "}")
        // Follow and unfollow are both stubbed for every card, so either tap can succeed.
        ApiServer.answer("POST", "/api/v17/users/9001/follow", 200, "{}")
        ApiServer.answer("POST", "/api/v17/users/9001/unfollow", 200, "{}")
        // mode and roomExtra shape the room that TestRoom serves; roomExtra is passed on exactly
        // as written.
        val room = testRoom.enter("Night Songs", mode, roomExtra = roomExtra)

        // The room's info bar opens a chat line's user so (BaseRoomInfoFragment.showUserInfoCardDialog).
        val param = UserInfoCardParam()
        // The card's user comes from a gateway UserInfo with id 9001, which matches the stubbed
        // profile path.
        param.setUserModel(RoomBean.buildUserBeanByUserInfo(UserInfo(9001L, "ann")))
        param.roomId = ROOM_ID
        param.from = "public_chat"
        // show can return null, so the result is asserted before the card is used.
        val card = UserInfoAdvanceFragment.show(room.supportFragmentManager, param)
        assertNotNull("the card is shown", card)
        // Runs the pending fragment transaction, so requireView works as soon as this function
        // returns.
        room.supportFragmentManager.executePendingTransactions()

        return card!!
    }

    private companion object {
        /**
         * The room id shared by the stubs, the request checks and the profile query.
         */
        const val ROOM_ID = 81L
    }
}
