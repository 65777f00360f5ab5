/*
 * Presents an invitation to join a multi-player live session. It shows the inviter's and the local
 * user's avatars, a highlighted seconds countdown, and video and voice buttons that report to an
 * InviteActionListener. onShow logs a show event and starts a java.util.Timer task that decrements
 * the remaining seconds off the main thread and posts each text refresh back to it. It also loads
 * the avatars it can find and subscribes to invite-cancel events. The dialog calls dismissDialog
 * on any button tap, when the countdown reaches zero, or on a cancel event; back and outside taps
 * are refused. Dismissal cancels the timer and drops the listener.
 */
package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lorrenia.livelib.bean.LiveMultiPlayerInviteNotify;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import com.lorrenia.quasato.user.UserManager;
import bus.EventBus;
import liveevent.LiveInviteCancelEvent;
import liveconfig.LiveConfig;
import user.UserInfoCache;
import call.LiveCallManager;
import rx.RxSchedulers;

public class InviteDialog extends BaseBottomDialog implements View.OnClickListener {
    private InviteActionListener listener;
    private CircleImageView inviterAvatar;
    private CircleImageView selfAvatar;
    private ImageView closeButton;
    private View videoButton;
    private View voiceButton;
    private TextView countdownText;
    private TextView tipText;
    /**
     * A java.util.Timer cannot schedule again once cancelled, and stopCountdown cancels it, so
     * each dialog instance runs one countdown.
     */
    private Timer timer = new Timer();
    private CountdownTask countdownTask;
    /**
     * Written on the timer thread and read on the main thread when the text is rebuilt.
     */
    private int remainingSeconds;
    private LiveMultiPlayerInviteNotify notify;

    public InviteDialog(@NonNull Activity activity, LiveMultiPlayerInviteNotify inviteNotify) {
        super(activity);
        notify = inviteNotify;
    }

