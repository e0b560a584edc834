/*
 * Feeds the publish screen's photo grid directly from the shared list in Bimp and keeps no copy of
 * its own, so every count and view call reads the list as it is now. After Bimp changes, update
 * must be called so the grid redraws on the main thread.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.evlario.www.sharephoto.util.Bimp;

import com.im.hiss.ui.R;

/**
 * 发布页的图片格子：Bimp 临时存放的每张图一格，未满最大张数时最后多一格"添加图片"。
 * 例如最多 9 张：已选 3 张时 4 格，选满 9 张时 9 格、没有添加格。
 */
public class PublishGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Bound to the main looper so update may be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PublishGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Bimp 里的图片变了（选图、裁剪、在相册页删除）之后调用，在主线程刷新格子 */
    public void update() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        int size = Bimp.TEMP_PIC_STORAGE().size();
        // Once the list reaches the maximum, the add cell disappears; if the list holds more than
        // the maximum, the extra photos are not shown.
        return size >= Bimp.GET_MAX_PIC_NUMBER() ? Bimp.GET_MAX_PIC_NUMBER() : size + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing add cell has no photo behind it, so it yields null.
        return position < Bimp.TEMP_PIC_STORAGE().size() ? Bimp.TEMP_PIC_STORAGE().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            // The ImageView is stored as the tag so a recycled cell skips findViewById.
            convertView.setTag(image);
        } else {
            image = (ImageView) convertView.getTag();
        }
        // An index equal to the list size can only be the add cell, because getCount adds that
        // cell only while the size is below the maximum.
        if (position == Bimp.TEMP_PIC_STORAGE().size()) {
            image.setImageResource(R.drawable.icon_addpic_unfocused);
        } else {
            image.setImageBitmap(Bimp.TEMP_PIC_STORAGE().get(position).getBitmap());
        }
        return convertView;
    }
}
