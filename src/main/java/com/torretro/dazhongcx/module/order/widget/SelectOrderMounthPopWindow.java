/*
 * Full-screen popup with two wheel pickers for filtering by year and month over a six-month window
 * ending in the current month, each wheel ending in a 全部 (all) entry. The chosen year decides
 * which months the month wheel lists, and the month stays on 全部 while the year is 全部. Confirm
 * parses the chosen labels into numbers, with -1 for all, hands them to the OnSelectMonthClick
 * listener and closes. Reset rebuilds both wheels, and tapping the view_bottom area closes without
 * a result.
 */
package com.torretro.dazhongcx.module.order.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

public class SelectOrderMounthPopWindow extends PopupWindow {

    private WheelPicker yearWheel;
    private WheelPicker monthWheel;
    private View contentView;
    private TextView confirmButton;
    private TextView resetButton;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    private OnSelectMonthClick monthClickListener;
    /**
     * Selected wheel labels, with 全部 as the no-filter value; onConfirm turns 全部 into -1.
     */
    private String selectedYear = "全部";
    private String selectedMonth = "全部";
    private int currentYear;
    private int currentMonth;          //1-12
    /**
     * selectedYearIndex holds the first month listed for the previous year and stays -1 when only
     * the current year is offered; selectedMonthIndex holds the first month listed for the current
     * year.
     */
    private int selectedYearIndex = -1;  //1-12
    private int selectedMonthIndex = -1; //1-12

    public SelectOrderMounthPopWindow(Context context, OnSelectMonthClick monthClickListener) {
        super(context);
        this.monthClickListener = monthClickListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_month_wheel_view_order_list, null);
        resetButton = contentView.findViewById(R.id.tv_reset);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        yearWheel = contentView.findViewById(R.id.wheel_year_picker);
        monthWheel = contentView.findViewById(R.id.wheel_month_picker);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // Builds six months ending now. Example: in August the list is months 3 to 8 of this year;
        // in March it is months 10 to 12 of last year plus 1 to 3 of this year.
        if (currentMonth >= 6) {
            selectedMonthIndex = currentMonth - 5;
        } else {
            selectedMonthIndex = 1;
            selectedYearIndex = currentMonth + 7;
        }

        bindButtonListeners();
        fillYears();
        fillMonthsUntilNow();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent black fills the screen behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.findViewById(R.id.view_bottom).setOnClickListener(this::onBackgroundClick);
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    private void fillMonthsUntilNow() {
        fillMonths(selectedMonthIndex, currentMonth);
    }

    private void fillMonthsFromStart() {
        fillMonths(selectedYearIndex, 12);
    }

    private void bindButtonListeners() {
        confirmButton.setOnClickListener(this::onConfirm);
        resetButton.setOnClickListener(this::onReset);
    }

    private void onConfirm(View v) {
        int year = -1;
        int month = -1;

        // Each label is split at its 年 or 月 suffix and the leading number parsed, e.g. 8月 gives 8;
        // 全部 leaves -1.
        if (!TextUtils.equals(selectedYear, "全部")) {
            year = Integer.parseInt(selectedYear.split("年")[0]);
        }

        if (!TextUtils.equals(selectedMonth, "全部")) {
            month = Integer.parseInt(selectedMonth.split("月")[0]);
        }

        // The listener from the constructor is called without a null check, so it must be
        // supplied.
        monthClickListener.onSelectMonth(year, month);
        dismiss();
    }

    private void onReset(View v) {
        // Rebuilding both lists puts each wheel back on 全部, without closing the popup or notifying
        // the listener.
        fillYears();
        fillMonthsUntilNow();
    }

    private void fillMonths(int min, int max) {
        monthList.clear();
        selectedMonth = "全部";
        // Months run from min to max inclusive, with 全部 added last; selectedMonth was reset above,
        // so a new list never keeps an earlier pick.
        for (int i = min; i <= max; i++) {
            monthList.add(i + "月");
        }
        monthList.add("全部");
        monthWheel.setData(monthList);
        monthWheel.setOnItemSelectedListener(this::onMonthSelected);
        // Selects the trailing 全部 entry without animation.
        monthWheel.setSelectedItemPosition(monthList.size() - 1, false);
    }

    private void onMonthSelected(WheelPicker picker, Object data, int position) {
        selectedMonth = String.valueOf(data);
        // A month needs a year: while the year is 全部, the month wheel is pushed back to 全部.
        if (TextUtils.equals(selectedYear, "全部")) {
            monthWheel.setSelectedItemPosition(monthList.size() - 1, false);
            selectedMonth = "全部";
        }
    }

    private void fillYears() {
        yearList.clear();
        selectedYear = "全部";
        // From June on, the whole window lies in this year, so only this year is listed; before
        // June, last year is listed first.
        if (currentMonth >= 6) {
            yearList.add(currentYear + "年");
        } else {
            yearList.add(currentYear - 1 + "年");
            yearList.add(currentYear + "年");
        }
        yearList.add("全部");
        yearWheel.setData(yearList);
        yearWheel.setOnItemSelectedListener(this::onYearSelected);
        yearWheel.setSelectedItemPosition(yearList.size() - 1, false);

    }

    private void onYearSelected(WheelPicker picker, Object data, int position) {
        selectedYear = String.valueOf(data);
        // The current year and 全部 list months up to now; the only other choice, last year, lists
        // months from selectedYearIndex through 12. Each branch rebuilds the month list, so
        // changing the year resets the month to 全部.
        if (TextUtils.equals(selectedYear, currentYear + "年")) {
            fillMonthsUntilNow();
        } else if (TextUtils.equals(selectedYear, "全部")) {
            fillMonthsUntilNow();
        } else {
            fillMonthsFromStart();
        }
    }

    public interface OnSelectMonthClick {
        void onSelectMonth(int year, int month);
    }
}
