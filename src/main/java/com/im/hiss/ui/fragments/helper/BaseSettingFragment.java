/*
 * Lets the user pick a school year and term, then a week, and passes the choice back to the course
 * table. onCreateView reads the university id from shared preferences and requests its terms. The
 * response fills two parallel lists that feed a two-column picker. Choosing a term sets the term
 * text, stores the year and term, and requests that term's weeks for a one-column picker. The
 * title-bar save action passes the stored year, term and week to
 * CourseTableFragment.refreshRecentLog and goes back, while the host HomeActivity shows a loading
 * dialog during each request.
 */
package com.im.hiss.ui.fragments.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.im.hiss.httpbean.GetTermByUniversityRS;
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

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseSettingFragment extends BaseFragment {
    private String TAG = BaseSettingFragment.class.getSimpleName();

    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;
    @BindView(R.id.choose_term_result)
    TextView choose_term_result;
    @BindView(R.id.choose_week_result)
    TextView choose_week_result;
    /**
     * Holds whichever picker was built last (term or week), so onBackPressed can close it.
     */
    OptionsPickerView pvOptions;
    private HomeActivity homeActivity;
    /**
     * courseYear and term are set only by the term picker's listener, and are sent with the week
     * request and on save.
     */
    private String courseYear;
    private String term;
    /**
     * Set only by the week picker's listener; read on save.
     */
    private String week;
    /**
     * Read from shared preferences in onCreateView and sent with both requests.
     */
    private String universityId;
    /**
     * One year per element of the term response's data array; entry i of yearList2 holds the terms
     * of entry i here, and the two-column picker relies on that alignment.
     */
    private ArrayList<String> yearList1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> yearList2 = new ArrayList<>();
    /**
     * Week names from the latest week response; emptied and refilled on each successful response,
     * and cleared when the request fails.
     */
    private ArrayList<String> mWeekList = new ArrayList<>();

    public BaseSettingFragment() {
    }

    /**
     * Stores the parent bundle under the same "DATA_FROME_PARENT" key that
     * CheckStudentInfoFragment's newInstance uses.
     */
    public static BaseSettingFragment newInstance(FragmentBundle fb) {
        BaseSettingFragment fragment = new BaseSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.choose_term)
    public void onChooseTermClick() {
        // Both lists stay empty until the term response succeeds, so taps before then, or after a
        // failed request, do nothing.
        if (yearList1.size() == 0 || yearList2.size() == 0) {
            return;
        }
        showOptionsPickerViewYear();
    }

    @OnClick(R.id.choose_week)
    public void onChooseWeekClick() {
        // The term text is filled only after a term was picked and is emptied when the week
        // request fails; without it a toast asks the user to choose a term first.
        if (!choose_term_result.getText().toString().isEmpty()) {
            showOptionsPickerViewWeek();
        } else {
            BaseApplication.showToast("请先选择学期");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is a HomeActivity, whose loading
        // dialog and logout methods are used throughout.
        homeActivity = (HomeActivity) getActivity();
        // The loading dialog is dismissed by the term response and error handlers; if handling
        // the response throws, the dialog stays up.
        homeActivity.showLoadingDialog();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_setting, container, false);
        // Read before initYearData runs, because the term request is built from it.
        universityId = HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID");
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        initYearData();
        return view;
    }

    //Network
    private void initYearData() {
        // The request runs on the io scheduler and its callbacks on the main thread, so they can
        // touch views and the dialog directly.
        HissNetworkInterface.getInstance().getTermByUniversity(universityId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.e(TAG, ex.getMessage());
                        homeActivity.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {

                                LongLog.Logout(jsonObj.toString(4));
                                // A response whose type is not "success" only closes the dialog
                                // and adds nothing to either list.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    // A code of 1001 calls appLogout(true); the data is still
                                    // parsed afterwards.
                                    if (jsonObj.getInt("code") == 1001) {
                                        homeActivity.appLogout(true);
                                    }
                                    JSONArray mData = jsonObj.getJSONArray("data");
                                    Gson gson = new Gson();
                                    // Two passes over the same array in the same order keep the
                                    // lists aligned: for data [{year A, termlist [1,2]}, {year B,
                                    // termlist [1]}], yearList1 becomes [A, B] and yearList2
                                    // [["1","2"],["1"]].
                                    for (int i = 0; i < mData.length(); i++) {
                                        GetTermByUniversityRS.DataBean data =
                                                gson.fromJson(mData.get(i).toString(), GetTermByUniversityRS.DataBean.class);
                                        yearList1.add(data.getYear());
                                    }
                                    for (int i = 0; i < mData.length(); i++) {
                                        GetTermByUniversityRS.DataBean data =
                                                gson.fromJson(mData.get(i).toString(), GetTermByUniversityRS.DataBean.class);
                                        ArrayList<String> term = new ArrayList<>();
                                        for (int j = 0; j < data.getTermlist().size(); j++) {
                                            // Terms are converted with String.valueOf so that
                                            // every picker column holds strings.
                                            term.add(String.valueOf(data.getTermlist().get(j).getTerm()));
                                        }
                                        yearList2.add(term);
                                    }
                                    homeActivity.dismissLoadingDialog();
                                } else {
                                    homeActivity.dismissLoadingDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initWeekData() {
        // Each handler below closes this dialog, except when parsing a response throws.
        homeActivity.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("courseYear", courseYear);
        map.put("term", term);
        map.put("universityId", universityId);
        try {
            HissNetworkInterface.getInstance().getWeekByUniversityTerm(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetApiCallback<JSONObject>() {
                        @Override
                        protected void onError(ApiException ex) {
                            // Closes the loading dialog and drops the term choice, so no weeks are offered.
                            Log.e(TAG, ex.getMessage());
                            homeActivity.dismissLoadingDialog();
                            mWeekList.clear();
                            choose_term_result.setText("");
                        }

                        @Override
                        public void onHttpNext(JSONObject jsonObj) {
                            if (jsonObj != null) {
                                try {

                                    LongLog.Logout(jsonObj.toString(4));
                                    // As with terms, a type other than "success" only closes the
                                    // dialog and leaves mWeekList as it was.
                                    if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                        if (jsonObj.getInt("code") == 1001) {
                                            homeActivity.appLogout(true);
                                        }
                                        JSONArray data = jsonObj.getJSONArray("data");
                                        Gson gson = new Gson();
                                        // weeks of the previously chosen term must not remain in the list
                                        mWeekList.clear();
                                        for (int i = 0; i < data.length(); i++) {
                                            // Each element must be an object with a string
                                            // "weeksName"; a missing key throws JSONException,
                                            // which is caught below before the dialog is closed.
                                            mWeekList.add(data.getJSONObject(i).getString("weeksName"));
                                        }
                                        homeActivity.dismissLoadingDialog();
                                    } else {
                                        homeActivity.dismissLoadingDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cyclic picker that closes on outside taps and loads up to three columns; the
     * week and year pickers below build theirs inline with the same settings.
     */
    private OptionsPickerView createPv(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                                       ArrayList<ArrayList<ArrayList<String>>> options3Items, String title,
                                       OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pv = new OptionsPickerView.Builder(getContext(), listener)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();
        pv.setPicker(options1Items, options2Items, options3Items);
        return pv;
    }

    private void showOptionsPickerViewWeek() {
        pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first column exists, so options1 indexes mWeekList directly; the text
                // view and the week field get the same name.
                choose_week_result.setText(mWeekList.get(options1));
                week = mWeekList.get(options1);
            }
        })
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();
        // Null second and third columns give a single-column picker.
        pvOptions.setPicker(mWeekList, null, null);
        pvOptions.show();
    }

    private void showOptionsPickerViewYear() {
        pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options2 indexes the term list of the chosen year: with yearList1 [A, B] and
                // yearList2 [["1","2"],["1"]], picking (0, 1) shows "A  2" and sets courseYear to
                // A and term to "2".
                choose_term_result.setText(yearList1.get(options1) + "  " + yearList2.get(options1).get(options2));
                courseYear = yearList1.get(options1);
                term = yearList2.get(options1).get(options2);
                // Runs after courseYear and term are set, because the week request reads both
                // fields.
                initWeekData();
            }
        })
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();
        pvOptions.setPicker(yearList1, yearList2, null);
        pvOptions.show();
    }

    private void initTitleBar() {
        titleBar.title.setText("课表设置");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for the window before going back, so it does not stay
                // open over the previous screen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                homeActivity.onBackPressed();
            }
        });
        titleBar.optionText.setText("保存");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields and are read from the text views only to check
                // that both choices were made; the values saved come from the fields set by the
                // picker listeners.
                String term = choose_term_result.getText().toString();
                String week = choose_week_result.getText().toString();
                if (Schecker.isStringNull(term) || Schecker.isStringNull(week)) {
                    BaseApplication.showToast("请选择完整的信息");
                    return;
                }
                // The choice goes to CourseTableFragment through its static refreshRecentLog
                // before this fragment is popped.
                CourseTableFragment.refreshRecentLog(BaseSettingFragment.this.courseYear, BaseSettingFragment
                        .this.term, BaseSettingFragment.this.week);
                homeActivity.onBackPressed();
                BaseApplication.showToast("保存成功");
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the back press was used to close an open picker, so the
        // fragment stays; otherwise BaseFragment decides.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        } else {
            if (super.onBackPressed()) {
                return true;
            } else {

                return false;
            }
        }
    }
}
