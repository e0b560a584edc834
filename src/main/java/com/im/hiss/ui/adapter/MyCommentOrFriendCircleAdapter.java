/*
 * Feeds a ListView with one row per JSON object, each row being a comment or feed event. getView
 * inflates the row layout only when no recycled view is passed in, and keeps the six child views
 * in a ViewHolder stored as the view's tag. It then fills the head picture, sender name, text,
 * time, and either a photo or a text snippet from the object's fields. The list is held by
 * reference, so changes to it show once the caller notifies the adapter.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.ui.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentOrFriendCircleAdapter extends BaseAdapter {

    private Context context;

    /**
     * Shared with the caller, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    private ArrayList<JSONObject> mData = null;

    public MyCommentOrFriendCircleAdapter(Context context, ArrayList<JSONObject> activityArray) {
        mData = activityArray;
        this.context = context;
    }

    /**
     * 获取ListView当前条目数量
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject data = mData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_friend, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.headUrl = (ImageView) convertView.findViewById(R.id.iv_headurl);
            holder.words = (TextView) convertView.findViewById(R.id.words);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImage);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.rightText = (TextView) convertView.findViewById(R.id.rightText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getString throws when a key is missing, so the first absent field ends binding, and
        // every field after it keeps whatever the recycled view held.
        try {
            PicDecorator.glideRoundCornerPic(context, R.drawable.hiss_launcher, holder.headUrl, data.getString("headUrl"));
            holder.name.setText(data.getString("fromStudentName"));
            // Type "2" shows the feed text and type "1" a fixed string resource; for any other
            // type the words view is left as it was.
            if (data.getString("eventType").equals("2")) {
                holder.words.setText(data.getString("feedContent"));
            } else if (data.getString("eventType").equals("1")) {
                holder.words.setText(context.getString(R.string.TP_str_student_info_attribute_stu_interest));
            }
            FontHelper.injectFont(holder.words);
            holder.time.setText(data.getString("fromCreateTime"));
            // A photo takes priority over text: when "photos" exists and is non-empty, only
            // rightImage is shown; otherwise only rightText is shown, filled with "alWords". Both
            // visibilities are set on each bind because views are recycled.
            if (data.has("photos") && !Schecker.isStringNull(data.getString("photos"))) {  //存在关联图片
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.rightText.setVisibility(View.GONE);
                PicDecorator.glideDecorateImageView(context, 0, holder.rightImage, data.getString("photos"));
            } else {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.GONE);
                holder.rightText.setText(data.getString("alWords"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder {
        ImageView headUrl;
        TextView name;
        TextView words;
        ImageView rightImage;
        TextView time;
        TextView rightText;
    }
}
