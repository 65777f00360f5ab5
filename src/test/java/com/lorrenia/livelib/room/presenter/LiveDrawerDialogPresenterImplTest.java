package com.lorrenia.livelib.room.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lorrenia.livelib.bean.LiveDrawerGroupEntity;
import com.lorrenia.livelib.bean.LiveDrawerItemBean;

import contract.LiveDrawerView;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * A live room's drawer, as its dialogs' presenter loads it for a viewer: the groups come from the
 * API replacement for the room, empty groups are left out, an entry the server asks to promote goes
 * to the top once with its bubble, and the lyric entry takes the lyric switch's state.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDrawerDialogPresenterImplTest {
    private static final String DRAWER = "/live-go-service-v1/room/drawer-list";

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<List<LiveDrawerGroupEntity>> load(int shows) throws InterruptedException {
        List<List<LiveDrawerGroupEntity>> shown = new ArrayList<>();
        LiveDrawerDialogPresenterImpl presenter = new LiveDrawerDialogPresenterImpl();
        // the presenter holds its view weakly: the test keeps it until the groups are shown
        LiveDrawerView view = shown::add;
        presenter.attachView(view);
        presenter.loadData();
        waitFor(() -> shown.size() == shows);
        Reference.reachabilityFence(view);
        return shown;
    }

    @Test
    public void aViewerGetsTheRoomsDrawerWithThePromotedEntryOnTop() throws Exception {
        ApiServer.answer("GET", DRAWER, 200, "{\"data\":[{\"tab_title\":\"Play\",\"drawer_icon_list\":["
                + "{\"id\":1,\"name\":\"Lyrics\",\"type\":\"lyric\"},{\"id\":2,\"name\":\"Shop\",\"type\":\"shop\"}],"
                + "\"sort_ids\":[{\"id\":2,\"tips\":\"New!\"}]},{\"tab_title\":\"Empty\",\"drawer_icon_list\":[]}]}");
        List<List<LiveDrawerGroupEntity>> shown = load(1);

        assertTrue(ApiServer.lastTo(DRAWER).getQuery().contains("room_id=0"));
        List<LiveDrawerGroupEntity> groups = shown.get(shown.size() - 1);
        assertEquals(1, groups.size());
        List<LiveDrawerItemBean> items = groups.get(0).getItems();
        assertEquals("the promoted entry moves, not repeats", 2, items.size());
        assertEquals("shop", items.get(0).getType());
        assertTrue(items.get(0).getShowBubble());
        assertEquals("New!", items.get(0).getBubbleContent());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(com.lorrenia.quasato.shared.resource.R.string.fA), items.get(1).getName());

        // the next drawer opens with the kept groups at once; the entry is promoted no more
        List<List<LiveDrawerGroupEntity>> again = load(2);
        assertEquals("Play", again.get(0).get(0).getTitle());
        assertEquals("lyric", again.get(again.size() - 1).get(0).getItems().get(0).getType());
    }
}
