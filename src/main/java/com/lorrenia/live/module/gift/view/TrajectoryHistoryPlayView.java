/*
 * Plays queued history gift effects one at a time on the second animation line of the base view;
 * the first line gets no views. enqueue appends models and starts playback when the second line is
 * empty and the view is not paused. Each animation that ends with finished true while unpaused
 * starts the next queued model. pause only stops this chaining after the current animation, and
 * resume restarts it when the line is empty.
 */
package com.lorrenia.live.module.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lorrenia.live.model.EffectPlayModel;

import java.util.List;

/**
 * 轨迹历史礼物显示
 */
public class TrajectoryHistoryPlayView extends BaseTrajectoryPlayView {

    /**
     * While true, enqueue only buffers models, and finished animations do not start the next one.
     */
    private boolean paused = false;

    public TrajectoryHistoryPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrajectoryHistoryPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        ViewGroup secondAnimLine = getSecondAnimLine();
        // The empty-line check keeps resume from starting a second animation while one is still
        // showing.
        if (null != secondAnimLine && secondAnimLine.getChildCount() == 0 && !pendingTrajectoryModels.isEmpty()) {
            playSecondLine(getNextTrajectory(), false);
        }
    }

    @Nullable
    @Override
    public BaseGiftAnimView createFirstLineView(EffectPlayModel playModel) {
        return null;
    }

    @Nullable
    @Override
    public BaseGiftAnimView createSecondLineView(EffectPlayModel playModel) {
        BaseGiftAnimView view = buildGiftView(playModel);
        view.setGiftAnimCallback(new GiftAnimCallback() {
            @Override
            public void onAnimStart(BaseGiftAnimView view) {

            }

            @Override
            public void onAnimEnd(BaseGiftAnimView view, Boolean finished) {
                // When finished is false, the chain stops here and restarts only through a later
                // enqueue or resume that finds the line empty.
                if (!paused && finished) {
                    EffectPlayModel nextTrajectory = getNextTrajectory();
                    if (null != nextTrajectory) {
                        playSecondLine(nextTrajectory, false);
                    }
                }
            }

        });
        return view;
    }

    private BaseGiftAnimView buildGiftView(EffectPlayModel playModel) {
        // Each model gets a HistoryGiftAnimView that uses the base class's shared line layout
        // params and gift click listener.
        BaseGiftAnimView animView = new HistoryGiftAnimView(getContext());
        ((HistoryGiftAnimView) animView).showGift(playModel);
        animView.setLayoutParams(lineLayoutParams);
        animView.setUserInfoClickListener(giftClickListener);
        return animView;
    }

    public void enqueue(List<EffectPlayModel> playModels) {
        // Models are queued even while paused, so none are dropped; they play after resume.
        pendingTrajectoryModels.addAll(playModels);
        if (paused) {
            return;
        }
        ViewGroup secondAnimLine = getSecondAnimLine();
        if (null != secondAnimLine && secondAnimLine.getChildCount() == 0 && !pendingTrajectoryModels.isEmpty()) {
            playSecondLine(getNextTrajectory(), false);
        }
    }
}