    /**
     * Formats the countdown string with the current seconds, then makes the first occurrence of
     * that number bold, coloured and 48 px tall. If the number is not found, indexOf yields -1 and
     * setSpan throws. The catch then falls back to the same formatted text without styling.
     */
    private CharSequence buildCountdownText() {
        try {
            String countdownText = ResourceUtils.getString(com.lorrenia.livelib.R.string.Z, remainingSeconds);
            // Highlights the number of seconds inside the text.
            int startIndex = countdownText.indexOf(String.valueOf(remainingSeconds));
            int endIndex = startIndex + String.valueOf(remainingSeconds).length();
            SpannableStringBuilder spannable = new SpannableStringBuilder(countdownText);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(com.lorrenia.common.R.color.s));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(48);
            spannable.setSpan(styleSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return ResourceUtils.getString(com.lorrenia.livelib.R.string.Z, remainingSeconds);
    }

    private void startCountdown() {
        countdownTask = new CountdownTask(this);
        // Default countdown, replaced by the time left until the invite expires.
        remainingSeconds = 31;
        if (notify != null) {
            // The expiry time is compared in seconds since the epoch. Example: an expiry 20 s
            // ahead sets 20, while an expiry of 0 or one in the past keeps the default.
            if (notify.getExpireTime() > 0 && notify.getExpireTime() - System.currentTimeMillis() / 1000 > 0) {
                remainingSeconds = (int) (notify.getExpireTime() - System.currentTimeMillis() / 1000);
            }
        }
        countdownText.setText(buildCountdownText());
        // With a delay of 0 the first run comes at once and decrements, so 20 becomes 19 right
        // after the first text is set. Later runs follow every 1000 ms.
        timer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Any LiveInviteCancelEvent closes the dialog; the event's contents are not checked.
     */
    private void onInviteCancelled(LiveInviteCancelEvent event) throws Exception {
        dismissDialog();
    }

    private void loadAvatar(String url, ImageView target) {
        Glide.with(App.INSTANCE).load(url).placeholder(com.lorrenia.livelib.R.drawable.z).error(com.lorrenia.livelib.R.drawable.z).into(target);
    }

    @Override
    public void bindViews(Window window) {
        closeButton = window.findViewById(com.lorrenia.livelib.R.id.v3);
        inviterAvatar = window.findViewById(com.lorrenia.livelib.R.id.v2);
        selfAvatar = window.findViewById(com.lorrenia.livelib.R.id.w2);
        videoButton = window.findViewById(com.lorrenia.livelib.R.id.xh);
        voiceButton = window.findViewById(com.lorrenia.livelib.R.id.zh);
        countdownText = window.findViewById(com.lorrenia.livelib.R.id.Dg);
        tipText = window.findViewById(com.lorrenia.livelib.R.id.Pe);
        closeButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        // Video is offered only when a call session exists and reports video support.
        if (LiveCallManager.getInstance().callSession == null || !LiveCallManager.getInstance().isVideoSupported()) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        AnalyticsTracker.instance.track("live_liveroom_invitepopup_show", new AnalyticsTracker.AnalyticsEventBuilder().put("live_id", LiveConfig.instance.getLiveId()));
        startCountdown();
        if (notify != null) {
            // The inviter is looked up in a local user cache; if absent, the inviter avatar keeps
            // whatever the layout shows.
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(notify.getInviterId(), "");
            if (userInfo != null) {
                loadAvatar(userInfo.profile_image, inviterAvatar);
            }
        }
        UserManager userManager = UserManager.instance;
        if (userManager.getCurrentUser() != null) {
            loadAvatar(userManager.getCurrentUser().avatar, selfAvatar);
        }
        tipText.setText(com.lorrenia.livelib.R.string.a0);
        // The subscription is handed to addDisposable, and events reach the main thread through
        // ioToMain.
        addDisposable(EventBus.getDefault().observe(LiveInviteCancelEvent.class).compose(RxSchedulers.ioToMain()).subscribe(event -> onInviteCancelled(event)));
    }

    @Override
    public int getLayoutId() {
        return com.lorrenia.livelib.R.layout.live_invite_dialog;
    }

    /**
     * Together with isOutsideCancelable, this keeps the back key and outside taps from closing the
     * invite.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    public void setListener(InviteActionListener listener) {
        this.listener = listener;
    }

    public void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lorrenia.livelib.R.id.v3) {
            AnalyticsTracker.instance.track("live_liveroom_invitepopup_close_click", new AnalyticsTracker.AnalyticsEventBuilder().put("live_id", LiveConfig.instance.getLiveId()));
            if (listener != null) {
                listener.onCloseClicked();
            }
        } else if (id == com.lorrenia.livelib.R.id.xh) {
            AnalyticsTracker.instance.track("live_liveroom_invitepopup_video_click", new AnalyticsTracker.AnalyticsEventBuilder().put("live_id", LiveConfig.instance.getLiveId()));
            if (listener != null) {
                listener.onVideoClicked();
            }
        } else if (id == com.lorrenia.livelib.R.id.zh) {
            AnalyticsTracker.instance.track("live_liveroom_invitepopup_voice_click", new AnalyticsTracker.AnalyticsEventBuilder().put("live_id", LiveConfig.instance.getLiveId()));
            if (listener != null) {
                listener.onVoiceClicked();
            }
        }
        // Any tap on the listened views dismisses the dialog, after the analytics event and the
        // matching callback.
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stopping the countdown here keeps the task from updating or dismissing a closed dialog.
        stopCountdown();
        listener = null;
    }

    public interface InviteActionListener {

        void onCloseClicked();

        void onVideoClicked();

        void onVoiceClicked();
    }

    private static class CountdownTask extends TimerTask {
        /**
         * Weak so a pending timer task does not keep the dialog in memory; once the dialog is
         * collected, the task cancels itself.
         */
        private WeakReference<InviteDialog> dialogRef;

        CountdownTask(InviteDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            WeakReference<InviteDialog> ref = dialogRef;
            InviteDialog dialog = ref.get();
            if (dialog == null) {
                this.cancel();
                return;
            }
            // The decrement runs on the Timer's thread, and the view update is posted to the main
            // thread because views may only be touched there.
            dialog.remainingSeconds--;
            RxSchedulers.mainThread().post(() -> refreshCountdown(dialog));
        }

        private static void refreshCountdown(InviteDialog dialog) {
            dialog.countdownText.setText(dialog.buildCountdownText());
            // Dismisses only at exactly 0, after that tick has shown 0.
            if (dialog.remainingSeconds == 0) {
                dialog.dismissDialog();
            }
        }
    }
}
