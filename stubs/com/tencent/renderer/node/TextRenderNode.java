/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.renderer.node;

import com.tencent.mtt.hippy.uimanager.ControllerManager;

import java.util.Map;

/** A node whose view shows text. */
public class TextRenderNode extends RenderNode {
    public TextRenderNode(int rootId, int id, Map<String, Object> props, String className,
            ControllerManager controllerManager, boolean isLazyLoad) {
        super(rootId, id, props, className, controllerManager, isLazyLoad);
    }
}
