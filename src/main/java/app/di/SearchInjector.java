package app.di;

import com.lorrenia.quasato.activity.SearchFragment;

import app.search.presenter.ArtistResultCallback;
import app.search.presenter.SearchAllPresenter;
import app.search.presenter.SearchHomePresenter;
import app.search.presenter.SearchPeoplePresenter;
import app.search.presenter.SearchSongsPresenter;
import app.search.presenter.SearchSuggestPresenter;
import app.search.presenter.SearchTagsPresenter;
import app.search.presenter.TopicSearchPresenter;

/**
 * One inject method for each type SearchComponent fills: the search fragment, the songs, tags,
 * people, topic, all-results, suggest and home presenters, and the artist result callback. Each
 * call sets fields in place and returns nothing.
 */
public interface SearchInjector {
  void injectSearchSongsPresenter(SearchSongsPresenter searchSongsPresenter);

  void injectSearchTagsPresenter(SearchTagsPresenter searchTagsPresenter);

  void injectSearchPeoplePresenter(SearchPeoplePresenter searchPeoplePresenter);

  void injectTopicSearchPresenter(TopicSearchPresenter topicSearchPresenter);

  void injectArtistResultCallback(ArtistResultCallback artistResultCallback);

  void injectSearchAllPresenter(SearchAllPresenter searchAllPresenter);

  void injectSearchFragment(SearchFragment searchFragment);

  void injectSearchSuggestPresenter(SearchSuggestPresenter searchSuggestPresenter);

  void injectSearchHomePresenter(SearchHomePresenter searchHomePresenter);
}
