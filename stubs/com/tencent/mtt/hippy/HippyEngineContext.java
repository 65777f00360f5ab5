/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.modules.HippyModuleManager;

/** What a native module sees of the engine that runs its page. */
public interface HippyEngineContext {
    HippyModuleManager getModuleManager();
}
