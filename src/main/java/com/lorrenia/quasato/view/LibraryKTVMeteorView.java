/*
 * Two meteor images that start their entrance animations in the same call and stop together. stop
 * only clears the animations, leaving visibility as the layout set it.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melodi.android.melodi.R;

public class LibraryKTVMeteorView extends MapBuilder {

    @BindView(R.id.library_ktv_meteor_1)
    ImageView imageView1;
    @BindView(R.id.library_ktv_meteor_2)
    ImageView imageView2;

    Animation animation1;
    Animation animation2;

    public LibraryKTVMeteorView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.library_ktv_meteor, this, true);
        ButterKnife.bind(this);

        // Separate resources give each image its own animation object, one per image.
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.library_ktv_lable_in_1);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.library_ktv_lable_in_2);
    }


    /**
     * 开始播放动画
     */
    @Override
    public void start() {
        imageView1.startAnimation(animation1);
        imageView2.startAnimation(animation2);
    }

    /**
     * 停止播放动画
     */
    @Override
    public void stop() {
        imageView1.clearAnimation();
        imageView2.clearAnimation();
    }
}
