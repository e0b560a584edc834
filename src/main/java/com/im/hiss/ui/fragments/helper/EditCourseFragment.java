/*
 * Shows a form for editing one course's name, location, teacher and timetable slot, and sends the
 * edited course to the server. onCreate reads the course and the current week name, year and term
 * from the parent bundle. onCreateView binds the views, fills the form from the course and builds
 * the option lists for two three-level pickers. The week and lesson pickers write the user's
 * choice into the string fields startWeek, endWeek, weekType, startLesson, endLesson and
 * weekDetail, and the title-bar save action sends those fields together with the edited texts.
 * initWeek must run before either picker is opened, because the pickers read the lists it fills.
 */
package com.im.hiss.ui.fragments.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.im.hiss.httpbean.GetSearchCourseByDateOfDayRSTeacher;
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

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑课程
 */
public class EditCourseFragment extends BaseFragment {
    private static String TAG = EditCourseFragment.class.getSimpleName();
    /**
     * Host activity, cast in onCreate and used for the loading dialog, back navigation and logout;
     * the cast throws ClassCastException if the fragment is attached to any other activity type.
     */
    private HomeActivity homeActivity;
    //课程名称
    @BindView(R.id.et_course_name)
    EditText courseName;
    //上课地点
    @BindView(R.id.et_class_location)
    EditText classLocation;
    //老师名称
    @BindView(R.id.et_teacher_name)
    EditText teacherName;
    //标题栏
    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;
    //选择上课时间--星期几第几节到第几节
    @BindView(R.id.tv_lesson_result)
    TextView tv_lesson_resultl;
    //选择上课时间--第几周到第几周
    @BindView(R.id.tv_week_result)
    TextView tv_week_result;

    /**
     * Picker most recently built by chooseWeek or onChooseLesson; each click builds a new one. It
     * stays null until a picker has been opened, and onBackPressed closes it while it is showing.
     */
    OptionsPickerView pvOptions;
    /**
     * 上一页面传过来的课程信息
     */
    private GetSearchCourseByDateOfDayRSTeacher getSearchCourseByDateOfDayRSTeacher;
    /**
     * Values sent by the save action. initCourseData sets them from the passed course, and only a
     * confirmed picker choice replaces them, so saving without touching the pickers resends the
     * original time slot.
     */
    private String startWeek;
    private String endWeek;
    private String startLesson;
    private String endLesson;
    private String weekDetail;
    private String weekType;
    /**
     * term, nowWeeksName and nowWeeksYear come from the parent bundle and are only handed to
     * CourseTableFragment.refreshRecentLog after a successful save.
     */
    private String term;
    private String nowWeeksName;
    private String nowWeeksYear;
    //fragment传递的数据
    public static EditCourseFragment newInstance(FragmentBundle dataBundle) {
        // Stores the FragmentBundle in the fragment arguments under the key DATA_FROME_PARENT; the
        // framework keeps arguments when it recreates the fragment.
        EditCourseFragment courseFragment = new EditCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", dataBundle);
        courseFragment.setArguments(bundle);
        return courseFragment;
    }
    /**
     * 课程信息
     * 选择时间
     */
    String[] weekState = {"全选","单周","双周"};
    /**
     * initWeek fills these with "1".."25" and "到1".."到25"; its loops run from 1 to 25, so both
     * sizes must stay 25.
     */
    String[] startWeekState=new String[25];
    String[] endWeekState=new String[25];
    /**
     * Week-picker levels: mWeek holds the three week types, mStartWeek holds one copy of the 25
     * start weeks per type, and mEndWeek holds, for each type and start index k, the end labels
     * from index k onward.
     */
    private ArrayList<String> mWeek= new ArrayList<>();
    private ArrayList<ArrayList<String>> mStartWeek = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mEndWeek = new ArrayList<>();
    /**
     * 选择上课时间
     */
    //课程具体时间
    String[] weekDetailstate = {"周一","周二","周三","周四","周五","周六","周日"};
    /**
     * initWeek fills these with "1".."12" and "到1".."到12", matching its twelve-step loops.
     */
    String[] startLessonState = new String[12];
    String[] endLessonState = new String[12];
    /**
     * Lesson-picker levels, built the same way: the seven weekdays, twelve start lessons per day,
     * and for each start the end lessons from that start onward.
     */
    private ArrayList<String> mDetail= new ArrayList<>();
    private ArrayList<ArrayList<String>> mStartLesson = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mEndLesson = new ArrayList<>();

