/*
 * A RelativeLayout that holds one content view and passes window attach, detach and layout events
 * to at most one listener of each kind, set through the package-private setters. It takes touches
 * by default, announces content changes politely to accessibility services and draws no background
 * of its own.
 */
package com.lorrenia.quasato.general.view.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

public class ShortcutsSnackbarLayout extends RelativeLayout{

    private View content;

    private AttachStateListener attachStateListener;
    private LayoutChangeListener layoutChangeListener;

    public ShortcutsSnackbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // By default we prevent touches from going through the SnackbarLayout...
        setClickable(true);

        // A polite live region lets accessibility services announce changes without interrupting
        // speech that is already in progress.
        ViewCompat.setAccessibilityLiveRegion(this, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);

        // Colour 0 is fully transparent, so only the content view paints anything.
        setBackgroundColor(0);
    }

    public View getContent() {
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listeners are optional; when none is set, these overrides do only the framework
        // work.
        if (attachStateListener != null) {
            attachStateListener.onViewAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachStateListener != null) {
            attachStateListener.onViewDetachedFromWindow(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super has laid out the children; l, t, r, b are this layout's own bounds
        // within its parent.
        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChanged(this, l, t, r, b);
        }
    }

    protected void setContent(View content) {
        this.content = content;

        // Add the content view
        if (content.getParent() == null) {
            // A view that already has a parent cannot be added to a second one, so in that case
            // the view is only stored.
            addView(content);
        }
    }

    void setOnAttachStateChangeListener(AttachStateListener attachStateListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.attachStateListener = attachStateListener;
    }

    void setOnLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    interface AttachStateListener {

        void onViewAttachedToWindow(View v);

        void onViewDetachedFromWindow(View v);
    }

    interface LayoutChangeListener {

        void onLayoutChanged(View v, int left, int top, int right, int bottom);
    }
}
