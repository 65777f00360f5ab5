/*
 * Shows the online song list in a fixed-height panel, lets the user select and check songs and
 * cycle a three-way tab, and keeps the list in step with OnlineSongManager. Each show calls
 * initData, which loads the songs, applies the current tab, reveals the list and registers the
 * dialog as a song listener; dismissal unregisters it. Song progress callbacks are posted to the
 * main thread and reload the list once a song reports 100 or more. Selections and check changes go
 * to the manager first, then the adapter is redrawn.
 */
package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrenia.livelib.room.adapter.LiveSongsAdapter;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.online.manager.OnlineSongManager;

import router.LiveRouter;
import rx.RxSchedulers;

public class LiveSongDialog extends BaseRoomDialog implements View.OnClickListener, LiveSongsAdapter.OnSongChangeListener, OnlineSongManager.OnlineSongListener {
    private static final String TAG = LiveSongDialog.class.getSimpleName();
    /**
     * Static, so the chosen tab is shared by all instances and kept when the dialog is closed and
     * shown again.
     */
    private static int tabIndex = 0;
    private LiveSongsAdapter adapter;
    private View closeView;
    private View emptyView;
    private ImageView helpButton;
    private ImageView moreButton;
    private XRecyclerView songsList;
    private ImageView tabIcon;
    private TextView tabTitle;

    public LiveSongDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Progress below 100 is ignored; the adapter check covers callbacks that arrive before
     * bindViews has created it.
     */
    private void refreshOnThreshold(int progress) {
        if (progress >= 100 && adapter != null) {
            reloadSongs();
        }
    }

    private void showList() {
        songsList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter's songs with the manager's current list; bindViews must have run first.
     */
    private void reloadSongs() {
        adapter.setSongs(OnlineSongManager.INSTANCE.getSongs());
    }

    /**
     * Indices 0, 1 and 2 each pick an icon and a title. The index is also passed to
     * OnlineSongManager, so the manager's tab follows the dialog.
     */
    private void updateTab() {
        if (tabIndex == 0) {
            tabIcon.setImageDrawable(ResourceUtils.getDrawable(com.lorrenia.quasato.general.R.drawable.l1));
            tabTitle.setText(ResourceUtils.getString(com.lorrenia.livelib.R.string.t1));
        } else if (tabIndex == 1) {
            tabIcon.setImageDrawable(ResourceUtils.getDrawable(com.lorrenia.quasato.general.R.drawable.n1));
            tabTitle.setText(ResourceUtils.getString(com.lorrenia.livelib.R.string.u5));
        } else if (tabIndex == 2) {
            tabIcon.setImageDrawable(ResourceUtils.getDrawable(com.lorrenia.quasato.general.R.drawable.m1));
            tabTitle.setText(ResourceUtils.getString(com.lorrenia.livelib.R.string.q4));
        }
        OnlineSongManager.INSTANCE.setTab(tabIndex);
    }

    @Override
    public void onSongProgress(@Nullable String songCode, int progress) {
        // Progress may be reported off the main thread, so the check and any reload are posted to
        // it.
        RxSchedulers.mainThread().post(() -> refreshOnThreshold(progress));
    }

    public void initData() {
        reloadSongs();
        updateTab();
        showList();
        // Registered on every show and removed in onDismiss, which pairs each registration with
        // one showing of the dialog.
        OnlineSongManager.INSTANCE.addListener(this);
    }

    @Override
    public void bindViews(Window window) {

        tabIcon = window.findViewById(com.lorrenia.livelib.R.id.i4);
        tabTitle = window.findViewById(com.lorrenia.livelib.R.id.Gf);
        moreButton = window.findViewById(com.lorrenia.livelib.R.id.v4);
        helpButton = window.findViewById(com.lorrenia.livelib.R.id.w4);
        songsList = window.findViewById(com.lorrenia.livelib.R.id.C8);
        songsList.setPullRefreshEnabled(false);
        emptyView = window.findViewById(com.lorrenia.livelib.R.id.aa);
        closeView = window.findViewById(com.lorrenia.livelib.R.id.Zd);

        TextView tv_mineTop = window.findViewById(com.lorrenia.quasato.general.R.id.o2);
        tv_mineTop.setText(ResourceUtils.getString(com.lorrenia.livelib.R.string.w5));

        TextView tv_mineBottom = window.findViewById(com.lorrenia.quasato.general.R.id.x2);
        tv_mineBottom.setText(ResourceUtils.getString(com.lorrenia.livelib.R.string.q5));

        adapter = new LiveSongsAdapter(getActivity(), this);
        songsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        songsList.setAdapter(adapter);


        helpButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        tv_mineBottom.setOnClickListener(this);
        window.findViewById(com.lorrenia.livelib.R.id.Xa).setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        initData();
        refresh();
    }

    public void setMoreClickListener(View.OnClickListener clickListener) {
        // moreButton is set in bindViews, so this must be called after binding.
        moreButton.setOnClickListener(clickListener);
    }

    @Override
    public void onSongSelected(int position) {
        OnlineSongManager.INSTANCE.selectSong(position);
        // The list is reloaded from the manager so the adapter reflects the new selection.
        reloadSongs();
    }


    @Override
    public int getGravity() {
        return -1;
    }

    @Override
    public int getLayoutId() {
        return com.lorrenia.livelib.R.layout.live_song_dialog;
    }

    @Override
    public int getDialogHeight() {
        // 384 dp converted to pixels for the current screen density.
        return DensityUtils.dpToPx(384f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.lorrenia.livelib.R.id.Xa) {
            // Cycles through the three tabs.
            tabIndex++;
            if (tabIndex == 3) {
                tabIndex = 0;
            }
            updateTab();
        } else if (id == com.lorrenia.livelib.R.id.w4) {
            if (getActivity() != null) {
                LiveRouter.openPage(getActivity());
            }
            // The help button opens the page and closes the dialog, while the bottom text below
            // opens the same page and leaves the dialog open.
            dismissDialog();
        } else if (id == com.lorrenia.livelib.R.id.Zd) {
            dismissDialog();
        } else if (id == com.lorrenia.quasato.general.R.id.x2) {
            if (getActivity() != null) {
                LiveRouter.openPage(getActivity());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        OnlineSongManager.INSTANCE.removeListener(this);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onSongChecked(SongList.Song song, boolean checked) {
        OnlineSongManager.INSTANCE.setSongChecked(song, checked);
        // Only redraws; unlike selection, this does not reload the song list from the manager.
        adapter.notifyDataSetChanged();
    }
}
