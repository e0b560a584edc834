/*
 * Backs a ListView with a list of plain objects. For a new row it inflates the sport-detail layout
 * and caches its children in a ViewHolder: subject, name, level, two detail lines and four
 * name/score pairs. The view it returns for every position is a new TextView holding the current
 * time in milliseconds, so the displayed row does not depend on the object at that position. Two
 * private helpers map a level code "0" to "3" to a label string and a level background on a given
 * TextView.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.im.hiss.ui.R;

import java.util.ArrayList;

public class MainFunEnrolledPeopleAdapter extends BaseAdapter {
    /**
     * Elements are plain Objects; getView fetches the one at each position but reads nothing from
     * it.
     */
    ArrayList<Object> scores;
    Context con;

    public MainFunEnrolledPeopleAdapter(Context con, ArrayList<Object> scores) {
        this.scores = scores;
        this.con = con;
        // Field initializers run before this body, so the "= null" declared below does not undo
        // this assignment.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Object info = scores.get(position);
        ViewHolder holder;
        // Only a null convertView is inflated and searched; the new holder is stored as the view's
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_sport1_detail, null);
            holder.subject = (TextView) convertView.findViewById(R.id.id_sport_subject);
            holder.name = (TextView) convertView.findViewById(R.id.id_sport_name);
            holder.level = (TextView) convertView.findViewById(R.id.id_sport_level);
            holder.detailLine1 = (LinearLayout) convertView.findViewById(R.id.id_detail_line1);
            holder.detailLine2 = (LinearLayout) convertView.findViewById(R.id.id_detail_line2);
            holder.detail1_name = (TextView) convertView.findViewById(R.id.id_detail_1_left);
            holder.detail1_score = (TextView) convertView.findViewById(R.id.id_detail_1_right);
            holder.detail2_name = (TextView) convertView.findViewById(R.id.id_detail_2_left);
            holder.detail2_score = (TextView) convertView.findViewById(R.id.id_detail_2_right);
            holder.detail3_name = (TextView) convertView.findViewById(R.id.id_detail_3_left);
            holder.detail3_score = (TextView) convertView.findViewById(R.id.id_detail_3_right);
            holder.detail4_name = (TextView) convertView.findViewById(R.id.id_detail_4_left);
            holder.detail4_score = (TextView) convertView.findViewById(R.id.id_detail_4_right);

            convertView.setTag(holder);
        } else {
            // A view handed back for reuse is one of the TextViews this method returned, and those
            // carry no tag, so holder is null here; nothing below reads it.
            holder = (ViewHolder) convertView.getTag();
        }

        // Placeholder item showing the current timestamp
        TextView item = new TextView(con);
        item.setText(System.currentTimeMillis() + "");
        // The inflated layout and its holder are dropped at this point. Every call, recycled or
        // not, allocates a new untagged TextView.
        convertView = item;

        return convertView;
    }


    /**
     * Compares by string value and maps "0", "1", "2" and "3" to str_sportest_detail_weight0
     * through weight3, each with the sport_total_level background of the same number. A null
     * levelAvg throws at the first equals.
     */
    private void decorateBmiLevel(TextView item, String levelAvg) {
        if (levelAvg.equals("0")) {
            item.setText(con.getString(R.string.str_sportest_detail_weight0));
            item.setBackgroundResource(R.drawable.sport_total_level0);
        } else if (levelAvg.equals("1")) {
            item.setText(con.getString(R.string.str_sportest_detail_weight1));
            item.setBackgroundResource(R.drawable.sport_total_level1);
        } else if (levelAvg.equals("2")) {
            item.setText(con.getString(R.string.str_sportest_detail_weight2));
            item.setBackgroundResource(R.drawable.sport_total_level2);
        } else if (levelAvg.equals("3")) {
            item.setText(con.getString(R.string.str_sportest_detail_weight3));
            item.setBackgroundResource(R.drawable.sport_total_level3);
        } else {
            if (levelAvg.equals("3")) {
                item.setText(con.getString(R.string.str_sportest_detail_unknown));
                item.setBackgroundResource(R.drawable.sport_total_level3);
            }
        }
    }

    /**
     * Maps "0" to "3" to str_sport1_level0 through level3 with the matching background. Any other
     * code, such as "4" or "", falls to the last branch, which sets str_sport1_levelx and the
     * level3 background.
     */
    private void decorateScoreLevel(TextView item, String levelAvg) {
        if (levelAvg.equals("0")) {
            item.setText(con.getString(R.string.str_sport1_level0));
            item.setBackgroundResource(R.drawable.sport_total_level0);
        } else if (levelAvg.equals("1")) {
            item.setText(con.getString(R.string.str_sport1_level1));
            item.setBackgroundResource(R.drawable.sport_total_level1);
        } else if (levelAvg.equals("2")) {
            item.setText(con.getString(R.string.str_sport1_level2));
            item.setBackgroundResource(R.drawable.sport_total_level2);
        } else if (levelAvg.equals("3")) {
            item.setText(con.getString(R.string.str_sport1_level3));
            item.setBackgroundResource(R.drawable.sport_total_level3);
        } else {
            item.setText(con.getString(R.string.str_sport1_levelx));
            item.setBackgroundResource(R.drawable.sport_total_level3);
        }
    }

    /**
     * Cached children of item_fragment_sport1_detail: three header texts, two LinearLayout lines,
     * and four left/right TextView pairs taken from the id_detail_N_left and id_detail_N_right
     * ids.
     */
    static class ViewHolder {
        public TextView subject;
        public TextView name;
        public TextView level;

        public LinearLayout detailLine1;
        public LinearLayout detailLine2;
        public TextView detail1_name;
        public TextView detail1_score;
        public TextView detail2_name;
        public TextView detail2_score;
        public TextView detail3_name;
        public TextView detail3_score;
        public TextView detail4_name;
        public TextView detail4_score;
    }
}
