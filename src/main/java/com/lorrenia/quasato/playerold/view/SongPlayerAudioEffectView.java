/*
 * Inflates a layout holding a RecyclerView, gives it a horizontal LinearLayoutManager and attaches
 * a SongPlayerAudioEffectAdapter, then forwards selection and listener calls to that adapter. Both
 * constructors run the same setup, so the adapter exists before either public method can be
 * called.
 */
package com.lorrenia.quasato.playerold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


public class SongPlayerAudioEffectView extends RelativeLayout {

    public RecyclerView recyclerView;
    private SongPlayerAudioEffectAdapter adapter;

    public SongPlayerAudioEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SongPlayerAudioEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(com.lorrenia.quasato.player.R.layout.song_player_audio_effect_list, this);
        recyclerView = findViewById(com.lorrenia.quasato.player.R.id.l);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SongPlayerAudioEffectAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes an effect id, not a list position; an id that matches no effect clears every
     * highlight.
     */
    public void setCurrentAudioEffect(int effect) {
        adapter.selectEffect(effect);
    }

    /**
     * The listener is stored on the adapter; passing null leaves taps changing only the highlight.
     */
    public void setOnSongPlayerAudioEffectClickListener(SongPlayerAudioEffectAdapter.OnEffectSelectedListener listener) {
        adapter.setListener(listener);
    }

}
