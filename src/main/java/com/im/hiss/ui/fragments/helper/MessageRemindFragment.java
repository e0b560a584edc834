/*
 * Lets the user switch a class reminder on or off for one course and choose how many minutes
 * before the class it fires. onCreate reads the course details from the parent's bundle.
 * onCreateView binds the views and restores the switch state and last chosen lead time from shared
 * preferences, under keys ending in the course id. Toggling the switch saves its state. Picking a
 * lead time saves its label and, when the class is far enough ahead, asks HomeActivity to send a
 * delayed reminder. A back press first closes an open picker.
 */
package com.im.hiss.ui.fragments.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.bigkoo.pickerview.OptionsPickerView;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.SharedPreferenceUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class MessageRemindFragment extends BaseFragment {

    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;

    /**
     * initData fills this with five labels covering 5 to 25 minutes, and the picker index selects
     * both the label and the lead time.
     */
    ArrayList<String> timeList = new ArrayList<>();
    @BindView(R.id.tv_set_time_result)
    TextView setTime;
    private long beforeCoursetime = 0;
    OptionsPickerView pvOptions;

    @BindView(R.id.switch_button)
    SwitchButton switch_button;

    @BindView(R.id.tv_state)
    TextView tv_state;
    /**
     * Class start in milliseconds on the same base as System.currentTimeMillis, which it is
     * compared with when scheduling.
     */
    private long startTime;
    HomeActivity homeActivity;

    private boolean isSwitchButtonCheckde = false;

    private String courseName;
    private String courseStartTime;

    private String lastChoose;
    private String courseId;

    public static MessageRemindFragment newInstance(FragmentBundle fb)
    {
        MessageRemindFragment courseFragment=new MessageRemindFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        courseFragment.setArguments(bundle);
        return  courseFragment;
    }

    @OnClick(R.id.switch_button)
    public void onSwitchButtonClick(){
        // The switch has already flipped when the click arrives, so isChecked holds the new state,
        // saved per course. Switching off blanks the displayed lead time. The saved lastChoose
        // value is kept and shows again when initData finds the switch on.
        if (switch_button.isChecked()){
            tv_state.setText("已开启");
            switch_button.setChecked(true);
            SharedPreferenceUtils.putValue(getContext(), "isSwitchButtonCheckde"+courseId,switch_button.isChecked());
        }else {
            switch_button.setChecked(false);
            setTime.setText("");
            tv_state.setText("未开启");
            SharedPreferenceUtils.putValue(getContext(), "isSwitchButtonCheckde"+courseId,switch_button.isChecked());

        }
    }
    @OnClick(R.id.ll_set_time)
    public void onSetTimeClick(){
        // The picker opens only while the reminder is on; otherwise the lead-time text is cleared.
        if (switch_button.isChecked()){

           pvOptions=createPv(timeList, null,null,"", new OptionsPickerView.OnOptionsSelectListener() {
               @Override
               public void onOptionsSelect(int options1, int options2, int options3, View v) {
                   setTime.setText(timeList.get(options1));

                   // Index 0 gives 5 * 60 * 1000 = 300000 ms and index 4 gives 1500000 ms,
                   // matching the labels built in initData.
                   beforeCoursetime= 5 * 60 * 1000 * (options1+1);
                   SharedPreferenceUtils.putValue(getContext(), "lastChoose"+courseId,timeList.get(options1));
                   // Schedules only if the reminder moment is still in the future. For a class
                   // 3600000 ms away and index 1 (a 600000 ms lead), the delay passed is 3000000
                   // ms. For a class 240000 ms away no choice passes, and nothing is sent.
                   if (startTime>System.currentTimeMillis()+beforeCoursetime){
                       homeActivity.sendMessage("课程提醒",courseName+"   "+courseStartTime,(startTime-System.currentTimeMillis()-beforeCoursetime),switch_button.isChecked());
                   }

               }
           });
            pvOptions.show();
        }else {
            setTime.setText("");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        // dataFromParent comes from the base class. These values must be read here, before
        // onCreateView, because initData builds its preference keys from courseId.
        courseName=dataFromParent.getBundle().getString("courseName");
        startTime=dataFromParent.getBundle().getLong("startTime");
        courseStartTime=dataFromParent.getBundle().getString("courseStartTime");
        courseId=dataFromParent.getBundle().getString("courseId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_message_remind, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        initData();
        return view;
    }

    private OptionsPickerView createPv(ArrayList<String> options1Items,ArrayList<ArrayList<String>> options2Items,ArrayList<ArrayList<ArrayList<String>>> options3Items,
                                       String title, OptionsPickerView.OnOptionsSelectListener listener)
    {
        // Uses non-cyclic wheels and cancels on a touch outside the picker. Only the first column
        // is filled, since the caller passes null for the second and third lists.
        OptionsPickerView pv = new OptionsPickerView.Builder(getContext(),listener)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();

        pv.setPicker(options1Items, options2Items,options3Items);
        return pv;

    }
    private void initData()
    {
        // Cleared first because onCreateView, and with it initData, can run again on the same
        // instance when its view is recreated. Without this the labels would be duplicated.
        timeList.clear();
        for (int i = 1; i < 6; i++) {
            timeList.add("课前"+(5 * i)+"分钟");
        }

        // Missing keys default to off and to an empty label, so a course never configured opens
        // with the switch off.
        isSwitchButtonCheckde = SharedPreferenceUtils.getValue(getContext(), "isSwitchButtonCheckde"+courseId, false);
        lastChoose = SharedPreferenceUtils.getValue(getContext(), "lastChoose"+courseId, "");

        if (isSwitchButtonCheckde){
            switch_button.setChecked(true);
            tv_state.setText("已开启");
            setTime.setText(lastChoose);
        }else {
            switch_button.setChecked(false);
            tv_state.setText("未开启");
            setTime.setText("");


        }

    }

    private void initTitleBar() {
        titleBar.title.setText("消息与提醒");
        titleBar.setBackAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the soft keyboard using the decor view's window token before handing the
                // back press to the activity.
                InputMethodManager imm = (InputMethodManager) MessageRemindFragment.this.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MessageRemindFragment.this.getActivity()
                    .getWindow().getDecorView().getWindowToken(), 0);
                MessageRemindFragment.this.getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setVisibility(View.GONE);
    }


    @Override
    public boolean onBackPressed() {
        // Returning true reports that the back press was used to close the picker; otherwise the
        // base class decides.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }

    }
}
