/*
 * Turns each picture URL into a full-width ImageView row. The ImageViews are built in code instead
 * of inflated from a layout, and they are reused as the list recycles.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;

import java.util.ArrayList;

/**
 * 活动/招募详情的图片列表：每个网址一行，图片按列表宽度显示。
 */
public class FunDetailPicsAdapter extends BaseAdapter {
    private Context con;
    private ArrayList<String> picUrls;

    public FunDetailPicsAdapter(Context context, ArrayList<String> picUrls) {
        this.con = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return picUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(con);
            // AbsListView.LayoutParams are needed because the view is a direct child of the list.
            // With adjustViewBounds, the height follows the image's aspect ratio at full width.
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            iv = (ImageView) convertView;
        }
        // Called on every bind so a reused view shows the new URL, with the launcher icon as the
        // fallback picture.
        PicDecorator.decorateImageView(con, R.drawable.hiss_launcher, iv, picUrls.get(position));
        return iv;
    }
}
