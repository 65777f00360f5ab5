/*
 * Checks the KTV queue page against a room whose queue lives in a gateway replacement. Before each
 * test, the song's details are served, user 9 is saved as the signed-in user and the room is
 * entered. A listener records every room message. The test orders a song and makes it sung, so the
 * queue holds one singer. It then adds the page to a plain activity, keyed only by the room id
 * argument. The page must show that singer's row first, ask for the singer's card on an avatar tap
 * and show the empty state once the song quits the queue.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import host.Screens
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.component.KtvSingerComponent
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import eventbus.RxBus
import events.KtvSingEvent
import host.Hosts
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import roomlistener.RoomJoinListener
import server.ApiServer
import vs.SingerItemBinding

/**
 * The KTV room's queue page, added with its room as the booth adds its queue tab: it lists the room's queue from the
 * gateway replacement with the singer's row first; a tap on the singer's avatar asks the room for the user's card
 * (810005); when the song leaves the queue (through the room's singing presenter) the page reads the queue again and
 * shows its empty state with the order action.
 */
@RunWith(RobolectricTestRunner::class)
class NewKtvQueueListFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val messages = ArrayList<Message>()
    private val listener = object : RoomJoinListener {
        // Stores a copy, since the looper recycles a dispatched message after handling and its
        // fields would be reused.
        override fun handleMessage(message: Message) { messages.add(Message.obtain(message)) }
        override fun handleMessageAsync(message: Message) {}
    }

    @Before
    fun enterRoom() {
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        // The card checked later must carry this id, which proves the queued singer is the
        // signed-in user.
        UserManager.saveUser(UserModel().apply { userID = USER_ID.toString() })
        testRoom.connect()
        testRoom.enter("Night Songs", 0)
        // Added after entering, so only messages from the order onward are recorded.
        KtvRoomManager.getRoomController(ROOM_ID).addListener(listener)
    }

    @After
    fun leaveRoom() {
        // Ends the activity kept through Hosts during the test as well as any other host.
        Hosts.endAll()
        testRoom.leave()
    }

    @Test
    fun theQueueShowsTheSingerAndFollowsTheRoomsQueue() {
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        // The order is taken once the room reports message 920009; the sing event before then
        // would have no queued song to start.
        waitFor { messages.any { it.what == 920009 } }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        waitFor { presenter.getCurrentSinger() != null }

        // A bare activity, not the room page, so the page's list can only come from the room found
        // by its roomId argument.
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val page = NewKtvQueueListFragment().apply { arguments = bundleOf("roomId" to ROOM_ID) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.fr)
        // Waits for a bound holder as well as items, because row 0 only exists after a layout pass
        // that idling the looper lets run.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        val singerRow = list.findViewHolderForAdapterPosition(0)
        assertTrue("the singer's row comes first", singerRow is KtvSingerComponent.ViewHolder)
        val binding = SingerItemBinding.bind(singerRow!!.itemView)
        assertEquals("Blue Moon", Screens.shownText(binding.tvSongName))

        binding.civAvatar.performClick()
        waitFor { messages.any { it.what == 810005 } }
        val card = messages.last { it.what == 810005 }.obj as ShowUserDialogEvent
        assertEquals("the card asked for is the singer's", USER_ID, card.userInfo.uid)

        // Quitting goes through the room's presenter, not the page; the page must notice the
        // change and read the queue again.
        presenter.quitQueue(presenter.getCurrentSinger() as Singer)
        // With no adapter the comparison is false, so the wait continues rather than passing.
        waitFor { list.adapter?.itemCount == 0 }
        assertEquals("an empty queue offers to order a song", View.VISIBLE,
            page.requireView().findViewById<TextView>(R.id.UB).visibility)
        // Finishing here also detaches the page before the teardown's endAll.
        activity.finish()
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, for roughly 5
     * seconds. On timeout it returns silently, so the assertion that follows reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private companion object {
        const val ROOM_ID = 63L
        const val USER_ID = 9L
    }
}
