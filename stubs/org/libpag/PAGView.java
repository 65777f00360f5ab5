// Stand-in for Tencent's libpag PAGView (see PAGLayer.kt): keeps its composition, scale mode,
// repeat count and progress, and tells its listeners of each play, repeat and end over the
// composition's duration on the main thread (an empty one ends at once); it draws nothing.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;

public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);
        void onAnimationEnd(PAGView view);
        void onAnimationCancel(PAGView view);
        void onAnimationRepeat(PAGView view);
        void onAnimationUpdate(PAGView view);
    }

    public interface PAGFileLoadListener {
        void onLoad(PAGFile file);
    }

    private final ArrayList<PAGViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onCycleDone;
    private PAGComposition composition;
    private String path;
    private int repeatCount = 1;
    private int scaleMode = PAGScaleMode.LetterBox;
    private double progress;
    private boolean playing;
    private int played;

    public PAGView(Context context) { super(context); }
    public PAGView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) { listeners.remove(listener); }

    public PAGComposition getComposition() { return composition; }

    public void setComposition(PAGComposition composition) {
        stopInternal(false);
        this.composition = composition;
        progress = 0;
    }

    public String getPath() { return path; }

    public boolean setPath(String path) {
        this.path = path;
        setComposition(PAGFile.Load(path));
        return composition != null;
    }

    /**
     * Loads the file on the calling thread before returning and only posts the listener call,
     * unlike libpag, which loads the file off the calling thread.
     */
    public void setPathAsync(String path, PAGFileLoadListener listener) {
        this.path = path;
        PAGFile file = PAGFile.Load(path);
        setComposition(file);
        handler.post(() -> { if (listener != null) listener.onLoad(file); });
    }

    public int getRepeatCount() { return repeatCount; }
    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
    public int getScaleMode() { return scaleMode; }
    /** Nothing is drawn here, so the frame rate has no use. */
    public void setMaxFrameRate(float maxFrameRate) {}
    public void setScaleMode(int scaleMode) { this.scaleMode = scaleMode; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = Math.max(0, Math.min(1, progress)); }
    public boolean isPlaying() { return playing; }

    public void play() {
        if (playing) return;
        playing = true;
        played = 0;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
        handler.postDelayed(tick, cycleMillis());
    }

    public void pause() {
        handler.removeCallbacks(tick);
        playing = false;
    }

    public void stop() { stopInternal(true); }

    /**
     * Draws nothing: it only tells the listeners of an update and reports whether a composition is
     * set, unlike libpag's flush, which renders the current frame.
     */
    public boolean flush() {
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationUpdate(this);
        return composition != null;
    }

    public void freeCache() {}

    private long cycleMillis() { return composition == null ? 0 : composition.duration() / 1000L; }

    /**
     * Progress stays put during a cycle and jumps to 1 only here, at the cycle's end, unlike
     * libpag, which moves it on with each frame.
     */
    private void onCycleDone() {
        played++;
        progress = 1;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationUpdate(this);
        if (cycleMillis() > 0 && (repeatCount <= 0 || played < repeatCount)) {
            progress = 0;
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationRepeat(this);
            handler.postDelayed(tick, cycleMillis());
        } else {
            playing = false;
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(this);
        }
    }

    private void stopInternal(boolean notify) {
        handler.removeCallbacks(tick);
        if (playing) {
            playing = false;
            if (notify) for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
        }
    }
}
