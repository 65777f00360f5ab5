package com.lorrenia.quasato.general.view.recyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

/**
 * Loading indicator: a row of three dots in the indicator colour, the lit dot moving on while the
 * view is shown. The indicator id names the indicator's style; this view draws the one style.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorId;
    private int step = 0;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ResourceUtils.dpToPx(30);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.6f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == step ? alpha : alpha / 3);
            canvas.drawCircle(getWidth() / 6f * (2 * i + 1), getHeight() / 2f, radius, paint);
        }
        paint.setAlpha(alpha);
        if (getVisibility() == VISIBLE) {
            step = (step + 1) % 3;
            postInvalidateDelayed(300);
        }
    }
}
