/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.renderer.node;

import com.tencent.mtt.hippy.uimanager.ControllerManager;

import java.util.Map;

/** One node of a page's view tree: its ids, component name and properties. */
public class RenderNode {
    protected final int rootId;
    protected final int id;
    protected final Map<String, Object> props;
    protected final String className;
    protected final ControllerManager controllerManager;
    protected final boolean isLazyLoad;

    public RenderNode(int rootId, int id, Map<String, Object> props, String className,
            ControllerManager controllerManager, boolean isLazyLoad) {
        this.rootId = rootId;
        this.id = id;
        this.props = props;
        this.className = className;
        this.controllerManager = controllerManager;
        this.isLazyLoad = isLazyLoad;
    }

    public int getRootId() {
        return rootId;
    }

    public int getId() {
        return id;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public String getClassName() {
        return className;
    }
}
