/*
 * A TextureView that gives its surface to a MagicRenderTarget and turns one-finger drags into
 * moveBy, releases into spin with the last move's velocity, and pinches into zoomBy. Surface
 * callbacks and set3DMagicRender lock the view, so the target gets attached whichever of surface
 * and target comes first. The target reports start and stop through the Callback methods, which
 * switch the ticker's time mapping between the target's mapTime and identity. A FrameTicker thread
 * starts in the constructor, on attach, when the window becomes visible or on
 * setRenderEnabled(true), and stops on detach, when the window is hidden or on
 * setRenderEnabled(false).
 */
package com.lorrenia.stvideosdk.core.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger;

import com.lorrenia.stvideosdk.core.exception.STVideoException;

/**
 * 渲染最终视频效果的外观视图
 */
public class ST3DMagicRenderTextureView extends TextureView implements
        TextureView.SurfaceTextureListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, MagicRenderTarget.Callback {

    private MagicRenderTarget render3D;

    /**
     * Size rounded to multiples of 4; zero while no surface exists.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Point of the current gesture's down event; moveBy offsets are measured from it.
     */
    private float downX;
    private float downY;
    private float moveDx;
    private float moveDy;
    /**
     * Pixel change between the last two accepted moves, handed to spin on release.
     */
    private float velocityX;
    private float velocityY;
    private boolean surfaceAvailable = false;
    /**
     * True between onRenderStarted and onRenderStopped; gates timeMapper.
     */
    private boolean renderReady = false;
    private FrameTicker frameTicker;
    /**
     * Identity until the target has started rendering, then the target's own mapping.
     */
    private final TimeMapper timeMapper = new TimeMapper() {
        @Override
        public long mapTime(long time) {
            if (render3D != null && renderReady) {
                return render3D.mapTime(time);
            }
            return time;
        }
    };
    private SurfaceTexture surfaceTexture;
    private boolean touchEnabled = false;
    private ScaleGestureDetector scaleDetector;
    /**
     * Movement from the down point, in px on either axis, before a move counts as a drag.
     */
    private float touchSlop = 2;
    private boolean scaling = false;
    /**
     * True once a move has passed the slop without scaling; while false, a release spins with zero
     * velocity.
     */
    private boolean dragging = false;
    private float lastX;
    private float lastY;

    public ST3DMagicRenderTextureView(Context context) {
        super(context);
        initView(context);
    }

    public ST3DMagicRenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ST3DMagicRenderTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onRenderError(STVideoException exception) {

    }

    @Override
    public void onRenderStarted(Surface surface, int width, int height) {
        // Called by the target through the Callback registered in set3DMagicRender.
        renderReady = true;
    }

    @Override
    public void onRenderStopped() {
        renderReady = false;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Starts or stops the frame ticker that drives the 3D scene (the window's visibility does too). */
    public void setRenderEnabled(boolean enabled) {
        if (enabled) {
            startTicker();
        } else {
            stopTicker();
        }
    }

    private void initView(Context context) {
        // The view listens to its own texture and touch events.
        setSurfaceTextureListener(this);
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);

        frameTicker = new FrameTicker();
        frameTicker.setMapper(timeMapper);
        // The ticker runs from construction onward, before the view is attached.
        startTicker();
    }

    public MagicRenderTarget get3DMagicRender() {
        return render3D;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicker();
    }



    private void stopTicker() {
        frameTicker.stop();
    }

    private void startTicker() {
        frameTicker.start();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Logger.debug("onScale: " + detector.getScaleFactor());
        float factor = detector.getScaleFactor();
        scaling = true;
        if (null != render3D) {
            // Scales the detector's step by 5, e.g. factor 1.1 zooms by 0.5 and 0.96 by -0.2;
            // scaling stays set until the next down.
            render3D.zoomBy((factor - 1) * 5);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    private void updateSurface(SurfaceTexture surfaceTexture,int width, int height) {
        // Only sizes that are multiples of 4 are handed to the target; other sizes resize the view
        // instead.
        if(width % 4 == 0 && height % 4 == 0) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            surfaceAvailable = true;
            this.surfaceTexture = surfaceTexture;
            if(render3D != null) {
                // Attaches at once only if a target is set; otherwise set3DMagicRender attaches
                // later.
                render3D.attachSurface(new Surface(this.surfaceTexture), surfaceWidth, surfaceHeight);
            }
        } else {
            // Rounds down and centres the smaller view using half the lost pixels as left and top
            // margins, e.g. a width of 1086 gives 1084 and a 1 px left margin. The relayout
            // resizes the texture, whose size-changed callback then takes the branch above.
            this.surfaceWidth = width / 4 * 4;
            this.surfaceHeight = height / 4 * 4;
            int diffX = width - surfaceWidth;
            int diffY = height - surfaceHeight;
            int marginX = diffX / 2;
            int marginY = diffY / 2;
            // The cast needs the parent to supply margin layout params, or it throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            layoutParams.width = surfaceWidth;
            layoutParams.height = surfaceHeight;
            layoutParams.leftMargin = marginX;
            layoutParams.topMargin = marginY;
            this.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (ST3DMagicRenderTextureView.this) {
            updateSurface(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (ST3DMagicRenderTextureView.this) {
            updateSurface(surfaceTexture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (ST3DMagicRenderTextureView.this) {
            // Surface state is cleared under the view lock, so set3DMagicRender cannot attach a
            // destroyed texture.
            surfaceAvailable = false;
            surfaceTexture = null;
            surfaceWidth = 0;
            surfaceHeight = 0;
        }

        // False tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(!touchEnabled) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                scaling = false;
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                lastX = event.getX();
                lastY = event.getY();
            } break;

            case MotionEvent.ACTION_MOVE: {
                if (!scaling) {
                    // Offsets are cumulative from the down point, not from the previous move.
                    moveDx = event.getX() - downX;
                    moveDy = event.getY() - downY;

                    if (Math.abs(moveDx) > Math.abs(touchSlop) || Math.abs(moveDy) > Math.abs(touchSlop)) {
                        if (null != render3D) {
                            Logger.debug("ACTION_MOVE: " + moveDx + ", " + moveDy);
                            render3D.moveBy(moveDx, moveDy);
                        }
                        dragging = true;
                        // Velocity is measured per accepted move; e.g. after a down at x 100,
                        // moves to 110 then 115 give moveBy 10 then 15 and velocity 10 then 5.
                        velocityX = event.getX() - lastX;
                        velocityY = event.getY() - lastY;
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                } else {
                    // A move during a pinch cancels the drag, so the release will not carry
                    // velocity.
                    dragging = false;
                }
            } break;

            case MotionEvent.ACTION_CANCEL: {
                if(null != render3D) {
                    // A cancelled gesture passes zero velocity to spin.
                    render3D.spin(0, 0);
                }
            } break;

            case MotionEvent.ACTION_UP: {
                // A pinch or a tap releases with zero velocity; otherwise spin gets the last
                // move's velocity.
                if(scaling || !dragging) {
                    velocityX = 0;
                    velocityY = 0;
                }

                if(null != render3D) {
                    render3D.spin(velocityX, velocityY);
                    Logger.debug("setRotateAnim: " + velocityX + ", " + velocityY);
                }

                dragging = false;
            } break;
        }

        // The detector sees every event, after the switch, so scaling only affects later moves.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.info("Window visibility changed: " + visibility);
        // Any state other than VISIBLE stops the ticker; becoming visible restarts it.
        if (visibility == VISIBLE) {
            startTicker();
        } else {
            stopTicker();
        }
    }

    public void set3DMagicRender(MagicRenderTarget render) {
        synchronized (ST3DMagicRenderTextureView.this) {
            // The old target stops calling back into this view before the new one is set.
            if (render3D != null) {
                render3D.setCallback(null);
            }
            render3D = render;
            if(null != render3D) {
                render3D.setCallback(this);
                // Attaches at once when the surface arrived first; otherwise updateSurface
                // attaches when it arrives.
                if(surfaceAvailable && surfaceTexture != null) {
                    if(render3D != null && surfaceWidth * surfaceHeight > 0) {
                        render3D.attachSurface(new Surface(surfaceTexture), surfaceWidth, surfaceHeight);
                    }
                }
            }
        }
    }

    /**
     * Maps a time value for FrameTicker; the view's mapper uses the target's mapping while
     * rendering.
     */
    public interface TimeMapper {
        long mapTime(long time);
    }

    /**
     * Runs one background thread that loops while running is true, sleeping between steps for an
     * amount derived from the mapper.
     */
    public static class FrameTicker {

        private final long intervalMs = 16;
        private boolean running = false;
        private TimeMapper mapper;

        public void start() {
            synchronized (this) {
                // running prevents a second thread from starting when start is called again while
                // one is running.
                if (!running) {
                    new Thread(new TickLoop()).start();
                    running = true;
                }
            }
        }

        public void stop() {
            synchronized (this) {
                // Only clears the flag; the loop exits after its current step, and the thread is
                // not joined.
                running = false;
            }
        }

        private class TickLoop implements Runnable {

            @Override
            public void run() {
                long add = 16;
                while (running) {
                    if (mapper != null) {
                        // The mapped value is subtracted from 16 ms to get the sleep: a mapping of
                        // 10 sleeps 6 ms, and one of 16 or more skips sleeping, as the identity
                        // mapping does before rendering starts.
                        add = mapper.mapTime(16);
                    }

                    // sleep for the rest of the frame interval
                    add = 16 - add;
                    if (add > 0) {
                        try {
                            Thread.sleep(add);
                        } catch (InterruptedException e) {
                            // An interrupt is logged, and the loop continues while running is
                            // true.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public void setMapper(TimeMapper mapper) {
            this.mapper = mapper;
        }
    }
}
