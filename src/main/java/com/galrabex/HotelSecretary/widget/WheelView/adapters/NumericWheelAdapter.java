/*
 * Supplies the wheel with consecutive integers, as text, from minValue to maxValue inclusive.
 */
package com.galrabex.HotelSecretary.widget.WheelView.adapters;

import android.content.Context;

/**
 * 滚轮上从minValue到maxValue的数字
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        // Index 0 gives minValue; any index outside the range gives null.
        return null;
    }
}
