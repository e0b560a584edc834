/*
 * Backs a grid with one cell per JSONObject in the list. Each cell is inflated from
 * item_chat_group_info_gridview, with its image and name views cached in a ViewHolder stored as
 * the view's tag.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.hiss.ui.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 群资料头像适配器
 */
public class GroupInfoGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero cells.
     */
    private ArrayList<JSONObject> jsonObjectArrayList;

    public GroupInfoGridAdapter(Context context, ArrayList<JSONObject> jsonObjectArrayList) {
        inflater = LayoutInflater.from(context);
        this.jsonObjectArrayList = jsonObjectArrayList;
    }

    @Override
    public int getCount() {
        // A null list gives 0, so the grid stays empty instead of throwing.
        return jsonObjectArrayList != null ? jsonObjectArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jsonObjectArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no view to reuse, and its holder goes into the
        // tag so reuse can find the views without another lookup.
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the grid's layout params apply
            // and the grid adds the view itself.
            convertView = inflater.inflate(R.layout.item_chat_group_info_gridview, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.id_group_member_pic);
            holder.text = (TextView) convertView.findViewById(R.id.id_group_member_name);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView text;
    }
}
