/*
 * Binds each DbRecentlyUser record to a recycled row whose child views are kept in a ViewHolder
 * stored as the row's tag. The friend or group shown is decoded with Gson from a JSON string on
 * the record at every bind. The row's click listener captures the decoded object. On click, the
 * chat type, the current student and the decoded peer are stored in CacheData. HomeActivity then
 * starts RecyclerViewChatActivity with an Intent that carries no extras, so the chat target is
 * passed only through CacheData.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.google.gson.Gson;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 消息页的最近会话列表：每行是一个好友（type "0"）或群（type "1"），显示头像、名称、最后一句、
 * 时间和未读数，置顶的一行换底色。点一行进入与之的聊天页。
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Milliseconds in 24 hours, used as a quick first cutoff in formatTime.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private Context con;
    private ArrayList<DbRecentlyUser> logs;
    private HomeActivity homeActivity;
    private LayoutInflater inflater;
    private Gson gson = new Gson();

    public ChatMessageAdapter(Context context, ArrayList<DbRecentlyUser> logs, HomeActivity homeActivity) {
        this.con = context;
        this.logs = logs;
        this.homeActivity = homeActivity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The five child views are inflated and looked up only for a new row; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_recent_log, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.id_chat_recent_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.id_chat_recent_name);
            holder.content = (TextView) convertView.findViewById(R.id.id_chat_recent_content);
            holder.time = (TextView) convertView.findViewById(R.id.id_chat_recent_time);
            holder.unread = (TextView) convertView.findViewById(R.id.id_chat_recent_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DbRecentlyUser log = logs.get(position);
        final DbGetStudent student;
        final DbGetChatGroups group;
        // Any type other than "0" goes to the group branch, so an unknown type string is decoded
        // as a group.
        if ("0".equals(log.getType())) {
            student = gson.fromJson(log.getDbGetStudentStr(), DbGetStudent.class);
            group = null;
            // Gson returns null for a null or empty JSON string, so the name falls back to an
            // empty string and the avatar gets the default picture.
            holder.name.setText(student == null ? "" : student.getRealName());
            PicDecorator.glideRoundCornerPic(con, PicDecorator.getMemberDefaultErrorPic(student == null ? "" : student.getSex()),
                    holder.avatar, RecyclerViewChatActivity.headUrlOf(student));
        } else {
            student = null;
            group = gson.fromJson(log.getDbGetChatGroupsStr(), DbGetChatGroups.class);
            holder.name.setText(group == null ? "" : group.getGroupName());
            PicDecorator.glideRoundCornerPic(con, R.drawable.hiss_launcher, holder.avatar, group == null ? "" : group.getPicUrl());
        }
        holder.content.setText(Schecker.validStr(log.getContentData()));
        holder.time.setText(formatTime(log.getRecentTime()));
        // A missing or non-numeric count stays 0 and hides the badge. For example, "150" shows as
        // "99+" and "7" shows as "7".
        int unread = 0;
        try {
            unread = Integer.parseInt(log.getUnreadCount());
        } catch (Exception ignored) {
        }
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // The background is set on every bind so that a recycled row that was pinned does not keep
        // the pinned colour.
        convertView.setBackgroundResource(log.getTopFlag() ? R.color.uia_top_row_bg : R.color.uia_page_bg);
        // Each bind installs a new listener, so a click always uses the data captured for this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither object could be decoded there is no chat target, so the click is
                // ignored.
                if (student == null && group == null) {
                    return;
                }
                CacheData.setAllData(log.getType(), BaseApplication.getBeanStudent(), student, group);
                homeActivity.startActivity(new Intent(homeActivity, RecyclerViewChatActivity.class));
            }
        });
        return convertView;
    }

    /** 今天的只显示时分，更早的显示月日 */
    private static String formatTime(long time) {
        // Zero or negative times display as blank.
        if (time <= 0) {
            return "";
        }
        // Both checks must hold: the time is less than a day old and has the same yyyyMMdd in the
        // device zone. For example, 23:50 yesterday seen at 00:10 is within a day but on a
        // different date, so it shows as MM-dd.
        boolean today = System.currentTimeMillis() - time < ONE_DAY
                && HissDate.getFormatedDateByLong(time, "yyyyMMdd", TimeZone.getDefault())
                .equals(HissDate.getFormatedDateByLong(System.currentTimeMillis(), "yyyyMMdd", TimeZone.getDefault()));
        return HissDate.getFormatedDateByLong(time, today ? "HH:mm" : "MM-dd", TimeZone.getDefault());
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
    }
}
