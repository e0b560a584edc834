/*
 * Lists chat groups in an address-book RecyclerView, each row showing the group's avatar and name
 * under an optional letter index header. Headers group correctly only when the list is ordered by
 * index, because a header shows only where a row's index differs from the row above. An optional
 * OnItemClickLitener receives click and long-click events with the row's position at the time of
 * the event.
 */
package com.im.hiss.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.model.ChatGroups;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;

import java.util.List;

/**
 * 类描述     通讯录群组的适配器
 */
public class PhoneBookGroupChatAdapter extends RecyclerView.Adapter<PhoneBookGroupChatAdapter.GroupChatHolder> {

    /**
     * Null until setOnItemClickLitener is called; binding attaches handlers only when it is set,
     * so rows bound earlier stay without them.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private List<ChatGroups> groups;

    /**
     * Keeps the caller's list by reference; getItemCount reads its size, so it must not be null.
     */
    public PhoneBookGroupChatAdapter(List<ChatGroups> groups) {

        this.groups = groups;
    }


    @Override
    public PhoneBookGroupChatAdapter.GroupChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_phone_book_group_chat, parent, false);
        return new GroupChatHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupChatHolder holder, int position) {
        ChatGroups oneGroup = groups.get(position);
        // Example: indices A, A, B show headers at positions 0 and 2 and hide the one at 1. The
        // previous row's getIndex must not return null, since equals is called on it.
        if(position == 0 || !groups.get(position -1).getIndex().equals(oneGroup.getIndex())) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(oneGroup.getIndex());
        } else {
            holder.tvIndex.setVisibility(View.GONE);
        }
        holder.tvName.setText(oneGroup.getDbGetChatGroups().getGroupName());
        // A failure while loading the avatar is printed and does not stop the click handlers below
        // from being attached.
        try {
            holder.ivAvatar.setVisibility(View.VISIBLE);
            PicDecorator.glideRoundCornerPic(BaseApplication.con, R.drawable.hiss_launcher, holder.ivAvatar,oneGroup.getDbGetChatGroups().getPicUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, so the callback matches the row
                    // even after items shift without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * divider is looked up, but this adapter never changes it, so it keeps the state set in the
     * layout.
     */
    class GroupChatHolder extends RecyclerView.ViewHolder {

        public TextView tvIndex, tvName, divider;
        public ImageView ivAvatar;

        public GroupChatHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.id_adpter_reg1_index);
            ivAvatar = (ImageView) itemView.findViewById(R.id.id_adpter_reg1_avatar);
            tvName = (TextView) itemView.findViewById(R.id.id_adpter_reg1_name);
            divider = (TextView) itemView.findViewById(R.id.id_adpter_reg1_divider);
        }
    }

}
