/*
 * A TextureView that hands its surface to a SurfaceRenderer and forwards surface callbacks to a
 * listener the caller registers. The internal listener is installed through the superclass, while
 * the overridden setSurfaceTextureListener only stores the caller's listener. The renderer
 * attaches on availability or resize and is detached and released on destroy. The caller sees the
 * renderer's texture in place of the view's own, and getSurfaceTexture and isAvailable likewise
 * report the renderer's texture and readiness.
 */
package com.lorrenia.stvideosdk.core.surface;

import gles.RenderCallbacks;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.Logger;

import com.lorrenia.stvideosdk.core.common.VideoMultiGrid;

import callback.MultiGridTimeCallback;

import renderer.SurfaceRenderer;

/**
 * 渲染视频源的外观视图
 */
public class STVideoRenderTextureView extends TextureView {

    private SurfaceRenderer renderer;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int gridIndex = 0;
    /**
     * Caller's listener, stored by the override below; when null, callbacks go only to the
     * renderer.
     */
    private TextureView.SurfaceTextureListener externalListener;
    /**
     * volatile so that a write from the renderer's callback is seen by isAvailable on any thread.
     */
    private volatile boolean surfaceReady = false;

    public STVideoRenderTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRenderer(context);
    }

    public STVideoRenderTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRenderer(context);
    }

    private void initRenderer(Context context) {
        renderer = new SurfaceRenderer(context);
        renderer.setSurfaceListener(new RenderCallbacks.SurfaceListener() {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                // Once the renderer's surface exists, the video layout can be applied.
                surfaceReady = true;
                applyVideoSize();
            }

            @Override
            public void onSurfaceReleased() {

            }
        });
        // super is needed here: the override of setSurfaceTextureListener would only store this
        // listener instead of registering it.
        super.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                logMessage("onSurfaceTextureAvailable(11)---->>width: " + width + ", height: " + height);

                // A new Surface wraps the texture on each call; size changes reattach the same
                // way.
                renderer.attachSurface(new Surface(surface), width, height);

                if (externalListener != null) {
                    // The caller gets the renderer's texture, not the one TextureView passed in.
                    externalListener.onSurfaceTextureAvailable(renderer.getTexture(), width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                logMessage("onSurfaceTextureSizeChanged(22)---->>width: " + width + ", height: " + height);

                renderer.attachSurface(new Surface(surface), width, height);

                if (externalListener != null) {
                    externalListener.onSurfaceTextureSizeChanged(renderer.getTexture(), width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                logMessage("onSurfaceTextureDestroyed(33)---->>");

                // Defaults to true when there is no caller listener, which tells TextureView to
                // release the SurfaceTexture itself.
                boolean upRelease = true;

                if (externalListener != null) {
                    upRelease = externalListener.onSurfaceTextureDestroyed(renderer.getTexture());
                }

                // Detach and release run after the caller's callback, so the caller can still use
                // the texture during it.
                renderer.detachSurface();
                renderer.release();

                return upRelease;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                if (externalListener != null) {
                    // Unlike the other callbacks, this one passes the view's own texture.
                    externalListener.onSurfaceTextureUpdated(surface);
                }
            }
        });
    }

    private void logMessage(String message) {
        Logger.debug(message);
    }

    private void applyVideoSize() {
        // Needs both a ready surface and a positive video size; if either side is 0, nothing is
        // applied.
        if (surfaceReady && videoWidth > 0 && videoHeight > 0) {
            renderer.applyLayout(videoWidth, videoHeight, offsetX, offsetY, gridIndex);
        }
    }


    @Override
    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        return renderer.getTexture();
    }

    @Override
    public boolean isAvailable() {
        // Reports available only when the renderer has announced its surface and the view's own
        // texture exists.
        return surfaceReady && super.isAvailable();
    }

    public void setPlayVideoMultiGridTimeCallback(MultiGridTimeCallback callback) {
        renderer.setTimeCallback(callback);
    }

    @Override
    public void setSurfaceTextureListener(@Nullable TextureView.SurfaceTextureListener listener) {
        // Only stores the listener; the listener registered in initRenderer calls it.
        externalListener = listener;
    }

    public void setVideoMultiGrid(VideoMultiGrid videoMultiGrid) {
        renderer.setVideoMultiGrid(videoMultiGrid);
    }
}
