package com.lorrenia.quasato.general.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one view at a time: setView replaces whatever it showed before (the footer's spinner).
 */
public class SimpleViewSwitcher extends FrameLayout {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
