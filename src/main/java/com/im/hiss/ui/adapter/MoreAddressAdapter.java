/*
 * Backs a ListView of saved addresses shown in swipeable rows. Each row shows the receiver's name
 * and the province, city and street joined together. The edit icon passes the record's fields in a
 * Bundle to EditAddressFragment, which HomeActivity shows. The delete button sends a deleteAddress
 * request with the address id and the stored member id and token. The request runs on the io
 * scheduler and its callback on the main thread. A response whose type is "success" calls the
 * static AddressInfoFragment.refreshListView to reload the list.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.base.BaseManager;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.daimajia.swipe.SwipeLayout;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.more.AddressInfoFragment;
import com.im.hiss.ui.fragments.more.EditAddressFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreAddressAdapter extends BaseAdapter {

    private ArrayList<JSONObject> scores;
    private Context con;
    private LayoutInflater mInflater = null;
    /**
     * Used only to open EditAddressFragment from a row's edit icon.
     */
    private HomeActivity homeActivity;

    public MoreAddressAdapter(Context con, ArrayList<JSONObject> scores, HomeActivity homeActivity) {
        this.scores = scores;
        this.con = con;
        this.homeActivity = homeActivity;
        mInflater = LayoutInflater.from(con);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JSONObject info = scores.get(position);
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row reuses the holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_swiplayout_more_address, null);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.id_sns_swipe_layout_root);
            holder.deleteBtn = (TextView) convertView.findViewById(R.id.id_sns_swipe_layout_delete);
            holder.realName = (TextView) convertView.findViewById(R.id.realname);
            holder.realAddress = (TextView) convertView.findViewById(R.id.realaddress);
            holder.iv_edit_address = (ImageView) convertView.findViewById(R.id.iv_edit_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.realName.setText(info.getString("receiveName"));
            // The three parts are joined with no separator; for example, "P", "C" and "12 Road"
            // give "PC12 Road".
            holder.realAddress.setText(info.getString("provinceName") + info.getString("cityName") + info.getString("address"));

            // Listeners are replaced on every getView, so a recycled row's edit and delete act on
            // the current record through the captured info.
            holder.iv_edit_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // type "0" is sent with the record's fields under these keys for
                    // EditAddressFragment to read.
                    bundle.putString("type", "0");
                    // A missing key throws and stops the copying there. Keys already put stay in
                    // the bundle, and the fragment still opens.
                    try {
                        bundle.putString("sysAreaId", info.getString("sysAreaId"));
                        bundle.putString("receiveName", info.getString("receiveName"));
                        bundle.putString("phoneNum", info.getString("phoneNum"));
                        bundle.putString("address", info.getString("address"));
                        bundle.putString("postalcode", info.getString("postalcode"));
                        bundle.putString("provinceName", info.getString("provinceName"));
                        bundle.putString("cityName", info.getString("cityName"));
                        bundle.putString("addressId", info.getString("addressId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
                    homeActivity.showOutsideFragment(EditAddressFragment.newInstance(fragmentBundle));
                }
            });

            // PullOut mode with a right-edge drag: swiping the row left reveals the view that
            // holds the delete button.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.bottomWrapper);
            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, Object> params = new HashMap<>();
                    try {
                        // As with the bundle, a missing addressId stops filling params, and the
                        // request is still sent with whatever was put.
                        params.put("id", info.getString("addressId"));
                        // studentId and token are read from the HISS_SPORTS_TEST_SETTINGS
                        // preferences through the library's context rather than con.
                        params.put("studentId", HissSpManager.getStringValue(BaseManager.getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
                        params.put("token", HissSpManager.getStringValue(BaseManager.getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
                        params.put("isDel", 1);//删除查询
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request runs on the io scheduler and its callback on the main thread, so
                    // refreshListView can update views directly.
                    HissNetworkInterface.getInstance().deleteAddress(params)

                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetApiCallback<JSONObject>() {
                                @Override
                                protected void onError(ApiException ex) {
                                }

                                @Override
                                public void onHttpNext(JSONObject jsonObj) {
                                    if (jsonObj != null) {
                                        try {
                                            LongLog.Logout(jsonObj.toString(4));
                                            // Only a type of exactly "success" refreshes the list;
                                            // any other or missing type leaves it unchanged.
                                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                                AddressInfoFragment.refreshListView();
                                            }
                                        } catch (Exception ss) {
                                            ss.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            });
        } catch (Exception ex) {
           // If receiveName, provinceName, cityName or address is missing, the listener setup is
           // skipped too. A recycled row then keeps the handlers of its previous record.
           ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Cached row children kept in the row's tag so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        public ImageView iv_edit_address;
        public SwipeLayout swipeLayout;
        public TextView deleteBtn;
        public LinearLayout bottomWrapper;
        public TextView setTop;
        public TextView setUnread;

        public ImageView avatar;
        public TextView realName;
        public TextView realAddress;
        public TextView name;
        public TextView history;
        public TextView time;
    }

}
