// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), not served by Maven Central:
// an options picker of one to three linked wheels (the second wheel lists options2Items of the
// first wheel's choice, the third options3Items of both); "确定" hands the chosen indexes to the
// OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        cyclic = builder.cyclic;
        setTitle(builder.title);
        setCancelable(builder.outSideCancelable);
        wheel1 = wheel(builder.contentTextSize);
        wheel2 = wheel(builder.contentTextSize);
        wheel3 = wheel(builder.contentTextSize);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheel2.setValue(0);
                wheel3.setValue(0);
                relink();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheel3.setValue(0);
                relink();
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, options1Items, cyclic[0]);
        wheel1.setValue(0);
        wheel2.setValue(0);
        wheel3.setValue(0);
        relink();
    }

    /** Fills the second and third wheels for the current choice of the wheels before them. */
    private void relink() {
        int o1 = wheel1.getValue();
        List<T> second = options2Items != null && o1 < options2Items.size() ? options2Items.get(o1) : null;
        fill(wheel2, second, cyclic[1]);
        int o2 = wheel2.getValue();
        List<T> third = null;
        if (options3Items != null && o1 < options3Items.size() && options3Items.get(o1) != null
                && o2 < options3Items.get(o1).size()) {
            third = options3Items.get(o1).get(o2);
        }
        fill(wheel3, third, cyclic[2]);
    }

    /** Shows the lists as they are now: like the library's wheel adapters, it reads them when shown, not at setPicker. */
    @Override
    public void show() {
        if (!isShowing()) {
            fill(wheel1, options1Items, cyclic[0]);
            relink();
        }
        super.show();
    }

    @Override
    protected void returnData() {
        if (listener != null && options1Items != null && !options1Items.isEmpty()) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private boolean[] cyclic = {false, false, false};
        private boolean outSideCancelable = true;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            this.contentTextSize = sizeSp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
