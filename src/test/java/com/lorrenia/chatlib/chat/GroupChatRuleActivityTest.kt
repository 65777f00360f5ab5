/*
 * Builds GroupChatRuleActivity with the network marked online and waits for it to show ApiServer's
 * chat/group/rules answer. A 200 answer with two instructions must give two rows in the given
 * order, with titles read from group_rule_title and texts from group_rule_content. A 403 answer
 * must put its error message on screen.
 */
package com.lorrenia.chatlib.chat

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import host.Hosts
import host.Screens
import server.ApiServer

/** The group chat rules page lists the rules the API replacement keeps (`chat/group/rules`), each as a title and its text; a refusal shows the server's message. */
@RunWith(RobolectricTestRunner::class)
class GroupChatRuleActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theRulesPageListsTheServersRules() {
        ApiServer.answer("GET", "/chat/group/rules", 200,
            """{"instruction":[{"title":"Be kind","content":"No insults."},{"title":"No spam","content":"One link a day."}]}""")
        // Called before the page is built, so the online state is already set when the page
        // starts.
        online()
        val activity = Hosts.keep(Robolectric.buildActivity(GroupChatRuleActivity::class.java).setup()).visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        // Idles the main looper up to 300 times, with 10 ms sleeps, until two rows exist. The loop
        // never fails by itself; the assertions below fail if the rows never appear.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.childCount >= 2) break
            Thread.sleep(10)
        }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Be kind", "No spam"), rows.map { it.findViewById<TextView>(R.id.group_rule_title).text.toString() })
        // Row order follows the instruction array, so row 1 holds the second rule's content.
        assertEquals("One link a day.", rows[1].findViewById<TextView>(R.id.group_rule_content).text.toString())
    }

    @Test
    fun aRefusedRulesListShowsTheServersMessage() {
        // The refusal carries its text in error.message, with code 40301, and the page must show
        // that text.
        ApiServer.answer("GET", "/chat/group/rules", 403, """{"error":{"code":40301,"message":"Rules are for members"}}""")
        online()
        val activity = Hosts.keep(Robolectric.buildActivity(GroupChatRuleActivity::class.java).setup()).visible().get()
        val root = activity.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "Rules are for members") != null }
        assertNotNull("the page's warning tells the server's refusal", Screens.findShown(root, "Rules are for members"))
    }

    /** The phone is online: the page asks for the rules only then. */
    private fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Builds network capabilities with only NET_CAPABILITY_INTERNET added and sets them on the
        // active network, so ConnectivityManager reports them for that network.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }
}
