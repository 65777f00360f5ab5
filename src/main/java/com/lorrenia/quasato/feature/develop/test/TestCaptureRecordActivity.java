/*
 * Plays a fixed accompaniment track mixed with a recorded vocal file through AudioController, and
 * mirrors playback on a seek bar and two time labels. onCreate binds the views and wires the
 * listeners. It then configures the controller from the record config, loads both files, sets the
 * volume, prepares, and starts playback together with a ProgressTimer whose ticks poll the
 * controller position. The play button pauses and resumes the controller and timer together, the
 * seek bar seeks when the user releases it, and the volume button swaps the control panel for the
 * volume tray. onDestroy stops the timer and releases the controller.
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

import player.AudioController;

import com.lorrenia.baserecord.general.ProgressTimer;
import com.lorrenia.baserecord.general.ui.VolumeTrayView;
import com.lorrenia.quasato.audio.AudioConfig;
import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AudioPlayerListener;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMAudioServerParam;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.feature.develop.R;

import java.io.File;

public class TestCaptureRecordActivity extends SMBaseActivity
        implements View.OnClickListener, AudioPlayerListener {

    RelativeLayout rootLayout;

    RelativeLayout controlPanel;

    TextView currentTimeText;

    TextView durationText;

    SeekBar progressBar;

    ImageButton prevButton;

    ImageButton nextButton;

    ImageButton playButton;

    ImageButton volumeButton;

    VolumeTrayView volumeTray;

    private AudioController audioController;

    private ProgressTimer progressTimer;

    /**
     * Mirrors whether playback runs; onCreate sets it true after starting, and the play button
     * flips it before calling updatePlayState.
     */
    private boolean playing = false;

    private String durationString;

    /**
     * Two accompaniment files; the modulo 2 in onClick keeps accIndex within this array's length.
     */
    private String[] accPaths =
            new String[] {
                "/sdcard/sm-sdk/audio_acc_02.m4a.data",
                "/sdcard/sm-sdk/audio_acc_01.m4a.data",
            };

    private String vocalPath = "/sdcard/sm-sdk/capture_audio_man.wav";
    private String accPath;
    private int accIndex = 0;
    /**
     * Accompaniment length taken from the loaded info; it stays -1 if loading returns null, which
     * makes updateProgress skip every update.
     */
    private long duration = -1;

    private SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Map the bar position onto the accompaniment duration and seek there
                    long seekTime =
                            (long) (seekBar.getProgress() * 1.0f / seekBar.getMax() * duration);
                    // With progress 50 of max 100 and duration 200000, seekTime is 0.5 * 200000 =
                    // 100000; the float math keeps the ratio from truncating to 0 as integer
                    // division would.
                    audioController.seekTo(seekTime);
                }
            };

    private VolumeTrayView.VolumeChangeListener volumeListener = new VolumeTrayView.VolumeChangeListener() {
        @Override
        public void onTrayShow(boolean shown) {

        }

        @Override
        public void onVolumeChanged(int type, int volume) {

        }

        @Override
        public void onTypeChanged(int type) {

        }
    };

    /**
     * Any touch on the root layout closes an open volume tray and brings back the control panel;
     * returning false leaves the event unconsumed by this listener.
     */
    private boolean onVolumeTrayTouch(View v, MotionEvent event) {
        if (volumeTray.isShown()) {
            volumeTray.setVisibility(View.GONE);
            controlPanel.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Runs after the findViewById calls in onCreate, since every line here dereferences a bound
     * view.
     */
    private void initView() {
        rootLayout.setOnTouchListener(this::onVolumeTrayTouch);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        volumeTray.setOnVolumeChangeListener(volumeListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_audio_player);

        rootLayout = findViewById(R.id.m2);

        controlPanel = findViewById(R.id.o);

        currentTimeText = findViewById(R.id.e0);
        durationText = findViewById(R.id.p1);
        progressBar = findViewById(R.id.y1);

        prevButton = findViewById(R.id.x);
        nextButton = findViewById(R.id.v);
        playButton = findViewById(R.id.w);
        volumeButton = findViewById(R.id.y);

        volumeTray = findViewById(R.id.g);
        initView();

        // Any SMAudioException in the setup below shows a toast and finishes the activity, leaving
        // the remaining setup steps undone.
        try {
            accPath = accPaths[accIndex];

            audioController = new AudioController();
            AudioConfig audioConfig =
                    com.lorrenia.baserecord.manager.RecordConfigManager.getAudioConfig();

            // Output is fixed to two channels, while the sample rate, recorder channel count,
            // input stream type and buffer size come from the record config.
            SMAudioServerParam audioParam =
                    SMAudioServerParam.build()
                            .setSamplerate(audioConfig.getSampleRate())
                            .setChannelCount(2)
                            .setRecorderChannelCount(audioConfig.getRecorderChannelCount())
                            .setInputStreamType(audioConfig.getInputStreamType())
                            .setBufferSize(audioConfig.getBufferSize());

            // Initialisation with these parameters comes first; the listener, both file loads,
            // prepare and start follow in that order.
            audioController.init(audioParam);
            audioController.setPlayerListener(this);

            SMAudioInfo audioInfo = audioController.loadAccompaniment(accPath);
            if (audioInfo != null) {
                duration = (long) audioInfo.getDuration();
                new StringBuilder().append("mDuration = ").append(duration);
            }
            // Formatted once here and reused by every updateProgress call.
            durationString = AppContext.formatTime(duration);

            // Shows position 0 against the total length before playback starts.
            updateProgress(0, duration);

            File file = new File(vocalPath);
            new StringBuilder().append("vocalFile.length = ").append(file.length());
            audioController.loadVocal(vocalPath, 0);
            audioController.setVolume(0.5f);

            progressTimer = new ProgressTimer();
            progressTimer.setOnTickListener(this::onProgressTick);

            audioController.prepare(true, false);
            audioController.start();
            progressTimer.start(0);

            // Matches the flag to the running playback so the first play-button press pauses.
            playing = true;
            playButton.setImageDrawable(getResources().getDrawable(com.lorrenia.quasato.shared.resource.R.drawable.I));
        } catch (SMAudioException e) {
            e.printStackTrace();

            ToastUtils.show("Controller init error!");
            finish();
        }
    }

    /**
     * The tick's time span is ignored; the position is read straight from the controller instead.
     */
    private void onProgressTick(Long timeSpan) {

        updateProgress(audioController.getCurrentPosition(), duration);
    }

    /**
     * Returns early when duration is not positive, which also avoids dividing by zero. The
     * percentage uses long arithmetic and is capped at 100: position 45000 of duration 180000
     * gives 4500000 / 180000 = 25.
     */
    private void updateProgress(long currentTime, long duration) {
        if (duration <= 0) {
            return;
        }

        int progress = (int) (currentTime * 100 / duration);
        progress = progress > 100 ? 100 : progress;
        progressBar.setProgress(progress);

        String currentTimeString = AppContext.formatTime(currentTime);
        currentTimeText.setText(currentTimeString);
        durationText.setText(durationString);
    }

    @Override
    protected void onDestroy() {
        // progressTimer is null when setup failed before it was created.
        if (progressTimer != null) {
            progressTimer.stop();
        }

        audioController.stop();
        audioController.release();

        super.onDestroy();
    }

    /**
     * The icon, controller and timer change together, so the bar stops moving while paused and
     * moves again on resume.
     */
    private void updatePlayState(boolean playing) {
        if (playing) {
            playButton.setImageDrawable(getResources().getDrawable(com.lorrenia.quasato.shared.resource.R.drawable.I));
            audioController.resume();
            progressTimer.start(0);
        } else {
            playButton.setImageDrawable(getResources().getDrawable(com.lorrenia.quasato.shared.resource.R.drawable.K));
            audioController.pause();
            progressTimer.stop();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.x) {
            // Both buttons flip between the two paths: (0+1)%2 and (0+3)%2 are both 1, and (1+1)%2
            // and (1+3)%2 are both 0.
            accIndex = (accIndex + 1) % 2;
            Toast.makeText(this, "上一首 " + accIndex, Toast.LENGTH_SHORT).show();

            accPath = accPaths[accIndex];
            new StringBuilder().append("mAccPath = ").append(accPath);
        } else if (id == R.id.v) {
            accIndex = (accIndex + 3) % 2;
            Toast.makeText(this, "下一首 " + accIndex, Toast.LENGTH_SHORT).show();

            accPath = accPaths[accIndex];
            new StringBuilder().append("mAccPath = ").append(accPath);
        } else if (id == R.id.w) {
            // The assignment flips the field first, and its new value selects resume or pause.
            updatePlayState(playing = !playing);
        } else if (id == R.id.y) {
            // The tray and the control panel are shown one at a time; the root-layout touch
            // listener reverses this swap.
            if (!volumeTray.isShown()) {
                volumeTray.setVisibility(View.VISIBLE);
                controlPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Player callbacks go through runOnUiThread so the toasts are made on the main thread whatever
     * thread calls them.
     */
    @Override
    public void onError(int errorCode) {
        runOnUiThread(() -> showPlayError(errorCode));
    }

    @Override
    public void onPlayEnd() {
        runOnUiThread(this::showPlayEnd);
    }

    private void showPlayError(int errorCode) {
        Toast.makeText(this, "play error : " + errorCode, Toast.LENGTH_SHORT).show();
    }

    private void showPlayEnd() {
        Toast.makeText(this, "play end", Toast.LENGTH_SHORT).show();
    }
}
