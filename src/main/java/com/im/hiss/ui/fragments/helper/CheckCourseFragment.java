/*
 * Shows the details of one scheduled course and lets the user act on it. The course bean and mode
 * flags arrive through the fragment arguments. onCreateView picks a mode from courseType, builds
 * the time lists and calls initCourseDate, which asks the server for the course, fills the views
 * and then calls initTitleBar to decide whether the reminder option shows. When courseType is 1
 * the user can pick a start and end time, edit or delete the entry; otherwise the course's
 * students are listed in a horizontal row. Fields such as id, courseTime, courseName and courseId
 * are set by the server response and read later by the click handlers.
 */
package com.im.hiss.ui.fragments.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.im.hiss.httpbean.GetSearchCourseByDateOfDayRSTeacher;
import com.im.hiss.httpbean.GetTeacherCourseRS;
import com.im.hiss.httpbean.StudentListBean;
import com.im.hiss.httpbean.TeacherCourseDetailBean;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.StudentHeadRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A static instance field lets other screens trigger a reload of the shown course through
 * refreshRecentLog.
 */
public class CheckCourseFragment extends BaseFragment {
	
	private String TAG = CheckCourseFragment.class.getSimpleName();
	
	/**
	 * Argument key under which the caller stores the GetTeacherCourseRS.DataBean that onCreate
	 * reads.
	 */
	public static final String KEY_COURSE_BEAN = "KEY_COURSE_BEAN";
	private OptionsPickerView pvOptions;
	/**
	 * Start times from 06:00 to 23:55 in five-minute steps, 216 entries, filled by initTimeData.
	 */
	private ArrayList<String> mStartTime = new ArrayList<>();
	/**
	 * Parallel to mStartTime: entry k lists every end time from mStartTime.get(k) up to 23:55, so
	 * it holds 216 - k items and always starts with the start time itself.
	 */
	private ArrayList<ArrayList<String>> mEndTime = new ArrayList<>();
	/**
	 * Server id of the course entry, only set from the courseType 1 response; the set-time and
	 * delete requests send it.
	 */
	private String id;
	private HomeActivity homeActivity;
	/**
	 * 1 selects the editable mode; any other value selects the student-list mode.
	 */
	private int courseType;
	/**
	 * Most recent instance whose view was created; onDestroy clears it only when it still points
	 * to this fragment, so an older fragment cannot null out a newer one.
	 */
	private static CheckCourseFragment instance;
	@BindView(R.id.title_bar_view)
	HissTitleBar titleBar;
	@BindView(R.id.ll_set_time)
	LinearLayout ll_set_time;
	@BindView(R.id.tv_set_time_result)
	TextView setTimeResult;
	@BindView(R.id.ll_student)
	LinearLayout ll_student;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.edit_course_info)
	TextView edit_course_info;//编辑按钮
	@BindView(R.id.delete_class)
	TextView deleteClass;
	private GetTeacherCourseRS.DataBean mCourse;
	StudentHeadRecyclerViewAdapter mStudentHeadRecyclerViewAdapter;
	//下面控件的初始化
	@BindView(R.id.tv_course_name)
	TextView tv_courseName;
	@BindView(R.id.tv_lesson)
	TextView lesson;
	@BindView(R.id.tv_week)
	TextView weekNum;
	@BindView(R.id.tv_course_location)
	TextView courseLocation;
	@BindView(R.id.tv_teachername)
	TextView teacherName;
	@BindView(R.id.student_number)
	TextView studentNumber;
	
	//点击编辑按钮需要跳转到下个界面的值
	private String nowWeeksName;
	private String nowWeeksYear;
	private String term;
	private String courseId;
	
	private String courseName;
	/**
	 * Start time as HH:mm; initTitleBar and the reminder click append ':00' and prefix the class
	 * date.
	 */
	private String courseTime;
	
	
	
	//教师课程查询得到的实体类
	GetSearchCourseByDateOfDayRSTeacher getSearchCourseByDateOfDayRSTeacher;
	/**
	 * Filled only by the non-1 branch of initCourseDate and handed to CheckStudentInfoFragment.
	 */
	ArrayList<StudentListBean> mStudentList = new ArrayList<>();
	/**
	 * Wraps fb in a new Bundle under a fixed key and sets it as the arguments; onCreate and
	 * onCreateView then read course data through the inherited dataFromParent.
	 */
	public static CheckCourseFragment newInstance(FragmentBundle fb) {
		CheckCourseFragment courseFragment= new CheckCourseFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("DATA_FROME_PARENT",fb);
		courseFragment.setArguments(bundle);
		return courseFragment;
	}
	
	
	
	/**
	 * Passes the week name, year, term and the parsed course bean to EditCourseFragment; the bean
	 * is null until the courseType 1 response has been parsed.
	 */
	@OnClick(R.id.edit_course_info) public void onEditClick(){
		Bundle bundle = new Bundle();
		bundle.putString("nowWeeksName",nowWeeksName);
		bundle.putString("nowWeeksYear",nowWeeksYear);
		bundle.putString("term",term);
		bundle.putParcelable("getSearchCourseByDateOfDayRSTeacher", getSearchCourseByDateOfDayRSTeacher);
		FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
		homeActivity.showOutsideFragment(EditCourseFragment.newInstance(fragmentBundle));
	}
	
	@OnClick(R.id.set_time) public void onSetTimeClick(){
		// Guard for a tap while initTimeData has not yet filled the lists.
		if (mStartTime.size() == 0 || mEndTime.size() == 0)return;
		pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
			@Override public void onOptionsSelect(final int options1, final int options2, int options3, View v) {
				// options1 indexes the start list and options2 indexes that start's own end list,
				// e.g. options1 13 ('07:05') with options2 0 gives '07:05-07:05'. The label
				// changes before the server replies.
				setTimeResult.setText(mStartTime.get(options1) + "-" + mEndTime.get(options1).get(options2));
				HashMap<String,String> map = new HashMap<>();
				map.put("id",id);
				// Member id and token come from the same shared preferences file used by the other
				// requests in this class.
				map.put("studentId",HissSpManager.getStringValue(getContext(),
						"HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
				map.put("token",HissSpManager.getStringValue(getContext(),
						"HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
				map.put("startTimeStr",mStartTime.get(options1));
				map.put("endTimeStr",mEndTime.get(options1).get(options2));
				HissNetworkInterface.getInstance().setStudentCourse(map)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new NetApiCallback<JSONObject>() {
							@Override protected void onError(ApiException ex) {
								Log.e(TAG,ex.getMessage());
							}
							@Override public void onHttpNext(JSONObject jsonObj) {
								try {
									if (jsonObj != null) {
										LongLog.Logout(jsonObj.toString(4));
										if (jsonObj.has("type") && jsonObj.getString("type").equals("success")){
											if (jsonObj.getInt("code") == 1001){
												// Code 1001 triggers appLogout(true); the steps
												// below still run in the same callback.
												homeActivity.appLogout(true);
											}
											BaseApplication.showToast("时间设定成功");
											// courseTime is only moved on success, so the reminder
											// check and the reminder screen use the saved start.
											courseTime = mStartTime.get(options1);
											
											//课程开始前五分钟以上时显示提醒按钮
											if (TimeUtils.timeStrToSecond(mCourse.getClassDate()+" "+courseTime+":00")>System.currentTimeMillis()+300000){
												titleBar.optionText.setVisibility(View.VISIBLE);
											}
										}
										else
											BaseApplication.showToast(jsonObj.getString("message"));
										homeActivity.dismissLoadingDialog();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								
				}});
			}
		}).setCyclic(false, false, false).setOutSideCancelable(true).build();
		// Linked picker: the second column's items follow the first column's selection, which is
		// why mEndTime is a list of lists indexed like mStartTime.
		pvOptions.setPicker(mStartTime, mEndTime, null);
		pvOptions.show();
	}
	
	@Override
	public boolean onBackPressed() {
		// An open picker consumes the back press so the fragment is not left.
		if (pvOptions != null && pvOptions.isShowing()){
			pvOptions.dismiss();
			return true;
		}
		return super.onBackPressed();
	}
	
	@OnClick(R.id.check_student) public void onChenkClick(){
		Bundle bundle = new Bundle();
		// StudentListBean objects go in as a parcelable list; the list is empty in courseType 1
		// mode.
		bundle.putParcelableArrayList("mStudentList", mStudentList);
		FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
		homeActivity.showOutsideFragment(CheckStudentInfoFragment.newInstance(fragmentBundle));
	}
	
	
	
	//删除课程
	@OnClick(R.id.delete_class) public void onDeleteClick(){
		// Two-button dialog: the first listener only closes it, the second sends the delete
		// request.
		final NormalDialog dialog = new NormalDialog(getContext());
		//删除课程确认对话框
		dialog.content("确认删除本节课?").showAnim(null).dismissAnim(null).show();
			dialog.setOnBtnClickL(
					new OnBtnClickL() {
						@Override public void onBtnClick() {
							dialog.dismiss();
						}
					},
					new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							HashMap<String,String> map = new HashMap<>();
							// Same id, member id and token fields as the set-time request; id
							// comes from the loaded course.
							map.put("id",id);
							map.put("studentId",HissSpManager.getStringValue(getContext(),
									"HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
							map.put("token",HissSpManager.getStringValue(getContext(),
									"HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
							HissNetworkInterface.getInstance().deleteStudentCourse(map)
									.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
									.subscribe(new NetApiCallback<JSONObject>() {
										@Override protected void onError(ApiException ex) {
										}
										@Override public void onHttpNext(JSONObject jsonObj) {
											try {
												if (jsonObj != null) {
													LongLog.Logout(jsonObj.toString(4));
													if (jsonObj.has("type") && jsonObj.getString("type").equals("success")){
														if (jsonObj.getInt("code") == 1001){
															homeActivity.appLogout(true);
														}
														// On success the course table is reloaded for the
														// same year, term and week before this screen is
														// popped, then the toast shows.
														CourseTableFragment.refreshRecentLog(nowWeeksYear, term, nowWeeksName);
														homeActivity.onBackPressed();
														BaseApplication.showToast("删除课程成功");
													}
													else
														BaseApplication.showToast(jsonObj.getString("message"));
													homeActivity.dismissLoadingDialog();
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}});
									// The dialog closes right after the request is subscribed,
									// without waiting for the reply.
									dialog.dismiss();
						}
					}
			);
	}
	
	/**
	 * 刷新数据
	 */
	public static void refreshRecentLog() {
		// Static entry point for other screens; it does nothing when no view has been created, and
		// any exception from the reload is printed and swallowed.
		try {
			if (instance != null) {
				instance.refreshScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshScreen() {
		// A reload reuses the same request and view-filling code as the first load.
		initCourseDate();
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mCourse is ready when initCourseDate reads it.
		homeActivity = (HomeActivity) getActivity();
		mCourse = dataFromParent.getBundle().getParcelable(KEY_COURSE_BEAN);
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_check_course, container, false);
		unbinder = ButterKnife.bind(this, view);
		// The arguments must hold an Integer under courseType; the cast unboxes it and fails on a
		// missing value.
		courseType = (int)dataFromParent.getBundle().get("courseType");
		nowWeeksName = (String)dataFromParent.getBundle().get("nowWeeksName");
		nowWeeksYear = (String)dataFromParent.getBundle().get("nowWeeksYear");
		term = (String)dataFromParent.getBundle().get("term");
		// Set after ButterKnife binding, so refreshRecentLog reaches a fragment whose views are
		// bound.
		instance = this;
		// Mode 1 shows the edit, time and delete controls and hides the student row; other modes
		// keep the layout's default visibility.
		if (courseType == 1){
			edit_course_info.setVisibility(View.VISIBLE);
			ll_set_time.setVisibility(View.VISIBLE);
			ll_student.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
			deleteClass.setVisibility(View.VISIBLE);
		}
		// Fills the picker lists before the first load; onSetTimeClick returns early while they
		// are empty.
		initTimeData();
		initCourseDate();
		return view;
	}
	
	private void initCourseDate() {
		// Two request shapes: mode 1 asks by schedule id alone and maps the reply onto
		// GetSearchCourseByDateOfDayRSTeacher; other modes send the full course key plus the
		// university id and read the reply as raw JSON.
		if (courseType == 1){
			HashMap<String,String> map = new HashMap<>();
				map.put("courseType",mCourse.getCourseType());
				map.put("scheduleId",mCourse.getStudentTimeTableId());
			HissNetworkInterface.getInstance().searchCourseByDateOfDay(map)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new NetApiCallback<JSONObject>() {
							@Override protected void onError(ApiException ex) {
								Log.e(TAG,ex.getMessage());
							}
							@Override
							public void onHttpNext(JSONObject jsonObj) {
								try {
									if (jsonObj != null) {
										LongLog.Logout(jsonObj.toString(4));
										if (jsonObj.has("type") && jsonObj.getString("type").equals("success")){
											if (jsonObj.getInt("code") == 1001){
												homeActivity.appLogout(true);
											}
											Gson gson = new Gson();
											getSearchCourseByDateOfDayRSTeacher = 
													gson.fromJson(String.valueOf(jsonObj.getJSONObject("data")),GetSearchCourseByDateOfDayRSTeacher.class);
											tv_courseName.setText(getSearchCourseByDateOfDayRSTeacher.getCourseName());
											courseName = getSearchCourseByDateOfDayRSTeacher.getCourseName();
											courseLocation.setText(getSearchCourseByDateOfDayRSTeacher.getClassLocation());
											teacherName.setText(getSearchCourseByDateOfDayRSTeacher.getTeacherName());
											courseId = getSearchCourseByDateOfDayRSTeacher.getId();
											String week = null;
											// weekDetail '1' to '7' maps to Monday through Sunday
											// labels. For example weekDetail '3', startLesson 1
											// and endLesson 2 give the Wednesday label followed by
											// '1-2' and the lesson suffix.
											if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("1")){
												week = "周一";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("2")){
												week = "周二";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("3")) {
												week = "周三";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("4")) {
												week = "周四";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("5")){
												week = "周五";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("6")){
												week = "周六";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekDetail().equals("7")){
												week = "周日";
											}
											lesson.setText(week + getSearchCourseByDateOfDayRSTeacher.getStartLesson() + "-" + getSearchCourseByDateOfDayRSTeacher.getEndLesson() + "节");
											String status;
											// weekType '0' and '1' pick the first two labels;
											// every other value, not just '2', gets the third.
											if (getSearchCourseByDateOfDayRSTeacher.getWeekType().equals("0")){
												status = "全选";
											}
											else if (getSearchCourseByDateOfDayRSTeacher.getWeekType().equals("1")){
												status = "单周";
											}else {
												status = "双周";
											}
											weekNum.setText(getSearchCourseByDateOfDayRSTeacher.getStartWeek() + "-" + getSearchCourseByDateOfDayRSTeacher.getEndWeek() + "周" + " (" + status + ")");
											//设置提醒时间那栏
											if (getSearchCourseByDateOfDayRSTeacher.getStartTimeStr() == null && getSearchCourseByDateOfDayRSTeacher.getEndTimeStr() == null){
												setTimeResult.setText("未设定");
											}else {
												setTimeResult.setText(getSearchCourseByDateOfDayRSTeacher.getStartTimeStr() + "-" + getSearchCourseByDateOfDayRSTeacher.getEndTimeStr());
												// courseTime takes the start string as the server
												// sent it.
												courseTime = getSearchCourseByDateOfDayRSTeacher.getStartTimeStr();
											}
											id = getSearchCourseByDateOfDayRSTeacher.getId();//设定时间和删除课程时使用的id
											// Runs last because it reads the label text and
											// courseTime just set.
											initTitleBar();
										}
									}
							}catch (Exception ex) {
								ex.printStackTrace();
							}
						}});
		}else {
			HashMap<String,String> map = new HashMap<>();
				map.put("courseType", mCourse.getCourseType());
				map.put("courseId",mCourse.getCourseId());
				map.put("scheduleId",mCourse.getScheduleId());
				map.put("courseTeacherId", mCourse.getTeacherCourseId());
				map.put("year",mCourse.getYear());
				map.put("semesterMark",mCourse.getTerm());
				map.put("nodeStr", mCourse.getSortNum());
				map.put("classDateStr", mCourse.getClassDate());
				// The university id is read from shared preferences, not from the course bean.
				map.put("universityId",HissSpManager.getStringValue(getContext(),
						"HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID"));
			try {
				HissNetworkInterface.getInstance().searchCourseByDateOfDay(map)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new NetApiCallback<JSONObject>() {
							@Override protected void onError(ApiException ex) {
								Log.e(TAG,ex.getMessage());
							}
							@Override
							public void onHttpNext(JSONObject jsonObj) {
								if (jsonObj != null) {
									try {
										LongLog.Logout(jsonObj.toString(4));
										if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
											if (jsonObj.getInt("code") == 1001)
												homeActivity.appLogout(true);
											JSONObject mData = jsonObj.getJSONObject("data");
											// Here the day and lesson text come straight from
											// server strings rather than the numeric mapping used
											// in mode 1.
											lesson.setText(mData.getString("weekDetail") + mData.getString("sortName") + "节");
											weekNum.setText(mData.getString("startWeek") + "-" + mData.getString("endWeek") + "周");
											JSONArray teacherCourseDetail = mData.getJSONArray("teacherCourseDetail");
											JSONArray studentList = mData.getJSONArray("studentList");
											Gson gson = new Gson();
											TeacherCourseDetailBean teacherCourseDetailBean = new TeacherCourseDetailBean();
											// Only the first teacher detail entry is used; with an
											// empty array the name, location, teacher and courseId
											// views and fields keep their previous values.
											if (teacherCourseDetail != null && teacherCourseDetail.length()>0) {
												teacherCourseDetailBean = gson.fromJson(String.valueOf(teacherCourseDetail.getJSONObject(0)), TeacherCourseDetailBean.class);
												courseName = teacherCourseDetailBean.getCourseName();
												tv_courseName.setText(teacherCourseDetailBean.getCourseName() + teacherCourseDetailBean.getItemNo() + "-" + teacherCourseDetailBean.getCourseNo());
												courseLocation.setText(teacherCourseDetailBean.getClassLocations());
												teacherName.setText(teacherCourseDetailBean.getTeacherName());
												courseId = teacherCourseDetailBean.getCourseId();
											}
											studentNumber.setText("同学("+mData.getInt("studentListSize")+")");
											mStudentList.clear();
											// The loop runs studentListSize times and indexes
											// studentList, so the array must hold at least that
											// many entries; otherwise a JSONException ends the
											// callback in the catch below, before the recycler and
											// title bar are set up.
											for (int i=0;i<mData.getInt("studentListSize");i++){
												StudentListBean studentListBean = gson.fromJson(studentList.get(i).toString(), StudentListBean.class);
												// Students replace the earlier list, which is cleared
												// before this loop.
												mStudentList.add(studentListBean);
										}
											// The adapter is only created when at least one
											// student was parsed.
											if (mStudentList.size() > 0)
												showRecyclerView();
											homeActivity.dismissLoadingDialog();
											initTitleBar();
									}else {
										// A non-success reply still closes the loading dialog, but
										// the views keep their previous text.
										homeActivity.dismissLoadingDialog();
									}
								} catch(Exception ex){
									ex.printStackTrace();
							}
							}
						}});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a horizontal list of student heads over mStudentList; each call makes a new layout
	 * manager and adapter.
	 */
	private void showRecyclerView(){
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mStudentHeadRecyclerViewAdapter = new StudentHeadRecyclerViewAdapter(getContext(), mStudentList);
		mRecyclerView.setAdapter(mStudentHeadRecyclerViewAdapter);
		
	}
	
	private void initTitleBar() {
		// The reminder option shows only when the class start is more than 300000 ms after now;
		// mode 1 also hides it while no time is set.
		if (courseType == 1) {
			if (setTimeResult.getText().toString().equals("未设定")) {
				titleBar.optionText.setVisibility(View.GONE);
			}
			else {
				// For courseTime '08:30' the time string is '<classDate> 08:30:00'.
				if (TimeUtils.timeStrToSecond(mCourse.getClassDate()+" "+courseTime+":00")>System.currentTimeMillis()+300000){
				titleBar.optionText.setVisibility(View.VISIBLE);
				}else {
					titleBar.optionText.setVisibility(View.GONE);
				}
			}
		}
		else {
			// Modes other than 1 take the last 8 characters of mCourse.getStartTime() as the time,
			// e.g. a start time ending in '08:30:00' appends ' 08:30:00'; the string must be at
			// least 8 characters long.
			if (TimeUtils.timeStrToSecond(mCourse.getClassDate()+" "+TextUtils.substring(mCourse.getStartTime(), mCourse.getStartTime().length()-8, mCourse.getStartTime().length()))>System.currentTimeMillis()+300000){
				titleBar.optionText.setVisibility(View.VISIBLE);
			}else {
				titleBar.optionText.setVisibility(View.GONE);
			}
		}
		titleBar.title.setText("课程查看");
		titleBar.setBackAction(new View.OnClickListener() {
			@Override public void onClick(View v) {
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
				getActivity().onBackPressed();
			}
		});
		titleBar.optionText.setText("提醒");
		titleBar.optionText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Both branches hand MessageRemindFragment the course name, the start instant as a
				// long, the HH:mm start and courseId.
				if (courseType == 1) {
					if (setTimeResult.getText().toString().equals("未设定")){
						BaseApplication.showToast("请设置课程时间再开启提醒");
					}
					else {
						Log.e("时间,startTime",mCourse.getClassDate() + " " +
								courseTime+":00");
						final long startTime = TimeUtils.timeStrToSecond(mCourse.getClassDate() + " " +
								 courseTime+":00");
						Log.e("时间,startTime",startTime+"");
						Bundle bundle = new Bundle();
						bundle.putString("courseName", courseName);
						bundle.putLong("startTime", startTime);
						bundle.putString("courseStartTime", courseTime);
						bundle.putString("courseId", courseId);
						FragmentBundle fb = new FragmentBundle(null, bundle);
						homeActivity.showOutsideFragment(MessageRemindFragment.newInstance(fb));
					}
				}
				else {
					Log.e("时间,startTime",mCourse.toString());
					final long startTime = TimeUtils.timeStrToSecond(mCourse.getClassDate() + " " +
							TextUtils.substring(mCourse.getStartTime(), mCourse.getStartTime().length() - 8, mCourse.getStartTime().length()));
					Log.e("时间,startTime",startTime+"");
					Bundle bundle = new Bundle();
					bundle.putString("courseName", courseName);
					bundle.putLong("startTime", startTime);
					// Characters length-8 to length-3 keep only HH:mm, e.g. a start ending in
					// '08:30:00' gives '08:30', the same format courseTime has in mode 1.
					bundle.putString("courseStartTime", TextUtils.substring(mCourse.getStartTime(), mCourse.getStartTime().length() - 8, mCourse.getStartTime().length() - 3));
					bundle.putString("courseId", courseId);
					FragmentBundle fb = new FragmentBundle(null, bundle);
					homeActivity.showOutsideFragment(MessageRemindFragment.newInstance(fb));
					}
			}
		});
	}
	
	private void initTimeData() {
		// i counts five-minute slots: i/12 adds hours to 6 and i%12 times 5 gives minutes, so
		// 12*18 slots run from 06:00 to 23:55.
		for (int i = 0; i < 12 * 18; i++) {
			String starthourbegin = String.valueOf(i/12+6);
			String starthourafter;
			// Slots below 48 are hours 6 to 9, the only one-digit hours, so they get a leading
			// zero.
			if (i < 12 * 4)
				starthourafter = "0" + starthourbegin;
			else
				starthourafter = starthourbegin;
			String startminitebegin = String.valueOf((i % 12) * 5);
			String startminiteafter;
			// Remainders 0 and 1 give minutes 0 and 5, the only one-digit minutes; e.g. i 13 gives
			// '07:05' and i 215 gives '23:55'.
			if (i % 12 == 0 || i % 12 == 1)
				startminiteafter = "0" + startminitebegin;
			else
				startminiteafter = startminitebegin;
			String starttime = starthourafter + ":" + startminiteafter ;
			mStartTime.add(starttime);
			ArrayList<String> tempList = new ArrayList<>();
			// End slots start at j = i, so each start can also be picked as its own end and no end
			// comes before its start.
			for (int j = i; j < 12 * 18; j++) {
				String endhourbegin = String.valueOf(j/12+6);
				String endhourafter;
				if (j < 12 * 4)
					endhourafter = "0" + endhourbegin;
				else
					endhourafter = endhourbegin;
				String endminitebegin = String.valueOf((j % 12) * 5);
				String endminiteafter;
				if (j % 12 == 0 || j % 12 == 1)
					endminiteafter = "0" + endminitebegin;
				else
					endminiteafter = endminitebegin;
				
				String endtime = endhourafter + ":" + endminiteafter;
					tempList.add(endtime);
			}
			// tempList lines up with the start just added, so mEndTime.get(k) always belongs to
			// mStartTime.get(k).
			mEndTime.add(tempList);
		}
	}
	
}
