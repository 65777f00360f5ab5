package com.lorrenia.quasato.activity;

import com.lorrenia.quasato.fragment.SingSongDetailFragment;

/**
 * A song's detail page: SingSongDetailFragment for the song that ActivityUtils.openSongDetail names
 * (song_id, song_title, from, source, source_play_list, r_info), or that its link names
 * (sm://songdetail, DeepLinks.getSongDetailUrl: songId, songName, from).
 */
public class SingSongDetailActivity extends androidx.appcompat.app.AppCompatActivity {

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app.core.MelodiApplication.getApplicationComponent().injectSingSongDetailActivity(this);
    if (savedInstanceState == null) {
      android.content.Intent intent = getIntent();
      String songId = intent.hasExtra("song_id") ? intent.getStringExtra("song_id") : intent.getStringExtra("songId");
      String title = intent.hasExtra("song_title") ? intent.getStringExtra("song_title") : intent.getStringExtra("songName");
      SingSongDetailFragment fragment = SingSongDetailFragment.Companion.create(0, songId != null ? songId : "",
          intent.getStringExtra("r_info"), intent.getStringExtra("from"), 0,
          intent.getStringExtra("source_play_list"), intent.getStringExtra("source"), title);
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
  }
}
