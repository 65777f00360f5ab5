/*
 * Plays three halo images one after another. start shows the first at once and the second and
 * third after 500 ms and 1200 ms. The timers' callbacks run on the main thread, and their
 * subscriptions are kept in one composite. stop cancels any timer that has not fired, then clears
 * and hides all three images.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melodi.android.melodi.R;

import java.util.concurrent.TimeUnit;

import rx.Observable2;
import rx.RxSchedulers;
import rxdisposable.CompositeDisposable;
import rxfunctions.Consumer;
import rxschedulers.IoScheduler;

/**
 * 三层光环依次播放的动画
 */
public class HaloFrameView extends MapBuilder {

    @BindView(R.id.library_live_halo_1)
    ImageView imageView1;
    @BindView(R.id.library_live_halo_2)
    ImageView imageView2;
    @BindView(R.id.library_live_halo_3)
    ImageView imageView3;

    /**
     * Three instances are loaded from the same resource, one per image, so each image runs its own
     * copy started at its own time.
     */
    Animation animation1;
    Animation animation2;
    Animation animation3;

    /**
     * Holds the pending timer subscriptions from start; it is created once in init and reused
     * across every start and stop.
     */
    CompositeDisposable disposables;

    public HaloFrameView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.library_live_halo, this, true);
        ButterKnife.bind(this);

        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.library_no_live_halo);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.library_no_live_halo);
        animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.library_no_live_halo);

        disposables = new CompositeDisposable();
    }


    private void applyGravity(View view, int gravity) {
        // Changes the existing layout params in place, so each image must carry FrameLayout params
        // or the cast fails.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
    }

    /**
     * 开始播放动画
     */
    @Override
    public void start() {
        imageView1.startAnimation(animation1);
        imageView1.setVisibility(VISIBLE);
        // Both delays count from this call, not from the end of the first animation. The timer
        // runs on the io scheduler and the callback moves to the main thread because it touches
        // views. Calling start twice without stop queues a second pair of timers.
        disposables.add(Observable2.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long _aLong) throws Exception {
                        imageView2.startAnimation(animation2);
                        imageView2.setVisibility(VISIBLE);
                    }
                }));
        disposables.add(Observable2.timer(1200, TimeUnit.MILLISECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long _aLong) throws Exception {
                        imageView3.startAnimation(animation3);
                        imageView3.setVisibility(VISIBLE);
                    }
                }));
    }

    /**
     * 停止播放动画
     */
    @Override
    public void stop() {
        // Clearing first cancels timers still pending, so a later timer cannot show an image after
        // it is hidden here.
        disposables.clear();
        imageView1.clearAnimation();
        imageView1.setVisibility(GONE);
        imageView2.clearAnimation();
        imageView2.setVisibility(GONE);
        imageView3.clearAnimation();
        imageView3.setVisibility(GONE);
    }

    public void setAnimationGravity(int gravity) {
        applyGravity(imageView1, gravity);
        applyGravity(imageView2, gravity);
        applyGravity(imageView3, gravity);
        invalidate();
    }
}
