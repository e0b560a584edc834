/*
 * Builds and submits a form for publishing either an activity recruitment or a friend recruitment,
 * chosen from the publish type passed in the fragment's bundle. Pickers fill read-only text
 * fields, a map screen supplies the position, and a grid shows pictures held in the shared Bimp
 * temporary storage. On publish, the form is checked in a fixed order, the pictures are uploaded
 * on a background thread, and the returned URLs are sent with the form fields to the matching
 * create endpoint. After a successful activity creation, the returned chat group is fetched and
 * stored locally before the screen navigates back. The form values are kept in fields because the
 * publish click sets them and the later network call reads them.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.HissAmapPosition;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.oss.manager.OssPicsUploadThread;
import cn.com.evlario.www.multilib.ui.AddressMapActivity;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.KeyBoardUtils;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicCrop;
import cn.com.evlario.www.multilib.utils.PicPath;
import cn.com.evlario.www.sharephoto.activity.GalleryActivity;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.im.hiss.beansI.BeanSearchActivityType;
import com.im.hiss.beansO.BeanActivityPic;
import com.im.hiss.beansO.BeanFriendPic;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.FunTypeEnum;
import com.im.hiss.model.FunVisibility;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.chat.PhoneBookGroupChatFragment;
import com.rey.material.app.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishActivityFragment extends BaseFragment{
    private static final String TAG = PublishActivityFragment.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_form_activity_type_wrapper)
    LinearLayout typeWrapper;
    @BindView(R.id.id_form_activity_type_arrow)
    TextView formTypeArrow;
    /**
     * Display names of the activity types, kept index-aligned with typeArray by initTypesByBean.
     * The pvType picker and the type field's click handlers hold this same list object, so it is
     * refilled in place rather than replaced.
     */
    ArrayList<String> itemsActivityType = new ArrayList<>();
    OptionsPickerView pvType;
    @BindView(R.id.id_form_activity_type)
    TextView formType;

    @BindView(R.id.id_activity_max_num_seperator)
    TextView maxNumLine;
    @BindView(R.id.id_activity_max_num_lo)
    LinearLayout maxNumLo;
    @BindView(R.id.id_form_activity_max_people_icon)
    TextView iconMaxPeople;
    @BindView(R.id.id_form_activity_max_people)
    TextView formMaxPeople;
    OptionsPickerView pvNumber;

    @BindView(R.id.id_form_activity_position_seperator)
    TextView positionLine;
    @BindView(R.id.id_form_activity_position_lo)
    LinearLayout positionLo;
    @BindView(R.id.id_form_activity_position_icon)
    TextView iconPosition;
    @BindView(R.id.id_form_activity_position)
    TextView formPosition;
    @BindView(R.id.id_form_activity_visibility_icon)
    TextView iconVisibility;
    @BindView(R.id.id_form_activity_visibility)
    TextView formVisibility;
    ArrayList<String> itemsVisibility = new ArrayList<>();
    OptionsPickerView pvVisibility;

    @BindView(R.id.id_form_activity_end_time_icon)
    TextView iconEndTime;
    @BindView(R.id.id_form_activity_end_time)
    TextView formEndTime;
    private TimePickerView pvTime;

    @BindView(R.id.id_form_activity_title)
    EditText formTitle;
    @BindView(R.id.id_form_activity_brief_content)
    EditText formBriefContent;
    @BindView(R.id.id_form_activity_detail_content)
    EditText formDetailContent;

    private GridView noScrollgridview;
    private GridAdapter adapter;
    public static Bitmap bimap;

    private BottomSheetDialog mBottomSheetDialog, mBottomPhotoSheetDialog;
    private ProgressDialog pd;
    private Thread pdDismissThread;
    private HissAmapPosition hissPosition;
    private OssPicsUploadThread ossPicsUploadThread;

    HomeActivity homeActivity;
    /////////////////////////////////////
    private ArrayList<BeanSearchActivityType> typeArray = new ArrayList<>();
    /**
     * Decides which form is shown and which create endpoint is called. It stays ActivityRecruit
     * when the bundle holds no readable type.
     */
    private FunTypeEnum pageType = FunTypeEnum.ActivityRecruit;/////当前所处哪个页面

    /////////////////////////////////////
    String funActivityRecruitId = "";
    /**
     * Form fields collected by the publish click and read by createFunActivity or
     * createFriendRecruit once the upload has finished. For a friend recruitment, the location,
     * maxNum and activityTypeId values are not filled in and keep their initial values.
     */
    String isDissolution = "0";//是否解散，0否1是
    String locationX = "";
    String locationY = "";
    String maxNum = "";
    String brief = "";
    String content = "";
    String title = "";
    String activityTypeId = "";
    String createBy = "";
    String startTime = "";
    String endTime = "";
    String isDel = "";//删除状态，0正常，1删除
    String rangeType = "";
    ArrayList<BeanActivityPic> funActivityPicBeanlist = null;
    ArrayList<BeanFriendPic> funFriendPicBeanlist = null;


    /**
     * Wraps the parent's FragmentBundle as a Parcelable under "DATA_FROME_PARENT". onCreate later
     * reads the publish type from that bundle under "KEY_MAIN_PUBLISH_TYPE".
     */
    public static PublishActivityFragment newInstance(FragmentBundle fb) {
        PublishActivityFragment fragment = new PublishActivityFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        Bundle bundle = dataFromParent.getBundle();
        // A missing or unknown type string lands in the catch block, leaving pageType at its
        // ActivityRecruit default.
        try {
            String typeStr = bundle.getString("KEY_MAIN_PUBLISH_TYPE");
            pageType = FunTypeEnum.getTypeByValue(typeStr);
            Log.e(TAG, "pageType为 " + FunTypeEnum.getTextByNum(getActivity(), pageType.getValue()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main2_publish_activity1, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = ((HomeActivity) getActivity());

        // The title bar and the pickers both read pageType, so they are set up here after onCreate
        // has resolved it. initPvs must run after ButterKnife.bind, because it attaches listeners
        // to the bound text views.
        initTitleBar();
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        initPhotoView(view);
        initPvs();
        if (pageType == FunTypeEnum.FriendRecruit){
            hideUselessLo();//////是好友招募则取消人数限制和位置限制
        }

        formPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.showToast("请稍等...");
                // The map screen is started with 256 both as the request code and as the purpose
                // extra. onActivityResult treats that code as a position result and routes every
                // other code to the picture crop handler.
                Intent mapActivity = new Intent(getActivity(), AddressMapActivity.class);
                mapActivity.putExtra("POSITION_PURPOSE_KEY", 256);
                startActivityForResult(mapActivity, 256);
            }
        });

        // Starts fetching the activity types on every view creation. The type picker stays empty
        // until this request succeeds and initTypesByBean fills itemsActivityType.
        searchActivityType();
        Log.e(TAG, "onCreateView");

        FontHelper.injectFont(formTypeArrow);
        FontHelper.injectFont(iconEndTime);
        FontHelper.injectFont(iconMaxPeople);
        FontHelper.injectFont(iconPosition);
        FontHelper.injectFont(iconVisibility);
        return view;
    }

    /**
     * Starts the camera-and-crop flow. The crop result comes back through onActivityResult, which
     * adds the picture to Bimp's temporary storage.
     */
    public void customPhoto() {
        try {
            PicCrop.cropFromCamera(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    /**
     * The chosen pictures live in Bimp's shared temporary storage, not in this fragment. They are
     * cleared here, so a later publish screen starts with an empty grid.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach");

        try {
            Bimp.clearAllTempStorages();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    public void onResume() {
        // Refreshes the picture grid when returning from the gallery or crop screens, since those
        // may have changed Bimp's storage. If the view has not been created yet, adapter is null
        // and the exception is swallowed.
        try {
            adapter.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
    }

    /**
     * Creates every picker and wires each one to the text field it fills. The type picker is built
     * from itemsActivityType, which is usually still empty here, because the type request started
     * in onCreateView has not yet answered.
     */
    void initPvs() {
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the day is stored, as yyyy-MM-dd in the default time zone. The publish
                // click appends the end-of-day time before checking and sending it.
                formEndTime.setText(HissDate.getFormatedDateByLong(date.getTime(), "yyyy-MM-dd", TimeZone.getDefault()));
            }
        })
                .setDate(Calendar.getInstance())
                .isCyclic(false)//是否循环滚动
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        formEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });

        initTypesByBean(typeArray, itemsActivityType);
        pvType = createPv(itemsActivityType, "活动类型", formType);
        // This arrow handler mirrors the field's own handler from createPv. With no types loaded,
        // a tap fetches them again instead of opening an empty picker.
        formTypeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideKeyBoard(BaseApplication.con, formTypeArrow);
                if (itemsActivityType.size() == 0) {
                    searchActivityType();
                } else {
                    pvType.show();
                }
            }
        });

        // The number picker shows the MaxStudentNum display texts. Publishing maps the chosen text
        // back to its parameter value through getParaByShower.
        pvNumber = createPv(MaxStudentNum.getShowers(), "人数限制", formMaxPeople);
        itemsVisibility = FunVisibility.getTextArray(getActivity());
        pvVisibility = createPv(itemsVisibility, "可见范围", formVisibility);
    }

    /**
     * Builds a single-column options picker over contentArray that writes the chosen string into
     * relatedTv. It also makes relatedTv open the picker after hiding the keyboard. Any picker
     * made here whose list is empty triggers the activity type request on a tap instead of
     * opening, whichever field it belongs to.
     */
    private OptionsPickerView createPv(final ArrayList<String> contentArray, String title, final TextView relatedTv) {
        final OptionsPickerView pv = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = contentArray.get(options1);
                relatedTv.setText(tx);
            }
        })
                .setTitleText(title)
                .setCyclic(false, true, true)
                .setOutSideCancelable(true)
                .build();

        pv.setPicker(contentArray);
        relatedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideKeyBoard(BaseApplication.con, relatedTv);
                if (contentArray.size() == 0) {
                    searchActivityType();
                } else {
                    pv.show();
                }
            }
        });
        return pv;
    }

    /**
     * Copies each type's name into names, in order, so that index i of names matches index i of
     * types. An empty types list returns early and leaves names unchanged.
     */
    private void initTypesByBean(ArrayList<BeanSearchActivityType> types, ArrayList<String> names) {
        if (types.size() == 0) return;
        if (names.size() > 0) {
            names.clear();
        }
        for (BeanSearchActivityType type : types) {
            names.add(type.getName());
        }
    }

    /**
     * Dismisses at most one picker: the first that is showing, checked in the order type, number,
     * visibility, time. It returns true only if it dismissed one. Callers use that result to
     * decide whether a back press was used up.
     */
    private boolean clearAllOptionsPickerViews() {
        boolean isShowing = true;
        if (pvType.isShowing()) {
            pvType.dismiss();
        } else if (pvNumber.isShowing()) {
            pvNumber.dismiss();
        } else if (pvVisibility.isShowing()) {
            pvVisibility.dismiss();
        } else if (pvTime.isShowing()) {
            pvTime.dismiss();
        } else {
            isShowing = false;
        }

        return isShowing;
    }

    @Override
    public boolean onBackPressed() {
        // A back press that closes an open picker is consumed here. Otherwise it falls through to
        // the base fragment's handling.
        return clearAllOptionsPickerViews() ? true : super.onBackPressed();
    }

    private void initTitleBar() {
        // Any page type other than these two leaves the title text as it is.
        if (pageType == FunTypeEnum.ActivityRecruit) {
            titleBar.title.setText(getString(R.string.str_publishment_selection_type1));
        } else if (pageType == FunTypeEnum.FriendRecruit) {
            titleBar.title.setText(getString(R.string.str_publishment_selection_type2));
        }
        TextView tvBack = titleBar.showTextBack();
        tvBack.setText("取消");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open picker before leaving, so a picker is not left showing over the
                // next screen.
                clearAllOptionsPickerViews();
                getActivity().onBackPressed();
            }
        });

        titleBar.optionText.setText(R.string.str_main_l1_publish);
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure with a toast, so the
                // user fixes one field at a time. The order is: title, type (activity only),
                // brief, at least one picture, details, end date, maximum people and position
                // (activity only), and visibility.
                title = formTitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    BaseApplication.showToast("请填写活动标题");
                    return;
                }
                //////////////////数据非空校验
                if (pageType == FunTypeEnum.ActivityRecruit) {
                    // getTypeId returns null when the shown text matches no loaded type, and
                    // TextUtils.isEmpty treats null as empty. A type that was never picked is
                    // therefore rejected here.
                    activityTypeId = getTypeId();
                    if (TextUtils.isEmpty(activityTypeId)) {
                        BaseApplication.showToast("请选择活动类型");
                        return;
                    }
                }

                brief = formBriefContent.getText().toString();
                if (TextUtils.isEmpty(brief)) {
                    BaseApplication.showToast("请填写活动简介");
                    return;
                }

                if (Bimp.TEMP_PIC_STORAGE().size() == 0) {
                    BaseApplication.showToast("至少需要上传一张图片");
                    return;
                }

                content = formDetailContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    BaseApplication.showToast("请填写详细介绍");
                    return;
                }

                createBy = BaseApplication.getID();
                startTime = HissDate.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                endTime = formEndTime.getText().toString();
                if (TextUtils.isEmpty(endTime)) {
                    BaseApplication.showToast("请选择活动时间");
                    return;
                }
                // The chosen day is compared at its last second. For example, picking today still
                // passes until 23:59:59 today, while picking yesterday fails. Only a valid date is
                // replaced by the extended string, which is then what gets sent.
                String endCompare = endTime + " 23:59:59";
                long endLong = HissDate.getLongByFormatedDate(endCompare, "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                if (endLong <= System.currentTimeMillis()) {
                    BaseApplication.showToast("活动结束时间不得早于当前时间");
                    return;
                } else {
                    endTime = endCompare;
                }

                if (pageType == FunTypeEnum.ActivityRecruit) {
                    String maxStr = formMaxPeople.getText().toString();
                    if (TextUtils.isEmpty(maxStr)) {
                        BaseApplication.showToast("请选择活动人数限制");
                        return;
                    }
                    // Gives "" for text that matches none of the four display strings.
                    maxNum = MaxStudentNum.getParaByShower(maxStr);

                    if (hissPosition == null) {
                        BaseApplication.showToast("请选择活动位置");
                        return;
                    }
                    // The longitude is sent as locationX and the latitude as locationY, each
                    // turned into a string by concatenation.
                    locationX = hissPosition.getLatLonPoint().getLongitude() + "";
                    locationY = hissPosition.getLatLonPoint().getLatitude() + "";
                }

                String visibilityStr = formVisibility.getText().toString();
                if (TextUtils.isEmpty(visibilityStr)) {
                    BaseApplication.showToast("请选择可见范围");
                    return;
                }
                // Turns the visibility text back into its value string. createFunActivity and
                // createFriendRecruit later parse that string with Integer.valueOf.
                rangeType = FunVisibility.getValueByText(getActivity(), visibilityStr);

                isDissolution = "0";
                isDel = "0";
                funActivityRecruitId = "";
                // Blocks a second publish while an upload thread is still running. Once that
                // thread has ended, a new publish is allowed, even if the create request it
                // started is still in flight.
                if (ossPicsUploadThread != null && ossPicsUploadThread.isAlive()) {
                    BaseApplication.showToast("活动发布中，请稍等...");
                    return;
                }
                ossPicsUploadThread = new OssPicsUploadThread(getActivity(), Bimp.TEMP_PIC_STORAGE(), new OssPicsUploadThread.OnUploadImageFinished() {
                    @Override
                    public void onSuccess(final ArrayList<ImageItem> images) {
                        // The upload callback may arrive after the fragment has detached. In that
                        // case the result is dropped, because there is no activity to post the UI
                        // work to.
                        Activity act = getActivity();
                        if (act == null) return;
                        // The create calls read view-bound state and show toasts, so they are
                        // posted to the main thread.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pageType == FunTypeEnum.ActivityRecruit) {
                                    funActivityPicBeanlist = getActivityPicData(images);
                                    createFunActivity();
                                } else if (pageType == FunTypeEnum.FriendRecruit) {
                                    funFriendPicBeanlist = getFriendPicData(images);
                                    createFriendRecruit();
                                } else {
                                    BaseApplication.showToast("页面属性异常");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(ArrayList<ImageItem> images) {
                        Activity act = getActivity();
                        if (act == null) return;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseApplication.showToast("上传图片失败,请重试...");
                            }
                        });
                    }
                });
                ossPicsUploadThread.start();
            }
        });//发布信息
    }

    /**
     * Turns uploaded images into activity picture beans in the same order. The first image is
     * marked as the cover, with "1", and the rest get "0", so three images give "1", "0", "0".
     * Each bean gets an empty id and its upload URL.
     */
    private ArrayList<BeanActivityPic> getActivityPicData(ArrayList<ImageItem> images) {
        ArrayList<BeanActivityPic> ret = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            BeanActivityPic pic = new BeanActivityPic();
            if (i == 0) {
                pic.setIsCover("1");//是否封面，0否1是
            } else {
                pic.setIsCover("0");//是否封面，0否1是
            }
            pic.setFunActivityPicId("");
            pic.setPicUrl(images.get(i).getOssUrl());
            ret.add(pic);
        }

        return ret;
    }

    /**
     * Same mapping as getActivityPicData, but for friend recruitment beans: the first image is the
     * cover, and each bean gets an empty id and its upload URL.
     */
    private ArrayList<BeanFriendPic> getFriendPicData(ArrayList<ImageItem> images) {
        ArrayList<BeanFriendPic> ret = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            BeanFriendPic pic = new BeanFriendPic();
            if (i == 0) {
                pic.setIsCover("1");//是否封面，0否1是
            } else {
                pic.setIsCover("0");//是否封面，0否1是
            }
            pic.setFunFriendPicId("");
            pic.setPicUrl(images.get(i).getOssUrl());
            ret.add(pic);
        }

        return ret;
    }

    /**
     * Finds the id of the type whose name matches the picker's current text, taking the first
     * match if names repeat. It returns null when the field is empty or no loaded type has that
     * name.
     */
    private String getTypeId() {
        String ret = null;
        String type = formType.getText().toString();
        if (TextUtils.isEmpty(type)) return ret;
        for (BeanSearchActivityType typeBean : typeArray) {
            if (typeBean.getName().equals(type)) {
                return typeBean.getId();
            }
        }
        return ret;
    }

    private void showProgressDialog() {
        if (pdDismissThread != null && pdDismissThread.isAlive()) {
            return;
        }
        pd = ProgressDialog.show(getActivity(), "", "上传中...");
        pdDismissThread = new Thread() {
            public void run() {
                try {
                    sleep(5000);
                    pd.dismiss();
                } catch (Exception e) {
                }
            }
        };
        pdDismissThread.start();
    }

    /**
     * Builds a new photo sheet on each call. Both the camera and gallery choices start crop flows
     * that end in onActivityResult, and every button dismisses the sheet.
     */
    private void showBottomPhotoSheet() {
        mBottomPhotoSheetDialog = new BottomSheetDialog(homeActivity, R.style.Material_App_BottomSheetDialog);
        View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottom_dialog_photo_selector, null);
        Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //拍照
                customPhoto();
                mBottomPhotoSheetDialog.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //从相册获取
                PicCrop.cropFromGallery(PublishActivityFragment.this);
                mBottomPhotoSheetDialog.dismiss();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBottomPhotoSheetDialog.dismiss();
            }
        });

        mBottomPhotoSheetDialog.contentView(v).show();
    }

    /**
     * 初始化photo控件
     */
    public void initPhotoView(View fragmentView) {
        // The grid holds one tile per stored picture, plus a trailing add tile while fewer than
        // the maximum are stored.
        noScrollgridview = (GridView) fragmentView.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(homeActivity);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.e(TAG, "arg2(position) = " + position + "; arg3(id) = " + id);
                // Sets the purpose before either path. onActivityResult later passes
                // Bimp.currentPurpose to PicCrop when the crop result arrives.
                Bimp.currentPurpose = Bimp.PURPOSE.SNS;
                // The tile at index size() is the add tile, because the pictures fill indexes 0 to
                // size()-1. For example, with two pictures, tapping position 2 opens the photo
                // sheet.
                if (position == Bimp.TEMP_PIC_STORAGE().size()) {
                    showBottomPhotoSheet();
                } else {
                    ///////////以下代码用于查看大图
                    Intent intent = new Intent(homeActivity, GalleryActivity.class);
                    intent.putExtra("position", "0");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        ViewGroup.LayoutParams lp = noScrollgridview.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the grid takes the height of its content.
        lp.height = -2;
        noScrollgridview.setLayoutParams(lp);
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }
    
    /**
     * Pairs each max-people display text with the value sent to the server. getShowers gives the
     * picker's list in declaration order, and getParaByShower reverses the mapping.
     */
    enum MaxStudentNum {
        MAX10("10人及以下", "10"),
        MAX50("11-50人", "50"),
        MAX200("51-200人", "200"),
        MAX500("201-500人", "500");

        private String shower;
        private String param;
        MaxStudentNum(String shower, String param) {
            this.shower = shower;
            this.param = param;
        }

        public String getShower() {
            return shower;
        }

        public String getParam() {
            return param;
        }

        public static ArrayList<String> getShowers() {
            ArrayList<String> ret = new ArrayList<>();
            ret.add(MAX10.getShower());
            ret.add(MAX50.getShower());
            ret.add(MAX200.getShower());
            ret.add(MAX500.getShower());
            return ret;
        }

        /**
         * Compares the text against the four display strings in turn. For example, "51-200人"
         * returns "200", while any other text returns "".
         */
        public static String getParaByShower(String str) {
            return str.equals(MAX10.getShower()) ? MAX10.getParam()
                    : str.equals(MAX50.getShower()) ? MAX50.getParam()
                    : str.equals(MAX200.getShower()) ? MAX200.getParam()
                    : str.equals(MAX500.getShower()) ? MAX500.getParam() : "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Every non-256 code goes to PicCrop. A missing intent or position extra throws, and
            // the catch block ignores the result.
            if (requestCode == 256) {
                Bundle b = data.getExtras();
                hissPosition = b.getParcelable("POSITION_OBJECT_KEY");
                formPosition.setText(hissPosition.getAddress());
                Log.e(TAG, "lat = " + hissPosition.getLatLonPoint().getLatitude() + " ; lon = " + hissPosition.getLatLonPoint().getLongitude());
            } else {
                // A successful crop resolves the URI to a file path and appends a new ImageItem to
                // the shared storage. The grid shows it at the next onResume refresh.
                PicCrop.onActivityResult(requestCode, resultCode, data, this, Bimp.currentPurpose, BaseApplication.getID(), new PicCrop.CropHandler() {
                    @Override
                    public void handleCropResult(Uri uri, int tag) {
                        Log.e(TAG, "uri = " + uri + "tag = " + tag);
                        String path = PicPath.getImageAbsolutePath(homeActivity, uri);
                        Log.e(TAG, "path = " + path);
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setImagePath(path);
                        Log.e(TAG, takePhoto.toString());
                        Bimp.TEMP_PIC_STORAGE().add(takePhoto);
                    }

                    @Override
                    public void handleCropError(Intent data) {
                        Log.e(TAG, "crop error");
                    }
                });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;
        /**
         * Created on the thread that builds the adapter, which is the UI thread in initPhotoView.
         * Message 1 makes it refresh the outer adapter field.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * Adds one slot for the add tile until the storage holds the maximum number of pictures,
         * at which point only the pictures are shown. For example, with three pictures below the
         * maximum, there are four slots.
         */
        public int getCount() {
            return (Bimp.TEMP_PIC_STORAGE().size() == Bimp.GET_MAX_PIC_NUMBER()) ? Bimp.GET_MAX_PIC_NUMBER() : Bimp.TEMP_PIC_STORAGE().size() + 1;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This is the add-tile slot, which gets the add icon. Every other position shows the
            // bitmap of the stored picture at that index.
            if (position == Bimp.TEMP_PIC_STORAGE().size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                // A recycled view keeps its earlier visibility, because this branch only ever
                // hides the image and never shows it again.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.TEMP_PIC_STORAGE().get(position).getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Posts a single message 1 from a short-lived thread. The handler then calls
         * notifyDataSetChanged on the UI thread, so update() refreshes the grid without blocking
         * the caller.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    }
                }
            }).start();
        }
    }//////////////////////InnerAdapterClass

    /**
     * Fetches activity types on the io scheduler and handles the reply on the main thread. A
     * "success" reply replaces typeArray and refills itemsActivityType. Other replies only show a
     * toast and leave any earlier types in place.
     */
    private void searchActivityType() {
        HissNetworkInterface.getInstance().searchActivityType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj == null) return;
                        try {
                            LongLog.Logout(jsonObj.toString(4));
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                JSONArray dataObjArray = jsonObj.getJSONArray("data");
                                if (typeArray == null) {
                                    typeArray = new ArrayList<>();
                                }
                                // The list is cleared before refilling, so repeated fetches do not
                                // pile up duplicate types.
                                typeArray.clear();

                                for (int i = 0; i < dataObjArray.length(); i++) {
                                    JSONObject obj = dataObjArray.getJSONObject(i);
                                    BeanSearchActivityType type = new BeanSearchActivityType();
                                    type.setId(obj.getString("id"));
                                    type.setName(obj.getString("name"));
                                    typeArray.add(type);
                                }
                                initTypesByBean(typeArray, itemsActivityType);
                            } else {
                                BaseApplication.showToast("未查询到有效的活动类型，请检查您的网络");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the activity form fields, the picture beans and the visibility as an integer.
     * funActivityRecruitId, isDissolution and isDel are reset by the publish click just before the
     * upload.
     */
    private void createFunActivity() {
        HashMap map = new HashMap<>();
        map.put("funActivityRecruitId", funActivityRecruitId);
        map.put("isDissolution", isDissolution);
        map.put("locationX", locationX);
        map.put("locationY", locationY);
        map.put("maxNum", maxNum);
        map.put("brief", brief);
        map.put("content", content);
        map.put("title", title);
        map.put("activityTypeId", activityTypeId);
        map.put("createBy", createBy);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("isDel", isDel);
        map.put("rangeType", Integer.valueOf(rangeType));
        map.put("funActivityPicBeanlist", funActivityPicBeanlist);

        HissNetworkInterface.getInstance().createFunActivity(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        BaseApplication.showToast("活动征集创建失败...");
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj == null) return;
                        try {
                            LongLog.Logout(jsonObj.toString(4));

                            // On success, any open picker is closed and the new group's details
                            // are fetched. The screen then navigates back without waiting for that
                            // fetch, which carries on by itself.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                BaseApplication.showToast("活动征集创建成功！");
                                clearAllOptionsPickerViews();

                                JSONObject obj = jsonObj.getJSONObject("data");
                                getChatGroupInfo(obj.getString("groupId"));
                                homeActivity.goBack2GeneralDirectly();
                            } else {
                                BaseApplication.showToast("活动征集创建失败...");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reuses funActivityRecruitId for the friend recruitment id and sends no type, maximum or
     * position. Unlike createFunActivity, a successful reply triggers no chat group fetch.
     */
    private void createFriendRecruit() {
        HashMap map = new HashMap<>();
        map.put("funFriendRecruitId", funActivityRecruitId);
        map.put("brief", brief);
        map.put("content", content);
        map.put("title", title);
        map.put("createBy", createBy);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("isDel", isDel);
        map.put("rangeType", Integer.valueOf(rangeType));
        map.put("funFriendPicBeanlist", funFriendPicBeanlist);

        HissNetworkInterface.getInstance().createFriendRecruit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        BaseApplication.showToast("好友招募创建失败...");
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj == null) return;
                        try {
                            LongLog.Logout(jsonObj.toString(4));

                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                BaseApplication.showToast("好友招募创建成功！");
                                clearAllOptionsPickerViews();
                                homeActivity.goBack2GeneralDirectly();
                            } else {
                                BaseApplication.showToast("好友招募创建失败...");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches a group by id and saves it locally. It inserts a row when none exists for this login
     * user and group id, and updates it otherwise. It then asks the group chat list and the member
     * cache to refresh.
     */
    private void getChatGroupInfo(final String groupId) {
        HissNetworkInterface.getInstance().getChatGroupInfo(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            if (jsonObj != null) {
                                LongLog.Logout(jsonObj.toString(4));

                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    JSONObject obj = jsonObj.getJSONObject("data");
                                    DbGetChatGroups group = BaseApplication.getGroupDataByJson(obj);
                                    DbGetChatGroupsDao dao1 = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupsDao();
                                    DbGetChatGroups ret1 = dao1.queryBuilder()
                                            .where(DbGetChatGroupsDao.Properties.LoginUserId.eq(BaseApplication.getID())
                                                    , DbGetChatGroupsDao.Properties.GroupId.eq(groupId)).unique();

                                    if (ret1 == null) {
                                        dao1.insert(group);
                                    } else {
                                        dao1.updateInTx(group);
                                    }

                                    PhoneBookGroupChatFragment.refreshGroupInfo();
                                    BaseApplication.getChatGroupMembers(groupId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides the type, maximum-people and position rows with their separator lines. The publish
     * click skips validating these same fields for a friend recruitment.
     */
    private void hideUselessLo(){
        typeWrapper.setVisibility(View.GONE);
        maxNumLo.setVisibility(View.GONE);
        maxNumLine.setVisibility(View.GONE);
        positionLo.setVisibility(View.GONE);
        positionLine.setVisibility(View.GONE);
    }

}
