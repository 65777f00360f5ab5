/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.uimanager;

import android.view.View;

/** An event that a view sends to its page under a name. */
public class HippyViewEvent {

    /** Receives the views' events (the page's side). */
    public interface Receiver {
        void onViewEvent(View view, String name, Object params);
    }

    private static Receiver receiver;

    private final String name;

    public HippyViewEvent(String name) {
        this.name = name;
    }

    public static void setReceiver(Receiver r) {
        receiver = r;
    }

    public String getName() {
        return name;
    }

    public void send(View view, Object params) {
        Receiver r = receiver;
        if (r != null) {
            r.onViewEvent(view, name, params);
        }
    }
}
