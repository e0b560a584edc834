/*
 * Edits the logged-in student's profile from the cached DbGetStudent. The header is filled the way
 * the More page fills it, and the form holds signature, hometown, interest and about-self text.
 * Picking a new avatar or background shows the local file at once and uploads it on a background
 * thread, keeping the returned URL in a field. save() refuses to run while that thread is alive,
 * then sends the whole form to editStudentInfo. Only after the server answers "success" does it
 * update the cached student, write it to the local database, refresh the parent More page and go
 * back.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.db.StuImage;
import cn.com.evlario.www.multilib.db.StuInterest;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.oss.manager.OssPicsUploadThread;
import cn.com.evlario.www.multilib.utils.PicCrop;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.HissPara;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.StudentPresenterGridAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.UtilFlowLayout;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑个人资料：头部与"更多"页相同（背景图、头像、姓名、性别年龄等），点头像或背景图可拍照/从相册换图；
 * 下面可改个性签名、家乡、兴趣爱好和个人简介。点"保存"后上传到服务器（editStudentInfo），
 * 成功后写回本地的 DbGetStudent，"更多"页随之刷新。
 */
public class PersonalProfileModifyFragment extends BaseFragment {
    /**
     * Log tag, used when the save request fails.
     */
    private static final String TAG = PersonalProfileModifyFragment.class.getSimpleName();

    HissTitleBar titleBar;
    LinearLayout studentLayout;
    ImageView bgImg;
    ImageView studentImg;
    TextView studentName;
    GridView gridView;
    TagFlowLayout itemsFlowLayout;
    TextView studentSignature;
    LinearLayout tagLo;
    TagFlowLayout tagsFlowLayout;
    EditText formGexingqianming;
    EditText formAddress;
    EditText formInterest;
    EditText formAboutSelf;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    LinearLayout ll_below_head1;
    LinearLayout ll_below_head2;

    HomeActivity homeActivity;
    private DbGetStudent student;
    /** 新选的头像、背景图上传后的网址；没换时为 null */
    private String newHeadUrl;
    private String newBackgroundUrl;
    /** 正在为哪张图选图：HissPara.PIC_FOR_STUDENT_AVATAR 或 PIC_FOR_BACKGROUND_PIC */
    private int picPurpose = HissPara.PIC_FOR_STUDENT_AVATAR;
    /**
     * Holds only the most recent upload; save() checks whether this one is still running.
     */
    private OssPicsUploadThread uploadThread;
    /**
     * Kept in a field so that each button listener can dismiss the sheet that was shown last.
     */
    private BottomSheetDialog mBottomPhotoSheetDialog;

