/*
 * Shows a bottom-anchored, full-width dialog with year and month wheels, and reports the chosen
 * pair to a listener on confirm. create inflates the wheel layout, gives it to the base class as
 * the custom view, and stores the listener, year and month. onPrepare then finds the views in that
 * custom view, presets the wheels from the stored year and month, and wires the two buttons. The
 * setters must run before onPrepare, which reads the values only then.
 */
package com.torretro.dazhongcx.components;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelMonthPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.torretro.dazhongcx.base.BaseDialog;
import com.torretro.dazhongcx.chuz.R;

public class SelectMonthDialog extends BaseDialog {

    private OnSelectMonthListener listener;
    private WheelYearPicker yearPicker;
    private WheelMonthPicker monthPicker;
    private TextView confirmView;
    private TextView cancelView;
    private int currentYear;
    private int currentMonth;
    private View contentLayout;

    public SelectMonthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Supplies the layout and dialog style that onPrepare expects, so the view lookups there find
     * their targets.
     */
    public static SelectMonthDialog create(Context context, int currentYear, int currentMonth,
                                           final OnSelectMonthListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_month_wheel_view, null);
        SelectMonthDialog dialog = new SelectMonthDialog(context, R.style.SelectMonthDialog);
        dialog.setCustomView(view);
        dialog.setOnSelectMonthListener(listener);
        dialog.setCurrentYear(currentYear);
        dialog.setCurrentMonth(currentMonth);
        return dialog;
    }


    @Override
    public void onInit() {
        setGravity(Gravity.BOTTOM);
        setDialogWith(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPrepare() {
        // Without a custom view there is nothing to bind, so the buttons stay unwired.
        if (customView == null) {
            return;
        }
        contentLayout = customView.findViewById(R.id.ll_item);
        cancelView = (TextView) customView.findViewById(R.id.tv_cancel);
        confirmView = (TextView) customView.findViewById(R.id.tv_down);
        yearPicker = (WheelYearPicker) customView.findViewById(R.id.wheel_year_picker);
        monthPicker = (WheelMonthPicker) customView.findViewById(R.id.wheel_month_picker);


        // The year wheel offers only 2019 and 2020.
        yearPicker.setYearFrame(2019, 2020);

        // A year outside that frame is not applied, so 2021 leaves the wheel on its own default. A
        // year inside it is posted to be selected 100 ms later rather than at once.
        if (currentYear >= 2019 && currentYear <= 2020) {
            yearPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    yearPicker.setSelectedYear(currentYear);
                }
            },100);
        }

        // The month is applied straight away, with no range check here.
        monthPicker.setSelectedMonth(currentMonth);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reads the wheels at tap time, so the listener gets what the user scrolled
                    // to, not the preset values.
                    listener.onMonthSelected(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth());
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

    }


    public void setOnSelectMonthListener(OnSelectMonthListener listener) {
        this.listener = listener;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public interface OnSelectMonthListener {
        void onMonthSelected(int year, int month);
    }
}
