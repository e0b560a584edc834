/*
 * Appends one timestamped line to a log file in the app's private files directory each time an
 * instance is constructed. It also offers a recursive delete. The constructor checks the file size
 * before opening it. Once the file reaches LOG_MAX_BYTES, it is truncated and restarted with the
 * new line.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具。构造即把一条带时间的记录追加到应用私有目录的 LOG_FILE_NAME，
 * 供排查后台（开机广播、测试提示）时查看；文件超过 LOG_MAX_BYTES 时重新开始。
 */
public class HissFileService {

    private static final String TAG = "HissFileService";

    public static final String LOG_FILE_NAME = "hiss_log.txt";

    /**
     * The limit is 512 KiB and is checked only before each write, so the file can end slightly
     * above it.
     */
    private static final long LOG_MAX_BYTES = 512 * 1024;

    public HissFileService(Context context, String message) {
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), LOG_FILE_NAME);
        // A missing file has length 0, so the first write appends to a new empty file.
        boolean append = file.length() < LOG_MAX_BYTES;
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(HissDate.getCurrentDate("yyyy-MM-dd HH:mm:ss") + " " + message + "\n");
        } catch (Exception e) {
            Log.e(TAG, "写日志失败: " + e);
        } finally {
            // Closing flushes the writer; without it the line might never reach the file.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 删除文件；目录连同其中所有内容一起删
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. The children are then skipped, and deleting
            // a non-empty directory fails.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result covers only this entry; failures of nested deletes are not reported.
        return file.delete();
    }
}
