/*
 * Drives a RecyclerView screen for creating or editing a permission group of friends. Position 0
 * is an editable group-name row, position 1 is a button row that opens ChooseMembersFragment
 * through HomeActivity, and each later position shows one FriendsInvisibleBean, so member i sits
 * at position i + 2. Member rows show an alphabetic index header where the first letter changes,
 * and hide their divider before the next letter group. The type passed in picks the button wording
 * and is forwarded to the member chooser.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.httpbean.FriendsInvisibleBean;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.helper.AddOrEditTabFragment;
import com.im.hiss.ui.fragments.helper.ChooseMembersFragment;

import java.util.List;

public class PermissionFriendsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private int type;   //0代表添加1代表编辑

    private List<FriendsInvisibleBean> data;

    private HomeActivity homeActivity;

    private AddOrEditTabFragment addOrEditTabFragment;

    /**
     * Initial text for the name row; when it is empty, the EditText keeps its own content.
     */
    private String snsAuthGroupName;

    public PermissionFriendsAdapter(Context context, int type, List<FriendsInvisibleBean> data, HomeActivity homeActivity, AddOrEditTabFragment addOrEditTabFragment, String snsAuthGroupName) {
        this.context = context;
        this.type = type;
        this.data = data;
        this.homeActivity = homeActivity;
        this.addOrEditTabFragment = addOrEditTabFragment;
        this.snsAuthGroupName = snsAuthGroupName;
    }

    /**
     * Maps fixed positions to row kinds: 0 is the name row, 1 the members button, 2 and above the
     * members.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {

            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.tab_name_recycler_layout, parent, false);
                viewHolder = new TabNameViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.tab_members_recycler_layout, parent, false);
                viewHolder = new TabMembersViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.tab_recycler_layout, parent, false);
                viewHolder = new RecyclerViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Public, and set only when position 0 is bound, so it is null until then and afterwards
     * refers to the holder showing the name field.
     */
    public TabNameViewHolder tabNameViewHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            case 0:
                tabNameViewHolder = (TabNameViewHolder) holder;
                if (!Schecker.isStringNull(snsAuthGroupName)) {
                    tabNameViewHolder.tabName.setText(snsAuthGroupName);
                }
                break;
            case 1:
                TabMembersViewHolder tabMembersViewHolder = (TabMembersViewHolder) holder;
                // Type 0 labels the button for adding members; any other value labels it for
                // editing.
                if (type == 0) {
                    tabMembersViewHolder.tv_addtab.setText("添加成员");
                } else {
                    tabMembersViewHolder.tv_addtab.setText("编辑成员");
                }
                tabMembersViewHolder.addTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same type goes to ChooseMembersFragment in a Bundle under "type",
                        // wrapped with addOrEditTabFragment in a FragmentBundle.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        homeActivity.showOutsideFragment(ChooseMembersFragment.newInstance(new FragmentBundle(addOrEditTabFragment, bundle)));
                    }
                });
                break;
            case 2:
                RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
                // Member rows are offset by the two fixed rows: position 2 reads data[0], and
                // position 5 reads data[3].
                FriendsInvisibleBean member = data.get(position - 2);
                // The first member always shows its letter; later members show it only when their
                // letter differs from the member above, data[position - 3]. Example: letters A, A,
                // B give headers at positions 2 and 4.
                if (position == 2 || !(member.getFirstLetter().toString().equals(data.get(position - 3).getFirstLetter().toString()))) {    //如果前后两个字母不是一样的话要显示索引
                    recyclerViewHolder.index.setVisibility(View.VISIBLE);
                    recyclerViewHolder.index.setText(member.getFirstLetter());
                } else {
                    recyclerViewHolder.index.setVisibility(View.GONE);
                }
                // position == data.size() + 1 is the last member, which always shows its divider.
                // Otherwise data[position - 1] is the next member, and the divider is hidden when
                // that member starts a new letter, since its header separates the groups. Example:
                // with A, A, B, the second A at position 3 hides its divider.
                if (position == data.size() + 1) {
                    recyclerViewHolder.divider.setVisibility(View.VISIBLE);
                } else if (!(member.getFirstLetter().toString().equals(data.get(position - 1).getFirstLetter().toString()))) {
                    recyclerViewHolder.divider.setVisibility(View.GONE);
                } else {
                    recyclerViewHolder.divider.setVisibility(View.VISIBLE);
                }
                recyclerViewHolder.membersName.setText(member.getRealName());
                PicDecorator.glideRoundCornerPic(context, R.drawable.hiss_launcher, recyclerViewHolder.membersHeadurl, member.getImgUrl());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per member, so an empty list still shows the name and button
        // rows.
        return data.size() + 2;
    }

    public class TabNameViewHolder extends RecyclerView.ViewHolder {

        public EditText tabName;

        public TabNameViewHolder(View itemView) {
            super(itemView);
            tabName = (EditText) itemView.findViewById(R.id.et_tab_name);
        }
    }

    public class TabMembersViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout addTab;
        TextView tv_addtab;

        public TabMembersViewHolder(View itemView) {
            super(itemView);
            addTab = (RelativeLayout) itemView.findViewById(R.id.rl_add_tab);
            tv_addtab = (TextView) itemView.findViewById(R.id.tv_addtab);
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView membersHeadurl;
        TextView membersName;
        TextView index;
        TextView divider;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            membersHeadurl = (ImageView) itemView.findViewById(R.id.members_headurl);
            membersName = (TextView) itemView.findViewById(R.id.members_name);
            index = (TextView) itemView.findViewById(R.id.id_adpter_reg1_index);
            divider = (TextView) itemView.findViewById(R.id.id_adpter_reg1_divider);
        }
    }
}
