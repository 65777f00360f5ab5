package com.lorrenia.quasato.general.view.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that floats over the top of a screen's content for a set time: make() inflates the card's
 * layout into a SnackbarLayout, show() lays it over the parent's content, and dismiss() or the end of
 * the duration takes it away. Callbacks hear when it is shown and when it is gone.
 */
public class SnackBar {

    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_MANUAL = 3;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;
    private final List<SnackBarCallback> callbacks = new ArrayList<>();
    private SnackbarLayout.Callback callback;
    private int dismissEvent = DISMISS_EVENT_MANUAL;
    private final Runnable timeout = () -> hide(DISMISS_EVENT_TIMEOUT);

    private SnackBar(ViewGroup parent, View content, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext(), null);
        view.setContent(content);
    }

    /**
     * Inflates layoutId as the card's content over the screen that holds view. durationMs is how
     * long show() keeps it up; 0 or less keeps it until dismiss().
     */
    public static SnackBar make(@NonNull View view, @LayoutRes int layoutId, int durationMs) {
        ViewGroup parent = findParent(view);
        View content = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SnackBar(parent, content, durationMs);
    }

    private static ViewGroup findParent(View view) {
        View current = view;
        ViewGroup fallback = null;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                if (fallback == null) {
                    fallback = (ViewGroup) current;
                }
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return fallback != null ? fallback : (ViewGroup) view;
    }

    public SnackbarLayout getView() {
        return view;
    }

    /** The card's own inflated layout. */
    public View getLayout() {
        return view.getContent();
    }

    public int getDuration() {
        return duration;
    }

    public boolean isShown() {
        return view.getParent() != null && view.isShown();
    }

    public SnackBar setCallback(SnackbarLayout.Callback callback) {
        this.callback = callback;
        return this;
    }

    public SnackBar addCallback(SnackBarCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        return this;
    }

    public SnackBar removeCallback(SnackBarCallback callback) {
        callbacks.remove(callback);
        return this;
    }

    public void show() {
        if (view.getParent() != null) {
            return;
        }
        view.setOnAttachStateChangeListener(new ShortcutsSnackbarLayout.AttachStateListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onHidden(dismissEvent);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(view, params);
        if (view.isAttachedToWindow()) {
            onShown();
        }
        if (duration > 0) {
            view.postDelayed(timeout, duration);
        }
    }

    public void dismiss() {
        hide(DISMISS_EVENT_MANUAL);
    }

    private void hide(int event) {
        view.removeCallbacks(timeout);
        if (view.getParent() == null) {
            return;
        }
        dismissEvent = event;
        boolean attached = view.isAttachedToWindow();
        parent.removeView(view);
        if (!attached) {
            onHidden(event);
        }
    }

    private void onShown() {
        if (callback != null) {
            callback.onViewShown(view, true);
        }
        for (SnackBarCallback c : new ArrayList<>(callbacks)) {
            c.onShown(this);
        }
    }

    private void onHidden(int event) {
        view.setOnAttachStateChangeListener(null);
        if (callback != null) {
            callback.onViewHidden(view, event);
        }
        for (SnackBarCallback c : new ArrayList<>(callbacks)) {
            c.onDismissed(this, event);
        }
    }

    /** Hears when a SnackBar is shown and when it is gone, with the reason (DISMISS_EVENT_*). */
    public static class SnackBarCallback {
        public void onShown(SnackBar snackBar) {
        }

        public void onDismissed(SnackBar snackBar, int event) {
        }
    }

    /** The view that holds a card's layout while it is on screen. */
    public static class SnackbarLayout extends ShortcutsSnackbarLayout {

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void setContent(View content) {
            super.setContent(content);
        }

        /** Hears the card's view come and go; onActionClicked is for a card with an action. */
        public abstract static class Callback {
            public abstract void onViewShown(SnackbarLayout view, boolean animated);

            public abstract void onViewHidden(SnackbarLayout view, int event);

            public abstract void onActionClicked(SnackbarLayout view);
        }
    }
}
