/*
 * Loads images from a URL or file into an ImageView with either Glide or Picasso, optionally
 * centre-cropping and rounding the corners. Every loader first calls showErrorIfEmpty, which can
 * cancel earlier requests on the view and show the fallback image. withPics then sets the same
 * drawable as both placeholder and error image. The two libraries' transformations share
 * roundCorner, which paints the source through a BitmapShader into a target bitmap.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.im.hiss.ui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * 网络/本地图片加载进 ImageView（Glide 与 Picasso 两套），可切圆角；
 * errorPic 为加载中和失败时显示的图，0 表示不显示。地址为空时直接显示 errorPic。
 */
public class PicDecorator {

    private static final String TAG = "PicDecorator";

    /** 圆角半径占图片短边的比例 */
    private static final float CORNER_RATIO = 0.15f;

    public enum Gender {
        Boy, Girl
    }

    /**
     * 成员头像的默认图
     */
    public static int getMemberDefaultErrorPic(Gender gender) {
        // Any value other than Boy, including null, gives the girl image.
        return gender == Gender.Boy ? R.drawable.multilib_head_boy : R.drawable.multilib_head_girl;
    }

    /**
     * 性别按服务器的写法："1" 为男，其余为女
     */
    public static int getMemberDefaultErrorPic(String sex) {
        // A null or unknown sex maps to Girl; putting the literal on the left keeps a null from
        // throwing.
        return getMemberDefaultErrorPic("1".equals(sex) ? Gender.Boy : Gender.Girl);
    }

    /** Glide 加载，不做变换 */
    public static void glideDecorateImageView(Context context, int errorPic, ImageView imageView, String url) {
        if (showErrorIfEmpty(errorPic, imageView, url)) {
            return;
        }
        try {
            // Exceptions thrown while building the request, such as Glide.with on a destroyed
            // activity, are logged instead of crashing.
            withPics(Glide.with(context).load(url), errorPic).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "glide failed: " + e);
        }
    }

    /** Glide 加载网络图，切圆角 */
    public static void glideRoundCornerPic(Context context, int errorPic, ImageView imageView, String url) {
        if (showErrorIfEmpty(errorPic, imageView, url)) {
            return;
        }
        try {
            // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills
            // the view.
            withPics(Glide.with(context).load(url), errorPic)
                    .transform(new CenterCrop(context), new GlideRoundCorner(context))
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "glide failed: " + e);
        }
    }

    /** Glide 加载本地图片文件，切圆角 */
    public static void glideRoundCornerPic(Context context, int errorPic, ImageView imageView, File file) {
        if (file == null) {
            // A null file reuses the empty-URL path to cancel pending loads and show errorPic.
            showErrorIfEmpty(errorPic, imageView, null);
            return;
        }
        try {
            withPics(Glide.with(context).load(file), errorPic)
                    .transform(new CenterCrop(context), new GlideRoundCorner(context))
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "glide failed: " + e);
        }
    }

    /** Picasso 加载，不做变换 */
    public static void decorateImageView(Context context, int errorPic, ImageView imageView, String url) {
        if (showErrorIfEmpty(errorPic, imageView, url)) {
            return;
        }
        try {
            withPics(Picasso.with(context).load(url), errorPic).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "picasso failed: " + e);
        }
    }

    /** Picasso 加载，切圆角 */
    public static void roundCornerPic(Context context, int errorPic, ImageView imageView, String url) {
        if (showErrorIfEmpty(errorPic, imageView, url)) {
            return;
        }
        try {
            // No centre crop is applied here, so the whole image is rounded at its own size.
            withPics(Picasso.with(context).load(url), errorPic).transform(new PicassoRoundCorner()).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "picasso failed: " + e);
        }
    }

    /**
     * When Schecker.isStringNull accepts the URL, the view is reset and true tells the caller to
     * stop; otherwise nothing is touched.
     */
    private static boolean showErrorIfEmpty(int errorPic, ImageView imageView, String url) {
        if (!Schecker.isStringNull(url)) {
            return false;
        }
        if (imageView != null) {
            // Both libraries' pending requests are cancelled so a late load cannot overwrite the
            // fallback image.
            Glide.clear(imageView);
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            if (errorPic != 0) {
                imageView.setImageResource(errorPic);
            } else {
                // errorPic 0 clears the view rather than leaving a previous image in place.
                imageView.setImageDrawable(null);
            }
        }
        return true;
    }

    /**
     * Two overloads are needed because Glide's builder and Picasso's RequestCreator share no
     * common type.
     */
    private static <T> DrawableRequestBuilder<T> withPics(DrawableRequestBuilder<T> builder, int errorPic) {
        if (errorPic != 0) {
            builder.placeholder(errorPic).error(errorPic);
        }
        return builder;
    }

    private static RequestCreator withPics(RequestCreator creator, int errorPic) {
        if (errorPic != 0) {
            creator.placeholder(errorPic).error(errorPic);
        }
        return creator;
    }

    /**
     * 把 source 画成圆角图，source 不回收
     */
    private static Bitmap roundCorner(Bitmap source, Bitmap target) {
        // The shader samples source pixels at the same coordinates. The rounded rectangle shows
        // the image, and target outside the corners is left as it was.
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is 0.15 of the short side, so a 200x100 image gets corners of radius 15.
        float radius = Math.min(source.getWidth(), source.getHeight()) * CORNER_RATIO;
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return target;
    }

    private static class GlideRoundCorner extends BitmapTransformation {

        GlideRoundCorner(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Reuses a same-size bitmap from Glide's pool when one is available. The pool can
            // return null, in which case a fresh bitmap is created.
            Bitmap target = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (target == null) {
                target = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return roundCorner(toTransform, target);
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so the id includes the ratio and changes when
            // CORNER_RATIO does.
            return "multilib.PicDecorator.round." + CORNER_RATIO;
        }
    }

    private static class PicassoRoundCorner implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            roundCorner(source, target);
            // Picasso requires the source to be recycled when a different bitmap is returned.
            source.recycle();
            return target;
        }

        @Override
        public String key() {
            // Picasso keys cached results by this string, tied to the ratio like the Glide id.
            return "round." + CORNER_RATIO;
        }
    }
}
