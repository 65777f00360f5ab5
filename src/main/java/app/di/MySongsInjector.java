package app.di;

import com.lorrenia.quasato.fragment.MySongsFragment;

import app.prompts.ChartPresenter;
import app.prompts.PlaylistSongsListener;
import app.prompts.SongCoverPresenter;
import app.prompts.SongHeaderPresenter;
import app.prompts.SongItemPresenter;
import app.prompts.SongMenuPresenter;
import app.prompts.SongPlayerPresenter;
import app.prompts.SongRemovePresenter;
import app.prompts.SongSharePresenter;

/**
 * One inject method for each type that MySongsComponent fills: the My Songs fragment and the
 * playlist listener, chart, share, item, player, remove, menu, header and cover presenters. Each
 * call sets the object's fields in place and returns nothing, so callers keep using their own
 * reference.
 */
public interface MySongsInjector {
  void injectPlaylistSongsListener(PlaylistSongsListener songList);

  void injectChartPresenter(ChartPresenter chartPresenter);

  void injectSongSharePresenter(SongSharePresenter shareSongs);

  void injectSongItemPresenter(SongItemPresenter tracksItem);

  void injectSongPlayerPresenter(SongPlayerPresenter songPlayer);

  void injectSongRemovePresenter(SongRemovePresenter songRemove);

  void injectSongMenuPresenter(SongMenuPresenter mySongMenu);

  void injectSongHeaderPresenter(SongHeaderPresenter songTitle);

  void injectSongCoverPresenter(SongCoverPresenter songCover);

  /**
   * Fills only the fragment itself; its presenters need their own calls.
   */
  void injectMySongsFragment(MySongsFragment mySongsFragment);
}
