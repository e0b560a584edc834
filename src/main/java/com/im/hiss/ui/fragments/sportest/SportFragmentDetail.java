/*
 * Shows one sports test result as a screen with a title bar, a radar chart, a total-score panel
 * and a list of per-item scores. onCreate picks one of two modes. HistoryScore mode applies when
 * the parent's FragmentBundle carries a bundle: the exam bean comes from that bundle, and both
 * onCreateView and pull-to-refresh call getExamDetail, whose main-thread callback refills the
 * shared scores list and sets the total score and level. TestScore mode hides the total panel and
 * fills the list once from SportFragment1.getScoresTesting(), with no request. The radar chart is
 * filled by setData with generated values that do not depend on the exam response.
 */
package com.im.hiss.ui.fragments.sportest;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.SimpleScoreBean;
import com.im.hiss.model.SimpleScoreBean_BMI;
import com.im.hiss.model.SimpleTotalScoreBean;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.SportTotalDetailAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.RadarMarkerView;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SportFragmentDetail extends BaseFragment {
    private static final String TAG = SportFragmentDetail.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_main_radar_chart)
    RadarChart mChart;
    @BindView(R.id.id_sport_pull_to_refresh)
    PullToRefreshView mPullToRefreshView;
    @BindView(R.id.id_sport_total_score)
    TextView totalScore;
    @BindView(R.id.id_sport_total_level)
    TextView totalLevel;
    @BindView(R.id.id_total_score_list_view)
    ListView listView;
    @BindView(R.id.id_total_score)
    LinearLayout totalScoreLo;
    /**
     * Backing list handed to the adapter; it mixes SimpleScoreBean_BMI and SimpleScoreBean
     * objects, hence the Object element type. getExamDetail clears and refills this same instance
     * in place and then calls notifyDataSetChanged, relying on the adapter reading this list.
     */
    ArrayList<Object> scores = new ArrayList<>();
    SportTotalDetailAdapter adapter;
    /**
     * Exam chosen by the parent; set only in HistoryScore mode, where initTitleBar reads its exam
     * time and getExamDetail its id.
     */
    SimpleTotalScoreBean sb;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    HomeActivity homeActivity;
    enum Purpose {HistoryScore, TestScore};
    /**
     * Starts as HistoryScore; onCreate switches it to TestScore when the parent bundle is absent,
     * before any view is built.
     */
    private Purpose purpose = Purpose.HistoryScore;
    /**
     * Passing the FragmentBundle through arguments rather than a constructor lets Android restore
     * it when it recreates the fragment.
     */
    public static SportFragmentDetail newInstance(FragmentBundle fb) {
        SportFragmentDetail fragment = new SportFragmentDetail();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null inner bundle selects TestScore; sb then stays null, so nothing may call
        // getExamDetail in that mode.
        if (dataFromParent.getBundle() == null)
            purpose = Purpose.TestScore;
        else {
            sb = (SimpleTotalScoreBean) dataFromParent.getBundle().get("KEY_SPORT_DETAIL");
        }
        // Fonts are loaded here, before onCreateView, because initRadarChart applies mTfLight to
        // the axes, legend and values.
        mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport1_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        homeActivity = (HomeActivity) getActivity();
        // Order matters: initTitleBar reads sb, initRadarChart needs the fonts, and initListview
        // must create the adapter before getExamDetail, whose callback calls
        // adapter.notifyDataSetChanged.
        initTitleBar();
        initRadarChart();
        // TestScore has no server total or level, so the panel that shows them is hidden.
        if(purpose == Purpose.TestScore)
            totalScoreLo.setVisibility(View.GONE);
        else totalScoreLo.setVisibility(View.VISIBLE);
        initListview();
        initRefreshView();
        if (purpose == Purpose.HistoryScore) {
            getExamDetail();
        }
        return view;
    }

    private void initTitleBar() {
        // With no exam the title is the testing explanation; otherwise the exam time is formatted
        // as yyyy-MM in the device's default time zone and joined to the explanation by a wide
        // space character.
        if (sb == null) {
            titleBar.title.setText(BaseApplication.con.getString(R.string.str_sport1_explanation_testing));
        } else {
            titleBar.title.setText(HissDate.getFormatedDateByLong(sb.getExamTime().getTime(), "yyyy-MM", TimeZone.getDefault()) + "　" + getString(R.string.str_sport1_explanation));
        }
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar goes through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    private void initRadarChart() {
        mChart.setBackgroundColor(Color.rgb(60, 65, 82));
        mChart.getDescription().setEnabled(false);
        String mColor = "#e4dae2";
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(Color.parseColor(mColor));
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(Color.parseColor(mColor));
        mChart.setWebAlpha(100);
        mChart.setRotationEnabled(false);
        MarkerView mv = new RadarMarkerView(getActivity(), R.layout.radar_markerview);
        // Giving the marker the chart lets it keep its popup inside the chart bounds.
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        // setData runs before animateXY so the animation has entries to draw.
        setData();
        mChart.animateXY(
                1400, 1400,
                Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(mTfLight);
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            // Labels cycle by index modulo the array length: value 6 gives (int)6 % 5 = 1 and
            // picks the second label.
            private String[] mActivities = new String[]{"Burger", "Steak", "Salad", "Pasta", "Pizza"};
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(mTfLight);
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // The Y range is fixed at 0 to 80 with labels hidden, so only the web rings show the
        // scale.
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTypeface(mTfLight);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setTextColor(Color.WHITE);
    }

    /**
     * Builds one filled data set of five entries. Each entry is Math.random() * 80 + 20, which
     * falls in [20, 100); a draw of 0.5 gives 0.5 * 80 + 20 = 60. The entries map to the five
     * x-axis labels by index.
     */
    public void setData() {
        float mult = 80;
        float min = 20;
        int cnt = 5;
        ArrayList<RadarEntry> entries1 = new ArrayList<RadarEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < cnt; i++) {
            float val1 = (float) (Math.random() * mult) + min;
            entries1.add(new RadarEntry(val1));
        }

        RadarDataSet set1 = new RadarDataSet(entries1, "Last Week");
        set1.setColor(Color.rgb(103, 110, 129));
        set1.setFillColor(Color.rgb(103, 110, 129));
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set1);

        RadarData data = new RadarData(sets);
        data.setValueTypeface(mTfLight);
        data.setValueTextSize(8f);
        // Numbers are not drawn at the points; the marker set in initRadarChart shows a value when
        // one is touched.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);
        mChart.invalidate();
    }

    private void initListview(){
        if(scores == null)
            scores = new ArrayList<>();
        if(purpose == Purpose.TestScore){
            // In TestScore the rows come from SportFragment1's static testing scores; in
            // HistoryScore the list stays empty until the response arrives.
            scores.addAll(SportFragment1.getScoresTesting());
        }
        adapter = new SportTotalDetailAdapter(getActivity(), scores);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only logs its position.
                Log.e(TAG, "list item position = " + position + " is clicked");
            }
        });
    }

    private void initRefreshView() {
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh reloads the item rows of this exam in HistoryScore mode.
                // TestScore mode has no exam to request, so the spinner is just stopped.
                if (purpose == Purpose.HistoryScore) {
                    getExamDetail();
                } else {
                    mPullToRefreshView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Requires a non-null sb. It sends the exam id plus the member id and token read from the
     * HISS_SPORTS_TEST_SETTINGS preferences. The request runs on the io scheduler and the
     * callbacks run on the main thread, which they need because they touch views and the adapter.
     */
    private void getExamDetail() {
        HashMap params = new HashMap<>();
        params.put("examId", sb.getId());
        params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        params.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        HissNetworkInterface.getInstance().getExamDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            public void onError(ApiException e) {
                Log.e(TAG, e.getMessage());
                // Stopping the spinner here keeps a failed reload from leaving it spinning.
                mPullToRefreshView.setRefreshing(false);
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout("jsonObj = " + jsonObj.toString(4));
                    // Only a response whose type is "success" changes the screen; any other type
                    // just stops the spinner below.
                    if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                        // Clearing before refilling keeps repeated refreshes from stacking
                        // duplicate rows.
                        if (scores != null && scores.size() != 0) {
                            scores.clear();
                        }
                        totalScore.setText(jsonObj.getJSONObject("data").getString("totalScore"));
                        String level = jsonObj.getJSONObject("data").getString("level");
                        decorateScoreLevel(totalLevel, level);
                        // The BMI row is optional: a missing or JSON-null score_BMI adds nothing,
                        // and when present it goes first, before the item rows.
                        if (jsonObj.getJSONObject("data").has("score_BMI") && !jsonObj.getJSONObject("data").isNull("score_BMI")) {
                            JSONObject obj = jsonObj.getJSONObject("data").getJSONObject("score_BMI");
                            // This local sb shadows the field sb, which keeps the exam bean.
                            SimpleScoreBean_BMI sb = new SimpleScoreBean_BMI();
                            sb.setId(obj.getString("id"));
                            // numeric fields may come back as empty strings
                            if (!"".equals(obj.getString("realAchievement")))
                                sb.setRealAchievement(obj.getDouble("realAchievement"));
                            sb.setRealAchievement4show(obj.getString("realAchievement4show"));
                            sb.setStudentId(obj.getString("studentId"));
                            sb.setFacultyClassId(obj.getString("facultyClassId"));
                            if (!"".equals(obj.getString("createTime")))
                                sb.setCreateTime(new Date(obj.getLong("createTime")));
                            sb.setSportName(obj.getString("sportName"));
                            sb.setIsNow(obj.getString("isNow"));
                            sb.setIsExam(obj.getString("isExam"));
                            if (!"".equals(obj.getString("score")))
                                sb.setScore(obj.getDouble("score"));
                            sb.setLevel(obj.getString("level"));
                            if (!"".equals(obj.getString("weight")))
                                sb.setWeight(obj.getDouble("weight"));
                            if (!"".equals(obj.getString("height")))
                                sb.setHeight(obj.getDouble("height"));
                            scores.add(sb);
                        }
                        // Each element of simpleScoreItems becomes one SimpleScoreBean appended
                        // after the BMI row. Numeric fields here are read without the empty-string
                        // checks used for BMI, so a missing key or a non-numeric value throws
                        // JSONException and jumps to the catch block.
                        JSONArray dataArray = jsonObj.getJSONObject("data").getJSONArray("simpleScoreItems");
                        for (int i = 0; i < dataArray.length(); i++) {
                            SimpleScoreBean sb = new SimpleScoreBean();
                            JSONObject obj = dataArray.getJSONObject(i);
                            sb.setId(obj.getString("id"));
                            sb.setRealAchievement(obj.getDouble("realAchievement"));
                            sb.setRealAchievement4show(obj.getString("realAchievement4show"));
                            sb.setStudentId(obj.getString("studentId"));
                            sb.setExceptionalScore(obj.getDouble("exceptionalScore"));
                            sb.setExceptionalAchievement(obj.getDouble("exceptionalAchievement"));
                            sb.setExceptionalAchievement4show(obj.getString("exceptionalAchievement4show"));
                            sb.setFacultyClassId(obj.getString("facultyClassId"));
                            sb.setCreateTime(new Date(obj.getLong("createTime")));
                            sb.setSportName(obj.getString("sportName"));
                            sb.setIsNow(obj.getString("isNow"));
                            sb.setIsExam(obj.getString("isExam"));
                            sb.setScore(obj.getDouble("score"));
                            sb.setLevel(obj.getString("level"));
                            sb.setType(obj.getString("type"));
                            scores.add(sb);
                        }
                        Log.e(TAG, "scores.size() = " + scores.size());
                        // The ListView redraws from the refilled shared list.
                        adapter.notifyDataSetChanged();
                    }
                    mPullToRefreshView.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the level code to a label and a background: "0" to "3" each get their own string and
     * drawable, so "2" gives str_sport1_level2 with sport_total_level2. Any other value gets
     * str_sport1_levelx with the level-3 drawable.
     */
    private void decorateScoreLevel(TextView levelTextView, String level) {
        if (level.equals("0")) {
            levelTextView.setText(getString(R.string.str_sport1_level0));
            levelTextView.setBackgroundResource(R.drawable.sport_total_level0);
        } else if (level.equals("1")) {
            levelTextView.setText(getString(R.string.str_sport1_level1));
            levelTextView.setBackgroundResource(R.drawable.sport_total_level1);
        } else if (level.equals("2")) {
            levelTextView.setText(getString(R.string.str_sport1_level2));
            levelTextView.setBackgroundResource(R.drawable.sport_total_level2);
        } else if (level.equals("3")) {
            levelTextView.setText(getString(R.string.str_sport1_level3));
            levelTextView.setBackgroundResource(R.drawable.sport_total_level3);
        } else {
            levelTextView.setText(getString(R.string.str_sport1_levelx));
            levelTextView.setBackgroundResource(R.drawable.sport_total_level3);
        }
    }
}
