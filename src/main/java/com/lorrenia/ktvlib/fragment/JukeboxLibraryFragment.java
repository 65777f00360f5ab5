/*
 * Shows a pull-to-refresh list of songs for one room, with the room id read from the fragment
 * arguments under "roomid". One TeamFightDetailFormatter is both the list tracker and the
 * presenter, and it pushes results back through onDataChanged. The adapter exists only after
 * initViews runs, so createAdapter can return null before then. An empty result changes only the
 * empty-state title.
 */
package com.lorrenia.ktvlib.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrenia.ktvlib.presenter.TeamFightDetailFormatter;
import com.lorrenia.quasato.general.adapter.AbsBaseAdapter;
import com.lorrenia.quasato.general.adapter.JukeboxMySongsRecyclerViewAdapter;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.online.fragment.BasePullRecyclerViewFragment;
import com.lorrenia.quasato.shared.resource.R;

import mvp.ListPresenter;

import java.util.List;

import uh0.FriendRelationFormatter;

public class JukeboxLibraryFragment extends BasePullRecyclerViewFragment<SongList.Song> {
    private JukeboxMySongsRecyclerViewAdapter adapter2;
    private long roomId;
    /**
     * Returned by both getTracker and getPresenter; stays null when the fragment has no arguments.
     */
    private TeamFightDetailFormatter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    /**
     * Bundle.getLong gives 0 when "roomid" is missing, so the presenter is then built for room 0.
     */
    private void initArguments() {
        if (getArguments() != null) {
            roomId = getArguments().getLong("roomid");
            presenter = new TeamFightDetailFormatter(this, roomId);
        }
    }

    @Override
    public ListPresenter getTracker() {
        return presenter;
    }

    /**
     * Hands back the adapter created in initViews, so a call before initViews returns null.
     */
    @Override
    protected AbsBaseAdapter<SongList.Song> createAdapter() {
        return adapter2;
    }

    @Override
    protected FriendRelationFormatter getPresenter() {
        return presenter;
    }

    @Override
    protected void initViews() {
        // Sets up the inherited empty-state views, showing the empty-list tip and action text with
        // no subtitle.
        subtitleText.setVisibility(View.GONE);
        titleText.setText(R.string.empty_list_tip);
        retryButton.setText(R.string.empty_list_action);
        adapter2 = new JukeboxMySongsRecyclerViewAdapter(getActivity(), "library");
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void handleErrorMsg(String message) {
        super.handleErrorMsg(message);
        titleText.setText(getString(R.string.empty_list_tip));
    }

    @Override
    public void handleNetError() {
        // Pull-to-refresh is turned back on only while the list has no items, so the user can pull
        // to retry after a failed first load.
        if (createAdapter().getItemCount() <= 0) {
            recyclerView.setPullRefreshEnabled(true);
        }
    }

    @Override
    public void onDataChanged(List<SongList.Song> dataList) {
        // A null list is ignored and the current items stay. An empty list updates only the tip
        // text and does not clear items already in the adapter.
        if (dataList == null) {
            return;
        }
        if (dataList.isEmpty()) {
            titleText.setText(getString(R.string.empty_list_tip));
        } else {
            if (createAdapter() != null) {
                createAdapter().setItems(dataList);
            }
        }
    }

    @Override
    public void onDetailChanged(List<SongList.Song> detailList) {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    // Nothing is refreshed when the fragment resumes.
    private void refreshOnResume() {
    }
}
