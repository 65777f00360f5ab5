/*
 * Renders its text as transparent holes punched through a solid or rounded-corner fill.
 * onSizeChanged creates two offscreen bitmaps the size of the view. onDraw renders the text into
 * one through the normal TextView drawing and the fill into the other. It then composites them in
 * a separate layer, drawing the text bitmap with DST_OUT so the fill is erased wherever text
 * pixels are opaque. This means onSizeChanged must have run before the first draw.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HollowTextView extends AppCompatTextView {

    private Bitmap textBitmap;
    private Canvas textCanvas;
    private Bitmap backgroundBitmap;
    private Canvas backgroundCanvas;
    private Paint eraserPaint;
    private Paint fillPaint;
    private int cornerRadius;
    private RectF bounds;
    private int fillColor;

    public HollowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(textCanvas);
        drawBackground(backgroundCanvas);
        // The saved layer confines DST_OUT to the fill drawn into it, so the erase does not reach
        // content drawn beneath this view.
        int layerId = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(textBitmap, 0, 0, eraserPaint);
        canvas.restoreToCount(layerId);
    }

    private void drawBackground(Canvas canvas) {
        if (cornerRadius > 0) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            canvas.drawColor(fillColor);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ARGB_4444 keeps an alpha channel, which the erase needs; both bitmaps are rebuilt on
        // every size change.
        backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        backgroundCanvas = new Canvas(backgroundBitmap);
        textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        textCanvas = new Canvas(textBitmap);
        bounds = new RectF(0, 0, getWidth(), getHeight());
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Without attributes the fill color and the corner radius stay 0, so the fill is
        // transparent.
        if (attrs == null) return;

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HollowTextView, defStyleAttr, 0);
        fillColor = array.getColor(R.styleable.HollowTextView_hollowBackgroundColor, 0);
        cornerRadius = array.getDimensionPixelOffset(R.styleable.HollowTextView_hollowCornerRadius, 0);
        array.recycle();
    }

    private void initPaints() {
        eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraserPaint.setAntiAlias(true);
        fillPaint = new Paint();
        // This runs after readAttributes in the constructor, so the paint picks up the parsed fill
        // color.
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
    }
}
