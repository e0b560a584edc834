/*
 * Binds tag groups (BeanAlbumAuth) into swipeable rows for the owning
 * PhoneBookTagManagementFragment. Each row shows the group name with its member count and a
 * comma-joined list of member names. Tapping the row surface stores the group as selected on the
 * fragment and opens TagManagementFragment through HomeActivity. The delete button revealed by
 * swiping passes the row position to the fragment's deleteTag. The fragment supplies the context,
 * the selection state and the deletion, so the adapter holds on to it for every callback.
 */
package com.im.hiss.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.utils.FontHelper;

import com.daimajia.swipe.SwipeLayout;
import com.im.hiss.beansI.BeanAlbumAuth;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.chat.PhoneBookTagManagementFragment;
import com.im.hiss.ui.fragments.chat.TagManagementFragment;

import java.util.ArrayList;

public class PhoneBookTagManagementAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ArrayList<BeanAlbumAuth> albumAuths;
    /**
     * Used for the inflater context and for every click callback; getActivity() is cast to
     * HomeActivity when a row is tapped.
     */
    private PhoneBookTagManagementFragment con;

    public PhoneBookTagManagementAdapter(PhoneBookTagManagementFragment con, ArrayList<BeanAlbumAuth> albumAuths) {
        this.albumAuths = albumAuths;
        this.con = con;

        // con.getContext() is read once here, so the adapter must be built while the fragment is
        // attached.
        this.mInflater = LayoutInflater.from(con.getContext());
    }

    public int getCount() {
        return albumAuths.size();
    }

    public Object getItem(int position) {
        return albumAuths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final BeanAlbumAuth albumAuth = albumAuths.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_phone_book_tag_management, null);
            holder.swipeLayout = (SwipeLayout) convertView
                    .findViewById(R.id.id_tag_management_root);
            holder.tagIcon = (TextView) convertView
                    .findViewById(R.id.id_tag_management_pic);
            holder.tagName = (TextView) convertView
                    .findViewById(R.id.id_tag_management_tag_name);
            holder.tagMember = (TextView) convertView
                    .findViewById(R.id.id_tag_management_members);
            holder.bottomWrapper = (LinearLayout) convertView
                    .findViewById(R.id.id_tag_management_bottom_wrapper);
            holder.deleteBtn = (TextView) convertView
                    .findViewById(R.id.id_tag_management_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The whole bind is wrapped so that a failure in one row prints a trace and the row view
        // is still returned.
        try {
            // A recycled row may still be swiped open from its previous item, so it is closed
            // before rebinding.
            holder.swipeLayout.close(true);

            String numberTag = BaseApplication.con
                    .getString(R.string.str_sns_tag_management_name_family);
            // The member count is formatted into a string resource and appended to the group name;
            // for example, "Family" with 3 members gets the resource formatted with "3".
            holder.tagName.setText(albumAuth.getSnsAuthGroupName()
                    + String.format(numberTag, "" + albumAuth.getMembers().size()));
            StringBuilder sb = new StringBuilder();
            // Every name but the last is followed by ", ", so A, B, C gives "A, B, C" and an empty
            // member list gives empty text.
            for (int i = 0; i < albumAuth.getMembers().size(); i++) {
                DbGetFriends friend = albumAuth.getMembers().get(i);
                if (i == albumAuth.getMembers().size() - 1) {
                    sb.append(friend.getRealName());
                } else {
                    sb.append(friend.getRealName() + ", ");
                }
            }
            holder.tagMember.setText(sb.toString());

            //设置拉出式显示模式
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            //添加右侧拖拽区域
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
                    holder.bottomWrapper);
            // Closed again after the show mode and the right drag edge are configured.
            holder.swipeLayout.close(true);

            // Listeners are set again on every bind so that the captured albumAuth and position
            // match the item this row now shows.
            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The selection is stored on the fragment first, then
                        // TagManagementFragment is opened with a bundle built from this fragment;
                        // a failed cast or call is caught here.
                        con.setSelectedAlbum(albumAuth);
                        ((HomeActivity) con.getActivity()).showOutsideFragment(
                                TagManagementFragment.newInstance(
                                        new FragmentBundle(con, null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.deleteBtn
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Deletion is by the position captured when the row was bound.
                            con.deleteTag(position);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the icon font is applied even when the rest of the bind failed.
        FontHelper.injectFont(holder.tagIcon);

        return convertView;
    }

    static class ViewHolder {
        public SwipeLayout swipeLayout;
        public TextView tagIcon;
        public TextView tagName;
        public TextView tagMember;
        public LinearLayout bottomWrapper;
        public TextView deleteBtn;
    }

}
