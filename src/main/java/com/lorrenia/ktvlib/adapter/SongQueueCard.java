/*
 * Builds a standalone card view for a song and keeps it in step with the singing queue. The
 * constructor inflates the layout, fills in the song details, derives the wait until the song's
 * turn from a GetQueueRes, and subscribes to SingerQueueEvent so each new queue response
 * recomputes that wait. A Timer thread counts the wait down one second per tick and pushes the
 * text to the UI thread, so remainingDuration is written from both threads. Both buttons release
 * the card before calling the listener; otherwise the owner must call release to end the
 * subscription and the timer.
 */
package com.lorrenia.ktvlib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.general.recorder.ui.PlayButton;
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes;

import events.SingerQueueEvent;

import bus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import audio.AudioConfigProvider;

import kotlin.Pair;

import imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import com.lorrenia.ktvlib.utils.AvatarUtils;

public class SongQueueCard {

    private SongQueueCardListener listener;
    private Activity activity;

    public interface SongQueueCardListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Milliseconds left before the queue reaches this song; recomputed from each queue response
     * and reduced by 1000 on every timer tick.
     */
    private long remainingDuration = 0;

    private Disposable queueSubscription;

    private View rootView;

    private ImageView coverImage;
    private TextView titleText;
    private TextView artistText;
    private TextView descriptionText;
    private TextView countdownText;
    private TextView durationText;
    private TextView queueCountText;
    private PlayButton playButton;
    private Button leftButton;
    private Button rightButton;

    public SongQueueCard(Activity activity, SongBean song,
                         GetQueueRes queue, long songDuration, SongQueueCardListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Inflated with no parent, so the caller decides where the result of getView is attached.
        rootView = LayoutInflater.from(activity).inflate(com.lorrenia.ktvlib.R.layout.S2, null);
        coverImage = rootView.findViewById(com.lorrenia.ktvlib.R.id.q9);
        titleText = rootView.findViewById(com.lorrenia.ktvlib.R.id.Xr);
        artistText = rootView.findViewById(com.lorrenia.ktvlib.R.id.Sr);
        descriptionText = rootView.findViewById(com.lorrenia.ktvlib.R.id.zp);
        countdownText = rootView.findViewById(com.lorrenia.ktvlib.R.id.r3);
        durationText = rootView.findViewById(com.lorrenia.ktvlib.R.id.Te);
        queueCountText = rootView.findViewById(com.lorrenia.ktvlib.R.id.q3);
        playButton = rootView.findViewById(com.lorrenia.ktvlib.R.id.Tj);
        leftButton = rootView.findViewById(com.lorrenia.ktvlib.R.id.U0);
        rightButton = rootView.findViewById(com.lorrenia.ktvlib.R.id.dl);

        // Buttons and song info are set first; updateQueueInfo may already start the countdown
        // before the bus subscription begins.
        bindButtons();
        bindSongInfo(song, songDuration);
        updateQueueInfo(queue);
        subscribeSingerUpdates();
    }

