// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-wheel options picker: the wheel lists the options (an IPickerViewData option shows its
 * getPickerViewText(), any other its toString()); confirm gives the picked position to the
 * OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mWheel;
    private List<T> mItems = new ArrayList<>();
    private int mSelectedOption;

    public OptionsPickerView(Context context, PickerOptions options) {
        super(context, options, R.layout.pickerview_options);
        mWheel = contentView.findViewById(R.id.options1);
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setWrapSelectorWheel(options.cyclic);
        // NumberPicker.setTextSize exists only from Android 10, so on older devices the content
        // size is ignored here; the library's WheelView applies it on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mWheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        contentView.findViewById(R.id.options2).setVisibility(View.GONE);
        contentView.findViewById(R.id.options3).setVisibility(View.GONE);
    }

    public void setPicker(List<T> optionsItems) {
        mItems = optionsItems != null ? optionsItems : new ArrayList<>();
        String[] texts = new String[Math.max(1, mItems.size())];
        texts[0] = "";
        for (int i = 0; i < mItems.size(); i++) {
            T item = mItems.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(texts.length - 1);
        mWheel.setDisplayedValues(texts);
        setSelectOptions(mSelectedOption);
    }

    /**
     * Turns the wheel to this position.
     */
    public void setSelectOptions(int option1) {
        mSelectedOption = option1;
        if (option1 >= mWheel.getMinValue() && option1 <= mWheel.getMaxValue()) {
            mWheel.setValue(option1);
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null && !mItems.isEmpty()) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, null);
        }
    }
}
