/*
 * Lists the students handed in by the parent fragment in a vertical RecyclerView, each row
 * labelled with its course name. onCreate takes the StudentListBean list from the parent bundle.
 * onCreateView binds the views, sets up the title bar, and turns each student into a GradeBean of
 * course name and StudentInfoBean for StudentListRecyclerviewAdapter.
 */
package com.im.hiss.ui.fragments.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.httpbean.GradeBean;
import com.im.hiss.httpbean.StudentInfoBean;
import com.im.hiss.httpbean.StudentListBean;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.StudentListRecyclerviewAdapter;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.RecyclerViewDivider;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;

public class CheckStudentInfoFragment extends BaseFragment {
    //bean
    ArrayList<StudentListBean> mStudentList;
    //Adapter
    StudentListRecyclerviewAdapter mCourseCheckStudentRecyclerviewAdapter;

    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Rows for the adapter, one GradeBean per student, appended by showRechclerView.
     */
    ArrayList<GradeBean> studentInfo = new ArrayList<>();

    public CheckStudentInfoFragment() {
    }

    public static CheckStudentInfoFragment newInstance(FragmentBundle fb) {
        CheckStudentInfoFragment courseFragment = new CheckStudentInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        courseFragment.setArguments(bundle);
        return courseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataFromParent comes from BaseFragment; the list is read under the key "mStudentList"
        // and must be non-null, because showRechclerView iterates it without a check.
        mStudentList = dataFromParent.getBundle().getParcelableArrayList("mStudentList");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_student_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        showRechclerView(mStudentList);
        return view;
    }

    private void showRechclerView(ArrayList<StudentListBean> mStudentList) {
        //对获取到的studentList分类(根据courseName)
        int allCoursenum = 0;
        //对获取到的courseName也进行分类（全部是cname）
        ArrayList<String> cNameList = new ArrayList<>();
        // Collects the distinct course names in the order they first appear.
        for (int i = 0; i < mStudentList.size(); i++) {
            String cName = mStudentList.get(i).getcName();
            if (!cNameList.contains(cName)) {
                cNameList.add(cName);
            }
        }
        Log.e("cnameListsize", cNameList.size() + "");
        for (int i = 0; i < cNameList.size(); i++) {
            String cName = cNameList.get(i);
            int onlyCourseNum = 0;
            // Counts how many students carry this course name.
            for (int k = 0; k < mStudentList.size(); k++) {
                if (mStudentList.get(k).getcName().equals(cNameList.get(i))) {
                    ++onlyCourseNum;
                }
            }
            Log.e("aaaonlyCourseNum", onlyCourseNum + "");

            // Takes the next onlyCourseNum entries starting at the running offset allCoursenum, so
            // it relies on students of one course being adjacent in the list. For names [A, A, B],
            // A counts 2, rows 0 and 1 get A, and the offset becomes 2; B counts 1, so row 2 gets
            // B.
            for (int j = allCoursenum; j < onlyCourseNum + allCoursenum; j++) {
                StudentInfoBean studentInfoBean = new StudentInfoBean();
                studentInfoBean.setName(mStudentList.get(j).getRealName());
                studentInfoBean.setNo(mStudentList.get(j).getStudentNo());
                studentInfoBean.setSex(getSex(mStudentList.get(j).getSex()));
                studentInfoBean.setHealUrl(mStudentList.get(j).getHealUrl());

                // Each row pairs the course name with the student's name, number, sex text and
                // picture URL.
                GradeBean gradeBean = new GradeBean(cName, studentInfoBean);
                studentInfo.add(gradeBean);
            }
            allCoursenum = allCoursenum + onlyCourseNum;
            Log.e("aaaallCoursenum", allCoursenum + "");
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCourseCheckStudentRecyclerviewAdapter = new StudentListRecyclerviewAdapter(getContext(), studentInfo);
        // Adds a divider in R.color.divider between the vertical rows.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(getContext(), R.color.divider)));
        mRecyclerView.setAdapter(mCourseCheckStudentRecyclerviewAdapter);
    }

    private String getSex(String sex) {
        // "1" maps to 男 (male) and any other value to 女 (female); a null sex throws
        // NullPointerException.
        if (sex.equals("1")) {
            return "男";
        } else {
            return "女";
        }
    }

    private void initTitleBar() {
        // The title is left empty and the option text is hidden, so the bar offers only the back
        // action, which hides the soft keyboard before going back.
        titleBar.title.setText("");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setVisibility(View.GONE);
    }

}
