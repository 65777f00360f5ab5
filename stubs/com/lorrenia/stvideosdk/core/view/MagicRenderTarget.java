/*
 * Stand-in for the video SDK's 3D render target (its scene is drawn by the SDK's native renderer, which is
 * not rebuilt). It keeps what the app hands it (the chorus template, the joined users, the camera's drag,
 * spin and zoom) and tells its view's callback that rendering started once a surface is attached; it draws
 * nothing on that surface.
 */
package com.lorrenia.stvideosdk.core.view;

import android.view.Surface;

import com.lorrenia.stvideosdk.core.exception.STVideoException;

import java.util.List;

public class MagicRenderTarget {

    /** Told of the target's rendering. */
    public interface Callback {
        void onRenderError(STVideoException exception);

        void onRenderStarted(Surface surface, int width, int height);

        void onRenderStopped();
    }

    private Callback callback;
    private Surface surface;
    private Object template;
    private List<?> joinUsers;
    private float moveX;
    private float moveY;
    private float spinX;
    private float spinY;
    private float zoom;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void attachSurface(Surface surface, int width, int height) {
        this.surface = surface;
        if (callback != null) {
            callback.onRenderStarted(surface, width, height);
        }
    }

    public void release() {
        surface = null;
        if (callback != null) {
            callback.onRenderStopped();
        }
    }

    public boolean isAttached() {
        return surface != null;
    }

    /** The scene's time for a frame's time: the same. */
    public long mapTime(long time) {
        return time;
    }

    public void moveBy(float dx, float dy) {
        moveX = dx;
        moveY = dy;
    }

    public void spin(float velocityX, float velocityY) {
        spinX = velocityX;
        spinY = velocityY;
    }

    public void zoomBy(float delta) {
        zoom += delta;
    }

    public void setTemplate(Object template) {
        this.template = template;
    }

    public Object getTemplate() {
        return template;
    }

    public void setJoinUsers(List<?> joinUsers) {
        this.joinUsers = joinUsers;
    }

    public List<?> getJoinUsers() {
        return joinUsers;
    }
}
