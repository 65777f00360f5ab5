/*
 * Hosts an OpenGL ES 2.0 render loop that draws a MagicProcessor's output to the screen and turns
 * touch drags and pinches into rotate and zoom calls on it. Touch and scale callbacks run on the
 * UI thread and call into FilterRenderer. The GLSurfaceView's own thread drives onSurfaceChanged,
 * which creates the processor, and onDrawFrame, which loads resources, applies filters and
 * renders. FilterRenderer's monitor keeps release apart from the filter-and-render step, and
 * release is queued to the GL thread when the surface goes away.
 */
package com.lorrenia.stvideosdk.core.surface;

import gles.RenderSettings;
import gles.ScreenRenderer;
import gles.TextureCreator;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import logging.Logger;

import com.lorrenia.stvideosdk.core.filter.FilterChain;
import com.lorrenia.stvideosdk.core.processor.MagicProcessor;

import environment.DetectEnvironment;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ST3DMagicGLSurfaceView extends GLSurfaceView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private final FilterRenderer renderer;

    private float dragX;
    private float dragY;
    private boolean touchEnabled = false;
    private ScaleGestureDetector scaleDetector;
    private float touchSlop = 2;
    private boolean scaling = false;
    private float lastTouchX;
    private float lastTouchY;

    public ST3DMagicGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Has to come before setRenderer, which starts the GL thread; it asks for an ES 2.0
        // context.
        setEGLContextClientVersion(2);
        renderer = new FilterRenderer();

        // 带3D旋转的滤镜处理器
        setRenderer(renderer);
        // The application context is passed, so the environment singleton keeps no reference to
        // this view's Context.
        initSdk(context);
        // Gestures are wired last; onTouch declines every event while touchEnabled is false.
        initGestures(context);
    }

    private void initGestures(Context context) {
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    private void initSdk(Context context) {
        DetectEnvironment.instance.init(context.getApplicationContext());
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Logger.debug("onScale: " + detector.getScaleFactor());
        float factor = detector.getScaleFactor();
        // Latches: once one step moves the factor more than 5% from 1, every later step zooms,
        // however small, until the next down or up resets it. E.g. 1.03 on its own does nothing,
        // while 1.08 latches and zooms by 0.08, after which 1.01 zooms by 0.01.
        scaling = scaling || (Math.abs(factor - 1) > 0.05f);
        if(scaling) {
            renderer.zoom(factor - 1);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so normal view touch handling receives it.
        if(!touchEnabled) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                scaling = false;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            } break;

            case MotionEvent.ACTION_MOVE: {
                if(!scaling) {
                    // The delta is taken from the last point that produced a rotation, so moves
                    // under the slop add up until they pass 2 px on either axis.
                    dragX = event.getX() - lastTouchX;
                    dragY = event.getY() - lastTouchY;
                    if (Math.abs(dragX) > Math.abs(touchSlop) || Math.abs(dragY) > Math.abs(touchSlop)) {
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        renderer.rotate(dragX, dragY);
                    }
                }
            } break;

            case MotionEvent.ACTION_UP: {
                scaling = false;
            } break;
        }

        // The detector sees every event, including the down and up handled above, so it can track
        // pointers; because it runs after the switch, a scale step affects only later move events.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // release on the GL thread
        queueEvent(renderer::release);
        // Release is posted to the GL thread, where the processor is created and drawn, before
        // super tears the surface down.
        super.surfaceDestroyed(holder);
    }

    /**
     * Holds the processor, target size and load/filter flags; rotate and zoom arrive from the UI
     * thread, while the Renderer callbacks and the queued release run on the GL thread.
     */
    private static class FilterRenderer implements Renderer {

        private ScreenRenderer screenRndr;
        private int textureId;
        private int viewHeight;
        private int viewWidth;
        private MagicProcessor processor;
        private List<FilterChain.Entry> filters;
        /**
         * pendingLoad asks the next frame to load resourcePath; loaded records whether that load
         * succeeded and gates rendering, rotate and zoom.
         */
        private boolean pendingLoad = false;
        private boolean loaded = false;
        private String resourcePath = null;
        /**
         * Set to make the next frame push filters to the processor once.
         */
        private boolean filterUpdatePending = false;

        public void release() {
            // Uses the same monitor as the render block in onDrawFrame, so the processor is not
            // released mid-render.
            synchronized (this) {
                if (processor != null) {
                    processor.release();
                    processor = null;
                }
            }
        }

        public FilterRenderer() {

        }

        public void rotate(float dx, float dy) {
            if(loaded) {
                if (processor != null && viewHeight * viewHeight > 0) {
                    // A drag across the whole view maps to 180 degrees, with vertical movement in
                    // the first argument; e.g. dy 96 on a 1920 px height gives 9 degrees.
                    processor.rotate(dy / viewHeight * 180F, dx / viewWidth * 180F);
                }
            }
        }

        public void zoom(float factor) {
            if(loaded) {
                if (processor != null) {
                    processor.zoom(factor);
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 unused) {

            // Created lazily on the first frame, when the GL context is current; the texture keeps
            // the size the view had at that moment.
            if (screenRndr == null) {
                screenRndr = new ScreenRenderer();
                screenRndr.init(RenderSettings.DEFAULT_MODE);
                textureId = TextureCreator.create(viewWidth, viewHeight);
            }

            // Falls back to the texture created above, which is drawn when nothing is loaded or
            // the processor is gone.
            int texId = textureId;

            if(pendingLoad && !loaded && !TextUtils.isEmpty(resourcePath)) {
                // Cleared before loading, so a failed load is not retried every frame.
                pendingLoad = false;
                loaded = processor.loadResource(resourcePath);
            }
            synchronized (FilterRenderer.this) {
                if(loaded && processor != null) {

                    if(filterUpdatePending) {
                        filterUpdatePending = false;
                        processor.applyFilters(filters);
                    }

                    // Renders the full area from origin 0,0 and returns the texture that replaces
                    // the fallback.
                    texId = processor.render(0, 0, viewWidth, viewHeight);
                }
            }

            // 将渲染结果数据获取到并绘制到屏幕上
            screenRndr.draw(texId, viewWidth, viewHeight);
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // Rounds each side down to a multiple of 4, e.g. 1081 becomes 1080.
            viewWidth = width / 4 * 4;
            viewHeight = height / 4 * 4;

            // Only the first size change creates the processor; later ones only update the size.
            if (processor == null) {
                processor = new MagicProcessor();
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

        }
    }
}
