/*
 * Popup with five WheelViews for year, month, day, hour and minute; pressing confirm combines
 * their values into a Date for OnTimeSelectListener. Wheel indexes map directly to Calendar
 * fields: the year index plus 1990, the month index as Calendar's zero-based month, and the day
 * index plus one. A listener on the year and month wheels rebuilds the day wheel with that month's
 * number of days whenever either index changes.
 */
package com.galrabex.HotelSecretary.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.widget.WheelView.adapters.NumericWheelAdapter;
import com.galrabex.HotelSecretary.widget.WheelView.views.OnWheelChangedListener;
import com.galrabex.HotelSecretary.widget.WheelView.views.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择年月日时分的弹出窗口, 点击确定后回调选中的时间
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    public enum Type {
        ALL // 年月日时分
    }

    /**
     * The year wheel holds 111 years; 2024 is index 34, and dates outside the range clamp to an
     * end because that wheel is not cyclic.
     */
    private static final int START_YEAR = 1990, END_YEAR = 2100;

    private final Context mContext;
    private final WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);

        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wv_year = (WheelView) rootView.findViewById(R.id.year);
        wv_month = (WheelView) rootView.findViewById(R.id.month);
        wv_day = (WheelView) rootView.findViewById(R.id.day);
        wv_hours = (WheelView) rootView.findViewById(R.id.hour);
        wv_mins = (WheelView) rootView.findViewById(R.id.min);

        wv_year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, END_YEAR));
        wv_month.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        wv_month.setCyclic(true);
        wv_hours.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
        wv_hours.setCyclic(true);
        wv_mins.setViewAdapter(new NumericWheelAdapter(context, 0, 59));
        wv_mins.setCyclic(true);
        // The day wheel gets its adapter only in updateDays.
        wv_day.setCyclic(true);

        // 年或月改变时, 更新当月的天数
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(monthChanged);
        wv_month.addChangingListener(monthChanged);

        setContentView(rootView);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so only the year, the month and day 1 matter.
        calendar.clear();
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // February 2024 gives 29; setting the new adapter re-applies the day index to that count.
        wv_day.setViewAdapter(new NumericWheelAdapter(mContext, 1,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 显示在parent所在的窗口中, 滚轮停在date(为空时为当前时间)
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
        // Called directly because the change listener fires only when an index changes, and the
        // day wheel has no adapter before this first call, so its setCurrentItem would otherwise
        // be ignored.
        updateDays();
        // The day index is zero-based, so the 15th is index 14.
        wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wv_hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wv_mins.setCurrentItem(calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Seconds and milliseconds stay zero after clear.
            calendar.clear();
            calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(),
                    wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        // Both confirm and cancel close the popup, even when no listener is set.
        dismiss();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
