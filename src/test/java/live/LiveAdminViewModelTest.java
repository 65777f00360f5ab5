package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrenia.quasato.core.network.model.ApiResults;

import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Pair;

import live.adapter.UserListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A live room's admins, as the anchor's admin list loads them: the list and its limit, and a removal that reloads it. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdminViewModelTest {
    private static final String LIST = "/live-go-service-v1/room/admin-list";
    private static final String DEL = "/live-go-service-v1/room/del-admin";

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

    @Test
    public void theAdminsLoadAndARemovedAdminGoes() throws Exception {
        ApiServer.answer("GET", LIST, 200, "{\"dm_error\":0,\"data\":{\"admin_max_num\":5,\"admin\":["
                + "{\"id\":\"71\",\"stage_name\":\"Mia\",\"profile_image\":\"m.png\"},{\"id\":\"72\",\"stage_name\":\"Leo\",\"profile_image\":\"l.png\"}]}}");
        LiveAdminViewModel model = new LiveAdminViewModel();
        model.loadAdmins(300L);
        waitFor(() -> model.getAdminList().getValue() != null);
        ApiResults<Pair<Integer, List<Object>>> loaded = model.getAdminList().getValue();
        assertTrue(loaded.isSuccessful());
        assertEquals(Integer.valueOf(5), loaded.getData().getFirst());
        assertEquals(2, loaded.getData().getSecond().size());
        UserListAdapter.UserModel2 first = (UserListAdapter.UserModel2) loaded.getData().getSecond().get(0);
        assertEquals(71L, first.userId);
        assertTrue(ApiServer.lastTo(LIST).getQuery().contains("room_id=300"));

        ApiServer.answer("POST", DEL, 200, "{\"dm_error\":0}");
        ApiServer.answer("GET", LIST, 200, "{\"dm_error\":0,\"data\":{\"admin_max_num\":5,\"admin\":[{\"id\":\"72\",\"stage_name\":\"Leo\",\"profile_image\":\"l.png\"}]}}");
        model.removeAdmin(300L, 71L);
        waitFor(() -> model.getAdminList().getValue() != loaded);
        String body = ApiServer.lastTo(DEL).getBody();
        assertTrue(body, body.contains("\"room_id\":300") && body.contains("\"user_id\":71"));
        assertEquals(1, model.getAdminList().getValue().getData().getSecond().size());
    }
}
