/*
 * Screen for publishing a moment: the user enters text, picks a location through a map activity,
 * optionally adds pictures, chooses a visibility and taps the title bar's publish text. Pictures
 * from the camera or gallery come back through onActivityResult and are appended to the static
 * list Bimp.TEMP_PIC_STORAGE, which is cleared when the fragment detaches. Publishing checks text
 * and location, builds a request map in preparePara, uploads any pictures on an
 * OssPicsUploadThread first, and then calls createAlbum, which sends the map on an IO scheduler
 * and handles the reply on the main thread.
 */
package com.im.hiss.ui.fragments.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.HissAmapPosition;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.oss.manager.OssPicsUploadThread;
import cn.com.evlario.www.multilib.ui.AddressMapActivity;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicCrop;
import cn.com.evlario.www.multilib.utils.PicPath;
import cn.com.evlario.www.sharephoto.activity.GalleryActivity;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.PublishGridAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.rey.material.app.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MomentsPubFragment：发表动态fragment
 */
public class MomentsPubFragment extends BaseFragment {

  private static final String TAG = MomentsPubFragment.class.getSimpleName();

  private GridView noScrollgridview;
  private PublishGridAdapter adapter;

  @BindView(R.id.id_hiss_title_bar)
  HissTitleBar titleBar;
  @BindView(R.id.id_moments_publishment_text)
  TextView formAlbumText;
  @BindView(R.id.id_moments_publishment_position)
  TextView formPosition;
  @BindView(R.id.id_moments_publishment_visibility)
  TextView formVisibility;

  /**
   * Set only by the map result in onActivityResult; publishing is refused while it is null.
   */
  private HissAmapPosition hissPosition;
  /**
   * 0 means everyone, 1 means only the groups in tabId, and any other value hides the moment from
   * the groups in tabIdInvisible; it stays 0 until setPermissionData is called.
   */
  private int permission;
  ArrayList<String> tabId;
  ArrayList<String> tabIdInvisible;

  private BottomSheetDialog mBottomPhotoSheetDialog;
  private static Bitmap bimap;

  HomeActivity homeActivity;

  /**
   * Kept so a repeated publish tap can see that an upload is still running.
   */
  private OssPicsUploadThread ossPicsUploadThread;

  @BindView(R.id.ll_visibility)
  LinearLayout ll_visibility;

  @OnClick(R.id.id_form_activity_position_lo)
  void onPositionClick() {
    BaseApplication.showToast("请稍等...");
    // 256 is both the purpose extra and the request code; onActivityResult treats 256 as the map
    // result and hands every other code to PicCrop.
    Intent mapActivity = new Intent(getActivity(), AddressMapActivity.class);
    mapActivity.putExtra("POSITION_PURPOSE_KEY", 256);
    startActivityForResult(mapActivity, 256);
  }

  @OnClick(R.id.ll_visibility)
  void onVisibilityClick() {
    homeActivity.showOutsideFragment(new AlbumVisibleFragment().newInstance(new FragmentBundle(this, null)));
  }

  public static MomentsPubFragment newInstance(FragmentBundle fb) {
    MomentsPubFragment fragment = new MomentsPubFragment();
    // Passing the FragmentBundle through arguments lets it survive fragment recreation, which a
    // constructor parameter would not.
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_moments_publishment, container, false);
    unbinder = ButterKnife.bind(this, view);

    // Set before initPhotoView because the adapter and the gallery intent are built from it; the
    // cast throws if the host is not a HomeActivity.
    homeActivity = (HomeActivity) getActivity();
    initTitleBar();

    bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

    initPhotoView(view);


    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Log.e(TAG, "onAttach");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Log.e(TAG, "onDetach");
    try {
      // Empties Bimp's shared picture storage so pictures picked here do not carry into the next
      // screen that uses it; any exception is only printed.
      Bimp.clearAllTempStorages();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.e(TAG, "onPause");
  }

  @Override
  public void onResume() {
    try {
      // Refreshes the grid on every resume, including a return from the camera, the crop screen or
      // GalleryActivity; exceptions are printed rather than interrupting the resume.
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

  private void initTitleBar() {
    titleBar.title.setText("");

    TextView tvBack = titleBar.showTextBack();
    tvBack.setText("取消");
    tvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        getActivity().onBackPressed();
      }
    });

