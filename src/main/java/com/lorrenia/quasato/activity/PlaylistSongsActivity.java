/*
 * Screen built on BaseSingActivity that shows one playlist's songs. onCreate reads the playlist's
 * action URL and id from the launch intent. initFragments then uses them to build a
 * PlaylistSongsListener presenter for a PlaylistSongsFragment, with the title taken from the
 * actionTitle extra.
 */
package com.lorrenia.quasato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrenia.quasato.fragment.PlaylistSongsFragment;

import app.prompts.PlaylistSongsListener;

public class PlaylistSongsActivity extends BaseSingActivity {

    private String actionUrl;
    private String playlistId;


    @Override
    protected void onSearchAction() {
        SearchActivity.startWithSource(this, 8, "unknown");
    }

    @Override
    protected void initFragments() {
        Intent intent = getIntent();
        setTitleText(intent.getStringExtra("actionTitle"));
        PlaylistSongsFragment f = PlaylistSongsFragment.newInstance();
        f.setPresenter(new PlaylistSongsListener(actionUrl, playlistId, f));
        addFragment(f);
    }

    @Override
    public String getPageName() {
        // An id of "42" gives "playlist_42", and a null or empty id gives "playlist_null".
        return String.format("playlist_%s", !TextUtils.isEmpty(playlistId) ? playlistId : "null");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Read before super.onCreate runs, so the fields are already set if the base class's
        // onCreate calls initFragments.
        actionUrl = intent.getStringExtra("actionUrl");
        playlistId = intent.getStringExtra("id");
        super.onCreate(savedInstanceState);
    }
}
