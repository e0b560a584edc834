/*
 * Binds Contact entries, already ordered by index letter, to rows that show the university name.
 * Each row's header and divider depend on comparing its letter with those of its neighbours.
 * Clicks and long clicks go to an optional OnItemClickLitener, along with the row's layout
 * position at the time of the event. Without a listener, clicks do nothing and long clicks are not
 * consumed.
 */
package com.im.hiss.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im.hiss.model.Contact;
import com.im.hiss.ui.R;

import java.util.ArrayList;

/**
 * 注册/找回密码第一步的学校列表：按首字母排好的学校，每个字母组的第一行显示字母。
 */
public class ContactsRecyclerViewAdapter extends RecyclerView.Adapter<ContactsRecyclerViewAdapter.ContactsViewHolder> {

    private ArrayList<Contact> contacts;
    private OnItemClickLitener mOnItemClickLitener;

    public ContactsRecyclerViewAdapter(ArrayList<Contact> contacts) {
        super();
        this.contacts = contacts;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_book_group_chat, viewGroup, false);
        return new ContactsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        // 与上一行首字母相同时不再显示字母，例如 A, A, B 只在第 0 和第 2 行显示
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contact.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact.getIndex());
        }
        // 字母组的最后一行不显示分割线
        if (position < contacts.size() - 1 && !contacts.get(position + 1).getIndex().equals(contact.getIndex())) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(contact.getUnversity().getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read when the event fires, so the listener reports where the
                    // row is now.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning true marks the long press as handled; false leaves it to the
                    // system.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Callback for row taps; onItemLongClick also receives long presses, which then count as
     * handled.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    static class ContactsViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvName;
        TextView divider;

        ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.id_adpter_reg1_index);
            tvName = (TextView) itemView.findViewById(R.id.id_adpter_reg1_name);
            divider = (TextView) itemView.findViewById(R.id.id_adpter_reg1_divider);
            // 学校没有头像
            itemView.findViewById(R.id.id_adpter_reg1_avatar).setVisibility(View.GONE);
        }
    }
}
