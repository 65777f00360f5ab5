/*
 * Hosts a search screen inside an activity. It reads its launch settings, chiefly the integer
 * `from` plus several source strings, from the host intent, and stacks child fragments in one
 * container: hot/history or a live song list, suggestions, and results. It shows and hides them as
 * the presenters call back. Typed text flows through RxBinding streams: each change toggles the
 * delete icon, while debounced changes become suggestion requests to SearchSuggestPresenter, and
 * the IME search action or goSearch starts a full search that ends with onSearch adding a result
 * fragment. Child fragments and the presenter are built in onViewCreated, so onStart, onStop and
 * every Rx handler depend on that having run first, and most fragment transactions are skipped
 * while the `active` flag is false.
 */
package com.lorrenia.quasato.activity;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import account.AccountManager2;

import app.core.MelodiApplication;

import bus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.common.view.TranslucentTopBar;
import com.lorrenia.ktvlib.fragment.SearchRoomFragment;
import com.lorrenia.ktvlib.presenter.RoomSearchCallback;
import com.lorrenia.quasato.bean.local.RecommendArtistBean;
import com.lorrenia.quasato.bean.local.SearchSuggestBean;
import com.lorrenia.quasato.core.log.LogBypassBean;
import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.core.mvp.base.BaseFragment;
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment;
import com.lorrenia.quasato.core.toolkit.ActivityChecker;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils2;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.RoomEditSongBean;
import com.lorrenia.quasato.general.bean.SearchArtist;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;
import com.lorrenia.quasato.shared.models.search.SearchRoomBean;
import com.lorrenia.quasato.general.bean.SearchSong;
import com.lorrenia.quasato.general.bean.SearchUser;
import com.lorrenia.quasato.general.bean.TopicModel;
import com.lorrenia.quasato.guide.sing.SingGuideManager;
import com.lorrenia.quasato.ktv.fragment.RoomSearchSongFragment;
import com.lorrenia.quasato.manager.RecommendArtistManager;
import com.lorrenia.quasato.manager.SearchStatManager;
import com.lorrenia.quasato.search.SearchListener;
import com.lorrenia.quasato.search.SearchUrls;
import com.lorrenia.quasato.search.fragment.SearchArtistsFragment;
import com.lorrenia.quasato.search.fragment.SearchHotAndHistoryFragment;
import com.lorrenia.quasato.search.fragment.SearchLiveSonglistFragment;
import com.lorrenia.quasato.search.fragment.SearchPeopleFragment;
import com.lorrenia.quasato.search.fragment.SearchResultFragment;
import com.lorrenia.quasato.search.fragment.SearchSongFragment;
import com.lorrenia.quasato.search.fragment.SearchSuggestFragment;
import com.lorrenia.quasato.search.fragment.SearchTopicFragment;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;
import com.lorrenia.quasato.user.model.LoginEvent;
import com.lorrenia.quasato.user.tourist.LoginGuard;
import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.util.SearchConfigHelper;
import com.lorrenia.quasato.view.SearchKeywordHolder;
import com.lorrenia.quasato.feature.web.WebPage;

import config.AppConfig;
import config.RemoteConfig;

import app.di.SearchComponent;

import inputevent.KeyboardHideEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import keyboard.KeyboardUtils;

import launcher.ActivityLauncher;

import analytics.LogSession;

import config.ConfigHolder;

import logging.LogParams;

import pageevent.FinishPageEvent;

import player.SongPlayer;

import app.search.presenter.ArtistResultCallback;
import app.search.presenter.SearchHomePresenter;
import app.search.presenter.SearchPeoplePresenter;
import app.search.presenter.SearchSongsPresenter;
import app.search.presenter.SearchSuggestPresenter;
import app.search.presenter.TopicSearchPresenter;

import reporter.SearchReporter;

import room.RoomCardHelper;

import app.deeplink.DeeplinkRouter;

import searchkey.IdGenerator;

import report.SearchReportConstants;

import searchresult.SearchResultListener;

import services.GoogleServices;

import song.SongCardHelper;


/**
 * Acts both as the SearchResultListener that result fragments call back into and as the
 * SearchListener the suggestion presenter drives; the fields below carry state between those
 * callbacks and the Android lifecycle methods.
 */
