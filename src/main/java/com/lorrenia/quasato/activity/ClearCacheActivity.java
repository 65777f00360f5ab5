/*
 * Shows how much space each local cache takes and lets the user clear one cache at a time. Each
 * time the screen resumes, refreshCacheSizes reads the current size of every cache into its label.
 * Tapping a row opens a confirm dialog tagged with a type number from 1 to 5. Confirming runs
 * ClearCacheTask, which clears the matching cache off the main thread and then posts to
 * clearHandler. The handler measures all the sizes again and shows a success toast. The drafts row
 * is the exception: it opens the drafts screen instead of clearing anything here.
 */
package com.lorrenia.quasato.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Recording;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.common.view.LoadingView2;
import com.lorrenia.live.widget.video.MovieAnimView;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.player.PlayerManager;
import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.util.FileSizeUtils;
import com.lorrenia.unityinterface.update.GameCacheManager;

import java.io.File;
import java.util.List;

import cache.CacheFileUtils;

import draft.DraftManager;

import com.lorrenia.quasato.user.UserManager;

import app.player.core.AudioPlayerManager;

import com.lorrenia.quasato.general.props.PropsHelper;

import format.SizeFormatter;

import media.AccompanyCacheManager;
import media.AudioConfig;

public class ClearCacheActivity extends SMBaseActivity {

    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.search_iv)
    ImageView mIvSearch;
    @BindView(R.id.rl_videoandaudio_activity_clear_cache)
    RelativeLayout mRlVideoAndAudio;
    @BindView(R.id.tv_num_videoandaudio_activity_clear_cache)
    TextView mTvVideoAndAudioNum;
    @BindView(R.id.rl_accompany_activity_clear_cache)
    RelativeLayout mRlAccompany;
    @BindView(R.id.tv_num_accompany_activity_clear_cache)
    TextView mTvAccompanyNum;
    @BindView(R.id.rl_playcache_activity_clear_cache)
    RelativeLayout mRlPlayCache;
    @BindView(R.id.tv_num_playcache_activity_clear_cache)
    TextView mTvPlayCacheNum;
    @BindView(R.id.rl_drafts_activity_clear_cache)
    RelativeLayout mRlDrafts;
    @BindView(R.id.tv_num_drafts_activity_clear_cache)
    TextView mTvDraftsNum;
    @BindView(R.id.rl_props_activity_clear_cache)
    RelativeLayout mRlProps;
    @BindView(R.id.tv_num_props_activity_clear_cache)
    TextView mTvPropsNum;
    @BindView(R.id.tv_game_cache_num)
    TextView mGameCacheNum;


    /**
     * Drafts size passed in the launch intent. It is used in place of summing the recordings, but
     * only until the first refresh resets it to 0.
     */
    private long intentCacheSize;
    private LoadingView2 loadingDialog;

    /**
     * Returns the intent-supplied drafts size if it is positive. Otherwise it adds up getSize()
     * over the current user's recordings, giving 0 for a null or empty list.
     */
    private long getRecordingCacheSize() {
        // 优先使用启动时传入的草稿大小
        if (intentCacheSize > 0) {
            return intentCacheSize;
        }
        // With recordings of sizes 100 and 250, the loop returns 350.
        List<Recording> recordings = DraftManager.getInstance().getRecordings(UserManager.RxEventBusHolder.getUserId());
        long recordingCacheSize = 0L;
        if (recordings != null && recordings.size() > 0) {
            for (Recording recording : recordings) {
                recordingCacheSize += recording.getSize();
            }
        }
        return recordingCacheSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        ButterKnife.bind(this);
        loadingDialog = new LoadingView2(this);
        // Defaults to 0 when the extra is absent, so the first refresh sums the recordings
        // instead.
        intentCacheSize = getIntent().getLongExtra("saveLocalSize", 0);
        initTitleViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only in onCreate, means sizes change after returning from the
        // drafts screen, where recordings may have been deleted.
        refreshCacheSizes();
    }

    /**
     * Created on the activity's thread, so handleMessage runs on the main thread and can touch the
     * views. The message content is ignored; any message triggers a refresh, closes the loading
     * view if it exists, and shows the success toast.
     */
    private final Handler clearHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshCacheSizes();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            AppContext.showToast(ClearCacheActivity.this, getString(R.string.Clear_the_cache_success));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes one Integer cache type as its first argument and clears that cache in the background.
     * A missing, non-Integer or unknown type clears nothing, but onPostExecute still triggers the
     * refresh and the success toast.
     */
    private class ClearCacheTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object[] objects) {
            if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
                int type = (int) objects[0];
                switch (type) {
                    case 1:
                        AudioConfig.getInstance().clearCache(true);
                        break;
                    case 2:
                        AccompanyCacheManager.INSTANCE.clearCache();
                        break;
                    // Type 3 clears the same three locations whose sizes refreshCacheSizes adds
                    // together for the play-cache label.
                    case 3:
                        PlayerManager.getInstance().clearCache();
                        AudioPlayerManager.getInstance().clearCache();
                        CacheFileUtils.delete(new File(MovieAnimView.Companion.getCachePath()));
                        break;
                    case 4:
                        PropsHelper.INSTANCE.clearCache();
                        break;
                    case 5:
                        GameCacheManager.clearCache();
                        break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Hands the result back through clearHandler, so every finished task ends in one
            // refresh.
            clearHandler.sendEmptyMessage(1);
        }
    }

    private void initTitleViews() {
        if (mIvSearch != null) {
            mIvSearch.setVisibility(View.GONE);
        }
        if (mTvTitle != null) {
            mTvTitle.setText(getString(R.string.clear_cache));
        }
    }

    /**
     * Updates every size label in one pass, in a fixed order. An exception anywhere is caught and
     * ignored, which leaves every label after the failing step showing its old text.
     */
    private void refreshCacheSizes() {
        try {
            File file = new File(CacheFileUtils.getMediaCachePath(getApplicationContext()));
            long cacheAudioSize = 0;
            // A missing media cache directory shows as size 0 instead of being measured.
            if (file.exists()) {
                cacheAudioSize = FileSizeUtils.getSize(file);
            }
            String video = SizeFormatter.formatSize(cacheAudioSize);
            mTvVideoAndAudioNum.setText(video);

            String cacheAccompanySize = SizeFormatter.formatSize(AccompanyCacheManager.INSTANCE.getCacheSize());
            mTvAccompanyNum.setText(cacheAccompanySize);

            // The play-cache figure adds three sizes: the PlayerManager cache dir, the
            // AudioPlayerManager cache dir and the MovieAnimView cache path. For example, 2 MB, 3
            // MB and 1 MB show as their 6 MB total.
            long recordCacheSize = FileSizeUtils.getSize(PlayerManager.getInstance().getCacheDir());
            long playCacheSize = recordCacheSize + FileSizeUtils.getSize(AudioPlayerManager.getInstance().getCacheDir())
                    + FileSizeUtils.getSize(new File(MovieAnimView.Companion.getCachePath()));
            mTvPlayCacheNum.setText(SizeFormatter.formatSize(playCacheSize));

            String recordingCacheSize = SizeFormatter.formatSize(getRecordingCacheSize());
            mTvDraftsNum.setText(recordingCacheSize);

            long propsCacheSize = PropsHelper.INSTANCE.getCacheSize();
            mTvPropsNum.setText(SizeFormatter.formatSize(propsCacheSize));
            // Cleared after the drafts label uses it, so every later refresh sums the recordings
            // again.
            intentCacheSize = 0;

            // Adds the game cache directory size to the extra size that GameCacheManager reports
            // separately.
            long gameCacheSize = FileSizeUtils.getSize(GameCacheManager.getCacheDir(true)) + GameCacheManager.getExtraCacheSize();
            mGameCacheNum.setText(SizeFormatter.formatSize(gameCacheSize));
        } catch (Exception e) {
            String message = e.getMessage();
        }


    }

    @OnClick(R.id.back_iv)
    public void clearBack() {
        finish();
    }

    @OnClick(R.id.rl_videoandaudio_activity_clear_cache)
    public void clickVideoAndAudio() {
        //点击清除视频音频
        showClearConfirmDialog(1);
    }

    @OnClick(R.id.rl_accompany_activity_clear_cache)
    public void clickAccompany() {
        //点击清除伴奏
        showClearConfirmDialog(2);
    }

    @OnClick(R.id.rl_playcache_activity_clear_cache)
    public void clickPlayCache() {
        //点击清除播放缓存
        showClearConfirmDialog(3);
    }

    /**
     * Drafts are not cleared through the type dialog; this row hands off to the drafts screen.
     */
    @OnClick(R.id.rl_drafts_activity_clear_cache)
    public void clickDrafts() {
        ActivityUtils.openDrafts(this);
    }

    @OnClick(R.id.rl_props_activity_clear_cache)
    public void clickProps() {
        //点击清除道具
        showClearConfirmDialog(4);
    }

    @OnClick(R.id.rl_clear_game_cache)
    public void clickGameCache() {
        showClearConfirmDialog(5);
    }

    /**
     * 弹出清除确认对话框
     */
    private void showClearConfirmDialog(final int type) {
        // An unknown type leaves the message empty, though the dialog still shows.
        String message = "";
        switch (type) {
            case 1:
                message = getString(R.string.confirm_clear_videoandaudio_cache);
                break;
            case 2:
                message = getString(R.string.confirm_clear_accompany_cache);
                break;
            case 3:
                message = getString(R.string.confirm_clear_playchache_cache);
                break;
            case 4:
                message = getString(R.string.confirm_clear_props_cache);
                break;
            case 5:
                message = getString(R.string.game_cache_clear_tips);
                break;
        }
        // Cancel does nothing. Delete starts a new ClearCacheTask, so one task runs per
        // confirmation.
        new SMAlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(message)
                .setNegativeButton(ResourceUtils.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(ResourceUtils.getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The int type is autoboxed to Integer, which is what the instanceof check
                        // in doInBackground requires.
                        new ClearCacheTask().execute(type);
                    }
                })
                .create().show();
    }

    @Override
    public String getPageName() {
        return "clear_cache";
    }
}
