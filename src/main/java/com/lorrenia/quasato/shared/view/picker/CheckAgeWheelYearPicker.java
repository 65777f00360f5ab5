/*
 * Shows a wheel of consecutive years and reports the chosen one. The constructor fills the wheel
 * from startYear through endYear, then registers a change listener that caches the item value in
 * selectedYear and forwards it to an optional YearSelectedListener. Changing either bound rebuilds
 * the list and re-selects a year, because item positions are offsets from startYear.
 */
package com.lorrenia.quasato.shared.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class CheckAgeWheelYearPicker extends CheckAgeWheelPicker<Integer> {
    private int startYear = 1900;
    private int endYear = 2022;
    /**
     * Assigned only by the wheel change callback, so it stays 0 until that callback first runs.
     */
    private int selectedYear;
    private CheckAgeWheelYearPicker.YearSelectedListener yearListener;

    public CheckAgeWheelYearPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckAgeWheelYearPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setItemMaximumWidthText("0000");
        this.populateYearList();
        this.selectYear(this.selectedYear, false);
        this.setOnWheelChangeListener(new CheckAgeWheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelChanged(Integer picker, int position) {
                CheckAgeWheelYearPicker.this.selectedYear = picker.intValue();
                if(CheckAgeWheelYearPicker.this.yearListener != null) {
                    CheckAgeWheelYearPicker.this.yearListener.onYearSelected(picker.intValue());
                }

            }
        });
    }

    private void populateYearList() {
        List<Integer> list = new ArrayList();

        // Both bounds are included, so 1900 to 2022 gives 123 items; an endYear below startYear
        // gives an empty list.
        for(int year = this.startYear; year <= this.endYear; ++year) {
            list.add(year);
        }

        this.setDataList(list);
    }

    public int getSelectedYear() {
        return this.selectedYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
        this.populateYearList();
        // Pulls a selection past the new end back to it: with startYear 1900, selectedYear 2020
        // and endYear 2010, year 2010 is selected at position 110.
        if(this.selectedYear > endYear) {
            this.selectYear(this.endYear, false);
        } else {
            this.selectYear(this.selectedYear, false);
        }

    }

    public void setOnYearSelectedListener(CheckAgeWheelYearPicker.YearSelectedListener listener) {
        this.yearListener = listener;
    }

    public void setSelectedYear(int year) {
        // Unlike the bound setters, this passes smooth as true.
        this.selectYear(year, true);
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
        this.populateYearList();
        // Rebuilding shifts every position, so even an in-range year is re-selected: after
        // startYear becomes 1950, year 2000 sits at position 50.
        if(this.startYear > this.selectedYear) {
            this.selectYear(this.startYear, false);
        } else {
            this.selectYear(this.selectedYear, false);
        }

    }

    public void selectYear(int year, boolean smooth) {
        // The data list starts at startYear, so the item position is the offset from it.
        int position = year - this.startYear;
        this.setSelectedItemPosition(position, smooth);
    }

    public interface YearSelectedListener {
        void onYearSelected(int year);
    }
}
