/*
 * Feeds a list of chat group members into an AdapterView as head-icon cells with the member's name
 * under each. A single adapter-wide showDelete flag controls whether every cell shows its delete
 * badge. A long press on any head icon switches the flag on and redraws all cells; only
 * setShowDelete switches it off. Tapping a badge passes that cell's member to the Actions
 * callback, if one is set.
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

public class GroupHorizontalHeadIconAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    ArrayList<DbGetChatGroupMembers> members;
    Context con;
    /**
     * Shared by all cells rather than stored per member, so the badge is shown on every cell or on
     * none.
     */
    private boolean showDelete = false;
    private Actions actions;

    public boolean getShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean s) {
        showDelete = s;
    }

    public void setActions(Actions a) {
        actions = a;
    }

    /**
     * The list is kept by reference; changes to it appear only after notifyDataSetChanged.
     */
    public GroupHorizontalHeadIconAdapter(Context context, ArrayList<DbGetChatGroupMembers> d) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final DbGetChatGroupMembers member = members.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the root layout params declared in the item layout are dropped.
            convertView = mInflater.inflate(R.layout.item_fragment_group_head_icons, null);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.id_group_horizontal_head_icon);
            holder.headDeleteIcon = (ImageView) convertView.findViewById(R.id.id_group_horizontal_delete_icon);
            holder.headName = (TextView) convertView.findViewById(R.id.id_group_horizontal_head_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sex "1" picks the boy placeholder, and any other value picks the girl one; a null sex
        // throws, since this method has no catch.
        if (member.getSex().equals("1")) {
            PicDecorator.glideRoundCornerPic(
                    con,
                    PicDecorator.getMemberDefaultErrorPic(PicDecorator.Gender.Boy),
                    holder.headIcon,
                    member.getImgUrl()
            );
        } else {
            PicDecorator.glideRoundCornerPic(
                    con,
                    PicDecorator.getMemberDefaultErrorPic(PicDecorator.Gender.Girl),
                    holder.headIcon,
                    member.getImgUrl()
            );

        }
        // Listeners are set again on every call so a recycled view acts on its current member.
        holder.headIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!showDelete) {
                    showDelete = true;
                    GroupHorizontalHeadIconAdapter.this.notifyDataSetChanged();
                }
                // Consumes the long press even when delete mode is already on.
                return true;
            }
        });

        if (showDelete) {
            holder.headDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.headDeleteIcon.setVisibility(View.GONE);
        }

        holder.headDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an Actions callback set, tapping the badge does nothing.
                if (actions != null) {
                    actions.onDeletePressed(member);
                }
            }
        });
        holder.headName.setText(member.getRealName());
        return convertView;
    }

    static class ViewHolder {
        public ImageView headIcon;
        public ImageView headDeleteIcon;
        public TextView headName;
    }

    public interface Actions {
        public void onDeletePressed(DbGetChatGroupMembers member);
    }
}
