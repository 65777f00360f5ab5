/*
 * Shows community search results as a paged list whose header stacks a spelling-suggestion row, a
 * feedback row and a no-result caption. The fragment reads keyword, source and type from its
 * arguments in onCreate, builds the list, adapter and header in onViewCreated, and starts a search
 * each time it becomes the primary page. The presenter injected through setPresenter answers
 * through the view callbacks (showSearchResult, showMoreResult, showRecommendResult and others),
 * which swap adapter items and toggle which views are visible. Visible result cards are reported
 * shortly after a result is shown and whenever scrolling comes to rest.
 */
package com.lorrenia.quasato.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bi0.SearchResultEvent;

import c90.PageNameProvider;

import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment;
import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.core.toolkit.CollectionUtils;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.SearchCommunityBean;
import com.lorrenia.quasato.general.bean.SearchFeedBackBean;
import com.lorrenia.quasato.general.view.recyclerview.DefaultLoadingMoreFooter;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.search.adapter.SearchBaseTabAdapter;
import com.lorrenia.quasato.search.adapter.SearchCommunityAdapter;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2;
import com.lorrenia.starmakerapp.R;

import dx0.ExposureTracker;

import java.util.List;

import bus.EventBus;
import rx.RxSchedulers;

import s71.Consumer;

import sv0.LoginUtils;
import sv0.SearchNavigator;
import sv0.SearchTypes;

import uh0.PublishViewModel;
import uh0.SearchPresenter;

import wv0.ExposurePresenter;

import x90.CommunityRouter;

import z50.PageType;

/**
 * Implements the presenter's view contract with untyped item lists, which the community adapter
 * renders.
 */
public class SearchCommunityFragment extends BaseUshowFragment implements PublishViewModel<List<Object>>, PageNameProvider {
    /**
     * These argument keys are written by newInstance; the first three are read once in onCreate,
     * while the search-source key is re-read on every getSearchSource call.
     */
    private static final String KEY_KEYWORD = "key_word";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_SEARCH_TYPE = "search_type";
    private static final String KEY_SEARCH_SOURCE = "search_source";
    private SearchPresenter presenter;
    private SearchCommunityAdapter adapter;
    XRecyclerView recyclerView;
    View loadingView;
    View emptyView;
    View searchTipView;
    private TextView suggestTextView;
    private View suggestLayout;
    private View feedBackLayout;
    private TextView feedBackButton;
    private TextView noResultTextView;
    private String keyWord;
    private String suggestWord;
    private int sourceType;
    private int searchType;
    /**
     * Resolved when the instance is constructed and used as the fixed height of the no-result
     * caption row in the header.
     */
    int itemSpacing = ResourceUtils.getDimensionPixelSize(com.lorrenia.quasato.shared.resource.R.dimen.z);
    /**
     * Stays null until onViewCreated builds the header, which is why showSearchResult checks it
     * before hiding it.
     */
    @Nullable
    private View headerContainer;
    /**
     * Assigned a SearchNavigator in onAttach, and the suggestion and feedback click handlers
     * depend on it.
     */
    private LoginUtils navigator;
    /**
     * Created only when the presenter supports exposure and searchType is 1, then released in
     * onDestroyView.
     */
    private ExposureTracker exposureTracker;

    @Override
    public void onVisibleChanged(boolean visibility) {
        super.onVisibleChanged(visibility);
    }

    @Override
    public void onPrimaryChanged(boolean visibility) {
        // Becoming primary re-runs the search with the stored keyword every time. The null check
        // covers a fragment shown before setPresenter has been called.
        if (visibility) {
            if (presenter != null) {
                presenter.search(keyWord, SearchTypes.fromSource(sourceType));
            }
        }

        // Leaving primary pauses exposure counting, but only for presenters that implement
        // ExposurePresenter.
        if (!visibility) {
            if (presenter instanceof ExposurePresenter) {
                ((ExposurePresenter) presenter).pauseExposure();
            }
        }
    }

    @Override
    public String getCurrentPageName() {
        return "search_result";
    }

    @Override
    public String getSourceName() {
        return "search_result";
    }


    /**
     * Reports each on-screen result card to the adapter. XRecyclerView positions include header
     * and footer rows, so only default card holders are passed, each with getDataPosition mapping
     * the list position to its data index.
     */
    private void notifyVisibleItems() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Requires the LinearLayoutManager installed in onViewCreated and silently does nothing
        // under any other manager.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // Clamps to the last adapter position, e.g. a visible range of 0 to 5 with 4 items becomes
        // 0 to 3.
        last = Math.min(last, adapter.getItemCount() - 1);

        // A negative position means nothing is laid out yet, for example before the first layout
        // pass.
        if (first < 0 || last < 0) {
            return;
        }

