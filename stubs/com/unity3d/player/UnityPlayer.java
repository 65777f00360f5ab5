// Stand-in for the Unity engine's player (the Unity SDK and its native engine can't be had here).
// The engine is not rebuilt: the player is a plain view that sits in the game container it is
// given, keeps its run state (resumed, paused) and takes the input events handed to it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class UnityPlayer {
    private static UnityPlayer instance;

    private final View view;
    private ViewGroup gameContainer;
    private Activity activity;
    private IUnityPlayerLifecycleEvents events;
    private boolean textureViewUsed;
    private boolean running;
    private boolean surfaceAlive;
    private long lastPauseTime;
    private boolean windowFocused;
    private Intent lastIntent;
    private int eventCount;

    private UnityPlayer(Context context) {
        view = new FrameLayout(context);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * The one player of the process, put into the container given; reinit makes a new player in
     * place of the running one.
     */
    public static synchronized UnityPlayer getInstance(ViewGroup container, IUnityPlayerLifecycleEvents events,
                                                       boolean fullScreen, boolean reinit, boolean useTextureView,
                                                       boolean bgTranslate) {
        if (container == null) throw new IllegalArgumentException("no game container");
        if (instance == null || reinit) {
            if (instance != null) instance.detach();
            instance = new UnityPlayer(container.getContext().getApplicationContext());
        }
        instance.reInit(container, events, useTextureView, bgTranslate);
        return instance;
    }

    /** The player made last, or null before the first getInstance. */
    public static synchronized UnityPlayer current() {
        return instance;
    }

    /** Moves the player into another container (null takes it out of its container). */
    public void reInit(ViewGroup container, IUnityPlayerLifecycleEvents events, boolean useTextureView, boolean bgTranslate) {
        detach();
        this.events = events;
        this.textureViewUsed = useTextureView;
        if (container != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gameContainer = container;
            activity = findActivity(container.getContext());
            surfaceAlive = true;
        }
    }

    private void detach() {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        gameContainer = null;
        activity = null;
        surfaceAlive = false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public View getView() {
        return view;
    }

    public ViewGroup getGameContainer() {
        return gameContainer;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isTextureViewUsed() {
        return textureViewUsed;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSurfaceAlive() {
        return surfaceAlive;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        if (running) lastPauseTime = System.currentTimeMillis();
        running = false;
    }

    public void surfaceDestroy() {
        surfaceAlive = false;
    }

    public void surfaceTextureDestroy() {
        surfaceAlive = false;
    }

    /** The game takes key and touch input while it runs. */
    public boolean injectEvent(KeyEvent event) {
        if (!running) return false;
        eventCount++;
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        if (!running) return false;
        eventCount++;
        return true;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void configurationChanged(Configuration configuration) {
        view.dispatchConfigurationChanged(configuration);
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
        lastIntent = intent;
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
    }

    /** The activity that held the player is going: the game stops and leaves its container. */
    public void onActivityDestroy() {
        running = false;
        detach();
    }
}
