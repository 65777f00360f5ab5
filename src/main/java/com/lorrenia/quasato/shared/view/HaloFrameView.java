/*
 * Plays a staggered three-ring halo animation. Inflating the layout finds three halo images and
 * gives each its own copy of the same animation resource. startAnimation runs the first ring at
 * once and uses two RxJava timers, delivered on the main thread, to start the second ring at 500
 * ms and the third at 1200 ms. stopAnimation cancels any timers still pending, clears each ring's
 * animation and hides all three. setAnimationGravity moves the three rings together.
 */
package com.lorrenia.quasato.shared.view;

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

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import rx.RxSchedulers;

/**
 * 光环动画frame组件
 *
 * @see LibraryKTVMeteorView
 */
public class HaloFrameView extends BaseAnimationFrameLayout {

    /**
     * Holds the pending delay timers from startAnimation so that stopAnimation can cancel any that
     * have not fired yet.
     */
    CompositeDisposable disposables;

    ImageView firstHalo;
    ImageView secondHalo;
    ImageView thirdHalo;

    Animation firstHaloAnimation, secondHaloAnimation, thirdHaloAnimation;

    public HaloFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HaloFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_halo_animation, this, true);
        firstHalo = findViewById(R.id.first_interact_halo);
        secondHalo = findViewById(R.id.second_interact_halo);
        thirdHalo = findViewById(R.id.third_interact_halo);

        // Each halo loads its own Animation instance because an Animation keeps its own timing
        // state; sharing one instance would keep the three rings in step instead of staggered.
        firstHaloAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.halo_anim);
        secondHaloAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.halo_anim);
        thirdHaloAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.halo_anim);
        disposables = new CompositeDisposable();
    }

    private void applyGravity(View view, int gravity) {
        // The cast requires each halo's layout params to be FrameLayout.LayoutParams, or it throws
        // ClassCastException; the params object is changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    @Override
    public void startAnimation() {
        firstHalo.startAnimation(firstHaloAnimation);
        firstHalo.setVisibility(VISIBLE);
        // The timer waits off the main thread and delivers on the main thread, because the image
        // views may only be touched there.
        disposables.add(Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        secondHalo.startAnimation(secondHaloAnimation);
                        secondHalo.setVisibility(VISIBLE);
                    }
                }));
        disposables.add(Observable.timer(1200, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        thirdHalo.startAnimation(thirdHaloAnimation);
                        thirdHalo.setVisibility(VISIBLE);
                    }
                }));
    }

    @Override
    public void stopAnimation() {
        // Disposing first stops a late timer from making the second or third ring visible again
        // after the hiding below.
        disposables.dispose();
        firstHalo.clearAnimation();
        firstHalo.setVisibility(GONE);
        secondHalo.clearAnimation();
        secondHalo.setVisibility(GONE);
        thirdHalo.clearAnimation();
        thirdHalo.setVisibility(GONE);
    }

    public void setAnimationGravity(int gravity) {
        applyGravity(firstHalo, gravity);
        applyGravity(secondHalo, gravity);
        applyGravity(thirdHalo, gravity);
        invalidate();
    }
}
