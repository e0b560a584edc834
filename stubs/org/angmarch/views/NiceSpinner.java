// Stand-in for NiceSpinner (org.angmarch.views), not served by Maven Central:
// a text view showing the chosen item of its list (the first at start); a click drops the list
// down below it, and picking an item shows it, remembers its index and calls the
// OnItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private AdapterView.OnItemSelectedListener mListener;
    private final ListView mListView;
    private final PopupWindow mPopup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        // Unlike NiceSpinner, which shows a drop-down arrow beside its text by default, this stub
        // draws no arrow.
        super(context, attrs);
        setClickable(true);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position indexes mItems directly, because this stub's list shows every
                // item, the selected one included; NiceSpinner's own drop-down leaves the selected
                // item out and shifts the positions after it by one.
                mSelectedIndex = position;
                setText(mItems.get(position));
                mPopup.dismiss();
                if (mListener != null) mListener.onItemSelected(parent, view, position, id);
            }
        });
        mPopup = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItems.isEmpty()) return;
                mPopup.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopup.showAsDropDown(NiceSpinner.this);
            }
        });
    }

    /** Shows the items (their toString()) and selects the first. */
    public <T> void attachDataSource(List<T> dataset) {
        mItems.clear();
        for (T t : dataset) mItems.add(String.valueOf(t));
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mItems));
        mSelectedIndex = 0;
        setText(mItems.isEmpty() ? "" : mItems.get(0));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }
}