        for (int index = first; index <= last; index++) {
            try {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
                if (viewHolder instanceof SearchBaseTabAdapter.ViewHolderDefault) {
                    this.adapter.reportItemShow(viewHolder, recyclerView.getDataPosition(index));
                }
            } catch (Exception e) {
                // a failing item must not stop the remaining ones
            }
        }
    }

    /**
     * Should be called before onViewCreated, because that is the only place the exposure tracker
     * gets bound to the presenter.
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Remembers the word so the card click handler can mark opened beads as reached with a
     * suggestion showing, and logs one analytics event per call.
     */
    @Override
    public void showSuggestWord(String word) {
        suggestLayout.setVisibility(View.VISIBLE);
        suggestTextView.setText(word);
        suggestWord = word;
        AnalyticsTracker.get(AppContextHolder.INSTANCE.getApplicationContext())
                .logEvent("search", "show_search_suggest_word");
    }

    @Override
    public void showNoResult() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSearchTip() {
        if (searchTipView != null) {
            searchTipView.setVisibility(View.VISIBLE);
        }
    }

    private void onTipClick(View view) {
        dismissSearchTip();
    }

    private void onSuggestClick(View view) {
        // The clicked view is suggestTextView, so its current text becomes the new query, sent
        // with navigation code 6.
        navigator.goSearch(((TextView) view).getText().toString(), 6);
    }

    private void onFeedBackClick(View view) {
        navigator.goFeedBack();
    }

    /**
     * Hides the tip and searches again with the same keyword and source. This depends on the
     * presenter already having been set.
     */
    public void dismissSearchTip() {
        searchTipView.setVisibility(View.GONE);
        presenter.search(keyWord, SearchTypes.fromSource(sourceType));
    }

    /**
     * Falls back to "unknown" both when there are no arguments and when the key is absent.
     */
    private String getSearchSource(){
        if(getArguments()!=null){
            return getArguments().getString(KEY_SEARCH_SOURCE, "unknown");
        }
        return "unknown";
    }

    /**
     * Builds the empty-state message by formatting one string into another, then makes just the
     * embedded part a link that opens the community tab and logs the no-result click mode.
     */
    private void initNoResultView(View view) {
        emptyView = view.findViewById(com.lorrenia.quasato.general.R.id.X2);
        String text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Dc);
        String tip = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.e70, text);
        SpannableStringBuilder builer = new SpannableStringBuilder(tip);
        builer = NumberFormatUtils.applySpan(builer, text, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommunityRouter.Companion.openCommunityTab(getContext(), "recommend", true);
                AnalyticsTracker2.Companion.logEvent("search_communitytab_page_click",
                        new AnalyticsTracker2.EventBuilder()
                                .put("source", getSearchSource())
                                .put("mode", "noresult"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline and applies the app's link color.
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.F));
            }
        });

        TextView discoverTV = view.findViewById(com.lorrenia.quasato.general.R.id.r0);
        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpan.
        discoverTV.setMovementMethod(LinkMovementMethod.getInstance());
        discoverTV.setText(builer);
    }

    private void initTipView(View view) {
        searchTipView = view.findViewById(R.id.Tp);
        View button = view.findViewById(com.lorrenia.quasato.shared.view.R.id.R0);
        button.setOnClickListener(this::onTipClick);
        // The tip starts hidden and is shown only through showSearchTip.
        searchTipView.setVisibility(View.GONE);
    }

    @Override
    public void showMoreResult(List<Object> items) {
        // An empty or null page turns off further load-more. The items are still passed to
        // appendItems afterwards.
        if (CollectionUtils.isEmpty(items)) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        adapter.appendItems(items);
    }


    /**
     * Packs all four values into arguments so they are restored when the system recreates the
     * fragment.
     */
    public static SearchCommunityFragment newInstance(String word, int source, int type, String searchSource) {
        SearchCommunityFragment fragment = new SearchCommunityFragment();
        Bundle args = new Bundle();
        args.putString(KEY_KEYWORD, word);
        args.putInt(KEY_SOURCE, source);
        args.putInt(KEY_SEARCH_TYPE, type);
        args.putString(KEY_SEARCH_SOURCE, searchSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here rather than at construction because the navigator needs the attached context.
        navigator = new SearchNavigator(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, keyWord stays null and both ints stay 0.
        if (arguments != null) {
            keyWord = arguments.getString(KEY_KEYWORD);
            sourceType = arguments.getInt(KEY_SOURCE);
            searchType = arguments.getInt(KEY_SEARCH_TYPE);
        }
    }

    @Override
    public void showSearchResult(List<Object> items) {
        // A non-empty result replaces the list and hides the empty view. When the adapter reports
        // a best match, the whole header is hidden, including the suggestion and feedback rows.
        if (items != null && items.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.replaceItems(items);
            if(adapter.hasBestMatch()){
                if(headerContainer != null){
                    headerContainer.setVisibility(View.GONE);
                }
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // The 100 ms delay lets the new items lay out before their holders are looked up, and the
        // report runs for empty results too.
        recyclerView.postDelayed(this::notifyVisibleItems, 100);
    }

    @Override
    public void showRefreshResult(List<Object> items) {
        // Works like showMoreResult but replaces items instead of appending, and still disables
        // load-more on an empty page.
        if (CollectionUtils.isEmpty(items)) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        adapter.replaceItems(items);
    }

    @Override
    public void showRecommendResult(List<Object> items) {
        // Recommendations are shown under a "no result" caption with the feedback row visible. An
        // empty list hides all three and falls back to the empty view.
        if (items != null && items.size() != 0) {
            emptyView.setVisibility(View.GONE);
            feedBackLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noResultTextView.setVisibility(View.VISIBLE);
            noResultTextView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.g70));
            adapter.replaceItems(items);
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultTextView.setVisibility(View.GONE);
            feedBackLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorrenia.quasato.general.R.layout.L, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views, together with the tip and empty views set up by the two init calls, must
        // exist before any presenter callback arrives, because most callbacks use them without
        // null checks.
        recyclerView = view.findViewById(R.id.qn);
        loadingView = view.findViewById(R.id.ht);
        initTipView(view);
        initNoResultView(view);

        DefaultLoadingMoreFooter defaultLoadingMoreFooter = new DefaultLoadingMoreFooter(getContext());
        recyclerView.setFootView(defaultLoadingMoreFooter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The click callback ignores null beans, tags the bean with whether a suggestion is
        // showing, opens its detail page, and logs whether a recommended or listed card was
        // tapped.
        adapter = new SearchCommunityAdapter(
                this,
                getCurrentPageName(),
                getSourceName(),
                keyWord,
                searchType,
                (SearchCommunityBean bean, boolean suggest) -> {
                    if(bean == null){
                        return;
                    }
                    bean.setWithSuggest(!TextUtils.isEmpty(suggestWord));
                    CommunityRouter.Companion.openCommunityDetail(getContext(), bean.getCId(), "search_community");

                    AnalyticsTracker2.Companion.logEvent("search_communitytab_page_click",
                            new AnalyticsTracker2.EventBuilder()
                                    .put("source", getSearchSource())
                                    .put("mode", suggest ? "recommendcard" : "listcard"));
                },
                getSearchSource());

        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh is intentionally empty and only load-more reaches
        // the presenter.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when the list goes idle avoids counting cards that merely fly
                // past during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVisibleItems();
                }
            }
        });


        // The suggestion and caption rows are given the full screen width explicitly. The feedback
        // row keeps the params from its own layout.
        LinearLayout headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        int width = ScreenUtils2.getScreenWidth();

        suggestLayout = LayoutInflater.from(getContext()).inflate(com.lorrenia.quasato.general.R.layout.k0, recyclerView, false);
        suggestLayout.setVisibility(View.GONE);
        suggestTextView = suggestLayout.findViewById(R.id.xI);
        suggestTextView.setOnClickListener(this::onSuggestClick);
        headerContainer.addView(suggestLayout, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        feedBackLayout = LayoutInflater.from(getContext()).inflate(R.layout.ia, headerContainer, false);
        feedBackLayout.setVisibility(View.GONE);
        feedBackButton = feedBackLayout.findViewById(R.id.GE);
        feedBackButton.setOnClickListener(this::onFeedBackClick);
        headerContainer.addView(feedBackLayout);

        noResultTextView = (TextView) LayoutInflater.from(getContext()).inflate(com.lorrenia.quasato.general.R.layout.V0, recyclerView, false);
        noResultTextView.setVisibility(View.GONE);
        // The caption's height is fixed to itemSpacing, so longer text is clipped rather than
        // growing the row.
        headerContainer.addView(noResultTextView, new LinearLayout.LayoutParams(width, itemSpacing));

        recyclerView.addHeaderView(headerContainer);
        this.headerContainer = headerContainer;

        // Exposure tracking is wired only for type 1 searches, and it uses the songs page key for
        // this list.
        if(presenter instanceof ExposurePresenter && searchType==1){
            exposureTracker = ExposureTracker.Companion.create();
            exposureTracker.init(PageType.SEARCH_SONGS_PAGE.getKey());

            exposureTracker.attach(recyclerView);
            ((ExposurePresenter) presenter).bindExposureTracker(exposureTracker);
        }
        // Any SearchResultEvent on the bus makes the adapter refresh its items on the main thread.
        // addDisposable ties the subscription to the base fragment's cleanup.
        addDisposable(EventBus.getDefault()
                .ofType(SearchResultEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Consumer<SearchResultEvent>() {
                    @Override
                    public void accept(SearchResultEvent e) throws Exception {
                        if(adapter!=null){
                            adapter.refreshItems();
                        }
                    }
                }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoadMoreFinish(boolean hasData) {
        // Ends the footer's loading state whether or not data arrived. Disabling further loading
        // is handled by the show callbacks.
        recyclerView.loadMoreComplete();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Stopping the presenter on each onStop, with the search re-issued when the page
            // becomes primary again.
            presenter.stop();
        }
    }

    @Override
    public void showFeedBack(SearchFeedBackBean bean, int newSourceType) {
        // Stamps the search source onto the feedback bean, while a null bean is still handed to
        // the adapter.
        if(bean!=null){
            bean.setSource(getSearchSource());
        }
        adapter.setFeedback(bean, newSourceType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker exists only when exposure was enabled in onViewCreated.
        if (exposureTracker != null) {
            exposureTracker.onDestroy();
        }
    }
}