    /**
     * 显示周次选择器
     */
    @OnClick(R.id.ll_choose_week)
    public  void  chooseWeek(){
        // The soft keyboard opened by the edit fields is hidden first so it does not stay over the
        // picker.
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().
                getDecorView().getWindowToken(), 0);
        pvOptions = createPv(mWeek, mStartWeek,mEndWeek, "", new OptionsPickerView.OnOptionsSelectListener() {

            // The three indexes are positions in the three levels. Example: 单周 (options1 1), start
            // index 4 gives "5", and end index 2 picks mEndWeek[1][4][2] = "到7". So endWeek
            // becomes "7", weekType becomes "1" and the label reads "单周 5-7周".
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                startWeek = mStartWeek.get(options1).get(option2);
                String endW  = mEndWeek.get(options1).get(option2).get(options3);
                // substring(1) drops the leading 到 of the end label, leaving only the number.
                endWeek = endW.substring(1,endW.length());
                tv_week_result.setText(mWeek.get(options1) + " "  + mStartWeek.get(options1).get(option2)+"-"+endW.substring(1,endW.length())+"周");
                // Maps the type label to the code sent on save: 全选 is 0, 单周 is 1 and 双周 is 2.
                if(mWeek.get(options1).equals("全选")){
                    weekType = "0";
                }else if(mWeek.get(options1).equals("单周")){
                    weekType = "1";
                }else if(mWeek.get(options1).equals("双周")){
                    weekType = "2";
                }
            }
        });
        pvOptions.show();
    }

    /**
     * 创建三级联动选择器
     */

    private OptionsPickerView createPv(ArrayList <String> options1Items,
                                        ArrayList <ArrayList<String>> options2Items,
                                        ArrayList <ArrayList<ArrayList<String>>> options3Items,
                                        String title,
                                        OptionsPickerView.OnOptionsSelectListener listener) {
        // Builds a non-cyclic picker that closes when the user taps outside it. The second and
        // third lists must run parallel to the first, with one entry per first-level item, which
        // is how initWeekData and initLessonData build them.
        OptionsPickerView pv = new OptionsPickerView.Builder(getContext() ,listener)
                .setCyclic(false, false,false)
                .setOutSideCancelable(true).build();
        pv.setPicker(options1Items, options2Items,options3Items);
        return pv;
    }

    /**
     * Opens the lesson picker; as in chooseWeek, the keyboard is hidden before the picker is
     * shown.
     */
    @OnClick(R.id.ll_choose_lesson)
    public void onChooseLesson() {
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().
                        getDecorView().getWindowToken(), 0);
        pvOptions = createPv(mDetail, mStartLesson,mEndLesson, "", new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: 周三 (options1 2), start index 1 gives "2", and end index 3 picks
                // mEndLesson[2][1][3] = "到5". So endLesson is "5", weekDetail is "3" and the label
                // is "周三 2-5节".
                startLesson = mStartLesson.get(options1).get(option2);
                String endL  = mEndLesson.get(options1).get(option2).get(options3);
                endLesson = endL.substring(1,endL.length());
                tv_lesson_resultl.setText(mDetail.get(options1)
                        + " " + mStartLesson.get(options1).get(option2)+"-"+endL.substring(1,endL.length())+"节");
                String week  = mDetail.get(options1);
                // Maps the weekday label to "1" for 周一 through "7" for 周日, the same coding that
                // initCourseData reads from the course and turns back into a label.
                if(week.equals("周一")){
                    weekDetail = "1";
                }else if(week.equals("周二")){
                    weekDetail = "2";
                }else if(week.equals("周三")){
                    weekDetail = "3";
                }else if(week.equals("周四")){
                    weekDetail = "4";
                }else if(week.equals("周五")){
                    weekDetail = "5";
                }else if(week.equals("周六")){
                    weekDetail = "6";
                }else if(week.equals("周日")){
                    weekDetail = "7";
                }
            }
        });
        pvOptions.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so these values are in place when initCourseData reads them.
        // The bundle must carry a course under the key getSearchCourseByDateOfDayRSTeacher,
        // because initCourseData and the save action call its getters.
        homeActivity = (HomeActivity) getActivity();
        nowWeeksName = dataFromParent.getBundle().getString("nowWeeksName");
        nowWeeksYear = dataFromParent.getBundle().getString("nowWeeksYear");
        term = dataFromParent.getBundle().getString("term");
        getSearchCourseByDateOfDayRSTeacher =  dataFromParent.getBundle().getParcelable("getSearchCourseByDateOfDayRSTeacher");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_course, container, false);
        // unbinder is kept so the bindings can be released later. The init calls below use the
        // bound views, so they must come after bind.
        unbinder = ButterKnife.bind(this, view);
        //标题栏
        initTitleBar();
        //初始化数据
        initCourseData();
        //初始化时间
        initWeek();
        return  view;
    }

    private void initTitleBar() {
        titleBar.title.setText("编辑课程");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().
                        getDecorView().getWindowToken(), 0);
                // The keyboard is closed before control goes to the activity's back handling.
                homeActivity.onBackPressed();
            }
        });
        titleBar.optionText.setText("保存");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save goes ahead only when Schecker.isStringNull is false for all three
                // texts; otherwise a toast asks for complete course data and nothing is sent. The
                // time fields are not checked here, because they hold the course's values unless a
                // picker has replaced them.
                if(!Schecker.isStringNull(courseName.getText().toString())
                        && !Schecker.isStringNull(classLocation.getText().toString())
                        && !Schecker.isStringNull(teacherName.getText().toString())){
                    homeActivity.showLoadingDialog();
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().
                            getDecorView().getWindowToken(), 0);
                    // studentId and token are read from shared preferences through HissSpManager.
                    // semesterMark and year are taken unchanged from the passed course, since this
                    // form has no way to edit them.
                    HashMap map = new HashMap<>();
                    map.put("id", getSearchCourseByDateOfDayRSTeacher.getId());
                    map.put("studentId", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
                    map.put("token", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
                    map.put("teacherName",teacherName.getText().toString());
                    map.put("courseName", courseName.getText().toString());
                    map.put("startWeek",startWeek);
                    map.put("endWeek",endWeek);
                    map.put("startLesson",startLesson);
                    map.put("endLesson",endLesson);
                    map.put("weekDetail",weekDetail);
                    map.put("classLocation",classLocation.getText().toString());
                    map.put("weekType",weekType);
                    map.put("semesterMark",getSearchCourseByDateOfDayRSTeacher.getSemesterMark());
                    map.put("year",getSearchCourseByDateOfDayRSTeacher.getYear());
                    // The request runs on an io thread and its results arrive on the main thread,
                    // where the callbacks can safely touch the loading dialog and show toasts.
                    HissNetworkInterface.getInstance().setStudentCourse(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetApiCallback<JSONObject>() {
                                @Override
                                protected void onError(ApiException ex) {
                                    // On error a log is written, the loading dialog shown above
                                    // is closed and the user is told the save did not succeed.
                                    Log.e(TAG, ex.getMessage());
                                    homeActivity.dismissLoadingDialog();
                                    BaseApplication.showToast("保存失败");
                                }

                                @Override
                                public void onHttpNext(JSONObject jsonObj) {
                                    try {
                                        if (jsonObj != null) {
                                            LongLog.Logout(jsonObj.toString(4));
                                            // A reply whose type is "success" refreshes the course
                                            // table for the current year, term and week, refreshes
                                            // the check view and then shows the success toast. Any
                                            // other type is reported as a clash with another
                                            // course. A code of 1001 in a success reply also calls
                                            // appLogout(true) first. getInt throws if "code" is
                                            // absent, and the catch below only prints that
                                            // exception.
                                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                                if (jsonObj.getInt("code") == 1001) {
                                                    homeActivity.appLogout(true);
                                                }
                                                CourseTableFragment.refreshRecentLog(nowWeeksYear, term,nowWeeksName);
                                                CheckCourseFragment.refreshRecentLog();
                                                BaseApplication.showToast("保存成功");
                                                homeActivity.dismissLoadingDialog();
                                            } else {
                                                homeActivity.dismissLoadingDialog();
                                                BaseApplication.showToast("与其他课程冲突,请确认课程信息");
                                            }
                                            homeActivity.dismissLoadingDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }else{
                    BaseApplication.showToast("请添加完整的课程信息");
                }

            }
        });
    }
    /**
     * 初始化上课信息
     */
    private void initWeek(){
        // Loops over 1..25 and 1..12 fill the arrays exactly. Each end label carries a 到 prefix,
        // which the picker listeners strip with substring(1).
        for(int i = 1 ; i < 26 ;i++ ){
            startWeekState[i-1] = String.valueOf(i);
        }
        for(int i = 1 ; i < 26 ;i++ ){
            endWeekState[i-1] ="到"+i;
        }
        for(int i = 1 ; i < 13 ;i++ ){
            startLessonState[i-1] = String.valueOf(i);
        }
        for(int i = 1 ; i < 13 ;i++ ){
            endLessonState[i-1] ="到"+i;
        }
        // The option lists are built only after the arrays, because they copy from them.
        initWeekData();
        initLessonData();
    }
    /**
     * 时间相关处理
     */
    private void initWeekData() {
        // Every week type gets identical start and end lists, because the picker needs one
        // second-level and one third-level list per first-level item.
        for (int j = 0; j < weekState.length; j++) {
            mWeek.add(weekState[j]);
        }
        for (int j = 0; j < weekState.length; j++) {
            ArrayList <String> options2Items_01 = new ArrayList<>();
            for (int k = 0; k < startWeekState.length; k++) {
                options2Items_01.add(startWeekState[k]);
            }
            mStartWeek.add(options2Items_01);
        }
        for (int j = 0; j < weekState.length; j++) {
            ArrayList <ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int k = 0; k < startWeekState.length; k++) {
                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                // Starting at l = k keeps the end week from coming before the start. Start index 0
                // offers 到1..到25 (25 items); start index 24 offers only 到25.
                for (int l = k; l < endWeekState.length; l++) {
                    options3Items_01_01.add( endWeekState[l]);
                }
                options3Items_01.add(options3Items_01_01);
            }
            mEndWeek.add(options3Items_01);
        }
    }
    /**
     * 上课具体时间
     */
    private void initLessonData() {
        for (int j = 0; j < weekDetailstate.length; j++) {
            mDetail.add(weekDetailstate[j]);
        }
        for (int j = 0; j < weekDetailstate.length; j++) {
            ArrayList <String> options2Items_01 = new ArrayList<>();
            for (int k = 0; k < startLessonState.length; k++) {
                options2Items_01.add(startLessonState[k]);
            }
            mStartLesson.add(options2Items_01);
        }
        for (int j = 0; j < weekDetailstate.length; j++) {
            ArrayList <ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int k = 0; k < startLessonState.length; k++) {
                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                // Same rule for lessons: start index k offers 12 - k end labels, for example
                // 到1..到12 for k = 0 and only 到12 for k = 11.
                for (int l = k; l < endLessonState.length; l++) {
                    options3Items_01_01.add(endLessonState[l]);
                }
                options3Items_01.add(options3Items_01_01);
            }
            mEndLesson.add(options3Items_01);
        }
    }
