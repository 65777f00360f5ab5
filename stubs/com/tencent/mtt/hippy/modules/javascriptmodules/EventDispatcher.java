/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.modules.javascriptmodules;

/** The page's side of native events. */
public interface EventDispatcher {
    void receiveNativeEvent(String eventName, Object params);
}
