/*
 * Lists the current user's draft recordings for selection and deletes the selected ones.
 * selectedSize holds the running total size of the selection, and each recording's selected flag
 * is the single source of truth for what is selected. Select-all, per-item toggles from the
 * adapter and the clear button all update those flags. Each then redraws the select-all label, the
 * clear button's color and its size text from that state. Clearing deletes each selected
 * recording, stopping playback first if it is the one playing. It then reloads the list from
 * DraftManager.
 */
package com.lorrenia.quasato.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.MelodiApplication;
import app.core.Recording;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.adapter.ClearRecordingCacheAdapter;
import com.lorrenia.quasato.common.CommonConfig;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.player.AudioPlayerController;

import playlist.MediaSourceEntity;
import playlist.PlayingHelper;

import java.util.ArrayList;
import java.util.List;

import draft.DraftManager;

import com.lorrenia.quasato.user.UserManager;

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;

public class ClearRecordingCacheActivity extends SMBaseActivity implements XRecyclerView.LoadingListener,
        ClearRecordingCacheAdapter.OnSelectChangeListener {

    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.search_iv)
    ImageView mIvSearch;
    @BindView(R.id.tv_selectall_activity_clear_recording_cache)
    TextView mTvSelectAll;
    @BindView(R.id.xrv_activity_clear_recording_cache)
    XRecyclerView mXrvRecording;
    @BindView(R.id.tv_clear_activity_clear_recording_cache)
    TextView mTvClear;

    private ClearRecordingCacheAdapter adapter;
    /**
     * Sum of the sizes of the selected recordings; recordings with a null size add nothing.
     */
    private long selectedSize = 0L;
    private List<Recording> recordings;
    CommonConfig commonConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before setContentView, which leads to onContentChanged and so to
        // binding and initViews.
        MelodiApplication.getComponent().injectClearCacheActivity(this);
        setContentView(R.layout.activity_clear_recording_cache);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mIvSearch.setVisibility(View.GONE);
        mTvTitle.setText(getString(R.string.clear_cache_drafts));
        mTvSelectAll.setText(getString(R.string.select_all));
        mTvClear.setBackgroundResource(R.color.c_black_05);
        // Starts in the nothing-selected state: the inactive color and a size of 0.
        mTvClear.setText(getString(R.string.clear_recording_cache_selected_size, NumberFormatUtils.formatSize(selectedSize)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXrvRecording.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both off, which is why onRefresh and onLoadMore do
        // nothing.
        mXrvRecording.setPullRefreshEnabled(false);
        mXrvRecording.setLoadingMoreEnabled(false);
        mXrvRecording.setLoadingListener(this);

        recordings = DraftManager.getInstance().getRecordings(UserManager.getUserId());
        // A null result becomes an empty list, so the later size checks and loops are safe.
        if (recordings == null) {
            recordings = new ArrayList<>();
        }
        // Any selection flags left over on the recordings are cleared, which keeps selectedSize at
        // 0 consistent with them.
        for (int i = 0; i < recordings.size(); ++i) {
            recordings.get(i).setSelected(false);
        }
        adapter = new ClearRecordingCacheAdapter(this, recordings, this);
        mXrvRecording.setAdapter(adapter);
    }

    @OnClick(R.id.back_iv)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_selectall_activity_clear_recording_cache)
    public void clickSelectAll() {
        // With no recordings, tapping select-all does nothing, including leaving the label
        // unchanged.
        if (recordings.size() > 0) {
            boolean checked = false;
            // Which way to toggle is chosen by comparing the label's current text. If it reads
            // select-all, everything is selected and the label flips to unselect-all; otherwise
            // everything is deselected.
            if (getString(R.string.select_all).equals(mTvSelectAll.getText().toString())) {
                mTvSelectAll.setText(getString(R.string.unselect_all));
                checked = true;
            } else {
                mTvSelectAll.setText(getString(R.string.select_all));
            }
            // The total is rebuilt from zero. Selecting sizes 10, 20 and 30 gives 60, and
            // deselecting all leaves 0.
            selectedSize = 0L;
            for (int i = 0; i < recordings.size(); ++i) {
                if (checked) {
                    mTvClear.setBackgroundResource(R.color.st_pink);
                    Long recordingSize = recordings.get(i).getSize();
                    if (recordingSize != null) {
                        selectedSize += recordingSize;
                    }
                } else {
                    mTvClear.setBackgroundResource(R.color.c_black_05);
                }
                recordings.get(i).setSelected(checked);
            }
            adapter.notifyDataSetChanged();
            mTvClear.setText(getString(R.string.clear_recording_cache_selected_size, NumberFormatUtils.formatSize(selectedSize)));
        }
    }


    @OnClick(R.id.tv_clear_activity_clear_recording_cache)
    public void clickClear() {
        // Deletes each selected recording; a failure on one does not stop the rest.
        for (int i = 0; i < recordings.size(); ++i) {
            Recording recording = recordings.get(i);
            if (recording.isSelected()) {
                deleteRecording(recording);
            }
        }
        // The list is refilled in place from DraftManager, not reassigned, so the list object
        // handed to the adapter in initViews stays the same one.
        recordings.clear();
        recordings.addAll(DraftManager.getInstance().getRecordings(UserManager.getUserId()));
        // After everything is deleted, the label goes back to select-all.
        if (recordings.size() == 0) {
            mTvSelectAll.setText(getString(R.string.select_all));
        }
        adapter.notifyDataSetChanged();
        selectedSize = 0L;
        mTvClear.setBackgroundResource(R.color.c_black_05);
        mTvClear.setText(getString(R.string.clear_recording_cache_selected_size, NumberFormatUtils.formatSize(selectedSize)));
    }

    /**
     * Stops playback if the current media's id, parsed as a long, equals the recording's id. Then
     * it deletes the recording, printing and ignoring any exception from the delete.
     */
    private void deleteRecording(Recording recording) {
        if (recording == null) {
            return;
        }

        MediaSourceEntity mediaSourceEntity = PlayingHelper.INSTANCE.getCurrentMedia();
        String cover = null;
        if (mediaSourceEntity != null) {
            cover = mediaSourceEntity.getMediaId();
        }

        // 正在播放的是要删除的录音时先停止播放
        if (!TextUtils.isEmpty(cover) && recording.getId() != null &&
                Long.parseLong(cover) == recording.getId()) {
            AudioPlayerController.getInstance().stop(AudioPlayerController.PlayReason.AUTO);
        }

        try {
            DraftManager.getInstance().delete(recording.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectChanged(int position, boolean add) {
        recordings.get(position).setSelected(add);
        if (add) {
            if (recordings.get(position).getSize() != null) {
                selectedSize += recordings.get(position).getSize();
            }
        } else {
            if (recordings.get(position).getSize() != null) {
                selectedSize -= recordings.get(position).getSize();
            }
        }
        // The count is rebuilt from the flags rather than tracked, so it cannot drift from the
        // selection.
        int selectedCount = 0;
        for (Recording recording : recordings) {
            if (recording.isSelected()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            mTvClear.setBackgroundResource(R.color.st_pink);
            // The label turns to unselect-all only when every recording is selected.
            if (selectedCount == recordings.size()) {
                mTvSelectAll.setText(getString(R.string.unselect_all));
            } else {
                mTvSelectAll.setText(getString(R.string.select_all));
            }
        } else {
            mTvClear.setBackgroundResource(R.color.c_black_05);
            mTvSelectAll.setText(getString(R.string.select_all));
        }
        mTvClear.setText(getString(R.string.clear_recording_cache_selected_size, NumberFormatUtils.formatSize(selectedSize)));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public String getPageName() {
        return "clear_record_cache";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
