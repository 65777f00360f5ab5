/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.modules;

/** The answer a native method gives the page that called it. */
public interface Promise {
    void resolve(Object value);

    void reject(Object error);
}
