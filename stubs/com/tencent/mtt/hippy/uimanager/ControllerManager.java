/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.uimanager;

import java.util.HashMap;
import java.util.Map;

/** Keeps the view controllers by the component name they make. */
public class ControllerManager {
    private final Map<String, HippyViewController<?>> controllers = new HashMap<>();

    public void addController(String name, HippyViewController<?> controller) {
        controllers.put(name, controller);
    }

    public HippyViewController<?> getController(String name) {
        return controllers.get(name);
    }
}
