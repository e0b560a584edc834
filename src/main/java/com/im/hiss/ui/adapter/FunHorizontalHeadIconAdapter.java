/*
 * Adapts a list of group member records to head-icon cells, using a ViewHolder stored in each
 * cell's tag. Each bind loads the member's picture with a sex-based default and sets the name. The
 * count and items come straight from the list passed in, which the adapter holds by reference.
 * That list must therefore be non-null, and any change to it shows once the owner refreshes the
 * view.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;

import java.util.ArrayList;

/**
 * 活动详情里报名成员的头像一行（横向列表）：头像加姓名，没有头像时按性别显示默认图。
 */
public class FunHorizontalHeadIconAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<DbGetChatGroupMembers> members;
    private Context con;

    public FunHorizontalHeadIconAdapter(Context context, ArrayList<DbGetChatGroupMembers> d) {
        super();
        members = d;
        con = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The member is read before the recycle check, and both branches then bind it.
        DbGetChatGroupMembers member = members.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_group_head_icons, parent, false);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.id_group_horizontal_head_icon);
            holder.headName = (TextView) convertView.findViewById(R.id.id_group_horizontal_head_name);
            // 活动报名成员不可删除，删除角标一直隐藏
            convertView.findViewById(R.id.id_group_horizontal_delete_icon).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture and name are set on every bind so a recycled cell never shows the previous
        // member.
        PicDecorator.glideRoundCornerPic(con, PicDecorator.getMemberDefaultErrorPic(member.getSex()), holder.headIcon, member.getImgUrl());
        holder.headName.setText(member.getRealName());
        return convertView;
    }

    static class ViewHolder {
        ImageView headIcon;
        TextView headName;
    }
}
