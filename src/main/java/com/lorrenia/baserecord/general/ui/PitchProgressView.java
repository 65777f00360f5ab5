/*
 * Draws one filled red bar showing a pitch offset from the centre of the view, on a scale of -12
 * to 12. onLayout works out the view's local bounds and the pixel width of one pitch step, and
 * setPitch uses both to place the bar and request a redraw; onDraw only paints the stored
 * rectangle. The bar grows from the middle towards one edge, and in right-to-left layouts negative
 * pitches go right and positive ones left.
 */
package com.lorrenia.baserecord.general.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class PitchProgressView extends View {
      private int   minPitch = -12;
      private int   maxPitch    = 12;
      private Paint paint;
      private int   viewWidth    = 0;
      private Rect  trackRect    = new Rect();
      private Rect  indicatorRect= new Rect();
      
      int[] location= new int[2];// 记录控件左上角的坐标
      /**
       * Pixel width of one step, integer-divided: a 250 px view gets 10 px, so pitch 11 ends at
       * 235 and only the top-pitch case reaches the edge at 250.
       */
      private int unitWidth = 0;
      private int pitchRange=0;
      
      public PitchProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
      }
      
      public PitchProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
      }
      /**
       * Reads unitWidth and trackRect from onLayout; before the first layout they are zero, so the
       * bar has no width until setPitch runs again.
       */
      public void setPitch(int pitch) {
            if (ResourceUtils.isRtl()) {
                  if (pitch < 0) {
                        // Right-to-left negative pitch grows right from the centre, e.g. width 240
                        // and unit 10 put pitch -3 at 120 to 150; top and bottom span the full
                        // measured height.
                        indicatorRect.set(
                                trackRect.left + viewWidth / 2,
                                trackRect.centerY() - getMeasuredHeight() / 2,
                                trackRect.left + viewWidth / 2 - pitch * unitWidth,
                                trackRect.centerY() + getMeasuredHeight() / 2
                        );
                  } else if (pitch > 0) {
                        // Right-to-left positive pitch mirrors this to the left: pitch 5 gives 70
                        // to 120.
                        indicatorRect.set(
                                trackRect.left + (maxPitch - pitch) * unitWidth,
                                trackRect.centerY() - getMeasuredHeight() / 2,
                                trackRect.left + viewWidth / 2,
                                trackRect.centerY() + getMeasuredHeight() / 2
                        );
                  } else if (pitch == minPitch) {
                        indicatorRect.set(
                                trackRect.left + viewWidth / 2,
                                trackRect.centerY() - getMeasuredHeight() / 2,
                                trackRect.right,
                                trackRect.centerY() + getMeasuredHeight() / 2
                        );
                  } else {
                        // Pitch 0 ends here and clears the bar, so nothing is drawn.
                        indicatorRect.setEmpty();
                  }
            } else {
                  if (pitch < 0) {
                        // Left-to-right negative pitch runs from (12 + pitch) steps to the centre:
                        // pitch -3 at width 240 gives 90 to 120.
                        indicatorRect.set(
                                trackRect.left + (-minPitch + pitch) * unitWidth,
                                
                                trackRect.centerY() - getMeasuredHeight() / 2,
                                trackRect.left + viewWidth / 2,
                                trackRect.centerY() + getMeasuredHeight() / 2
                        );
                  } else if (pitch > 0 && pitch != maxPitch) {
                        // Positive pitch below the top grows right from the centre, e.g. pitch 5
                        // gives 120 to 170.
                        indicatorRect.set(trackRect.left + viewWidth / 2,
                                trackRect.centerY() - getMeasuredHeight() / 2,
                                trackRect.left + viewWidth / 2 + pitch * unitWidth,
                                trackRect.centerY() + getMeasuredHeight() / 2
                        );
                  } else if (pitch == maxPitch) {
                        // The top pitch is pinned to the right edge, so the rounding lost in
                        // unitWidth leaves no gap there.
                        indicatorRect.set(
                                trackRect.left + viewWidth / 2,
                                trackRect.centerY() - getMeasuredHeight() / 2,
                                trackRect.right,
                                trackRect.centerY() + getMeasuredHeight() / 2
                        );
                  } else {
                        indicatorRect.setEmpty();
                  }
            }
            invalidate();
      }
      
      @SuppressLint("ResourceAsColor")
      public void init() {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(245, 69, 82));
            pitchRange = maxPitch - minPitch;
      }
      
      @Override
      protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(indicatorRect, paint);
      }
      
      @Override
      protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            viewWidth = getMeasuredWidth();
            if (pitchRange != 0) {
                  unitWidth = viewWidth / pitchRange;
            }
            getLocationOnScreen(location);// 记录控件左上角的坐标
            // Setting the rect at the screen position and offsetting it back by the same amount
            // leaves it at 0,0 with the measured width and height, the local bounds setPitch
            // measures from.
            trackRect.set(location[0], location[1], location[0] + viewWidth, location[1] + getMeasuredHeight());
            trackRect.offset(-location[0], -location[1]);
      }
      
      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
      
}
