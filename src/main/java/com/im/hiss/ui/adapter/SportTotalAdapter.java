/*
 * Turns a list of SimpleTotalScoreBean results into rows with a date, an explanation and a level
 * badge. getView reuses rows through ViewHolder and branches twice on the level string. The first
 * branch chooses between the testing state, which hides the date, and a dated row. The second
 * picks the badge text and background drawable. The explanation strings come from
 * BaseApplication.con, while the level labels come from the context given to the constructor.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.HissDate;

import com.im.hiss.model.SimpleTotalScoreBean;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;

import java.util.ArrayList;
import java.util.TimeZone;

public class SportTotalAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * The caller's list is kept as the same object and is read on every getCount, getItem and
     * getView.
     */
    ArrayList<SimpleTotalScoreBean> scores;
    Context con;

    public SportTotalAdapter(Context con, ArrayList<SimpleTotalScoreBean> scores) {
        this.scores = scores;
        this.con = con;

        this.mInflater = LayoutInflater.from(con);
    }

    public int getCount() {
        return scores.size();
    }

    public Object getItem(int position) {
        return scores.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SimpleTotalScoreBean sb = scores.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_sport1_total, null);

            holder.date = (TextView) convertView.findViewById(R.id.id_sport1_date);
            holder.explanation = (TextView) convertView.findViewById(R.id.id_sport1_explanation);
            holder.level = (TextView) convertView.findViewById(R.id.id_sport1_level);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This literal level value marks the testing state. Its rows hide the date and never read
        // the exam time.
        if (sb.getLevel().equals("测试中")) {
            holder.date.setVisibility(View.GONE);
            holder.explanation.setText(BaseApplication.con
                    .getString(R.string.str_sport1_explanation_testing));
        } else {
            holder.date.setVisibility(View.VISIBLE);
            // The exam time is read only for non-testing rows and is shown as year and month in
            // the default time zone.
            holder.date.setText(HissDate.getFormatedDateByLong(sb.getExamTime()
                    .getTime(), "yyyy-MM", TimeZone.getDefault()));
            holder.explanation.setText(BaseApplication.con
                    .getString(R.string.str_sport1_explanation));
        }

        // Levels "0" to "3" and the testing value each have their own label and drawable. Any
        // other value, such as "5", shows the levelx label on the level3 background. getLevel()
        // must not be null.
        if (sb.getLevel().equals("0")) {
            holder.level.setText(con.getString(R.string.str_sport1_level0));
            holder.level.setBackgroundResource(R.drawable.sport_total_level0);
        } else if (sb.getLevel().equals("1")) {
            holder.level.setText(con.getString(R.string.str_sport1_level1));
            holder.level.setBackgroundResource(R.drawable.sport_total_level1);
        } else if (sb.getLevel().equals("2")) {
            holder.level.setText(con.getString(R.string.str_sport1_level2));
            holder.level.setBackgroundResource(R.drawable.sport_total_level2);
        } else if (sb.getLevel().equals("3")) {
            holder.level.setText(con.getString(R.string.str_sport1_level3));
            holder.level.setBackgroundResource(R.drawable.sport_total_level3);
        } else if (sb.getLevel().equals("测试中")) {
            holder.level.setText(con.getString(R.string.str_sport1_level_testing));
            holder.level.setBackgroundResource(R.drawable.sport_total_level_testing);
        } else {
            holder.level.setText(con.getString(R.string.str_sport1_levelx));
            holder.level.setBackgroundResource(R.drawable.sport_total_level3);
        }

        return convertView;
    }

    /**
     * Holds the three text views found once per inflated row and stored as the row's tag.
     */
    static class ViewHolder {
        public TextView date;
        public TextView explanation;
        public TextView level;
    }
}
