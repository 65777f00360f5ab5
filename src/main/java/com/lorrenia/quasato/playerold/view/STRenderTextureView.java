/*
 * TextureView that can insert a VideoRenderer between a video producer and the screen. When
 * rendering is enabled, the view's own SurfaceTexture becomes the renderer's output, and
 * getSurfaceTexture plus the external listener expose the renderer's input texture instead, so the
 * producer draws into the renderer. The internal listener drives the lifecycle. It creates the
 * renderer on the first available surface, forwards every callback to the external listener and to
 * the extra listener set, and releases the renderer when the surface is destroyed. Video size and
 * rotation are stored and pushed to the renderer once its surface is ready. With rendering off,
 * onMeasure sizes the view to the video's aspect ratio, and every measurement is rounded up to
 * even numbers.
 */
package com.lorrenia.quasato.playerold.view;

import rendercallback.RenderCallbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import device.DevicePerformance;

import com.lorrenia.quasato.player.R;
import com.lorrenia.stvideosdk.core.common.VideoMultiGrid;

import java.util.LinkedHashSet;

import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor;

import timestamp.TimestampProvider;

import renderconfig.RenderSupportConfig;

import videorender.VideoRenderer;

public class STRenderTextureView extends TextureView {
    /**
     * Zero until a size is set. Positive values are required both before the renderer receives a
     * size and before onMeasure applies the aspect ratio.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private VideoRenderer renderer;
    private TextureView.SurfaceTextureListener externalListener;
    /**
     * Set from the renderer callback, which may run on another thread, hence volatile. It gates
     * setInputVideoSizeForRender.
     */
    private volatile boolean surfaceReady = false;

    /**
     * Center-crop region in video pixel scale. It is updated only by zoomed size calls; later
     * unzoomed calls keep the last values, and positive values select setInputVideoSizeWithTarget.
     */
    private int targetWidth = 0;
    private int targetHeight = 0;
    /**
     * LinkedHashSet keeps insertion order and ignores duplicate adds. A null entry can be stored
     * but is skipped on dispatch. The set is emptied on every surface destroy.
     */
    private final LinkedHashSet<SurfaceTextureListener> listeners = new LinkedHashSet<>();
    /**
     * True until a renderer is created for the current surface, and set true again on destroy so
     * the next available surface creates a fresh one.
     */
    private volatile boolean needsRendererInit = true;
    private boolean renderEnabled;
    private int rotation = 0;

    public STRenderTextureView(@NonNull Context context) {
        this(context, null);
    }

