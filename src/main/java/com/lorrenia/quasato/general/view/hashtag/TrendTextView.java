package com.lorrenia.quasato.general.view.hashtag;

import android.content.Context;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a feed item, laid out ahead by the feed's transformer: setTextLayout shows that
 * layout's text (with its hashtag and mention spans, which stay tappable).
 */
public class TrendTextView extends AppCompatTextView {

    private Layout textLayout;

    public TrendTextView(Context context) {
        super(context);
    }

    public TrendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Layout getTextLayout() {
        return textLayout;
    }

    public void setTextLayout(Layout layout) {
        textLayout = layout;
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(layout == null ? null : layout.getText());
    }
}
