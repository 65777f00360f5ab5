/*
 * Test screen that plays a fixed vocal file with a switchable backing track and shows play
 * controls. onCreate binds views, wires listeners, builds the audio controller from the recording
 * config, reads the vocal length and starts both playback and a ProgressTimer. Timer ticks read
 * the controller position into the seek bar and time text. Buttons switch between two tracks,
 * toggle pause and resume, or swap the control bar for a volume tray. Player callbacks are moved
 * to the UI thread before toasts are shown.
 */
package com.lorrenia.quasato.feature.develop.test;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.common.AppContext;

import com.lorrenia.baserecord.general.ProgressTimer;
import com.lorrenia.baserecord.general.ui.VolumeTrayView;
import com.lorrenia.baserecord.manager.RecordConfigManager;
import com.lorrenia.quasato.audio.AudioConfig;
import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AudioPlayerListener;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMAudioServerParam;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ToastUtils;

public class TestBgmActivity extends SMBaseActivity implements View.OnClickListener, AudioPlayerListener {

    RelativeLayout rootLayout;
    RelativeLayout controlLayout;
    TextView timeText;
    TextView durationText;
    SeekBar progressBar;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageButton playButton;
    ImageButton volumeButton;
    VolumeTrayView volumeTray;
    /**
     * Created in onCreate and released in onDestroy; every playback call in this class goes
     * through it.
     */
    private player.AudioController audioController;
    private ProgressTimer progressTimer;
    private String durationString;
    private boolean isPlaying = false;
    /**
     * accIndex selects the current entry; both track buttons flip between index 0 and 1.
     */
    private String[] accPaths = new String[]{
            "/sdcard/sm-sdk/audio_acc_02.m4a.data",
            "/sdcard/sm-sdk/audio_acc_01.m4a.data"
    };
    private String accPath;
    private String vocalPath = "/sdcard/sm-sdk/audio_voice.wav";
    private int accIndex = 0;
    /**
     * Stays -1 if the vocal info cannot be read, and updateProgress then skips all updates.
     */
    private long vocalDuration = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorrenia.quasato.feature.develop.R.layout.activity_test_audio_player);
        rootLayout = (RelativeLayout) findViewById(com.lorrenia.quasato.feature.develop.R.id.m2);
        controlLayout = (RelativeLayout) findViewById(com.lorrenia.quasato.feature.develop.R.id.o);
        timeText = (TextView) findViewById(com.lorrenia.quasato.feature.develop.R.id.e0);
        durationText = (TextView) findViewById(com.lorrenia.quasato.feature.develop.R.id.p1);
        progressBar = (SeekBar) findViewById(com.lorrenia.quasato.feature.develop.R.id.y1);
        prevButton = (ImageButton) findViewById(com.lorrenia.quasato.feature.develop.R.id.x);
        nextButton = (ImageButton) findViewById(com.lorrenia.quasato.feature.develop.R.id.v);
        playButton = (ImageButton) findViewById(com.lorrenia.quasato.feature.develop.R.id.w);
        volumeButton = (ImageButton) findViewById(com.lorrenia.quasato.feature.develop.R.id.y);
        volumeTray = (VolumeTrayView) findViewById(com.lorrenia.quasato.feature.develop.R.id.g);
        initView();

        try {
            accPath = accPaths[accIndex];
            audioController = new player.AudioController();
            AudioConfig cfg = RecordConfigManager.getAudioConfig();
            // The output channel count is fixed at 2, while the other values come from
            // RecordConfigManager.
            SMAudioServerParam param = SMAudioServerParam.build().setSamplerate(cfg.getSampleRate())
                    .setChannelCount(2)
                    .setRecorderChannelCount(cfg.getRecorderChannelCount())
                    .setInputStreamType(cfg.getInputStreamType())
                    .setBufferSize(cfg.getBufferSize());
            audioController.init(param);
            audioController.setListener(this);

            SMAudioInfo vocalInfo = audioController.getAudioInfo(vocalPath);
            if (vocalInfo != null) {
                // Seek and progress code treat this value as milliseconds.
                vocalDuration = (long) vocalInfo.getDuration();
                new StringBuilder().append("mVocalDuration = ").append(vocalDuration);
            }
            // Formatted once here and reused on every tick; if the vocal info was null, it is
            // built from -1.
            durationString = AppContext.formatTime(vocalDuration);

            updateProgress(0L, vocalDuration);

            // The same two arguments, 30 * 1000 and 45 * 1000, are passed on every track switch as
            // well.
            audioController.setBgmPath(accPath, 30 * 1000, 45 * 1000);
            audioController.setBgmEnabled(true);
            progressTimer = new ProgressTimer();
            progressTimer.setOnTickListener(this::onTimerTick);
            audioController.start();
            // The timer starts after playback so that its first tick reads a running position.
            progressTimer.start(0);
            isPlaying = true;
            // This is the same drawable updatePlayButton uses for the playing state, matching
            // isPlaying = true.
            playButton.setImageDrawable(getResources().getDrawable(com.lorrenia.quasato.shared.resource.R.drawable.I));
        } catch (SMAudioException e) {
            e.printStackTrace();
            ToastUtils.show("Controller init error!");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the controller is released.
        audioController.stop();
        audioController.release();
        super.onDestroy();
    }


    private void initView() {
        // onRootTouch returns false, so the touch still reaches other handlers.
        rootLayout.setOnTouchListener((v, event) -> onRootTouch(v, event));
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        volumeTray.setOnVolumeChangeListener(volumeListener);
    }

    /**
     * Closes the volume tray and brings back the control bar, undoing what the volume button does.
     */
    private boolean onRootTouch(View view, MotionEvent event) {
        if (volumeTray.isShown()) {
            volumeTray.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens only when the drag ends. For example, progress 50 of max 100 with a
            // 200000 ms vocal gives scale 0.5 and a seek to 100000 ms.
            float scale = 1.0f * seekBar.getProgress() / seekBar.getMax();
            long timeMs = (long) (scale * vocalDuration);
            audioController.seekTo(timeMs);
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.lorrenia.quasato.feature.develop.R.id.x) {
            // (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0, so this toggles between the two tracks.
            accIndex = (accIndex + 1) % 2;
            Toast.makeText(this, "上一首 " + accIndex, Toast.LENGTH_SHORT).show();
            accPath = accPaths[accIndex];
            new StringBuilder().append("mAccPath = ").append(accPath);
            // A failed switch is only logged, while accIndex and accPath have already moved to the
            // new track.
            try
            {
                audioController.setBgmPath(accPath, 30 * 1000, 45 * 1000);
                audioController.setBgmEnabled(true);
            }
            catch (SMAudioException e)
            {
                e.printStackTrace();
            }
        } else if (viewId == com.lorrenia.quasato.feature.develop.R.id.v) {
            // (0 + 3) % 2 = 1 and (1 + 3) % 2 = 0, so with two tracks "next" has the same effect
            // as "previous".
            accIndex = (accIndex + 3) % 2;
            Toast.makeText(this, "下一首 " + accIndex, Toast.LENGTH_SHORT).show();
            accPath = accPaths[accIndex];
            new StringBuilder().append("mAccPath = ").append(accPath);
            try
            {
                audioController.setBgmPath(accPath, 30 * 1000, 45 * 1000);
                audioController.setBgmEnabled(true);
            }
            catch (SMAudioException e)
            {
                e.printStackTrace();
            }
        } else if (viewId == com.lorrenia.quasato.feature.develop.R.id.w) {
            // The flag flips first, and updatePlayButton then pauses or resumes to match it.
            isPlaying = !isPlaying;
            updatePlayButton(isPlaying);
        } else if (viewId == com.lorrenia.quasato.feature.develop.R.id.y) {
            // Shown only if hidden; onRootTouch hides it again.
            if (!volumeTray.isShown()) {
                volumeTray.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.GONE);
            }
        }
    }

    private VolumeTrayView.VolumeChangeListener volumeListener = new VolumeTrayView.VolumeChangeListener() {
        @Override
        public void onTrayShow(boolean shown) {

        }

        @Override
        public void onVolumeChanged(int type, int volume) {
            // 1: 伴奏音量，2: 人声音量
            if (type == 1) {
                audioController.setBgmVolume(volume);
            } else if (type == 2) {
                audioController.setVocalVolume(volume);
            }
        }

        @Override
        public void onTypeChanged(int type) {

        }
    };

    /**
     * Switches the icon and both the controller and the timer together, so ticks stop while
     * paused. The timer restarts from 0, but its value is unused.
     */
    private void updatePlayButton(boolean playing) {
        if (playing) {
            playButton.setImageDrawable(getResources().getDrawable(com.lorrenia.quasato.shared.resource.R.drawable.I));
            audioController.resume();
            progressTimer.start(0L);
        } else {
            playButton.setImageDrawable(getResources().getDrawable(com.lorrenia.quasato.shared.resource.R.drawable.K));
            audioController.pause();
            progressTimer.stop();
        }
    }

    /**
     * The tick value is ignored; the position comes from the controller, so progress stays correct
     * after seeks and pauses.
     */
    private void onTimerTick(Long time) {
        updateProgress(audioController.getCurrentPosition(), vocalDuration);
    }

    private void updateProgress(long timeMs, long totalMs) {
        if (totalMs <= 0) return;
        // Progress is a percentage: 30000 ms of 120000 ms gives 25. It is capped at 100 in case
        // the position runs past the vocal length.
        int progress = (int) (timeMs * 100 / totalMs);
        if (progress > 100) progress = 100;
        progressBar.setProgress(progress);
        String timeStr = AppContext.formatTime(timeMs);
        timeText.setText(timeStr);
        durationText.setText(durationString);
    }


    @Override
    public void onError(int i) {
        // The callback may arrive off the main thread, so the toast is posted to the UI thread;
        // onPlayEnd does the same.
        runOnUiThread(() -> showPlayError(i));
    }

    @Override
    public void onPlayEnd() {
        runOnUiThread(() -> showPlayEnd());
    }

    private void showPlayError(int i) {
        Toast.makeText(this, "play error : " + i, Toast.LENGTH_SHORT).show();
    }

    private void showPlayEnd() {
        Toast.makeText(this, "play end", Toast.LENGTH_SHORT).show();
    }
}
