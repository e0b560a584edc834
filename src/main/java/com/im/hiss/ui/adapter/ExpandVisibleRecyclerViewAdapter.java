/*
 * Shows each album visibility group from a JSON array as a row with the group name, its members'
 * real names joined by commas, and a check icon. The check state lives in a caller-supplied list
 * of booleans indexed like the rows. Tapping a row flips that list entry and redraws the icon. The
 * edit icon opens AddOrEditTabFragment through the host HomeActivity, passing the group's id, name
 * and position. The delete control sends a delete request for the group id and, on a success
 * reply, asks AlbumVisibleFragment to refresh the screen.
 */
package com.im.hiss.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.helper.AddOrEditTabFragment;
import com.im.hiss.ui.fragments.helper.AlbumVisibleFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加专辑的标签的可见性
 */

public class ExpandVisibleRecyclerViewAdapter extends RecyclerView.Adapter<ExpandVisibleRecyclerViewAdapter.VisibleViewHolder> {

    /**
     * Static, so the most recently constructed adapter's array is the one every instance reads;
     * getItemCount and onBindViewHolder both index into it.
     */
    public static JSONArray mData;
    /**
     * Scratch text for the comma-joined member names of the row being bound; it is cleared at the
     * start of each bind.
     */
    private String names = "";
    private String TAG = ExpandVisibleRecyclerViewAdapter.class.getSimpleName();
    /**
     * One flag per row, read on bind and toggled on click; it must be at least as long as mData,
     * because get(position) throws IndexOutOfBoundsException, which the JSONException catch does
     * not handle.
     */
    private final ArrayList<Boolean> isItemChoose;
    private HomeActivity homeActivity;

    /**
     * The choice list is kept by reference, so toggles made here show up in the list the caller
     * passed in.
     */
    public ExpandVisibleRecyclerViewAdapter(HomeActivity homeActivity, JSONArray data, ArrayList<Boolean> itemChoose) {
        mData = data;
        isItemChoose = itemChoose;
        this.homeActivity = homeActivity;
    }

    /**
     * Inflated against the parent without attaching it, so the RecyclerView's layout params apply
     * and the RecyclerView adds the view itself.
     */
    @Override
    public VisibleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_visible_recycler,
                parent, false);
        return new VisibleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VisibleViewHolder holder, final int position) {
        // Reset so names from the previously bound row do not carry over into this one.
        if (names.length() > 0) {
            names = "";
        }

        try {
            // Each entry must carry snsAuthGroupId, snsAuthGroupName and a members array; a
            // missing key throws JSONException, which is caught below and leaves the row bound
            // only up to that point.
            JSONObject jsonObject = (JSONObject) mData.get(position);
            final String snsAuthGroupId = jsonObject.getString("snsAuthGroupId");
            final String snsAuthGroupName = jsonObject.getString("snsAuthGroupName");
            holder.tab_name.setText(jsonObject.getString("snsAuthGroupName"));

            JSONArray array = jsonObject.getJSONArray("members");
            // Joins realName values with commas and no trailing comma: members A and B give "A,B",
            // and an empty members array leaves the text empty.
            for (int i = 0; i < array.length(); i++) {
                if (i == array.length() - 1) {
                    JSONObject person_object = (JSONObject) array.get(i);
                    names = names + person_object.getString("realName");
                } else {
                    JSONObject person_object = (JSONObject) array.get(i);
                    names = names + person_object.getString("realName") + ",";
                }
            }
            holder.persons.setText(names);

            // The icon is set from the stored flag so a recycled holder shows this row's state
            // rather than the state of the row it last held.
            if (isItemChoose.get(position)) {
                holder.iv_choose_tab.setImageResource(R.drawable.expand_checked);
            } else {
                holder.iv_choose_tab.setImageResource(R.drawable.expand_unchecked);
            }

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared flag in place, so the caller's list holds the current
                    // selection.
                    isItemChoose.set(position, !isItemChoose.get(position));
                    // The check icon is set from isItemChoose on bind and updated here on click.
                    if (isItemChoose.get(position)) {
                        holder.iv_choose_tab.setImageResource(R.drawable.expand_checked);
                    } else {
                        holder.iv_choose_tab.setImageResource(R.drawable.expand_unchecked);
                    }
                }
            });

            holder.deleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the delete by id only; the adapter's data is not changed here, and any
                    // reload comes from the server reply handled in deleteItem.
                    deleteItem(snsAuthGroupId);
                }
            });
            holder.iv_edit_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    // Unlike the row toggle, this reads the holder's layout position at click
                    // time.
                    bundle.putInt("position", holder.getLayoutPosition());
                    bundle.putString("snsAuthGroupId", snsAuthGroupId);
                    bundle.putString("snsAuthGroupName", snsAuthGroupName);
                    homeActivity.showOutsideFragment(new AddOrEditTabFragment().newInstance(new FragmentBundle(null, bundle)));
                }
            });
        } catch (JSONException e) {
            // Only JSON errors are caught; the row keeps whatever was set before the failing key.
            e.printStackTrace();
        }
    }

    /**
     * 删除一个item
     *
     * @param snsAuthGroupId 要删除的分组id
     */
    private void deleteItem(String snsAuthGroupId) {
        // Request parameters are the logged-in student's id and token from BaseApplication, plus
        // the group id under the key "id".
        HashMap map = new HashMap();
        map.put("studentId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        map.put("id", snsAuthGroupId);

        // The request runs on the io scheduler and the callback on the main thread, so the refresh
        // and toast below can touch views.
        HissNetworkInterface.getInstance().deleteAlbumAuthGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Failures are only logged, and the user sees no message.
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                // A reply whose type is "success" refreshes the screen and
                                // returns. Any other reply, including one without a type, shows
                                // its message as a toast. If "message" is also missing, getString
                                // throws, and the catch below only prints the trace.
                                if (jsonObj.has("type")) {
                                    if (jsonObj.getString("type").equals("success")) {
                                        AlbumVisibleFragment.refreshScreen();
                                        return;
                                    }
                                }

                                BaseApplication.showToast(jsonObj.getString("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count is the length of the static array, re-read on every call.
        return mData.length();

    }

    /**
     * Holds the views from expand_visible_recycler; deleteItem is the control found under the
     * swipe-layout delete id.
     */
    class VisibleViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_choose_tab; // 勾
        TextView tab_name; // 专辑名称
        TextView persons; // 专辑对应的人
        ImageView iv_edit_tab; // 编辑图标
        LinearLayout ll_item;


        TextView deleteItem;

        public VisibleViewHolder(View itemView) {
            super(itemView);
            iv_choose_tab = (ImageView) itemView.findViewById(R.id.iv_choose_tab);
            tab_name = (TextView) itemView.findViewById(R.id.tab_name);
            persons = (TextView) itemView.findViewById(R.id.persons);
            iv_edit_tab = (ImageView) itemView.findViewById(R.id.iv_edit_tab);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);

            deleteItem = (TextView) itemView.findViewById(R.id.id_sns_swipe_layout_delete);
        }
    }
}
