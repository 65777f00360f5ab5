/*
 * Screen built on BaseSingActivity that shows either the new-songs list or the top-hits list,
 * chosen by the SONG_TYPE_KEY intent extra. A type of 0 gives the NEW title and search source 6;
 * any other value gives top hits and source 7.
 */
package com.lorrenia.quasato.activity;

import android.content.Intent;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.fragment.NewMostSongsFragment;

import app.prompts.NewMostSongsListener;

public class NewMostSongsActivity extends BaseSingActivity {

    /**
     * Stays 0 until initFragments reads the intent, so a search before that uses source 6.
     */
    private int songType;


    @Override
    protected void onSearchAction() {
        if (songType == 0) {
            SearchActivity.startWithSource(this, 6, "unknown");
        } else {
            SearchActivity.startWithSource(this, 7, "unknown");
        }
    }

    @Override
    protected void initFragments() {
        Intent intent = getIntent();
        songType = intent.getIntExtra("SONG_TYPE_KEY", 0);
        setTitleText(songType == 0 ? getResources().getString(R.string.NEW) : getResources().getString(R.string.top_hits));
        NewMostSongsFragment f = NewMostSongsFragment.newInstance(songType);
        // The presenter receives the same songType and the fragment, pairing the list data with
        // the view it fills.
        f.setPresenter(new NewMostSongsListener(songType, f));
        addFragment(f);
    }

}
