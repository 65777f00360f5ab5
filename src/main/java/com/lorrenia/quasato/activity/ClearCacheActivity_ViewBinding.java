/*
 * Binds ClearCacheActivity's annotated fields to views in its layout and routes clicks to its
 * handler methods. The constructor looks up each required view by id, assigns it to the matching
 * activity field, and wraps each clickable view's listener in a DebouncedClickListener that
 * forwards to the activity. Every clickable view is also kept in a private field so that unbind
 * can remove its listener later. unbind clears the activity's view fields and those listeners; it
 * may be called only once.
 */
package com.lorrenia.quasato.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class ClearCacheActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here means the bindings were already cleared.
     */
    private ClearCacheActivity target;

    private View videoAndAudioView;

    private View accompanyView;

    private View playCacheView;

    private View draftsView;

    private View propsView;

    private View backView;

    private View gameCacheView;

    /**
     * Binds against the window's decor view, so every id is searched across the whole activity
     * window.
     */
    public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = ViewBinders.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
        target.mIvSearch = ViewBinders.findRequiredViewAsType(source, R.id.search_iv, "field 'mIvSearch'", ImageView.class);
        // Clickable rows are found as plain Views first so the listener can be attached. They are
        // then cast to RelativeLayout for the field, and the string names the field and method the
        // view serves.
        view = ViewBinders.findRequiredView(source, R.id.rl_videoandaudio_activity_clear_cache, "field 'mRlVideoAndAudio' and method 'clickVideoAndAudio'");
        target.mRlVideoAndAudio = ViewBinders.castView(view, R.id.rl_videoandaudio_activity_clear_cache, "field 'mRlVideoAndAudio'", RelativeLayout.class);
        // Kept so unbind can detach the listener; the activity field alone is cleared there.
        videoAndAudioView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoAndAudio();
            }
        });
        target.mTvVideoAndAudioNum = ViewBinders.findRequiredViewAsType(source, R.id.tv_num_videoandaudio_activity_clear_cache, "field 'mTvVideoAndAudioNum'", TextView.class);
        view = ViewBinders.findRequiredView(source, R.id.rl_accompany_activity_clear_cache, "field 'mRlAccompany' and method 'clickAccompany'");
        target.mRlAccompany = ViewBinders.castView(view, R.id.rl_accompany_activity_clear_cache, "field 'mRlAccompany'", RelativeLayout.class);
        accompanyView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAccompany();
            }
        });
        target.mTvAccompanyNum = ViewBinders.findRequiredViewAsType(source, R.id.tv_num_accompany_activity_clear_cache, "field 'mTvAccompanyNum'", TextView.class);
        view = ViewBinders.findRequiredView(source, R.id.rl_playcache_activity_clear_cache, "field 'mRlPlayCache' and method 'clickPlayCache'");
        target.mRlPlayCache = ViewBinders.castView(view, R.id.rl_playcache_activity_clear_cache, "field 'mRlPlayCache'", RelativeLayout.class);
        playCacheView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPlayCache();
            }
        });
        target.mTvPlayCacheNum = ViewBinders.findRequiredViewAsType(source, R.id.tv_num_playcache_activity_clear_cache, "field 'mTvPlayCacheNum'", TextView.class);
        view = ViewBinders.findRequiredView(source, R.id.rl_drafts_activity_clear_cache, "field 'mRlDrafts' and method 'clickDrafts'");
        target.mRlDrafts = ViewBinders.castView(view, R.id.rl_drafts_activity_clear_cache, "field 'mRlDrafts'", RelativeLayout.class);
        draftsView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDrafts();
            }
        });
        target.mTvDraftsNum = ViewBinders.findRequiredViewAsType(source, R.id.tv_num_drafts_activity_clear_cache, "field 'mTvDraftsNum'", TextView.class);
        view = ViewBinders.findRequiredView(source, R.id.rl_props_activity_clear_cache, "field 'mRlProps' and method 'clickProps'");
        target.mRlProps = ViewBinders.castView(view, R.id.rl_props_activity_clear_cache, "field 'mRlProps'", RelativeLayout.class);
        propsView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProps();
            }
        });
        target.mTvPropsNum = ViewBinders.findRequiredViewAsType(source, R.id.tv_num_props_activity_clear_cache, "field 'mTvPropsNum'", TextView.class);
        target.mGameCacheNum = ViewBinders.findRequiredViewAsType(source, R.id.tv_game_cache_num, "field 'mGameCacheNum'", TextView.class);
        // The back button and the game-cache row have a click method but no activity field, so
        // they are tracked only here.
        view = ViewBinders.findRequiredView(source, R.id.back_iv, "method 'clearBack'");
        backView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearBack();
            }
        });
        view = ViewBinders.findRequiredView(source, R.id.rl_clear_game_cache, "method 'clickGameCache'");
        gameCacheView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGameCache();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearCacheActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvSearch = null;
        target.mRlVideoAndAudio = null;
        target.mTvVideoAndAudioNum = null;
        target.mRlAccompany = null;
        target.mTvAccompanyNum = null;
        target.mRlPlayCache = null;
        target.mTvPlayCacheNum = null;
        target.mRlDrafts = null;
        target.mTvDraftsNum = null;
        target.mRlProps = null;
        target.mTvPropsNum = null;
        target.mGameCacheNum = null;

        // Removes each listener before dropping the view, so the views no longer hold listeners
        // that reference the activity.
        videoAndAudioView.setOnClickListener(null);
        videoAndAudioView = null;
        accompanyView.setOnClickListener(null);
        accompanyView = null;
        playCacheView.setOnClickListener(null);
        playCacheView = null;
        draftsView.setOnClickListener(null);
        draftsView = null;
        propsView.setOnClickListener(null);
        propsView = null;
        backView.setOnClickListener(null);
        backView = null;
        gameCacheView.setOnClickListener(null);
        gameCacheView = null;
    }
}
