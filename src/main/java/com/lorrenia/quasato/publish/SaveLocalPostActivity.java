/*
 * Drives the screen where a saved local recording is previewed, described, given a cover and then
 * published, re-recorded or deleted. loadRecord reads the draft for the intent's recording id,
 * starts looping playback and shows either the audio or the video play area; a Handler loop keeps
 * the time labels, bars and lyric line in step while two inflated animators fade the controls in
 * and out. Publishing saves the draft, builds a PublishRecordBean, launches publishing and lays a
 * CreateRecordFragment over the screen. UploadStateEvents from the EventBus then either update
 * that fragment or undo the overlay, and onRecordSaved opens the result screen. onCreate must
 * create the animators and the lyric downloader before setContentView, because onContentChanged
 * binds the views and loads the record at that moment.
 */
package com.lorrenia.quasato.publish;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import adapter.ItemListAdapter;

import alert.DialogAction;

import app.AppComponents;
import app.core.Recording;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melodi.android.melodi.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.common.view.dialog.ChoiceDialog;
import com.lorrenia.recorderinterfacelib.CreateRecordFragment;
import com.lorrenia.recorderinterfacelib.bean.LogPublishReasonEntity;
import com.lorrenia.quasato.audio.parms.AvatarBean;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.common.CommonConfig;
import com.lorrenia.quasato.core.mvp.base.BackHandledFragment;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ActivityUtils;
import com.lorrenia.quasato.core.toolkit.BitmapUtils;
import com.lorrenia.quasato.core.toolkit.CoverPicker;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.Gsons;
import com.lorrenia.quasato.core.toolkit.LoginAccount;
import com.lorrenia.quasato.core.toolkit.NetworkUtils2;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout;
import com.lorrenia.quasato.general.album.AlbumExtra;
import com.lorrenia.quasato.general.bean.PublishRecordBean;
import com.lorrenia.quasato.general.recorder.LyricDownloader;
import com.lorrenia.quasato.general.recorder.performance.LyricInfo;
import com.lorrenia.quasato.general.recorder.ui.lyric.PlayLyricView;
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView;
import com.lorrenia.quasato.publish.upload.BackgroundService;
import com.lorrenia.quasato.publish.view.VideoPlayView;
import com.lorrenia.quasato.sing.bean.SongBean;
import com.lorrenia.quasato.view.animView.LoadingView;

import dialogs.DialogUtils;

import drafts.DraftManager;

import events.RecordingDeletedEvent;
import events.UploadStateEvent;

import imageloader.ImageLoader;

import java.io.File;

import kotlin.collections.m0_2;

import media.AudioConfigProvider;

import overlay.OverlayManager;

import playback.PlayStateEvent;

import app.player.core.AudioPlayerManager;
import app.player.core.VideoPlayer2;

import recorder.SongPlayer;

import router.ActivityLauncher;
import router.ActivityNavigator;

import bus.EventBus;
import rx.NetworkCall;

import stats.RecordingStats;

import tracking.PageInfoProvider;

import transform.BlurTransformation;

import io.reactivex.disposables.Disposable;

/**
 * The animator listener callbacks run the control fade, the SeekBar callbacks seek the player, the
 * LyricListener callback receives downloaded lyrics, and the OnRecordListener callbacks come from
 * the CreateRecordFragment shown after publishing.
 */
