// Stand-in for Android-PickerView 4.x: OptionsPickerView, one to three columns of options.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Puts each non-null list into a NumberPicker column, where Android-PickerView draws its own
 * WheelView columns.
 */
public class OptionsPickerView<T> extends PickerDialog {

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, PickerStyle style) {
        super(context, style);
        this.listener = listener;
    }

    /** One column of options. */
    public void setPicker(List<T> options) {
        setNPicker(options, null, null);
    }

    /** Up to three columns, each picked on its own. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        columns.removeAllViews();
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] != null) {
                pickers[i] = addColumn(null);
                setValues(pickers[i], texts(lists[i]), style.cyclic[i]);
            }
        }
    }

    public void setSelectOptions(int option1) {
        if (pickers[0] != null && option1 >= 0 && option1 <= pickers[0].getMaxValue()) {
            pickers[0].setValue(option1);
        }
    }

    private static String[] texts(List<?> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = options.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        return texts;
    }

    @Override
    void returnData(View clicked) {
        if (listener != null) {
            listener.onOptionsSelect(value(0), value(1), value(2), clicked);
        }
    }

    private int value(int column) {
        return pickers[column] == null ? 0 : pickers[column].getValue();
    }
}
