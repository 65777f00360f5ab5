/*
 * Base for views drawn on a translucent SurfaceView by their own thread. surfaceCreated starts a
 * thread that runs run(), which loops updateState then drawFrame while running is true. drawFrame
 * locks the holder's canvas, lets the subclass draw into the shared canvas field, then posts it.
 * surfaceDestroyed clears running, which ends the loop after its current pass. Subclasses supply
 * updateState and drawContent.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class CustomBaseView extends SurfaceView implements android.view.SurfaceHolder.Callback, Runnable
{
    /**
     * Target frame time in milliseconds. It is static, so it is shared by every instance; 50 ms
     * caps the loop at about 20 passes per second.
     */
    protected static int frameDelay;
    protected Canvas canvas;
    protected boolean running;
    protected Thread renderThread;
    protected Paint paint;
    /**
     * Zero until surfaceChanged reports the surface size.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected SurfaceHolder surfaceHolder;

    static 
    {
        frameDelay = 50;
    }

    public CustomBaseView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        running = true;
        initView(attributeSet);
    }

    private void drawFrame()
    {
        if (!running)
            return;
        try
        {
            // lockCanvas can return null, in which case nothing is drawn or posted.
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null)
                drawContent();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
	        // Posts only while running is still true and a canvas was obtained.
	        if (running)
	        {
	            if (canvas != null)
	            {
	                try
	                {
	                    surfaceHolder.unlockCanvasAndPost(canvas);
	                }
	                catch (Exception exception)
	                {
	                    exception.printStackTrace();
	                }
	            }
	        }
        }           
    }

    protected abstract void drawContent();

    protected void initView(AttributeSet attributeSet)
    {
        // Z-order on top with a translucent format lets the surface show above the window with
        // see-through pixels.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setKeepScreenOn(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void run()
    {
        while(running) 
        {
            long l = System.currentTimeMillis();
            updateState();
            drawFrame();
            // Example: a pass that took 12 ms sleeps 38 ms, and one taking 50 ms or more starts
            // the next pass at once. An interrupt during sleep is ignored, so only running ends
            // the loop.
            long l1 = System.currentTimeMillis() - l;
            if(l1 < (long)frameDelay)
                try
                {
                    Thread.sleep((long)frameDelay - l1);
                }
                catch (Exception exception)
                {
                }
        }
    }

    protected abstract void updateState();

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        running = true;
        // A new thread is made each time the surface is created.
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        running = false;
    }
}
