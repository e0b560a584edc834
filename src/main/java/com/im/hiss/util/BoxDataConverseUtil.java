/*
 * Turns camera bytes into a smaller bitmap, cuts the centered square, compresses it back to JPEG
 * and encodes the bytes as Base64. Each step is a separate static method that callers chain in
 * that order.
 */
package com.im.hiss.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 拍照数据的转换：解码、裁剪、压缩和转成字符串
 */
public class BoxDataConverseUtil {

    /**
     * 把 JPEG 等图片数据解码成 Bitmap，按 2 的幂缩小，结果不小于 reqWidth x reqHeight
     */
    public static Bitmap decodeBitmapByArray(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles the sample while the next step still meets both limits. For a 4000x3000 image
        // with a 1000x750 request: 2 gives 2000x1500, 4 gives 1000x750, and 8 gives 500, which is
        // too small, so the sample stays at 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 从中间截取最大的正方形
     */
    public static Bitmap cutBmp(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int side = Math.min(w, h);
        // A 1200x800 bitmap gives side 800, cut from x=200, y=0.
        return Bitmap.createBitmap(bmp, (w - side) / 2, (h - side) / 2, side, side);
    }

    /**
     * 压缩成 JPEG 数据
     */
    public static byte[] BitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 out of 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * 转成 Base64 字符串(不换行)
     */
    public static String byteArrayToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
