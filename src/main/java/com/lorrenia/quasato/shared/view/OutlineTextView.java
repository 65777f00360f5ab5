/*
 * Draws text with an outline by rendering it twice per frame with the view's own paint: first
 * stroked in strokeColor at strokeWidth, then filled in textColor on top.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorrenia.quasato.shared.R;

public class OutlineTextView extends AppCompatTextView {
    //描边宽度
    private float strokeWidth;
    private int strokeColor;
    /**
     * Fill color. onDraw resets the text color on every frame, so a plain setTextColor call is
     * overwritten; setTextColorReal changes this value instead.
     */
    private int textColor = 0;

    public OutlineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OutlineTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.X5);
        // Without the attribute, the outline is 6 pixels wide and black.
        strokeWidth = a.getDimensionPixelSize(R.styleable.X5_Z5, 6);
        strokeColor = a.getColor(R.styleable.X5_Y5, Color.parseColor("#000000"));

        a.recycle();
        TypedArray b = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        // The fill color comes from android:textColor. If the layout sets none, it stays 0, which
        // is fully transparent.
        textColor = b.getColor(0, 0);
        b.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStrokeWidth(strokeWidth); //设置描边宽度
        paint.setStyle(Paint.Style.STROKE);//对文字只描边
        setTextColor(strokeColor); //设置描边颜色
        super.onDraw(canvas);

        paint.setStrokeWidth(0); //取消描边宽度
        paint.setStyle(Paint.Style.FILL); //对文字填充
        setTextColor(textColor);
        super.onDraw(canvas);
    }

    public void setStrokeTextColor(int strokeTextColor) {
        // No redraw is requested here; the new color shows on the next draw.
        strokeColor = strokeTextColor;
    }

    public void setTextColorReal(int textColor) {
        this.textColor = textColor;
    }
}
