/*
 * Shows a QR code built from a string the caller passes in, with the launcher icon added as its
 * logo, under a title bar that offers only back navigation. The title depends on whether the
 * string contains ",1". The share and save buttons only show toast messages. getAllExam posts the
 * stored student id and token to the exam endpoint and logs the reply.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.HissQRCode;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HissQrcodeFragment extends BaseFragment {
    private static final String TAG = HissQrcodeFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_hiss_qrcode)
    ImageView qrcodeImg;
    @BindView(R.id.id_hiss_share)
    Button btnShare;
    @BindView(R.id.id_hiss_save)
    Button btnSave;

    /**
     * Stays "default" only when dataFromParent is null; otherwise it holds the bundle's
     * "KEY_QRCODE" value.
     */
    String qrCodeData = "default";
    HomeActivity homeActivity;

    public HissQrcodeFragment() {
    }

    /**
     * Puts the FragmentBundle under "DATA_FROME_PARENT", from which onCreate reads "KEY_QRCODE"
     * through dataFromParent.
     */
    public static HissQrcodeFragment newInstance(FragmentBundle fb) {
        HissQrcodeFragment fragment = new HissQrcodeFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != dataFromParent)
            qrCodeData = dataFromParent.getBundle().getString("KEY_QRCODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_group_qrcode, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        // Generates the bitmap on the main thread each time the view is created, encoding
        // qrCodeData at size 500 with the launcher drawable turned into a bitmap as the logo.
        qrcodeImg.setImageBitmap(
                HissQRCode.createQRCodeWithLogo6(qrCodeData, 500,
                        HissQRCode.drawableToBitmap(getResources().
                                getDrawable(R.drawable.hiss_launcher))));
        // Tapping share only shows a fixed toast.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.showToast("暂不支持分享二维码功能");
            }
        });

        // Tapping save only shows a fixed toast.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.showToast("暂不支持保存到手机");
            }
        });
        return view;
    }

    private void initTitleBar() {
        // A code containing ",1" anywhere gets the fixed title text, and any other code gets the
        // string resource. For example, "123,1" takes the first branch and "123,2" the second.
        if (-1 != qrCodeData.indexOf(",1")) {
            titleBar.title.setText("群二维码名片");
        } else {
            titleBar.title.setText(getString(R.string.str_more_settings_my_qrcode));
        }
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Hides the option text, so back is the title bar's only action.
        titleBar.hideOption();
    }

    /**
     * Posts the stored student id and token to getAllExam, with network work on the io scheduler
     * and callbacks on the main thread.
     */
    private void getAllExam() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentId",
                HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        params.put("token",
                HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        HissNetworkInterface.getInstance()
                .getAllExam(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged; nothing is shown to the user.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        // On a reply of type "success" it reads the "data" object; any parsing
                        // failure is caught and printed.
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {

                                    JSONObject data = jsonObj.getJSONObject("data");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
}
