/*
 * Base fragment for a pull-to-refresh, load-more list whose data comes from a presenter supplied
 * by the subclass. onViewCreated finds the list, empty, error, loading and header views, sends
 * refresh and load-more gestures and the retry and error clicks to the presenter, then calls
 * initViews, and only afterwards creates and sets the adapter, so initViews cannot use adapter.
 * The callbacks overridden here update the views: onDataChanged fills the adapter and switches to
 * the empty state for an empty list, handleErrorMsg shows the error state, and onLoadFinish and
 * onLoadMoreFinish end the list's indicators. The presenter is stopped in onDestroy.
 */
package com.lorrenia.quasato.online.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.general.adapter.AbsBaseAdapter;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized;

import java.util.List;

import uh0.ButtonKeyOrBuilder;
import uh0.FriendRelationFormatter;

/**
 * T is the item type shared by the adapter and the data callbacks.
 */
public abstract class BasePullRecyclerViewFragment<T> extends BaseUshowFragment implements ButtonKeyOrBuilder<T>{
    protected XRecyclerView recyclerView;
    protected AbsBaseAdapter<T> adapter;
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView retryButton;
    protected STLoadingViewOptimized loadingView;
    protected TextView emptyText;
    protected View errorLayout;
    protected LinearLayout headerLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pull_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView is null-checked in several places below, but the retry button and error
        // layout get click listeners without checks, so those ids must exist in the layout.
        recyclerView = view.findViewById(R.id.H0);
        emptyView = view.findViewById(R.id.L1);
        emptyIcon = view.findViewById(com.lorrenia.quasato.shared.view.R.id.F0);
        titleText = view.findViewById(com.lorrenia.quasato.shared.view.R.id.a2);
        subtitleText = view.findViewById(com.lorrenia.quasato.shared.view.R.id.b2);
        retryButton = view.findViewById(com.lorrenia.quasato.shared.view.R.id.h2);
        headerLayout =view.findViewById(com.lorrenia.quasato.shared.view.R.id.Q0);
        retryButton.setOnClickListener(this::onRetryButtonClick);
        loadingView = view.findViewById(R.id.Y1);
        emptyText = view.findViewById(R.id.J3);
        errorLayout = view.findViewById(com.lorrenia.quasato.shared.view.R.id.R0);
        errorLayout.setOnClickListener(view1 -> onErrorLayoutClick(view1));
        // Layout manager and loading listener are set first, then the subclass's initViews, then
        // createAdapter, so createAdapter may rely on what initViews set up.
        initRecyclerView();
        initViews();
        if(recyclerView != null){
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
        }
    }
    private void initRecyclerView(){
        if(recyclerView != null){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh and load-more gestures are dropped while getPresenter returns null.
                    if (getPresenter() != null) {
                        getPresenter().refresh();
                    }
                }
                @Override
                public void onLoadMore() {
                    if (getPresenter() != null) {
                        getPresenter().loadMore();
                    }
                }
            });
        }
    }
    private void onErrorLayoutClick(View v){
        // Unlike the retry button, a tap on the error layout refreshes without first showing the
        // loading view.
        refreshData();
    }
    private void hideLoadingView(){
        // INVISIBLE keeps the loading view's space in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }
    private void showLoadingView(){
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if(recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
    public void onRetryButtonClick(View v){
        showLoadingView();
        // This path calls getPresenter without a null check, so a presenter must exist when retry
        // is tapped.
        getPresenter().refresh();
    }
    public void refreshData(){
        if(getPresenter() != null) {
            getPresenter().refresh();
        }
    }
    /**
     * Subclasses supply the adapter, the presenter that handles refresh, loadMore and stop, and
     * any extra view setup.
     */
    protected abstract AbsBaseAdapter<T> createAdapter();
    protected abstract FriendRelationFormatter getPresenter();
    protected abstract void initViews();


    @Override
    public void onDataChanged(List<T> articles) {
        // Nothing happens before onViewCreated has created the adapter, or when the layout had no
        // list view.
        if(adapter != null){
            adapter.setItems(articles);
            // Only a non-null empty list switches to the empty state, showing the empty text and
            // hiding the error layout and the list; a null list leaves visibility as it was.
            if (articles != null && articles.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDetailChanged(List<T> articles) {

    }

    @Override
    public void onLoadFinish() {
        if (recyclerView != null) {
            // Ends the pull-refresh indicator, then hides the full-screen loading view.
            recyclerView.refreshComplete();
        }
        hideLoadingView();
    }

    @Override
    public void onLoadMoreFinish(boolean hasMore) {
        if (recyclerView != null) {
            // Passes hasMore on to the list's load-more handling.
            recyclerView.loadMoreComplete(hasMore);
        }
    }

    @Override
    public void onLoading() {
        // Turns on the list's own refresh indicator, separate from loadingView.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void handleErrorMsg(String msg) {
        // Error state: the empty container and error layout show, the list and empty text hide,
        // and the retry button gets its label from a string resource.
        emptyView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        retryButton.setText(com.lorrenia.quasato.shared.resource.R.string.jb);
        emptyText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleNetError() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped only when the fragment itself is destroyed, not when its view
        // is destroyed.
        if (getPresenter() != null) {
            getPresenter().stop();
        }
    }
}
