/*
 * One picture to publish: its local path, a URL for the uploaded copy set later, and a thumbnail
 * decoded lazily. The thumbnail is cached in a transient field, so it is not serialized and is
 * decoded again on first use after deserialization. Setting a new path drops the cached thumbnail.
 */
package cn.com.evlario.www.sharephoto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 一张待发布的图片：本地路径，上传后的地址
 */
public class ImageItem implements Serializable {

    /** 缩略图的最长边 */
    private static final int THUMB_SIZE = 360;

    public String imagePath;

    private String ossUrl;

    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        this.bitmap = null;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    /**
     * 按路径解码的缩略图（最长边约 THUMB_SIZE），解一次后留着；文件读不了得 null
     */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            bounds.inJustDecodeBounds = true;
            decode(bounds);
            int sample = 1;
            // Doubles the sample factor while one more halving still leaves the longest side at
            // least THUMB_SIZE. A 4000x3000 image gives 8 and decodes to 500x375, while a
            // 500-pixel-wide image stays at 1. An unreadable file yields no usable size, so the
            // loop stops at 1 and the later decode returns null.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            bitmap = decode(opts);
        }
        return bitmap;
    }

    private Bitmap decode(BitmapFactory.Options opts) {
        InputStream in = null;
        try {
            in = new FileInputStream(imagePath);
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ImageItem{imagePath='" + imagePath + "', ossUrl='" + ossUrl + "'}";
    }
}
