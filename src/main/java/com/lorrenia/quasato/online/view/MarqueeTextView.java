/*
 * TextView that always reports itself focused, so marquee scrolling keeps running even when the
 * view does not actually hold focus.
 */
package com.lorrenia.quasato.online.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
  public MarqueeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean isFocused() {
    return true;
  }
}