//初始化课程数据
    private void initCourseData() {

        // Each of the three text fields is filled from the passed course and given the same editor
        // action handling.
        courseName.setText(getSearchCourseByDateOfDayRSTeacher.getCourseName());
        courseName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // An IME send action or an Enter key event hides the keyboard and returns true, so
                // the event is consumed. Any other action returns false and keeps the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().
                            getDecorView().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        classLocation.setText(getSearchCourseByDateOfDayRSTeacher.getClassLocation());
        classLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().
                            getDecorView().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        teacherName.setText(getSearchCourseByDateOfDayRSTeacher.getTeacherName());
        teacherName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().
                            getDecorView().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        //接口需要保存数据
        startWeek = getSearchCourseByDateOfDayRSTeacher.getStartWeek();
        endWeek = getSearchCourseByDateOfDayRSTeacher.getEndWeek();
        startLesson = getSearchCourseByDateOfDayRSTeacher.getStartLesson();
        endLesson = getSearchCourseByDateOfDayRSTeacher.getEndLesson();
        weekDetail = getSearchCourseByDateOfDayRSTeacher.getWeekDetail();
        weekType = getSearchCourseByDateOfDayRSTeacher.getWeekType();
        //显示文字即可
        String detail = null;
        // Turns weekDetail "1".."7" back into the 周一..周日 label for display. The label has no space
        // after the day, for example "周二3-4节", unlike the format the picker listener writes.
        if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("1")){
            detail = "周一";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("2")) {
            detail = "周二";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("3")) {
            detail = "周三";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("4")) {
            detail = "周四";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("5")) {
            detail = "周五";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("6")) {
            detail = "周六";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("7")) {
            detail = "周日";
        }
        tv_lesson_resultl.setText(detail + getSearchCourseByDateOfDayRSTeacher.getStartLesson() + "-" + getSearchCourseByDateOfDayRSTeacher.getEndLesson() + "节");
        // This local weekType shadows the field and is used only for display. "0" shows as 全选, "1"
        // as 单周 and any other value as 双周. Example: weeks 1 to 16 with type "1" show as "1-16周
        // (单周)".
        String weekType;
        if(getSearchCourseByDateOfDayRSTeacher.getWeekType().equals("0")){
            weekType = "全选";
        }else if(getSearchCourseByDateOfDayRSTeacher.getWeekType().equals("1")) {
            weekType = "单周";
        }else{
            weekType = "双周";
        }
        tv_week_result.setText(getSearchCourseByDateOfDayRSTeacher.getStartWeek() + "-" + getSearchCourseByDateOfDayRSTeacher.getEndWeek() + "周 ("+ weekType +")");
    }

    @Override
    public boolean onBackPressed() {
        // While a picker is showing, back only closes the picker and returns true, so the fragment
        // stays open.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onBackPressed();//选择器未显示时交给父类处理
    }


}
