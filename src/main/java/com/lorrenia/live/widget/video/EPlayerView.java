/*
 * Shows a player's video through PlayerRenderer on a translucent GLES 2 texture view sized from
 * the video's aspect ratio. setPlayer gives the player to the renderer and the view to the
 * player's e0. The i callback updates aspectRatio and requests layout, and onMeasure then derives
 * the size from scaleType.
 */
package com.lorrenia.live.widget.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.google.android.exoplayer2.video.a0_2;
import com.google.android.exoplayer2.w2_2;
import com.google.android.exoplayer2.w_2;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;

import egl.EglConfigChooser;
import filter.GlFilter;
import player.PlayerScaleType;

public class EPlayerView extends GLTextureView implements w2_2.d_2 {
    private final PlayerRenderer renderer;
    private w_2 player;

    /**
     * Width over height, as onMeasure uses it; it stays 1.0 until i runs, so the first
     * RESIZE_FIT_WIDTH layout is square.
     */
    protected float aspectRatio = 1.0f;

    /**
     * 播放显示比例
     */
    protected PlayerScaleType scaleType = PlayerScaleType.RESIZE_FIT_WIDTH;

    public EPlayerView(Context context) {
        this(context, null);
    }

    public EPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new EglConfigChooser());
        setOpaque(false);// 支持透明背景
        setEGLConfigSizes(8, 8, 8, 8, 16, 0);
        renderer = new PlayerRenderer(this);
        setRenderer(renderer);
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.release();
    }

    /**
     * 设置设备是否能够拉伸至屏幕宽度
     */
    protected boolean shouldScaleToScreen() {
        // A subclass that returns false skips the whole scaling block in onMeasure, so super's
        // measured size stands and the computed width and height are discarded.
        return true;
    }

    public EPlayerView setPlayer(w_2 player) {
        // Any earlier player is released before the new one is stored; the new one must be
        // non-null because e0 is called on it.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        this.player = player;
        player.e0(this);
        renderer.setPlayer(player);
        return this;
    }

    public void setPlayerScaleType(PlayerScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        switch (scaleType) {
            case RESIZE_FIT_WIDTH:
                // For example, width 1080 and aspectRatio 0.5625 give height 1920.
                height = (int) (width / aspectRatio);
                break;
            case RESIZE_FIT_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            default:
                break;
        }

        if (shouldScaleToScreen()) {
            // Above API 29 the layout is kept at most 720 wide and scaled back up from the
            // top-left pivot: 1080 by 1920 gives scale 1.5, a 720 by 1280 layout and a 1080 by
            // 1920 drawing. The centering below uses the unscaled height, so a screen height of
            // 2340 gives translationY 210.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                float scale = (float) (width > 720 ? width / 720.0 : 1);
                setMeasuredDimension((int) (width / scale), (int) (height / scale));
                setPivotX(0);
                setPivotY(0);
                setScaleX(scale);
                setScaleY(scale);
            } else {
                setMeasuredDimension(width, height);
            }
            //y轴居中
            setTranslationY((ScreenUtils2.getScreenHeight() - height * 1.0f) / 2);
        }
    }

    @Override
    public void i(a0_2 videoSize) {
        // With n 1440, u 1280 and w 1 this is 1440 / 2 / 1280 * 1 = 0.5625; requestLayout then
        // reruns onMeasure with the new ratio.
        aspectRatio = (float) (videoSize.n / 2f / videoSize.u * videoSize.w);
        requestLayout();
    }

    @Override
    public void s() {

    }

    public void setGlFilter(GlFilter filter) {
        renderer.setGlFilter(filter);
    }
}
