/*
 * Seek bar that consumes no touch events: returning false ignores drags, so its progress only
 * changes from code and touches pass on to parent views.
 */
package com.lorrenia.quasato.online.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class PKSeekBar extends AppCompatSeekBar {
  public PKSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PKSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
