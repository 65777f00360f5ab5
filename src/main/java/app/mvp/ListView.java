package app.mvp;

import com.lorrenia.quasato.general.bean.SearchFeedBackCard;

/** A search result list that a presenter fills: a first page, more pages, the states between. */
public interface ListView<T> extends BaseView {

    void showLoading();

    void hideLoading();

    void showList(T items);

    void showMoreList(T items);

    void refreshList(T items);

    void showRecommendList(T items);

    void showSuggest(String suggest);

    void showFeedbackCard(SearchFeedBackCard.Experience experience, Integer index);

    void setLoadFinished(boolean finished);

    void showApiError();

    void showNetworkError();
}
