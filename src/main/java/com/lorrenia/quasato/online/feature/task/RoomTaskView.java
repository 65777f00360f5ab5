/*
 * Shows a room task's progress text and level icon inside a FrameLayout. The constructors inflate
 * the layout from getLayoutId into this view and look up the icon and progress views, so a
 * subclass that overrides getLayoutId must provide both ids. updateTask writes the progress as
 * current/total with the current count colored, then loads the icon through Glide, or hides the
 * icon view when there is no icon URL.
 */
package com.lorrenia.quasato.online.feature.task;

import com.bumptech.glide.request.target.CustomTarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.lorrenia.ktvlib.bean.RoomTaskBean.RoomTaskBean;
import com.lorrenia.quasato.online.bean.RoomTaskProccesorBean;
import com.lorrenia.quasato.onlinelib.R;

public class RoomTaskView extends FrameLayout {
    ImageView levelIconView;
    TextView progressView;
    public long taskId = 0;

    public RoomTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs from the constructor, before a subclass's own field initializers, so an
        // override must not depend on subclass fields.
        initView();
    }
    private void initView(){
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        levelIconView = findViewById(R.id.r1);
        progressView = findViewById(R.id.l5);

    }

    public void updateTask(RoomTaskBean taskInfo){
        // RoomTaskBean is passed where a RoomTaskProccesorBean is expected, so it is that type or
        // a subtype of it.
        setTaskProgress(taskInfo);
        loadLevelIcon(taskInfo);
    }

    public int getLayoutId(){
        return R.layout.m0;
    }
    public void setTaskProgress(RoomTaskProccesorBean taskInfo){
        // Example: current 3 and total 10 show as "3/10" with the 3 drawn in #FDE060.
        progressView.setText(Html.fromHtml("<font color=\"#FDE060\">" + taskInfo.current + "</font>/" + taskInfo.total));
    }

    private void loadLevelIcon(RoomTaskBean taskInfo){
        // A null or empty icon URL hides the icon view instead of loading.
        if(TextUtils.isEmpty(taskInfo.levelIcon) || getContext() ==null){
            levelIconView.setVisibility(View.GONE);
        }else{
            levelIconView.setVisibility(View.VISIBLE);
            try {
                // The image is loaded as a Bitmap into a custom target, not straight into the
                // ImageView, so that its density can be set before it is shown.
                Glide.with(getContext()).asBitmap().load(taskInfo.levelIcon).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Marking the bitmap as 480 dpi makes BitmapDrawable scale it to the
                        // screen: a 300px-wide image draws 100dp wide, which is 300px on a 480 dpi
                        // screen and 150px on a 240 dpi screen.
                        resource.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                        levelIconView.setImageDrawable(bitmapDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }catch (Exception e){
                // Glide.with can throw for an unusable context, such as a destroyed Activity; the
                // error is only logged, and the icon view stays visible with its previous image.
                e.printStackTrace();
            }

        }
    }


}
