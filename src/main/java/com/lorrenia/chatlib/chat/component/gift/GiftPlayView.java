/*
 * A replay control built in code: the constructor adds a centred play icon and a full-width
 * horizontal progress bar, and every state change goes through setPlayStatus, which picks which of
 * the two, if any, is shown. The single click listener on the whole view reads playStatus and the
 * listener field at tap time, so a listener set later by setGiftPlayListener is used without
 * registering again.
 */
package com.lorrenia.chatlib.chat.component.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The replay button of a gift message. Status 0: the gift has no animation, the button is hidden;
 * 1 or 2: it can be played, a tap asks the listener to play it; 3: it is playing and shows its
 * progress (0-100), taps are ignored.
 */
public class GiftPlayView extends FrameLayout {

    public interface GiftPlayListener {
        void onPlayClick();
    }

    private final ImageView playIcon;
    private final ProgressBar progressBar;
    private GiftPlayListener giftPlayListener;
    private int playStatus;

    public GiftPlayView(Context context) {
        this(context, null);
    }

    public GiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playIcon = new ImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts at status 0, so a new view stays hidden until a status is set.
        setPlayStatus(0);
        setOnClickListener(v -> {
            // With no listener set, a tap on a playable button does nothing.
            if ((playStatus == 1 || playStatus == 2) && giftPlayListener != null) {
                giftPlayListener.onPlayClick();
            }
        });
    }

    public GiftPlayListener getGiftPlayListener() {
        return giftPlayListener;
    }

    public void setGiftPlayListener(GiftPlayListener listener) {
        giftPlayListener = listener;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int status) {
        playStatus = status;
        // Only status 0 hides the view itself; any value other than 0 and 3 shows the play icon
        // without the bar.
        setVisibility(status == 0 ? GONE : VISIBLE);
        playIcon.setVisibility(status == 3 ? GONE : VISIBLE);
        progressBar.setVisibility(status == 3 ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        // ProgressBar keeps the value within its range, whose max the constructor sets to 100.
        progressBar.setProgress(progress);
    }
}
