// Stand-in for WheelPicker's year picker (not served).
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelPicker {
    private int yearStart = 1000, yearEnd = 3000;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYearFrame(yearStart, yearEnd);
        setSelectedYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    public void setYearFrame(int start, int end) {
        yearStart = start;
        yearEnd = end;
        List<Integer> years = new ArrayList<>();
        for (int year = start; year <= end; year++) {
            years.add(year);
        }
        setData(years);
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(Math.max(0, Math.min(year, yearEnd) - yearStart), false);
    }

    public int getCurrentYear() {
        return yearStart + getCurrentItemPosition();
    }
}
