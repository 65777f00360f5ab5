package searchresult;

import app.mvp.BasePresenter;

/** A search result tab's presenter: the tab's first page for a keyword, its next pages, and start and stop with the tab. */
public interface SearchResultPresenter extends BasePresenter {
}
