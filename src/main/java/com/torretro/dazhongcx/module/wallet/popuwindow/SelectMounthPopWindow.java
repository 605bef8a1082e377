/*
 * Shows a bottom popup with two wheels for picking a year and month within the six months ending
 * at the current month, and reports the choice through OnSelectMonthClick. The constructor works
 * out the month window, then populateYears and populateMonths fill the wheels and default both to
 * "全部". Picking a year rebuilds the month wheel, and a month can only be chosen once a concrete
 * year is chosen. Confirm turns the two labels into numbers, with -1 for "全部", and reset rebuilds
 * both wheels from scratch.
 */
package com.torretro.dazhongcx.module.wallet.popuwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torretro.dazhongcx.chuz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectMounthPopWindow extends PopupWindow {

    private View contentView;

    private TextView resetView, confirmView;

    private WheelPicker yearPicker, monthPicker;

    private List<String> yearList = new ArrayList<>();

    private List<String> monthList = new ArrayList<>();

    /**
     * Holds the label currently shown on the year wheel, such as "2024年", or "全部" for no year
     * filter; onConfirmClick turns "全部" into -1.
     */
    private String selectedYear = "全部";

    private String selectedMonth = "全部";

    /**
     * The first month shown for each year; lastYearStartMonth stays -1 when the whole window fits
     * in the current year.
     */
    private int lastYearStartMonth = -1, currentYearStartMonth = -1, currentMonth;

    private int currentYear;

    private OnSelectMonthClick listener;

    public interface OnSelectMonthClick {
        void onSelectMonth(int year, int month);
    }

    public SelectMounthPopWindow(Context context, OnSelectMonthClick listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_month_wheel_view_income, null);
        resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        yearPicker = (WheelPicker) contentView.findViewById(R.id.wheel_year_picker);
        monthPicker = (WheelPicker) contentView.findViewById(R.id.wheel_month_picker);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Splits the six-month window: in August (8) the current year shows months 3 to 8, while
        // in March (3) the current year shows 1 to 3 and last year shows 10 to 12.
        if (currentMonth >= 6) {
            currentYearStartMonth = currentMonth - 5;
        } else {
            currentYearStartMonth = 1;
            lastYearStartMonth = currentMonth + 7;
        }
        setupClickListeners();
        populateYears();
        updateCurrentYearMonths();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        contentView.findViewById(R.id.view_bottom).setOnClickListener(this::onBottomClick);
    }

    private void onBottomClick(View view) {
        dismiss();
    }

    private void setupClickListeners() {
        confirmView.setOnClickListener(this::onConfirmClick);
        resetView.setOnClickListener(this::onResetClick);
    }

    private void onConfirmClick(View view) {
        // Drops the unit suffix before parsing, so "2024年" gives 2024 and "8月" gives 8; an
        // unchosen wheel gives -1.
        int year = TextUtils.equals(selectedYear, "全部") ? -1 : Integer.parseInt(selectedYear.split("年")[0]);
        int month = TextUtils.equals(selectedMonth, "全部") ? -1 : Integer.parseInt(selectedMonth.split("月")[0]);
        listener.onSelectMonth(year, month);
        dismiss();
    }

    /**
     * Restores both wheels to their initial contents, with year and month back at "全部".
     */
    private void onResetClick(View view) {
        populateYears();
        updateCurrentYearMonths();
    }

    private void updateCurrentYearMonths() {
        populateMonths(currentYearStartMonth, currentMonth);
    }

    private void updateLastYearMonths() {
        populateMonths(lastYearStartMonth, 12);
    }

    /**
     * Fills the month wheel with min..max followed by a trailing "全部", and resets the selection to
     * that last entry.
     */
    private void populateMonths(int min, int max) {
        monthList.clear();
        selectedMonth = "全部";
        for (int i = min; i <= max; i++) {
            monthList.add(i + "月");
        }
        monthList.add("全部");
        monthPicker.setData(monthList);
        monthPicker.setOnItemSelectedListener((WheelPicker picker, Object data, int position) -> onMonthSelected(picker, data, position));
        monthPicker.setSelectedItemPosition(monthList.size() - 1, false);
    }

    private void onMonthSelected(WheelPicker picker, Object data, int position) {
        selectedMonth = String.valueOf(data);
        // Without a chosen year, any month pick snaps back to "全部", so a month is never reported
        // without its year.
        if (TextUtils.equals(selectedYear, "全部")) {
            monthPicker.setSelectedItemPosition(monthList.size() - 1, false);
            selectedMonth = "全部";
        }
    }

    private void populateYears() {
        yearList.clear();
        selectedYear = "全部";
        // Lists last year only when the window reaches back into it, which happens when the
        // current month is before June.
        if (currentMonth >= 6) {
            yearList.add(currentYear + "年");
        } else {
            yearList.add((currentYear - 1) + "年");
            yearList.add(currentYear + "年");

        }
        yearList.add("全部");
        yearPicker.setData(yearList);
        yearPicker.setOnItemSelectedListener((WheelPicker picker, Object data, int position) -> onYearSelected(picker, data, position));
        yearPicker.setSelectedItemPosition(yearList.size() - 1, false);
    }

    private void onYearSelected(WheelPicker picker, Object data, int position) {
        selectedYear = String.valueOf(data);
        // Both the current year and "全部" show the current year's months; any other listed year can
        // only be last year, which shows lastYearStartMonth to 12.
        if (TextUtils.equals(selectedYear, currentYear + "年")) {
            updateCurrentYearMonths();
        } else if (TextUtils.equals(selectedYear, "全部")) {
            updateCurrentYearMonths();
        } else {
            updateLastYearMonths();
        }

    }

}
