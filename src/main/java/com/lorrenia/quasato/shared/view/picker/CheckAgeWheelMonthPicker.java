/*
 * Shows months from startMonth to endMonth inclusive as a two-digit wheel, where an item's
 * position is its month minus startMonth. setMinDate and setMaxDate only store the bounds and
 * their years, and setYear applies them, narrowing the range when the year matches a bound's year,
 * then rebuilds the list and clamps the selection. A stored millis value of 0 is treated as no
 * bound, and selectedMonth is updated both by the wheel listener and by selectMonth.
 */
package com.lorrenia.quasato.shared.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * (月选择器)
 */
public class CheckAgeWheelMonthPicker extends CheckAgeWheelPicker<Integer> {
    /**
     * Full-year defaults that setYear restores before applying any bound.
     */
    private static int MIN_MONTH = 1;

    private static int MAX_MONTH = 12;
    private int startMonth = MIN_MONTH;
    private int endMonth = MAX_MONTH;
    /**
     * Zero means the bound was never set; setYear skips a bound whose millis are 0.
     */
    private long maxDateMillis, minDateMillis;
    private CheckAgeWheelMonthPicker.OnMonthSelectedListener monthListener;
    private int year;
    /**
     * The bound years are extracted once on set, so setYear can compare whole years without
     * building a Calendar each time.
     */
    private int maxYear;
    private int minYear;
    private int selectedMonth;

    public CheckAgeWheelMonthPicker(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckAgeWheelMonthPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumIntegerDigits(2);
        setDataFormat(nf);
        Calendar.getInstance().clear();
        // Starts on the current month converted to the 1-based numbering used by the list.
        this.selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        populateMonthList();
        // startMonth is still 1 at this point, so the position is the month minus one.
        selectMonth(selectedMonth, false);
        setOnWheelChangeListener(new CheckAgeWheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer data, int currentPosition) {
                // The cache is updated before the listener runs, so getSelectedMonth inside the
                // callback already returns the new month.
                selectedMonth = data;
                if (monthListener != null)
                    monthListener.onMonthSelected(data);
            }
        });
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Only stores the bound; the list changes on the next setYear call.
     */
    public void setMaxDate(long maxDate) {
        this.maxDateMillis = maxDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxDate);
        maxYear = calendar.get(Calendar.YEAR);
    }

    public void setMinDate(long minDate) {
        this.minDateMillis = minDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minDate);
        minYear = calendar.get(Calendar.YEAR);
    }

    public void setOnMonthSelectedListener(CheckAgeWheelMonthPicker.OnMonthSelectedListener listener) {
        this.monthListener = listener;
    }

    public void setSelectedMonth(int month) {
        selectMonth(month, true);
    }

    public void setYear(int year) {
        this.year = year;
        // Resetting to the full range first keeps a narrowing from a previous year from carrying
        // over into a year without bounds.
        startMonth = MIN_MONTH;
        endMonth = MAX_MONTH;
        // For example, if the max date falls in month 8 of year Y, setYear(Y) limits the list to
        // months 1 to 8, while any other year keeps all 12.
        if (maxDateMillis != 0 && maxYear == year) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(maxDateMillis);
            endMonth = calendar.get(Calendar.MONTH) + 1;
        }

        if (minDateMillis != 0 && minYear == year) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minDateMillis);
            startMonth = calendar.get(Calendar.MONTH) + 1;
        }

        populateMonthList();

        // Clamps the selection into the rebuilt range, checking the end bound first; month 11 with
        // an end of 8 becomes 8.
        if (selectedMonth > endMonth) {
            selectMonth(endMonth, false);
        } else if (selectedMonth < startMonth) {
            selectMonth(startMonth, false);
        } else {
            selectMonth(selectedMonth, false);
        }
    }

    public void selectMonth(int month, boolean smoothScroll) {
        // The position is relative to the first item; with startMonth 3, month 5 is at position 2.
        int delta = month - startMonth;
        setSelectedItemPosition(delta, smoothScroll);
        selectedMonth = month;
    }

    public void populateMonthList() {
        List<Integer> monthList = new ArrayList<>();

        for (int i = startMonth; i <= endMonth; i++) {
            monthList.add(i);
        }

        setDataList(monthList);
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }
}
