package com.lorrenia.quasato.shared.view.picker;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items (the birthday pickers' years, months and days): each item is shown through the
 * data format when one is set, else as its text. Turning the wheel tells the listener the item
 * now in the middle and its position.
 */
public class CheckAgeWheelPicker<T> extends NumberPicker {
    private final List<T> dataList = new ArrayList<>();
    private Format dataFormat;
    private OnWheelChangeListener<T> wheelChangeListener;

    public CheckAgeWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckAgeWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldValue, newValue) -> notifyWheel(newValue));
    }

    private void notifyWheel(int position) {
        if (wheelChangeListener != null && position < dataList.size()) {
            wheelChangeListener.onWheelChanged(dataList.get(position), position);
            wheelChangeListener.onWheelSelected(dataList.get(position), position);
        }
    }

    /** Shows these items; the position in the middle is kept where it still exists. */
    public void setDataList(List<T> list) {
        int position = getValue();
        dataList.clear();
        dataList.addAll(list);
        refreshItems();
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public void setDataFormat(Format format) {
        dataFormat = format;
        refreshItems();
    }

    /** Makes the wheel at least as wide as this text. */
    public void setItemMaximumWidthText(String text) {
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 18);
        setMinimumWidth((int) paint.measureText(text) + getPaddingLeft() + getPaddingRight());
    }

    /** Turns the wheel to the item at position (kept within the items), and tells the listener as a turn by hand does. */
    public void setSelectedItemPosition(int position, boolean smooth) {
        setValue(Math.max(0, Math.min(position, getMaxValue())));
        notifyWheel(getValue());
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        wheelChangeListener = listener;
    }

    private void refreshItems() {
        String[] shown = new String[Math.max(1, dataList.size())];
        shown[0] = "";
        for (int i = 0; i < dataList.size(); i++) {
            T item = dataList.get(i);
            shown[i] = dataFormat != null ? dataFormat.format(item) : String.valueOf(item);
        }
        // The shown texts are swapped with a range that fits both the old and the new ones.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }

    /** Told of the item in the middle after the wheel turns; override the form you use. */
    public interface OnWheelChangeListener<T> {
        default void onWheelChanged(T data, int position) {
        }

        default void onWheelSelected(T data, int position) {
        }
    }
}
