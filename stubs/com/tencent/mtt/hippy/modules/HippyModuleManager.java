/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.modules;

/** Gives the page's script modules that native code calls. */
public interface HippyModuleManager {
    <T> T getJavaScriptModule(Class<T> moduleClass);
}
