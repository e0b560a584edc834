/*
 * Gets a picture from the camera or a gallery app. It then decodes it, rotates it by its EXIF
 * orientation, cuts the centred square and shrinks it to at most OUTPUT_SIZE pixels per side,
 * writing a JPEG into the crop directory. A start method launches the other app with
 * REQUEST_CAMERA or REQUEST_GALLERY. The hosting Fragment must pass the result to
 * onActivityResult, which crops the picture and reports to a CropHandler. The camera path is kept
 * in a static field between launch and result, so only one capture can be pending at a time.
 */
package cn.com.evlario.www.multilib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.evlario.www.sharephoto.util.Bimp;

/**
 * 拍照或从相册选图，再裁成居中的正方形（边长至多 OUTPUT_SIZE），存到 CROP_PATH 下，
 * 经 CropHandler 交回文件的 Uri。
 * 用法：cropFromCamera / cropFromGallery 发起，Fragment 的 onActivityResult 里转给 onActivityResult。
 */
public class PicCrop {

    private static final String TAG = "PicCrop";

    /** 裁剪结果和拍照原图所在目录（本应用的外部文件目录，无需存储权限） */
    public static final String CROP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.im.hiss.ui/files/crop";

    /**
     * Request codes come back to the Fragment's onActivityResult; onActivityResult here ignores
     * any other code.
     */
    public static final int REQUEST_CAMERA = 161;

    public static final int REQUEST_GALLERY = 162;

    /**
     * Upper bound in pixels for the output side, and the target used to choose the decode sample
     * size.
     */
    private static final int OUTPUT_SIZE = 720;

    /** 拍照原图路径，等相机返回时读 */
    private static String cameraFilePath;

    /**
     * onActivityResult decides which of the two methods is called.
     */
    public interface CropHandler {
        /**
         * @param uri 裁剪后的图片文件
         * @param tag 图片来源：REQUEST_CAMERA 或 REQUEST_GALLERY
         */
        void handleCropResult(Uri uri, int tag);

        /**
         * Receives the original result Intent, which may be null.
         */
        void handleCropError(Intent data);
    }

    /**
     * Names the capture file with the current time so each shot gets a new file, and hands the
     * camera a FileProvider URI for it.
     */
    public static void cropFromCamera(Fragment fragment) {
        Context context = fragment.getActivity();
        File dir = cropDir();
        File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked before the path is stored, so a device without a camera leaves cameraFilePath
        // unchanged.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared in the manifest with this suffix, or
        // getUriForFile throws.
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".multilib.fileprovider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write the capture through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Stored just before launch; onActivityResult reads it and then clears it.
        cameraFilePath = photo.getAbsolutePath();
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void cropFromGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Falls back to ACTION_GET_CONTENT when no app handles ACTION_PICK for images. The catch
        // below covers the case where nothing can be started.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            fragment.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 只处理 REQUEST_CAMERA / REQUEST_GALLERY；取消时不回调，裁剪失败回调 handleCropError。
     * 结果文件名带用途和用户 id，例如 sns_12_1500000000000.jpg。
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment,
                                        Bimp.PURPOSE purpose, String userId, CropHandler handler) {
        // Returning early lets the caller forward every result here without checking codes.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        // A cancelled or failed pick returns here without calling either handler method.
        if (resultCode != Activity.RESULT_OK) {
            Log.e(TAG, "取消选图: " + requestCode);
            return;
        }
        // Prefers the activity context, then the fragment's own context.
        Context context = fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
        // A null purpose gives the prefix pic and a null userId an empty middle, as in
        // pic__1500000000000.jpg. toLowerCase uses the default locale.
        String name = (purpose == null ? "pic" : purpose.name().toLowerCase()) + "_"
                + (userId == null ? "" : userId) + "_" + System.currentTimeMillis() + ".jpg";
        File out = new File(cropDir(), name);
        boolean ok;
        if (requestCode == REQUEST_CAMERA) {
            // The camera wrote the file itself, so its path serves both as the URI source and as
            // the EXIF path.
            ok = cameraFilePath != null && crop(context, Uri.fromFile(new File(cameraFilePath)), cameraFilePath, out);
            if (cameraFilePath != null) {
                // The full-size capture is deleted whether or not cropping succeeded, and the
                // static path is cleared for the next capture.
                new File(cameraFilePath).delete();
                cameraFilePath = null;
            }
        } else {
            Uri source = data == null ? null : data.getData();
            // The gallery returns a content URI. PicPath's result is used only to read EXIF
            // orientation; if that path is null or missing, rotation is skipped.
            ok = source != null && crop(context, source, PicPath.getImageAbsolutePath(context, source), out);
        }
        if (ok) {
            // The handler gets a file URI for the cropped JPEG and the request code as the source
            // tag.
            handler.handleCropResult(Uri.fromFile(out), requestCode);
        } else {
            handler.handleCropError(data);
        }
    }

    /**
     * If the directory cannot be created, the later FileOutputStream fails and crop returns false.
     */
    private static File cropDir() {
        File dir = new File(CROP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 解码（先按大小抽样）、按 EXIF 转正、取中间正方形、缩到 OUTPUT_SIZE 以内，写成 JPEG
     */
    private static boolean crop(Context context, Uri source, String path, File out) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is allocated.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            // A zero or negative size means the stream was not a decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            int sample = 1;
            // Doubles the sample while the halved short side still reaches OUTPUT_SIZE. For
            // 4000x3000: 3000/2=1500 gives sample 2, 3000/4=750 gives sample 4, and 3000/8=375
            // stops. The decoded short side is 750, never below 720 when the original was at least
            // that big.
            while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= OUTPUT_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(source);
            // The stream is reopened because the bounds pass consumed the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (bitmap == null) {
                return false;
            }
            // side is the short edge of the decoded bitmap and the size of the centred square.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Only ever scales down. A side of 750 gives 720/750=0.96 and an output of 720; a
            // 500-pixel side keeps scale 1 and stays 500.
            float scale = Math.min(1f, (float) OUTPUT_SIZE / side);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Rotation is added after scaling on the same matrix, so createBitmap crops, scales
            // and rotates in one copy.
            int degrees = exifDegrees(path);
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
            // The offsets centre the square: for 1000x750, x=(1000-750)/2=125 and y=0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side, matrix, true);
            OutputStream os = new FileOutputStream(out);
            // JPEG quality is 90. compress returns false if writing fails, and that becomes the
            // method's result.
            boolean written = square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return written;
        } catch (Exception e) {
            Log.e(TAG, "裁剪失败: " + e);
            return false;
        }
    }

    /**
     * Maps only the three pure rotations. Mirrored or other orientations, a missing file and read
     * errors all give 0.
     */
    private static int exifDegrees(String path) {
        if (path == null || !new File(path).exists()) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
