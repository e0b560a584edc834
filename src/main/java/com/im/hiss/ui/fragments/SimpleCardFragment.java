/*
 * Serves as a placeholder page for a tab: getInstance stores the title in the fragment's
 * arguments, and onCreateView shows that title in a single TextView.
 */
package com.im.hiss.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im.hiss.ui.R;

/**
 * 标签页中还没有专门页面的一页：只在中间显示该页的标题。
 */
public class SimpleCardFragment extends Fragment {
    private static final String KEY_TITLE = "KEY_TITLE";

    public static SimpleCardFragment getInstance(String title) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        Bundle args = new Bundle();
        // The title lives in the arguments bundle rather than a field, so it is still there when
        // the system recreates the fragment.
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_card, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.id_simple_card_title);
        // A fragment built without getInstance has no arguments and shows empty text.
        tvTitle.setText(getArguments() == null ? "" : getArguments().getString(KEY_TITLE));
        return view;
    }
}
