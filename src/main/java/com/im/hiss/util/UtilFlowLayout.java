/*
 * Fills a TagFlowLayout with one TextView per string, each inflated from layoutId, and turns off
 * tag selection.
 */
package com.im.hiss.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 用一组文字填充标签栏：每个标签由 layoutId 布局(一个 TextView)生成，只显示不可选
 */
public class UtilFlowLayout {

    public static void init(Context context, final TagFlowLayout flowLayout, final int layoutId, List<String> contents) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A maximum of 0 selected tags disables selection.
        flowLayout.setMaxSelectCount(0);
        flowLayout.setAdapter(new TagAdapter<String>(contents) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with the parent but without attaching gives the tag its layout params.
                // The layout's root view must be a TextView.
                TextView tv = (TextView) inflater.inflate(layoutId, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }
}
