/*
 * Runs a slideshow of album photos on an AlbumView's image, using a main-looper Handler that
 * reposts the same Runnable every PHOTO_DURATION_MS. Two flags control it: start sets started and
 * stop clears it; resume sets playing, and pause clears it, as does reaching the end of a
 * non-looping album. resume does nothing unless started is set. index points at the photo on
 * screen, with -1 meaning none yet, and is reset whenever the photo list is replaced. Each image
 * load goes through load, which skips the work once the activity is finishing or destroyed.
 */
package com.lorrenia.quasato.general.album.mv;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.shared.models.UserAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a user's album on an AlbumView: the cover first, then each photo in turn while playing
 * (autoplay starts playing on start, else resume does). Stopped, the cover shows again.
 */
public class AlbumMvController {
    /** How long each photo stays before the next one. */
    static final long PHOTO_DURATION_MS = 3000L;

    private final SMBaseActivity activity;
    private final AlbumView view;
    private final boolean loop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UserAlbum.UserAlbumPhoto> photos = new ArrayList<>();
    /**
     * A single Runnable instance, so pause can remove exactly the pending step.
     */
    private final Runnable next = this::showNext;
    /**
     * Defaults to true, so start plays unless setAutoPlay(false) was called.
     */
    private boolean autoPlay = true;
    private boolean started;
    private boolean playing;
    /**
     * Starts at -1 so the first showNext shows photo 0.
     */
    private int index = -1;
    private int defaultBackground;
    private String cover;
    private int coverPlaceholder;
    private UserAlbum currentAlbum;

    public AlbumMvController(SMBaseActivity activity, AlbumView view, boolean loop) {
        this.activity = activity;
        this.view = view;
        this.loop = loop;
    }

    public AlbumMvController setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public AlbumMvController setDefaultBackground(int resId) {
        defaultBackground = resId;
        // Shown at once; it is also the placeholder for each photo and the last fallback for the
        // cover.
        view.getImageView().setImageResource(resId);
        return this;
    }

    /** Shows the cover (else the placeholder) until the album plays. */
    public void setCover(String cover, int placeholder, boolean show) {
        this.cover = cover;
        coverPlaceholder = placeholder;
        // While playing, the new cover is only stored; it appears after stop.
        if (show && !playing) {
            showCover();
        }
    }

    public AlbumMvController setAlbum(UserAlbum album) {
        currentAlbum = album;
        photos.clear();
        appendAlbum(album);
        // A running slideshow keeps its posted step, so it goes on from photo 0 of the new album.
        index = -1;
        return this;
    }

    /** The album last set (setAlbum), whose photos play. */
    public UserAlbum getCurrentAlbum() {
        return currentAlbum;
    }

    public void appendAlbum(UserAlbum album) {
        if (album != null && album.photos != null) {
            for (UserAlbum.UserAlbumPhoto photo : album.photos) {
                // Photos that are already in the list, by equals, are skipped, so appending an
                // overlapping album adds only the new ones.
                if (!photos.contains(photo)) {
                    photos.add(photo);
                }
            }
        }
    }

    /** The user's photos changed: the album plays the new list from its start. */
    public void updatePhotos(List<UserAlbum.UserAlbumPhoto> newPhotos) {
        photos.clear();
        if (newPhotos != null) {
            photos.addAll(newPhotos);
        }
        index = -1;
        if (photos.isEmpty()) {
            // An empty list stops the slideshow and shows the cover again; a non-empty list
            // continues from the first photo at the next step.
            stop();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        if (autoPlay) {
            resume();
        } else {
            showCover();
        }
    }

    public void resume() {
        // Returning while already playing prevents a second chain of posted steps.
        if (!started || playing || photos.isEmpty()) {
            return;
        }
        playing = true;
        // Shows the next photo at once, not after a delay.
        showNext();
    }

    public void pause() {
        playing = false;
        // Removing the posted step is what actually halts the chain.
        handler.removeCallbacks(next);
    }

    public void stop() {
        pause();
        started = false;
        // Resetting index makes the next start begin from the first photo.
        index = -1;
        showCover();
    }

    public void release() {
        stop();
        photos.clear();
    }

    private void showNext() {
        if (!playing || photos.isEmpty()) {
            return;
        }
        // Without loop, playback halts after the last photo has had its turn: with 3 photos it
        // shows indexes 0, 1 and 2, and the step after 2 stops with photo 2 left on screen.
        if (index + 1 >= photos.size() && !loop && index >= 0) {
            playing = false;
            return;
        }
        // The modulo wraps a looping album: with 3 photos, index 2 goes back to 0.
        index = (index + 1) % photos.size();
        // Photos load by cloud URL only, with the default background as the placeholder.
        load(photos.get(index).cloudUrl, defaultBackground);
        handler.postDelayed(next, PHOTO_DURATION_MS);
    }

    private void showCover() {
        // The cover order is the cover URL, then the placeholder, then the default background;
        // when none is set, the image is left as it is.
        if (!TextUtils.isEmpty(cover)) {
            load(cover, coverPlaceholder);
        } else if (coverPlaceholder != 0) {
            view.getImageView().setImageResource(coverPlaceholder);
        } else if (defaultBackground != 0) {
            view.getImageView().setImageResource(defaultBackground);
        }
    }

    private void load(String url, int placeholder) {
        // Glide.with throws for a destroyed activity, so loads after finishing are skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(url).placeholder(placeholder).into(view.getImageView());
    }
}
