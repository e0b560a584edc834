/*
 * Lists group tags as a multi-select RecyclerView, keeping each tag's selection in its
 * BeanGroupTags object. Binding and each tap both go through setViewByCheckStatus. Checked tags
 * get an orange background and a visible check icon; unchecked tags get a white background with
 * the icon hidden. Because the list is held by reference, the checked flags set here stay on the
 * caller's beans.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.BeanGroupTags;

import com.im.hiss.ui.R;

import java.util.ArrayList;

/**
 * 标签选择列表
 */
public class GroupTagSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BeanGroupTags> beans;
    private Context context;

    public GroupTagSelectionAdapter(Context context,ArrayList<BeanGroupTags> beans) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_tag_selection,
                parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is captured for the click listener, so taps on this holder act on it until the
        // holder is bound again.
        final BeanGroupTags bean = beans.get(position);
        final TagViewHolder myHolder = (TagViewHolder) holder;
        setViewByCheckStatus(myHolder,bean);

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bean's flag and redraws only this row, with no notify call.
                if (bean.getChecked()){
                    bean.setChecked(false);
                }else{
                    bean.setChecked(true);
                }
                setViewByCheckStatus(myHolder,bean);
            }
        });
    }

    /**
     * Sets the background, the icon and the name each time, so a recycled holder shows nothing
     * left over from its previous tag.
     */
    private void setViewByCheckStatus(TagViewHolder h, final BeanGroupTags bean){
        if (bean.getChecked()) {
            h.layout.setBackgroundResource(R.drawable.selector_orange_button);
            h.cb.setVisibility(View.VISIBLE);
        } else {
            h.layout.setBackgroundResource(R.drawable.selector_white_bg);
            // INVISIBLE rather than GONE keeps the icon's space, so the row keeps the same layout
            // whether or not the tag is checked.
            h.cb.setVisibility(View.INVISIBLE);
        }
        h.name.setText(bean.getTagName());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Holds the row's background layout, tag name and check icon from item_group_tag_selection.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView name;
        ImageView cb;

        public TagViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.id_group_tag_selection_layout);
            name = (TextView) itemView.findViewById(R.id.id_group_tag_selection_name);
            cb = (ImageView) itemView.findViewById(R.id.id_group_tag_selection_checkbox);
        }
    }
}
