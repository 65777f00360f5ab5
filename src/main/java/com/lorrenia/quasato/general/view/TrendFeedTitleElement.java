/*
 * Lays out a one-line title and a "See all" label side by side, centred vertically, both built in
 * code rather than inflated from a layout. setText and getText go straight to the title's
 * TextView, and setOnSeeAllClickListener both attaches the click and decides whether the label
 * takes part in the layout at all.
 */
package com.lorrenia.quasato.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melodi.android.melodi.R;

/**
 * The title row of a trend feed card: the card's title on the left and a "See all" button on the
 * right, shown once a listener is set for it.
 */
public class TrendFeedTitleElement extends LinearLayout {
    private final TextView titleView;
    private final TextView seeAllView;

    public TrendFeedTitleElement(Context context) {
        this(context, null);
    }

    public TrendFeedTitleElement(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendFeedTitleElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF222222);
        titleView.setMaxLines(1);
        // A width of 0 with weight 1 gives the title all the space the label leaves, so a long
        // title is cut at one line instead of pushing the label off the row.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        seeAllView = new TextView(context);
        seeAllView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        seeAllView.setTextColor(0xFF888888);
        seeAllView.setText(R.string.trend_feed_see_all);
        // GONE rather than INVISIBLE, so the title gets the whole row while no listener is set.
        seeAllView.setVisibility(GONE);
        addView(seeAllView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(@Nullable CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    /** A null listener hides the button. */
    public void setOnSeeAllClickListener(@Nullable View.OnClickListener listener) {
        seeAllView.setOnClickListener(listener);
        seeAllView.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
