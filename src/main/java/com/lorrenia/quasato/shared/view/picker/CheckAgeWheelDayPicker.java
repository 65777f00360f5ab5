/*
 * Shows day numbers from minDay to maxDay inclusive as a two-digit wheel, where an item's position
 * is its day minus minDay. updateDayRange recomputes both bounds from a year, a month and the
 * stored min and max millis, rebuilds the list and clamps the selection into the new range.
 * selectedDay is kept current both by the wheel listener on user scrolls and by selectDay on
 * programmatic changes.
 */
package com.lorrenia.quasato.shared.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * CheckAgeWheelDayPicker
 * (天数选择器)
 */
public class CheckAgeWheelDayPicker extends CheckAgeWheelPicker<Integer> {
    /**
     * Inclusive bounds of the current day list; updateDayRange replaces them whenever the year or
     * month changes.
     */
    private int minDay;
    private int maxDay;
    private int selectedDay;
    /**
     * Only when this flag is set does updateDayRange cut the last day short to the max date's day.
     */
    private boolean hasMaxDate;
    private long maxDateMillis;
    private long minDateMillis;
    private CheckAgeWheelDayPicker.OnDaySelectedListener dayListener;

    public CheckAgeWheelDayPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckAgeWheelDayPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The widest two-digit text is used to size items, matching the formatter's minimum of two
        // digits.
        setItemMaximumWidthText("00");
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumIntegerDigits(2);
        setDataFormat(nf);
        minDay = 1;
        // Before any updateDayRange call, the list covers the length of the current month.
        maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

        populateDayList();
        // Starts on today's day of month; minDay is 1 here, so the position is the day minus one.
        this.selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selectDay(selectedDay, false);
        setOnWheelChangeListener(new OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer data, int currentPosition) {
                // The cache is updated before the listener runs, so a listener calling
                // getSelectedDay sees the new value.
                selectedDay = data;
                if (dayListener != null)
                    dayListener.onDaySelected(data);
            }
        });
    }

    private void populateDayList() {
        List<Integer> dayList = new ArrayList<>();

        for (int i = minDay; i <= maxDay; i++) {
            dayList.add(i);
        }

        setDataList(dayList);
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setMaxDate(long maxDate) {
        this.maxDateMillis = maxDate;
        hasMaxDate = true;
    }

    public void setMinDate(long minDate) {
        this.minDateMillis = minDate;
    }

    public void setOnDaySelectedListener(CheckAgeWheelDayPicker.OnDaySelectedListener listener) {
        this.dayListener = listener;
    }

    public void setSelectedDay(int selectedDay) {
        selectDay(selectedDay, true);
    }

    public void updateDayRange(int year, int month) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(maxDateMillis);
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH) + 1;
        int maxDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The max date caps the list only in its own year and month; otherwise the list runs to
        // the month's real length, such as 29 for month 2 of a leap year.
        if (hasMaxDate && maxYear == year && maxMonth == month) {
            maxDay = maxDayOfMonth;
        } else {
            // Day 1 is set so that today's day of month cannot roll the date over, as day 31 in
            // month 2 would land in March and give the wrong length.
            calendar.set(year, month - 1, 1);
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        calendar.setTimeInMillis(minDateMillis);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = calendar.get(Calendar.MONTH) + 1;
        int minDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The min date raises the first day only in its own year and month; otherwise the list
        // starts at 1.
        if (minYear == year && minMonth == month) {
            minDay = minDayOfMonth;
        } else {
            minDay = 1;
        }


        populateDayList();

        // Clamps a selection that fell outside the rebuilt list; for example, 31 selected when
        // moving to month 4 gives maxDay 30, so day 30 is selected.
        if (selectedDay < minDay) {
            selectDay(minDay, false);
        } else if (selectedDay > maxDay) {
            selectDay(maxDay, false);
        } else {
            selectDay(selectedDay, false);
        }

    }

    public void selectDay(int day, boolean smoothScroll) {
        // The position is relative to the first item; with minDay 15, day 20 is at position 5.
        int delta = day - minDay;
        setSelectedItemPosition(delta, smoothScroll);
        selectedDay = day;
    }

    public interface OnDaySelectedListener {
        void onDaySelected(int day);
    }

}
