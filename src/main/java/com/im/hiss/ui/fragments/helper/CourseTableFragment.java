/*
 * Shows a weekly timetable as two grids, fetching the week's dates first and then the course list
 * for that week. onCreateView binds the views and schedules initHead after a short delay. initHead
 * posts the chosen year, term and week (or none) to get the week's dates and the term's week list,
 * and on success calls initCourseData. initCourseData fetches the courses, splits them by course
 * type, orders each day's courses by ending period, and hands both lists with the dates to the two
 * CourseTableView grids. Year, term and current week name are static, so every instance shares
 * them and they outlive the fragment; the week picker and refreshRecentLog change them and rerun
 * initHead.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.im.hiss.httpbean.GetTeacherCourseRS;
import com.im.hiss.httpbean.GetTeachingWeekListRs;
import com.im.hiss.httpbean.GetWeekDaysRS;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.CourseAddSettingPopup;
import com.im.hiss.ui.customviews.CourseTableView;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tapping a course opens CheckCourseFragment, and the right title icon's popup opens
 * AddCourseFragment or BaseSettingFragment; all three are shown through
 * HomeActivity.showOutsideFragment.
 */
public class CourseTableFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroy; refreshRecentLog reaches the live fragment
     * through it and does nothing while it is null.
     */
    public static CourseTableFragment instance;
    HomeActivity homeActivity;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.iv_right)
    ImageView title_iv_right;
    OptionsPickerView pvOptions;
    @BindView(R.id.course_table_student)
    CourseTableView mCourseTableViewStudent;
    @BindView(R.id.course_table_school)
    CourseTableView mCourseTableViewSchool;
    @BindView(R.id.weeks)
    TextView weeks;
    @BindView(R.id.year_term)
    TextView year_term;

    /**
     * Display labels such as "第5周", index-aligned with weekNameList; the picker shows these, and
     * onOptionsSelect reads the raw name at the same index, so both lists must be rebuilt
     * together, as initHead does.
     */
    ArrayList<String> weekList = new ArrayList<>();
    ArrayList<String> weekNameList = new ArrayList<>();
    /**
     * Dates of the shown week from getWeeksDateByYearTerm; while it is empty, initCourseData
     * leaves both grids unchanged.
     */
    ArrayList<GetWeekDaysRS> mDateList = new ArrayList<>();

    ArrayList<GetTeacherCourseRS.DataBean> mList = new ArrayList<>();
    List<GetTeacherCourseRS.DataBean> allCourseList = new ArrayList<>();

    private String TAG = CourseTableFragment.class.getSimpleName();
    /**
     * Week name the user asked for through the picker or refreshScreen; null means the server
     * picks the current week. It is per instance, unlike the static year, term and week name
     * below.
     */
    private String weeknum = null;
    /**
     * Static, so they survive this fragment and a new instance starts with the last values;
     * initHead refreshes them from every successful response.
     */
    private static String nowWeeksName;
    private static String nowWeeksYear;
    private static String term;
    /**
     * "1" only when weeknum, term and nowWeeksYear are all non-null; only then are year, term and
     * week added to the request.
     */
    private String courseStatus;
    ArrayList<GetTeacherCourseRS.DataBean> mSchoolList = new ArrayList<>();
    ArrayList<GetTeacherCourseRS.DataBean> mStudentList = new ArrayList<>();
    List<GetTeachingWeekListRs<List<GetWeekDaysRS>>> mTeachingWeekList;
    private String universityId;
    /**
     * Stores the FragmentBundle as a Parcelable under "DATA_FROME_PARENT" in the fragment
     * arguments.
     */
    public static CourseTableFragment newInstance(FragmentBundle fb) {
        CourseTableFragment fragment = new CourseTableFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.iv_title)
    public void onTitleClick() {
        showOptionsPickerViewWeek();
    }

    @OnClick(R.id.iv_left)
    public void onLeftClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast once here; every network callback and navigation call later goes through this
        // HomeActivity reference.
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_table, container, false);
        // Fills the @BindView fields and wires the @OnClick methods through
        // CourseTableFragment_ViewBinding; the view fields are null before this line.
        unbinder = ButterKnife.bind(this, v);
        // Read once per view creation for initHead's requests; initCourseData reads the same
        // preference again itself.
        universityId = HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID");
        instance = this;
        initTitleBar();
        // Starts the first data load 666 ms after the view is created.
        askAfterAnim(666);
        return v;
    }

    // 延迟请求数据，等界面动画结束
    private void askAfterAnim(int delayTime) {
        try {
            // The Handler is tied to the looper of the calling thread, the main thread when called
            // from onCreateView, so initHead runs there; exceptions thrown inside it are
            // swallowed.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        initHead();
                    } catch (Exception ignored) {
                    }
                }
            }, delayTime);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the loading dialog, then asks for the week's dates and the term's week list. Example:
     * on first open weeknum is null, so only universityId and courseStatus "0" are sent; after the
     * user picks week 5 with year and term known from an earlier reply, courseStatus "1" plus
     * courseYear, term and weeksName "5" are sent.
     */
    private void initHead() {
        homeActivity.showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();

        if (weeknum != null && term != null && nowWeeksYear != null) {
            courseStatus = "1";
        } else {
            courseStatus = "0";
        }
        Log.e("universityId", universityId + "###" + courseStatus + "###" + weeknum + "###" + term + "###" + nowWeeksYear);
        if (courseStatus.equals("0")) {
            map.put("universityId", universityId);
            map.put("courseStatus", courseStatus);
        } else {
            map.put("universityId", universityId);
            map.put("courseStatus", courseStatus);
            map.put("courseYear", nowWeeksYear);
            map.put("term", term);
            map.put("weeksName", weeknum);
        }

        // The request runs on the io scheduler and the callback on the main thread, so onHttpNext
        // may update views directly.
        HissNetworkInterface.getInstance()

                .getWeeksDateByYearTerm(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        homeActivity.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        // A null reply does nothing, so the loading dialog stays shown.
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type")) {
                                    String type = jsonObj.getString("type");
                                    if (type.equals("success")) {
                                        int code = jsonObj.getInt("code");
                                        // Code 1001 triggers appLogout(true), and parsing of the
                                        // same reply still continues afterwards.
                                        if (code == 1001) {
                                            homeActivity.appLogout(true);
                                        }
                                        JSONObject dataObj = jsonObj.getJSONObject("data");
                                        JSONArray weekDays = dataObj.getJSONArray("weekDays");
                                        Gson gson = new Gson();

                                        // Cleared before refilling so repeated loads replace the
                                        // week's dates instead of appending to them.
                                        if (mDateList.size() > 0) {
                                            mDateList.clear();
                                        }
                                        for (int i = 0; i < weekDays.length(); i++) {
                                            GetWeekDaysRS getWeekDaysRS = gson.fromJson(String.valueOf(weekDays.getJSONObject(i)), GetWeekDaysRS.class);
                                            mDateList.add(getWeekDaysRS);
                                        }

                                        // The label uses the server's week name, for example "5"
                                        // becomes "第5周", even when the picker already set it.
                                        weeks.setText("第" + dataObj.getString("weeksName") + "周");

                                        // Without a user choice the server's NowWeeksName is kept;
                                        // otherwise the user's week stays, so a picked week is not
                                        // overwritten by the server's current week.
                                        if (Schecker.isStringNull(weeknum)) {
                                            nowWeeksName = dataObj.getString("NowWeeksName");
                                        } else {
                                            nowWeeksName = weeknum;
                                        }
                                        // Year and term are overwritten from the reply, so later
                                        // picker selections send whatever the server last
                                        // returned.
                                        term = dataObj.getString("term");
                                        nowWeeksYear = dataObj.getString("year");

                                        if (!weekList.isEmpty()) {
                                            weekList.clear();
                                        }
                                        // Both week lists are emptied and refilled in the same
                                        // loop, keeping their indexes aligned for the picker.
                                        weekNameList.clear();
                                        JSONArray teachingWeekList = dataObj.getJSONArray("teachingWeeklist");
                                        for (int j = 0; j < teachingWeekList.length(); j++) {
                                            weekNameList.add(teachingWeekList.getJSONObject(j).getString("weeksName"));
                                            weekList.add("第" + teachingWeekList.getJSONObject(j).getString("weeksName") + "周");
                                        }

                                        // For example year Y and term "1" display as "Y学年 第1学期".
                                        year_term.setText(nowWeeksYear + "学年 第" + term + "学期");

                                        // From here initCourseData is responsible for closing the
                                        // loading dialog.
                                        if (nowWeeksName != null && term != null && nowWeeksYear != null) {
                                            initCourseData();
                                        }
                                    } else {
                                        homeActivity.dismissLoadingDialog();
                                    }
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

    /**
     * Loads the chosen week's courses for the stored member, splits them into the school list
     * (courseType "0") and the student list (any other type), sorts each by weekday and ending
     * period, and fills the two grids. It relies on initHead having set nowWeeksYear,
     * nowWeeksName, term and mDateList first.
     */
    private void initCourseData() {
        String studentId = HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID");
        // This local shadows the universityId field and is read fresh from preferences.
        String universityId = HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID");
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseYear", nowWeeksYear);
        map.put("weeksName", nowWeeksName);
        map.put("term", term);
        map.put("studentId", studentId);
        map.put("universityId", universityId);

        HissNetworkInterface.getInstance()

                .getStudentCourse(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

                                if (jsonObj.has("type")) {
                                    String type = jsonObj.getString("type");
                                    if (type.equals("success")) {

                                        int code = jsonObj.getInt("code");
                                        if (code == 1001) {
                                            homeActivity.appLogout(true);
                                        }
                                        Gson gson = new Gson();
                                        // The whole reply is parsed into GetTeacherCourseRS, and
                                        // getData supplies the flat course list.
                                        GetTeacherCourseRS getTeacherCourseRS = gson.fromJson(String.valueOf(jsonObj), GetTeacherCourseRS.class);
                                        allCourseList = getTeacherCourseRS.getData();
                                        ArrayList<GetTeacherCourseRS.DataBean> schoolList = new ArrayList<>();
                                        ArrayList<GetTeacherCourseRS.DataBean> studentList = new ArrayList<>();
                                        // Any courseType other than "0" goes to the student list,
                                        // so an unknown type is shown in the student grid.
                                        for (int j = 0; j < allCourseList.size(); j++) {
                                            if (allCourseList.get(j).getCourseType().equals("0")) {
                                                schoolList.add(allCourseList.get(j));
                                            } else {
                                                studentList.add(allCourseList.get(j));
                                            }
                                        }
                                        // The fields are reused rather than replaced, so the grids
                                        // keep the same list objects across reloads.
                                        if (mSchoolList == null) {
                                            mSchoolList = new ArrayList<>();
                                        } else {
                                            mSchoolList.clear();
                                        }

                                        //按照星期和节数 排序

                                        if (!schoolList.isEmpty()) {
                                            // Calls sortData for day indexes 0 to 6, Monday to
                                            // Sunday, and appends each day in turn, so the list
                                            // ends grouped by weekday. Courses whose weekday
                                            // matches none of the seven labels, or whose sortNum
                                            // and endSortNum are both empty, are dropped.
                                            for (int i = 0; i < 7; i++) {
                                                List<GetTeacherCourseRS.DataBean> schoolData = sortData(schoolList, i);
                                                mSchoolList.addAll(schoolData);
                                            }
                                        }

                                        if (mStudentList == null) {
                                            mStudentList = new ArrayList<>();
                                        } else {
                                            mStudentList.clear();
                                        }

                                        if (!studentList.isEmpty()) {
                                            for (int i = 0; i < 7; i++) {
                                                List<GetTeacherCourseRS.DataBean> studentData = sortData(studentList, i);
                                                mStudentList.addAll(studentData);
                                            }
                                        }
                                        Log.e("mListsize", mList.toString());
                                        // Without dates neither grid is set, so both keep whatever
                                        // they showed before.
                                        if (!mDateList.isEmpty()) {
                                            // Both grids use the same click handler: it packs the
                                            // course, its type as 0 for "0" and 1 otherwise, and
                                            // the current week, year and term into a Bundle, then
                                            // opens CheckCourseFragment.
                                            mCourseTableViewStudent.setTimeTable(homeActivity, mStudentList, mDateList, new CourseTableView.OnCourseClick() {
                                                @Override
                                                public void onCourseclick(GetTeacherCourseRS.DataBean course) {
                                                    CheckCourseFragment checkCourseFragment;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putParcelable("KEY_COURSE_BEAN", course);
                                                    int courseType;
                                                    if (course.getCourseType().equals("0")) {
                                                        courseType = 0;
                                                    } else {
                                                        courseType = 1;
                                                    }
                                                    bundle.putInt("courseType", courseType);
                                                    bundle.putString("nowWeeksName", nowWeeksName);
                                                    bundle.putString("nowWeeksYear", nowWeeksYear);
                                                    bundle.putString("term", term);
                                                    FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
                                                    checkCourseFragment = CheckCourseFragment.newInstance(fragmentBundle);
                                                    homeActivity.showOutsideFragment(checkCourseFragment);

                                                }
                                            });
                                            mCourseTableViewSchool.setTimeTable(homeActivity, mSchoolList, mDateList, new CourseTableView.OnCourseClick() {
                                                @Override
                                                public void onCourseclick(GetTeacherCourseRS.DataBean course) {
                                                    CheckCourseFragment checkCourseFragment;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putParcelable("KEY_COURSE_BEAN", course);
                                                    int courseType;
                                                    if (course.getCourseType().equals("0")) {
                                                        courseType = 0;
                                                    } else {
                                                        courseType = 1;
                                                    }
                                                    bundle.putInt("courseType", courseType);
                                                    bundle.putString("nowWeeksName", nowWeeksName);
                                                    bundle.putString("nowWeeksYear", nowWeeksYear);
                                                    bundle.putString("term", term);
                                                    FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
                                                    checkCourseFragment = CheckCourseFragment.newInstance(fragmentBundle);
                                                    homeActivity.showOutsideFragment(checkCourseFragment);

                                                }
                                            });
                                        }

                                        // The dialog is dismissed on any response with a "type"
                                        // field and on a request error. A missing "type" field and
                                        // exceptions leave it open.
                                        homeActivity.dismissLoadingDialog();
                                    } else {
                                        homeActivity.dismissLoadingDialog();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 按课程的相关信息排序
     */
    private List<GetTeacherCourseRS.DataBean> sortData(List<GetTeacherCourseRS.DataBean> allCourseList, int i) {

        // Maps the day index to its label; any index outside 0 to 6 logs an error and falls back
        // to Monday.
        Weekday weekdayByNum = Weekday.getWeekdayByNum(i);

        Log.e("星期表示:", weekdayByNum.getStr());
        List<GetTeacherCourseRS.DataBean> oneInSevenList = new ArrayList<>();
        for (GetTeacherCourseRS.DataBean one : allCourseList) {
            // Matches on the Chinese label, for example index 2 gives "周三". A course is kept when
            // either sortNum or endSortNum is non-empty.
            if (one.getWeekday().equals(weekdayByNum.getStr())) {
                if (!TextUtils.isEmpty(one.getEndSortNum()) || !TextUtils.isEmpty(one.getSortNum())) {
                    oneInSevenList.add(one);
                }
            }
        }
        // Bubble sort by ending period, ascending; swapped entries are replaced by the results of
        // getNewInstance. Example: ends 4, 2, 6 become 2, 4, 6 in the first pass. Entries with
        // equal ends are swapped too. A non-numeric end makes Integer.valueOf throw, which
        // initCourseData's catch absorbs.
        for (int j = 0; j < oneInSevenList.size(); j++) {
            for (int k = 0; k < oneInSevenList.size() - j; k++) {
                GetTeacherCourseRS.DataBean bean = oneInSevenList.get(k);
                // The inner loop runs up to size - j, but this guard stops comparisons at the last
                // unsorted pair.
                if (k < oneInSevenList.size() - j - 1) {
                    GetTeacherCourseRS.DataBean beanNext = oneInSevenList.get(k + 1);
                    if (Integer.valueOf(getEndClassByBean(bean)) >= Integer.valueOf(getEndClassByBean(beanNext))) {
                        GetTeacherCourseRS.DataBean oldbean = bean.getNewInstance(bean);
                        GetTeacherCourseRS.DataBean oldbeanNext = bean.getNewInstance(beanNext);
                        oneInSevenList.set(k, oldbeanNext);
                        oneInSevenList.set(k + 1, oldbean);
                    }
                }
            }
        }
        return oneInSevenList;
    }

    /**
     * Start period of a course: for type "0" the part of sortNum before the comma, otherwise
     * startSortNum.
     */
    private String getStartClassByBean(GetTeacherCourseRS.DataBean bean) {
        if (bean.getCourseType().equals("0")) {
            return getStartClassNum(bean.getSortNum());
        } else {
            return bean.getStartSortNum();
        }
    }

    /**
     * End period of a course: for type "0" it comes from sortNum, for example "3,4" gives "4";
     * other types use endSortNum directly.
     */
    private String getEndClassByBean(GetTeacherCourseRS.DataBean bean) {
        if (bean.getCourseType().equals("0")) {
            return getEndClassNum(bean.getSortNum());
        } else {
            return bean.getEndSortNum();
        }
    }

    /**
     * "3,4" gives "4" and "5" gives "5"; with more parts, such as "3,4,5", only the second part,
     * "4", is returned.
     */
    private String getEndClassNum(String sortNum) {
        String[] split = sortNum.split(",");
        if (sortNum.contains(",")) {

            String s = split[1];
            return s;
        }
        return sortNum;
    }

    /**
     * "3,4" gives "3"; a value without a comma is returned unchanged.
     */
    private String getStartClassNum(String sortNum) {
        String s = sortNum;
        String[] split = s.split(",");
        if (s.contains(",")) {
            s = split[0];
            return s;
        }
        return s;
    }

    /**
     * Day labels that sortData compares against each course's weekday string; the declaration
     * order matches indexes 0 to 6 in getWeekdayByNum.
     */
    public enum Weekday {
        Monday("周一"),
        Tuesday("周二"),
        Wednesday("周三"),
        Thursday("周四"),
        Friday("周五"),
        Saturday("周六"),
        Sunday("周日");
        private String str;

        Weekday(String str) {
            this.str = str;

        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        /**
         * For example 0 gives Monday and 6 gives Sunday; any other value logs an error and also
         * returns Monday.
         */
        public static Weekday getWeekdayByNum(int weekID) {
            Weekday wd = Weekday.Monday;
            switch (weekID) {
                case 0:
                    wd = Weekday.Monday;
                    break;
                case 1:
                    wd = Weekday.Tuesday;
                    break;
                case 2:
                    wd = Weekday.Wednesday;
                    break;
                case 3:
                    wd = Weekday.Thursday;
                    break;
                case 4:
                    wd = Weekday.Friday;
                    break;
                case 5:
                    wd = Weekday.Saturday;
                    break;
                case 6:
                    wd = Weekday.Sunday;
                    break;
                default:
                    Log.e("getWeekdayByNum", "数据不符合要求");
            }
            return wd;
        }
    }

    private void initTitleBar() {
        // Tapping anywhere on the title row opens the same week picker as the iv_title click.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsPickerViewWeek();
            }
        });


        title_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseAddSettingPopup popup = new CourseAddSettingPopup(getContext(), new CourseAddSettingPopup.OnBtnClick() {
                    @Override
                    public void onBtnClick(int position) {
                        // Position 1 opens AddCourseFragment with the current term, year and week;
                        // position 2 opens BaseSettingFragment; any other position does nothing.
                        // Both pass this fragment in the FragmentBundle.
                        if (position == 1) {
                            Bundle bl = new Bundle();
                            bl.putString("term", term);
                            bl.putString("year", nowWeeksYear);
                            bl.putString("nowWeeksName", nowWeeksName);
                            FragmentBundle fb = new FragmentBundle(CourseTableFragment.this, bl);
                            homeActivity.showOutsideFragment(AddCourseFragment.newInstance(fb));
                        } else if (position == 2) {
                            FragmentBundle fb = new FragmentBundle(CourseTableFragment.this, null);
                            homeActivity.showOutsideFragment(BaseSettingFragment.newInstance(fb));
                        }
                    }
                })
                        .anchorView(title_iv_right) // 设置锚点控件
                        .triangleWidth(20)
                        .triangleHeight(10)
                        .gravity(Gravity.BOTTOM)
                        .showAnim(null)
                        .dismissAnim(null)
                        .bubbleColor(getResources().getColor(R.color.white));

                popup.show();
            }
        });
    }

    /**
     * 选择周
     */
    public void showOptionsPickerViewWeek() {
        // A new picker is built on each call from the current weekList, which is still empty
        // before the first initHead reply.
        pvOptions = createPv(weekList, null, null, "请选择周", new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The label changes at once; initHead then sets it again from the server's
                // weeksName for the chosen week.
                weeks.setText(weekList.get(options1));
                weeknum = weekNameList.get(options1);
                initHead();
            }
        });

        pvOptions.show();
    }

    /**
     * Builds a non-cyclic picker that closes on outside taps; this file passes only the first
     * column, leaving the second and third null.
     */
    private OptionsPickerView createPv(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                                       ArrayList<ArrayList<ArrayList<String>>> options3Items, String title,
                                       OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        OptionsPickerView pv = new OptionsPickerView.Builder(getContext(), onOptionsSelectListener)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();
        pv.setPicker(options1Items, options2Items, options3Items);
        return pv;
    }

    /**
     * Lets other screens reload this timetable without a reference to it; it does nothing when no
     * fragment is alive, and exceptions are only printed.
     */
    public static void refreshRecentLog(String settingYear, String settingTerm, String settingWeek) {
        try {
            if (instance != null) {
                instance.refreshScreen(settingYear, settingTerm, settingWeek);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given year and term, then reloads. An empty week clears weeknum, so initHead
     * sends courseStatus "0" and the given year and term are not sent, leaving the server to
     * choose.
     */
    public void refreshScreen(String settingYear, String settingTerm, String settingWeek) {
        nowWeeksYear = settingYear;
        term = settingTerm;
        if (!Schecker.isStringNull(settingWeek)) {
            weeknum = settingWeek;
            initHead();
        } else {
            weeknum = null;
            initHead();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open week picker and consumes the event; otherwise BaseFragment
        // decides.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference makes later refreshRecentLog calls do nothing for this
        // destroyed fragment.
        instance = null;
        super.onDestroy();
    }
}