public class SearchFragment extends BaseFragment
        implements SearchResultListener, SearchListener, LogParams {
    private static final String TAG = SearchFragment.class.getSimpleName();
    @BindView(R.id.iv_delete)
    ImageView deleteIv;
    @BindView(R.id.searchView)
    EditText searchView;
    /**
     * Never assigned in this class; onArtistClick adds clicked artists to it, so it must be set by
     * the time results can be clicked.
     */
    RecommendArtistManager recommendArtistManager;
    /**
     * initChildFragments creates exactly one of hotAndHistoryFragment and liveSonglistFragment
     * depending on from; the other stays null, and the null checks in the show and hide callbacks
     * rely on that to turn those calls into no-ops.
     */
    private SearchSuggestFragment suggestFragment;
    private SearchHotAndHistoryFragment hotAndHistoryFragment;
    private SearchLiveSonglistFragment liveSonglistFragment;
    /**
     * Created in initChildFragments; it is started in onStart, stopped in onStop, and its ad is
     * released in onDestroy.
     */
    private SearchSuggestPresenter searchPresenter;
    /**
     * Tracks whether the live song list is meant to be visible; it is updated even when the
     * transaction is skipped for an inactive fragment, and onBackPressed reads it.
     */
    private boolean liveShown = false;
    /**
     * One-shot flag: goSearch sets it right before writing the searched text into the box, so the
     * next debounced onTextChanged event is swallowed instead of requesting suggestions for text
     * that was just searched.
     */
    private boolean skipTextChange = false;
    /**
     * Parsed from the tag_id extra in onViewCreated and handed to SongPlayer.sing; it stays -1
     * when the extra is absent or not a number.
     */
    private long postTagId = -1;
    /**
     * Last text sent for suggestions or searched; null after the box is emptied. It lets
     * onTextChanged drop repeats and feeds the cancel, input and feedback analytics.
     */
    private String keyword;
    /**
     * resultShown is set when onSearch adds a result fragment and cleared in onClearResult;
     * resultClicked marks that something was opened from the results. Together they decide whether
     * onDestroy and onSearchInputClicked log abandonment events.
     */
    private boolean resultClicked = false;
    private boolean resultShown = false;
    private FragmentManager fragmentManager;
    /**
     * Only read from the intent when from is 1; updateTopicHint and isTopicSearch need it non-null
     * with a name to use the topic path.
     */
    private TopicModel topicModel;
    /**
     * Formatted topic hint last set on the box; isTopicSearch compares the current hint with it to
     * know the topic hint is still showing.
     */
    private String topicHint;
    private String source;
    private String sourcePlayList;
    /**
     * Launch origin from the intent's from extra, defaulting to 0; it selects the hint, the child
     * fragments, the result fragment type and the analytics scene.
     */
    private int from;
    /**
     * True from onViewCreated and onResume until onSaveInstanceState; fragment show, hide, add and
     * remove callbacks return early while it is false.
     */
    private boolean active;
    /**
     * Starts as all and is replaced through setTab; it is passed into most result fragments and
     * the result analytics.
     */
    private String tab = "all";
    private SearchHomePresenter homePresenter;
    /**
     * Only read when from is 2, where it can become the hint and, through onEditorAction, the
     * searched text.
     */
    private String hotWord;
    /**
     * Set by onHintChanged; doSearch searches it when the box is empty.
     */
    private String searchHint;
    @BindView(R.id.search_container)
    LinearLayout searchViewContainer;
    @BindView(R.id.login_guide)
    View llLoginGuide;
    /**
     * Registered in onViewCreated and removed and cleared in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Filled by getSearchSourceArg in onViewCreated and stays empty before that; every child
     * fragment and search event receives it.
     */
    private String searchSource = "";

    /**
     * Handles any IME editor action: the cursor and keyboard are hidden for every action, but only
     * IME_ACTION_SEARCH searches. When the box is empty and the hot-word hint is showing, the hint
     * text is searched instead, so pressing search on an empty box opened from 2 searches the hot
     * word.
     */
    private void onEditorAction(TextViewEditorActionEvent event) throws Exception {
        searchView.setCursorVisible(false);
        KeyboardUtils.hideKeyboard(getActivity());
        String text = event.view().getText().toString();
        if (text.isEmpty() && shouldShowTopicHint()) {
            text = event.view().getHint().toString();
        }

        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            // A topic search opens the topic deeplink inside isTopicSearch, so only its history
            // entry is saved here; everything else, including an empty string, goes to doSearch.
            if (isTopicSearch(text)) {
                saveTopicHistory();
            } else {
                doSearch(text);
            }
        }
    }

    /**
     * Receives debounced text changes only.
     */
    private void onTextChanged(TextViewTextChangeEvent event) throws Exception {
        // Consumes the flag set by goSearch, so exactly one debounced event after a programmatic
        // search is ignored.
        if (skipTextChange) {
            skipTextChange = false;
            return;
        }
        String text = event.text().toString();
        // An empty box resets keyword and shows the empty state for from 18, 19 or 20, or history
        // and ads for every other origin.
        if (text.length() == 0) {
            keyword = null;
            if (from == 18 || from == 19 || from == 20) {
                searchPresenter.showEmptyState();
            } else {
                searchPresenter.showHistoryAndAds();
            }
        } else {
            // Suggestions are requested only when the text differs from keyword, so a debounced
            // event repeating the last text sends nothing.
            if (keyword == null || !TextUtils.equals(keyword, text)) {
                keyword = text;
                searchPresenter.requestSuggestions(text);
            }
        }

    }

    /**
     * Runs on every change without debounce, so the delete icon follows the text at once; the
     * cursor is shown whichever branch runs.
     */
    private void onTextChangedCursor(TextViewTextChangeEvent event) throws Exception {
        String text = event.text().toString();
        if (text.length() == 0) {
            searchView.setCursorVisible(true);
            deleteIv.setVisibility(View.GONE);
        } else {
            searchView.setCursorVisible(true);
            deleteIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted by onDeleteClicked; setHintText swaps the tip for the party square hint in party
     * mode.
     */
    private void showPartyTipHint() {
        setHintText(ResourceUtils.getString(R.string.party_room_search_tip));
    }

    /**
     * Clearing the box also fires the text streams, so the debounced onTextChanged restores
     * history or the empty state. The hint is then reset: origins 16 to 20 get the party tip,
     * posted so it runs after pending view work, and other origins get the topic or default hint.
     * The keyboard is reopened last.
     */
    private void onDeleteClicked(Object o) throws Exception {
        searchView.setText("");
        if (from == 17
                || from == 16
                || from == 18
                || from == 19
                || from == 20) {
            searchView.post(this::showPartyTipHint);
        } else {
            updateTopicHint();
        }
        searchView.setCursorVisible(true);
        KeyboardUtils.showKeyboard(searchView);
    }

    /**
     * Posted 500 ms after onPageShown(true); the null check covers searchView not being bound when
     * it runs.
     */
    private void restoreFocus() {
        if (searchView != null) {
            searchView.setFocusable(true);
            searchView.setFocusableInTouchMode(true);
            KeyboardUtils.showKeyboard(searchView);
        }
    }

    /**
     * Sets the box text, not its hint, and searches it; initHint posts it when the intent carries
     * search_key_value.
     */
    private void setHintAndSearch(String text) {
        searchView.setText(text);
        doSearch(text);
    }

    /**
     * Same tip as showPartyTipHint, posted by initHint for from 16 and 17.
     */
    private void showPartyTipHintOnStart() {
        setHintText(ResourceUtils.getString(R.string.party_room_search_tip));
    }

    /**
     * Same tip as showPartyTipHint, posted by initHint for from 18 to 20.
     */
    private void showPartyTipHintOnResume() {
        setHintText(ResourceUtils.getString(R.string.party_room_search_tip));
    }

    /**
     * Undoes the setFocusable(false) that initHint applies for from 18 to 20, 500 ms later.
     */
    private void enableFocus() {
        if (searchView != null) {
            searchView.setFocusable(true);
            searchView.setFocusableInTouchMode(true);
        }
    }

    /**
     * These arguments reach onViewCreated through the activity intent, because
     * copyArgumentsToIntent copies them there in onAttach.
     */
    public static SearchFragment newInstance(int from, @Nullable String searchSource) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putString("search_source", searchSource);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The int source picks the label of the legacy event: 7 is the search button, 3 history, 2 hot
     * search, and 4, 8, 9, 10, 11 and 12 suggestion kinds; any other value, such as 6, leaves the
     * label empty. Both search_key values join the text with a time that goSearch refreshes just
     * before calling this, giving text_millis.
     */
    private void trackSearchClick(String text, int source) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", text);
        map.put("search_key", text + "_" + SearchReportConstants.lastSearchTime);
        map.put("from_scene", getFromScene());
        StringBuilder sb1 = new StringBuilder();
        switch (source) {
            case 7:
                sb1.append("search_btn");
                break;
            case 3:
                sb1.append("search_history");
                break;
            case 2:
                sb1.append("hot_search");
                break;
            case 4:
                sb1.append("search_suggest_all");
                break;
            case 8:
                sb1.append("search_suggest_songs");
                break;
            case 10:
                sb1.append("search_suggest_people");
                break;
            case 11:
                sb1.append("search_suggest_topic");
                break;
            case 12:
                sb1.append("search_suggest_normal");
                break;
            case 9:
                sb1.append("search_suggest_artists");
                break;
        }
        analytics.AnalyticsTracker.get().logEvent("search", "search", sb1.toString(), map);
        AnalyticsTracker.INSTANCE.track("search_searchpage_search_click",
                new AnalyticsTracker.AnalyticsEventBuilder()
                        .put("search_source", searchSource)
                        .put("key_words", text)
                        .put("search_key", text + "_" + IdGenerator.current()));
    }

    /**
     * Copies non-null String, Integer and Long arguments into the host activity's intent,
     * replacing extras with the same key and skipping other types. It runs from onAttach before
     * onViewCreated reads the intent, so newInstance(18, null) makes getIntExtra("from", 0) return
     * 18, while the null search_source is not copied and any intent value stays.
     */
    public void copyArgumentsToIntent() {
        Intent intent = requireActivity().getIntent();
        Bundle arguments = getArguments();
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                Object value = arguments.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                    }
                }
            }
        }
    }

    /**
     * Logs a sing started from results. A recommended song adds one page view; any other song adds
     * the new-success action plus an event with its scene. A song reached through a suggestion
     * word logs its own page view in either case.
     */
    private void trackSongSuccess(SearchSong song) {
        analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                .logUserAction("search", "search_song_success", "song_sing");
        if (song.isRecommend()) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logPageView("search", "search_song_success_with_recommend");
        } else {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logUserAction("search", "search_song_success_new", "sing");
            Map<String, Object> paramMap = new ArrayMap<>();
            paramMap.put("label", "sing");
            paramMap.put("from_scene", getFromScene());
            analytics.AnalyticsTracker.get().logEvent("search_result",
                    "search_song_success_new", null, paramMap);
        }
        if (song.isWithSuggest()) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logPageView("search", "search_song_success_with_suggest_word");
        }
    }

    /**
     * Logs that song details were opened, with extra page views for recommended and
     * suggestion-word songs, then records the click with SearchReporter at index -1.
     */
    private void trackSongDetail(SearchSong song) {
        Map<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("song_id", song.id);
        paramMap.put("p_page", song.getPage());
        paramMap.put("pos", song.getPos());
        paramMap.put("tab", tab);
        paramMap.put("from_scene", getFromScene());
        analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                .logUserAction("search", "search_song_success", "song_detail");
        if (song.isRecommend()) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logPageView("search", "search_song_success_with_recommend");
        }
        if (song.isWithSuggest()) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logPageView("search", "search_song_success_with_suggest_word");
        }
        SearchReporter.record("search_result", "search", -1);
    }

    /**
     * Origins not listed, such as 16 or 18, log open_search with a null label.
     */
    private void trackOpenSearch(int from) {
        String label = null;
        switch (from) {
            case 1:
                label = "home";
                break;
            case 2:
                label = "library";
                break;
            case 3:
                label = "find_friend";
                break;
            case 4:
                label = "playlist";
                break;
            case 5:
                label = "artist";
                break;
            case 6:
                label = "new";
                break;
            case 7:
                label = "top_hits";
                break;
            case 8:
                label = "playlist_songs";
                break;
            case 9:
                label = "singer_songs";
                break;
            case 10:
                label = "sorted_artists";
                break;
            case 14:
                label = "song_offline";
                break;
        }
        analytics.AnalyticsTracker.getInstance(getContext()).logUserAction("search", "open_search", label);
    }

    /**
     * Stores the topic as history entry type 2 with its action URL; onEditorAction calls it only
     * after isTopicSearch returned true, which guarantees topicModel is non-null.
     */
    private void saveTopicHistory() {
        SearchHistoryBean bean = new SearchHistoryBean(
                ResourceUtils.getFormatString(R.string.topic_template, topicModel.getName()),
                System.currentTimeMillis(), topicModel.isOfficial());
        bean.type = 2;
        bean.actionUrl = topicModel.getActionUrl();
        homePresenter.saveHistory(bean);
    }

    /**
     * Three paths. The developer keyword, matched after trimming and ignoring case, opens the
     * developer page and returns before the keyboard is hidden. An empty box with a hint from
     * onHintChanged searches that hint through the presenter with type 1. Everything else,
     * including an empty box without such a hint, logs the button events and runs goSearch with
     * type 7.
     */
    private void doSearch(String text) {
        if (text != null && "stmk://developPage".equalsIgnoreCase(text.trim())) {
            ActivityLauncher.openDevelopPage(getContext());
            return;
        } else if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(searchHint)) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logUserAction("search", "click_search_bar_hot_word", searchHint);
            // The search id is refreshed here because this path bypasses goSearch, which refreshes
            // it otherwise, and the box text is left empty.
            IdGenerator.update(System.currentTimeMillis());
            searchPresenter.searchWithKeyword(searchHint, 1);
        } else {
            Map<String, Object> paramMap = new ArrayMap<>();
            paramMap.put("keyword", text);
            paramMap.put("from_scene", getFromScene());
            analytics.AnalyticsTracker.get().logEvent("search", "search_btn",
                    source, paramMap);
            AnalyticsTracker.INSTANCE.track("search_searchpage_searchbtn_click",
                    new AnalyticsTracker.AnalyticsEventBuilder()
                            .put("search_source", searchSource)
                            .put("key_words", text)
                            .put("search_key", text + "_" + IdGenerator.current()));
            goSearch(text, 7);
        }
        hideKeyboard();
        analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logPageView("search", "click_search_key");
    }

    /**
     * Hints are applied in order, so a later setHint wins: the party mode hint first, then the
     * per-origin choice. The search_key_value search and the party tips are posted, so they run
     * after every synchronous hint set here.
     */
    private void initHint() {
        if (AppConfig.isPartyMode()) {
            searchView.setHint(R.string.party_square_search);
        }
        String searchKeyValue = getActivityIntent().getStringExtra("search_key_value");
        if (!TextUtils.isEmpty(searchKeyValue)) {
            searchView.post(() -> setHintAndSearch(searchKeyValue));
        }

        switch (from) {
            case 1:
                topicModel = (TopicModel) getActivityIntent().getParcelableExtra("home_topic_bean");
                updateTopicHint();
                break;
            case 16:
            case 17:
                searchView.post(this::showPartyTipHintOnStart);
                break;
            case 18:
            case 19:
            case 20:
                searchView.post(this::showPartyTipHintOnResume);
                // Focus is enabled again after a short delay.
                searchView.setFocusable(false);
                searchView.postDelayed(this::enableFocus, 500);
                break;
            default:
                // Only for from 2 with a usable hot word; onEditorAction later searches this hint
                // when the box is empty.
                if (shouldShowTopicHint()) {
                    searchView.setHint(hotWord);
                }
                break;
        }
    }

    /**
     * In party mode the caller's text is always replaced by the party square hint.
     */
    private void setHintText(String text) {
        if (AppConfig.isPartyMode()) {
            text = ResourceUtils.getString(R.string.party_square_search);
        }
        searchView.setHint(text);
    }

    /**
     * A topic with a name wins and its formatted hint is kept in topicHint for isTopicSearch.
     * Without one, the default hint, or the sing-room hint for from 24, is set unless the hot-word
     * hint should stay, in which case the hint is left untouched.
     */
    private void updateTopicHint() {
        if (topicModel != null && !TextUtils.isEmpty(topicModel.getName())) {
            topicHint = ResourceUtils.getFormatString(R.string.search_hot_world_suffix2, topicModel.getName());
            searchView.setHint(topicHint);
        } else if (!shouldShowTopicHint()) {
            if (from == 24) {
                setHintText(ResourceUtils.getString(R.string.home_search_sing_room));
            } else {
                setHintText(ResourceUtils.getString(R.string.search_input_hint_new_msg));
            }
        }
    }

    /**
     * Static helper that fills from_scene using the top activity: the keyword of a SearchActivity,
     * others for SearchUserActivity, or the scene of the first SearchFragment in any other
     * activity's fragment tree. A null map, no top activity or no fragment found leaves the map
     * unchanged.
     */
    public static void addFromScene(Map<String, Object> paramMap) {
        if (paramMap == null) {
            return;
        }
        Activity activivity = AccountManager2.getInstance().getTopActivity();
        if (activivity == null) {
            return;
        }
        if (activivity instanceof SearchActivity) {
            paramMap.put("from_scene", ((SearchActivity) activivity).getSearchKeyword());
        } else if (activivity instanceof SearchUserActivity) {
            paramMap.put("from_scene", "others");
        } else {
            SearchFragment fragment = findSearchFragment(activivity);
            if (fragment != null) {
                paramMap.put("from_scene", fragment.getFromScene());
            }
        }
    }

    /**
     * bringToFront lifts the guide above the child fragments' views; the show event is logged each
     * time the guide is made visible.
     */
    private void updateLoginGuide() {
        if (ConfigHolder.INSTANCE.shouldShowLoginGuide()) {
            analytics.AnalyticsTracker.get().logShow(getPageName(), "search_login_guide_btn", getSourceName(), null);
            llLoginGuide.setVisibility(View.VISIBLE);
            llLoginGuide.bringToFront();
        } else {
            llLoginGuide.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the box is empty, the hint still equals topicHint ignoring case, and the
     * topic has both a name and an id; in that case the topic deeplink is opened as a side effect
     * before returning.
     */
    private boolean isTopicSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            if (topicModel != null && !TextUtils.isEmpty(topicModel.getName()) && searchView.getHint().toString().equalsIgnoreCase(topicHint) && !TextUtils.isEmpty(topicModel.getTopicId())) {
                DeeplinkRouter.INSTANCE.open(getContext(), topicModel.getActionUrl());
                return true;
            }
        }
        return false;
    }

    /**
     * Contexts that are not a FragmentActivity give null.
     */
    @Nullable
    public static SearchFragment findSearchFragment(Context context) {
        if (context instanceof FragmentActivity) {
            return findSearchFragment(((FragmentActivity) context).getSupportFragmentManager());
        } else {
            return null;
        }
    }

    /**
     * Depth-first: each fragment is tested, then its whole child tree, before the next sibling;
     * the first SearchFragment found is returned, and a null manager gives null.
     */
    @Nullable
    public static SearchFragment findSearchFragment(FragmentManager manager) {
        if (manager == null) {
            return null;
        }
        List<Fragment> fragments = manager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SearchFragment) {
                    return (SearchFragment) fragment;
                } else {
                    SearchFragment search = findSearchFragment(fragment.getChildFragmentManager());
                    if (search != null) {
                        return search;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the search box's window with no flags.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /** The history panel's ad shows in the hot/history list, which the live song list modes have not. */
    @Override
    public boolean isAdHidden() {
        return hotAndHistoryFragment == null;
    }

    /**
     * Needs fragmentManager and from set first. It creates the suggestion presenter, then either
     * the live song list for from 18, 19 or 20, or the hot/history fragment wired to its own
     * SearchHomePresenter, and in every case adds the suggest fragment last.
     * commitNowAllowingStateLoss makes the fragments exist before bindRx and initHint run, without
     * throwing if state is already saved.
     */
    private void initChildFragments() {
        searchPresenter = new SearchSuggestPresenter(this, from);
        suggestFragment = SearchSuggestFragment.newInstance(1, searchSource);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (from == 18 || from == 19 || from == 20) {
            liveSonglistFragment = SearchLiveSonglistFragment.newInstance(from, searchSource);
            if (liveSonglistFragment != null && !liveSonglistFragment.isAdded()) {
                fragmentTransaction.add(R.id.activity_fragment_content, liveSonglistFragment);
            }
        } else {
            hotAndHistoryFragment = SearchHotAndHistoryFragment.newInstance(from, searchSource);

            homePresenter = new SearchHomePresenter(hotAndHistoryFragment, from);
            hotAndHistoryFragment.setPresenter(homePresenter);

            hotAndHistoryFragment.setSource(source);

            if (hotAndHistoryFragment != null && !hotAndHistoryFragment.isAdded()) {
                fragmentTransaction.add(R.id.activity_fragment_content, hotAndHistoryFragment);
            }
        }
        fragmentTransaction.add(R.id.activity_fragment_content, suggestFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Every subscription goes through addDisposable. The suggestion stream uses skip(1) because
     * RxBinding's textChangeEvents emits the current text on subscribe, and debounces by the
     * remote search_instant_delay in milliseconds, so a burst of typing sends one request. The
     * cursor stream has no debounce, so the delete icon reacts at once.
     */
    private void bindRx() {
        addDisposable(RxTextView.editorActionEvents(searchView)
                .observeOn(yl0.a_2.a())
                .subscribe(this::onEditorAction));
        addDisposable(RxTextView.textChangeEvents(searchView)
                .skip(1)
                .debounce(RemoteConfig.INSTANCE.getLong("search_instant_delay"), TimeUnit.MILLISECONDS)
                .observeOn(yl0.a_2.a())
                .subscribe(this::onTextChanged));

        addDisposable(RxTextView.textChangeEvents(searchView)
                .observeOn(yl0.a_2.a())
                .subscribe(this::onTextChangedCursor));


        addDisposable(RxView.clicks(deleteIv)
                .observeOn(yl0.a_2.a())
                .subscribe(this::onDeleteClicked));

        addDisposable(RxView.clicks(searchView)
                .observeOn(yl0.a_2.a())
                .subscribe(this::onSearchInputClicked));

        addDisposable(EventBus.getInstance()
                .observe(KeyboardHideEvent.class)
                .subscribe(this::onKeyboardHide));
        addDisposable(EventBus.getInstance()
                .observeEvent(FinishPageEvent.class)
                .subscribeOn(yl0.a_2.a())
                .subscribe(this::onFinishPage));
        addDisposable(EventBus.getInstance()
                .observe(LoginEvent.class)
                .subscribeOn(yl0.a_2.a())
                .subscribe(this::onLoginEvent));
    }

    /**
     * True only for from 2 when the intent gave a non-empty hot word that differs from the keyword
     * held by SearchKeywordHolder; a hot word of rain with a held keyword of rain gives false, so
     * the normal hint logic applies.
     */
    private boolean shouldShowTopicHint() {
        return (from == 2 && hotWord != null && !hotWord.isEmpty()
                && !hotWord.equals(SearchKeywordHolder.Companion.getInstance().keyword));
    }

    /**
     * Logs a search_input event when the user taps the box while results for a keyword are shown
     * and none has been opened.
     */
    private void onSearchInputClicked(Object o) throws Exception {
        searchView.setCursorVisible(true);
        if (resultShown && !resultClicked && !TextUtils.isEmpty(keyword)) {
            Map<String, Object> map = new HashMap<>();
            map.put("tab", tab);
            map.put("from_scene", getFromScene());
            analytics.AnalyticsTracker.get().logEvent("search_result", "search_input", null, map);
        }
    }

    /**
     * A KeyboardHideEvent of type 2 reopens the keyboard on the box; other types are ignored.
     */
    private void onKeyboardHide(KeyboardHideEvent event) throws Exception {
        if (event.getType() == 2) {
            KeyboardUtils.showKeyboard(searchView);
        }
    }

    /**
     * Only finishes the host when it is a SearchActivity, so an instance hosted elsewhere ignores
     * the event.
     */
    private void onFinishPage(FinishPageEvent event) throws Exception {
        if (getActivity() instanceof SearchActivity) {
            getActivity().finish();
        }
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        llLoginGuide.setVisibility(View.GONE);
    }

    /**
     * Returns early while inactive. The result fragment type is picked first from
     * SearchConfigHelper's config string for from: user, song, room, artist or topic, each given
     * its own presenter. With no match it falls back to from: 3 forces the people tab, 16 the all
     * tab, 17 to 20 build room song fragments, and the rest differ only in their int argument.
     */
    @Override
    public void onSearch(String text, int op) {
        if (!active || isActivityInvalid()) {
            return;
        }
        this.keyword = text;
        BaseUshowFragment searchFragment;
        this.resultShown = true;

        SearchConfigHelper searchConfig = SearchConfigHelper.INSTANCE;
        String searchConfigString = searchConfig.getSearchConfigHashBySource(from);
        // defaultTab only reaches the config-driven fragments.
        int defaultTab = searchConfig.toSearchType(from);

        if (searchConfigString != null && searchConfigString.equals("user")) {
            searchFragment = SearchPeopleFragment.newInstance(text, op, defaultTab, searchSource);
            SearchPeoplePresenter searchPeoplePresenter = new SearchPeoplePresenter((SearchPeopleFragment) searchFragment, searchSource);
            ((SearchPeopleFragment) searchFragment).setPresenter(searchPeoplePresenter);
        } else if (searchConfigString != null && searchConfigString.equals("song")) {
            searchFragment = SearchSongFragment.newInstance(text, op, defaultTab, searchSource);
            SearchSongsPresenter searchSongPresenter = new SearchSongsPresenter((SearchSongFragment) searchFragment, searchSource);
            ((SearchSongFragment) searchFragment).setPresenter(searchSongPresenter);
        } else if (searchConfigString != null && searchConfigString.equals("room")) {
            searchFragment = SearchRoomFragment.newInstance(text, searchSource);
            RoomSearchCallback searchSongsPresenter = new RoomSearchCallback((SearchRoomFragment) searchFragment, searchSource);
            ((SearchRoomFragment) searchFragment).setPresenter(searchSongsPresenter);
        } else if (searchConfigString != null && searchConfigString.equals("artist")) {
            searchFragment = SearchArtistsFragment.newInstance(text, op, defaultTab, searchSource);
            ArtistResultCallback presenter = new ArtistResultCallback((SearchArtistsFragment) searchFragment, searchSource);
            ((SearchArtistsFragment) searchFragment).setPresenter(presenter);
        } else if (searchConfigString != null && searchConfigString.equals("topic")) {
            searchFragment = SearchTopicFragment.newInstance(text, op, searchSource);
            TopicSearchPresenter topicSearchPresenter = new TopicSearchPresenter((SearchTopicFragment) searchFragment, searchSource);
            ((SearchTopicFragment) searchFragment).setPresenter(topicSearchPresenter);
        } else {
            if (from == 1) {
                searchFragment = SearchResultFragment.newInstance(text, op, tab, 5, searchSource);
            } else if (from == 24) {
                searchFragment = SearchResultFragment.newInstance(text, op, tab, 7, searchSource);
            } else if (from == 3) {
                searchFragment = SearchResultFragment.newInstance(text, op, "people", 1, searchSource);
            } else if (from == 16) {
                searchFragment = SearchResultFragment.newInstance(text, op, "all", 2, searchSource);
            } else if (from == 17) {
                // getParcelableExtra returns null when the intent lacks room_edit_song_bean, and
                // that null is passed on to the fragment.
                RoomEditSongBean editSongBean = getActivityIntent().getParcelableExtra("room_edit_song_bean");
                searchFragment = RoomSearchSongFragment.newInstance(text, op, editSongBean, 3, searchSource);
            } else if (from == 18 || from == 19
                    || from == 20) {
                RoomEditSongBean editSongBean = getActivityIntent().getParcelableExtra("room_edit_song_bean");
                searchFragment = RoomSearchSongFragment.newInstance(text, op, editSongBean, 4, searchSource);
            } else if (from == 21) {
                searchFragment = SearchResultFragment.newInstance(text, op, tab, 6, searchSource);
            } else if (from == 23) {
                searchFragment = SearchResultFragment.newInstance(text, op, tab, 8, searchSource);
            } else if (from == 26) {
                searchFragment = SearchResultFragment.newInstance(text, op, tab, 9, searchSource);
            } else {
                searchFragment = SearchResultFragment.newInstance(text, op, tab, 1, searchSource);
            }
        }

        // A freshly created fragment is never added yet, so this transaction runs for every
        // result. The SearchResultFragment tag is what onClearResult looks up to remove it.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (searchFragment != null && !searchFragment.isAdded()) {
            fragmentTransaction.add(R.id.activity_fragment_content, searchFragment, "SearchResultFragment");
            fragmentTransaction.commitNowAllowingStateLoss();
        }

        analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                .logPageView("search", "show_search_result");
    }

    /**
     * Ignored for from 16; otherwise it opens the profile and marks the results as used, so
     * onDestroy logs no cancel.
     */
    @Override
    public void onUserClick(SearchUser user) {
        if (from == 16) {
            return;
        }
        SearchReporter.record("search_result", "search", -1);
        LogRecordBean builder = new LogRecordBean(getPageName(), getSourceName(), 0);
        ActivityUtils.launchProfile(getContext(), user.userID, builder);
        resultClicked = true;
    }

    /**
     * Also starts homePresenter; it does nothing in live song list modes, where
     * hotAndHistoryFragment is null.
     */
    @Override
    public void onShowHotAndHistory() {
        if (hotAndHistoryFragment == null || !active || isActivityInvalid()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (hotAndHistoryFragment != null) {
            fragmentTransaction.show(hotAndHistoryFragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        homePresenter.start();
    }

    /**
     * liveShown is cleared before the active check, so onBackPressed treats the list as hidden
     * even when the hide transaction is skipped.
     */
    @Override
    public void onHideLiveSonglist() {
        if (liveSonglistFragment == null) {
            return;
        }
        liveShown = false;
        if (!active || isActivityInvalid()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(liveSonglistFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Focus and keyboard return 500 ms after the page shows; the show event reads
     * getSearchSourceArg rather than the cached searchSource field.
     */
    @Override
    public void onPageShown(boolean show) {
        if (show) {
            searchView.postDelayed(this::restoreFocus, 500);
            AnalyticsTracker.INSTANCE.track("search_searchpage_show",
                    new AnalyticsTracker.AnalyticsEventBuilder()
                            .put("search_source", getSearchSourceArg()));
        }
        super.onPageShown(show);
    }

    /**
     * Makes the suggest fragment visible before filling it; a null or empty result also logs a
     * suggestion failure for the key.
     */
    @Override
    public void onSuggestResult(List<SearchSuggestBean> result, String key) {
        if (!active || isActivityInvalid()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (suggestFragment != null) {
            fragmentTransaction.show(suggestFragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        suggestFragment.showSuggestResult(result, key);
        analytics.AnalyticsTracker.getInstance(getContext()).logPageView("search", "show_search_suggest");
        if (result == null || result.size() == 0) {
            analytics.AnalyticsTracker.getInstance(getContext()).logUserAction("search", "search_suggest_fail", key);
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", key);
            map.put("from_scene", getFromScene());
            analytics.AnalyticsTracker.get().logEvent("search", "search_suggest_fail", null, map);
        }
    }

    /**
     * From 16 hands the song to SongCardHelper. Other origins record the pick, start singing with
     * postTagId, which is -1 when no valid tag was given, and mark the play start in LogSession.
     */
    @Override
    public void onSongClick(SearchSong songBean) {
        trackSongSuccess(songBean);
        if (from == 16) {
            SongCardHelper.belvoVel(getContext(), songBean, songBean.getIndex(), new LogRecordBean(getPageName(), "", -1));
        } else {
            SearchReporter.record(getPageName(), getSourceName(), songBean.getIndex());

            Recordings perfectRecording = new Recordings();
            perfectRecording.song = songBean;
            SongPlayer.sing(getContext(), perfectRecording,
                    postTagId,
                    songBean.getIndex(), this, null, null, false, false, new LogBypassBean(songBean.rInfo, getPageName(), String.valueOf(songBean.getIndex())));
            LogSession.INSTANCE.markPlayStart();
        }
    }

    @Override
    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Skipped while inactive, leaving the suggestions visible.
     */
    @Override
    public void hideSuggest() {
        if (!active || isActivityInvalid()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(suggestFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * The room's page number serves as the log page name and its pos as the position.
     */
    @Override
    public void onRoomClick(SearchRoomBean roomBean) {
        if (getContext() != null) {
            LogRecordBean builder = new LogRecordBean("" + roomBean.getPage(), "room", roomBean.getPos());
            RoomCardHelper.Companion.openRoom(getContext(), roomBean, builder, "searchresultpage");
        }
    }

    /**
     * The guide test uses its own source name; otherwise it is always search.
     */
    @Override
    public String getSourceName() {
        if (SingGuideManager.INSTANCE.isGuideTest()) {
            return "guide_test_library_search";
        }
        return "search";
    }

    /**
     * Removes the tagged result fragment and resets both result flags. While inactive it returns
     * before resetting them, so the old keyword can still count as abandoned in onDestroy.
     */
    @Override
    public void onClearResult() {
        if (!active || isActivityInvalid()) {
            return;
        }
        Fragment oldFragment = fragmentManager.findFragmentByTag("SearchResultFragment");
        if (oldFragment != null && oldFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(oldFragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        resultShown = false;
        resultClicked = false;
    }

    /**
     * Ignored while the hot-word hint should show, so the hot word stays; otherwise the hint is
     * shown and kept as doSearch's fallback search.
     */
    @Override
    public void onHintChanged(String searchHint) {
        if (searchView == null) {
            return;
        }
        if (shouldShowTopicHint()) {
            return;
        }
        this.searchHint = searchHint;
        searchView.setHint(searchHint);
    }

    /**
     * Hides the guide, reports the close to ConfigHolder and logs the close action with its scene.
     */
    @OnClick(R.id.ignore)
    public void closeLoginGuide() {
        llLoginGuide.setVisibility(View.GONE);
        ConfigHolder.INSTANCE.markLoginGuideClosed();
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "close");
        map.put("from_scene", getFromScene());
        analytics.AnalyticsTracker.get().logEvent(getPageName(), "search_login_guide_btn", getSourceName(), map);
    }

    /**
     * Appends the current keyword, URL-encoded, as the keyword query parameter of the feedback
     * URL; a null keyword becomes an empty value. Always returns true to report the click as
     * handled.
     */
    @Override
    public boolean onFeedbackClick() {
        String currentKeyword = keyword != null ? keyword : "";
        String feedbackUrl = SearchUrls.feedbackUrl + "?keyword=" + StringUtils2.urlEncode(currentKeyword);
        analytics.AnalyticsTracker.get().logEvent("search_result", "search_feedback", null, MapUtils.of("keyword", currentKeyword, "from_scene", getFromScene()));
        WebPage.launchUrl(getContext(), feedbackUrl);
        return true;
    }

    /**
     * Full search entry point; doSearch calls it with type 7. Timestamps are refreshed before
     * tracking so both search keys carry this search's time. skipTextChange is set before setText
     * so the debounced listener ignores this programmatic change. text must be non-null, because
     * its length moves the cursor to the end.
     */
    @Override
    public void goSearch(String text, int type) {
        SearchReportConstants.lastSearchTime = System.currentTimeMillis();
        IdGenerator.update(System.currentTimeMillis());
        searchView.setCursorVisible(false);
        String l = "goSearch: " + text + " source: " + type;
        trackSearchClick(text, type);
        skipTextChange = true;
        keyword = text;
        searchView.setText(text);
        searchView.setSelection(text.length());
        searchPresenter.searchWithKeyword(text, type);
        hideKeyboard();
        // Type 6 also logs a suggestion-word click page view.
        if (type == 6) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logPageView("search", "click_search_suggest_word");
        }
    }

    /**
     * liveShown is set before the active check, so onBackPressed treats the list as shown even if
     * the show transaction is skipped.
     */
    @Override
    public void showLiveSonglist() {
        if (liveSonglistFragment == null) {
            return;
        }
        liveShown = true;
        if (!active || isActivityInvalid()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (liveSonglistFragment != null) {
            fragmentTransaction.show(liveSonglistFragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Goes through the activity, so the back callback registered in onAttach runs onBackPressed
     * first.
     */
    @OnClick({R.id.activity_search_header_back})
    public void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * Ignored for from 16; otherwise it marks the results as used, logs the click and opens song
     * details with sourcePlayList.
     */
    @Override
    public void onSongDetailClick(SearchSong songBean) {
        if (from == 16) {
            return;
        }
        resultClicked = true;
        trackSongDetail(songBean);
        ActivityUtils.launchSongDetail(getContext(), songBean.title, songBean.id, 0, null, sourcePlayList, songBean.rInfo);
    }

    /**
     * A no-op in live song list modes and while inactive.
     */
    @Override
    public void hideHotAndHistory() {
        if (hotAndHistoryFragment == null
                || !active || isActivityInvalid()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(hotAndHistoryFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * For from 16 and 18 to 20, from itself is the launch source. Otherwise the artist is added to
     * recommendArtistManager and the source is a bitwise OR: 3 for a recommended artist or 9
     * otherwise, plus 4 for a suggestion word. Recommended with suggestion gives 3 | 4 = 7, and
     * plain with suggestion gives 9 | 4 = 13.
     */
    @Override
    public void onArtistClick(SearchArtist result) {
        if (from == 16 || from == 18
                || from == 19 || from == 20) {
            ActivityUtils.launchArtist(getContext(), result.name, result.userID, from);
        } else {
            recommendArtistManager.add(new RecommendArtistBean(result.userID, result.avatar, result.name));
            int source = 0;
            if (result.isRecommend()) {
                source |= 3;
            } else {
                source |= 9;
            }
            if (result.isWithSuggest()) {
                source |= 4;
            }
            SearchReporter.record("search:artist_detail", "search", -1);
            ActivityUtils.launchArtist(getContext(), result.name, result.userID, source);
            resultClicked = true;
        }

    }

    @Override
    public boolean isResultShown() {
        return resultShown;
    }

    /**
     * On ACTION_DOWN outside the focused view it hides the keyboard and cursor. Every ACTION_DOWN
     * returns true, which keeps the rest of that gesture coming to the root view; all other
     * actions return false.
     */
    public boolean handleTouch(MotionEvent event) {
        MotionEvent ev = event;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getActivity().getCurrentFocus();
            if (v != null && GoogleServices.isTouchOutside(v, ev)) {
                KeyboardUtils.hideKeyboard(getActivity());
                if (searchView != null) {
                    searchView.setCursorVisible(false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Ignored for from 16; otherwise it opens the artist's profile, not the artist page, and marks
     * the results as used.
     */
    @Override
    public void onArtistAvatarClick(SearchArtist result) {
        if (from == 16) {
            return;
        }
        SearchReporter.record("search_result", "search", -1);
        LogRecordBean builder = new LogRecordBean(getPageName(), getSourceName(), 0);
        ActivityUtils.launchProfile(getContext(), result.userID, builder);
        resultClicked = true;
    }

    /**
     * Copies the arguments into the intent before anything reads them, then registers a back
     * callback tied to this fragment's lifecycle. When onBackPressed does not consume the press,
     * the callback disables itself before re-dispatching, because otherwise the activity's
     * onBackPressed would call it again; it is never re-enabled. The host context must be an
     * AppCompatActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        copyArgumentsToIntent();
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!onBackPressed()) {
                    setEnabled(false);
                    ((AppCompatActivity) context).onBackPressed();
                }
            }
        });
    }

    /**
     * Consumes the press only for from 18 to 20 while the live song list is hidden, showing the
     * empty state instead. In all other cases it logs the cancel events and returns false so the
     * activity handles back. An exception while hiding the keyboard or logging is caught, and the
     * press still falls through.
     */
    public boolean onBackPressed() {
        try {
            KeyboardUtils.hideKeyboard(getActivity());

            if ((from == 18
                    || from == 19
                    || from == 20) && !liveShown) {
                searchPresenter.showEmptyState();
                return true;
            }

            analytics.AnalyticsTracker.getInstance(getContext()).logPageView("search", "cancel_search");
            Map<String, Object> map = new HashMap<>();
            map.put("from_scene", getFromScene());
            analytics.AnalyticsTracker.get().logEvent("search", "cancel_search", null, map);
            AnalyticsTracker.INSTANCE.track("search_searchresultpage_cancelsearch_click",
                    new AnalyticsTracker.AnalyticsEventBuilder().putAll(map));
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Starts the login check with the search guide title and logs the login action; the check's
     * result goes to onLoginGuideResult.
     */
    @OnClick(R.id.tv_time_done)
    public void onClickLoginGuide() {
        addDisposable(
                new LoginGuard(getContext())
                        .checkLogin(false, ResourceUtils.getString(R.string.login_guide_title_search))
                        .subscribe(SearchFragment::onLoginGuideResult)
        );
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "login");
        map.put("from_scene", getFromScene());
        analytics.AnalyticsTracker.get().logEvent(getPageName(), "search_login_guide_btn", getSourceName(), map);
    }

    private static void onLoginGuideResult(Boolean result) throws Exception {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_search, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public String getPageName() {
        return "search_result";
    }

    /**
     * Logs abandonment when results were shown for a keyword but nothing was opened. The tab is
     * put into paramMap only after the first logEvent call, so it is added only for the second
     * event. Then the keyboard listener is removed and the presenter's ad is released.
     */
    @Override
    public void onDestroy() {
        if (resultShown && !resultClicked && !TextUtils.isEmpty(keyword)) {
            analytics.AnalyticsTracker.getInstance(MelodiApplication.getAppContext())
                    .logUserAction("search", "show_search_result_cancel", keyword);
            Map<String, Object> paramMap = new ArrayMap<>();
            paramMap.put("keyword", keyword);
            paramMap.put("from_scene", getFromScene());
            analytics.AnalyticsTracker.get().logEvent("search", "show_search_result_cancel", null,
                    paramMap);

            paramMap.put("tab", tab);
            analytics.AnalyticsTracker.get().logEvent("search_result", "search_cancel", null,
                    paramMap);
        }
        if (keyboardListener != null) {
            KeyboardUtils.removeKeyboardListener(getActivity(), keyboardListener);
            keyboardListener = null;
        }
        searchPresenter.releaseAd();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    /**
     * Cleared after state is saved, so later presenter callbacks skip their transactions until
     * onResume sets it again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        active = false;
    }

    /**
     * searchPresenter exists here because onViewCreated, which creates it, runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        searchPresenter.start();
    }

    /**
     * homePresenter is null in live song list modes, hence the check; from 21 and 23 also hide the
     * keyboard on stop.
     */
    @Override
    public void onStop() {
        searchPresenter.stop();
        if (homePresenter != null) {
            homePresenter.stop();
        }
        if (from == 21 || from == 23) {
            hideKeyboard();
        }
        super.onStop();
    }

    /**
     * Order matters. Launch extras are read first because every later step branches on from.
     * fragmentManager must be set before initChildFragments, which creates the searchPresenter
     * that bindRx's handlers use and that initHint's posted searches reach.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        active = true;
        from = getActivityIntent().getIntExtra("from", 0);
        source = getActivityIntent().getStringExtra("source");
        searchSource = getSearchSourceArg();
        sourcePlayList = getActivityIntent().getStringExtra("source_play_list");

        // From 2 forces the source to library and reads the hot word. From 21 and 23 restyle the
        // header: white bar sized 60dp and 6dp, hidden back icon, a 38dp-high search container
        // with a 16dp start margin, and an invisible divider line.
        if (from == 2) {
            source = "library";
            hotWord = getActivityIntent().getStringExtra("hot_word");
        } else if (from == 21 || from == 23) {
            TranslucentTopBar topBar = v.findViewById(R.id.top_bar);
            topBar.setBackgroundColor(Color.WHITE);

            topBar.setBarSize(ResourceUtils.dp2px(60), ResourceUtils.dp2px(6));
            v.findViewById(R.id.iv_back).setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.findViewById(R.id.searchview_container)
                    .getLayoutParams();
            layoutParams.height = ResourceUtils.dp2px(38);
            layoutParams.setMarginStart(ResourceUtils.dp2px(16));
            v.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        } else if (from == 24) {
            setHintText(getResources().getString(R.string.home_search_sing_room));
        }
        try {
            // Long.parseLong throws NumberFormatException for a missing (null) or non-numeric
            // tag_id, leaving postTagId at -1.
            postTagId = Long.parseLong(getActivityIntent().getStringExtra("tag_id"));
        } catch (NumberFormatException e) {
            String l = "mPostWithTagId must be a Long" + e.getMessage();
        }
        SearchStatManager.INSTANCE.parseIntent(getActivityIntent());
        SearchComponent.builder()
                .appComponent(MelodiApplication.getComponent())
                .build()
                .injectSearchFragment(this);
        fragmentManager = getChildFragmentManager();
        initChildFragments();
        bindRx();

        trackOpenSearch(from);

        initHint();
        updateLoginGuide();

        // Hides the cursor whenever the keyboard closes; keeping the returned listener lets
        // onDestroy unregister it.
        keyboardListener = KeyboardUtils.addKeyboardListener(getActivity(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                searchView.setCursorVisible(false);
            }

            @Override
            public void onKeyboardShown(int height) {

            }
        });

        // Touching outside the focused view hides the keyboard
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });


    }

    /**
     * Maps from to an analytics scene: 24 party, 16 and 17 ktv, 18 live, 19 and 20 chat, 1 and 2
     * library, 21 practice, and any other value, such as 3 or 23, others.
     */
    public String getFromScene() {
        String fromScene;
        switch (from) {
            case 24:
                fromScene = "party";
                break;
            case 16:
            case 17:
                fromScene = "ktv";
                break;
            case 18:
                fromScene = "live";
                break;
            case 19:
            case 20:
                fromScene = "chat";
                break;
            case 1:
            case 2:
                fromScene = "library";
                break;
            case 21:
                fromScene = "practice";
                break;
            default:
                fromScene = "others";
                break;
        }
        return fromScene;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so every
     * caller must run while attached.
     */
    public Intent getActivityIntent() {
        return requireActivity().getIntent();
    }

    /**
     * The argument wins unless it is empty or unknown; then a non-empty intent extra replaces it,
     * and an empty result becomes unknown. Argument unknown with intent home gives home; argument
     * unknown with no intent extra stays unknown; both empty gives unknown.
     */
    public String getSearchSourceArg() {
        String searchSource = "";
        if (getArguments() != null) {
            searchSource = getArguments().getString("search_source", "");
        }
        if (searchSource.isEmpty() || "unknown".equals(searchSource)) {
            if (getActivityIntent().hasExtra("search_source")) {
                String fromIntent = getActivityIntent().getStringExtra("search_source");
                if (!fromIntent.isEmpty()) {
                    searchSource = fromIntent;
                }
            }
        }

        if (searchSource.isEmpty()) {
            searchSource = "unknown";
        }
        return searchSource;
    }

    /**
     * Delegates to ActivityChecker with the current host activity, which may be null after detach.
     */
    public final boolean isActivityInvalid() {
        return ActivityChecker.isInvalid(getActivity());
    }
}