    private void bindButtons() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing first stops the timer and the subscription even if the listener
                // dismisses the card.
                release();
                if (listener != null) {
                    listener.onPrimaryAction();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                release();
                if (listener != null) {
                    listener.onSecondaryAction();
                }
            }
        });
    }

    private void bindSongInfo(SongBean song, long songDuration) {
        ImageLoader.with(activity)
                .load(song.cover_image)
                .error(com.lorrenia.quasato.general.R.drawable.l2)
                .placeholder(com.lorrenia.quasato.general.R.drawable.l2)
                .into(coverImage);
        titleText.setText(song.title);
        artistText.setText(song.artist);
        // An empty description is replaced by a fallback string and a different leading icon.
        if (!TextUtils.isEmpty(song.description)) {
            descriptionText.setText(song.description);
            descriptionText.setCompoundDrawablesWithIntrinsicBounds(com.lorrenia.recorder.recorderlib.R.drawable.g,
                    0, 0, 0);
        } else {
            descriptionText.setText(com.lorrenia.config.R.string.a);
            descriptionText.setCompoundDrawablesWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.S0,
                    0, 0, 0);
        }
        if (songDuration <= 0) {
            durationText.setVisibility(View.GONE);
        } else {
            // songDuration is in milliseconds and integer division drops the remainder, so 210000
            // shows as 3 minutes and anything under 60000 shows as 0.
            String durationString = String.format(ResourceUtils.getString(com.lorrenia.ktvlib.R.string.e8),
                    (long) (songDuration / 60000));
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(durationString);
        }
    }

    private void updateQueueInfo(GetQueueRes queue) {
        // Any missing part of the response hides both the countdown and the queue count, and
        // returns without touching a running timer.
        if (queue == null || queue.singer == null || queue.queueItems == null || queue.queueItems.size() == 0) {
            countdownText.setVisibility(View.GONE);
            queueCountText.setVisibility(View.GONE);
            return;
        }

        // singer.duration is scaled by 1000 before current_time is subtracted, then the first
        // value from computeQueueStats is added. For example, 240 and 60000 give 180000, and a
        // further 300000 makes 480000, which is eight minutes.
        remainingDuration = queue.singer.duration * 1000 - queue.singer.current_time;
        Pair<Long, Integer> countdownData = AvatarUtils.computeQueueStats(queue.queueItems);
        remainingDuration += countdownData.getFirst();

        // The pair's second value is shown as the count in the queue text.
        int queueCount = countdownData.getSecond();

        if (remainingDuration > 0) {
            // If a timer is already running it is kept, and it continues counting down from the
            // freshly recomputed remainingDuration.
            startCountdown();
            queueCountText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            queueCountText.setText(ResourceUtils.getFormattedString(com.lorrenia.ktvlib.R.string.c8, queueCount));
            updateDurationText(remainingDuration);
        } else {
            countdownText.setVisibility(View.GONE);
            queueCountText.setVisibility(View.GONE);
        }
    }

    private void subscribeSingerUpdates() {
        queueSubscription = EventBus.getDefault()
                .observe(SingerQueueEvent.class)
                .subscribe(new Consumer<SingerQueueEvent>() {
                    @Override
                    public void accept(SingerQueueEvent event) throws Exception {
                        // Without an activity there is no UI thread to post to, so the card
                        // releases itself instead of updating.
                        if (activity == null) {
                            release();
                            return;
                        }
                        // updateQueueInfo changes views, so it is moved onto the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateQueueInfo(event.getRes());
                            }
                        });
                    }
                });
    }

    private void startCountdown() {
        // Guards against a second Timer; stopTimers nulls this field so a later countdown can
        // start a new one.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    remainingDuration -= 1000;
                    tickCountdown();
                    new StringBuilder().append("mUpdateSingerDurationTimer ---duration: ").append(remainingDuration);
                }
            };
            // There is no initial delay, so remainingDuration drops by 1000 right away and then
            // again every 1000 ms.
            countdownTimer.schedule(countdownTask,0, 1000);
        }
    }

    private void stopTimers() {
        // Cancels the task and its timer and clears both, which lets startCountdown create fresh
        // ones later.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void release() {
        if (queueSubscription != null) {
            queueSubscription.dispose();
        }
        stopTimers();
    }

    public View getView() {
        return rootView;
    }

    public void setProgress(int progress) {
        if (playButton != null) {
            playButton.setProgress(progress);
        }
    }

    /**
     * Called from the Timer thread as well as the UI thread, so the text is always set through
     * runOnUiThread.
     */
    public void updateDurationText(final long duration) {
        if (activity == null) {
            release();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownText.setText(ResourceUtils.getFormattedString(com.lorrenia.ktvlib.R.string.d8,
                            AudioConfigProvider.formatDuration(duration)));
                }
            });
        }
    }

    /**
     * The playing state shows the play button and the left button and hides the right button and
     * the queue count; showQueueState is the exact inverse.
     */
    public void showPlayingState() {
        rightButton.setVisibility(View.GONE);
        queueCountText.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void showQueueState() {
        playButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        queueCountText.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void tickCountdown() {
        // Runs on the Timer thread. Once the wait reaches zero or less, as on the tick that turns
        // 1000 into 0, the countdown is hidden through the view's own post and the timer is
        // stopped from inside its own task.
        if (remainingDuration > 0) {
            updateDurationText(remainingDuration);
        } else {
            countdownText.post(new Runnable() {
                @Override
                public void run() {
                    countdownText.setVisibility(View.GONE);
                }
            });
            stopTimers();
        }
    }
}
