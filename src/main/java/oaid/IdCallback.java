/*
 * Receives either the connected DidAidl service or a notice that the connection ended.
 */
package oaid;

import android.os.IInterface;

public interface IdCallback extends IInterface {
    void onConnected(DidAidl didAidl);
    void onDisconnected();
}
