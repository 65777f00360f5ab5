/*
 * Builds the search screen's injector from an AppComponent. The builder's appComponent setter must
 * be called before build, which returns a private implementation holding it. Each public inject
 * method forwards to a private helper, whose name often differs from the type it fills; the helper
 * fetches dependencies from the app component, checks them non-null with Preconditions and sets
 * them through an injector class. Most presenters receive only the API client; the home presenter
 * gets the API client and the monitor, the all-results presenter gets the monitor as its search
 * history plus the API client, and the fragment gets only the manager.
 */
package app.di;

import com.lorrenia.quasato.activity.SearchFragment;
import com.lorrenia.quasato.activity.SearchFragmentMembersInjector;

import app.core.AppComponent;
import app.search.presenter.ArtistResultCallback;
import app.search.presenter.ArtistResultCallbackInjector;
import app.search.presenter.ModelPresenterInjector;
import app.search.presenter.SearchAllPresenter;
import app.search.presenter.SearchAllPresenterInjector;
import app.search.presenter.SearchHomePresenter;
import app.search.presenter.SearchPeoplePresenter;
import app.search.presenter.SearchPeoplePresenterInjector;
import app.search.presenter.SearchSongsPresenter;
import app.search.presenter.SearchSongsPresenterInjector;
import app.search.presenter.SearchSuggestPresenter;
import app.search.presenter.SearchSuggestPresenterInjector;
import app.search.presenter.SearchTagsPresenter;
import app.search.presenter.SearchTagsPresenterInjector;
import app.search.presenter.TopicSearchPresenter;
import app.search.presenter.TopicSearchPresenterInjector;
import dagger.internal.Preconditions;

public final class SearchComponent {
  public static SearchComponentBuilder builder() {
    return new SearchComponentBuilder();
  }

  public static final class SearchComponentBuilder {
    private AppComponent appComponent;

    private SearchComponentBuilder() {}

    public SearchComponentBuilder appComponent(AppComponent appComponent) {
      // A null component is rejected here, at the moment it is set.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SearchInjector build() {
      // Fails if appComponent was never called; appComponent itself rejects null.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SearchComponentImpl(appComponent);
    }
  }

  private static final class SearchComponentImpl implements SearchInjector {
    private final AppComponent appComponent;

    private final SearchComponentImpl self = this;

    private SearchComponentImpl(AppComponent appComponent) {
      // Only this reference is kept; every inject call queries it again and nothing is cached.
      this.appComponent = appComponent;
    }

    @Override
    public void injectSearchSongsPresenter(SearchSongsPresenter searchSongsPresenter) {
      // The songs presenter is filled by injectSearchResult2 with the API client only.
      injectSearchResult2(searchSongsPresenter);
    }

    private SearchHomePresenter injectSearchPanel2(SearchHomePresenter instance) {
      // The home presenter is filled through the general ModelPresenterInjector rather than one of
      // its own, with the API client as its api and the monitor as its view.
      ModelPresenterInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      ModelPresenterInjector.injectView(instance, Preconditions.checkNotNullFromComponent(appComponent.getMonitor()));
      return instance;
    }

    @Override
    public void injectSearchPeoplePresenter(SearchPeoplePresenter searchPeoplePresenter) {
      // The people presenter is filled by injectSearchHeader2.
      injectSearchHeader2(searchPeoplePresenter);
    }

    @Override
    public void injectSearchTagsPresenter(SearchTagsPresenter searchTagsPresenter) {
      // The tags presenter is filled by injectSearchHistory2, which sets only its search API.
      injectSearchHistory2(searchTagsPresenter);
    }

    @Override
    public void injectSearchAllPresenter(SearchAllPresenter searchAllPresenter) {
      // The all-results presenter is filled by injectSearchList2.
      injectSearchList2(searchAllPresenter);
    }

    @Override
    public void injectSearchSuggestPresenter(SearchSuggestPresenter searchSuggestPresenter) {
      // The suggest presenter is filled by injectSearchTab2.
      injectSearchTab2(searchSuggestPresenter);
    }

    @Override
    public void injectSearchHomePresenter(SearchHomePresenter searchHomePresenter) {
      injectSearchPanel2(searchHomePresenter);
    }

    @Override
    public void injectArtistResultCallback(ArtistResultCallback artistResultCallback) {
      // The artist result callback is filled by injectDialog2 with the API client.
      injectDialog2(artistResultCallback);
    }

    @Override
    public void injectTopicSearchPresenter(TopicSearchPresenter topicSearchPresenter) {
      // The topic presenter is filled by injectSearchSuggest2, not by the helper the suggest
      // presenter uses.
      injectSearchSuggest2(topicSearchPresenter);
    }

    private SearchFragment injectSearchFragmentMembers(SearchFragment instance) {
      // The fragment receives only the manager; its presenters are filled through the other inject
      // methods.
      SearchFragmentMembersInjector.injectManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getManager()));
      return instance;
    }

    private SearchAllPresenter injectSearchList2(SearchAllPresenter instance) {
      // The monitor is set as the search history first; if the API client getter then returns
      // null, the check throws after the history is already set.
      SearchAllPresenterInjector.injectSearchHistory(instance, Preconditions.checkNotNullFromComponent(appComponent.getMonitor()));
      SearchAllPresenterInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private SearchTagsPresenter injectSearchHistory2(SearchTagsPresenter instance) {
      SearchTagsPresenterInjector.injectSearchApi(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private SearchSongsPresenter injectSearchResult2(SearchSongsPresenter instance) {
      SearchSongsPresenterInjector.injectSearchApi(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private TopicSearchPresenter injectSearchSuggest2(TopicSearchPresenter instance) {
      TopicSearchPresenterInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private SearchSuggestPresenter injectSearchTab2(SearchSuggestPresenter instance) {
      SearchSuggestPresenterInjector.injectSearchApi(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private ArtistResultCallback injectDialog2(ArtistResultCallback instance) {
      ArtistResultCallbackInjector.injectApiClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    private SearchPeoplePresenter injectSearchHeader2(SearchPeoplePresenter instance) {
      SearchPeoplePresenterInjector.injectApiClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      return instance;
    }

    @Override
    public void injectSearchFragment(SearchFragment searchFragment) {
      // Goes through injectSearchFragmentMembers, which sets only the manager.
      injectSearchFragmentMembers(searchFragment);
    }
  }
}