    public STRenderTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public STRenderTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.STRenderTextureView);
        // The XML attribute wins; without it, rendering defaults to whatever isRenderSupported
        // reports for the device.
        renderEnabled = styles.getBoolean(R.styleable.STRenderTextureView_renderEnabled, isRenderSupported());

        styles.recycle();
        // The superclass setter is used because the overridden setSurfaceTextureListener only
        // stores an external listener; the internal listener must be the one TextureView actually
        // calls.
        super.setSurfaceTextureListener(internalSurfaceListener);
    }

    private void createRenderer(Context context) {
        // Cleared even when rendering is disabled, so no renderer is built for this surface even
        // if setRenderEnabled(true) is called afterwards.
        needsRendererInit = false;
        if (renderEnabled) {
            renderer = new VideoRenderer(context);
            renderer.setRenderListener(new RenderCallbacks.RenderListener() {
                @Override
                public void onSurfaceCreated(Surface surface) {
                    surfaceReady = true;
                    // Sizes set before the renderer surface existed were stored but not applied;
                    // posting through TaskExecutor replays them with the stored rotation.
                    TaskExecutor.post(() -> applyInputSize());
                }

                @Override
                public void onSurfaceReleased() {

                }

                private void applyInputSize() {
                    setInputVideoSizeForRender(rotation);
                }
            });
        }

    }

    private final SurfaceTextureListener internalSurfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            logMessage("onSurfaceTextureAvailable(11)---->>width: " + width + ", height: " + height +" obj=" + STRenderTextureView.this);

            if (needsRendererInit) {
                createRenderer(getContext());
            }

            if (renderEnabled) {
                // The view's own texture is wrapped as the renderer's output; what the renderer
                // draws appears on screen.
                renderer.setOutputSurface(new Surface(surface), width, height);
            }

            // With rendering on, getSurfaceTexture returns the renderer's input texture, so the
            // external listener receives the texture a producer should draw into, not the screen
            // texture.
            if (externalListener != null) {
                SurfaceTexture surfaceTexture = getSurfaceTexture();
                if (surfaceTexture != null) {
                    externalListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
                } else {
                    Log.e("STRenderTextureView", "onSurfaceTextureAvailable(12) mVideoRender.getInputSurfaceTexture() == null");
                }
            }

            // Extra listeners receive the raw view texture, unlike the external listener.
            for (SurfaceTextureListener listener : listeners) {
                if (listener != null) {
                    listener.onSurfaceTextureAvailable(surface, width, height);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            logMessage("onSurfaceTextureSizeChanged(22)---->>width: " + width + ", height: " + height);

            if (renderEnabled && renderer != null) {
                // A new Surface wrapping the same texture is handed over with the new size on each
                // change.
                renderer.setOutputSurface(new Surface(surface), width, height);
            }

            if (externalListener != null) {
                externalListener.onSurfaceTextureSizeChanged(getSurfaceTexture(), width, height);
            }

            for (SurfaceTextureListener listener : listeners) {
                if (listener != null) {
                    listener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            logMessage("onSurfaceTextureDestroyed(44)---->>obj:" + STRenderTextureView.this);

            // The external listener's result decides what TextureView does with the texture; with
            // no external listener, true is returned and the texture is released.
            boolean willHandleSurface = true;
            if (externalListener != null) {
                willHandleSurface = externalListener.onSurfaceTextureDestroyed(getSurfaceTexture());
            }

            for (SurfaceTextureListener listener : listeners) {
                if (listener != null) {
                    listener.onSurfaceTextureDestroyed(surface);
                }
            }
            // Extra listeners are bound to a single surface; they must be re-added for the next
            // one.
            listeners.clear();

            if (renderer != null) {
                renderer.stop();
                renderer.release();
                renderer = null;
            }

            needsRendererInit = true;
            return willHandleSurface;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            if (externalListener != null) {
                externalListener.onSurfaceTextureUpdated(surface);
            }

            for (SurfaceTextureListener listener : listeners) {
                if (listener != null) {
                    listener.onSurfaceTextureUpdated(surface);
                }
            }
        }
    };

    private void logMessage(String msg) {
    }

    /**
     * Rounds odd measured sizes up by one. 1079x1919 becomes 1080x1920, while already even sizes
     * are left untouched.
     */
    private void adjustMeasuredEvenSize() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        boolean needReseize = false;
        if (width % 2 != 0) {
            width++;
            needReseize = true;
        }
        if (height % 2 != 0) {
            height++;
            needReseize = true;
        }

        if (needReseize) {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * True when the device level ranks at or above MEDIUM by compareTo, or when the low-end limit
     * is switched off. Either condition alone enables rendering.
     */
    public static boolean isRenderSupported() {
        return  DevicePerformance.getLevel().compareTo(DevicePerformance.Level.MEDIUM) >= 0 || !RenderSupportConfig.INSTANCE.isLowEndLimitEnabled();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases a renderer still held when the view is garbage-collected without its surface
        // having been destroyed.
        if (renderer != null) {
            renderer.stop();
            renderer.release();
            renderer = null;
        }
        super.finalize();
    }

    @Nullable
    @Override
    public SurfaceTextureListener getSurfaceTextureListener() {
        return externalListener;
    }

    @Nullable
    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Returns null while rendering is enabled but no renderer exists yet, in other words
        // before the first surface becomes available.
        if (renderEnabled) {
            return renderer == null ? null : renderer.getInputSurfaceTexture();
        } else {
            return super.getSurfaceTexture();
        }
    }

    public void addListener(@Nullable SurfaceTextureListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@Nullable SurfaceTextureListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setSurfaceTextureListener(@Nullable SurfaceTextureListener listener) {
        this.externalListener = listener;
    }

    /**
     * Only changes the flag; the renderer is created or skipped when the next surface becomes
     * available.
     */
    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /**
     * 渲染器未创建时调用无效
     */
    public void setVideoMultiGrid(VideoMultiGrid videoMultiGrid) {
        if (renderer == null) return;

        renderer.setVideoMultiGrid(videoMultiGrid);
        // The first call records the start time and returns 0; later calls return the milliseconds
        // elapsed since then. A call at 1000 ms returns 0, and one at 1250 ms returns 250. A
        // startTime of 0 marks the not-yet-started state.
        renderer.setTimestampProvider(new TimestampProvider() {
            private long startTime;
            private long time;

            @Override
            public long getTimestampMillis() {
                if (startTime == 0L) {
                    startTime = System.currentTimeMillis();
                    time = 0;
                } else {
                    time = System.currentTimeMillis() - startTime;
                }
                return time;
            }
        });
    }


    /** Sizes the video: scale 1 fills the view (zoomed when asked), scale 0 fits it. */
    public void setVideoSize(int videoWidth, int videoHeight, boolean isScaleZoom, int scale) {
        setInputVideoSizeScaled(videoWidth, videoHeight, isScaleZoom && scale != 0);
    }

    /** Sizes the video, zoomed to fill the view when asked. */
    public void setVideoSize(int videoWidth, int videoHeight, boolean isScaleZoom) {
        setInputVideoSizeScaled(videoWidth, videoHeight, isScaleZoom);
    }

    /**
     * Unzoomed sizing: only the video size is stored, and any earlier crop target stays in place.
     */
    public void setInputVideoSize2(int videoWidth, int videoHeight) {
        setInputVideoSizeScaled(videoWidth, videoHeight, false);
    }


    public void setInputVideoSizeScaled(int videoWidth, int videoHeight, boolean isScaleZoom) {
        setInputVideoSizeWithRotation(videoWidth, videoHeight, isScaleZoom, 0);
    }


    public void setInputVideoSizeWithRotation(int videoWidth, int videoHeight, boolean isScaleZoom, int rotation) {
        this.rotation = rotation;
        // The crop is computed only once the view is laid out and the video height is positive,
        // which keeps both divisions below from dividing by zero.
        if (isScaleZoom && getWidth() > 0 && getHeight() > 0 && videoHeight > 0) {
            float centerCropScale;
            // Compares aspect ratios and scales by the dimension that matches. For a 1000x2000
            // view and a 1200x600 video, 0.5 is not greater than 2.0, so the scale is 1200/1000 =
            // 1.2 and the target becomes 1200x2400.
            if ((getWidth() * 1.0F) / (getHeight()) > (videoWidth * 1.0f) / (videoHeight)) {
                centerCropScale = (videoHeight * 1.0f) / getHeight();
            } else {
                centerCropScale = (videoWidth * 1.0f) / getWidth();
            }

            // The cast happens before the integer divide, so the value is floored and then rounded
            // down to even: 2401.7 becomes 2401, then 2400.
            targetHeight = (int) (getHeight() * centerCropScale) / 2 * 2;
            targetWidth = (int) (getWidth() * centerCropScale) / 2 * 2;
        }
        logMessage("setInputVideoSize()---->>videoWidth: " + videoWidth + ", videoHeight: " + videoHeight + ", targetWidth: " + targetWidth + ", targetHeight: " + targetHeight + ", getWidth: " + getWidth() + ", getHeight: " + getHeight());
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        setInputVideoSizeForRender(rotation);
    }

    /**
     * Applies the stored size only when the renderer exists, its surface is ready, and both video
     * dimensions are positive. Otherwise the call does nothing, and onSurfaceCreated replays it
     * later.
     */
    private void setInputVideoSizeForRender(int rotation) {
        if (renderEnabled) {
            if (renderer != null && surfaceReady && videoWidth > 0 && videoHeight > 0) {
                if (targetWidth > 0 && targetHeight > 0) {
                    renderer.setInputVideoSizeWithTarget(videoWidth, videoHeight, targetWidth, targetHeight, rotation);
                } else {
                    renderer.setInputVideoSize(videoWidth, videoHeight);
                }
            }
        } else {
            //without the renderer the view size follows the video size, see onMeasure
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures whenever rendering is on or no video size is known; the
        // aspect-ratio logic applies only to the unrendered view.
        if (renderEnabled || videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                setMeasuredDimension(widthSize, heightSize);
            } else if (widthMode == MeasureSpec.EXACTLY) {
                int width = widthSize;
                // Width is fixed, so height follows the video ratio in integer math. For a
                // 1080-wide view and a 1920x1080 video, 1080*1080/1920 = 607, which the even-size
                // step then raises to 608.
                int height = videoHeight * width / videoWidth;
                setMeasuredDimension(width, height);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                int height = heightSize;
                int width = videoWidth * height / videoHeight;
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Runs after every branch, so the measured size is always even whichever path set it.
        adjustMeasuredEvenSize();
    }
}
