/*
 * Lists a student's exam records in a pull-to-refresh list and opens a detail screen for the
 * tapped row. onCreateView binds the views, attaches the adapter to scores, registers the refresh
 * listener and loads the exams; each pull calls getAllExam again, which clears scores and refills
 * it from the server's "data" array. getTestScore fills the static scoresTesting list with
 * per-event score beans, plus a BMI bean built from the height and weight entries, and then
 * appends one in-progress row to scores. The click handler treats the last row as that in-progress
 * row whenever scoresTesting is not empty.
 */
package com.im.hiss.ui.fragments.sportest;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.SimpleScoreBean;
import com.im.hiss.model.SimpleScoreBean_BMI;
import com.im.hiss.model.SimpleTotalScoreBean;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.SportTotalAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.BmiUtil;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SportFragment1 extends BaseFragment {
    private static final String TAG = SportFragment1.class.getSimpleName();
    /**
     * Level value given to the in-progress row by createTestingBean. It is public, so other
     * classes can compare a row's level with it.
     */
    public static final String TESTING_LEVEL_FLAG = "测试中";
    @BindView(R.id.id_sport_pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @BindView(R.id.id_total_score_list_view)
    ListView listView;

    SportTotalAdapter adapter;
    /**
     * Rows shown in the list. getAllExam refills it in place, getTestScore may append one row, and
     * the click handler reads it by the clicked position.
     */
    ArrayList<SimpleTotalScoreBean> scores = new ArrayList<SimpleTotalScoreBean>();
    HomeActivity homeActivity;

    /**
     * Static, so one list is shared by every instance of this fragment and lasts longer than any
     * single instance. getScoresTesting returns this same list, so callers see later clears and
     * additions.
     */
    private static ArrayList<Object> scoresTesting = new ArrayList<Object>();

    public SportFragment1() {
        // Required empty public constructor
    }

    /**
     * Stores the FragmentBundle as a Parcelable argument under "DATA_FROME_PARENT", the same key
     * SettingsFragment uses.
     */
    public static SportFragment1 newInstance(FragmentBundle fb) {
        SportFragment1 fragment = new SportFragment1();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sport1, container, false);
        // Binding comes first because initListview and initRefreshView use the bound views.
        // getAllExam runs after the adapter exists, because its callback calls
        // adapter.notifyDataSetChanged.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initListview();
        initRefreshView();
        getAllExam();
        return view;
    }

    public static ArrayList<Object> getScoresTesting() {
        return scoresTesting;
    }


    private void initListview() {
        // Makes sure the adapter never gets a null list.
        if (scores == null) {
            scores = new ArrayList<SimpleTotalScoreBean>();
        }
        // The adapter is built over scores, the list that getAllExam and getTestScore later change
        // before they call notifyDataSetChanged.
        adapter = new SportTotalAdapter(getActivity(), scores);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "list item position = " + position + " is clicked");
                // The last row is the in-progress test entry when testing scores exist
                if (scoresTesting.size() > 0 && position == scores.size() - 1) {
                    // The in-progress row has no exam bean to send, so the detail screen gets a
                    // FragmentBundle with both parts null.
                    homeActivity.showOutsideFragment(SportFragmentDetail.newInstance(new FragmentBundle(null, null)));
                } else {
                    // Any other row sends its bean as a Parcelable under "KEY_SPORT_DETAIL". For
                    // example, with three exams and an empty scoresTesting, tapping position 2
                    // sends scores.get(2).
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_SPORT_DETAIL", scores.get(position));
                    homeActivity.showOutsideFragment(SportFragmentDetail.newInstance(new FragmentBundle(null, bundle)));
                }
            }
        });
    }

    private void initRefreshView() {
        // A pull runs only getAllExam. That call clears scores, so an in-progress row added
        // earlier disappears from the list while scoresTesting keeps its contents.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllExam();
            }
        });
    }

    /**
     * Sends the stored member id and token. The request runs on the io scheduler, and the replies
     * are handled on the main thread, where the list and the spinner may be updated.
     */
    private void getAllExam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        params.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        HissNetworkInterface.getInstance().getAllExam(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        // On a request error the spinner is stopped, so the user can pull to
                        // refresh again.
                        mPullToRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            if (jsonObj != null) {
                                Log.e(TAG, "jsonObj = " + jsonObj.toString(4));

                                if (jsonObj.has("type")) {
                                    if (jsonObj.getString("type").equals("success")) {
                                        JSONArray dataArray = jsonObj.getJSONArray("data");
                                        String a = dataArray.toString(4);
                                        Log.e(TAG, "a = " + a);
                                        // The list is cleared in place rather than replaced, so
                                        // the adapter keeps working on the same object.
                                        if (scores != null && scores.size() != 0) {
                                            scores.clear();
                                        }

                                        // Each element must have id, totalScore, examTime in epoch
                                        // milliseconds, level and studentId. A missing key throws
                                        // JSONException, which leaves the rows added so far in
                                        // scores and skips both the notify call and
                                        // setRefreshing(false).
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            SimpleTotalScoreBean sb = new SimpleTotalScoreBean();
                                            JSONObject obj = dataArray.getJSONObject(i);
                                            sb.setId(obj.getString("id"));
                                            sb.setTotalScore(obj.getDouble("totalScore"));
                                            sb.setExamTime(new Date(obj.getLong("examTime")));
                                            sb.setLevel(obj.getString("level"));
                                            sb.setStudentId(obj.getString("studentId"));

                                            scores.add(sb);
                                        }

                                        Log.e(TAG, "scores.size() = " + scores.size());
                                        adapter.notifyDataSetChanged();
                                    }

                                }

                                // The spinner stops here for any non-null reply, even one whose
                                // type is not "success". A null reply or an exception does not
                                // reach this line.
                                mPullToRefreshView.setRefreshing(false);
                            } else {
                                Log.e(TAG, "jsonObj == null!!!!!!!!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses the same studentId and token parameters as getAllExam to fetch the individual test
     * entries.
     */
    private void getTestScore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        params.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        HissNetworkInterface.getInstance().getTestScore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            if (jsonObj != null) {
                                Log.e(TAG, "jsonObj = " + jsonObj.toString(4));

                                if (jsonObj.has("type")) {
                                    if (jsonObj.getString("type").equals("success")) {
                                        JSONArray dataArray = jsonObj.getJSONArray("data");

                                        // An empty array leaves both scoresTesting and scores
                                        // unchanged.
                                        if (dataArray.length() > 0) {

                                            // The value -1 means the height or weight entry has
                                            // not been seen yet; the BMI row is built only when
                                            // both values end up above 0.
                                            float height = -1;
                                            float weight = -1;

                                            // The list is cleared before each rebuild, so an
                                            // earlier reply's beans are not kept.
                                            if (scoresTesting == null) {
                                                scoresTesting = new ArrayList<Object>();
                                            } else {
                                                scoresTesting.clear();
                                            }

                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject obj = dataArray.getJSONObject(i);

                                                // Codes 01 and 02 carry height and weight for the BMI entry
                                                if (obj.getString("code").equals("01")) {
                                                    // Float.valueOf throws NumberFormatException for a
                                                    // non-numeric value. The outer catch handles it, and
                                                    // the rest of the array is not processed.
                                                    height = Float.valueOf(obj.getString("value"));
                                                    continue;
                                                } else if (obj.get("code").equals("02")) {
                                                    weight = Float.valueOf(obj.getString("value"));
                                                    continue;
                                                }

                                                SimpleScoreBean simpleScoreBean = new SimpleScoreBean();

                                                // Each listed code gets a fixed display name. Any
                                                // other code, for example "03", is skipped and no
                                                // bean is created for it.
                                                if (obj.getString("code").equals("04")) {
                                                    simpleScoreBean.setSportName("肺活量(单位:毫升)");
                                                } else if (obj.getString("code").equals("05")) {
                                                    simpleScoreBean.setSportName("50米跑(单位:秒)");
                                                } else if (obj.getString("code").equals("06")) {
                                                    simpleScoreBean.setSportName("立定跳远(单位:厘米)");
                                                } else if (obj.getString("code").equals("07")) {
                                                    simpleScoreBean.setSportName("坐位体前屈(单位:厘米)");
                                                } else if (obj.getString("code").equals("10")) {
                                                    simpleScoreBean.setSportName("800米跑(单位:秒)");
                                                } else if (obj.getString("code").equals("11")) {
                                                    simpleScoreBean.setSportName("1000米跑(单位:秒)");
                                                } else if (obj.getString("code").equals("12")) {
                                                    simpleScoreBean.setSportName("一分钟仰卧起坐评分表(单位:次)");
                                                } else if (obj.getString("code").equals("14")) {
                                                    simpleScoreBean.setSportName("引体向上(单位:次)");
                                                } else {
                                                    continue;
                                                }

                                                simpleScoreBean.setLevel(obj.getString("level"));
                                                simpleScoreBean.setRealAchievement4show(obj.getString("value"));
                                                // Double.valueOf also throws for a non-numeric
                                                // score, which ends the loop in the outer catch.
                                                simpleScoreBean.setScore(Double.valueOf(obj.getString("score")));

                                                scoresTesting.add(simpleScoreBean);
                                            }

                                            if (weight > 0 && height > 0) {
                                                SimpleScoreBean_BMI simpleScoreBean_bmi = new SimpleScoreBean_BMI();
                                                // For example, height 1.75 and weight 60 give 60 /
                                                // 1.75 / 1.75 ≈ 19.59. BmiUtil scores the BMI using
                                                // the sex of the student held by BaseApplication.
                                                double bmi = weight / height / height;
                                                double bmiScore = BmiUtil.getBMIscore(weight, height, BaseApplication.getBeanStudent().getSex());
                                                simpleScoreBean_bmi.setSportName("体重指数(BMI)单项评分(单位:千克/米2)");
                                                simpleScoreBean_bmi.setRealAchievement4show(bmi + "");
                                                simpleScoreBean_bmi.setScore(bmiScore);
                                                // bmiScore 100 or higher gives "3", and below 80
                                                // gives "0". Between those, bmi 24 or higher gives
                                                // "1" and lower bmi gives "2"; for example, a score
                                                // of 90 with bmi 25 gives "1".
                                                simpleScoreBean_bmi.setLevel(bmiScore >= 100 ? "3" : bmiScore < 80 ? "0" : bmi >= 24 ? "1" : "2");
                                                simpleScoreBean_bmi.setWeight(weight);
                                                simpleScoreBean_bmi.setHeight(height);
                                                // Both branches put the BMI bean at index 0, ahead
                                                // of the event beans.
                                                if (scoresTesting.size() == 0) {
                                                    scoresTesting.add(simpleScoreBean_bmi);
                                                } else {
                                                    scoresTesting.add(0, simpleScoreBean_bmi);
                                                }

                                            }

                                            // The in-progress row is appended at the end of
                                            // scores, which is the position the click handler
                                            // checks for.
                                            if (scoresTesting.size() > 0) {
                                                scores.add(createTestingBean());
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                }

                                // As in getAllExam, the spinner stops here only after a non-null
                                // reply that was processed without an exception.
                                mPullToRefreshView.setRefreshing(false);
                            } else {
                                Log.e(TAG, "jsonObj == null!!!!!!!!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the synthetic row with an empty id and studentId, a total score of 0, the current
     * time as its exam time, and TESTING_LEVEL_FLAG as its level.
     */
    private SimpleTotalScoreBean createTestingBean() {
        SimpleTotalScoreBean sb = new SimpleTotalScoreBean();
        sb.setId("");
        sb.setTotalScore(0);
        sb.setExamTime(new Date(System.currentTimeMillis()));
        sb.setLevel(TESTING_LEVEL_FLAG);
        sb.setStudentId("");
        return sb;
    }

    /**
     * Holds a test entry's code, value, score and level, all as strings.
     */
    private class TestingData {
        private String keyCode;
        private String value;
        private String score;
        private String level;

        public String getKeyCode() {
            return keyCode;
        }

        public void setKeyCode(String keyCode) {
            this.keyCode = keyCode;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
