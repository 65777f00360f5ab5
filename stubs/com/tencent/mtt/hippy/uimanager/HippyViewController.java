/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.renderer.node.RenderNode;

import java.util.List;
import java.util.Map;

/** Makes the native view of one Hippy component and takes the page's calls on it. */
public abstract class HippyViewController<T extends View> {

    protected abstract View createViewImpl(Context context);

    /** Makes the view, with a gesture dispatcher when the view takes one. */
    public View createView(Context context) {
        View view = createViewImpl(context);
        if (view instanceof HippyViewBase) {
            ((HippyViewBase) view).setGestureDispatcher(new NativeGestureDispatcher(view));
        }
        return view;
    }

    public RenderNode createRenderNode(int rootId, int id, Map<String, Object> props, String className,
            ControllerManager controllerManager, boolean isLazyLoad) {
        return new RenderNode(rootId, id, props, className, controllerManager, isLazyLoad);
    }

    public void dispatchFunction(T view, String functionName, List<Object> params) {
    }

    public void dispatchFunction(T view, String functionName, List<Object> params, Promise promise) {
    }

    public void updateEvents(T view, Map<String, Object> events) {
    }

    public void updateExtra(View view, Object extra) {
    }

    public void onViewDestroy(T view) {
    }
}
