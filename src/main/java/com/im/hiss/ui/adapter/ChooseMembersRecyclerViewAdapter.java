/*
 * Binds a friend list, sorted by first letter, to RecyclerView rows and shows a letter header on
 * the first friend of each letter group. Selection state lives outside the adapter, in the
 * fragment's Boolean list. Both binding and clicks fetch that list through getIsMemberCheck() each
 * time, so the fragment must keep it in the same order as friends. Indexes past the end of the
 * list render unchecked and ignore taps.
 */
package com.im.hiss.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.helper.ChooseMembersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends to pick for a visibility tag, with letter headers (the list is sorted by first letter).
 * The check flags live in the fragment's getIsMemberCheck(), at the same index as the friend; a tap
 * flips the flag.
 */
public class ChooseMembersRecyclerViewAdapter extends RecyclerView.Adapter<ChooseMembersRecyclerViewAdapter.MemberViewHolder> {

    private ArrayList<DbGetFriends> friends;
    private ChooseMembersFragment fragment;

    public ChooseMembersRecyclerViewAdapter(ArrayList<DbGetFriends> friends, ChooseMembersFragment fragment) {
        this.friends = friends;
        this.fragment = fragment;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        DbGetFriends friend = friends.get(position);
        // A null letter is shown as an empty header. The header appears at position 0 or when the
        // letter differs from the previous friend's; for example, A, A, B gets headers at rows 0
        // and 2.
        String letter = friend.getFirstLetter() == null ? "" : friend.getFirstLetter();
        if (position == 0 || !letter.equals(friends.get(position - 1).getFirstLetter())) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(letter);
        } else {
            holder.tvIndex.setVisibility(View.GONE);
        }
        holder.tvName.setText(friend.getRealName());
        PicDecorator.glideRoundCornerPic(BaseApplication.con, PicDecorator.getMemberDefaultErrorPic(friend.getSex()),
                holder.ivHead, friend.getImgUrl());
        showCheck(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time because the
                // row may have moved. The position is -1 once the item is removed, which the
                // bounds check then rejects.
                int pos = holder.getAdapterPosition();
                List<Boolean> checks = fragment.getIsMemberCheck();
                if (pos < 0 || pos >= checks.size()) return;
                checks.set(pos, !checks.get(pos));
                // Only this holder's check icon is redrawn; no notify call is made.
                showCheck(holder, pos);
            }
        });
    }

    private void showCheck(MemberViewHolder holder, int position) {
        List<Boolean> checks = fragment.getIsMemberCheck();
        // Indexes beyond the end of the flag list count as unchecked.
        boolean checked = position < checks.size() && checks.get(position);
        holder.ivCheck.setImageResource(checked ? R.drawable.uib_checked : R.drawable.uib_unchecked);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        ImageView ivHead;
        TextView tvName;
        ImageView ivCheck;

        MemberViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_choose_member_index);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_choose_member_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_choose_member_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_choose_member_check);
        }
    }
}
