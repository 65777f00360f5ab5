package host;

import callback.GatewayMessageHandler;
import ixviria.GatewayConnector;
import java.util.concurrent.CountDownLatch;

/**
 * The room that a test connects to the gateway replacement: it keeps its tag, counts its sign-in
 * down on {@link #loggedIn} and takes no messages itself (the room's own view models do).
 */
public class TestRoomServer implements GatewayConnector.RoomServer {

    public final CountDownLatch loggedIn = new CountDownLatch(1);
    private String tag;

    @Override public void setTag(String tag) { this.tag = tag; }
    @Override public String getTag() { return tag; }
    @Override public void onLoginSucceed() { loggedIn.countDown(); }
    @Override public GatewayMessageHandler getCallback() { return null; }
    @Override public void onError(int code, String msg) { }
    @Override public void onDisconnected(int code, String msg) { }
    @Override public void onReconnected() { }
    @Override public void onDetached() { }
}
