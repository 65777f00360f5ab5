package com.lorrenia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a month and a day (no year; February has 29 days). The month is zero-based, as in
 * Calendar; the listener hears each change.
 */
public class DatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int monthOfYear, int dayOfMonth);
    }

    private static final int[] DAYS_IN_MONTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateChangedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(monthPicker, params);
        addView(dayPicker, new LayoutParams(params));
        Calendar today = Calendar.getInstance();
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(today.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(DAYS_IN_MONTH[today.get(Calendar.MONTH)]);
        dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            dayPicker.setMaxValue(DAYS_IN_MONTH[newVal - 1]);
            notifyChanged();
        });
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onDateChanged(this, getMonth(), getDayOfMonth());
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /** Zero-based: 0 is January. */
    public int getMonth() {
        return monthPicker.getValue() - 1;
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
