/*
 * Builds a form for adding one course to the student's timetable and submits it with
 * setStudentCourse. When the view is made, two three-level pickers are filled from fixed arrays.
 * One picks week parity plus start and end week (1 to 25); the other picks weekday plus start and
 * end lesson (1 to 12). Their select callbacks store the choices as strings in fields. Save in the
 * title bar checks that every field and choice is set, then sends them with the term and year
 * taken from the parent's bundle; on success it refreshes CourseTableFragment and goes back.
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

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddCourseFragment extends BaseFragment {

    public String TAG = AddCourseFragment.class.getSimpleName();

    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;
    @BindView(R.id.tv_choose_week)
    TextView chooseWeek;
    @BindView(R.id.tv_choose_pitch)
    TextView chooseLesson;
    @BindView(R.id.et_teacher_name)
    EditText teacherName;
    @BindView(R.id.et_course_name)
    EditText courseNmae;
    @BindView(R.id.et_class_name)
    EditText classLocation;

    /**
     * First column of the week picker. Its index maps to weekType "0", "1" or "2" in the select
     * callback.
     */
    String[] weekState = {"全选", "单周", "双周"};
    /**
     * initWeek fills this with "1" to "25". endWeekState holds the same numbers, each behind a
     * one-character prefix (到) that the select callbacks strip off with substring(1).
     */
    String[] startWeekState = new String[25];
    String[] endWeekState = new String[25];
    /**
     * Nested week picker data: one entry per weekState item, each with 25 start weeks, and for
     * each start the end weeks from that start onward. An end week earlier than the start week
     * therefore cannot be picked.
     */
    private ArrayList<String> mWeek = new ArrayList<>();
    private ArrayList<ArrayList<String>> mStartWeek = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mEndWeek = new ArrayList<>();
    /**
     * Set only by the week picker callback. They stay null until a choice is made, which is what
     * the save check tests.
     */
    private String startWeek, endWeek, weekType;
    /**
     * The picker most recently opened; onBackPressed uses it to close the picker if it is still
     * showing.
     */
    OptionsPickerView pvOptions;

    /**
     * Weekday names; index 0 to 6 maps to weekDetail "1" to "7".
     */
    String[] weekDetailstate = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Lesson numbers 1 to 12, built the same way as the week arrays.
     */
    String[] startLessonState = new String[12];
    String[] endLessonState = new String[12];
    private ArrayList<String> mDetail = new ArrayList<>();
    private ArrayList<ArrayList<String>> mStartLesson = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mEndLesson = new ArrayList<>();
    /**
     * weekDetail, startLesson and endLesson come from the lesson picker. semesterMark, year and
     * nowWeeksName come from the parent's bundle in onCreate.
     */
    private String weekDetail, startLesson, endLesson, semesterMark, year, nowWeeksName;


    private HomeActivity homeActivity;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    /**
     * Tapping the root layout hides the soft keyboard.
     */
    @OnClick(R.id.ll_main)
    public void OnMainClick() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Stores the parent's FragmentBundle as a parcelable argument under the key
     * "DATA_FROME_PARENT".
     */
    public static AddCourseFragment newInstance(FragmentBundle fb) {
        AddCourseFragment fragment = new AddCourseFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.ll_choose_week)
    public void chooseWeek() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // Worked example: column indexes 1, 4 and 2 give startWeek "5". The end entry is
        // endWeekState[4+2], which is "到7", so endWeek becomes "7", the label reads 单周 5-7周 and
        // weekType is "1".
        pvOptions = createPv(mWeek, mStartWeek, mEndWeek, "", new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                startWeek = mStartWeek.get(options1).get(options2);
                String week = mEndWeek.get(options1).get(options2).get(options3);
                // Drops the one-character prefix so that only the week number is stored and shown.
                endWeek = week.substring(1, week.length());
                chooseWeek.setText(mWeek.get(options1) + " " + mStartWeek.get(options1).get(options2) + "-" + week.substring(1, week.length()) + "周");
                if (mWeek.get(options1).equals("全选")) {
                    weekType = "0";
                } else if (mWeek.get(options1).equals("单周")) {
                    weekType = "1";
                } else if (mWeek.get(options1).equals("双周")) {
                    weekType = "2";
                }
            }
        });
        pvOptions.show();
    }

    private OptionsPickerView createPv(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items, String title, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {

        // Builds a picker whose three wheels do not wrap around and which closes on an outside
        // tap. The second and third lists must be nested so they can be indexed by the earlier
        // choices.
        OptionsPickerView pv = new OptionsPickerView.Builder(getContext(), onOptionsSelectListener)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();
        pv.setPicker(options1Items, options2Items, options3Items);//三级选择器
        return pv;
    }

    @OnClick(R.id.ll_choose_lesson)
    public void onChooseLesson() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // Follows the same scheme as the week picker. For example, weekday index 2, start index 0
        // and end index 3 give startLesson "1", endLesson "4", the label 周三 1-4节 and weekDetail
        // "3".
        pvOptions = createPv(mDetail, mStartLesson, mEndLesson, "", new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                startLesson = mStartLesson.get(options1).get(option2);
                String lesson = mEndLesson.get(options1).get(option2).get(options3);
                endLesson = lesson.substring(1, lesson.length());
                chooseLesson.setText(mDetail.get(options1) + " " + mStartLesson.get(options1).get(option2) + "-" + lesson.substring(1, lesson.length()) + "节");
                String week = mDetail.get(options1);
                if (week.equals("周一")) {
                    weekDetail = "1";
                } else if (week.equals("周二")) {
                    weekDetail = "2";
                } else if (week.equals("周三")) {
                    weekDetail = "3";
                } else if (week.equals("周四")) {
                    weekDetail = "4";
                } else if (week.equals("周五")) {
                    weekDetail = "5";
                } else if (week.equals("周六")) {
                    weekDetail = "6";
                } else if (week.equals("周日")) {
                    weekDetail = "7";
                }
            }
        });
        pvOptions.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataFromParent is inherited. Its bundle has to carry term, year and nowWeeksName; the
        // first two are later sent as semesterMark and year, and all three go to the course table
        // refresh.
        semesterMark = dataFromParent.getBundle().getString("term");
        year = dataFromParent.getBundle().getString("year");
        nowWeeksName = dataFromParent.getBundle().getString("nowWeeksName");
        homeActivity = (HomeActivity) getActivity();
    }

    @Override

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_course, container, false);
        // Views must be bound before initTitleBar uses titleBar.
        unbinder = ButterKnife.bind(this, view);
        // Fills the picker lists each time the view is created, before any picker can be opened.
        initWeek();
        initTitleBar();
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("添加课程");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                homeActivity.onBackPressed();

            }
        });
        titleBar.optionText.setText("保存");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                homeActivity.showLoadingDialog();
                // Any empty text field or picker value not yet chosen stops the save with a toast.
                // Schecker.isStringNull decides what counts as empty text.
                if (Schecker.isStringNull(teacherName.getText().toString()) || Schecker.isStringNull(courseNmae.getText().toString())
                        || startWeek == null || endWeek == null || startLesson == null || endLesson == null || weekDetail == null || Schecker.isStringNull(classLocation.getText().toString()) || weekType == null) {
                    BaseApplication.showToast("请添加完整的课程信息");
                } else {
                    HashMap map = new HashMap();
                    // Student id and token are read from the HISS_SPORTS_TEST_SETTINGS preferences
                    // under KEY_MEMBER_ID and KEY_TOKEN.
                    map.put("studentId", HissSpManager.getStringValue(AddCourseFragment.this.getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
                    map.put("token", HissSpManager.getStringValue(AddCourseFragment.this.getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
                    map.put("teacherName", teacherName.getText().toString());
                    map.put("courseName", courseNmae.getText().toString());
                    // Picker values are sent as strings: week and lesson numbers without the
                    // prefix, weekDetail from 1 to 7, and weekType 0 for 全选, 1 for odd weeks (单周)
                    // and 2 for even weeks (双周).
                    map.put("startWeek", startWeek);
                    map.put("endWeek", endWeek);
                    map.put("startLesson", startLesson);
                    map.put("endLesson", endLesson);
                    map.put("weekDetail", weekDetail);
                    map.put("classLocation", classLocation.getText().toString());
                    map.put("weekType", weekType);
                    map.put("semesterMark", semesterMark);
                    map.put("year", year);
                    // The request runs on an IO thread, and the callbacks below run on the main
                    // thread.
                    HissNetworkInterface.getInstance().setStudentCourse(map)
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
                                        if (jsonObj != null) {
                                            LongLog.Logout(jsonObj.toString(4));
                                            // Any reply without type "success" is shown as a clash
                                            // with another course.
                                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                                // A success reply with code 1001 calls
                                                // appLogout(true); the refresh, toast and back
                                                // navigation below still run after it.
                                                if (jsonObj.getInt("code") == 1001) {
                                                    homeActivity.appLogout(true);
                                                }
                                                // Asks CourseTableFragment to reload for the same
                                                // year, term and week name before this screen is
                                                // popped.
                                                CourseTableFragment.refreshRecentLog(year, semesterMark, nowWeeksName);
                                                BaseApplication.showToast("提交成功");
                                                homeActivity.onBackPressed();
                                            } else {
                                                BaseApplication.showToast("与其他课程冲突,请确认信息后添加");
                                            }
                                            homeActivity.dismissLoadingDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
                // Runs straight after the request starts, or after a failed check. When a reply
                // arrives, onHttpNext closes the dialog again.
                homeActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Fills the four label arrays, then builds the nested picker lists from them. The loop bounds
     * of 25 weeks and 12 lessons must match the array sizes given in the field declarations.
     */
    private void initWeek() {
        for (int i = 1; i < 26; i++) {
            startWeekState[i - 1] = String.valueOf(i);
        }
        for (int i = 1; i < 26; i++) {
            endWeekState[i - 1] = "到" + i;
        }
        for (int i = 1; i < 13; i++) {
            startLessonState[i - 1] = String.valueOf(i);
        }
        for (int i = 1; i < 13; i++) {
            endLessonState[i - 1] = "到" + i;
        }
        initWeekData();
        initLessonData();
    }

    /**
     * Nests the week lists: 3 first-column items, 25 starts under each, and for start index j the
     * ends from index j to 24. For example, start index 20 (week 21) offers 到21 to 到25, five ends
     * in all.
     */
    private void initWeekData() {
        for (int i = 0; i < weekState.length; i++) {
            mWeek.add(weekState[i]);
        }
        for (int i = 0; i < weekState.length; i++) {
            ArrayList<String> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < startWeekState.length; j++) {
                options2Items_01.add(startWeekState[j]);
            }
            mStartWeek.add(options2Items_01);
        }

        /*--------数据源添加------------*/

        for (int i = 0; i < weekState.length; i++) {
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

            for (int j = 0; j < startWeekState.length; j++) {
                ArrayList<String> options3Items_01_01 = new ArrayList<>();

                for (int k = j; k < endWeekState.length; k++) {
                    options3Items_01_01.add(endWeekState[k]);
                }
                options3Items_01.add(options3Items_01_01);
            }
            mEndWeek.add(options3Items_01);
        }
    }

    /**
     * Nests the lesson lists the same way: 7 weekdays, 12 starts under each, and for start index j
     * the ends from index j to 11. For example, lesson 10 offers 到10, 到11 and 到12.
     */
    private void initLessonData() {
        for (int i = 0; i < weekDetailstate.length; i++) {
            mDetail.add(weekDetailstate[i]);
        }
        for (int i = 0; i < weekDetailstate.length; i++) {
            ArrayList<String> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < startLessonState.length; j++) {
                options2Items_01.add(startLessonState[j]);
            }
            mStartLesson.add(options2Items_01);
        }

        for (int i = 0; i < weekDetailstate.length; i++) {
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

            for (int j = 0; j < startLessonState.length; j++) {
                ArrayList<String> options3Items_01_01 = new ArrayList<>();

                for (int k = j; k < endLessonState.length; k++) {
                    options3Items_01_01.add(endLessonState[k]);
                }
                options3Items_01.add(options3Items_01_01);
            }
            mEndLesson.add(options3Items_01);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open picker and consumes the event; otherwise the base fragment decides.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
