/*
 * Combines a year, a month and a day wheel, inflated from one layout, into a single date picker
 * and keeps their ranges consistent. A year change lets the month wheel recompute its allowed
 * months for that year, then rebuilds the day wheel from the year and the resulting month. A month
 * change rebuilds only the day wheel. setMinDate and setMaxDate push the bounds into all three
 * wheels and then re-clamp the current selection, while setSelectedDate splits a millisecond
 * timestamp with a default-time-zone Calendar and sets each wheel directly, without running those
 * range updates.
 */
package com.lorrenia.quasato.shared.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;


import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CheckAgeWheelDatePicker extends LinearLayout implements CheckAgeWheelYearPicker.YearSelectedListener, CheckAgeWheelMonthPicker.OnMonthSelectedListener, CheckAgeWheelDayPicker.OnDaySelectedListener {
    private CheckAgeWheelMonthPicker monthPicker;
    private CheckAgeWheelYearPicker yearPicker;
    private CheckAgeWheelDayPicker dayPicker;

    public CheckAgeWheelDatePicker(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckAgeWheelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, so it must run
        // before initViews, whose findViewById calls look up those children.
        LayoutInflater.from(context).inflate(com.lorrenia.quasato.shared.view.R.layout.check_age_wheel_date_picker, this);
        initViews();
    }

    private void initViews() {
        yearPicker = findViewById(com.lorrenia.quasato.shared.view.R.id.x);
        yearPicker.setOnYearSelectedListener(this);

        monthPicker = findViewById(com.lorrenia.quasato.shared.view.R.id.w);
        // Maps month numbers 1 to 12 to display strings from resources, using an anonymous HashMap
        // subclass whose initializer block fills it; it is final so the Format below can capture
        // it.
        final Map<Integer, String> month = new HashMap<Integer, String>() {
            {
                put(1, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.Y8));
                put(2, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.c9));
                put(3, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.d9));
                put(4, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.e9));
                put(5, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.f9));
                put(6, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.g9));
                put(7, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.h9));
                put(8, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.i9));
                put(9, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.j9));
                put(10, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.Z8));
                put(11, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.a9));
                put(12, getResources().getString(com.lorrenia.quasato.shared.resource.R.string.b9));
            }
        };
        // Replaces the two-digit NumberFormat that the month wheel installs in its constructor, so
        // Integer items are shown through the month map and anything else through its own string
        // form; the passed buffer is ignored and a new one is returned.
        monthPicker.setDataFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                if (obj instanceof Integer) {
                    return new StringBuffer().append(month.get(obj));
                } else {
                    return new StringBuffer().append(obj);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                return source;
            }
        });
        monthPicker.setOnMonthSelectedListener(this);

        dayPicker = findViewById(com.lorrenia.quasato.shared.view.R.id.v);
        dayPicker.setOnDaySelectedListener(this);
    }

    private void notifyDateChanged() {
    }

    @Override
    public void onDaySelected(int selectedDay) {
        notifyDateChanged();
    }

    @Override
    public void onMonthSelected(int selectedMonth) {
        // The year stays the same and only the day list is rebuilt; in a non-leap year, moving to
        // month 2 cuts the list to 28 days, and a selected 31 is moved to 28 by updateDayRange.
        dayPicker.updateDayRange(getYear(), selectedMonth);
        notifyDateChanged();
    }

    @Override
    public void onYearSelected(int selectedYear) {
        // setYear must come first, because it may clamp the selected month to the new year's
        // bounds, and getMonth then returns that clamped month for the day range.
        monthPicker.setYear(selectedYear);
        int currentSelectedMonth = getMonth();
        dayPicker.updateDayRange(selectedYear, currentSelectedMonth);

        notifyDateChanged();
    }

    public int getDay() {
        // Returns the day wheel's cached selection, which is updated both by user scrolling and by
        // programmatic selectDay calls.
        return dayPicker.getSelectedDay();
    }

    public int getMonth() {
        return monthPicker.getSelectedMonth();
    }

    public int getYear() {
        return yearPicker.getSelectedYear();
    }

    /**
     * Order matters: the year wheel's end year is set first, then the month and day wheels store
     * the bound, and finally setYear and updateDayRange re-clamp the currently selected month and
     * day against it.
     */
    public void setMaxDate(long maxDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxDate);
        yearPicker.setEndYear(calendar.get(Calendar.YEAR));

        monthPicker.setMaxDate(maxDate);

        dayPicker.setMaxDate(maxDate);

        monthPicker.setYear(yearPicker.getSelectedYear());
        dayPicker.updateDayRange(yearPicker.getSelectedYear(), monthPicker.getSelectedMonth());

    }

    /**
     * Mirrors setMaxDate for the lower bound, applying the start year and then re-clamping month
     * and day for the current year.
     */
    public void setMinDate(long minDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minDate);
        yearPicker.setStartYear(calendar.get(Calendar.YEAR));

        monthPicker.setMinDate(minDate);
        dayPicker.setMinDate(minDate);

        monthPicker.setYear(yearPicker.getSelectedYear());
        dayPicker.updateDayRange(yearPicker.getSelectedYear(), monthPicker.getSelectedMonth());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    }

    public void setSelectedDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        yearPicker.setSelectedYear(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, while the month wheel holds 1 to 12, so one is added.
        monthPicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
        dayPicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public interface OnDateSelectedListener {
    }
}
