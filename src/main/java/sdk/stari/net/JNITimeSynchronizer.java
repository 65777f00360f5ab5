/*
 * Holds the native context returned by nativeStart and frees it with nativeDestroy, resetting it
 * to 0. Native code reports results through onSynced and onFailed, which forward them to the
 * Listener when one is set.
 */
package sdk.stari.net;

import androidx.annotation.Keep;

@Keep
public class JNITimeSynchronizer {
    interface Listener {
        void onSynced(long time, long error);
        void onFailed(int error);
    }
    JNITimeSynchronizer(Listener l) {
        _listener = l;
    }

    native long nativeStart(String host, boolean b);
    native void nativeDestroy(long ctx);
    void destroy() {
        nativeDestroy(_context);
        _context = 0;
    }

    void start(String host, boolean b) {
        _context = nativeStart(host, b);
    }

    long _context = 0;
    Listener _listener;

    void onSynced(long time, long error) {
        if (_listener != null) {
            _listener.onSynced(time, error);
        }
    }
    void onFailed(int code) {
        if (_listener != null) {
            _listener.onFailed(code);
        }
    }
}
