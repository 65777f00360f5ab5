package app.search.home;

import com.lorrenia.quasato.bean.SearchSuppose;
import com.lorrenia.quasato.general.bean.ContestBean;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords;
import com.lorrenia.quasato.user.component.FollowStates;
import com.lorrenia.quasato.user.model.FollowResponseBean;

import java.util.List;

/**
 * The search home page (hot words and history) as its presenter fills it: the history, the hot
 * keywords, contests, suggested words and recommended people, and the entry point it was opened
 * from.
 */
public interface SearchHomeView {

    int getSource();

    void showHistory(List<SearchHistoryBean> history);

    void showHotKeywords(SearchHotKeywords hotKeywords);

    void showHotKeywordsError();

    void showContests(List<ContestBean> contests);

    void showSupposeWords(List<SearchSuppose.Word> words);

    void showRecommendFriends(List<FollowStates.FollowState> friends);

    void onFollowSuccess(FollowResponseBean data, String userId);
}
