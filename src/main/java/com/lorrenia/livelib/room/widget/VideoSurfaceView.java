/*
 * A SurfaceView whose measured size keeps the width-to-height ratio in aspectRatio. The ratio
 * defaults to 3:4. One side is stretched past the space on offer so that the picture covers the
 * whole area.
 */
package com.lorrenia.livelib.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

    private double aspectRatio = 3d / 4; //宽高比



    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
    }

    /**
     * 按固定宽高比测量，使画面铺满可用区域
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the measure mode, so the computation below runs the same for EXACTLY,
        // AT_MOST and UNSPECIFIED specs.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        //因为要显示中间，且填充无黑边，width是宽，height是高，比较的是图像宽高比和屏幕宽高比
        int scaledHeight = (int) (widthSize / aspectRatio + 0.5);
        // Example with 1080×1920 available: 1080 / 0.75 + 0.5 = 1440.5, which truncates to 1440.
        // That is below 1920, so the width becomes 1920 × 0.75 + 0.5 = 1440.5, truncated to 1440.
        // The view is measured at 1440×1920, wider than the space given.
        if (scaledHeight < heightSize){
            // 按宽算出的高不足以铺满，以高为准计算宽
            widthSize = (int) (heightSize * aspectRatio + 0.5);
        }else {
            // 以宽为准计算高
            heightSize = scaledHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
