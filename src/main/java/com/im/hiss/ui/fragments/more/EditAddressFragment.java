/*
 * Shows a form for creating or editing a postal address and saves it to the server. Before the
 * area picker can open, it loads a two-level province/city table in a chain of requests: areas
 * with parent "0", then the children of that list's first entry as provinces, then one request per
 * province for its cities. The loading dialog closes when every province has answered, or as soon
 * as any request fails. The picker reads provinceList and cityList by index and stores the chosen
 * city's id in sysAreaId, which the save button sends with the typed fields. The arguments bundle
 * sets create or edit mode and supplies the values that edit mode prefills.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps only the last longitude and latitude from location callbacks; both stay 0.0 until
 * onLocationChanged is called, and save sends whatever they hold.
 */
public class EditAddressFragment extends BaseFragment implements AMapLocationListener {
    private String TAG = EditAddressFragment.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.et_receiver_name)
    EditText receiverName;
    @BindView(R.id.et_phone_number)
    EditText phoneNumber;
    @BindView(R.id.tv_choose_address)
    TextView chooseAddress;
    @BindView(R.id.et_address)
    EditText address;
    @BindView(R.id.et_post_code)
    EditText postCode;
    @BindView(R.id.ll_choose_address)
    LinearLayout ll_chooseAddress;
    HomeActivity homeActivity;
    OptionsPickerView pvOptions;
    /**
     * Province names in server order; an index here is the same index in cityList and in the
     * picker's first column.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    /**
     * Every city object from every province response in one flat list, read by name and id in the
     * picker. The lookup goes by name only and does not stop at the first hit, so the last entry
     * with a matching name wins.
     */
    ArrayList<JSONObject> mList = new ArrayList<>();
    /**
     * One city-name list per province, filled with empty lists by initProvinceData and replaced in
     * place as each city response arrives.
     */
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    // "1" creates a new address, anything else edits an existing one
    private String type;
    /**
     * Values from the caller for edit mode; changesysAreaId is the area id sent when no city is
     * picked during this edit.
     */
    private String changename, changephoneNum, changeAddress, changepostalcode, provinceName, cityName, changesysAreaId, changeAddressId;
    private double longtitude, latitude;
    /**
     * Area id of the city last picked; null until a pick matches an entry in mList. Create mode
     * sends it as is.
     */
    private String sysAreaId;
    // number of provinces whose city lists have been loaded
    private int checked_province_number = 0;
    /**
     * Used only to delay the first area request.
     */
    private Handler handler;

    /**
     * Stores the FragmentBundle in the arguments under "DATA_FROME_PARENT". onCreate reads the
     * caller's values through dataFromParent.getBundle(), so callers must supply at least "type".
     */
    public static EditAddressFragment newInstance(FragmentBundle fb) {

        Bundle args = new Bundle();

        EditAddressFragment fragment = new EditAddressFragment();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.ll_choose_address)
    public void onChooseAddressClick() {
        // Hides the soft keyboard before the picker opens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // Opens only when both lists have content, so a tap does nothing while provinces are still
        // loading. A new picker is built on every tap, so it shows the lists as they are at that
        // moment.
        if (!provinceList.isEmpty() && !cityList.isEmpty()) {
            pvOptions = createPv(provinceList, cityList, null, "", new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // A province whose cities have not loaded has no entry to select.
                    if (cityList.get(options1).isEmpty()) {
                        return;
                    }
                    // Province and city are joined with no separator, e.g. provinceList.get(2) +
                    // cityList.get(2).get(5).
                    chooseAddress.setText(provinceList.get(options1) + cityList.get(options1).get(options2));
                    // Scans every loaded city for the picked name to get its id. If nothing
                    // matches, sysAreaId keeps its previous value.
                    for (int i = 0; i < mList.size(); i++) {
                        try {
                            if (cityList.get(options1).get(options2).equals(mList.get(i).getString("name"))) {
                                sysAreaId = mList.get(i).getString("id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            pvOptions.show();
        }

    }

    /**
     * Builds a non-cyclic picker with 12-size text that closes on an outside tap. The caller
     * passes null for the third column, so only province and city columns are filled.
     */
    private OptionsPickerView createPv(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items, String title, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pv = new OptionsPickerView.Builder(getContext(), listener).setCyclic(false, false, false).setOutSideCancelable(true).setContentTextSize(12).build();
        pv.setPicker(options1Items, options2Items, options3Items);
        return pv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit values are read here, before the view exists, and initTitleBar copies them into the
        // fields later. "type" must be present, because initTitleBar calls type.equals on it.
        homeActivity = (HomeActivity) getActivity();
        type = dataFromParent.getBundle().getString("type");
        changesysAreaId = dataFromParent.getBundle().getString("sysAreaId");
        changename = dataFromParent.getBundle().getString("receiveName");
        changephoneNum = dataFromParent.getBundle().getString("phoneNum");
        changeAddress = dataFromParent.getBundle().getString("address");
        changepostalcode = dataFromParent.getBundle().getString("postalcode");
        provinceName = dataFromParent.getBundle().getString("provinceName");
        cityName = dataFromParent.getBundle().getString("cityName");
        changeAddressId = dataFromParent.getBundle().getString("addressId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_edit_address, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        // This dialog is closed by the area-loading callbacks, either on any error or after the
        // last province's cities arrive.
        homeActivity.showLoadingDialog();
        handler = new Handler();
        // The root area request starts one second after the view is created.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCountryData();
            }
        }, 1000);
        return view;
    }

    /**
     * Requests areas with parent id "0" and takes the first entry's id as the parent of the
     * province list. Network work runs on the io scheduler and callbacks run on the main thread,
     * so the shared lists are only changed on the main thread.
     */
    private void initCountryData() {
        HissNetworkInterface.getInstance().getAreaByParentId("0").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        homeActivity.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObject) {
                        try {
                            LongLog.Logout(jsonObject.toString(4));
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // An empty data array makes get(0) throw JSONException. The catch then
                            // closes the dialog, and the lists keep their old content.
                            JSONObject con = (JSONObject) dataArray.get(0);
                            // All lists and the counter are reset before the province request, so
                            // another run of this method starts from empty instead of appending.
                            provinceList.clear();
                            mList.clear();
                            cityList.clear();
                            checked_province_number = 0;
                            initProvinceData(con.getString("id").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            homeActivity.dismissLoadingDialog();
                        }
                    }

                });
    }

    /**
     * Adds one province name and one empty city list per entry before any city request goes out,
     * so every index passed to initCityData already exists in cityList.
     */
    private void initProvinceData(String id) {
        HissNetworkInterface.getInstance().getAreaByParentId(id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        homeActivity.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObject) {
                        try {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                provinceList.add(((JSONObject) (dataArray).get(i)).getString("name"));
                                cityList.add(new ArrayList<String>());
                            }
                            // Starts one city request per province; the responses may come back in
                            // any order.
                            for (int i = 0; i < dataArray.length(); i++) {
                                initCityData(((JSONObject) (dataArray).get(i)).getString("id"), i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            homeActivity.dismissLoadingDialog();
                        }
                    }

                });
    }

    /**
     * index is the province's position in provinceList, and the cities found replace the empty
     * placeholder at that position.
     */
    private void initCityData(String id, final int index) {

        HissNetworkInterface.getInstance().getAreaByParentId(id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        homeActivity.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObject) {
                        try {
                            LongLog.Logout(jsonObject.toString(4));

                            try {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    list.add(((JSONObject) (dataArray).get(i)).getString("name"));
                                    // The whole city object is kept so the picker can look up its
                                    // "id".
                                    mList.add(((JSONObject) (dataArray).get(i)));
                                }
                                // Each province's cities take its own place in cityList, so they
                                // line up with provinceList whatever order the responses come in.
                                cityList.set(index, list);
                                // Counts provinces whose cities have arrived. With 34 provinces,
                                // the dialog closes when the 34th response is handled. A failed
                                // request is never counted, but its onError closes the dialog.
                                checked_province_number += 1;

                                if (checked_province_number == provinceList.size()) {
                                    homeActivity.dismissLoadingDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                homeActivity.dismissLoadingDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    private void initTitleBar() {
        // Edit mode prefills the fields and shows province plus city as one joined string. Its
        // sysAreaId comes from the caller until an area is picked in the picker.
        if (type.equals("1")) {
            titleBar.title.setText("\u65b0\u589e\u5730\u5740");
        } else {
            titleBar.title.setText("\u4fee\u6539\u5730\u5740");
            receiverName.setText(changename);
            phoneNumber.setText(changephoneNum);
            address.setText(changeAddress);
            postCode.setText(changepostalcode);
            chooseAddress.setText(provinceName + cityName);
        }
        // Back is routed through the activity, the same way as the system back key.
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setText("\u4fdd\u5b58");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs all five fields to be non-empty according to Schecker.isStringNull.
                // The area row counts as filled once it shows any text, including the text
                // prefilled in edit mode.
                if (!Schecker.isStringNull(receiverName.getText().toString()) &&
                        !Schecker.isStringNull(phoneNumber.getText().toString()) &&
                        !Schecker.isStringNull(chooseAddress.getText().toString()) &&
                        !Schecker.isStringNull(address.getText().toString()) &&
                        !Schecker.isStringNull(postCode.getText().toString())) {
                    // The pattern accepts any run of digits, even an empty one, so the length test
                    // is what enforces exactly six. For example, "10001" fails on length and
                    // "1000a1" fails on the pattern.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    Matcher matcher = pattern.matcher(postCode.getText().toString());
                    if (matcher.matches() && postCode.getText().toString().length() == 6) {
                        if (type.equals("1")) {

                            // Create request without an "id" key; studentId and token come from
                            // the "HISS_SPORTS_TEST_SETTINGS" preferences.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
                            params.put("sysAreaId", sysAreaId);
                            params.put("address", address.getText().toString());
                            params.put("longitude", longtitude);
                            params.put("latitude", latitude);
                            params.put("receiveName", receiverName.getText().toString());
                            params.put("phoneNum", phoneNumber.getText().toString());
                            params.put("postalcode", postCode.getText().toString());
                            // Saved addresses are always sent as not default and not deleted.
                            params.put("isDefault", 0);
                            params.put("isDel", 0);
                            params.put("token", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
                            HissNetworkInterface.getInstance()
                                    .createOrUpdateAddress(params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new NetApiCallback<JSONObject>() {

                                        @Override
                                        protected void onError(ApiException ex) {
                                            Log.e(TAG, ex.getMessage());
                                        }

                                        @Override
                                        public void onHttpNext(JSONObject jsonObj) {
                                            try {
                                                LongLog.Logout(jsonObj.toString(4));
                                                if (jsonObj != null) {
                                                    LongLog.Logout(jsonObj.toString(4));
                                                    // Success means type "success". If the code is also
                                                    // 1001, appLogout(true) runs first, and the toast,
                                                    // the list refresh and the back navigation still
                                                    // follow.
                                                    if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                                        if (jsonObj.getInt("code") == 1001) {
                                                            homeActivity.appLogout(true);
                                                        }
                                                        BaseApplication.showToast("\u4fdd\u5b58\u6210\u529f");
                                                        // The address list is refreshed before this screen
                                                        // is popped.
                                                        AddressInfoFragment.refreshAddressList();
                                                        getActivity().onBackPressed();
                                                    } else {
                                                        // Any other response shows the server's "message" as
                                                        // a toast.
                                                        BaseApplication.showToast(jsonObj.getString("message"));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        } else {
                            // Update request: the same fields as create, plus the "id" of the
                            // address being edited.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("id", changeAddressId);
                            params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
                            // Uses the caller's area id unless a city was picked in this session.
                            params.put("sysAreaId", sysAreaId != null ? sysAreaId : changesysAreaId);
                            params.put("address", address.getText().toString());
                            params.put("longitude", longtitude);
                            params.put("latitude", latitude);
                            params.put("receiveName", receiverName.getText().toString());
                            params.put("phoneNum", phoneNumber.getText().toString());
                            params.put("postalcode", postCode.getText().toString());
                            params.put("isDefault", 0);
                            params.put("isDel", 0);
                            params.put("token", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
                            HissNetworkInterface.getInstance()
                                    .createOrUpdateAddress(params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new NetApiCallback<JSONObject>() {

                                        @Override
                                        protected void onError(ApiException ex) {
                                            Log.e(TAG, ex.getMessage());
                                        }

                                        @Override
                                        public void onHttpNext(JSONObject jsonObj) {
                                            try {
                                                LongLog.Logout(jsonObj.toString(4));
                                                if (jsonObj != null) {
                                                    LongLog.Logout(jsonObj.toString(4));
                                                    // Unlike the create branch, this one does not check
                                                    // for code 1001.
                                                    if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {

                                                        BaseApplication.showToast("\u4fdd\u5b58\u6210\u529f");
                                                        AddressInfoFragment.refreshAddressList();
                                                        getActivity().onBackPressed();
                                                    } else {
                                                        BaseApplication.showToast(jsonObj.getString("message"));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        }
                    } else {
                        // Shown when the post code is not exactly six digits.
                        BaseApplication.showToast("\u8bf7\u8f93\u5165\u516d\u4f4d\u7684\u90ae\u653f\u7f16\u7801");
                    }
                } else {
                    // Shown when any of the five fields is empty.
                    BaseApplication.showToast("\u8bf7\u586b\u5199\u5b8c\u6574\u7684\u5730\u5740\u4fe1\u606f");
                }
            }
        });
    }

    /**
     * Returning true consumes the back press, so the first press only closes an open picker;
     * otherwise BaseFragment decides.
     */
    @Override
    public boolean onBackPressed() {

        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * Overwrites both coordinates on every update, so save sends only the latest fix.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        longtitude = aMapLocation.getLongitude();
        latitude = aMapLocation.getLatitude();
    }
}
