/*
 * TextView that always reports itself focused, so a marquee ellipsize keeps scrolling without the
 * view holding real focus.
 */
package com.lorrenia.quasato.familylib.view;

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

  /**
   * TextView runs its marquee only while focused or selected, and always returning true satisfies
   * that.
   */
  @Override public boolean isFocused() {
    return true;
  }
}
