/*
 * Abstract RelativeLayout base whose constructor runs a setup hook, calling getLayoutResId and
 * then initViews. Both calls therefore reach subclasses during construction, before their own
 * constructors and field initializers have run.
 */
package com.lorrenia.live.module.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class GiftBaseRelativeLayout extends RelativeLayout {

    public GiftBaseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // the layout id is queried but not inflated here
        getLayoutResId();
        initViews();
    }

    protected abstract void initViews();

    protected abstract int getLayoutResId();
}
