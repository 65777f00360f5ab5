package searchresult;

import com.lorrenia.quasato.bean.local.SearchSuggestBean;

import java.util.List;

/**
 * The search page as its suggestion presenter drives it: which panel shows (hot words and
 * history, suggestions, the live song list, results) and whether the history panel's ad is hidden.
 */
public interface SearchResultListener {

    void onSuggestResult(List<SearchSuggestBean> result, String key);

    void onClearResult();

    void hideSuggest();

    void onShowHotAndHistory();

    void hideHotAndHistory();

    void showLiveSonglist();

    void onSearch(String text, int op);

    void hideKeyboard();

    boolean isAdHidden();
}
