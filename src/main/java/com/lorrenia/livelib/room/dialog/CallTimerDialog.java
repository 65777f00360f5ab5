/*
 * Shows a call partner's avatar and name with a running call-duration clock, and reports close and
 * chat taps to a CallDialogListener. startTimer starts an RxJava interval on an IO scheduler and
 * delivers its ticks on the main thread. Each tick adds its count in seconds to the time already
 * elapsed since the call began. onShow fills the avatar and name from the UserInfo stored earlier,
 * so setUserInfo should come before showing. Dismissal notifies the listener, drops it and
 * disposes the timer subscription.
 */
package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import imageloader.ImageLoader;
import rx.RxSchedulers;
import background.BackgroundSchedulers;

public class CallTimerDialog extends BaseRoomDialog implements View.OnClickListener {
    private CallDialogListener listener;
    private CircleImageView avatarView;
    private ImageView closeButton;
    private TextView chatButton;
    private int callType;
    private TextView nameText;
    private TextView timeText;
    private Disposable timerDisposable;
    private long startTime;
    private UserInfo userInfo;

    public CallTimerDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Splits milliseconds into whole minutes and seconds and pads each part from 0 to 9 to two
     * digits. For example, 125000 ms gives 125 s, which is 2 min and 5 s, so "02:05"; 600000 ms
     * gives "10:00". Minutes are never wrapped into hours.
     */
    private String formatDuration(long millis) {
        long timeInSeconds = millis / 1000;
        long minutes = timeInSeconds / 60;
        long seconds = timeInSeconds % 60;


        return (minutes < 0 || minutes > 9 ? String.valueOf(minutes) : "0" + minutes) + ":"
                + (seconds < 0 || seconds > 9 ? String.valueOf(seconds) : "0" + seconds);
    }

    /**
     * Declared to throw Exception so it fits the RxJava Consumer used in startTimer; x is the
     * interval's tick count, starting at 0.
     */
    private void updateTime(long durationOffset, Long x) throws Exception {
        if (timeText != null) {
            timeText.setText(formatDuration(durationOffset + x * 1000));
        }
    }

    /**
     * An error ends the interval stream, so the clock stays at 00:00 afterwards.
     */
    private void onTimerError(Throwable throwable) throws Exception {
        if (timeText != null) {
            timeText.setText(formatDuration(0));
        }
    }

    /**
     * Guards against disposing before startTimer has run, or disposing twice.
     */
    private void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }


    @Override
    public void bindViews(Window window) {

        closeButton = window.findViewById(com.lorrenia.livelib.R.id.v3);
        avatarView = window.findViewById(com.lorrenia.livelib.R.id.w2);
        nameText = window.findViewById(com.lorrenia.livelib.R.id.Bg);
        timeText = window.findViewById(com.lorrenia.livelib.R.id.Cg);
        chatButton = window.findViewById(com.lorrenia.livelib.R.id.Ah);

        closeButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (userInfo != null) {
            ImageLoader.with(App.INSTANCE).load(userInfo.profile_image).into(avatarView);
            if (nameText != null) {
                nameText.setText(userInfo.nickName);
            }
        }
    }

    public void resetTime() {
        if (timeText != null) {
            timeText.setText("00:00");
        }
    }

    public void setListener(CallDialogListener listener) {
        this.listener = listener;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * A null argument is ignored and the previous user stays.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
        }
    }

    public void startTimer(long callStartTime) {
        startTime = callStartTime;
        // Time already elapsed since the call started, added to every tick.
        long timerOffset = 0;
        // A start time of zero or less means no known start, so the clock counts from 00:00.
        // Example: a call that began 65000 ms ago gives an offset of 65000, and tick 3 shows 68000
        // ms, "01:08".
        if (callStartTime > 0) {
            timerOffset = System.currentTimeMillis() - callStartTime;
        }

        final long durationOffset = timerOffset;
        // An initial delay of 0 makes the first tick fire at once, so the elapsed time appears
        // without waiting a second.
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe((x) -> updateTime(durationOffset, x), (throwable -> onTimerError(throwable)));
    }

    @Override
    public int getLayoutId() {
        return com.lorrenia.livelib.R.layout.N2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lorrenia.livelib.R.id.v3) {
            if (listener != null) {
                listener.onCloseClicked();
            }
        } else if (id == com.lorrenia.livelib.R.id.Ah) {
            if (listener != null) {
                listener.onChatClicked(userInfo);
            }
        }
        // Any click on the listened views dismisses the dialog, after the matching callback.
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss();
        }
        // Cleared after notifying, so no later callback reaches the old listener.
        listener = null;
        // Stops the ticks so timeText is not updated after dismissal.
        cancelTimer();
    }

    public interface CallDialogListener {

        void onCloseClicked();

        void onChatClicked(UserInfo userInfo);

        void onDismiss();
    }
}
