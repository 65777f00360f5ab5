package searchresult;

import app.mvp.BaseView;

import com.lorrenia.quasato.general.bean.SearchFeedBackCard;

/** A search result tab that its presenter fills: the first page, the pages after it, and the states between. */
public interface SearchResultView<T> extends BaseView {

    void showLoading();

    void hideLoading();

    void showResult(T result);

    void appendResult(T result);

    void onLoadMoreFinished(boolean finished);

    void showApiError();

    void showNetworkError();

    void showFeedbackCard(SearchFeedBackCard.Experience experience, Integer index);
}
