/*
 * View that runs a background thread: about every 30 ms it updates each AtUserModel in elements,
 * then calls postInvalidate so onDraw draws them on the UI thread. Both sides lock the elements
 * Vector, so updates and drawing never overlap. An icon resource is decoded and scaled to 40 dp at
 * construction and stored under key 1. The thread starts on the first onDraw and stops through the
 * running flag on detach.
 */
package com.lorrenia.quasato.online.view.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.onlinelib.R;

import java.util.HashMap;
import java.util.Vector;

import animation.AtUserModel;

public class InputLabelIconAnimation extends View {
  /**
   * Target frame period in milliseconds.
   */
  private final long                  frameDelay = 30;
  private final int                   iconSize   = 20;
  private       Thread                animThread;

  private boolean           running;
  private HashMap<Integer, Bitmap> bitmaps    = new HashMap<>();
  private int                      frameIndex = 0;
  private Vector<AtUserModel>      elements   = new Vector<>();

  public InputLabelIconAnimation(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    loadIcon();
  }

  private Runnable animRunnable = new Runnable() {
    @Override
    public void run() {
      running = true;
      while (running) {
        // Sleeps only for the rest of the frame: an update taking 12 ms sleeps 18 ms, and one
        // taking over 30 ms starts the next frame at once.
        long start = System.currentTimeMillis();
        updateElements();
        postInvalidate();

        long interval = System.currentTimeMillis() - start;
        if (interval < frameDelay) {
          try {
            Thread.sleep(frameDelay - interval);
          } catch (InterruptedException e) {
            // An interrupt ends the loop and the thread.
            break;
          }
        }
      }
    }
  };
  
  private void updateElements() {
    synchronized (elements) {
      for (AtUserModel element : elements) {
        element.update();
      }
    }

  }

  /**
   * Any exception thrown while drawing an element is swallowed, and the remaining elements in that
   * frame are skipped.
   */
  private synchronized void drawElements(Canvas canvas) {
    synchronized (elements) {
      try {
        for (AtUserModel element : elements) {
          element.draw(canvas);
        }
      } catch (Exception e) {

      }
    }
  }

  private void loadIcon() {
    try {
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.A0);
      int targetSize = DensityUtils.dpToPx(40f);
      // Scales both axes by one factor to keep the aspect ratio: if 40 dp is 120 px and the bitmap
      // is 60 px wide, the scale is 2.0; if decoding throws, key 1 stays absent.
      if (bitmap.getWidth() != targetSize) {
        float scale = (float) targetSize / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap,
                                     0,
                                     0,
                                     bitmap.getWidth(),
                                     bitmap.getHeight(),
                                     matrix,
                                     false);
        bitmaps.put(1, bitmap);
      } else {
        bitmaps.put(1, bitmap);
      }
    } catch (Exception e) {
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clearing the flag ends the loop at its next check, within about one frame.
    running = false;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The first onDraw only starts the thread and draws nothing; later calls draw the current
    // elements.
    if (animThread == null) {
      animThread = new Thread(animRunnable);
      animThread.start();
    } else {
      drawElements(canvas);
    }
  }
}
