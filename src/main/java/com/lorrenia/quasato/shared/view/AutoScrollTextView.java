/*
 * A ShapeTextView that always reports itself focused, so marquee scrolling runs without real
 * focus. Both methods turn on an endless marquee; they differ only in the off state, which is
 * either no ellipsis or an end ellipsis.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.hjq.shape.view.ShapeTextView;

public class AutoScrollTextView extends ShapeTextView {
    public AutoScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean isFocused() {
        // TextView scrolls a marquee only while focused or selected; returning true keeps it
        // scrolling.
        return true;
    }

    public void setMarqueeOrNot(boolean isMarquee) {
        if (isMarquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 repeats the marquee without end.
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(null);
        }
    }

    public void setTextScrolled(boolean scroll) {
        if (scroll) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
