/*
 * Supplies a grid with one cell per JSON object. It inflates the picture cell layout only when no
 * recycled view is given, and keeps the cell's ImageView in a ViewHolder set as the view's tag.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.im.hiss.ui.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalInfoGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<JSONObject> jsonObjectArrayList;

    public PersonalInfoGridAdapter(Context context, ArrayList<JSONObject> jsonObjectArrayList) {
        inflater = LayoutInflater.from(context);
        this.jsonObjectArrayList = jsonObjectArrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells instead of throwing; getItem still needs a non-null
        // list.
        return jsonObjectArrayList != null ? jsonObjectArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jsonObjectArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the cell gets layout params
            // from the grid.
            convertView = inflater.inflate(R.layout.item_chat_personal_info_grid, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.id_chat_personal_info_grid_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