    /**
     * The FragmentBundle is stored under the key "DATA_FROME_PARENT" and travels in the fragment's
     * arguments.
     */
    public static PersonalProfileModifyFragment newInstance(FragmentBundle fb) {
        PersonalProfileModifyFragment fragment = new PersonalProfileModifyFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    /** 点背景图：换背景 */
    void getBgPic() {
        // The purpose has to be set before the sheet opens, because the crop result later reads
        // picPurpose to decide which image view and which URL field it fills.
        picPurpose = HissPara.PIC_FOR_BACKGROUND_PIC;
        showBottomPhotoSheet();
    }

    /** 点头像：换头像 */
    void getMyPic() {
        picPurpose = HissPara.PIC_FOR_STUDENT_AVATAR;
        showBottomPhotoSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_personal_profile_modify, container, false);
        // The returned unbinder is kept in the BaseFragment field.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        // Every later step works on this cached student object: the form, the header and save().
        student = BaseApplication.getBeanStudent();
        textView1.setText(getString(R.string.str_uia_profile_sign));
        textView2.setText(getString(R.string.str_uia_profile_hometown));
        textView3.setText(getString(R.string.str_uia_profile_interest));
        textView4.setText(getString(R.string.str_uia_profile_about_self));
        // With no cached student the form stays empty and the header is not decorated, and save()
        // then returns without doing anything.
        if (student != null) {
            formGexingqianming.setText(Schecker.validStr(student.getIntroduction()));
            formAddress.setText(Schecker.validStr(student.getHometown()));
            // Interest lives in a separate StuInterest object that may be absent, so a missing one
            // gives an empty field.
            formInterest.setText(student.getStuInterest() == null ? "" : Schecker.validStr(student.getStuInterest().getInterest()));
            formAboutSelf.setText(Schecker.validStr(student.getAboutSelf()));
            decorateHead();
        }
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText(getString(R.string.str_uia_profile_title));
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The title bar's option text is the "保存" button; tapping it runs save().
        titleBar.optionText.setText(getString(R.string.str_uia_profile_save));
        titleBar.setOptionAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** 头部：背景、头像、姓名、性别年龄/星座/生日标签、签名、学校班级 */
    private void decorateHead() {
        // A student without a StuImage gets an empty one, so the image loaders receive null URLs
        // and show their default pictures.
        StuImage image = student.getStuImage() == null ? new StuImage() : student.getStuImage();
        PicDecorator.glideDecorateImageView(getActivity(), R.drawable.img_defalut__backgroud_bg, bgImg, image.getBackgroundUrl());
        // The fallback avatar is picked from the student's sex.
        PicDecorator.glideRoundCornerPic(getActivity(), PicDecorator.getMemberDefaultErrorPic(student.getSex()), studentImg, image.getHeadUrl());
        studentName.setText(student.getRealName());
        ArrayList<String> tagFlowlayoutContents = new ArrayList<>();
        String gender = "";
        if (!Schecker.isStringNull(student.getSex())) {
            // Sex "1" gives the male sign and any other non-empty value gives the female sign. For
            // example, sex "2" with age "19" makes the tag "♀19".
            gender = student.getSex().equals("1") ? "\u2642" : "\u2640";
        }
        String genderAge = gender + Schecker.validStr(student.getAge());
        // The gender-and-age tag is added only when the joined text is not empty; birthday and
        // star are each added only when present.
        if (!Schecker.isStringNull(genderAge)) {
            tagFlowlayoutContents.add(genderAge);
        }
        if (!Schecker.isStringNull(student.getStar())) {
            tagFlowlayoutContents.add(student.getStar());
        }
        if (!Schecker.isStringNull(student.getBirthDay())) {
            tagFlowlayoutContents.add(student.getBirthDay());
        }
        UtilFlowLayout.init(getActivity(), itemsFlowLayout, R.layout.flowlayout_more_age, tagFlowlayoutContents);
        if (!Schecker.isStringNull(student.getIntroduction())) {
            // The signature row is shown only when an introduction exists, and hidden otherwise so
            // it takes no space.
            studentSignature.setVisibility(View.VISIBLE);
            studentSignature.setText(student.getIntroduction());
        } else {
            studentSignature.setVisibility(View.GONE);
        }
        tagLo.setVisibility(View.GONE);
        // University and class go into the grid as name/value pairs, each only when the student
        // has one, so the grid can hold zero, one or two cells.
        ArrayList<BasicNameValuePair> nameValuePareArray = new ArrayList<>();
        if (!Schecker.isStringNull(student.getUniversityName())) {
            nameValuePareArray.add(new BasicNameValuePair("universityName", student.getUniversityName()));
        }
        if (!Schecker.isStringNull(student.getClassName())) {
            nameValuePareArray.add(new BasicNameValuePair("className", student.getClassName()));
        }
        gridView.setAdapter(new StudentPresenterGridAdapter(getActivity(), nameValuePareArray));
    }

    /* 底部选择拍照和相册 */
    private void showBottomPhotoSheet() {
        // Each call builds a fresh dialog from the bottom_dialog_photo_selector layout.
        mBottomPhotoSheetDialog = new BottomSheetDialog(homeActivity, R.style.Material_App_BottomSheetDialog);
        View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottom_dialog_photo_selector, null);
        Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPhotoSheetDialog.dismiss();
                // Passing this fragment means the camera or gallery result comes back to this
                // fragment's onActivityResult.
                PicCrop.cropFromCamera(PersonalProfileModifyFragment.this);
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPhotoSheetDialog.dismiss();
                PicCrop.cropFromGallery(PersonalProfileModifyFragment.this);
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPhotoSheetDialog.dismiss();
            }
        });
        mBottomPhotoSheetDialog.contentView(v).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purpose is copied now so the crop callback uses the value that was set when this
        // pick began.
        final int purpose = picPurpose;
        // PicCrop checks the request and result codes and crops the picture. It calls
        // handleCropResult with the cropped file's Uri, or handleCropError.
        PicCrop.onActivityResult(requestCode, resultCode, data, this, Bimp.PURPOSE.SNS, BaseApplication.getID(), new PicCrop.CropHandler() {
            @Override
            public void handleCropResult(Uri uri, int tag) {
                uploadPic(purpose, uri.getPath());
            }

            @Override
            public void handleCropError(Intent data) {
                BaseApplication.showToast(getString(R.string.str_uia_profile_pic_failed));
            }
        });
    }

    /** 先显示本地图片，同时上传；上传成功后记下网址，保存时一起提交 */
    private void uploadPic(final int purpose, final String path) {
        // The background purpose targets bgImg; every other value targets the avatar view.
        final ImageView target = purpose == HissPara.PIC_FOR_BACKGROUND_PIC ? bgImg : studentImg;
        // The local file is shown straight away, before the upload finishes, so the user sees the
        // new picture at once.
        PicDecorator.glideRoundCornerPic(homeActivity, R.drawable.hiss_launcher, target, new File(path));
        ImageItem item = new ImageItem();
        item.setImagePath(path);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The upload list holds just this one item, so the callbacks read index 0.
        uploadThread = new OssPicsUploadThread(homeActivity, items, new OssPicsUploadThread.OnUploadImageFinished() {
            @Override
            public void onSuccess(final ArrayList<ImageItem> items) {
                // The callback is switched to the UI thread before it writes the URL fields that
                // save() reads.
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (purpose == HissPara.PIC_FOR_BACKGROUND_PIC) {
                            newBackgroundUrl = items.get(0).getOssUrl();
                        } else {
                            newHeadUrl = items.get(0).getOssUrl();
                        }
                    }
                });
            }

            @Override
            public void onFailed(ArrayList<ImageItem> items) {
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.showToast(BaseApplication.con.getString(R.string.str_uia_profile_pic_failed));
                    }
                });
            }
        }) {
        };
        // While this thread is alive, save() shows the "uploading" toast and sends nothing.
        uploadThread.start();
    }

    private void save() {
        // With no cached student there is nothing to send or update.
        if (student == null) {
            return;
        }
        if (uploadThread != null && uploadThread.isAlive()) {
            BaseApplication.showToast(getString(R.string.str_uia_profile_uploading));
            return;
        }
        // The same image object is updated and attached to the student on success, so a student
        // who had no StuImage gains one.
        final StuImage image = student.getStuImage() == null ? new StuImage() : student.getStuImage();
        // An uploaded URL wins; otherwise the stored URL is sent again, so the server never
        // receives a missing field for the picture.
        final String headUrl = newHeadUrl != null ? newHeadUrl : Schecker.validStr(image.getHeadUrl());
        final String backgroundUrl = newBackgroundUrl != null ? newBackgroundUrl : Schecker.validStr(image.getBackgroundUrl());
        final String introduction = formGexingqianming.getText().toString().trim();
        final String hometown = formAddress.getText().toString().trim();
        final String interest = formInterest.getText().toString().trim();
        final String aboutSelf = formAboutSelf.getText().toString().trim();
        // All eight fields are sent every time, including the ones that did not change, along with
        // the member ID and token.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        map.put("introduction", introduction);
        map.put("hometown", hometown);
        map.put("interest", interest);
        map.put("aboutSelf", aboutSelf);
        map.put("headUrl", headUrl);
        map.put("backgroundUrl", backgroundUrl);
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // can touch views and show toasts.
        HissNetworkInterface.getInstance().editStudentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        // A network or API failure leaves the cached student and the database
                        // unchanged.
                        BaseApplication.showToast(BaseApplication.con.getString(R.string.str_uia_profile_save_failed));
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        // Anything other than type "success" counts as a failure. The server's
                        // "message" is shown when it is non-empty, and the generic save-failed
                        // text otherwise.
                        if (jsonObj == null || !"success".equals(jsonObj.optString("type"))) {
                            BaseApplication.showToast(jsonObj == null || Schecker.isStringNull(jsonObj.optString("message"))
                                    ? BaseApplication.con.getString(R.string.str_uia_profile_save_failed) : jsonObj.optString("message"));
                            return;
                        }
                        // The cached student is changed only after the server has accepted the
                        // edit, so local data never gets ahead of the server.
                        student.setIntroduction(introduction);
                        student.setHometown(hometown);
                        student.setAboutSelf(aboutSelf);
                        StuInterest stuInterest = student.getStuInterest() == null ? new StuInterest() : student.getStuInterest();
                        stuInterest.setInterest(interest);
                        student.setStuInterest(stuInterest);
                        image.setHeadUrl(headUrl);
                        image.setBackgroundUrl(backgroundUrl);
                        student.setStuImage(image);
                        // insertOrReplace overwrites the stored row for this student with the
                        // edited object.
                        HissDbManager.getDaoSession(BaseApplication.con).getDbGetStudentDao().insertOrReplace(student);
                        BaseApplication.showToast(BaseApplication.con.getString(R.string.str_uia_profile_saved));
                        // The parent More page redraws its header from the updated student.
                        if (parent instanceof MoreMainFragment) {
                            ((MoreMainFragment) parent).decoratePage();
                        }
                        // The answer can arrive after the user has already left this screen. The
                        // null check skips the back step when the fragment no longer has an
                        // activity, but the data has still been saved and the toast shown.
                        if (getActivity() != null) getActivity().onBackPressed();
                    }
                });
    }
}
