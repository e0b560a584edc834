/*
 * Lists friend records in a RecyclerView for choosing the members of a new group. Each row shows
 * an avatar, name, sex icon and university, and is highlighted while the record's check flag is
 * set. A tap flips that flag on the record itself and reports the change to the owning
 * GroupCreateFragment through onAddMember or onRemoveMember. The member passed is built by
 * DbGetFriends.getMemberByFriend. The row is then redrawn by initViews. Because the selection
 * state lives on the records, a row that scrolls away and back shows the same state.
 */
package com.im.hiss.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.chat.GroupCreateFragment;

import java.util.ArrayList;

public class MemberSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DbGetFriends> beans;
    /**
     * Typed as the fragment rather than a Context, because row clicks call its onAddMember and
     * onRemoveMember.
     */
    private GroupCreateFragment context;


    public MemberSelectionAdapter(GroupCreateFragment context, ArrayList<DbGetFriends> beans) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the layout params apply while
        // RecyclerView does the attaching itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_selection, parent, false);

        return new MemberHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DbGetFriends bean = beans.get(position);
        initViewByBean((MemberHolder) holder, bean);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * The listener is set again on every bind, so a recycled itemView acts on its current bean and
     * holder rather than those of an earlier position.
     */
    private void initViewByBean(final MemberHolder holder, final DbGetFriends bean) {
        try {
            initViews(holder, bean);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before the fragment is told, and initViews runs last so
                    // the highlight matches the new flag.
                    if (bean.getCheckFlag()) {
                        bean.setCheckFlag(false);
                        context.onRemoveMember(DbGetFriends.getMemberByFriend(bean, ""));
                    } else {
                        bean.setCheckFlag(true);
                        context.onAddMember(DbGetFriends.getMemberByFriend(bean, ""));
                    }
                    initViews(holder, bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(MemberHolder holder, DbGetFriends bean) {
        // A sex of "1" selects the boy default picture and icon, and any other value the girl
        // ones; the picture is loaded with BaseApplication.con rather than the fragment.
        PicDecorator.Gender gender=bean.getSex().equals("1")?PicDecorator.Gender.Boy: PicDecorator.Gender.Girl;
        PicDecorator.glideRoundCornerPic(BaseApplication.con, PicDecorator.getMemberDefaultErrorPic(gender), holder.img, bean.getImgUrl());
        holder.name.setText(bean.getRealName());
        if (bean.getSex().equals("1")) {
            holder.sexuality.setImageResource(R.drawable.pic_item_member_selection_boy);
        } else {
            holder.sexuality.setImageResource(R.drawable.pic_item_member_selection_girl);
        }
        holder.school.setText(bean.getUniversityName());
        if (bean.getCheckFlag()) {
            holder.cb.setVisibility(View.VISIBLE);
            holder.lo.setBackgroundResource(R.drawable.selector_orange_button);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when it is toggled.
            holder.cb.setVisibility(View.INVISIBLE);
            holder.lo.setBackgroundResource(R.drawable.selector_white_bg);
        }

    }

    /**
     * Finds the six child views once per holder; binding then only sets their content.
     */
    class MemberHolder extends RecyclerView.ViewHolder {

        /**
         * 背景
         * id_member_selection_lo
         */
        LinearLayout lo;
        /**
         * id_member_selection_pic
         */
        ImageView img;
        /**
         * id_member_selection_name
         */
        TextView name;
        /**
         * id_member_selection_sexuality
         */
        ImageView sexuality;
        /**
         * id_member_selection_school
         */
        TextView school;
        /**
         * id_member_selection_checkbox
         */
        ImageView cb;


        public MemberHolder(View itemView) {
            super(itemView);
            lo = (LinearLayout) itemView.findViewById(R.id.id_member_selection_lo);
            img = (ImageView) itemView.findViewById(R.id.id_member_selection_pic);
            name = (TextView) itemView.findViewById(R.id.id_member_selection_name);
            sexuality = (ImageView) itemView.findViewById(R.id.id_member_selection_sexuality);
            school = (TextView) itemView.findViewById(R.id.id_member_selection_school);
            cb = (ImageView) itemView.findViewById(R.id.id_member_selection_checkbox);
        }
    }
}
