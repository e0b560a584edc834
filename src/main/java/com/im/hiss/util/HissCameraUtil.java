/*
 * Builds camera parameters: JPEG output, the smallest picture and preview sizes whose short side
 * reaches 480, and continuous focus when the camera supports it.
 */
package com.im.hiss.util;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

/**
 * 拍照页面的相机参数
 */
public class HissCameraUtil {

    /** 照片边长的下限，够裁出头像即可 */
    private static final int MIN_PICTURE_SIDE = 480;

    /**
     * JPEG 照片；照片尺寸取短边不小于 MIN_PICTURE_SIDE 的最小一档；
     * 支持时打开连续对焦
     */
    public static Camera.Parameters getHissCamPara(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        // Picture and preview sizes are chosen separately from their own supported lists.
        Camera.Size picture = pickSize(parameters.getSupportedPictureSizes());
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        Camera.Size preview = pickSize(parameters.getSupportedPreviewSizes());
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // The focus mode is changed only when the camera lists it as supported. Otherwise the
        // current mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        return parameters;
    }

    /**
     * Returns the smallest-area size whose short side is at least 480, or the largest size if none
     * qualifies. From 320x240, 640x480 and 1280x720 it picks 640x480. From 320x240 and 176x144 it
     * falls back to 320x240.
     */
    private static Camera.Size pickSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (Math.min(size.width, size.height) >= MIN_PICTURE_SIDE
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }
}
