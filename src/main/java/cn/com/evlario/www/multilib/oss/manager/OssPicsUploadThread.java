/*
 * Each upload blocks until the server answers, so images go up one at a time in list order, and
 * the caller's thread is free only because this runs as its own thread. The list is changed in
 * place, and the same list goes to whichever callback fires, once per run.
 */
package cn.com.evlario.www.multilib.oss.manager;

import android.content.Context;

import com.im.hiss.manager.HissNetworkInterface;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import cn.com.evlario.www.sharephoto.util.ImageItem;

/**
 * 上传图片的线程：把每张图片的文件传到图片服务器，地址写回 ImageItem 的 ossUrl；
 * 全部成功回调 onSuccess，任一张失败回调 onFailed（都在本线程里回调）。
 */
public class OssPicsUploadThread extends Thread {

    public interface OnUploadImageFinished {
        void onSuccess(ArrayList<ImageItem> images);

        void onFailed(ArrayList<ImageItem> images);
    }

    private final ArrayList<ImageItem> images;
    private final OnUploadImageFinished listener;

    public OssPicsUploadThread(Context context, ArrayList<ImageItem> images, OnUploadImageFinished listener) {
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            for (ImageItem item : images) {
                // 重试时已传过的不再上传
                if (item.getOssUrl() != null) {
                    continue;
                }
                JSONObject ret = HissNetworkInterface.getInstance()
                        .uploadPic(new File(item.imagePath)).toBlocking().single();
                // A reply whose type is not success ends the run at once. Images after it stay
                // without a URL, while earlier ones keep theirs for a retry.
                if (!"success".equals(ret.optString("type"))) {
                    listener.onFailed(images);
                    return;
                }
                item.setOssUrl(ret.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(images);
            return;
        }
        listener.onSuccess(images);
    }
}