public class SaveLocalPostActivity extends SMBaseActivity
        implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener,
        SeekBar.OnSeekBarChangeListener, LyricDownloader.LyricListener,
        PageInfoProvider, CreateRecordFragment.OnRecordListener {
    @BindView(R.id.aetDesc)
    EditText mAetDesc;
    @BindView(R.id.aivAudioPlayCover)
    AppCompatImageView mAivAudioPlayCover;
    @BindView(R.id.aivCover)
    AppCompatImageView mAivCover;
    @BindView(R.id.aivVideoCover)
    AppCompatImageView mAivVideoCover;
    @BindView(R.id.atvCurrentTime)
    AppCompatTextView mAtvCurrentTime;
    @BindView(R.id.atvDurationTime)
    AppCompatTextView mAtvDurationTime;
    @BindView(R.id.erlPlayArea)
    EnhancedRelativeLayout mErlPlayArea;
    @BindView(R.id.ivAudioPlayAreaBg)
    ImageView mIvAudioPlayAreaBg;
    @BindView(R.id.ivBack)
    ImageView mIvBack;

    @BindView(R.id.ivOpration)
    ImageView mIvOpration;
    @BindView(R.id.lvLoading)
    LoadingView mLvLoading;
    @BindView(R.id.nlvLyric)
    PlayLyricView mNlvLyric;
    @BindView(R.id.pbProgress)
    ProgressBar mPbProgress;
    @BindView(R.id.rlAudioPlayArea)
    RelativeLayout mRlAudioPlayArea;
    @BindView(R.id.rlSeekbar)
    RelativeLayout mRlSeekbar;
    @BindView(R.id.rlVideoPlayArea)
    RelativeLayout mRlVideoPlayArea;
    // UI elements
    @BindView(R.id.sbProgress)
    SeekBar mSbProgress;
    @BindView(R.id.tbtnAudioPlay)
    ToggleButton mTbtnAudioPlay;
    @BindView(R.id.tbtnVideoPlay)
    ToggleButton mTbtnVideoPlay;
    @BindView(R.id.abtnPost)
    AppCompatButton mAbtnPost;
    @BindView(R.id.abtnUploadMv)
    TextView mAbtnUploadMv;
    @BindView(R.id.abtnReRecord)
    AppCompatButton mAbtnReRecord;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.rlTitleBar)
    RelativeLayout mRLTitleBar;
    @BindView(R.id.vPlayAreaShadow)
    View mVPlayAreaShadow;
    @BindView(R.id.vpvVideo)
    VideoPlayView mVpvVideo;
    CommonConfig commonManager;
    /**
     * Set by loadRecord to whichever of the audio or video toggle is visible, and null before
     * that, so every use checks for null first.
     */
    ToggleButton currentPlayToggle;
    private Disposable playStateSubscription;
    private LyricDownloader lyricDownloader;
    /**
     * True while the seek bar, title and toggle are shown. Only onAnimationEnd changes it, and
     * clickPreview reads it to choose between message 102 (hide) and 103 (show).
     */
    private boolean playAreaVisible = true;
    /**
     * Set when a fade starts and cleared only in onAnimationEnd, so hide and show requests that
     * arrive during a fade are dropped rather than queued.
     */
    private boolean animating = false;
    // Animators
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    // Record to be post
    private long recordId;
    private Recording recording;
    private FragmentManager fragmentManager;

    private long recordTime;
    /**
     * Starts as the draft's cover and is replaced only by a cropped image whose file exists;
     * saveRecordChanges and the publish bean both take it from here.
     */
    private String coverPath;
    /**
     * Path returned when the camera option is chosen, read back in onActivityResult under request
     * code 2.
     */
    private String tempCoverPath;
    /**
     * Null until publishRecording runs, and handleUploadEvent ignores every upload event while it
     * is null.
     */
    private PublishRecordBean publishBean;
    private AlertDialog operationDialog;
    private SMAlertDialog deleteDialog;
    /**
     * The CreateRecordFragment overlay, or null when none is shown; back() and resetRecording
     * branch on it.
     */
    private BackHandledFragment recordFragment;
    /**
     * Most recent upload event. onDestroy reads it to log a publish failure.
     */
    private UploadStateEvent uploadEvent;
    private long lastPosition = 0;
    /**
     * Remembers whether playback was running when a seek drag began, so the end of the drag
     * resumes only in that case.
     */
    private boolean wasPlayingBeforeSeek = false;

    /**
     * 0 or 1, sent as is by reportPublish; it becomes 1 only after a crop yields an existing file.
     */
    private int coverModified = 0;
    private zl0.a_2 disposables5;
    /**
     * Message 101 is a self-repeating progress tick, 102 starts the fade-out of the controls and
     * 103 starts the fade-in; onDestroy clears every pending message.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reposts itself every 50 ms for the life of the activity. While playback is
                // paused, updateProgress returns early, so the loop keeps running without changing
                // the views.
                case 101:
                    updateProgress();

                    uiHandler.sendEmptyMessageDelayed(101, 50);
                    break;
                case 102:
                    startHideAnimation();
                    break;
                case 103:
                    startShowAnimation();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs for each PlayStateEvent and sets the visible toggle to match the player, keeping the
     * button right when playback changes from outside this screen.
     */
    private void onPlayStateChanged(PlayStateEvent event) throws Exception {
        if (currentPlayToggle != null) {
            currentPlayToggle.setChecked(player.isPlaying());
        }
    }

    /**
     * Starts a download only when the downloader is not already on this recording's song,
     * cancelling any earlier request first; the result comes back through onLyricLoaded.
     */
    private void loadLyricIfNeeded() {
        if (recording != null) {
            if (!lyricDownloader.isCurrentSong(recording.getSongId())) {
                lyricDownloader.cancel();
                lyricDownloader.download(recording.getLyricUrl(), recording.getSongId(), this);
            }
        }
    }

    /**
     * Obtained from AudioPlayerManager when the activity object is constructed, before onCreate
     * runs, so every method can use it without a null check.
     */
    private VideoPlayer2 player = AudioPlayerManager.get();

    /**
     * Sends the publish stats with coverModified, 1 or 0 for a non-empty description, and the
     * given outcome string. Any exception is only printed, so a stats failure never stops
     * publishing.
     */
    private void reportPublish(String type) {
        try {
            if (recording == null) {
                return;
            }
            RecordingStats.logPublish(getPageName(), "publish",
                    getSourceName(),
                    recording.getSongId(),
                    recording.getMediaType(),
                    recording.getEffectName(),
                    recording.getRecordingType(), recording.getPartType(),
                    1,
                    coverModified, TextUtils.isEmpty(mAetDesc.getText().toString()) ? 0 : 1,
                    AppContext.formatRecordTime(recordTime),
                    type,
                    recording.getRecordSource());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the re-record action with the recording's song, media type, duration and start and end
     * times; it returns silently when no recording is loaded.
     */
    private void reportRecordAgain() {
        try {
            if (recording == null) {
                return;
            }
            RecordingStats.logRecordAgain(getPageName(), "record_again",
                    getSourceName(),
                    recording.getSongId(),
                    recording.getMediaType(),
                    recording.getDuration(),
                    recording.getStartTime(),
                    recording.getEndTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from onCreate, before any record is loaded, so it sends only the page and source
     * names.
     */
    private void reportVisit() {
        try {
            RecordingStats.logVisit(getPageName(), "visit",
                    getSourceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the lyrics to the lyric view, shows the shadow behind the play area and sets the view
     * to state 1, the state resumePlayback also uses.
     */
    @Override
    public void onLyricLoaded(LyricInfo songInfo) {
        if (mNlvLyric != null) {
            mNlvLyric.setLyric(songInfo);
            mVPlayAreaShadow.setVisibility(View.VISIBLE);
            mNlvLyric.setState(1);
        }
    }

    /**
     * Pauses the player, sets the lyric view to state 2 and unchecks the toggle, the reverse of
     * resumePlayback.
     */
    private void pausePlayback() {
        player.pause();
        mNlvLyric.setState(2);
        if (currentPlayToggle != null) {
            currentPlayToggle.setChecked(false);
        }
    }

    /**
     * Without a network it shows the error dialog and logs an error publish instead of continuing.
     * Otherwise it locks both buttons, saves the draft, fills publishBean, stops playback,
     * launches publishing for recordId and lays the CreateRecordFragment over the screen.
     */
    private void publishRecording() {
        if (!NetworkUtils2.isConnected(this)) {
            showNetworkError();
            reportPublish("error:has no network!!!");
            return;
        }
        if (recording == null) {
            return;
        }
        // These stay unclickable until resetRecording runs after a failed upload event, which
        // blocks a second publish or a re-record while an upload is running.
        mAbtnPost.setClickable(false);
        mAbtnReRecord.setClickable(false);
        reportPublish("success");
        // Runs before the bean is built so that the stored draft already holds the current
        // description and cover.
        saveRecordChanges();
        // The bean takes the current description and coverPath; the lines below copy the song,
        // artist, start-recording and score fields from the recording.
        publishBean = new PublishRecordBean(-1, "", coverPath, mAetDesc.getText().toString(), "public", recording.getSongId(), recording.getRecordingMode());
        publishBean.songName = recording.getSongName();
        publishBean.artist = recording.getArtist();
        publishBean.recordingDbId = recording.getDbId();
        publishBean.startRecordingId = recording.getStartRecordingId();
        publishBean.startRecordingUserAvatar = parseAvatarJson(recording.getStartRecordingUser());
        publishBean.duration = AudioConfigProvider.formatDuration(recording.getDuration());
        publishBean.score = recording.getScore();

        // Stopped instead of paused; resetRecording later calls resume on it if the upload fails.
        player.stop();
        ActivityNavigator.launchPublish(this, recordId);
        // Comes last so that the screenshot taken for the overlay background shows the screen as
        // it is at that point.
        showCreateRecordFragment();
    }

    /**
     * Runs on each 101 tick and does nothing without a recording or while the player is paused.
     * The percentage uses the recording's duration, and the lyric time is taken from the player
     * position, offset in hook mode.
     */
    private void updateProgress() {
        if (recording == null) {
            return;
        }
        if (!player.isPlaying()) {
            return;
        }
        long duration = player.getDuration();
        long postion;
        postion = player.getProgress();
        mAtvCurrentTime.setText(AppContext.formatTime(postion));
        mAtvDurationTime.setText(AudioConfigProvider.formatDuration(recording.getDuration()));
        // For example, a position of 45000 with a recording duration of 180000 gives 4500000 /
        // 180000 = 25 on both bars.
        int p = (int) (postion * 100 / recording.getDuration());
        mSbProgress.setProgress(p);
        mPbProgress.setProgress(p);
        // In hook mode only part of the song is played, so hookStart is added to line the lyrics
        // up: position 10000 with hookStart 60000 shows the lyric at 70000.
        if ("hook".equals(recording.getRecordingMode())) {
            updateLyricPosition(postion + recording.getHookStart());
        } else {
            updateLyricPosition(postion);
        }
    }

    public void updateLyricPosition(long p) {
        mNlvLyric.setCurrentTime(p);
    }


    /**
     * Play-state events are turned into toggle updates, and their subscription is kept in a field
     * so onDestroy can dispose of it directly as well as through disposables5.
     */
    private void subscribeEvents() {
        playStateSubscription = EventBus.getInstance()
                .toObservable(PlayStateEvent.class)
                .p0(yl0.a_2.a())
                .F0(c -> {
                    onPlayStateChanged(c);
                });
        disposables5.a(this.playStateSubscription);
        // Upload results reach handleUploadEvent through a subscription handed to the base class's
        // addDisposable.
        addDisposable(EventBus.getInstance().toObservable(UploadStateEvent.class).F0(this::handleUploadEvent));
    }

    // 重置发布界面
    private void resetRecording() {
        // Called after a failed upload. It restarts playback, then removes the overlay fragment
        // and unlocks the publish and re-record buttons.
        if (currentPlayToggle != null) {
            currentPlayToggle.setChecked(true);
        }
        resumePlayback();
        // Without an overlay there is nothing more to undo, so the button lines below do not run.
        if (recordFragment == null) {
            return;
        }
        ((CreateRecordFragment) recordFragment).reset();
        // This can run from an upload event after the activity's state has been saved, and
        // commitAllowingStateLoss does not throw in that case the way commit would.
        fragmentManager.beginTransaction()
                .remove(recordFragment)
                .commitAllowingStateLoss();
        recordFragment = null;

        mAbtnReRecord.setClickable(true);
        mAbtnPost.setClickable(true);
    }

    /**
     * Every resume also schedules message 102 three seconds later, so the controls fade out once
     * playback has run for a while.
     */
    private void resumePlayback() {
        player.resume();
        mNlvLyric.setState(1);
        uiHandler.sendEmptyMessageDelayed(102, 3000);
        if (currentPlayToggle != null) {
            currentPlayToggle.setChecked(true);
        }
    }

    /**
     * While the overlay is up, the back press goes to the fragment instead of closing the
     * activity.
     */
    private void back() {
        if (recordFragment != null) {
            recordFragment.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * The dialog is built once and reused. Only the positive button does anything, and it deletes
     * the draft and closes the screen.
     */
    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new SMAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(ResourceUtils.getString(R.string.confirm_delete_record_msg))
                    .setNegativeButton(ResourceUtils.getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .setPositiveButton(ResourceUtils.getString(R.string.dialog_delete),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteRecording();
                                }
                            }).create();
        }
        deleteDialog.show();
    }

    /**
     * The fragment and its listener are created once and reused. A screen capture, when one can be
     * taken, becomes its background, and it replaces the contents of rl_root_activity_preview with
     * a fade and a back-stack entry.
     */
    private void showCreateRecordFragment() {
        if (recordFragment == null) {
            recordFragment = new CreateRecordFragment();
            ((CreateRecordFragment) recordFragment).setListener(this);
        }
        Bitmap bitmap = BitmapUtils.captureScreen(this);
        if (bitmap != null) {
            ((CreateRecordFragment) recordFragment).setBackgroundBitmap(bitmap);
        }
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.fragment_alpha_enter,
                        R.anim.fragment_alpha_exit,
                        R.anim.fragment_alpha_enter,
                        R.anim.fragment_alpha_exit)
                .replace(R.id.rl_root_activity_preview,
                        recordFragment,
                        CreateRecordFragment.class.getSimpleName())
                .addToBackStack(CreateRecordFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Builds a new dialog each time, with one button that dismisses it.
     */
    private void showNetworkError() {
        SMAlertDialog.Builder builder =
                new SMAlertDialog.Builder(this);
        builder.setContent(ResourceUtils.getString(R.string.preview_dialog_network_error_text));
        builder.setPositiveText(ResourceUtils.getString(R.string.ok));
        builder.setOnPositiveClickListener(new SMAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogAction info) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Built once as a two-item list of delete and cancel, and only shown while ActivityUtils
     * reports the activity alive.
     */
    private void showOperationDialog() {
        if (operationDialog == null) {
            String[] items = new String[2];
            items[0] = getString(R.string.dialog_delete);
            items[1] = getString(R.string.Cancel);
            operationDialog = DialogUtils.createDialog(this, new STBaseDialogView.DialogViewBuilder(this)
                    .setCancelable(false)
                    .setAdapter(new ItemListAdapter(items
                            , this))
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view,
                                                int position,
                                                long l) {
                            switch (position) {
                                case 0:
                                    showDeleteConfirm();

                                    break;
                                default:
                                    break;
                            }
                            // Whichever item is chosen, the list is hidden, so choosing delete
                            // leaves only the confirmation dialog on screen.
                            if (operationDialog != null
                                    && operationDialog.isShowing()) {
                                operationDialog.hide();
                            }
                        }
                    }).build(), true);
        }
        if (operationDialog == null) {
            return;
        }
        if (ActivityUtils.isAlive(this)) {
            operationDialog.show();
        }
    }

    /**
     * Choosing the camera stores the photo path in tempCoverPath and choosing the gallery starts a
     * picker; both answers arrive in onActivityResult.
     */
    private void showCoverChooser() {
        String title =
                ResourceUtils.getString(R.string.recording_publish_change_cover);
        new ChoiceDialog(this, title, new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCameraSelected(boolean needBack) {
                ActivityLauncher.prepareCamera();
                // Kept so that the request-code-2 branch of onActivityResult can find the captured
                // photo, since that branch reads no data from the returned Intent.
                tempCoverPath = CoverPicker.takePhoto(SaveLocalPostActivity.this);
            }

            @Override
            public void onGallerySelected() {
                CoverPicker.pickFromGallery(SaveLocalPostActivity.this);
            }
        });
    }

    /**
     * Removes any pending 101 message before sending a new one, so at most one tick loop runs; two
     * chains would update twice as often.
     */
    private void startProgressUpdates() {
        uiHandler.removeMessages(101);
        uiHandler.sendEmptyMessage(101);
    }

    /**
     * Restarts the fade-out from its beginning unless a fade is already running.
     */
    private void startHideAnimation() {
        if (animating) {
            return;
        }
        hideAnimator.cancel();
        hideAnimator.start();
        animating = true;
    }


    /**
     * Writes the typed description and the chosen cover into the draft and stores it through
     * DraftManager.
     */
    private void saveRecordChanges() {
        if (recording != null) {
            recording.setDescription(mAetDesc.getText().toString());
            recording.setCover(coverPath);
            DraftManager.getInstance().update(recording);
        }
    }

    private void startShowAnimation() {
        if (animating) {
            return;
        }
        showAnimator.cancel();
        showAnimator.start();
        animating = true;
    }

    /**
     * Stops playback before removing the draft. A failed delete is only printed, so the deletion
     * event is still posted and the screen still closes.
     */
    private void deleteRecording() {
        if (recording == null) {
            return;
        }
        player.stop();
        try {
            DraftManager.getInstance().delete(recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getInstance().post(new RecordingDeletedEvent());
        finish();
    }

    /**
     * Returns the avatar URL, or null when the JSON is empty or any exception occurs while reading
     * it.
     */
    private String parseAvatarJson(String avatarJson) {
        String result = null;
        if (!TextUtils.isEmpty(avatarJson)) {
            try {
                AvatarBean avatarBean =
                        Gsons.get()
                                .n(avatarJson, AvatarBean.class);
                result = avatarBean.getAvatarUrl();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return result;
    }

    /**
     * This activity listens to both animators for updates and for start and end; the callbacks
     * below tell the animators apart by object identity.
     */
    private void loadAnimators() {
        hideAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(this, R.animator.preview_seek_bar_out);
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(this);

        showAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(this, R.animator.preview_seek_bar_in);
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(this);
    }

    /**
     * Does nothing beyond hiding the loading view if the draft is missing. Otherwise it prepares
     * looping playback of the file, fills in the title, description and cover, and picks the audio
     * or video play area.
     */
    private void loadRecord() {
        mLvLoading.hideLoading();
        recording = DraftManager.getInstance().query(recordId);
        if (recording == null) {
            return;
        }
        Uri uri = Uri.fromFile(new File(recording.getFilePath()));
        player.prepare(uri, true, false, m0_2.j());
        // Looping keeps the preview playing until the user pauses, leaves or publishes.
        player.setLooping(true);
        mTvTitle.setText(recording.getSongName());
        mAetDesc.setHint(getResources().getString(R.string.recording_publish_hint));

        String localDesc = recording.getDescription();
        if (!TextUtils.isEmpty(localDesc)) {
            mAetDesc.setText(localDesc);
        }
        mSbProgress.setOnSeekBarChangeListener(this);

        updateProgress();
        coverPath = recording.getCover();
        ImageLoader.with(this)
                .q(coverPath)
                .y0(new RoundedCorners(DensityUtils.dp2px(4.0f)))
                .Z0(mAivCover);
        // Audio-only recordings show the song cover blurred behind the play area and rounded in
        // front of it; video recordings use the video area. Either way the chosen toggle becomes
        // currentPlayToggle.
        if (recording.isAudioOnly()) {
            mRlAudioPlayArea.setVisibility(View.VISIBLE);
            mRlVideoPlayArea.setVisibility(View.GONE);
            mTbtnAudioPlay.setVisibility(View.VISIBLE);
            mTbtnVideoPlay.setVisibility(View.GONE);
            ImageLoader.with(this)
                    .q(recording.getSongCover())
                    .y0(new BlurTransformation(this, 50, 4))
                    .Z0(mIvAudioPlayAreaBg);
            ImageLoader.with(this)
                    .q(recording.getSongCover())
                    .y0(new RoundedCorners(DensityUtils.dp2px(14.0f)))
                    .Z0(mAivAudioPlayCover);
            mTbtnAudioPlay.setChecked(true);
            currentPlayToggle = mTbtnAudioPlay;
        } else {
            mRlAudioPlayArea.setVisibility(View.GONE);
            mRlVideoPlayArea.setVisibility(View.VISIBLE);
            mTbtnAudioPlay.setVisibility(View.GONE);
            mTbtnVideoPlay.setVisibility(View.VISIBLE);
            mTbtnVideoPlay.setChecked(true);
            currentPlayToggle = mTbtnVideoPlay;
        }
        // When playback is already running, the controls fade after three seconds; otherwise they
        // start fading at once.
        if (player.isPlaying()) {
            uiHandler.sendEmptyMessageDelayed(102, 3000);
        } else {
            uiHandler.sendEmptyMessage(102);
        }
    }

    /**
     * Any pending auto-hide is removed first, and a new one is scheduled only when playback
     * resumes. This path calls the player directly and leaves the lyric view's state unchanged.
     */
    @OnClick(R.id.tbtnAudioPlay)
    public void clickAudioPlay() {
        uiHandler.removeMessages(102);
        if (mTbtnAudioPlay.isChecked()) {
            player.resume();
            uiHandler.sendEmptyMessageDelayed(102, 3000);
        } else {
            player.pause();
        }
    }

    @OnClick(R.id.ivBack)
    public void clickBack() {
        back();
    }

    @OnClick(R.id.aivCover)
    public void clickCover() {
        showCoverChooser();
    }

    @OnClick(R.id.ivOpration)
    public void clickOpration() {
        showOperationDialog();
    }

    /**
     * Ignored until a positive recordId and a loaded draft exist.
     */
    @OnClick(R.id.abtnPost)
    public void clickPost() {
        if (recordId > 0 && recording != null) {
            publishRecording();
        }
    }

    /**
     * Tapping the play area toggles the controls, after removing any pending auto-hide so it
     * cannot fire straight after a manual show.
     */
    @OnClick(R.id.erlPlayArea)
    public void clickPreview() {
        uiHandler.removeMessages(102);
        if (playAreaVisible) {
            uiHandler.sendEmptyMessage(102);
        } else {
            uiHandler.sendEmptyMessage(103);
        }
    }

    /**
     * Needs a network because it first fetches the song details; on success it logs the action and
     * starts a new recording with this activity as the listener, and the loading view is hidden
     * however the call ends.
     */
    @OnClick(R.id.abtnReRecord)
    public void clickReRecord() {
        if (!NetworkUtils2.isConnected(this)) {
            showNetworkError();
            return;
        }
        // record again
        pausePlayback();
        mLvLoading.showLoading();
        NetworkCall<SongBean> nc =
                new NetworkCall<SongBean>() {
                    @Override
                    public void onSuccess(SongBean songBean) {
                        reportRecordAgain();
                        SongPlayer.startRecord(SaveLocalPostActivity.this, songBean, -1,
                                SaveLocalPostActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onFinish() {
                        mLvLoading.hideLoading();
                    }
                };
        // The request is only made when a recording is loaded, and its disposable goes into
        // disposables5 with the play-state subscription.
        if (recording != null) {
            AppComponents.get().getApi()
                    .getSongDetail(recording.getSongId(), nc);
            disposables5.a(nc.getDisposable());
        }
    }

    @OnClick(R.id.abtnUploadMv)
    public void clickUploadMv() {
        ActivityNavigator.openAlbum(this, AlbumExtra.createDefault());
    }

    @OnClick(R.id.tbtnVideoPlay)
    public void clickVideoPlay() {
        uiHandler.removeMessages(102);
        if (mTbtnVideoPlay.isChecked()) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Every event is stored for onDestroy, but events only act after this screen has published. On
     * success the overlay fragment gets the result; on failure the screen goes back to preview.
     */
    public void handleUploadEvent(UploadStateEvent e) {
        uploadEvent = e;
        if (publishBean == null) {
            return;
        }
        if (e.isSuccess()) {
            ((CreateRecordFragment) recordFragment).updateUploadState(e.getResult(), e.isSuccess());
        } else {
            resetRecording();
        }
    }

    /**
     * Request code 1 crops the image Uri returned in the Intent, request code 2 crops the photo at
     * tempCoverPath, and the CropImage result updates the cover.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        CropImage.activity(selectedImage)
                                .c(1, 1).k(1080, 1080).m(SaveLocalPostActivity.this);
                    }
                }
            } else if (requestCode == 2) {
                if (!TextUtils.isEmpty(tempCoverPath)) {
                    Uri capturedImage = FileUtils.getUri(tempCoverPath);
                    if (capturedImage != null) {
                        CropImage.activity(capturedImage)
                                .c(1, 1).k(1080, 1080).m(SaveLocalPostActivity.this);
                    }
                }
            } else if (requestCode == 203) {
                // The cover view shows the cropped image straight away, but coverPath and
                // coverModified only change when the file path is readable.
                Uri resultUri = CropImage.getActivityResult(data).i();
                ImageLoader.with(this)
                        .H(resultUri).y0(new RoundedCorners(DensityUtils.dp2px(2.0f))).Z0(mAivCover);
                String path = resultUri.getPath();
                // Checking that the file exists keeps coverPath from pointing at a missing file,
                // which saveRecordChanges would otherwise write into the draft.
                if (!TextUtils.isEmpty(path) && (new File(path).exists())) {
                    coverPath = path;
                    coverModified = 1;
                }
            }
        } else if (resultCode == 204) {
            // This result code shows the damaged-picture toast, whatever the request code.
            ToastUtilKt.showToast(R.string.choose_damaged_picture_tip);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * The state change is posted to the seek-bar layout, so it runs on the next pass of the UI
     * loop after the animator finishes. A finished fade-out hides the seek bar, blocks clicks on
     * the toggle, back and menu icons and clears animating. A finished fade-in does the same clear
     * and schedules the next auto-hide if playback is running.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        if (mRlSeekbar != null) {
            mRlSeekbar.post(new Runnable() {
                @Override
                public void run() {

                    if (animation == hideAnimator) {
                        mRlSeekbar.setVisibility(View.GONE);
                        if (currentPlayToggle != null) {
                            currentPlayToggle.setClickable(false);
                        }
                        mIvBack.setClickable(false);
                        mIvOpration.setClickable(false);
                        playAreaVisible = false;
                        animating = false;
                    } else if (animation == showAnimator) {
                        playAreaVisible = true;
                        animating = false;
                        if (player.isPlaying()) {
                            uiHandler.sendEmptyMessageDelayed(102, 3000);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing
    }

    /**
     * Only the fade-in acts here: it makes the seek bar visible and clickable again before its
     * alpha starts rising.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == hideAnimator) {

        } else if (animation == showAnimator) {
            mRlSeekbar.setVisibility(View.VISIBLE);
            if (currentPlayToggle != null) {
                currentPlayToggle.setClickable(true);
            }
            mIvBack.setClickable(true);
            mIvOpration.setClickable(true);
        }
    }

    /**
     * The controls take the animated value as alpha and the thin progress bar takes the remainder.
     * For example, 0.3 gives the seek bar, toggle and title 0.3 and the progress bar 0.7, so one
     * view fades in as the other fades out.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (animation == hideAnimator) {
            if (mRlSeekbar != null) {
                mRlSeekbar.setAlpha(value);
            }
            if (mPbProgress != null) {
                mPbProgress.setAlpha(1 - value);
            }
            if (currentPlayToggle != null) {
                currentPlayToggle.setAlpha(value);
            }
            if (mRLTitleBar != null) {
                mRLTitleBar.setAlpha(value);
            }
        } else if (animation == showAnimator) {
            // playAreaVisible stays false for the whole fade-in, because only onAnimationEnd sets
            // it, so this check lets every fade-in frame through.
            if (!playAreaVisible) {
                if (mRlSeekbar != null) {
                    mRlSeekbar.setAlpha(value);
                }
                if (mPbProgress != null) {
                    mPbProgress.setAlpha(1 - value);
                }
                if (currentPlayToggle != null) {
                    currentPlayToggle.setAlpha(value);
                }
                if (mRLTitleBar != null) {
                    mRLTitleBar.setAlpha(value);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Runs when setContentView installs the layout, so the views are bound here and then the
     * record, the progress loop and the lyrics are started.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.a(this);
        fragmentManager = getSupportFragmentManager();
        loadRecord();
        startProgressUpdates();
        loadLyricIfNeeded();
    }


    /**
     * Order matters: recordId, the animators and the lyric downloader must exist before
     * setContentView, since it leads into onContentChanged, which loads the record and the lyrics.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonManager = CommonConfig.getInstance();
        recordId = getIntent().getLongExtra("key_recording_id", 0);
        loadAnimators();
        lyricDownloader = new LyricDownloader();
        setContentView(R.layout.activity_savelocal_post);
        // Created after setContentView but before subscribeEvents, which adds the play-state
        // subscription to it.
        disposables5 = new zl0.a_2();
        reportVisit();
        subscribeEvents();
    }

    /**
     * Stops playback and cancels animations, dialogs, the lyric download and the subscriptions
     * before the activity goes away, and logs a failed publish if the last upload event was a
     * failure.
     */
    @Override
    protected void onDestroy() {
        player.stop();
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (operationDialog != null) {
            operationDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (lyricDownloader != null) {
            lyricDownloader.cancel();
        }
        if (playStateSubscription != null) {
            playStateSubscription.dispose();
        }
        disposables5.e();
        // Only a failed final upload event is logged from here, with its upload id, reason and
        // detail.
        if (uploadEvent != null) {
            if (!uploadEvent.isSuccess()) {
                UploadStateEvent e = uploadEvent;
                BackgroundService.logPublishResult(false, e.uploadId,
                        new LogPublishReasonEntity(false, e.reason, e.detail));
            }
        }
        // Clears the 101 loop and any pending hide or show, which would otherwise keep running on
        // destroyed views.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Pauses playback when leaving the screen; nothing resumes it automatically, and the unchecked
     * toggle shows that.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player.isPlaying()) {
            player.pause();
            if (currentPlayToggle != null) {
                currentPlayToggle.setChecked(false);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Turns off the OverlayManager overlay for this screen.
        OverlayManager.getInstance().setEnabled(this, false);
    }

    @Override
    protected boolean useImmersiveMode() {
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Pauses while the user drags and records whether playback was running, so onStopTrackingTouch
     * knows whether to resume.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        wasPlayingBeforeSeek = player.isPlaying();
        player.pause(); //暂停音视频
    }

    /**
     * Turns the 0 to 100 seek bar position into a time on the player's own duration and seeks
     * there.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        long position;

        // On versions before Lollipop a full bar is treated as 99, so with a duration of 200000
        // the seek goes to 198000 instead of the very end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (progress >= 100) {
                progress = 99;
            }
        }
        final float percent = progress / 100.00f;
        long time = player.getDuration();
        position = (long) (percent * time);
        player.seekTo(position);
        if (wasPlayingBeforeSeek) {
            player.resume();
        }
    }

    @Override
    public void setBackHandledFragment(BackHandledFragment backHandledFragment) {
    }

    /**
     * Called by the overlay fragment once the record is saved. It logs success, puts the returned
     * id into publishBean and opens the result screen for the recording's media type, then closes
     * this one.
     */
    @Override
    public void onRecordSaved(String recordingId) {
        if (recording == null) {
            return;
        }
        RecordingStats.logPostSuccess(getSourceName(),
                recording.getSongId(),
                recording.getRecordingType());
        // publishBean is set here because the fragment that calls back is only shown after
        // publishRecording has built it.
        publishBean.recordingId = recordingId;
        ActivityNavigator.openPublishResult(this, LoginAccount.toMediaType(recording.getRecordingMode()),
                publishBean);
        finish();
    }

    @Override
    public void onRecordStatus(int status, String info) {

    }

    /**
     * The page name goes into every RecordingStats call made here.
     */
    @Override
    public String getPageName() {
        return "recording_save";
    }

}
