/*
 * Surface view for the recording preview that registers itself as its own holder callback. It
 * forwards the surface's created, changed and destroyed events to one optional PreviewCallback.
 * The callback receives the Surface and view size on creation, the new size on each change, and a
 * notice on destruction. A flag records whether a surface currently exists.
 */
package com.lorrenia.quasato.video.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 *录制时显示的预览View
 */
public class SMRecordingPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Only one listener is held at a time, and while it is null, events are dropped. A callback
     * set after surfaceCreated therefore does not receive the Surface for that surface's lifetime.
     */
    private
    PreviewCallback callback;
    private boolean surfaceReady = false;


    public SMRecordingPreviewView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SMRecordingPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 设置预览 surface 的回调
     */
    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) callback.onSurfaceChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        // The size passed on creation is the view's current layout size, not the buffer's; the
        // buffer's dimensions arrive through surfaceChanged.
        int width = getWidth();
        int height = getHeight();
        // The flag is updated before the callback runs, so code reacting to the event already sees
        // the new state; surfaceDestroyed follows the same order.
        surfaceReady = true;
        if (callback != null) callback.onSurfaceCreated(surface, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (callback != null) callback.onSurfaceDestroyed();
    }


    public interface PreviewCallback {
        /**
         * surface 准备好, 可以开始预览了
         */
        void onSurfaceCreated(Surface surface, final int width, final int height);

        /**
         * surface 尺寸发生变化
         */
        void onSurfaceChanged(final int width, final int height);

        /**
         * surface 被销毁
         */
        void onSurfaceDestroyed();
    }
}
