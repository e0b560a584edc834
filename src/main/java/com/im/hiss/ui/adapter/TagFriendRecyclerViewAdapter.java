/*
 * Shows friends as selectable rows with a first-letter section header, a divider, a name, a
 * rounded avatar and a check mark. onBindViewHolder derives header and divider visibility from the
 * first letters of the neighbouring entries. A click notifies the registered listener, then flips
 * the friend's checkFlag and redraws the mark. The check state lives on the DbGetFriends objects
 * themselves, so it survives recycling and is read back on each bind.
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

public class TagFriendRecyclerViewAdapter extends RecyclerView.Adapter<TagFriendRecyclerViewAdapter.ContactsViewHolder> {

	private static final String TAG = TagFriendRecyclerViewAdapter.class.getSimpleName();

	private List<DbGetFriends> friends;

	public TagFriendRecyclerViewAdapter(List<DbGetFriends> friends) {
		this.friends = friends;
	}

	/**
	 * Set this before rows are bound: click handlers are attached only when the listener is
	 * non-null at bind time, so rows bound earlier get none until they are rebound.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}


	@Override
	public ContactsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_book_tag_create, viewGroup, false);
		ContactsViewHolder viewHolder = new ContactsViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ContactsViewHolder holder, int position) {
		try {
			final DbGetFriends friend = friends.get(position);
			// A section header shows on the first row and wherever the first letter changes from
			// the previous row, so entries must be sorted by first letter to form single sections.
			if (position == 0 || (!(friends.get(position - 1).getFirstLetter().equals(friend.getFirstLetter())))) {
				holder.tvIndex.setVisibility(View.VISIBLE);
				holder.tvIndex.setText(friend.getFirstLetter());
			} else {
				holder.tvIndex.setVisibility(View.GONE);
			}
			// The divider is hidden on the last row of each letter group, except the list's final
			// row, where it stays visible; for example, letters [A, A, B] give visible, gone,
			// visible.
			if (position == friends.size() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else if (!friends.get(position + 1).getFirstLetter().equals(friend.getFirstLetter())) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			holder.tvName.setText(friend.getRealName());
			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The layout position is read at click time rather than captured at bind
						// time, because items may have moved since this holder was bound.
						int pos = holder.getLayoutPosition();
						mOnItemClickLitener.onItemClick(holder.itemView, pos);
						// The toggle runs after the listener call, so onItemClick sees the flag as
						// it was before this click.
						if(friend.getCheckFlag()){
							friend.setCheckFlag(false);
							holder.ivFlag.setImageResource(R.drawable.pic_friend_unselected);
						}else{
							friend.setCheckFlag(true);
							holder.ivFlag.setImageResource(R.drawable.pic_friend_selected);
						}
					}
				});

				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
						// Returning false leaves the long press unconsumed, so on release the
						// platform also performs the click, which calls onItemClick and toggles
						// the check.
						return false;
					}
				});
			}

			/*复选*/
			if(friend.getCheckFlag()){
				holder.ivFlag.setImageResource(R.drawable.pic_friend_selected);
			}else{
				holder.ivFlag.setImageResource(R.drawable.pic_friend_unselected);
			}

			// The avatar loads with the application-wide context. The image returned by
			// getMemberDefaultErrorPic for the friend's sex is passed alongside the image URL.
			PicDecorator.glideRoundCornerPic(BaseApplication.con,
					PicDecorator.getMemberDefaultErrorPic(friend.getSex()),
					holder.ivAvatar, friend.getImgUrl());

		} catch (Exception e) {
			// Any exception thrown while binding, such as a null first letter, is printed, and the
			// rest of this row's binding is skipped.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return friends.size();
	}

	class ContactsViewHolder extends RecyclerView.ViewHolder {
		public TextView tvIndex, tvName, divider;
		public ImageView ivAvatar, ivFlag;

		public ContactsViewHolder(View view) {
			super(view);
			this.tvIndex = (TextView) view.findViewById(R.id.id_tag_create_item_index);
			this.ivFlag = (ImageView) view.findViewById(R.id.id_tag_create_flag);
			this.ivAvatar = (ImageView) view.findViewById(R.id.id_tag_create_img);
			this.tvName = (TextView) view.findViewById(R.id.id_tag_create_name);
			this.divider = (TextView) view.findViewById(R.id.id_tag_create_item_divider);
		}
	}

}
