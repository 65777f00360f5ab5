/*
 * Layout that reads ring settings from its XML attributes (color, stroke width, radius, duration,
 * ring count, spread rate and fill mode) into fields, then prepares an anti-aliased Paint. It
 * requires attributes, and it reads nothing when shown in the layout editor.
 */
package com.lorrenia.quasato.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorrenia.quasato.general.R;

import java.util.ArrayList;

public class VoiceSeatAnimView extends RelativeLayout {
  private float               radius;
  private float               strokeWidth;
  private Paint               paint;
  private int                 animDuration;
  private int                 ringCount;
  private float               spreadRate;
  private long                ringInterval;
  private boolean             running = false;
  private ArrayList<Object> rings   = new ArrayList<>();

  public void setAnimDuration(int animDuration) {
    // Changing the duration here does not recompute ringInterval, which was derived from the XML
    // duration.
    this.animDuration = animDuration;
  }

  public VoiceSeatAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public VoiceSeatAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // In the layout editor all fields keep their defaults and paint stays null.
    if (isInEditMode()) return;
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m1);
      int ringColor = typedArray.getColor(
        R.styleable.m1_n1,
        Color.RED);
      // getDimension returns the default unchanged, so a missing attribute means 20 pixels, not 20
      // dp.
      strokeWidth = typedArray.getDimension(R.styleable.m1_s1,
                                            20f);
      radius = typedArray.getDimension(R.styleable.m1_p1,
                                       20f);
      animDuration = typedArray.getInt(R.styleable.m1_o1,
                                       2000);
      ringCount = typedArray.getInt(R.styleable.m1_q1,
                                    6);
      spreadRate = typedArray.getFloat(R.styleable.m1_r1,
                                       6);
      // 0 means filled rings, anything else means stroked rings
      int ringFillMode = typedArray.getInt(R.styleable.m1_t1,
                                           0);
      typedArray.recycle();
      // Integer division: the defaults give 2000 / 6 = 333 ms with the remainder dropped, and a
      // ring count of 0 throws ArithmeticException.
      ringInterval = animDuration / ringCount;
      paint = new Paint();
      paint.setAntiAlias(true);
      // Fill mode 0 forces strokeWidth to 0 and paints solid shapes; any other mode strokes
      // outlines with the configured width.
      if (ringFillMode == 0) {
        strokeWidth = 0;
        paint.setStyle(Paint.Style.FILL);
      } else {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
      }
      paint.setColor(ringColor);
    } else {
      // Null attributes are rejected, so the view cannot be built in code without an AttributeSet.
      throw new IllegalArgumentException("Attributes should be provided to this view,");
    }
  }
}
