package uh0;

import java.util.List;

/** The view of a paged list (BasePullRecyclerViewFragment): the loading state, each new list, the end of a page, the errors. */
public interface ButtonKeyOrBuilder<T> {
    void onLoading();

    void onDataChanged(List<T> articles);

    void onDetailChanged(List<T> articles);

    void onLoadFinish();

    void onLoadMoreFinish(boolean hasMore);

    void handleErrorMsg(String msg);

    void handleNetError();
}
