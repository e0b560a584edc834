/*
 * Turns an image Uri into a file-system path string, or null when it cannot. getImageAbsolutePath
 * picks a branch by scheme and, for document Uris on KitKat and later, by provider authority. The
 * media-store branches hand a query Uri and an optional selection to getDataColumn, which reads
 * the _data column of the first matching row. Unresolvable Uris end in null rather than an
 * exception reaching the caller.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片 Uri 得文件绝对路径
 */
public class PicPath {

    /**
     * file:// 直接取路径；content:// 查媒体库的 _data 列；文档 Uri（4.4 起的选择器）
     * 按外部存储、下载、媒体三类换算。得不到时为 null。
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no provider lookup is needed; a Uri with path
        // /x/a.jpg returns /x/a.jpg.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like a type and a rest joined by a colon: "image:42" splits into
            // "image" and "42". split[0] exists even when the id has no colon, but split[1] then
            // does not, hence the length checks below.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg", and other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The download document id is used as a numeric row id; a non-numeric id makes
                    // Long.valueOf throw, and the branch returns null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // The type prefix picks the media table, and the number after the colon is matched
            // against _ID as a selection argument rather than being spliced into the query text.
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Plain content Uris, meaning non-document Uris or any content Uri before KitKat, are
        // queried directly for their _data column.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        try {
            // Projects just the _data column; a null cursor or an empty result falls through to
            // null.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            // Any provider or column failure, including a missing _data column reported by
            // getColumnIndexOrThrow, is logged and turned into null.
            e.printStackTrace();
        } finally {
            // finally also runs after the return above, so the cursor is closed on every path once
            // the query has produced one.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
