/*
 * Captures one photo from the camera. onResume opens the camera, and surfaceCreated starts a
 * background thread that applies parameters and starts the preview on the surface. The capture
 * button calls takePicture, and the JPEG callback mirrors and crops the image. It then stores the
 * result as a string in BaseApplication.initPhoto, sets RESULT_OK and finishes. onPause stops and
 * releases the camera, and nulls it so the next resume reopens it. myCamera is shared between the
 * UI thread and the preview thread.
 */
package com.im.hiss.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.util.BoxDataConverseUtil;
import com.im.hiss.util.HissCameraUtil;

import java.util.List;

/**
 * 用于拍照的Activity
 * 
 */
public class TakingPicActivity extends Activity implements SurfaceHolder.Callback {
	/**
	 * Request codes for callers that start this activity for a result.
	 */
	public static final int				TAKE_PIC_REQUEST_NEW_USER_PIC	= 2;
	public static final int				TAKE_PIC_REQUEST_MODIFY_PIC		= 1;
	private static final String			TAG								= "TakingPicActivity-->>";
	private SurfaceView					surfaceView;
	private SurfaceHolder				surfaceHolder;

	private Camera							myCamera;

	private SurfaceHolder				holder;
	private ImageView						changeCamera;										// 拍照按钮
	private ImageView backBtn;

	public static TakingPicActivity	instance;
	/**
	 * Lets surfaceCreatedThread tell whether a preview-setup thread is still running.
	 */
	private Thread							createThread;
	private LinearLayout					leftCoverLayout;
	private LinearLayout					rightCoverLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_user_photo);
		initView();
		instance = this;
	}

	private void initView() {
		try {
			leftCoverLayout = (LinearLayout) findViewById(R.id.layout_cover_left);
			// Each side cover is |width − height| / 2 wide. Example: on a 1280×720 screen each
			// cover is 280 px; the right cover starts at (1280+720)/2 = 1000, which leaves a
			// 720-px-wide square window between 280 and 1000.
			RelativeLayout.LayoutParams leftPara = new RelativeLayout.LayoutParams(Math.abs((BaseApplication.screenWidth - BaseApplication.screenHeight)) * 1 / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
			leftCoverLayout.setLayoutParams(leftPara);

			rightCoverLayout = (LinearLayout) findViewById(R.id.layout_cover_right);
			RelativeLayout.LayoutParams rightPara = new RelativeLayout.LayoutParams(Math.abs((BaseApplication.screenWidth - BaseApplication.screenHeight)) * 1 / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
			rightPara.leftMargin = ((BaseApplication.screenWidth + BaseApplication.screenHeight) * 1) / 2;
			rightCoverLayout.setLayoutParams(rightPara);
			
			
			surfaceView = (SurfaceView) findViewById(R.id.surfaceView1_photo_sv);
			surfaceHolder = surfaceView.getHolder(); // 得到一个界面的句柄
			surfaceHolder.addCallback(this); // surfaceHolder加入回调接口
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置显示器类型，设置为推送

			// 拍照
			changeCamera = (ImageView) findViewById(R.id.imageView_change_take_pic);
			changeCamera.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					takePic();
				}
			});
			
			// 返回键
			backBtn = (ImageView) findViewById(R.id.id_takepic_back_btn);
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void takePic() {
		try {
			// Shutter and raw callbacks are null, so only the JPEG callback fires; if myCamera is
			// null (for example after onPause), the exception is caught and printed.
			myCamera.takePicture(null, null, pictureCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Camera.PictureCallback	pictureCallback	= new Camera.PictureCallback() {
											@Override
											public void onPictureTaken(byte[] data, Camera camera) {
												try {
													Bitmap bmp = BoxDataConverseUtil.decodeBitmapByArray(data, 105, 105);
													Matrix matrix = new Matrix();
													// postScale(-1, 1) mirrors horizontally; the
													// preRotate of 0 degrees that follows leaves the
													// orientation unchanged.
													matrix.postScale(-1, 1); // 镜像水平翻转
													matrix.preRotate(0); // 设置顺时针旋转
													bmp = BoxDataConverseUtil.cutBmp(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true));
													// The photo goes back to the caller through this
													// static field rather than in the result intent, so
													// callers read it after RESULT_OK.
													BaseApplication.initPhoto = BoxDataConverseUtil.byteArrayToString(BoxDataConverseUtil.BitmapToBytes(bmp));
													Log.e(TAG, "BaseApplication.initPhoto.length() = " + BaseApplication.initPhoto.length());
													setResult(RESULT_OK);
													finish();
												} catch (Exception e) {
													e.printStackTrace();
													// On failure the activity is not finished, so the
													// user stays on the capture screen.
													setResult(RESULT_CANCELED);
												}
											}
										};

	protected void onStart() {
		super.onStart();

	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		// Reopens the camera that onPause released; if the camera is already set, only a log is
		// written.
		if (myCamera == null) {
			myCamera = BaseApplication.hissOpenCam();
		} else {
			Log.e(TAG, "拍照页面打开摄像头成功！");
		}
	}

	protected void onPause() {
		super.onPause();
		try {

			// The preview callback is cleared and the preview stopped before release, and the
			// field is nulled so that onResume and the preview thread reopen the camera.
			if (myCamera != null) {
				myCamera.setPreviewCallback(null);
				myCamera.stopPreview();
				myCamera.release(); // 释放照相机
				myCamera = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "释放摄像头失败");
		}
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	// 当SurfaceView创建的时候，开启相机，设置参数，开启预览
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		surfaceCreatedThread();
	}

	/**
	 * The synchronized method and the isAlive check prevent a second setup thread from starting
	 * while one is still running.
	 */
	private synchronized void surfaceCreatedThread() {

		Log.i(TAG, "开始绘图");
		if (createThread == null || !createThread.isAlive()) {
			createThread = new Thread() {
				public void run() {
					try {

						// Opens the camera here if myCamera is still null when this thread runs.
						if (myCamera == null) {
							myCamera = BaseApplication.hissOpenCam();
						}
						myCamera.setDisplayOrientation(0);

						// 设置参数
						Camera.Parameters parameters = HissCameraUtil.getHissCamPara(myCamera);
						myCamera.setParameters(parameters);

						// The surface must be attached before startPreview, or no frames are
						// drawn.
						myCamera.setPreviewDisplay(holder);
						myCamera.startPreview(); // 开始预览
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			createThread.start();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 设置存储图片的大小，选择支持的像素数最大的尺寸
	 * 
	 * @param parameters
	 */
	private void setPictureSize(Camera.Parameters parameters) {
		List<Camera.Size> localSizes = parameters.getSupportedPictureSizes();
		if (localSizes != null) {
			int maxSize = 0;
			int width = 0;
			int height = 0;
			for (int i = 0; i < localSizes.size(); i++) {
				Camera.Size size = localSizes.get(i);
				int pix = size.width * size.height;
				if (pix > maxSize) {
					maxSize = pix;
					width = size.width;
					height = size.height;
				}
			}

			Log.i("tag", "图片的大小：" + width + " height:" + height);
			parameters.setPictureSize(width, height);
		}
	}
}
