/*
 * Shows a text template whose "@@@" markers are filled, in order, with base numbers multiplied by
 * a factor and printed through a printf pattern. Each setFactor call rebuilds the whole text from
 * those numbers. The duration comes from a styled attribute and, like the start delay, is kept
 * here for callers to read.
 */
package com.lorrenia.ktvlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorrenia.ktvlib.R;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("AppCompatCustomView")
public class DancingNumberView extends TextView {
    private long duration; // millisecond
    private long startDelay; // millisecond
    private float factor;
    private ArrayList<Float> baseValues;
    private float[] values;
    private String template;
    private String format = "%.0f";

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.a);
        // The duration defaults to 1500 ms when the attribute is not set.
        duration = a.getInteger(R.styleable.a_b, 1500);
        // When this attribute is missing, the pattern stays "%.0f", which rounds each number to a
        // whole value.
        if (a.hasValue(R.styleable.a_c)) {
            format = a.getString(R.styleable.a_c);
        }
    }

    public long getDuration() {
        return duration;
    }

    public float getFactor() {
        return factor;
    }

    public String getFormat() {
        return format;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFactor(float factor) {
        // Each call starts from the untouched template. Working from the previous text would leave
        // no markers to replace.
        String text = template;

        this.factor = factor;
        // each "@@@" placeholder in the template takes the next scaled value
        for (int i = 0; i < values.length; i++) {
            // For example, base 200 and factor 0.5 give 100.0, printed as "100". Locale.US keeps a
            // dot as the decimal separator. Markers beyond values.length remain as literal "@@@"
            // text.
            values[i] = baseValues.get(i) * factor;
            text = text.replaceFirst("@@@", String.format(Locale.US, format, values[i]));
        }
        setText(text);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }
}
