/*
 * Builds its five children in code, in a fixed top-to-bottom order: icon, spinner, message, button
 * and feedback link. Each setter then fills, shows or hides one of them. Only the message starts
 * visible; the icon, spinner, button and link stay gone until a setter turns them on. The button
 * and link are also shown or hidden by whether their text is empty. Nothing ties the parts to one
 * another, so callers choose which parts show in each state.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

/**
 * Empty-state panel: an icon, a progress spinner, a message, an optional button and an optional
 * feedback link, stacked in the middle.
 */
public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView commonButton;
    private final TextView feedBackView;

    /** The message's text view. */
    public TextView getMsgTV() {
        return messageView;
    }

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        commonButton = new TextView(context);
        commonButton.setGravity(Gravity.CENTER);
        commonButton.setVisibility(GONE);
        feedBackView = new TextView(context);
        feedBackView.setGravity(Gravity.CENTER);
        feedBackView.setTypeface(Typeface.DEFAULT_BOLD);
        feedBackView.setVisibility(GONE);
        // gap is 12dp. It is the top margin of the message, button and link. The button's padding
        // is twice the gap sideways (24dp) and half of it above and below (6dp).
        int gap = ResourceUtils.dp(12f);
        commonButton.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The icon and spinner sit flush. The three text views each get the gap above them, so the
        // message keeps its 12dp margin even when the icon and spinner are gone.
        for (View v : new View[]{messageView, commonButton, feedBackView}) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = gap;
            addView(v, lp);
        }
    }

    /** The view's background, a drawable resource. */
    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    public void setDrawable(int resId) {
        imageView.setImageResource(resId);
        // A resource id of 0 hides the icon, and any positive id shows it.
        imageView.setVisibility(resId > 0 ? VISIBLE : GONE);
    }

    public void setShowImage(boolean show) {
        // Shows the icon even when no drawable has been set; setDrawable both fills and shows it.
        imageView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageTextColor(int color) {
        messageView.setTextColor(color);
    }

    public void setMessageAndColor(CharSequence message, int color) {
        setMessage(message);
        setMessageTextColor(color);
    }

    public void setTextRes(int resId, int textColor) {
        // Takes a string resource rather than a CharSequence and sets the colour in the same call.
        messageView.setText(resId);
        messageView.setTextColor(textColor);
    }

    public void setShowTip(boolean show) {
        messageView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCommonBtnMsg(CharSequence msg) {
        commonButton.setText(msg);
        // A null or empty label hides the button, so clearing the label removes it.
        // setCommonBtnVisible can still change this afterwards.
        commonButton.setVisibility(msg == null || msg.length() == 0 ? GONE : VISIBLE);
    }

    public void setCommonBtnListener(OnClickListener listener) {
        commonButton.setOnClickListener(listener);
    }

    public void setCommonBtnVisible(boolean show) {
        commonButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFeedBackMsg(CharSequence msg) {
        feedBackView.setText(msg);
        // As with the button, a null or empty text hides the link.
        feedBackView.setVisibility(msg == null || msg.length() == 0 ? GONE : VISIBLE);
    }

    public void setFeedBackListener(OnClickListener listener) {
        feedBackView.setOnClickListener(listener);
    }

    public void showFeedBack(boolean show) {
        feedBackView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFeedBackVisible(boolean show) {
        // The same path as showFeedBack under a second name.
        showFeedBack(show);
    }

    /** Styled: a larger message in bold. */
    public void setStyleEnabled(boolean enabled) {
        // Enabled sets a bold 16sp message. Disabled sets a plain 14sp one rather than restoring
        // any size set before.
        messageView.setTypeface(enabled ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, enabled ? 16f : 14f);
    }

    /** Lifts the content with a bottom padding, for panels shown above a bottom bar. */
    public void setContentBottomPadding(boolean enabled) {
        // Only the bottom padding changes. Enabled sets it to 80dp. Disabled sets it to 0, which
        // also drops any bottom padding given before. Left, top and right padding are kept.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), enabled ? ResourceUtils.dp(80f) : 0);
    }
}