    titleBar.optionText.setText("发布");
    titleBar.optionText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // Each missing item, empty text or no chosen location, shows its own toast and stops
        // before preparePara.
        if (TextUtils.isEmpty(formAlbumText.getText().toString())) {
          BaseApplication.showToast("请输入您想说的话吧");
          return;
        }
        if (hissPosition == null) {
          BaseApplication.showToast("请选择您当前的位置");
          return;
        }
        preparePara();
      }
    });
  }

  public void initPhotoView(View fragmentView) {
    noScrollgridview = (GridView) fragmentView.findViewById(R.id.id_moments_publishment_Scrollgridview);
    noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
    adapter = new PublishGridAdapter(homeActivity);
    adapter.update();
    noScrollgridview.setAdapter(adapter);
    noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        Log.e(TAG, "arg2(position) = " + arg2 + "; arg3(id) = " + arg3);
        // Set before either branch because PicCrop.onActivityResult later receives
        // Bimp.currentPurpose.
        Bimp.currentPurpose = Bimp.PURPOSE.SNS;

        // A position equal to the number of stored pictures is the cell after the last picture and
        // opens the picker sheet. For example, with 2 pictures, positions 0 and 1 open
        // GalleryActivity at that index and position 2 opens the sheet.
        if (arg2 == Bimp.TEMP_PIC_STORAGE().size()) {
          showBottomPhotoSheet();
        } else {
          Intent intent = new Intent(homeActivity, GalleryActivity.class);
          intent.putExtra("position", "0");
          intent.putExtra("ID", arg2);
          startActivity(intent);
        }
      }
    });

    ViewGroup.LayoutParams lp = noScrollgridview.getLayoutParams();
    lp.height = GridView.LayoutParams.WRAP_CONTENT;
    noScrollgridview.setLayoutParams(lp);
  }

  /**
   * 底部选择图片对话框
   */
  private void showBottomPhotoSheet() {
    // A new dialog is built on each call and kept in the field so every button listener can
    // dismiss it.
    mBottomPhotoSheetDialog = new BottomSheetDialog(homeActivity, R.style.Material_App_BottomSheetDialog);
    View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottom_dialog_photo_selector, null);

    Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
    Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
    Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
    bt1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        customPhoto();
        mBottomPhotoSheetDialog.dismiss();

      }
    });
    bt2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PicCrop.cropFromGallery(MomentsPubFragment.this);
        mBottomPhotoSheetDialog.dismiss();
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

  public void customPhoto() {
    try {
      // A failure to start the camera is only printed, and the caller still dismisses the sheet.
      PicCrop.cropFromCamera(MomentsPubFragment.this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      // Code 256 is the map result: the returned HissAmapPosition becomes the publish location and
      // its address is shown. A result without data throws inside the try and is only printed.
      if (requestCode == 256) {
        hissPosition = data.getExtras().getParcelable("POSITION_OBJECT_KEY");
        formPosition.setText(hissPosition.getAddress());
        Log.e(TAG, "lat = " + hissPosition.getLatLonPoint().getLatitude() + " ; lon = " + hissPosition.getLatLonPoint().getLongitude());
      } else {
        // For all other codes, a successful crop is resolved to an absolute path, wrapped in an
        // ImageItem and appended to Bimp.TEMP_PIC_STORAGE. A crop error is only logged.
        PicCrop.onActivityResult(requestCode, resultCode, data, MomentsPubFragment.this, Bimp.currentPurpose, BaseApplication.getID(), new PicCrop.CropHandler() {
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
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int checkoutAlbumType() {
    // Returns 1 when at least one picture is stored and 0 otherwise; preparePara sends this as
    // type and also uses it to decide whether to upload first.
    int type = 0;
    if (Bimp.TEMP_PIC_STORAGE() != null && Bimp.TEMP_PIC_STORAGE().size() > 0) {
      type = 1;
    }
    return type;
  }

  private static String createPicUrlSet(ArrayList<ImageItem> items) {
    // Appends a comma after every URL and then deletes the last character. For example, URLs a and
    // b give "a,b," and then "a,b". With an empty list, deleteCharAt(-1) throws.
    StringBuilder sb = new StringBuilder();
    for (ImageItem ii : items) {
      sb.append(ii.getOssUrl());
      sb.append(",");
    }
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }

  /** 组装参数并发布 */
  private void preparePara() {
    // Final because the upload callback adds the photos entry later, after preparePara has
    // returned.
    final HashMap map = new HashMap();
    map.put("studentId", BaseApplication.getID());
    map.put("token", BaseApplication.getToken());
    map.put("words", formAlbumText.getText().toString());
    // locationX carries the longitude and locationY the latitude.
    map.put("locationX", hissPosition.getLatLonPoint().getLongitude());
    map.put("locationY", hissPosition.getLatLonPoint().getLatitude());
    map.put("type", checkoutAlbumType());

    /*
    * 0：所有人可见 1：部分可见 2：不给谁看
       如果是部分可见或不给谁看，那么要设置authGroupIds，
       并且authType设置为1代表部分可见，2代表不给谁看
    * */
    if (permission == 0) {
      // Everyone-visible is sent as hasAuth 2. Both restricted cases send hasAuth 1, with authType
      // 1 or 2 and the matching group id list.
      map.put("hasAuth", 2);
    } else if (permission == 1) {
      map.put("hasAuth", 1);
      map.put("authType", 1);
      map.put("authGroupIds", tabId);
    } else {
      map.put("hasAuth", 1);
      map.put("authType", 2);
      map.put("authGroupIds", tabIdInvisible);
    }

    if (checkoutAlbumType() == 1) {
      // A live upload thread means a publish is already in progress, so a repeated tap only shows
      // a toast instead of uploading the pictures twice.
      if (ossPicsUploadThread != null && ossPicsUploadThread.isAlive())
        BaseApplication.showToast("专辑发布中，请稍等...");
      else {
        ossPicsUploadThread = new OssPicsUploadThread(getActivity(), Bimp.TEMP_PIC_STORAGE(), new OssPicsUploadThread.OnUploadImageFinished() {
          @Override
          public void onSuccess(ArrayList<ImageItem> items) {
            // The photos entry is built from the items passed to onSuccess, as one comma-separated
            // string of their OSS URLs.
            map.put("photos", createPicUrlSet(items));
            createAlbum(map);
          }

          @Override
          public void onFailed(ArrayList<ImageItem> items) {
            Activity act = getActivity();
            // A null activity means the fragment is no longer attached, so no failure toast is
            // shown.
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
    } else {
      createAlbum(map);
    }

  }

  private void createAlbum(HashMap map) {
    // The request runs on an IO thread and its result is observed on the main thread, so the
    // callbacks can show toasts and navigate no matter which thread called createAlbum, including
    // the upload callback.
    HissNetworkInterface.getInstance().createAlbum(map).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
      @Override
      public void onError(ApiException e) {
        Log.e(TAG,e.getMessage());
        BaseApplication.showToast("专辑创建失败...");
      }

      @Override
      public void onHttpNext(JSONObject jsonObj) {
        try {
          // Only a reply whose type field equals "success" refreshes the moments list and closes
          // this screen; any other reply shows a failure toast. The reply is logged in both cases.
          if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
            BaseApplication.showToast("专辑创建成功！");
            MomentsFragment.refreshMomentsAlbum();
            getActivity().onBackPressed();
          } else {
            BaseApplication.showToast("专辑创建失败...");
          }
          LongLog.Logout(jsonObj.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }


  public void setPermissionData(int permission, ArrayList<String> tabId, ArrayList<String> tabIdInvisible) {
    // Any permission other than 0 or 1 is shown and sent as the hide-from case. formVisibility
    // must already be bound, so this works only while the view exists.
    this.permission = permission;
    this.tabId = tabId;
    this.tabIdInvisible = tabIdInvisible;
    if (permission == 0) {
      formVisibility.setText("所有人可见");
    } else if (permission == 1) {
      formVisibility.setText("部分可见");
    } else {
      formVisibility.setText("不给谁看");
    }
  }
}
