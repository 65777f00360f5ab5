/*
 * Produces the injector for the My Songs fragment and its presenters from an AppComponent. The
 * builder must receive an app component before build, which returns a private implementation
 * holding it. Each public inject method passes its argument to a private helper that fetches
 * dependencies from the app component, checks each is non-null through InjectionChecks, and sets
 * it through that type's injector class. Most presenters get only the API client; the header
 * presenter also gets the manager, the item presenter also gets the common config, and the
 * fragment gets only the file manager.
 */
package app.di;

import com.lorrenia.quasato.fragment.MySongsFragment;
import com.lorrenia.quasato.fragment.MySongsFragmentMembersInjector;

import app.core.AppComponent;
import app.prompts.ChartPresenter;
import app.prompts.ChartPresenterInjector;
import app.prompts.PlaylistSongsListener;
import app.prompts.PlaylistSongsListenerInjector;
import app.prompts.SongCoverPresenter;
import app.prompts.SongCoverPresenterInjector;
import app.prompts.SongHeaderPresenter;
import app.prompts.SongHeaderPresenterInjector;
import app.prompts.SongItemPresenter;
import app.prompts.SongItemPresenterInjector;
import app.prompts.SongMenuPresenter;
import app.prompts.SongMenuPresenterInjector;
import app.prompts.SongPlayerPresenter;
import app.prompts.SongPlayerPresenterInjector;
import app.prompts.SongRemovePresenter;
import app.prompts.SongRemovePresenterInjector;
import app.prompts.SongSharePresenter;
import app.prompts.SongSharePresenterInjector;
import injection.InjectionChecks;

public final class MySongsComponent {
  public static MySongsComponentBuilder builder() {
    return new MySongsComponentBuilder();
  }

  public static final class MySongsComponentBuilder {
    private AppComponent appComponent;

    private MySongsComponentBuilder() {}

    public MySongsComponentBuilder setAppComponent(AppComponent appComponent) {
      // A null component is rejected at set time, so build only has to catch a setter that was
      // never called.
      this.appComponent = InjectionChecks.checkNotNull(appComponent);
      return this;
    }

    public MySongsInjector build() {
      // Throws if setAppComponent was never called.
      InjectionChecks.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MySongsComponentImpl(appComponent);
    }
  }

  private static final class MySongsComponentImpl implements MySongsInjector {
    private final AppComponent appComponent;

    private final MySongsComponentImpl self = this;

    private MySongsComponentImpl(AppComponent appComponent) {
      // The app component is the only state; every inject call asks it again, so each object
      // receives whatever its getters return at that moment.
      this.appComponent = appComponent;
    }

    @Override
    public void injectMySongsFragment(MySongsFragment mySongsFragment) {
      injectMySongsFragmentMembers(mySongsFragment);
    }

    /**
     * The API client is set before the manager; if the manager getter returns null the check
     * throws after the API client is already set.
     */
    private SongHeaderPresenter injectSongHeader2(SongHeaderPresenter instance) {
      SongHeaderPresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      SongHeaderPresenterInjector.injectManager(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getManager()));
      return instance;
    }

    private SongPlayerPresenter injectSongPlayer2(SongPlayerPresenter instance) {
      SongPlayerPresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private PlaylistSongsListener injectSongList2(PlaylistSongsListener instance) {
      PlaylistSongsListenerInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private SongRemovePresenter injectSongRemove2(SongRemovePresenter instance) {
      SongRemovePresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    @Override
    public void injectSongPlayerPresenter(SongPlayerPresenter songPlayer) {
      // The player presenter receives only the API client.
      injectSongPlayer2(songPlayer);
    }

    @Override
    public void injectSongItemPresenter(SongItemPresenter tracksItem) {
      // Goes through injectSongItem2, which sets the API client and then the common config.
      injectSongItem2(tracksItem);
    }

    @Override
    public void injectSongMenuPresenter(SongMenuPresenter mySongMenu) {
      injectSongMenu2(mySongMenu);
    }

    @Override
    public void injectSongRemovePresenter(SongRemovePresenter songRemove) {
      injectSongRemove2(songRemove);
    }

    @Override
    public void injectChartPresenter(ChartPresenter chartPresenter) {
      // The chart presenter goes through the helper named injectSongTitle2, which sets only its
      // API client.
      injectSongTitle2(chartPresenter);
    }

    @Override
    public void injectSongCoverPresenter(SongCoverPresenter songCover) {
      injectSongCover2(songCover);
    }

    private SongItemPresenter injectSongItem2(SongItemPresenter instance) {
      SongItemPresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      // The item presenter is the only presenter here that also receives the common config.
      SongItemPresenterInjector.injectCommonConfig(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getCommonConfig()));
      return instance;
    }

    private SongCoverPresenter injectSongCover2(SongCoverPresenter instance) {
      SongCoverPresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private ChartPresenter injectSongTitle2(ChartPresenter instance) {
      ChartPresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private SongMenuPresenter injectSongMenu2(SongMenuPresenter instance) {
      SongMenuPresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    @Override
    public void injectSongSharePresenter(SongSharePresenter shareSongs) {
      injectSongShare2(shareSongs);
    }

    @Override
    public void injectPlaylistSongsListener(PlaylistSongsListener songList) {
      // The playlist listener goes through injectSongList2 and receives only the API client.
      injectSongList2(songList);
    }

    private SongSharePresenter injectSongShare2(SongSharePresenter instance) {
      SongSharePresenterInjector.injectApiClient(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private MySongsFragment injectMySongsFragmentMembers(MySongsFragment instance) {
      // The fragment receives only the file manager; its presenters are filled separately through
      // the other inject methods.
      MySongsFragmentMembersInjector.injectFileManager(instance, InjectionChecks.checkNotNullFromComponent(appComponent.getFileManager()));
      return instance;
    }

    @Override
    public void injectSongHeaderPresenter(SongHeaderPresenter songTitle) {
      // The header presenter goes through injectSongHeader2, the one helper that also sets the
      // manager.
      injectSongHeader2(songTitle);
    }
  }
}
