/*
 * Shows the entries of a JSONArray as rows with only text and time, reusing a moment row layout.
 * The avatar, name and picture grid are hidden once, when each row is inflated. Rows are fetched
 * by index with optJSONObject, so an entry that is not an object binds as an empty row rather than
 * throwing.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.HissDate;

import com.im.hiss.ui.R;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自己的相册/收藏列表：每条动态一行，显示文字（words）和发布时间（createTime），
 * 头像和姓名就是自己，不再显示。
 */
public class MomentsPersonalInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONArray moments;

    public MomentsPersonalInfoAdapter(Context context, JSONArray moments) {
        this.inflater = LayoutInflater.from(context);
        this.moments = moments;
    }

    /** 只换数据，调用方再 notifyDataSetChanged */
    public void setAdapterData(JSONArray moments) {
        this.moments = moments;
    }

    @Override
    public int getCount() {
        // A null array means zero rows, so the list can be attached before any data arrives.
        return moments == null ? 0 : moments.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for a non-object entry instead of throwing.
        return moments.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_personal_info_moment, parent, false);
            holder = new ViewHolder();
            holder.textTime = (TextView) convertView.findViewById(R.id.id_sns_moments_time);
            holder.textContent = (TextView) convertView.findViewById(R.id.id_sns_moments_content);
            // These are hidden only at inflation. No bind shows them again, so recycled rows keep
            // them hidden.
            convertView.findViewById(R.id.id_sns_moments_avatar).setVisibility(View.GONE);
            convertView.findViewById(R.id.id_sns_moments_name).setVisibility(View.GONE);
            convertView.findViewById(R.id.id_sns_moments_gridview).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject moment = moments.optJSONObject(position);
        // optString returns an empty string when "words" is missing.
        holder.textContent.setText(moment == null ? "" : moment.optString("words"));
        // A missing or unparsable createTime gives 0 through optLong, which leaves the time blank.
        // Any positive millisecond value is formatted in the device's zone as yyyy-MM-dd HH:mm.
        long time = moment == null ? 0 : moment.optLong("createTime");
        holder.textTime.setText(time > 0 ? HissDate.getFormatedDateByLong(time, "yyyy-MM-dd HH:mm", TimeZone.getDefault()) : "");
        return convertView;
    }

    static class ViewHolder {
        TextView textTime;
        TextView textContent;
    }
}
