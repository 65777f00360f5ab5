/*
 * Binds the song row holder's seven view fields to views found by id in an inflated row, and
 * clears them again on unbind. Each lookup is required and typed, so the row layout must contain
 * every id. Unbind may run only once: a second call finds the stored target already null and
 * throws.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView;

import binding.ViewBinders;

public class SearchArtistsSongAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchArtistsSongAdapter.ViewHolder target;

    /**
     * Each lookup passes a message naming the field it fills. mBtSing is kept as a plain View,
     * while the others are cast to the widget types their fields declare.
     */
    public SearchArtistsSongAdapter$ViewHolder_ViewBinding(SearchArtistsSongAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIvIcon = ViewBinders.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvSong = ViewBinders.findRequiredViewAsType(source, R.id.tv_song, "field 'mTvSong'", MultiTagTextView.class);
        target.mTvSinger = ViewBinders.findRequiredViewAsType(source, R.id.tv_singer, "field 'mTvSinger'", TextView.class);
        target.mTvDes = ViewBinders.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.mBtSing = ViewBinders.findRequiredView(source, R.id.fraLayout_sing, "field 'mBtSing'");
        target.mTvSing = ViewBinders.findRequiredViewAsType(source, R.id.lyt_sing, "field 'mTvSing'", QuasaToButton.class);
        target.mIvFree = ViewBinders.findRequiredViewAsType(source, R.id.iv_free, "field 'mIvFree'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the binding forgets the
        // holder first and the holder's fields are cleared afterwards.
        SearchArtistsSongAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvSong = null;
        target.mTvSinger = null;
        target.mTvDes = null;
        target.mBtSing = null;
        target.mTvSing = null;
        target.mIvFree = null;
    }
}
