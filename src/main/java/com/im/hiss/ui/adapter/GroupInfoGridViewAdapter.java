/*
 * Backs a grid of chat group members, each cell showing a rounded head icon and the member's real
 * name. It reuses the same item layout as the horizontal head-icon list but never touches the
 * delete badge. Views are recycled through a ViewHolder tag, and each avatar is loaded through
 * PicDecorator with a placeholder chosen by the member's sex.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class GroupInfoGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Members shown one per cell, kept by reference; changes appear only after
     * notifyDataSetChanged.
     */
    ArrayList<DbGetChatGroupMembers> friends;
    Context con;

    public GroupInfoGridViewAdapter(Context context, ArrayList<DbGetChatGroupMembers> d) {
        super();
        friends = d;
        con = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before any view work, so an out-of-range position throws before anything is
        // inflated.
        DbGetChatGroupMembers data = friends.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the root layout params declared in the item layout are dropped.
            convertView = mInflater.inflate(R.layout.item_fragment_group_head_icons, null);
            // The head icon in this layout must be a RoundedImageView, or this cast throws
            // ClassCastException.
            holder.headIcon = (RoundedImageView) convertView.findViewById(R.id.id_group_horizontal_head_icon);
            holder.headName = (TextView) convertView.findViewById(R.id.id_group_horizontal_head_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as a null sex, is printed, and a reused cell keeps the
        // picture and name it showed before.
        try {
            // Sex "1" picks the boy placeholder; any other value picks the girl one.
            if (data.getSex().equals("1")) {
                PicDecorator.glideRoundCornerPic(
                        con,
                        PicDecorator.getMemberDefaultErrorPic(PicDecorator.Gender.Boy),
                        holder.headIcon,
                        data.getImgUrl()
                );
            } else {
                PicDecorator.glideRoundCornerPic(
                        con,
                        PicDecorator.getMemberDefaultErrorPic(PicDecorator.Gender.Girl),
                        holder.headIcon,
                        data.getImgUrl()
                );
            }

            holder.headName.setText(data.getRealName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        public RoundedImageView headIcon;
        public TextView headName;
    }

}
