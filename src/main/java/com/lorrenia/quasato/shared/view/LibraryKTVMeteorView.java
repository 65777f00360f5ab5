/*
 * Plays two meteor streaks at the same time. Inflating the layout finds both images. The first
 * image gets a forward animation and the second a reverse one, each loaded from its own resource.
 * startAnimation starts both together and stopAnimation clears both; neither method changes
 * visibility.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 流星frame组件
 *
 * @see HaloFrameView
 */
public class LibraryKTVMeteorView extends BaseAnimationFrameLayout {

    ImageView firstMeteor;
    ImageView secondMeteor;
    Animation firstMeteorAnimation, secondMeteorAnimation;

    public LibraryKTVMeteorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LibraryKTVMeteorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_meteor, this, true);
        firstMeteor = findViewById(R.id.first_meteor_slash);
        secondMeteor = findViewById(R.id.second_meteor_slash);
        firstMeteorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.meteor_anim);
        // Both animations are loaded once here, and each startAnimation call restarts the same
        // Animation objects.
        secondMeteorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.meteor_anim_reverse);
    }

    @Override
    public void startAnimation() {
        firstMeteor.startAnimation(firstMeteorAnimation);
        secondMeteor.startAnimation(secondMeteorAnimation);
    }

    @Override
    public void stopAnimation() {
        firstMeteor.clearAnimation();
        secondMeteor.clearAnimation();
    }
}
