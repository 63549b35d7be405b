package com.aldemex.plugin.time.picker.time.adapter;

import com.aldemex.plugin.time.wheel.adapter.WheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int[] valuesRange;


    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        // Inclusive range, so (1, 12) gives 12 items, 1 through 12. When maxValue is minValue - 1
        // the array is empty; when it is lower, the size is negative and the constructor throws.
        int len = maxValue - minValue + 1;
        valuesRange = new int[len];
        for (int i = 0; i < len; i++) {
            valuesRange[i] = minValue + i;
        }
    }

    public NumericWheelAdapter(int[] values) {
        // The array is kept as given, so the values need not be contiguous.
        valuesRange = values;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return valuesRange[index];
        }
        // An out-of-range index yields 0, not null.
        return 0;
    }

    @Override
    public int getItemsCount() {
        return valuesRange == null ? 0 : valuesRange.length;
    }

    @Override
    public int indexOf(Object o) {
        if (valuesRange == null || valuesRange.length == 0) {
            return -1;
        }
        try {
            // This is the position of the value in the array, so ranges need not be contiguous.
            // A null or non-int argument lands in the catch and returns -1.
            int value = (int) o;
            for (int i = 0; i < valuesRange.length; i++) {
                if (valuesRange[i] == value) {
                    return i;
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
