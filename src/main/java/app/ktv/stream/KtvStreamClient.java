/*
 * Resolves stream addresses through StreamDispatcher lookups and gathers them in one ServerInfo.
 * connect starts them: in dual mode a primary lookup on the name prefixed with "x" using the
 * extended protocol list plus a backup lookup on the plain name using the base list; otherwise one
 * primary lookup. ConnectionListener stores each success in stats, restarts failed lookups and
 * reports once the required addresses are present. release drops the callback under the instance
 * lock and cancels pending lookups.
 */
package app.ktv.stream;

import com.lorrenia.ktvlib.utils.KtvServerHelper;

import sdk.stari.net.NetScene;
import sdk.stari.net.StreamDispatcher;

public class KtvStreamClient  {
    private StreamCallback callback;
    private ConnectionListener listener;
    private StreamDispatcher primaryConn;
    private StreamDispatcher backupConn;
    private KtvServerHelper.ServerInfo stats = new KtvServerHelper.ServerInfo();
    private String streamName;
    private String streamKey;
    /**
     * Decides whether two lookups run and whether a report needs both addresses.
     */
    private boolean dualMode;
    public KtvStreamClient(StreamCallback callback, String streamName, String streamKey, boolean dualMode) {
        this.callback = callback;
        this.streamName = streamName;
        this.streamKey = streamKey;
        this.dualMode = dualMode;
        this.listener = new ConnectionListener();
        this.stats = new KtvServerHelper.ServerInfo();
    }

    public void release() {
        // Cleared under the same lock onSuccess reports under, so no report starts once release
        // has left this block.
        synchronized (this) {
            callback = null;
        }
        if (primaryConn != null) {
            primaryConn.cancel();
            primaryConn = null;
        }
        if (backupConn != null) {
            backupConn.cancel();
            backupConn = null;
        }
    }

    public void connect() {
        if (dualMode) {
            primaryConn = new StreamDispatcher(NetScene.Type.KTV, "x" + streamName, streamKey, KtvStreamConfig.PROTOCOL_NAMES_EXT, 15000, listener);
            backupConn = new StreamDispatcher(NetScene.Type.KTV, streamName, streamKey, KtvStreamConfig.PROTOCOL_NAMES, 15000, listener);
        } else {
            primaryConn = new StreamDispatcher(NetScene.Type.KTV, streamName, streamKey, KtvStreamConfig.PROTOCOL_NAMES_EXT, 15000, listener);
        }
    }

    private class ConnectionListener implements StreamDispatcher.Callback {
        @Override
        public void onFailed(StreamDispatcher conn, int code, String reason) {
            // The failing lookup is found by identity and its slot cleared.
            if (conn == primaryConn) {
                primaryConn = null;
            } else if (conn == backupConn) {
                backupConn = null;
            }
            // Start the failed lookups again.
            if (dualMode) {
                // A slot already cleared by a success is also null here, so that lookup starts
                // again too; every failure restarts at once and no count is kept.
                if (primaryConn == null) {
                    primaryConn = new StreamDispatcher(NetScene.Type.KTV, "x" + streamName, streamKey, KtvStreamConfig.PROTOCOL_NAMES_EXT, 15000, listener);
                }
                if (backupConn == null) {
                    backupConn = new StreamDispatcher(NetScene.Type.KTV, streamName, streamKey, KtvStreamConfig.PROTOCOL_NAMES, 15000, listener);
                }
            } else {
                primaryConn = new StreamDispatcher(NetScene.Type.KTV, streamName, streamKey, KtvStreamConfig.PROTOCOL_NAMES_EXT, 15000, listener);
            }
        }

        @Override
        public void onSuccess(StreamDispatcher conn, String connectedIp, String requesturl) {
            // Each lookup fills its own half of stats and then drops its reference, so a later
            // failure would start it again.
            if (conn == primaryConn) {
                stats.url = requesturl;
                stats.ip = connectedIp;
                primaryConn = null;
            } else if (conn == backupConn) {
                stats.backupUrl = requesturl;
                stats.backupIp = connectedIp;
                backupConn = null;
            }
            // In dual mode both addresses must be known before reporting.
            synchronized (KtvStreamClient.this) {
                // Example in dual mode: primary succeeds first while backupIp is still null, so
                // nothing is reported; when backup succeeds both are set and the callback fires.
                // Any later success reports again with the updated stats.
                if (callback != null && dualMode && stats.backupIp != null && stats.ip != null) {
                    callback.onStreamUpdated(KtvStreamClient.this, stats);
                } else if (callback != null && !dualMode) {
                    callback.onStreamUpdated(KtvStreamClient.this, stats);
                }
            }
        }
    }

    /**
     * Receives the client and its shared stats object.
     */
    public interface StreamCallback {
        void onStreamUpdated(KtvStreamClient client, KtvServerHelper.ServerInfo stats);
    }
}
