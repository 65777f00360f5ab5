/*
 * Draws the text as transparent holes cut through a solid, optionally rounded fill. Each onDraw
 * renders the text into an off-screen mask bitmap and paints the fill into a content bitmap.
 * Inside a saved layer it then draws the content and stamps the mask over it with a DST_OUT
 * eraser, which removes the fill wherever text pixels are. onSizeChanged creates both bitmaps and
 * the fill rectangle, so it must run before the first draw.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorrenia.quasato.R;

/**
 * 空心字体
 */
public class HollowTextView extends AppCompatTextView {

    private Paint eraserPaint;
    private Paint fillPaint;

    private Canvas contentCanvas, maskCanvas;
    private Bitmap contentBitmap, maskBitmap;

    private RectF rect;

    private int fillColor;
    private int cornerRadius;

    public HollowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        // Attributes are read before the paints so the fill paint picks up the configured color;
        // with no attrs, the color stays 0.
        initPaints();
    }

    /**
     * 读出属性
     */
    private void readAttributes(final AttributeSet attrs, final int defStyleAttr){
        if(attrs == null) return;

        TypedArray ta =  getContext().obtainStyledAttributes(attrs,R.styleable.HollowTextView,defStyleAttr,0);
        // Index 0 is the fill color and index 1 is the corner radius in pixels; both default to 0.
        fillColor = ta.getColor(0,0);
        cornerRadius = ta.getDimensionPixelOffset(1,0);
        ta.recycle();
    }

    /**
     * 准备画笔
     */
    private void initPaints() {
        eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraserPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The parent's text drawing goes to the mask canvas, not the screen, so the text serves
        // only as the shape to erase.
        super.onDraw(maskCanvas);

        drawBackground(contentCanvas);

        int saved;

        // The layer keeps the erasing inside an offscreen buffer instead of cutting into what is
        // already drawn beneath. The flagless overload is used from LOLLIPOP on; older levels pass
        // ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            saved = canvas.saveLayer(0,
                    0,
                    getMeasuredWidth(),
                    getMeasuredHeight(),
                    null);
        else
            saved = canvas.saveLayer(0,
                    0,
                    getMeasuredWidth(),
                    getMeasuredHeight(),
                    null,
                    Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(contentBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, eraserPaint);
        canvas.restoreToCount(saved);

    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {
        // A positive radius draws a rounded rectangle over the full view bounds; otherwise the
        // whole bitmap is flooded with the color.
        if(cornerRadius > 0) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        } else {
            canvas.drawColor(fillColor);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both bitmaps keep an alpha channel, which the DST_OUT mask relies on to mark where the
        // text is.
        contentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        contentCanvas = new Canvas(contentBitmap);

        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        maskCanvas = new Canvas(maskBitmap);

        rect = new RectF(0, 0, getWidth(), getHeight());
    }
}
