/*
 * Builds a weekly timetable out of plain views, with no custom drawing. setTimeTable stores the
 * activity, the course list, the week dates and the click callback, then initView rebuilds every
 * child. The result is a header row (a month cell plus seven name/date cells) above a body row (a
 * column of period numbers 1 to MAXNUM plus seven day columns). Each day column is filled by
 * getCourseTableView, which stacks empty spacer rows and coloured course blocks whose heights are
 * whole multiples of one period. Tapping a block passes its course to OnCourseClick.
 */
package com.im.hiss.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.httpbean.GetTeacherCourseRS;
import com.im.hiss.httpbean.GetWeekDaysRS;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CourseTableView extends LinearLayout {

    HomeActivity homeActivity;

    public OnCourseClick onCourseClick;

    /**
     * Periods per day: the index column gets this many rows, and an empty day is padded to this
     * many rows.
     */
    public static final int MAXNUM = 12;
    /**
     * Height of one period in dp; a course block is (periods spanned) times this.
     */
    private int courseTableHeight = 60;
    private int courseTableLeftWidth = 40;
    private int courseTableWeekTopHeight = 40;
    /**
     * Index 1 is used for courseType "0", index 0 for every other type.
     */
    public static  int[] colors = {R.drawable.select_label_0,R.drawable.select_label_1};
    /**
     * Mutable, yet weekname and date hold exactly 7 entries and initView indexes them with i - 1
     * for i up to WEEKNUM, so a larger value would index past them.
     */
    public static int WEEKNUM = 7;
    private LinearLayout mHorizontalWeekLayout;
    private LinearLayout mVerticalWeekLayout;
    public String[] weekname = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Day-of-month strings for the seven columns, filled from dateList by initView.
     */
    public String[] date = new String[7];

    ArrayList<GetWeekDaysRS> dateList;
    private List<GetTeacherCourseRS.DataBean> mListCourseTable = new ArrayList<GetTeacherCourseRS.DataBean>();


    public CourseTableView(Context context) {
        super(context);
    }

    public CourseTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CourseTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * dateList needs at least seven entries whose getWeekDate has the month at characters 5-6 and
     * the day at 8-9, as in yyyy-MM-dd.
     */
    public void setTimeTable(HomeActivity homeActivity,List<GetTeacherCourseRS.DataBean> mlist, ArrayList<GetWeekDaysRS> dateList, OnCourseClick onCourseClick) {
        this.homeActivity = homeActivity;
        this.mListCourseTable = mlist;
        this.dateList = dateList;
        this.onCourseClick = onCourseClick;
        initView();
        invalidate();
    }


    private void initView() {

        // Any exception is printed and swallowed. A bad date fails before removeAllViews, so the
        // previous table stays on screen, and in every failing case dismissLoadingDialog is
        // skipped.
        try {


            for (int i = 0; i < 7; i++) {

                // For a yyyy-MM-dd value this keeps the two-digit day, leading zero included.
                date[i] = dateList.get(i).getWeekDate().substring(8,10);

            }

            // The header row and the body row; despite its name, mVerticalWeekLayout is horizontal
            // because it lays the columns side by side.
            mHorizontalWeekLayout = new LinearLayout(getContext());
            mHorizontalWeekLayout.setOrientation(LinearLayout.HORIZONTAL);
            mVerticalWeekLayout = new LinearLayout(getContext());
            mVerticalWeekLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Clearing first makes repeated setTimeTable calls replace the table instead of
            // appending to it.
            removeAllViews();
            // i = 0 builds the left month/index column; i = 1..7 builds the day columns, using i -
            // 1 for weekname and date.
            for (int i = 0; i <= WEEKNUM; i++) {
                switch (i) {
                    case 0:
                        TextView month = new TextView(getContext());
                        // The month comes only from the first date, so a week that crosses into a
                        // new month still shows the first day's month.
                        String weekDate = dateList.get(0).getWeekDate().substring(5, 7);
                        month.setText(weekDate+"月");
                        month.setTextSize(12);
                        month.setPadding(2,2,2,2);
                        month.setTextColor(getResources().getColor(R.color.title_blue));
                        month.setGravity(Gravity.CENTER);
                        month.setHeight(dip2px(courseTableWeekTopHeight));
                        month.setBackground(getResources().getDrawable(R.drawable.transparent_light_white));
                        month.setWidth(dip2px(courseTableLeftWidth ));
                        mHorizontalWeekLayout.addView(month);
                        LinearLayout mIndex = new LinearLayout(getContext());
                        // Index column height is MAXNUM periods: 12 x 60 = 720 dp.
                        LayoutParams indexParams = new LayoutParams(dip2px(courseTableLeftWidth),dip2px(courseTableHeight * MAXNUM));
                        mIndex.setLayoutParams(indexParams);
                        mIndex.setBackground(getResources().getDrawable(R.drawable.transparent_light_white));
                        mIndex.setOrientation(LinearLayout.VERTICAL);
                        for (int j = 1; j <= MAXNUM; j++) {
                            TextView mNum = new TextView(getContext());
                            mNum.setGravity(Gravity.CENTER);
                            mNum.setTextColor(getResources().getColor(R.color.title_blue));
                            mNum.setHeight(dip2px(courseTableHeight));
                            mNum.setWidth(dip2px(courseTableLeftWidth));
                            mNum.setTextSize(14);
                            mNum.setText(j + "");
                            mIndex.addView(mNum);
                        }
                        mVerticalWeekLayout.addView(mIndex);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        LinearLayout mCourse = new LinearLayout(getContext());
                        mCourse.setOrientation(VERTICAL);
                        TextView mWeekName = new TextView(getContext());
                        // Day width is (screen px minus 40 dp in px) / 7, using integer division;
                        // at 1080 px and density 3 that gives (1080 - 120) / 7 = 137 px. The
                        // header cells and the body column use the same formula, so they line up.
                        mWeekName.setWidth((getViewWidth() - dip2px(courseTableLeftWidth)) / (WEEKNUM));
                        // Name and date each take half of the 40 dp header height.
                        mWeekName.setHeight(dip2px(courseTableWeekTopHeight) / 2);
                        mWeekName.setTextSize(14);
                        mWeekName.setTextColor(getResources().getColor(R.color.black));
                        mWeekName.setGravity(Gravity.CENTER);

                        mWeekName.setText(weekname[i - 1]);
                        TextView mDate = new TextView(getContext());
                        mDate.setWidth((getViewWidth() - dip2px(courseTableLeftWidth)) / (WEEKNUM));
                        mDate.setHeight(dip2px(courseTableWeekTopHeight) / 2);
                        mDate.setGravity(Gravity.CENTER);
                        mDate.setTextSize(12);
                        mDate.setTextColor(getResources().getColor(R.color.black));
                        mDate.setText(date[i - 1] + "号");
                        LinearLayout mWeek = new LinearLayout(getContext());
                        LayoutParams llParams = new LayoutParams((getViewWidth() - dip2px(courseTableLeftWidth)) / (WEEKNUM), dip2px(courseTableWeekTopHeight));
                        mWeek.setLayoutParams(llParams);
                        mWeek.setOrientation(VERTICAL);
                        mWeek.addView(mWeekName);
                        mWeek.addView(mDate);
                        mCourse.setBackground(getResources().getDrawable(R.drawable.transparent_light_white));
                        mCourse.addView(mWeek);
                        mHorizontalWeekLayout.addView(mCourse);
                        List<GetTeacherCourseRS.DataBean> mListcourse = new ArrayList<>();
                        // Maps each course's weekday label to 1 (周一) through 7 (周日) and keeps
                        // those matching this column, in list order. Any other label leaves temp
                        // at 0, and that course appears in no column.
                        for (GetTeacherCourseRS.DataBean getTeacherCourse : mListCourseTable) {
                            //求出当前课程属于周几
                            int temp = 0;
                            if (getTeacherCourse.getWeekday().equals("周一")) {
                                temp = 1;
                            } else if (getTeacherCourse.getWeekday().equals("周二")) {
                                temp = 2;
                            } else if (getTeacherCourse.getWeekday().equals("周三")) {
                                temp = 3;
                            } else if (getTeacherCourse.getWeekday().equals("周四")) {
                                temp = 4;
                            } else if (getTeacherCourse.getWeekday().equals("周五")) {
                                temp = 5;
                            } else if (getTeacherCourse.getWeekday().equals("周六")) {
                                temp = 6;
                            } else if (getTeacherCourse.getWeekday().equals("周日")) {
                                temp = 7;
                            }
                            if (temp == i) {
                                mListcourse.add(getTeacherCourse);
                            }
                        }
                        //依次添加课程
                        LinearLayout mLayout = getCourseTableView(mListcourse,i);
                        // getCourseTableView expects this day's courses in ascending start order,
                        // and they stay in mListCourseTable's order.
                        mLayout.setOrientation(LinearLayout.VERTICAL);
                        LayoutParams linearParams = new LayoutParams((getViewWidth() - dip2px(courseTableLeftWidth)) / (WEEKNUM), LayoutParams.FILL_PARENT);
                        mLayout.setLayoutParams(linearParams);
                        mLayout.setWeightSum(1);
                        mVerticalWeekLayout.addView(mLayout);
                        break;
                }
            }

            addView(mHorizontalWeekLayout);
            addView(mVerticalWeekLayout);

            // Reached only when the whole table was built without an exception.
            homeActivity.dismissLoadingDialog();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //课程表横向分割线
    private View getWeekTransverseLine() {
        // Its height is set in raw pixels, not through dip2px.
        TextView mWeekline = new TextView(getContext());
        mWeekline.setBackgroundColor(getResources().getColor(R.color.gray));
        mWeekline.setHeight(courseTableHeight);
        mWeekline.setWidth(LayoutParams.FILL_PARENT);
        return mWeekline;
    }
    //课程表纵向分割线
    private View getWeekVerticalLine() {
        TextView mWeekline = new TextView(getContext());
        mWeekline.setBackgroundColor(getResources().getColor(R.color.gray));
        mWeekline.setHeight(dip2px(courseTableWeekTopHeight));
        mWeekline.setWidth(2);
        return mWeekline;
    }
    //屏幕宽度
    private int getViewWidth() {
        // Uses the full display width rather than this view's width, so column sizes assume the
        // table spans the screen.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int phoneWidth = wm.getDefaultDisplay().getWidth();
        return phoneWidth;
    }

    //自定义dp转换到px
    public  int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 13 dp at density 1.5 is 19.5 +
        // 0.5 = 20 px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //根据课程个数布局课程表Linearlayout
    private LinearLayout getCourseTableView(List<GetTeacherCourseRS.DataBean> mList,int weekNum) {
        // Spacers come from addStartView, which makes n - 1 rows for argument n. An empty day
        // passes MAXNUM + 1 to get 12 rows. The first course gets start - 1 rows above it, and
        // each later course gets start minus previous end minus 1 rows. Example: courses at 3-4
        // and 7-8 give 2 blank rows, a 2-period block, 2 blank rows (periods 5 and 6), then a
        // second block.
        LinearLayout mCourseTableView = new LinearLayout(getContext());
        mCourseTableView.setOrientation(VERTICAL);
        // An empty list gives one spacer of exactly MAXNUM rows.
        if (mList.size() <= 0) {

            mCourseTableView.addView(addStartView(MAXNUM+1));

        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (i == 0) {
                    int startnum =  getStartnum(mList, i);
                    mCourseTableView.addView(addStartView(startnum));
                    mCourseTableView.addView(getMode(mList.get(0)));
                }else{
                    // The comparison uses starts while the spacer uses the previous end. A course
                    // whose start is not after the previous course's start gets neither spacer nor
                    // block. An overlapping course that starts later gets a spacer argument of 0
                    // or less, which yields no rows.
                    int dvalue = Integer.valueOf(getStartnum(mList, i)) - Integer.valueOf(getStartnum(mList, i - 1));
                    if(dvalue>0){
                        mCourseTableView.addView(addStartView(getStartnum(mList, i) - getEndnum(mList, i - 1)));
                        mCourseTableView.addView(getMode(mList.get(i)));
                    }
                }
                // Runs after the last item even when that item was skipped. It adds MAXNUM - end -
                // 1 rows, so a course ending at 8 is followed by 3 rows.
                if((i+1)==mList.size()){
                    mCourseTableView.addView(addStartView(MAXNUM - getEndnum(mList, i)));
                }
            }
        }

        return mCourseTableView;
    }

    /**
     * Uses startSortNum when sortNum is null, otherwise the first number in sortNum. A non-numeric
     * value throws NumberFormatException, which ends up in initView's catch.
     */
    private int getStartnum(List<GetTeacherCourseRS.DataBean> mList, int i) {
        int startnum;
        if(mList.get(i).getSortNum()==null){
            startnum =  Integer.parseInt(mList.get(i).getStartSortNum());
        }else{
            startnum =   getStartNum(mList.get(i).getSortNum());
        }
        return startnum;
    }

    /**
     * Mirrors getStartnum: endSortNum when sortNum is null, otherwise the last number in sortNum.
     */
    private int getEndnum(List<GetTeacherCourseRS.DataBean> mList, int i) {
        int endnum;
        if(mList.get(i).getSortNum()==null){
            endnum =  Integer.parseInt(mList.get(i).getEndSortNum());
        }else{
            endnum =   getEndNum(mList.get(i).getSortNum());
        }
        return endnum;
    }

    /**
     * "3,4" gives 3 and "5" gives 5.
     */
    public int getStartNum(String sortNum){
        if(sortNum.contains(",")){
            String[] nums = sortNum.split(",");
            return Integer.parseInt(nums[0]);
        }else{
            return Integer.valueOf(sortNum);
        }
    }

    /**
     * Splitting a value with no comma yields the whole value, so "5" gives 5 and "3,4" gives 4.
     */
    public int getEndNum(String sortNum){
        String[] nums = sortNum.split(",");
        return   Integer.parseInt(nums[nums.length - 1]);
    }

    //课程表显示模块
    private View getMode(final GetTeacherCourseRS.DataBean course) {
        LinearLayout mCourseTableView = new LinearLayout(getContext());
        mCourseTableView.setOrientation(VERTICAL);
        TextView mCourseTableNameView = new TextView(getContext());
        int startnum;
        int endnum;
        if(course.getSortNum()==null){
             startnum = Integer.parseInt(course.getStartSortNum());
             endnum = Integer.parseInt(course.getEndSortNum());
        }else{
             startnum =  getStartNum(course.getSortNum());
             endnum =  getEndNum(course.getSortNum());
        }
        // Spans are inclusive: periods 3-4 give num = 1, so the height is (1 + 1) x 60 = 120 dp,
        // matching the spacer row height.
        int num = endnum - startnum;
        mCourseTableNameView.setHeight(dip2px((num+1) * courseTableHeight));
        mCourseTableNameView.setTextColor(getContext().getResources().getColor(android.R.color.white));
        mCourseTableNameView.setWidth(dip2px(50));
        mCourseTableNameView.setTextSize(12);
        mCourseTableNameView.setGravity(Gravity.CENTER);
        // The text is "name@location" unless Schecker.isStringNull reports the location as empty.
        if(Schecker.isStringNull(course.getClassLocations())){
            mCourseTableNameView.setText(course.getCourseName());
        }else {
            mCourseTableNameView.setText(course.getCourseName() +"@"+course.getClassLocations());
        }

        mCourseTableView.addView(mCourseTableNameView);
        if(course.getCourseType().equals("0")){
            mCourseTableView.setBackgroundResource(colors[1]);
        }else {
            mCourseTableView.setBackgroundResource(colors[0]);
        }
        mCourseTableView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the callback passed to setTimeTable; it must be non-null by the time a
                // block is tapped.
                onCourseClick.onCourseclick(course);
            }
        });

        return mCourseTableView;
    }
    //课程间的空白区域
    private View addStartView(int startNum) {
        // Builds startNum - 1 empty rows, each one period tall; a startNum of 1 or less gives an
        // empty layout with no height.
        LinearLayout mWhiteView = new LinearLayout(getContext());
        mWhiteView.setOrientation(VERTICAL);
        for (int i = 1; i < startNum; i++) {
            TextView mTime = new TextView(getContext());
            mTime.setGravity(Gravity.CENTER);
            mTime.setHeight(dip2px( courseTableHeight));
            mTime.setWidth(dip2px( courseTableLeftWidth));
            mWhiteView.addView(mTime);
        }
        return mWhiteView;
    }

    /**
     * Receives the course of whichever block was tapped.
     */
    public interface OnCourseClick{

        public void onCourseclick(GetTeacherCourseRS.DataBean course);
    }

}
