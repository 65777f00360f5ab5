package singpresenter

import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.sing.fragment.NewSingFragment
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** The song book's song list block: the library's selection has its songs loaded and shown under its name. */
@RunWith(RobolectricTestRunner::class)
class SingPresenterImplTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
        // The song book leaves the double-tap guard's window open: closed, the next test's first tap goes through.
        ClickThrottle.reset()
    }

    @Test
    fun theSelectionsSongsShowInTheSongBook() {
        val url = System.getProperty("melodi.api.url") + "/library/selection-songs"
        ApiServer.answer("GET", "/library/index/v2", 200,
            """{"selection":{"name":"Weekly hits","url":"$url","page_size":2}}""")
        ApiServer.answer("GET", "/library/selection-songs", 200,
            """{"container_type":"song_list","song_list":[{"id":"s1","title":"Blue Moon","artist":"Ann"},{"id":"s2","title":"Rain","artist":"Bo"}]}""")
        val host = Hosts.start()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NewSingFragment()).commitNow()
        val root = host.window.decorView

        Screens.waitFor(root) { Screens.find(root, "Blue Moon") != null }

        assertNotNull("the selection's songs show", Screens.find(root, "Rain"))
        assertNotNull("the block is titled with the selection's name", Screens.find(root, "Weekly hits"))
    }
}
