/*
 * Turns a list of friend and group requests into list rows. getView reads one DbFriendRequestModel
 * per position, reuses or inflates a row through ViewHolder, then fills in the date, an optional
 * note and a status label from the request fields. The request type decides how the rest of the
 * row is built. Types "1" and "2" parse only the embedded friend JSON with Gson. Other types parse
 * both the group JSON and the friend JSON. A static selection map holds one false entry per
 * position. Each constructor call rebuilds it, and all instances share it through the static
 * accessors.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.google.gson.Gson;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class PhoneBookNewFriendAdapter extends BaseAdapter {

    private static final String TAG = PhoneBookNewFriendAdapter.class.getSimpleName();

    /**
     * The list passed to the constructor is kept as the same object, not copied, and backs
     * getCount, getItem and getView.
     */
    private List<DbFriendRequestModel> beans;

    /**
     * Position-keyed flags in a static field, so building a second adapter replaces the map that
     * the first one also sees.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private Context context;

    public PhoneBookNewFriendAdapter(Context context, List<DbFriendRequestModel> beans) {
        this.beans = beans;
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
        // Must run after isSelected is assigned, because initDate writes into it through the
        // static getter.
        initDate();
    }

    // 初始化isSelected的数据
    private void initDate() {
        // For three requests this stores keys 0, 1 and 2 as false; an empty list leaves the map
        // empty.
        for (int i = 0; i < beans.size(); i++) {
            PhoneBookNewFriendAdapter.getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift in the list.
        return position;
    }

    /**
     * Caches the six child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView pic;

        TextView name, function, date, ps, status;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final DbFriendRequestModel bean = beans.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A recycled row keeps the state of the request it last showed, which is why the
        // visibility of ps and status is set explicitly on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phone_book_new_friend, null);

            holder = new ViewHolder();

            holder.pic = (ImageView) convertView.findViewById(R.id.id_pic);
            holder.name = (TextView) convertView.findViewById(R.id.id_name);
            holder.function = (TextView) convertView.findViewById(R.id.id_function);
            holder.date = (TextView) convertView.findViewById(R.id.id_date);
            holder.ps = (TextView) convertView.findViewById(R.id.id_ps);
            holder.status = (TextView) convertView.findViewById(R.id.id_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Formats the request time down to the second in the device's default time zone.
        holder.date.setText(HissDate.getFormatedDateByLong(bean.getRequestTime(),
                "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));
        // TextUtils.isEmpty treats null and "" alike, so the note line is hidden in both cases.
        if (TextUtils.isEmpty(bean.getApproveMessage())) {
            holder.ps.setVisibility(View.GONE);
        } else {
            holder.ps.setVisibility(View.VISIBLE);
            holder.ps.setText(String.format(BaseApplication.con
                    .getString(R.string.str_sns_new_friend_ps), bean.getApproveMessage()));
        }
        // Accepted code "11" shows the approved label and "12" the rejected label; any other value
        // hides the status. getAccepted() must not be null here.
        if (bean.getAccepted().equals("11")) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("已通过");
        } else if (bean.getAccepted().equals("12")) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("已拒绝");
        } else {
            holder.status.setVisibility(View.GONE);
        }
        holder.function.setTextColor(Color.BLACK);

        Gson gson = new Gson();
        // Both friend types are drawn from the friend JSON alone; the member's sex picks the
        // placeholder image.
        if (bean.getType().equals("1") || bean.getType().equals("2")) {
            DbGetFriends member = gson.fromJson(bean.getDbFriendStr(),
                    DbGetFriends.class);
            PicDecorator.Gender gender;
            // Only sex "1" gets the Boy placeholder; every other value falls to Girl.
            if (member.getSex().equals("1")) {
                gender = PicDecorator.Gender.Boy;
            } else {
                gender = PicDecorator.Gender.Girl;
            }

            // Loads the member image with rounded corners and uses the gender default as the error
            // image.
            PicDecorator.glideRoundCornerPic(BaseApplication.con,
                    PicDecorator.getMemberDefaultErrorPic(gender),
                    holder.pic, member.getImgUrl());

            holder.name.setText(member.getRealName());
            // Type "1" always shows the same request text; type "2" follows the same
            // "11"/"12"/other accepted codes as the status label.
            if (bean.getType().equals("1")) {
                holder.function.setText("请求加为好友");
            } else if (bean.getType().equals("2")) {
                if(bean.getAccepted().equals("11")) {
                    holder.function.setText("同意添加你为好友");
                } else if(bean.getAccepted().equals("12")) {
                    holder.function.setText("拒绝添加你为好友");
                } else {
                    holder.function.setText("好友申请待审批");
                }
            }
        } else {
            // Both JSON strings are parsed before branching. Type "3" reads the friend and the
            // group, while type "4" reads only the group.
            DbGetChatGroups group = gson
                    .fromJson(bean.getDbGroupStr(), DbGetChatGroups.class);
            DbGetFriends friend = gson
                    .fromJson(bean.getDbFriendStr(), DbGetFriends.class);

            if (bean.getType().equals("3")) {
                PicDecorator.decorateImageView(BaseApplication.con, R.drawable.hiss_launcher,
                        holder.pic, friend.getImgUrl());
                holder.name.setText(friend.getRealName());

                // Only the group name is colored. The prefix is 5 chars (4 characters plus a
                // full-width space), so for group "Team" the text is 9 chars long and the span
                // covers 5 to 9.
                try {
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#0071A7"));
                    String prefix = "请求加入　";
                    String sb = prefix + group.getGroupName();
                    SpannableStringBuilder style = new SpannableStringBuilder(sb);
                    style.setSpan(greySpan, prefix.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.function.setText(style);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bean.getType().equals("4")) {
                // Type "4" shows the group's picture and name, with the app launcher icon as the
                // default image.
                PicDecorator.decorateImageView(BaseApplication.con, R.drawable.hiss_launcher,
                        holder.pic, group.getPicUrl());
                holder.name.setText(group.getGroupName());

                if(bean.getAccepted().equals("11")) {
                    holder.function.setText("同意添加你入群");
                } else if(bean.getAccepted().equals("12")) {
                    holder.function.setText("拒绝添加你入群");
                } else {
                    holder.function.setText("入群申请待审批");
                }
            }
        }

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared map for every adapter instance, not just this one.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        PhoneBookNewFriendAdapter.isSelected = isSelected;
    }
}
