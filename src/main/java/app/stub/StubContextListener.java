/*
 * onContext never returns normally: throw null raises a NullPointerException on every call,
 * whatever context or router is passed.
 */
package app.stub;

import app.router.Router;

import android.content.Context;

import app.callback.ContextListener;

public class StubContextListener
        implements ContextListener {

    private final String tag = StubContextListener.class.getSimpleName();

    @Override
    public void onContext(Context context, final Router r) {
        throw null;
    }
}
