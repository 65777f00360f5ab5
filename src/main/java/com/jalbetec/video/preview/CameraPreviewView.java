package com.jalbetec.video.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 相机预览视图实现
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Set by setCallback. Events that arrive while it is null are dropped and never replayed, so
     * it must be set before the surface appears to receive onSurfaceChanged.
     */
    private CameraPreviewView.CameraPreviewCallback callback;
    private boolean surfaceReady = false;

    /**
     * Instantiates a new Camera preview view.
     *
     * @param context the context
     */
    public CameraPreviewView(Context context) {
        this(context, null);
    }

    /**
     * Init holder
     * 初始化surface holder,设置渲染类型
     *
     * @param ctx the ctx
     */
    public void initHolder(Context ctx) {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        // Deprecated in Android; newer versions set the type automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Sets callback.
     * 设置相机回调
     *
     * @param callback the callback
     */
    public void setCallback(CameraPreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Instantiates a new Camera preview view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CameraPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Camera preview view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CameraPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor reaches this one, so the holder callback is always registered.
        initHolder(context);
    }

    /**
     * Surface changed.
     *
     * @param holder the holder
     * @param format the format
     * @param w      the w
     * @param h      the h
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Fires after creation and on every later size or format change. The controller creates
        // its encoder from the first one.
        if (callback != null) {
            callback.onSurfaceChanged(w, h);
        }
    }

    /**
     * Surface created.
     *
     * @param holder the holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        // The view's current size is passed here; the holder's size arrives later through
        // surfaceChanged.
        int width = getWidth();
        int height = getHeight();
        surfaceReady = true;

        if (callback != null) {
            callback.onSurfaceCreated(surface, width, height);
        }
    }

    /**
     * Surface destroyed.
     *
     * @param holder the holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }

    /**
     * The interface Camera preview callback.
     * 相机预览回调
     */
    public interface CameraPreviewCallback {

        /**
         * On surface created.
         *
         * @param surface the surface
         * @param width   the width
         * @param height  the height
         */
        void onSurfaceCreated(Surface surface, int width, int height);

        /**
         * On surface changed.
         *
         * @param width  the width
         * @param height the height
         */
        void onSurfaceChanged(int width, int height);

        /**
         * On surface destroyed.
         */
        void onSurfaceDestroyed();
    }
}
