package com.lorrenia.ktvlib.controller

import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import drawer.DrawerDataLoader
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import reddot.RedDotManager
import server.ApiServer

/**
 * The room's drawer (KtvDrawerController, constructed as the room menus construct it): opened before the room's entries
 * are loaded it shows the default group (messages, room info, report) and asks the server for the room's entries; opened
 * again it shows those, and a tap on one goes to the menu's listener and closes the drawer. Its own sandbox (the
 * instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvDrawerControllerTest {

    @After
    fun stop() {
        RedDotManager.drawerData = null
        KtvRoomManager.unbindRoom(ROOM_ID)
        ApiServer.stop()
    }

    @Test
    fun theDrawerShowsTheRoomsEntriesAndATapGoesToTheMenu() {
        // Another room's page may have loaded its entries into the process-wide store before this test, or left its
        // load waiting on a main looper that ended with its test (the loader then takes no other load): a new process
        // has neither.
        RedDotManager.drawerData = null
        DrawerDataLoader::class.java.getDeclaredField("loading").apply { isAccessible = true }
            .setBoolean(DrawerDataLoader.getInstance(), false)
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/party/room/$ROOM_ID/drawer-list", 200,
            "{\"dm_error\":0,\"data\":[{\"tab_name\":\"Play\",\"list\":[{\"icon_id\":9,\"name\":\"Turntable\",\"category\":12}]}]}")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val clicked = ArrayList<DrawerInfoEntity>()
        val drawer = KtvDrawerController(activity, ROOM_ID, 2, 0, object : KtvDrawerController.OnDrawerItemClickListener {
            override fun onDrawerItemClick(entity: DrawerInfoEntity) {
                clicked.add(entity)
            }

            override fun onRedDotChanged(showRedDot: Boolean, messageCount: Int) {}
        })

        drawer.showDialog()
        val first = ShadowDialog.getLatestDialog()
        val firstRoot = first.window!!.decorView
        Screens.waitFor(firstRoot) { Screens.find(firstRoot, "Messages") != null && RedDotManager.drawerData != null }
        assertNotNull(Screens.find(firstRoot, "Room info"))
        assertNotNull(Screens.find(firstRoot, "Report"))
        drawer.close()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        drawer.showDialog()
        val second = ShadowDialog.getLatestDialog()
        val root = second.window!!.decorView
        Screens.waitFor(root) { Screens.find(root, "Turntable") != null }
        (Screens.find(root, "Turntable")!!.parent.parent as android.view.View).performClick()

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(12, clicked.single().category)
        assertFalse(second.isShowing)
        activity.finish()
    }

    private companion object {
        const val ROOM_ID = 7301L
    }
}
