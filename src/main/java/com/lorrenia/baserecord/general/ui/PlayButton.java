/*
 * Draws a round button whose look follows a Status value: a thin track ring with a progress arc, a
 * filled dot and a label while downloading or ready to start, a ring and a rounded-square icon
 * while running or paused, and nothing once finished. Styled attributes give sizes and colours,
 * setProgress feeds the arc, which catches up one percent per frame, and setStatus animates the
 * icon's corner radius, inset and ring width over 250 ms when moving into running or paused.
 * Drawing uses the smaller side of the view as both width and height.
 */
package com.lorrenia.baserecord.general.ui;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class PlayButton extends View {
      private Status  status         = Status.DOWNLOADING;
      private Context context;
      private float   strokeWidth;
      private float   iconPadding;
      private float   iconMargin;
      private int     ringColor;
      private int     trackColor;
      private int     progressColor;
      /**
       * viewHeight and viewSize both hold the smaller side, refreshed in every onDraw, so drawing
       * sits in a square at the top-left and setStatus uses the size from the last draw, 0 before
       * the first.
       */
      private float   viewHeight;
      private float   viewSize;
      private float   textSize;
      private int     textColor;
      private Paint   paint;
      private float   cornerRadius;
      private float   padding;
      /**
       * Set only by the status animator, so they stay 0, and the running or paused icon is
       * invisible, until setStatus has animated once.
       */
      float           iconWidth;
      float           iconHeight;
      private float   ringWidth;
      private int     progress;
      /**
       * The percentage the arc currently shows; drawRing moves it towards progress.
       */
      private int     animatedProgress= 0;
      
      public PlayButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
      }
      
      /**
       * setWillNotDraw(false) makes sure onDraw is called. padding starts at 14dp and is later
       * replaced by the status animator.
       */
      public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.setWillNotDraw(false);
            this.context = context;
            paint = new Paint();
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            initAttributes(context, attrs);
            padding = dpToPx(14);
            status = Status.DOWNLOADING;
      }
      
      /**
       * Each attribute falls back to the given dp, sp or colour default when the layout leaves it
       * out; the array is recycled once read.
       */
      private void initAttributes(Context context, AttributeSet attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.lorrenia.quasato.general.R.styleable.PlayButton);
            strokeWidth = ta.getDimension(com.lorrenia.quasato.general.R.styleable.PlayButton_strokeWidth, dpToPx(2));
            iconPadding = ta.getDimension(com.lorrenia.quasato.general.R.styleable.PlayButton_ringWidth, dpToPx(4));
            ringWidth = ta.getDimension(com.lorrenia.quasato.general.R.styleable.PlayButton_ringWidth, dpToPx(4));
            iconMargin = ta.getDimension(com.lorrenia.quasato.general.R.styleable.PlayButton_iconMargin, dpToPx(4));
            ringColor = ta.getColor(com.lorrenia.quasato.general.R.styleable.PlayButton_ringColor, 0xFFFF4572);
            trackColor = ta.getColor(com.lorrenia.quasato.general.R.styleable.PlayButton_trackColor, 0x40FFFFFF);
            progressColor = ta.getColor(com.lorrenia.quasato.general.R.styleable.PlayButton_progressColor, 0xFFFF4572);
            textSize = ta.getDimension(com.lorrenia.quasato.general.R.styleable.PlayButton_textSize, spToPx(14));
            textColor = ta.getColor(com.lorrenia.quasato.general.R.styleable.PlayButton_textColor, 0xFFFFFFFF);
            progress = ta.getColor(com.lorrenia.quasato.general.R.styleable.PlayButton_progress, 0);
            ta.recycle();
      }
      
      @Override
      protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            // Both take the smaller side, e.g. a 200 by 120 view gives 120 for each.
            viewSize = (this.getWidth() > this.getHeight()) ? getHeight() : getWidth();
            viewHeight = (this.getHeight() > this.getWidth()) ? getWidth() : getHeight();
            
            paint.setAntiAlias(true);
            
            switch (status) {
                  case DOWNLOADING:
                        drawRing(canvas);
                        drawIcon(canvas);
                        drawLabel(canvas);
                        break;
                  case START:
                        // START always shows a full ring, so progress is reset here and the next
                        // download starts its arc from empty.
                        progress = 0;
                        drawRing(canvas);
                        drawIcon(canvas);
                        drawLabel(canvas);
                        break;
                  case RUNNING:
                        drawRing(canvas);
                        drawIcon(canvas);
                        break;
                  case PAUSE:
                        drawRing(canvas);
                        drawIcon(canvas);
                        break;
                  case FINISH:
                        
                        break;
            }
            
      }
      
      /**
       * Values outside 0 to 100 are ignored, and an equal value skips the redraw request.
       */
      public void setProgress(int progress) {
            if (progress < 0 || progress > 100) {
                  return;
            }
            if (this.progress != progress) {
                  this.progress = progress;
                  postInvalidateOnAnimation();
            }
      }
      
      private void drawRing(Canvas canvas) {
            // Stroke is strokeWidth while downloading or at start and the animated ringWidth while
            // running or paused; the oval below is inset by strokeWidth alone either way.
            float ringW = 0f;
            if (status == Status.DOWNLOADING || status == Status.START) {
                  ringW = strokeWidth;
            } else if (status == Status.RUNNING || status == Status.PAUSE) {
                  ringW = ringWidth;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringW);
            paint.setColor(trackColor);
            RectF oval = new RectF(strokeWidth, strokeWidth, viewSize - strokeWidth, viewHeight - strokeWidth);
            canvas.drawArc(oval, -90.0f, 360.0f, false, paint);
            
            paint.setColor(progressColor);
            // Growth is one percent per draw and a drop is immediate, so 0 to 100 takes 100
            // frames, about 1.7 s at 60 frames a second, while a lower value shows at once.
            if (animatedProgress < progress) {
                  animatedProgress++;
            } else if (animatedProgress > progress) {
                  animatedProgress = progress;
            }
            if (status == Status.START) {
                  canvas.drawArc(oval, -90.0f, 360.0f, false, paint);
            } else {
                  // Sweep is 3.6 degrees per percent from 12 o'clock, so 25 draws a quarter
                  // circle.
                  canvas.drawArc(oval, -90.0f, animatedProgress * 3.6f, false, paint);
            }
            // Requests the next frame only while the arc lags, which ends the loop once it reaches
            // progress.
            if (animatedProgress < progress) {
                  postInvalidateOnAnimation();
            }
      }
      
      private void drawIcon(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ringColor);
            if (status == Status.DOWNLOADING) {
                  // The radius leaves strokeWidth plus 4dp between the dot and the edge of the
                  // square.
                  canvas.drawCircle(viewSize / 2, viewHeight / 2, viewSize / 2 - strokeWidth - dpToPx(4), paint);
            } else if (status == Status.START) {
                  canvas.drawCircle(viewSize / 2, viewHeight / 2, viewSize / 2 - strokeWidth - dpToPx(4), paint);
            } else if (status == Status.RUNNING) {
                  // Centred square of iconWidth by iconHeight whose corner radius the animator
                  // sets, turning it between a rounded square and a circle.
                  RectF rect = new RectF(viewSize / 2 - iconWidth / 2,
                          viewHeight / 2 - iconHeight / 2,
                          viewSize / 2 + iconWidth / 2,
                          viewHeight / 2 + iconHeight / 2);
                  canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            } else if (status == Status.PAUSE) {
                  RectF rect = new RectF(viewSize / 2 - iconWidth / 2,
                          viewHeight / 2 - iconHeight / 2,
                          viewSize / 2 + iconWidth / 2,
                          viewHeight / 2 + iconHeight / 2);
                  canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
      }
      
      private void drawLabel(Canvas canvas) {
            paint.setTextSize(textSize);
            String label = "";
            if (status == Status.DOWNLOADING) {
                  label = progress + context.getString(com.lorrenia.quasato.shared.resource.R.string.download_progress_unit);
            } else if (status == Status.START) {
                  label = context.getString(com.lorrenia.quasato.shared.resource.R.string.play_button_start);
            }
            paint.setColor(textColor);
            
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            //控制文字上下居中
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离
            // fontMetrics.top is negative and bottom positive, so this centres the text
            // vertically: with centre 60, top -30 and bottom 8 the baseline is 60 + 15 - 4 = 71.
            int baseLineY = (int) (viewHeight / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            canvas.drawText(label, viewSize / 2, baseLineY, paint);
      }
      
      public Status getStatus() {
            return status;
      }
      
      /**
       * The same status does nothing; PAUSE and RUNNING start an animation, the others only
       * redraw.
       */
      public void setStatus(Status status) {
            if (this.status == status) {
                  return;
            }
            this.status = status;
            if (status == Status.PAUSE || status == Status.RUNNING) {
                  float startWidth = 0f;
                  float endWidth = 0f;
                  float startPadding = 0f;
                  float endPadding = 0f;
                  float startRingWidth = 0f;
                  float endRingWidth = 0f;
                  // At density 2 with default attributes (iconPadding and iconMargin 8 px) and
                  // viewSize 120, PAUSE ends at radius 60 - 8 - 8 = 44 and padding 8, so iconWidth
                  // = 120 - 2*(8 + 8) = 88 and the corners meet in a circle; RUNNING ends at
                  // radius 12 and padding 32, giving a 40 px rounded square.
                  if (status == Status.PAUSE) {
                        startWidth = dpToPx(6);
                        endWidth = viewSize / 2 - iconMargin - dpToPx(4);
                        startPadding = dpToPx(16);
                        endPadding = dpToPx(4);
                        startRingWidth = iconPadding;
                        endRingWidth = iconMargin;
                  } else if (status == Status.RUNNING) {
                        startWidth = viewSize / 2 - iconPadding - dpToPx(4);
                        endWidth = dpToPx(6);
                        startPadding = dpToPx(4);
                        endPadding = dpToPx(16);
                        startRingWidth = iconMargin;
                        endRingWidth = iconPadding;
                  }
                  ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                          PropertyValuesHolder.ofFloat("radius", startWidth, endWidth),
                          PropertyValuesHolder.ofFloat("padding", startPadding, endPadding),
                          PropertyValuesHolder.ofFloat("ringWidth", startRingWidth, endRingWidth)
                  ).setDuration(250);
                  valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                              // Each frame copies the three animated values into the fields
                              // drawing reads and recomputes the icon size from viewSize and the
                              // current padding.
                              PlayButton.this.cornerRadius = (float) valueAnimator.getAnimatedValue("radius");
                              PlayButton.this.padding = (float) valueAnimator.getAnimatedValue("padding");
                              PlayButton.this.ringWidth = (float) valueAnimator.getAnimatedValue("ringWidth");
                              iconWidth = viewSize - (iconPadding + padding) * 2;
                              iconHeight = iconWidth;
                              PlayButton.this.invalidate();
                        }
                  });
                  valueAnimator.start();
            } else {
                  this.invalidate();
            }
      }
      
      /**
       * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 14dp at density 2.75 is
       * 38.5 and becomes 39.
       */
      protected int dpToPx(float dp) {
            return (int) (dp * ResourceUtils.getDensity() + 0.5f);
      }
      
      protected int spToPx(float sp) {
            return (int) (sp * ResourceUtils.getScaledDensity() + 0.5f);
      }
      
      public enum Status {
            DOWNLOADING, START, RUNNING, PAUSE, FINISH
      }
      
}
