package com.lorrenia.quasato.activity;

import com.lorrenia.quasato.fragment.SingSongDetailFragment;

/**
 * A song's detail page: SingSongDetailFragment for the song that ActivityUtils.openSongDetail names
 * (song_id, song_title, from, source, source_play_list, r_info).
 */
public class SingSongDetailActivity extends androidx.appcompat.app.AppCompatActivity {

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app.core.MelodiApplication.getApplicationComponent().injectSingSongDetailActivity(this);
    if (savedInstanceState == null) {
      android.content.Intent intent = getIntent();
      String songId = intent.getStringExtra("song_id");
      SingSongDetailFragment fragment = SingSongDetailFragment.Companion.create(0, songId != null ? songId : "",
          intent.getStringExtra("r_info"), intent.getStringExtra("from"), 0,
          intent.getStringExtra("source_play_list"), intent.getStringExtra("source"), intent.getStringExtra("song_title"));
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
  }
}
