/*
 * Binds a list of JSON records to ListView rows of the item_fragment_main_activity layout. Each
 * row shows a picture, a member avatar and name, a type-and-status label, a title, a start time
 * and two counters. getView reuses rows through a ViewHolder kept in the row's tag and fills each
 * child from the record at that position. Optional keys fall back to an empty string or "0". A
 * missing required key goes to one outer catch, which only prints the stack trace.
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
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.model.FunStatusEnum;
import com.im.hiss.model.FunTypeEnum;
import com.im.hiss.ui.R;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONObject;

public class MainActivityAdapter extends BaseAdapter {
    /**
     * The constructor keeps this list by reference and does not copy it, so changes the caller
     * makes show up in getCount and getView once the list is refreshed.
     */
    ArrayList<JSONObject> scores;
    Context con;

    public MainActivityAdapter(Context con, ArrayList<JSONObject> scores) {
        this.scores = scores;
        this.con = con;
        // This assignment survives the "= null" initializer declared further down, because field
        // initializers run before the constructor body wherever they are written.
        mInflater = LayoutInflater.from(con);
    }


    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater mInflater = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JSONObject info = scores.get(position);
        ViewHolder holder;
        // Inflation and the eight findViewById lookups happen only for a new row; a recycled row
        // takes the holder cached in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_main_activity, null);
            holder.funPic = (ImageView) convertView.findViewById(R.id.id_fun_funpic);
            holder.myPic = (ImageView) convertView.findViewById(R.id.id_fun_mypic);
            holder.myName = (TextView) convertView.findViewById(R.id.id_fun_myname);
            holder.funTypeStatus = (TextView) convertView.findViewById(R.id.id_fun_type_status);
            holder.funContent = (TextView) convertView.findViewById(R.id.id_fun_content);
            holder.funTime = (TextView) convertView.findViewById(R.id.id_fun_time);
            holder.funFocused = (TextView) convertView.findViewById(R.id.id_fun_focused);
            holder.funFollowed = (TextView) convertView.findViewById(R.id.id_fun_followed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // If picUrl is missing or not readable, the empty string is still passed to the
            // loader, with 0 as the second argument.
            String funPic = "";
            try {
                funPic = info.getString("picUrl");
            } catch (Exception ee) {

            }

            PicDecorator.roundCornerPic(con, 0, holder.funPic,
                    funPic);

            String myPic = "";
            try {
                myPic = info.getString("headUrl");
            } catch (Exception ee) {

            }
            // A sex of "1" selects the boy default picture and any other value selects the girl
            // one; if the key is absent, the launcher icon is used instead.
            if (info.has("sex")) {
                PicDecorator.Gender gender = info.getString("sex").equals("1") ? PicDecorator.Gender.Boy : PicDecorator.Gender.Girl;
                PicDecorator.roundCornerPic(con, PicDecorator.getMemberDefaultErrorPic(gender), holder.myPic,
                        myPic);
            } else {
                PicDecorator.roundCornerPic(con, R.drawable.hiss_launcher, holder.myPic,
                        myPic);
            }
            // From here on getString and getLong throw when a key is missing. The throw skips the
            // rest of the row, so a recycled row keeps the text of its earlier record in those
            // fields.
            holder.myName.setText(info.getString("realName"));
            String typeNumStr = info.getString("moduleType");
            // Builds "type(status)"; for example, type text "Run" and status text "Open" give
            // "Run(Open)".
            holder.funTypeStatus.setText(FunTypeEnum.getTextByNum(con, typeNumStr) + "(" + FunStatusEnum.getTextByStr(con, info.getString("status")) + ")");
            holder.funContent.setText(info.getString("title"));
            // startTime is read as a long and formatted in the device's current default time zone.
            holder.funTime.setText(HissDate.getFormatedDateByLong(info.getLong("startTime"), "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));

            String prefix = con.getString(R.string.TP_str_see_times) + con.getString(R.string.TP_str_space);
            // The counter shows a bare "0" without the prefix when seeTimes is missing or not an
            // int; with seeTimes 12 it shows the prefix followed by "12".
            holder.funFocused.setText("0");
            try {
                int seeTimes = info.getInt("seeTimes");
                holder.funFocused.setText(prefix + seeTimes);
            } catch (Exception ss) {

            }
            String prefix2 = con.getString(R.string.TP_str_collection_times) + con.getString(R.string.TP_str_space);
            holder.funFollowed.setText("0");
            try {
                int followed = info.getInt("collectionTimes");
                holder.funFollowed.setText(prefix2 + followed);
            } catch (Exception ss) {

            }
        } catch (Exception ss) {
            ss.printStackTrace();
        }
        // These calls run after the try block, so the two counters get the font even when binding
        // stopped part-way.
        FontHelper.injectFont(holder.funFocused);
        FontHelper.injectFont(holder.funFollowed);

        return convertView;
    }

    /**
     * Caches the row's child views; each field's comment gives the layout id it is found by.
     */
    static class ViewHolder {
        /**
         * id_fun_funpic
         */
        public ImageView funPic;
        /**
         * id_fun_mypic
         */
        public ImageView myPic;
        /**
         * id_fun_myname
         */
        public TextView myName;
        /**
         * id_fun_type_status
         */
        public TextView funTypeStatus;
        /**
         * id_fun_content
         */
        public TextView funContent;
        /**
         * id_fun_time
         */
        public TextView funTime;
        /**
         * id_fun_focused
         */
        public TextView funFocused;
        /**
         * id_fun_followed
         */
        public TextView funFollowed;
    }
}
