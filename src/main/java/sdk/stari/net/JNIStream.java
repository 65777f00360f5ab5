/*
 * Static natives set client info, flags, host lists and access hosts for streams, while an
 * instance carries a Listener for createStream. The public createStream passes the instance itself
 * to native code, which later calls onFinish, and onFinish forwards the result to the Listener.
 */
package sdk.stari.net;

import androidx.annotation.Keep;

@Keep
public class JNIStream {
    private Listener _listener;

    JNIStream(Listener l) {
        _listener = l;
    }

    static public interface Listener {
        void onFinish(int code, String flowId, String url, String nodeHost);
    }
    public static class JNIHostInfo {
        @Keep
        String[] hosturls;
        @Keep
        String[] hostids;
        @Keep
        String token;
        @Keep
        String uid;
    }

    @Keep
    static native long register(Object object, byte[] agent, byte[] key);
    @Keep
    static native void setClientInfo(byte[] appid, byte[] appkey, byte[] umid, byte[] platform, byte[] xver, byte[] device, byte[] market, byte[] cfg);
    @Keep
    static native void setFlagsOption(byte[] name, byte[] val);
    @Keep
    static native int setHosts(Object jniHostinfo);
    @Keep
    static native int getHosts(Object jniHostinfo);
    @Keep
    static native byte[] getStreamCreatePara(boolean isLive);
    @Keep
    static native boolean addStreamAccessHost(byte[] host, byte[] pass);
    @Keep
    static native boolean removeStreamAccessHost(byte[] host);
    @Keep
    static native boolean addBackupStreamAccessHost(byte[] backstr, byte[] extra);
    @Keep
    static native boolean removeBackupStreamAccessHost(byte[] backstr);
    @Keep
    static native byte[] generatePushUrl(byte[] flag, int exp);

    @Keep
    private native boolean createStream(byte[] id, byte[] key, boolean live, byte[] appid, String[] host, int opcode, Object listener);
    @Keep
    public boolean createStream(byte[] id, byte[] key, boolean live, byte[] appid, String[] host, int opcode) {
        return createStream(id, key, live, appid, host, opcode, this);
    }
    @Keep
    public void onFinish(int ret, String flowId, String url, String nodeHost) {
        // _listener is whatever the constructor received; a null listener makes this throw
        // NullPointerException.
        _listener.onFinish(ret, flowId, url, nodeHost);
    }
}
