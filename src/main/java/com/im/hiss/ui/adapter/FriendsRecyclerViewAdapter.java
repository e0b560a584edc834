/*
 * Lists friends from a list of DbGetFriends as rows with an avatar, real name, index letter header
 * and divider. A row shows its first letter only when that letter differs from the previous
 * item's, so it starts a new group. It hides its divider when the next item starts a different
 * letter, so the list is read as sorted by first letter. Clicks and long clicks pass the holder's
 * current layout position to an optional listener, and they only take effect on rows bound after
 * that listener is set.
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

import java.util.List;

/**
 * 好友列表
 * Show all friends
 */
public class FriendsRecyclerViewAdapter extends RecyclerView.Adapter<FriendsRecyclerViewAdapter.ContactsViewHolder> {

    private static final String TAG = FriendsRecyclerViewAdapter.class.getSimpleName();
    /**
     * Kept by reference; getItemCount reads its size on each call.
     */
    private List<DbGetFriends> friends;
    private FriendsRecyclerViewAdapter.OnItemClickLitener mOnItemClickLitener;

    public FriendsRecyclerViewAdapter(List<DbGetFriends> d) {
        super();
        friends = d;
    }

    public void setOnItemClickLitener(FriendsRecyclerViewAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public FriendsRecyclerViewAdapter.ContactsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_book_group_chat,
                viewGroup, false);
        ContactsViewHolder contactsViewHolder = new ContactsViewHolder(v);

        return contactsViewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, int position) {
        try {
            DbGetFriends rc_item = friends.get(position);
            // Example: with first letters A, A, B, the header shows on rows 0 and 2 only.
            if (position != 0 && friends.get(position - 1).getFirstLetter().equals(rc_item.getFirstLetter())) {
                holder.tvIndex.setVisibility(View.GONE);
            } else {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(rc_item.getFirstLetter());
            }

            // hide divider before the next letter group
            if (position == friends.size() - 1) {
                // The last row always keeps its divider.
                holder.divider.setVisibility(View.VISIBLE);
            } else if (!friends.get(position + 1).getFirstLetter().equals(rc_item.getFirstLetter())) {
                // With first letters A, A, B, row 1 hides its divider because row 2 starts group
                // B.
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.ivAvatar.setVisibility(View.VISIBLE);
            // PicDecorator picks the placeholder picture from the friend's sex and loads the image
            // url into the avatar, using the application context.
            PicDecorator.glideRoundCornerPic(
                    BaseApplication.con,
                    PicDecorator.getMemberDefaultErrorPic(rc_item.getSex()),
                    holder.ivAvatar,
                    rc_item.getImgUrl());

            holder.tvName.setText(rc_item.getRealName());

            // Listeners are attached only if one is set at bind time; rows bound before
            // setOnItemClickLitener get no click handling until they are bound again.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the layout position at click time rather than the position this
                        // bind received.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, such as a null first letter, only prints its trace and leaves the row
            // bound up to the failing step.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Row tap callbacks; both methods receive the row view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public ImageView ivAvatar;
        public TextView tvName;
        public TextView divider;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.id_adpter_reg1_index);
            ivAvatar = (ImageView) itemView.findViewById(R.id.id_adpter_reg1_avatar);
            tvName = (TextView) itemView.findViewById(R.id.id_adpter_reg1_name);
            divider = (TextView) itemView.findViewById(R.id.id_adpter_reg1_divider);
        }
    }
}
