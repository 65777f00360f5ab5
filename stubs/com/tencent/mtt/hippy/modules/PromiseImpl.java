/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.HippyEngineContext;

/** A call's answer: kept until the page reads it. */
public class PromiseImpl implements Promise {
    private HippyEngineContext context;
    private boolean settled;
    private boolean resolved;
    private Object result;

    public HippyEngineContext getContext() {
        return context;
    }

    public void setContext(HippyEngineContext context) {
        this.context = context;
    }

    @Override
    public void resolve(Object value) {
        settle(true, value);
    }

    @Override
    public void reject(Object error) {
        settle(false, error);
    }

    private void settle(boolean ok, Object value) {
        if (settled) {
            return;
        }
        settled = true;
        resolved = ok;
        result = value;
    }

    public boolean isSettled() {
        return settled;
    }

    public boolean isResolved() {
        return resolved;
    }

    public Object getResult() {
        return result;
    }
}
