/*
 * Shows the current student's profile page with menu rows that open other screens, plus a logout
 * row. onCreateView inflates the layout, binds the views, caches the host HomeActivity, sets up
 * the title bar and shows the stored phone number after decrypting it with HissAES. onResume then
 * fills the profile area from BaseApplication's student each time the page comes back into view.
 * Each row's click handler checks TimeUtils for a double click and hands a new fragment to
 * homeActivity.showOutsideFragment, so every handler depends on onCreateView having set
 * homeActivity first.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.StudentPresenterGridAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.TimeUtils;
import com.im.hiss.util.UtilFlowLayout;
import com.im.hiss.util.cryption.HissAES;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MoreMainFragment extends BaseFragment {
    private static final String TAG = MoreMainFragment.class.getSimpleName();
    @BindView(R.id.id_student_presenter_root)
    LinearLayout studentLayout;  //主页面主整体布局
    @BindView(R.id.id_student_presenter_grid1)
    GridView gridView;
    @BindView(R.id.id_student_presenter_mainpic)
    ImageView bgImg;  //主页面（用户主页背景照片）
    @BindView(R.id.id_student_presenter_mypic)
    ImageView studentImg;  //主页面用户头像
    @BindView(R.id.id_student_presenter_name)
    TextView studentName;  //主页面用户姓名
    @BindView(R.id.id_student_presenter_items_flowlayout)
    TagFlowLayout itemsFlowLayout;  //主页面自定义标签
    @BindView(R.id.id_student_presenter_personalized_signature)
    TextView studentSignature;  //主页面个性签名
    @BindView(R.id.id_student_presenter_tag_lo)
    LinearLayout tagLo;  //主页面个性标签上方文字框
    @BindView(R.id.id_student_presenter_tag_flowlayout)
    TagFlowLayout tagsFlowLayout;
    @BindView(R.id.id_more_function_quit)
    TextView llQuit;
    @BindView(R.id.textview_1)
    TextView textView1;
    @BindView(R.id.textview_2)
    TextView textView2;
    @BindView(R.id.textview_3)
    TextView textView3;
    @BindView(R.id.textview_4)
    TextView textView4;
    @BindView(R.id.ll_below_head1)
    LinearLayout ll_below_head1;
    @BindView(R.id.ll_below_head2)
    LinearLayout ll_below_head2;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    /**
     * A new adapter replaces this one on every decoratePage call; it is never updated in place.
     */
    StudentPresenterGridAdapter studentPresenterGridAdapter;  //用户展示Grid的适配器
    /**
     * Set in onCreateView by casting getActivity(). A host that is not a HomeActivity fails there
     * with a ClassCastException.
     */
    HomeActivity homeActivity;
    /**
     * Recreated on every showBottomSheet call. The item listeners dismiss whichever dialog this
     * field holds when the click happens.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Read from shared preferences in onCreateView and decrypted into phoneNumber.
     */
    private String loginNameEncoded;
    private String phoneNumber;

    @OnClick(R.id.id_student_presenter_mypic)
    void picClick() {
        // Taps that TimeUtils reports as a double click are ignored, so one tap pushes only one
        // profile editor.
        if (!TimeUtils.isDoubleClick()) {
            onPersonInfoModify();
        }
    }

    @OnClick(R.id.id_student_presenter_name)
    void nameClick() {
        if (!TimeUtils.isDoubleClick()) {
            onPersonInfoModify();
        }
    }

    @OnClick(R.id.ll_phone_number)
    void phoneNumber() {
        if (!TimeUtils.isDoubleClick()) {
            homeActivity.showOutsideFragment(SettingPhoneFragment.newInstance(new FragmentBundle(null, null)));
        }
    }

    @OnClick(R.id.change_password)
    public void changePassword() {
        if (!TimeUtils.isDoubleClick()) {
            homeActivity.showOutsideFragment(ChangePasswordFirstFragment.newInstance(new FragmentBundle(null, null)));
        }
    }

    @OnClick(R.id.chart_setting)
    public void chartSetting() {
        if (!TimeUtils.isDoubleClick()) {
            // Unlike most rows, this passes the fragment itself as the first FragmentBundle value;
            // the other rows pass null.
            FragmentBundle fragmentBundle = new FragmentBundle(MoreMainFragment.this, null);
            homeActivity.showOutsideFragment(SettingFragment.newInstance(fragmentBundle));
        }
    }

    @OnClick(R.id.zxing)
    public void ZXing() {
        if (!TimeUtils.isDoubleClick()) {
            Bundle bundle = new Bundle();
            // The QR payload is the id followed by ",0". For an id of 1024 the string is "1024,0".
            // The bottom sheet's QR item builds the same value.
            bundle.putString("KEY_QRCODE", BaseApplication.getID() + ",0");
            FragmentBundle fb = new FragmentBundle(null, bundle);
            homeActivity.showOutsideFragment(HissQrcodeFragment.newInstance(fb));
        }
    }

    @OnClick(R.id.suggest_back)
    public void suggets_back() {
        if (!TimeUtils.isDoubleClick()) {
            homeActivity.showOutsideFragment(SettingFeedbackFragment.newInstance(new FragmentBundle(null, null)));
        }
    }

    @OnClick(R.id.about_us)
    public void aboutUs() {
        if (!TimeUtils.isDoubleClick()) {
            homeActivity.showOutsideFragment(SettingAboutUsFragment.newInstance(new FragmentBundle(null, null)));
        }
    }

    //地址
    @OnClick(R.id.address)
    void myAddress() {
        if (!TimeUtils.isDoubleClick()) {
            homeActivity.showOutsideFragment(AddressInfoFragment.newInstance(new FragmentBundle(null, null)));
        }
    }

    //退出
    @OnClick(R.id.id_more_function_quit) void quit() {
        // There is no TimeUtils check here, so the binding's debouncing click listener is the only
        // filter against repeated logout calls.
        homeActivity.appLogout(true);
    }

    /**
     * The avatar tap and the name tap both use this. Like chartSetting, it passes this fragment in
     * the FragmentBundle.
     */
    void onPersonInfoModify() {
        homeActivity.showOutsideFragment(PersonalProfileModifyFragment.newInstance(new FragmentBundle(MoreMainFragment.this, null)));
    }

    /**
     * The FragmentBundle is stored as a Parcelable argument under "DATA_FROME_PARENT"; nothing in
     * this class reads it back.
     */
    public static MoreMainFragment newInstance(FragmentBundle fb) {
        MoreMainFragment fragment = new MoreMainFragment();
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
        View view = inflater.inflate(R.layout.fragment_more_main, container, false);
        // Binding must run before initTitleBar and the phone text below, because titleBar and
        // tv_phone_number stay null until it does. The Unbinder is kept in the inherited unbinder
        // field.
        unbinder = ButterKnife.bind(this, view);
        // homeActivity is cached here, so the click handlers only work once the view has been
        // created.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        // Reads the stored value from the "HISS_SPORTS_TEST_SETTINGS" preferences under
        // "KEY_LOGIN_NAME".
        loginNameEncoded = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_NAME");
        //将加密后的本地存储手机号解密
        phoneNumber = new String(
                HissAES.decrypt(
                        HissAES.parseHexStr2Byte((loginNameEncoded)),
                        "AES_KEY_PLACEHOLDER"
                ));
        // phoneNumber comes from passing the stored string through HissAES.parseHexStr2Byte and
        // HissAES.decrypt. It is set once per view creation, not on resume.
        tv_phone_number.setText(phoneNumber);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView makes the profile area re-read the student
        // each time this fragment returns to the front, for example after coming back from the
        // profile editor.
        decoratePage();
    }

    private void initTitleBar() {
        // Keeps only the title text and hides the back and option controls.
        titleBar.title.setText(getString(R.string.str_ha_bottom5_more));
        titleBar.hideBack();
        titleBar.hideOption();
    }

    /**
     * Builds a fresh bottom sheet from bottomsheet_more_main_setting on each call. Every item
     * closes the sheet after its action.
     */
    private void showBottomSheet() {
        mBottomSheetDialog = new BottomSheetDialog(homeActivity, R.style.Material_App_BottomSheetDialog);
        View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottomsheet_more_main_setting, null);
        TextView tvSetting = (TextView) v.findViewById(R.id.id_more_setting);
        TextView tvDayNight = (TextView) v.findViewById(R.id.id_more_day_night);
        TextView tvNotification = (TextView) v.findViewById(R.id.id_more_notification);
        TextView tvStrangerVisibility = (TextView) v.findViewById(R.id.id_more_strangers_visibility);
        TextView tvMyQrcode = (TextView) v.findViewById(R.id.id_more_my_qrcode);
        TextView tvCancel = (TextView) v.findViewById(R.id.id_more_cancel);

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.showOutsideFragment(SettingsFragment.newInstance(new FragmentBundle(null, null)));
                mBottomSheetDialog.dismiss();
            }
        });

        tvDayNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day/night, notification and stranger-visibility items only show a toast and
                // close the sheet.
                BaseApplication.showToast("暂不支持");
                mBottomSheetDialog.dismiss();
            }
        });

        tvNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.showToast("暂不支持");
                mBottomSheetDialog.dismiss();
            }
        });

        tvStrangerVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.showToast("暂不支持");
                mBottomSheetDialog.dismiss();
            }
        });

        tvMyQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Builds the same "<id>,0" QR payload as ZXing().
                bundle.putString("KEY_QRCODE", BaseApplication.getID() + ",0");
                FragmentBundle fb = new FragmentBundle(null, bundle);
                homeActivity.showOutsideFragment(HissQrcodeFragment.newInstance(fb));
                mBottomSheetDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // The content view is attached before show so the sheet opens with these items.
        mBottomSheetDialog.contentView(v).show();
    }

    //装饰器
    public void decoratePage() {
        // Reads the student from BaseApplication and rewrites every profile view from it, so this
        // can run repeatedly without leftovers from the last call.
        DbGetStudent dbGetStudent = BaseApplication.getBeanStudent();
        //背景照片
        PicDecorator.glideDecorateImageView(getActivity(), R.drawable.img_defalut__backgroud_bg, bgImg, dbGetStudent.getStuImage().getBackgroundUrl());
        //用户头像
        PicDecorator.glideRoundCornerPic(getActivity(), PicDecorator.getMemberDefaultErrorPic(dbGetStudent.getSex()), studentImg, dbGetStudent.getStuImage().getHeadUrl());
        //姓名
        studentName.setText(dbGetStudent.getRealName());
        //性别＋年龄，标签tag
        ArrayList<String> tagFlowlayoutContents = new ArrayList<>();
        // gender stays empty when the sex value fails Schecker's check. Otherwise "1" picks the
        // first symbol and any other value picks the second.
        String gender = "";
        if (!Schecker.isStringNull(dbGetStudent.getSex())) {
            if (dbGetStudent.getSex().equals("1")) {
                gender = "\u2642";
            } else {
                gender = "\u2640";
            }
        }
        //年龄
        String genderAge = gender + dbGetStudent.getAge();
        // For example, sex "1" and age 20 give the first symbol followed by "20" as one tag. Tags
        // are added in the order gender-age, star sign, birthday, and any value Schecker rejects
        // is skipped.
        if (!Schecker.isStringNull(genderAge)) {
            tagFlowlayoutContents.add(genderAge);
        }
        //星座
        if (!Schecker.isStringNull(dbGetStudent.getStar())) {
            tagFlowlayoutContents.add(dbGetStudent.getStar());
        }
        //生日
        if (!Schecker.isStringNull(dbGetStudent.getBirthDay())) {
            tagFlowlayoutContents.add(dbGetStudent.getBirthDay());
        }

        // The flow layout receives the list even when it is empty.
        UtilFlowLayout.init(getActivity(), itemsFlowLayout, R.layout.flowlayout_more_age, tagFlowlayoutContents);
        //个性签名
        if (!Schecker.isStringNull(dbGetStudent.getIntroduction())) {
            // The signature view is hidden entirely when there is no introduction, so no blank
            // line is left in its place.
            studentSignature.setVisibility(View.VISIBLE);
            studentSignature.setText(dbGetStudent.getIntroduction());
        } else {
            studentSignature.setVisibility(View.GONE);
        }
        //隐藏个性标签区域
        tagLo.setVisibility(View.GONE);

        //所在学校，班级
        String iconText = ""; //图标字体
        //grid的list<bean>数据
        ArrayList<BasicNameValuePair> nameValuePareArray = new ArrayList<>();
        //所在学校信息
        if (!Schecker.isStringNull(dbGetStudent.getUniversityName())) {
            // iconText is empty, so each grid value is the plain name. The grid holds at most two
            // entries: university first, then class.
            nameValuePareArray.add(new BasicNameValuePair("universityName", iconText + dbGetStudent.getUniversityName()));
        }
        //班级信息
        if (!Schecker.isStringNull(dbGetStudent.getClassName())) {
            nameValuePareArray.add(new BasicNameValuePair("className", iconText + dbGetStudent.getClassName()));
        }
        // When neither name is present, the adapter receives an empty list.
        studentPresenterGridAdapter = new StudentPresenterGridAdapter(getActivity(), nameValuePareArray);
        gridView.setAdapter(studentPresenterGridAdapter);
    }
}
